// Stand-in for xUtils 2's Priority (see com.lidroid.xutils.HttpUtils): the app names the type but no priority.
package com.lidroid.xutils.task;

public enum Priority {
}

// Stand-in for Mi push (com.xiaomi), not served: a log sink for the push SDK.
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {

    void setTag(String tag);

    void log(String content, Throwable t);

    void log(String content);
}

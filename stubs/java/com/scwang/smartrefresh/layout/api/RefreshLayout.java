// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), not served: what the project calls on a refresh layout.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setEnableRefresh(boolean enable);

    RefreshLayout setEnableLoadmore(boolean enable);

    boolean autoRefresh();

    RefreshLayout finishRefresh();

    boolean isRefreshing();
}

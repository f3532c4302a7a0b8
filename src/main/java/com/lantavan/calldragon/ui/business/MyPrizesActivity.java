/*
 * Declares a pull-to-refresh list of String items shown through MyPrizesAdapter, supplying the
 * request and conversion hooks that BaseRefreshListFragment requires.
 */
package com.lantavan.calldragon.ui.business;

import com.lzy.okgo.request.BaseRequest;
import com.lantavan.calldragon.base.BaseRefreshListFragment;
import com.lantavan.calldragon.ui.business.adapter.MyPrizesAdapter;

import java.util.List;

public class MyPrizesActivity extends BaseRefreshListFragment<String, MyPrizesAdapter> {
    @Override
    public BaseRequest getDataRequest() {
        return null;
    }

    @Override
    public List<String> onConvertData(String data) {
        return null;
    }
}

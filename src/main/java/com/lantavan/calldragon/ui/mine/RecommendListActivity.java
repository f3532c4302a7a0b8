/*
 * Shows the user's recommendation messages as a refreshable list and lets the user mark them all
 * read from the top bar. The subclass supplies the base list class with a POST request to the
 * recommend endpoint and a parser that turns the response text into RecommendMessage objects. The
 * read-all action calls the server and only then updates the rows on screen and posts an event.
 */
package com.lantavan.calldragon.ui.mine;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.lantavan.calldragon.base.BaseRefreshListActivity;
import com.lantavan.calldragon.event.UpdateUserInfoEvent;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.DialogCallback;
import com.lantavan.calldragon.model.response.RecommendMessage;
import com.lantavan.calldragon.ui.mine.adapter.RecommendListAdapter;
import com.lantavan.calldragon.utils.JsonConvertUtil;
import com.lantavan.calldragon.widget.TopBarView;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能：推荐列表页
 */

public class RecommendListActivity extends BaseRefreshListActivity<RecommendMessage, RecommendListAdapter> {

    @Override
    protected void initView() {
        super.initView();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter is set before requestData, and postReadAll later reads its items through
        // mAdapter.
        setAdapter(new RecommendListAdapter());
        requestData(); // 请求数据
    }

    @Override
    protected void initTopBar(TopBarView topBar) {
        super.initTopBar(topBar);
        topBar.setTitle("推荐");
        topBar.setRightText("全部已读");
        topBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 全部已读
                postReadAll();
            }
        });
    }

    /**
     * Only items already loaded in the adapter are changed, and only in onSuccess, so a failed
     * request leaves every row as it was.
     */
    private void postReadAll() {
        OkGo.get(Urls.MESSAGE_READ_ALL).execute(new DialogCallback<String>() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                for (RecommendMessage message : mAdapter.getData()) {
                    // "1" is the read value written locally so the rows match the server without
                    // reloading.
                    message.setHas_read("1");
                }
                mAdapter.notifyDataSetChanged();
                // The true flag goes with UpdateUserInfoEvent so other screens can refresh unread
                // state.
                EventBus.getDefault().post(new UpdateUserInfoEvent(true));
            }
        });
    }


    @Override
    public BaseRequest getDataRequest() {
        return OkGo.post(Urls.MESSAGE_RECOMMEND);
    }

    @Override
    public List<RecommendMessage> onConvertData(String data) {
        // The response body is parsed as a JSON array of RecommendMessage.
        return JsonConvertUtil.parseArray(data, RecommendMessage.class);
    }
}

/*
 * Loads a grouped list of services the shop can add, shows them through NewServiceAdapter, and
 * posts the chosen ids back to the server. The first fetch waits for the RecyclerView's first
 * layout pass, set up in initView. The retry handler registered in onCreate re-runs the same
 * loading-view-then-getData sequence. A second one-shot layout listener attaches a data observer
 * that expands every group whenever the adapter reports a full change. The top bar's confirm
 * button sends the selected ids. On success it broadcasts ShopServiceChangeEvent over EventBus and
 * closes the screen.
 */
package com.lantavan.calldragon.ui.business;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;

import com.lzy.okgo.OkGo;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.DialogCallback;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.model.response.ShopServiceListBean;
import com.lantavan.calldragon.model.response.ShopServiceListGroup;
import com.lantavan.calldragon.ui.business.adapter.NewServiceAdapter;
import com.lantavan.calldragon.ui.business.event.ShopServiceChangeEvent;
import com.lantavan.calldragon.widget.TopBarView;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class AddNewServiceActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private NewServiceAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        initView();

        // Retry goes down the same path as the first load: the loading view is shown again, then
        // getData issues a fresh request.
        retryQuest(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingView();
                getData();
            }
        });

        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener inside its own callback makes this block run once, on the
                // first layout, rather than on every later layout pass.
                mRecyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Only full-change notifications reach onChanged, so expandAll runs after
                // whole-list updates and not after item-range notifications.
                mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        super.onChanged();
                        mAdapter.expandAll();
                    }
                });
            }
        });
    }

    /**
     * Posts to the service list endpoint with no parameters. onSuccess hands the groups to the
     * adapter and onError swaps in the network error view. onAfter runs in both cases, so the
     * loading view is hidden whatever the outcome.
     */
    private void getData() {
        OkGo.<List<ShopServiceListGroup>>post(Urls.BUSINESS_SERVICE_LIST)
                .execute(new JsonCallback<List<ShopServiceListGroup>>() {
                    @Override
                    public void onSuccess(List<ShopServiceListGroup> data, Call call, Response response) {
                        mAdapter.addData(data);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        showNetErrorView();
                    }

                    @Override
                    public void onAfter(@Nullable List<ShopServiceListGroup> data, @Nullable Exception e) {
                        super.onAfter(data, e);

                        hideLoadingView();
                    }
                });
    }

    @Override
    protected void initTopBar(TopBarView topBarView) {
        super.initTopBar(topBarView);
        topBarView.setTitle("新增服务");
        topBarView.setRightText("确定");
        topBarView.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postAddService();
            }
        });
    }

    /**
     * Returns early with a prompt when nothing is selected, so no request goes out with an empty
     * id list. Otherwise all selected ids travel as one JSON string in the service_id parameter.
     */
    private void postAddService() {
        if (mAdapter.getSelectedCount() == 0) {
            showMessage("请选择要添加的服务");
            return;
        }
        OkGo.<List<ShopServiceListBean>>post(Urls.BUSINESS_ADD_SERVICE)
                .params("service_id", mAdapter.getSelectedItemIdsJson())
                .execute(new DialogCallback<List<ShopServiceListBean>>() {

                    @Override
                    public void onError2(Call call, Response response, Exception e) {
                        // The base DialogCallback handling runs first, then the failure message is
                        // shown; the screen stays open so the user can try again.
                        super.onError2(call, response, e);
                        showMessage("添加失败");
                    }

                    @Override
                    public void onSuccess(List<ShopServiceListBean> data, Call call, Response response) {
                        // Subscribers to ShopServiceChangeEvent learn that the shop's service set
                        // changed. The screen then finishes, returning to the caller.
                        EventBus.getDefault().post(new ShopServiceChangeEvent());
                        finish();
                    }
                });
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        mAdapter = new NewServiceAdapter();
        mRecyclerView.setAdapter(mAdapter);

        // The initial load is deferred to the first global layout and the listener removes itself,
        // so exactly one automatic fetch happens per creation of this view.
        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mRecyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                showLoadingView();
                getData();
            }
        });
    }
}

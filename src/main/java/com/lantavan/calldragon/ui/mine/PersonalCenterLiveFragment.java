/*
 * Lists a user's live broadcasts. initView wires a row click that opens LiveDetailActivity in a
 * mode picked from the row's status, and getDataRequest sends a GET with the "uid" argument.
 * onConvertData parses a PersonalLiveListBean object, hands its timestamp to the adapter and
 * returns its live_list as the rows. onLoadAfter then chooses the error, empty or content view.
 */
package com.lantavan.calldragon.ui.mine;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.netease.neliveplayer.util.sys.NetworkUtil;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseRefreshListFragment;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.model.response.PersonalLiveListBean;
import com.lantavan.calldragon.ui.live.LiveDetailActivity;
import com.lantavan.calldragon.ui.mine.adapter.PersonalCenterLiveAdapter;
import com.lantavan.calldragon.utils.JsonConvertUtil;
import com.lantavan.calldragon.widget.TopBarView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * 个人中心直播
 */
public class PersonalCenterLiveFragment extends BaseRefreshListFragment<PersonalLiveListBean.Livelist,PersonalCenterLiveAdapter> {
    /**
     * Kept for onLoadAfter's row count; null until initView runs.
     */
    private PersonalCenterLiveAdapter adapter;

    @Override
    protected void initView(View view) {
        super.initView(view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext).size(AutoUtils.getPercentHeightSize(20)).colorResId(R.color.gray_f7f7f7).build());
        adapter = new PersonalCenterLiveAdapter();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the clicked row from the adapter passed to the callback, whose parameter
                // shadows the field of the same name.
                PersonalLiveListBean.Livelist livelist = (PersonalLiveListBean.Livelist) adapter.getData()
                        .get(position);
                Intent intent = new Intent(mContext, LiveDetailActivity.class);
                // The row id travels as "id" so the detail screen knows which broadcast to load.
                intent.putExtra("id",livelist.getId());
                // Status "1" opens in preview mode and "2" opens live. Any other value, null
                // included, opens playback.
                if(TextUtils.equals(livelist.getStatus(),"1")){  //预览
                    intent.putExtra("type","preview");
                }else if(TextUtils.equals(livelist.getStatus(),"2")){ //直播
                    intent.putExtra("type","live");
                }else{  //回放
                    intent.putExtra("type","playback");
                }

                mContext.startActivity(intent);
            }
        });
        setAdapter(adapter);
        showLoadingView();
        requestData();
    }

    @Override
    protected void initTopBar(TopBarView topBar) {
        super.initTopBar(topBar);
        // Text and image used by showEmptyView when the user has no broadcasts.
        statusLayout.setEmptyText("你还没有直播过呢！ ~T__T~");
        statusLayout.setEmptyDrawableId(R.drawable.pic_zhibo);
    }

    @Override
    protected void onLoadAfter() {
        super.onLoadAfter();
        // Offline is checked before row count, so the error view wins even if rows remain from an
        // earlier load.
        if (!NetworkUtil.isNetworkConnected(mContext)) {
            showNetErrorView();
        } else {
            if (adapter != null && adapter.getData().size() == 0) {
                showEmptyView();
            } else {
                hideEmptyView();
            }
        }
    }


    @Override
    public BaseRequest getDataRequest() {
        String uid = getArguments().getString("uid");
        // A GET carrying only uid; this tab sends no type parameter.
        return OkGo.get(Urls.PERSONAL_LIVE_LIST)
                .tag(this)
                .params("uid",uid);
    }

    @Override
    public List<PersonalLiveListBean.Livelist> onConvertData(String json) {
        PersonalLiveListBean personalLiveListBean = JsonConvertUtil.parseObject(json, PersonalLiveListBean.class);
        // The server timestamp is given to the adapter before the rows are returned to the base
        // class, so it is already set when the rows are handed over.
        mAdapter.setTimestamp(personalLiveListBean.getTimestamp());
        // Only the live_list part of the response becomes the row list.
        return personalLiveListBean.getLive_list();
    }
}

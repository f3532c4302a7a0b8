/*
 * Lists the user's past feedback with any replies, on top of the shared refresh-list base. The
 * base loads data through getDataRequest and onConvertData; onConvertData flattens each
 * FeedbackBean and its reply list into one sequence of multi-type items. FeedbackListAdapter then
 * binds each item by view type as either a question row or an answer row. A FeedbackEvent from the
 * submit screen inserts the new entry at the top without a reload, and the top bar's right text
 * opens that submit screen.
 */
package com.lantavan.calldragon.ui.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseRefreshListActivity;
import com.lantavan.calldragon.event.FeedbackEvent;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.model.response.FeedbackBean;
import com.lantavan.calldragon.utils.JsonConvertUtil;
import com.lantavan.calldragon.utils.TimeUtil;
import com.lantavan.calldragon.widget.TopBarView;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Desc :  用户反馈页面
 */
public class FeedbackListActivity extends BaseRefreshListActivity<MultiItemEntity, FeedbackListActivity.FeedbackListAdapter> {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestData();
    }

    @Override
    protected void initTopBar(TopBarView topBarView) {
        super.initTopBar(topBarView);
        topBarView.setTitle("意见反馈");
        topBarView.setRightText("写反馈");
        topBarView.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextActivity(FeedbackActivity.class);
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        recyclerView.setBackgroundColor(Color.TRANSPARENT);
        // Stretches the list to fill its parent's height, whatever the layout declared.
        recyclerView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        setAdapter(new FeedbackListAdapter());
    }

    @Override
    public BaseRequest getDataRequest() {
        return OkGo.<String>post(Urls.MINE_FEEDBACK_LIST);
    }

    @Override
    public List<MultiItemEntity> onConvertData(String response) {
        List<FeedbackBean> datas = JsonConvertUtil.parseArray(response, FeedbackBean.class);
        List<MultiItemEntity> multiItemEntities = new ArrayList<>();
        if (datas != null) {
            // Replies are added before the question they belong to. For question A with replies r1
            // and r2, followed by question B with no replies, the result is r1, r2, A, B. A null
            // parsed array, or a null reply list, adds nothing for that part instead of failing.
            for (FeedbackBean feedbackBean : datas) {
                List<FeedbackBean.ReplyListBean> reply_list = feedbackBean.getReply_list();
                if (reply_list != null) {
                    for (FeedbackBean.ReplyListBean replyListBean : reply_list) {
                        multiItemEntities.add(replyListBean);
                    }
                }
                multiItemEntities.add(feedbackBean);
            }
        }
        return multiItemEntities;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedbackSend(FeedbackEvent feedbackEvent) {
        if (feedbackEvent == null || mAdapter == null) {
            return;
        }
        // The new entry goes to position 0, ahead of every loaded item. The empty view is hidden
        // because the list now has at least one row.
        mAdapter.addData(0, feedbackEvent.getFeedbackBean());
        mAdapter.notifyDataSetChanged();
        hideEmptyView();
    }

    /**
     * Registers two row layouts by item type: 0 for a question and 1 for a reply. Each item's own
     * type decides which layout and which bind method it gets.
     */
    public static class FeedbackListAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, AutoViewHolder> {

        public FeedbackListAdapter() {
            super(new ArrayList<MultiItemEntity>());
            addItemType(0, R.layout.item_feedback_list_questions);//问题
            addItemType(1, R.layout.item_feedback_list_answers);//回复
        }

        @Override
        protected void convert(AutoViewHolder helper, MultiItemEntity item) {
            // Each cast relies on type 0 items being FeedbackBean and type 1 items being
            // ReplyListBean. Any other type matches no case, and the row is left unbound.
            switch (helper.getItemViewType()) {
                case 0:
                    convertQuestion(helper, (FeedbackBean) item);
                    break;
                case 1:
                    convertAnswer(helper, (FeedbackBean.ReplyListBean) item);
                    break;
            }
        }

        /**
         * 回复
         */
        private void convertAnswer(AutoViewHolder helper, FeedbackBean.ReplyListBean item) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) helper.itemView
                    .getLayoutParams();
            // Reply rows get a bottom margin of 4, scaled to the screen by AutoUtils. Reply times
            // are formatted by TimeUtil.getStandardDate, the same as question times.
            marginLayoutParams.bottomMargin = AutoUtils.getPercentHeightSize(4);
            helper.setText(R.id.tv_name, item.getReply_name())
                    .setText(R.id.tv_time, TimeUtil.getStandardDate(item.getReply_time()))
                    .setText(R.id.tv_content, item.getMsg());
        }

        /**
         * 问题
         */
        private void convertQuestion(AutoViewHolder helper, FeedbackBean item) {
            // The "no answer" label is hidden once the question has been answered and shown
            // otherwise. Setting it in both branches stops a recycled row from keeping the
            // previous item's state.
            if (item.hasAnswered()) {
                helper.setGone(R.id.tv_no_answer, false);
            } else {
                helper.setGone(R.id.tv_no_answer, true);
            }
            helper.setText(R.id.tv_time, TimeUtil.getStandardDate(item.getCreate_time()))
                    .setText(R.id.tv_content, item.getContent());
        }
    }
}

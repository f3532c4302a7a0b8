/*
 * Shows the comments for an article or a goods item in a pull-to-refresh list, and lets a
 * logged-in user post a new one. The commentType extra picks which id and which endpoints are
 * used. List loads go out as request 1 and submissions as request 2, and both results come back
 * through onSuccess. The refresh listeners and onSuccess share the page counter and the list mode.
 * A pull-up raises the page before the request, and a failed load lowers it again. A successful
 * post reloads from page 1.
 */
package com.lantavan.calldragon.Activity.RaidersDetails;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dradatro.sino_library.framework.Base.callback.ResultObject;
import com.dradatro.sino_library.framework.Utils.ListenerHelper;
import com.dradatro.sino_library.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dradatro.sino_library.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lantavan.calldragon.Activity.Login.LoginActivity;
import com.lantavan.calldragon.Activity.RaidersDetails.adapter.CommentListAdapter;
import com.lantavan.calldragon.BaseUI.BaseUIActivity;
import com.lantavan.calldragon.Model.CommentResustBean;
import com.lantavan.calldragon.Model.MyApplication;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.utils.ToastUtil;
import com.lantavan.calldragon.Utils.UrlManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 召龙攻略 -  详情页   评论列表
 */
public class CommentListActivity extends BaseUIActivity {

    CommentListAdapter adapter;
    @ViewInject(R.id.mylist)
    PullToRefreshListView mylist;
    /**
     * This list is handed to the adapter and is only cleared or appended in place. Assigning a new
     * list here would cut it off from the adapter.
     */
    List<CommentResustBean.CommentBean> dateList;
    @ViewInject(R.id.et_info)
    EditText et_info;
    @ViewInject(R.id.tv_submit)
    TextView tv_submit;

    private String good_id;
    private String article_id;
    private int limit = 20;
    /**
     * Pages are 1-based, and each request asks for limit items, which is 20.
     */
    private int page = 1;
    /**
     * Any value other than 1 falls through to the goods branch in getDate and postComment.
     */
    private int commentType = 1;//1文章，2商品
    private boolean isfromLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commentlist_activity);
        ViewUtils.inject(this);
        this.setHeadView(R.drawable.btn_back, "", "评论", 0, "", this, null);
        this.good_id = this.getIntent().getStringExtra("goods_id");
        this.article_id = this.getIntent().getStringExtra("article_id");
        // When the extra is missing, the screen defaults to article comments.
        this.commentType = this.getIntent().getIntExtra("commentType", 1);
        ListenerHelper.bindOnCLickListener(this, this, R.id.tv_submit);
        init();
        getDate();

    }

    private void init() {
        dateList = new ArrayList<>();
        adapter = new CommentListAdapter(CommentListActivity.this, dateList);
        mylist.setAdapter(adapter);
        // BOTH allows pull-down (reload page 1) and pull-up (next page).
        mylist.setMode(PullToRefreshBase.Mode.BOTH);
        mylist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The inherited isShowDialog flag is cleared before refresh requests.
                CommentListActivity.this.isShowDialog = false;
                // Restores pull-up, which onSuccess removes once the server reports the last page.
                mylist.setMode(PullToRefreshBase.Mode.BOTH);
                page = 1;
                getDate();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                CommentListActivity.this.isShowDialog = false;
                // The page is raised before the response arrives, and onSuccess lowers it again if
                // the load fails.
                page++;
                getDate();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_submit://提交

                // A user who is not logged in is sent to the login screen, and nothing is posted.
                if (MyApplication.userInfoBean == null) {
                    nextActivity(LoginActivity.class);
                    return;
                }

                // Input made only of whitespace counts as empty and is rejected.
                if(et_info.getText().toString().trim().equals("")){
                    ToastUtil.show(CommentListActivity.this, "请输入评论内容");
                    return;
                }

                postComment();

                break;
        }
    }

    @Override
    protected void onSuccess(int requestId, ResultObject result) {
        super.onSuccess(requestId, result);
        if (result.isSuccess()) {
            switch (requestId) {
                case 1://评论列表
                    // Ends the refresh indicator for either pull direction before the data is
                    // handled.
                    mylist.onRefreshComplete();
                    CommentResustBean bean = result.getBeanWithDataName("data", CommentResustBean.class);

                    if (bean != null && bean.getComments() != null) {
                        // Page 1 replaces the rows and later pages append. For example, 20 rows
                        // plus a page-2 response of 20 gives 40 rows.
                        if (page == 1) {
                            dateList.clear();
                        }
                        dateList.addAll(bean.getComments());
                        adapter.notifyDataSetChanged();
                    }
                    // On the last page only pull-down stays enabled, so no further page requests
                    // can be made.
                    if (bean != null && bean.isEnd()) {
                        mylist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    break;
                case 2://评论提交
                    et_info.setText("");
                    // Clears the input and fetches the list again from the first page.
                    page = 1;
                    // Pull-up is re-enabled in case the end of the list had disabled it.
                    mylist.setMode(PullToRefreshBase.Mode.BOTH);
                    getDate();
                    break;
            }
        } else {
            // Only a failed list load rolls back the page. If page 3 fails, the page goes back to
            // 2, so the next pull-up asks for 3 again.
            if (requestId == 1) {
                mylist.onRefreshComplete();
                if (page > 1) {
                    page--;
                }
            }
            // The error message is shown for both failed loads and failed submissions.
            ToastUtil.show(context, result.getErrorMessage());
        }
    }

    /**
     * 获取评论列表
     */
    void getDate() {
        Map<String, Object> obj = new HashMap<String, Object>();
        obj.put("limit", limit);
        obj.put("page", page);
        obj.put("apptoken", MyApplication.getTrace());
        // Both branches use request id 1 and differ only in the id key and the endpoint.
        if (commentType == 1) {
            obj.put("article_id", article_id);
            doGetRequest(1, UrlManager.getArticleComment, obj);
        } else {
            obj.put("goods_id", good_id);
            doGetRequest(1, UrlManager.getGoodsComment, obj);
        }
    }

    /**
     * 提交评论
     */
    void postComment() {
        Map<String, Object> obj = new HashMap<String, Object>();
        obj.put("apptoken", MyApplication.getTrace());
        // The comment is trimmed and its line breaks are removed, so "ab\ncd " is sent as "abcd".
        obj.put("comment", et_info.getText().toString().trim().replaceAll("\n", ""));
        if (commentType == 1) {
            obj.put("article_id", article_id);
            // The submission also goes out through doGetRequest, tagged 2 so that onSuccess clears
            // the input and reloads.
            doGetRequest(2, UrlManager.postComments_atr, obj);
        } else {
            obj.put("goods_id", good_id);
            doGetRequest(2, UrlManager.postComments_goods, obj);
        }
    }
}

package com.lantavan.calldragon.ui.im;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.event.UpdateUserInfoEvent;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.model.response.MessageAccout;
import com.lantavan.calldragon.ui.im.adapter.ContactListAdapter;
import com.lantavan.calldragon.ui.mine.CommentListActivity;
import com.lantavan.calldragon.ui.mine.LikeListActivity;
import com.lantavan.calldragon.ui.mine.NotificationActivity;
import com.lantavan.calldragon.ui.mine.RecommendListActivity;
import com.lantavan.calldragon.widget.CommonTextView;
import com.lantavan.calldragon.widget.TopBarView;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageActivity extends BaseActivity {


    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.ctv_comment)
    CommonTextView ctvComment;
    @BindView(R.id.ctv_notification)
    CommonTextView ctvNotification;
    @BindView(R.id.ctv_like)
    CommonTextView ctvLike;

    @BindView(R.id.commentCount)
    TextView tvCommentCount;
    @BindView(R.id.notificationCount)
    TextView tvNotificationCount;
    @BindView(R.id.likeCount)
    TextView tvLikeCount;
    @BindView(R.id.recommendLayout)
    AutoRelativeLayout recommendLayout;
    @BindView(R.id.recommendCount)
    TextView recommendCount;
    @BindView(R.id.ctv_recommend)
    CommonTextView ctvRecommend;

    private ContactListAdapter mAdapter;
    private Observer<List<RecentContact>> mMessageObserver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mesage);
        ButterKnife.bind(this);
        // This must be matched by the unregister in onDestroy, or the bus keeps a reference to the
        // destroyed activity.
        EventBus.getDefault().register(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new ContactListAdapter();
        recyclerView.setAdapter(mAdapter);

        getData();

        getLocalRecentData();
        observeRecentContact();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The counts are requested again on every resume, so the badges reflect items viewed in
        // the list screens.
        getData();
    }

    private void getData() {
        OkGo.post(Urls.MESSAGE_COUNT)
                .tag(this)
                .execute(new JsonCallback<MessageAccout>() {
                    @Override
                    public void onSuccess(MessageAccout messageAccout, Call call, Response response) {

                    }

                    @Override
                    public void onAfter(MessageAccout messageAccout, Exception e) {
                        super.onAfter(messageAccout, e);
                        if (messageAccout!=null){
                            setCount(tvCommentCount,messageAccout.getComments());
                            setCount(tvLikeCount,messageAccout.getLikes());
                            setCount(tvNotificationCount,messageAccout.getNotifys());
                            setCount(recommendCount,messageAccout.getMessage_push());
                        }else {
                            setCount(tvCommentCount,0);
                            setCount(tvLikeCount,0);
                            setCount(tvNotificationCount,0);
                            setCount(recommendCount,0);
                        }

                    }
                });
    }

    /**
     * ***************************************** 最近联系人 ****************************************
     */

    private void getLocalRecentData() {
        NIMClient.getService(MsgService.class).queryRecentContacts()
                .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                    @Override
                    public void onResult(int code, List<RecentContact> recents, Throwable e) {
                        // Only a 200 code with no throwable is treated as success. Otherwise the
                        // adapter keeps its current rows.
                        if (code != 200 || e != null)
                            return;
                        mAdapter.setNewData(recents);
                        // 更新最近联系人的用户信息
                        updateRecentContactInfoFromServer();
                    }
                });
    }

    private void updateRecentContactInfoFromServer() {

        // With no recent contacts there are no accounts to look up.
        if (mAdapter.getDataSize() <= 0) return;
        List<String> accountList = new ArrayList<>();
        for (RecentContact recentContact : mAdapter.getData()) {
            accountList.add(recentContact.getContactId());
        }
        if (accountList.size() > 0) {
            // 获取用户名片信息
            NIMClient.getService(UserService.class).fetchUserInfo(accountList).setCallback(new RequestCallback<List<NimUserInfo>>() {
                @Override
                public void onSuccess(List<NimUserInfo> nimUserInfos) {
                    // The fetched list is not read here. Only a redraw is triggered, so the rows
                    // bind again after the lookup.
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailed(int i) {

                }

                @Override
                public void onException(Throwable throwable) {

                }
            });
        }
    }

    private void observeRecentContact() {
        mMessageObserver = new Observer<List<RecentContact>>() {
            @Override
            public void onEvent(List<RecentContact> recentContacts) {
                // A null or empty batch leaves the list unchanged.
                if (recentContacts == null || recentContacts.size() <= 0) {
                    return;
                }
                for (RecentContact recentContact : recentContacts) {
                    int index = -1;
                    for (int i = 0; i < mAdapter.getData().size(); i++) {
                        // An entry counts as the same row only when both the contact id and the
                        // session type match.
                        if (recentContact.getContactId().equals(mAdapter.getData().get(i).getContactId())
                                && recentContact.getSessionType() == (mAdapter.getData().get(i).getSessionType())) {
                            index = i;
                            break;
                        }
                    }
                    if (index >= 0) {
                        mAdapter.remove(index);
                    }
                    // Each contact is removed and then inserted at the top, so the last one in a
                    // batch ends up first. With the list [B,C] and the batch [A,B], adding A gives
                    // [A,B,C], and B then moves from index 1 to give [B,A,C].
                    mAdapter.addData(0, recentContact);
                }
            }
        };
        // true registers the observer. onDestroy passes the same instance with false to remove it,
        // which is why the observer is kept in a field.
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(mMessageObserver, true);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateNumber(UpdateUserInfoEvent event) {
        // Only events flagged as needing a request trigger a refetch.
        if (event.isNeedToRequest()) {
            getData();
        }
    }

    public void setCount(TextView textView, int count) {
        // A zero or negative count hides the badge. Its old text stays but is not shown.
        if (count > 0) {
            textView.setText(String.valueOf(count));
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initTopBar(TopBarView topBar) {
        super.initTopBar(topBar);
        topBar.setTitle("消息");
    }

    @Override
    @OnClick({R.id.ctv_comment, R.id.ctv_notification, R.id.ctv_like, R.id.ctv_recommend})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ctv_comment:
                nextActivity(CommentListActivity.class);
                // This activity is itself subscribed, so the event triggers onUpdateNumber and
                // refetches the counts. The recommend entry posts no event.
                EventBus.getDefault().post(new UpdateUserInfoEvent(true));
                break;
            case R.id.ctv_notification:
                nextActivity(NotificationActivity.class);
                EventBus.getDefault().post(new UpdateUserInfoEvent(true));
                break;
            case R.id.ctv_like:
                nextActivity(LikeListActivity.class);
                EventBus.getDefault().post(new UpdateUserInfoEvent(true));
                break;
            case R.id.ctv_recommend:
                nextActivity(RecommendListActivity.class);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // This is null only if onCreate ended before observeRecentContact ran.
        if (mMessageObserver != null) {
            NIMClient.getService(MsgServiceObserve.class).observeRecentContact(mMessageObserver, false);
        }
    }
}

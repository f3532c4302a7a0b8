/*
 * Renders users with a follow button, a chat button and a row that opens their profile, in one of
 * two modes set by setShowType. In FOLLOW mode the button follows the state flag. In MOMENT mode
 * it follows the two one-way follow flags, and a manager badge can show. A tap on the follow
 * button posts to the follow endpoint. On success the item's flags flip, the cached user's follow
 * count changes by one, an update event is posted and every row rebinds.
 */
package com.lantavan.calldragon.ui.circle.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.event.UpdateUserInfoEvent;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.DialogCallback;
import com.lantavan.calldragon.model.response.MoreFocusUser;
import com.lantavan.calldragon.model.response.UserData;
import com.lantavan.calldragon.ui.im.ChatActivity;
import com.lantavan.calldragon.ui.login.LoginActivity;
import com.lantavan.calldragon.ui.mine.PersonalCenterActivity;
import com.lantavan.calldragon.utils.ToastUtil;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.utils.UserDataUtils;
import com.lantavan.calldragon.widget.SuperTextView;
import com.lantavan.calldragon.widget.UserHeadImageView;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class MoreFocusAdapter extends BaseQuickAdapter<MoreFocusUser, AutoViewHolder> {
    public static final int FOLLOW = 0;
    public static final int MOMENT = 1;
    /**
     * Defaults to FOLLOW. setShowType does not refresh rows, so it should be called before the
     * rows bind.
     */
    private int mShowType = FOLLOW;

    public MoreFocusAdapter() {
        super(R.layout.item_more_focus);
    }

    public void setShowType(int showType) {
        mShowType = showType;
    }

    @Override
    protected void convert(AutoViewHolder helper, final MoreFocusUser item) {

        UserHeadImageView imageHeadView = (UserHeadImageView) helper.getView(R.id.iv_fan_head);
        imageHeadView.setLevel(item.getAuth_level());
        imageHeadView.loadHeadImage(item.getLogo());
        imageHeadView.loadLevelImage(item.getIcon());
        String remark = item.getRemark();
        // A null or empty remark falls back to a fixed placeholder sentence.
        String tips = TextUtils.isEmpty(remark) ? "这个人很懒，什么都没留下" : remark;
        // The count line is fans followed by a fixed suffix; for example, fans 12 gives "12人关注".
        helper.setText(R.id.tv_user_name, item.getName()).setText(R.id.tv_describe, tips).setText(R.id.tv_count, item.getFans() + "人关注");
        SuperTextView tvFollow = (SuperTextView) helper.getView(R.id.tv_follow);

        // MOMENT mode hides the fan count and shows the manager badge only when is_manager is "1".
        if (mShowType == MOMENT) {
            helper.setGone(R.id.tv_count, false);
            helper.setGone(R.id.tvMomentManager, TextUtils.equals("1", item.getIs_manager()));
            // If both flags are "1", the button shows mutual follow. If only me_fol_you is "1", it
            // shows followed. Any other value, null included, shows the red follow prompt.
            if (TextUtils.equals("1", item.getMe_fol_you()) && TextUtils.equals("1", item.getYou_fol_me())){
                tvFollow.setText("相互关注");
                tvFollow.setStrokeColor(UiUtils.getColor(mContext,R.color.gray_999999));
                tvFollow.setTextColor(UiUtils.getColor(mContext,R.color.gray_999999));
            }else if (TextUtils.equals("1", item.getMe_fol_you())){
                tvFollow.setText("已关注");
                tvFollow.setStrokeColor(UiUtils.getColor(mContext,R.color.gray_999999));
                tvFollow.setTextColor(UiUtils.getColor(mContext,R.color.gray_999999));
            }else{
                tvFollow.setText("+ 关注");
                tvFollow.setStrokeColor(UiUtils.getColor(mContext,R.color.red_f86343));
                tvFollow.setTextColor(UiUtils.getColor(mContext,R.color.red_f86343));
            }
        }else{
            // FOLLOW mode reads only state: "1" gives the gray followed label, and anything else
            // gives the red prompt.
            if (TextUtils.equals("1", item.getState())) {
                tvFollow.setText("已关注");
                tvFollow.setStrokeColor(UiUtils.getColor(mContext,R.color.gray_999999));
                tvFollow.setTextColor(UiUtils.getColor(mContext,R.color.gray_999999));
            } else {
                tvFollow.setText("+ 关注");
                tvFollow.setStrokeColor(UiUtils.getColor(mContext,R.color.red_f86343));
                tvFollow.setTextColor(UiUtils.getColor(mContext,R.color.red_f86343));
            }
        }

        tvFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A logged-out user is sent to login and no request is made.
                if (!UserDataUtils.isLogin()) {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    // The same endpoint serves both follow and unfollow, with only touid sent. The
                    // request is tagged with this click listener object.
                    OkGo.<String>post(Urls.FOLLOW)
                            .tag(this)
                            .params("touid", item.getId())
                            .execute(new DialogCallback<String>() {
                                @Override
                                public void onSuccess(String data, Call call, Response response) {
                                    // The item counts as followed when either flag is "1", so this
                                    // branch works in both modes. Both flags are then written
                                    // together so the two modes stay in agreement. The cached
                                    // count moves by one: 10 becomes 9 on unfollow and 11 on
                                    // follow.
                                    int followCount = UserDataUtils.getUser().getFollow();
                                    if (TextUtils.equals("1", item.getState()) || TextUtils.equals("1", item.getMe_fol_you())) {
                                        UserData user = UserDataUtils.getUser();
                                        user.setFollow(--followCount);
                                        item.setState("0");item.setMe_fol_you("0");
                                        ToastUtil.show(mContext, "已取消关注");
                                    } else {
                                        ToastUtil.show(mContext, "关注成功，可以在我的关注里查看TA的所有动态");
                                        item.setState("1");item.setMe_fol_you("1");
                                        UserData user = UserDataUtils.getUser();
                                        user.setFollow(++followCount);
                                    }
                                    // Subscribers are told the user info changed, with the
                                    // more-follow refresh flag set to false.
                                    UpdateUserInfoEvent updateUserInfoEvent = new UpdateUserInfoEvent();
                                    updateUserInfoEvent.setNeedUpdateMoreFollowInfo(false);
                                    EventBus.getDefault().post(updateUserInfoEvent);

                                    // Every row is rebound, so this button redraws from the
                                    // flipped flags.
                                    notifyDataSetChanged();
                                }
                            });
                }

            }
        });

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The profile is opened with the item's id as "uid" and the fixed type "1".
                Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                intent.putExtra("uid", item.getId());
                intent.putExtra("type", "1");
                mContext.startActivity(intent);
            }
        });

        helper.getView(R.id.stv_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Chat also requires login. Unlike the profile row, it passes the item's uid
                // rather than its id.
                if (!UserDataUtils.isLogin()) {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    //聊天
                    mContext.startActivity(new Intent(mContext, ChatActivity.class).putExtra("uid",item.getUid()));
                }
            }
        });
    }
}

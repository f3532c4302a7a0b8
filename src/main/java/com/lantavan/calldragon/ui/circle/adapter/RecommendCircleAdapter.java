/*
 * Renders circle cards whose visible parts depend on a display mode fixed when the adapter is
 * built. Each card opens the circle center when tapped. Its join button, for a logged-in user,
 * posts a join request. On success the circle is marked as joined, the list rebinds and the circle
 * object is posted on the event bus.
 */
package com.lantavan.calldragon.ui.circle.adapter;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.DialogCallback;
import com.lantavan.calldragon.model.response.CircleInfo;
import com.lantavan.calldragon.ui.circle.CircleCenterActvity;
import com.lantavan.calldragon.ui.login.LoginActivity;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.utils.ToastUtil;
import com.lantavan.calldragon.utils.UserDataUtils;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class RecommendCircleAdapter extends BaseQuickAdapter<CircleInfo, AutoViewHolder> {

    public static final int RECOMMEND = 0;
    public static final int ALL = 1;
    public static final int SEARCH = 2;
    public static final int MYMOMENTS = 3;
    /**
     * Set once in the constructor. A value other than the four constants skips every mode-specific
     * visibility change.
     */
    private int mShowType;

    public RecommendCircleAdapter(int showType) {
        super(R.layout.item_recomend_moments);
        mShowType = showType;
    }

    @Override
    protected void convert(AutoViewHolder helper, final CircleInfo item) {
        // Joining is offered only when is_join is exactly "0"; a null or other value hides the
        // button.
        boolean showJoin = TextUtils.equals(item.getIs_join(), "0");
        boolean showOwner = TextUtils.equals(item.getType(), "owner");
        helper.setText(R.id.tvMomentName, item.getName()).setText(R.id.tvMomentID, "ID " + item.getId())
                .setText(R.id.tvMomentCate, "分类 " + item.getCate_name()).setText(R.id.tvRemark, item.getRemark());
        // A circle whose uid belongs to the current user never offers joining.
        if (UserDataUtils.isMySelf(item.getUid())) {
            showJoin = false;
        }
        ImageLoader.load(mContext, item.getPic(), (ImageView) helper.getView(R.id.ivMoment));
        //圈子展示类型  主页推荐
        if (mShowType == RECOMMEND) {
            helper.setGone(R.id.ivMore, false).setGone(R.id.tvJoin, showJoin).setGone(R.id.tvMomentID, false).
                    setGone(R.id.tvMomentOwner, false).setGone(R.id.tvMomentCate, false);
            // Appends the member count in full-width parentheses tinted #3F3F3F. For example, name
            // "A" and num 12 give "A（12）" with the count part colored.
            helper.setText(R.id.tvMomentName, Html.fromHtml(item.getName() +
                    "<font color='#3F3F3F'>（" + item.getNum() + "）</font>"));
        } else if (mShowType == ALL) {
            helper.setGone(R.id.ivMore, false).setGone(R.id.tvJoin, showJoin).setGone(R.id.tvMomentOwner, false).
                    setGone(R.id.tvMomentID, false).setGone(R.id.tvMomentCate, false);
        } else if (mShowType == SEARCH) {
            // Search is the only mode that shows the ID and category lines, and the owner label
            // appears only when type is "owner".
            helper.setGone(R.id.ivMore, false).setGone(R.id.tvJoin, showJoin).setGone(R.id.tvMomentOwner, showOwner).
                    setGone(R.id.tvMomentID, true).setGone(R.id.tvMomentCate, true);
        } else if (mShowType == MYMOMENTS) {

            // My-circles mode shows the more icon and never shows the join button.
            helper.setGone(R.id.ivMore, true).setGone(R.id.tvJoin, false).setGone(R.id.tvMomentID, false).
                    setGone(R.id.tvMomentOwner, showOwner).setGone(R.id.tvMomentCate, false);
            helper.setText(R.id.tvMomentName, Html.fromHtml(item.getName() +
                    "<font color='#3F3F3F'>（" + item.getNum() + "）</font>"));
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) helper.itemView.getLayoutParams();
            // Only the last data row gets a scaled bottom margin. Header rows are subtracted from
            // the layout position, so with one header and five items the row at position 5 maps to
            // index 4 and matches. Other rows are set back to zero because recycled views keep
            // their old margins.
            if (helper.getLayoutPosition() - getHeaderLayoutCount() == getData().size() - 1) {
                params.bottomMargin = AutoUtils.getPercentHeightSize(130);
            } else {
                params.bottomMargin = 0;
            }

        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CircleCenterActvity.class);
                intent.putExtra("id", item.getId());
                mContext.startActivity(intent);
            }
        });
        // The listener is attached in every mode, including when the button is hidden.
        helper.getView(R.id.tvJoin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //加入圈子
                joinCircle(item);
            }
        });
    }

    /**
     * @param circleInfo 圈子信息
     * @Description 加入圈子 joinCircle
     */
    private void joinCircle(final CircleInfo circleInfo) {
        // A null circle is ignored.
        if (circleInfo == null) return;
        // A logged-out user is sent to login and nothing is posted.
        if (!UserDataUtils.isLogin()) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
        } else {
            //已经登录
            OkGo.<String>post(Urls.CIRCLE_JOIN).params("circleid", circleInfo.getId())
                    .execute(new DialogCallback<String>() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            // Marking the item as joined and rebinding hides its join button. The
                            // same object is then posted so other screens can react.
                            circleInfo.setIs_join("1");
                            notifyDataSetChanged();
                            EventBus.getDefault().post(circleInfo);
                            ToastUtil.show(mContext, "加入成功");
                        }

                        @Override
                        public void onError2(Call call, Response response, Exception e) {
                            // The parent's error handling runs first, then a fixed server-error
                            // toast is shown.
                            super.onError2(call, response, e);
                            ToastUtil.show(mContext, "服务器异常");
                        }
                    });
        }
    }
}

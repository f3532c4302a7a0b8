/*
 * Binds each business activity to a card that shows its name, its start and end times as
 * "yyyy-MM-dd HH:mm", its cover image and an optional type label. Each card has three actions. The
 * detail button opens the lottery or coupon detail screen, chosen by the activity's type string.
 * The share button opens a web view on the activity's URL. The delete icon runs showDeleteDialog,
 * then postDelete, and the row is removed from the list only after the server call succeeds.
 */
package com.lantavan.calldragon.ui.business.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lzy.okgo.OkGo;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.DialogCallback;
import com.lantavan.calldragon.model.response.BusinessActivityBean;
import com.lantavan.calldragon.ui.business.CouponActivityDetailActivity;
import com.lantavan.calldragon.ui.business.LotteryActivityDetailActivity;
import com.lantavan.calldragon.ui.common.CommonWebViewActivity;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.utils.TimeUtil;
import com.lantavan.calldragon.widget.autolayout.AutoQuickAdapter;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class ActivityListAdapter extends AutoQuickAdapter<BusinessActivityBean, AutoViewHolder>{


    /**
     * Starts with an empty, modifiable ArrayList as the backing list, so rows appear only after
     * data is added or set later.
     */
    public ActivityListAdapter() {
        super(R.layout.item_manage_activity, new ArrayList<BusinessActivityBean>());
    }

    @Override
    protected void convert(final AutoViewHolder helper, final BusinessActivityBean item) {
        helper.setText(R.id.tv_activity_name,item.getName())
                .setText(R.id.tv_start_time, "开始时间："+TimeUtil.timeStamp2Date(item.getStart_time(),"yyyy-MM-dd HH:mm"))
                .setText(R.id.tv_end_time,"结束时间："+ TimeUtil.timeStamp2Date(item.getEnd_time(),"yyyy-MM-dd HH:mm"));
        ImageLoader.load(mContext,item.getCover_image(),((ImageView) helper.getView(R.id.iv_pic)));
        // A non-empty type name fills the label and shows the dot. An empty or null one only hides
        // the dot and leaves tv_activity_type as it is.
        if (!TextUtils.isEmpty(item.getType_name())){
            helper.setText(R.id.tv_activity_type,item.getType_name());
            helper.setGone(R.id.riv_dot,true);
        }else {
            helper.setGone(R.id.riv_dot,false);
        }
        // The opener depends on the exact type string: "prize" goes to the lottery detail and
        // "coupon" to the coupon detail. Any other value attaches no new detail listener in this
        // bind.
        if (TextUtils.equals(item.getType(),"prize")) {//抽奖活动
            helper.getView(R.id.stv_detail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, LotteryActivityDetailActivity.class);
                    intent.putExtra("data", item);
                    mContext.startActivity(intent);
                }
            });
        }else if (TextUtils.equals(item.getType(),"coupon")){//优惠券活动
            helper.getView(R.id.stv_detail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, CouponActivityDetailActivity.class);
                    intent.putExtra("data", item);
                    mContext.startActivity(intent);
                }
            });
        }
        // The URL is passed through as given. No check is made here for an empty URL.
        helper.getView(R.id.stv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                intent.putExtra("url",item.getUrl());
                mContext.startActivity(intent);
            }
        });
        helper.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteDialog(helper,item);
            }
        });
        // Only the first data row, after subtracting the headers, gets no top margin. For example,
        // with one header, layout position 1 maps to 0 and gets margin 0. Layout position 2 maps
        // to 1 and gets 20 units, scaled by AutoUtils to screen height.
        if (helper.getLayoutPosition()-getHeaderLayoutCount()==0){
            ((ViewGroup.MarginLayoutParams) helper.itemView.getLayoutParams()).topMargin = AutoUtils.getPercentHeightSize(0);
        }else {
            ((ViewGroup.MarginLayoutParams) helper.itemView.getLayoutParams()).topMargin = AutoUtils.getPercentHeightSize(20);
        }

    }

    private void showDeleteDialog(final AutoViewHolder helper, final BusinessActivityBean item) {
        // A null negative listener means "cancel" only closes the dialog, and nothing is deleted.
        new AlertDialog.Builder(mContext).setMessage("确定要删除活动吗？").setNegativeButton("取消",null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The deletion request is sent only after the user confirms. The dialog is
                // dismissed first.
                postDelete(helper,item);
            }
        }).show();
    }

    /**
     * Sends the activity's type and id together. The server call needs both to identify the
     * record.
     */
    private void postDelete(final AutoViewHolder helper, final BusinessActivityBean bean) {
        OkGo.<String>post(Urls.BUSINESS_DELETE_ACTIVITY)
                .params("type",bean.getType())
                .params("id",bean.getId())
                .execute(new DialogCallback<String>() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The bean that was sent is removed, wherever the list holds it by now.
                        int position = getData().indexOf(bean);
                        // indexOf gives -1 when the bean is no longer in the data, for example
                        // after a refresh. The guard stops remove from being called with -1.
                        if (position >= 0) remove(position);
                    }
                });
    }
}

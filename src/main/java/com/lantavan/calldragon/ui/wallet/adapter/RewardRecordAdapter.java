/*
 * Binds each RewardRecord to a reward-history row showing the amount label, name, formatted time,
 * avatar with level, and a message area. When the record belongs to the current user and has no
 * message, the message area becomes a tappable prompt that opens RewardMessageDialog. A successful
 * post writes the message back into that same record and rebinds the list, so the row then shows
 * the text.
 */
package com.lantavan.calldragon.ui.wallet.adapter;

import android.text.TextUtils;
import android.view.View;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.model.response.RewardRecord;
import com.lantavan.calldragon.ui.wallet.bean.RewardDataBean;
import com.lantavan.calldragon.ui.wallet.dialog.RewardMessageDialog;
import com.lantavan.calldragon.utils.TimeUtil;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.utils.UserDataUtils;
import com.lantavan.calldragon.widget.SuperTextView;
import com.lantavan.calldragon.widget.UserHeadImageView;
import com.lantavan.calldragon.widget.autolayout.AutoQuickAdapter;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;

import java.util.ArrayList;

public class RewardRecordAdapter extends AutoQuickAdapter<RewardRecord, AutoViewHolder> {

    /**
     * Starts with an empty list, so rows appear only once records are added to the adapter.
     */
    public RewardRecordAdapter() {
        super(R.layout.item_reward_record, new ArrayList<RewardRecord>());
    }

    @Override
    protected void convert(AutoViewHolder holder, final RewardRecord item) {
        holder.setText(R.id.tv_reward_money, "打赏" + item.getAmount() + "元")
                .setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_time, TimeUtil.getStandardDate(item.getCreate_time()));

        UserHeadImageView headImageView = holder.getView(R.id.user_head_image);
        headImageView.setLevel(item.getAuth_level());
        headImageView.loadHeadImage(item.getLogo());

        SuperTextView contentText = holder.getView(R.id.tv_content);
        // Both branches set the drawable, color, text and listener because row views are reused.
        // Leaving one out would carry a previous row's prompt state or click handler into this
        // row.
        if (TextUtils.isEmpty(item.getMessage()) && UserDataUtils.isMySelf(item.getUid())) {
            contentText.setCompoundDrawables(null, null,
                    UiUtils.getDrawable(mContext, R.drawable.icon_bainji), null);
            contentText.setTextColor(UiUtils.getColor(mContext, R.color.yellow_F5A623));
            contentText.setText("写留言");
            contentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRewardMessageDialog(item);
                }
            });
        } else {
            contentText.setCompoundDrawables(null, null, null, null);
            contentText.setTextColor(UiUtils.getColor(mContext, R.color.black_0a0a0a));
            // Only null falls back to the placeholder, so a record with message "" from another
            // user shows empty text.
            contentText.setText(item.getMessage() == null ? "暂无留言" : item.getMessage());
            contentText.setOnClickListener(null);
        }
    }

    private void showRewardMessageDialog(final RewardRecord item) {
        RewardMessageDialog dialog = new RewardMessageDialog(mContext);
        // The bean carries only order_no, m_type and mid, which are the three fields
        // RewardMessageDialog posts along with the typed message.
        RewardDataBean bean = new RewardDataBean();
        bean.setOrder_no(item.getOrder_no());
        bean.setM_type(item.getM_type());
        bean.setMid(item.getMid());
        dialog.setRewardData(bean);
        dialog.setCallback(new RewardMessageDialog.Callback() {
            @Override
            public void onMessagePostSuccess(String message) {
                // Changes the bound record itself, so notifyDataSetChanged re-runs convert and the
                // row takes the else branch.
                item.setMessage(message);
                notifyDataSetChanged();
            }
        });
        dialog.show();
    }
}

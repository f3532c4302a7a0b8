/*
 * Binds NotificationBean rows showing the sender's head, name, time and a one-line message. A tap
 * on the row opens the sender's PersonalCenterActivity with uid and type "1", except when from_uid
 * is "0".
 */
package com.lantavan.calldragon.ui.mine.adapter;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.model.response.CommentReply;
import com.lantavan.calldragon.model.response.NotificationBean;
import com.lantavan.calldragon.ui.mine.PersonalCenterActivity;
import com.lantavan.calldragon.utils.TimeUtil;
import com.lantavan.calldragon.widget.UserHeadImageView;
import com.lantavan.calldragon.widget.autolayout.AutoQuickAdapter;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;

public class NotificationAdapter extends AutoQuickAdapter<NotificationBean,AutoViewHolder> {

    public NotificationAdapter() {
        super(R.layout.item_notification);
    }

    @Override
    protected void convert(AutoViewHolder helper, NotificationBean item) {
        UserHeadImageView logoView=helper.getView(R.id.iv_fan_head);
        logoView.setLevel(item.getAuth_level());
        logoView.loadHeadImage(item.getLogo());
        logoView.loadLevelImage(item.getIcon());
        helper.setText(R.id.tv_user_name,item.getName())
                .setText(R.id.tv_time, TimeUtil.getStandardDate(item.getCreate_time()));
        // Action "1" shows fixed text with a red-coloured verb rendered by Html.fromHtml. Every
        // other action shows the from_content of the first content entry.
        if(TextUtils.equals(item.getAction(),"1")){
            helper.setText(R.id.tv_content, Html.fromHtml("<font color='#F86442'>关注了</font>你"));
        }else{
            helper.setText(R.id.tv_content,item.getContent().get(0).getFrom_content());
        }

        // The listener is set on every bind so it reads the item now in this reused row.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转个人中心
                if (!TextUtils.equals("0", item.getFrom_uid())) {
                    Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                    intent.putExtra("uid", item.getFrom_uid());
                    intent.putExtra("type", "1");
                    mContext.startActivity(intent);
                }
            }
        });
    }
}

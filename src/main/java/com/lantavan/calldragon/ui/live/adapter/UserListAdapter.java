/*
 * Shows each top user from the live list data as a row with the user's logo and name. Tapping the
 * head image opens the personal center for that user's uid, with "type" set to "1".
 */
package com.lantavan.calldragon.ui.live.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.model.response.LiveListData;
import com.lantavan.calldragon.ui.mine.PersonalCenterActivity;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.widget.autolayout.AutoQuickAdapter;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;

public class UserListAdapter extends AutoQuickAdapter<LiveListData.TopuserListBean, AutoViewHolder> {

	public UserListAdapter() {
		super(R.layout.item_live_head_user);
	}

	@Override
	protected void convert(AutoViewHolder holder, final LiveListData.TopuserListBean item) {
		ImageView img_user_head = holder.getView(R.id.img_user_head);
		ImageLoader.load(mContext, item.getLogo(), img_user_head);
		holder.setText(R.id.tv_user_name, item.getName());
		// The listener is set again on every bind and captures the final item. A recycled row
		// therefore opens the user that is bound to it now, not the one it showed before.
		img_user_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, PersonalCenterActivity.class);
				intent.putExtra("uid", item.getUid());
				intent.putExtra("type","1");
				mContext.startActivity(intent);
			}
		});
	}

}

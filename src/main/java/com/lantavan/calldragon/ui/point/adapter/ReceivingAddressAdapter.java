/*
 * Binds the user's saved receiving addresses and handles editing, deleting and choosing the
 * default. A row is marked default when is_default is "1": the check icon shows and the name turns
 * red. The edit icon hands the item to EditAddressActivity, and a long press confirms deletion
 * through deleteAddress. Both deleteAddress and the public setDefault post the address id to the
 * server and, on success, update the adapter's own data instead of reloading.
 */
package com.lantavan.calldragon.ui.point.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lzy.okgo.OkGo;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.DialogCallback;
import com.lantavan.calldragon.model.response.AddressBean;
import com.lantavan.calldragon.ui.point.EditAddressActivity;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.autolayout.AutoQuickAdapter;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class ReceivingAddressAdapter extends AutoQuickAdapter<AddressBean, AutoViewHolder> {


    public ReceivingAddressAdapter() {
        super(R.layout.item_my_receiving_address);
    }

    @Override
    protected void convert(AutoViewHolder helper, final AddressBean item) {
        // Subtracting the header count gives the data index. For example, with 1 header and 3
        // addresses, layoutPosition 3 gives index 2, which equals size − 1, so only that last row
        // gets the 200-unit bottom margin. Other rows are reset to 0 because recycled views keep
        // old margins.
        if (helper.getLayoutPosition() - getHeaderLayoutCount() == getDataSize() - 1) {
            ((ViewGroup.MarginLayoutParams) helper.itemView.getLayoutParams()).bottomMargin = AutoUtils.getPercentHeightSize(200);
        } else {
            ((ViewGroup.MarginLayoutParams) helper.itemView.getLayoutParams()).bottomMargin = 0;
        }

        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_phone, item.getMobile())
                .setText(R.id.tv_address, item.getAddress_info())
        ;
        // TextUtils.equals accepts null, so a missing is_default is treated as not default.
        if (TextUtils.equals(item.getIs_default(), "1")) {
            helper.getView(R.id.iv_selected).setVisibility(View.VISIBLE);
            helper.setTextColor(R.id.tv_name, UiUtils.getColor(mContext, R.color.red_f86343))
                    .setTextColor(R.id.tv_name, UiUtils.getColor(mContext, R.color.red_f86343))
            ;
        } else {
            helper.getView(R.id.iv_selected).setVisibility(View.GONE);
            helper.setTextColor(R.id.tv_name, UiUtils.getColor(mContext, R.color.black_0a0a0a))
                    .setTextColor(R.id.tv_name, UiUtils.getColor(mContext, R.color.black_0a0a0a))
            ;
        }
        // The item goes out twice: as a sticky EventBus event, which stays posted after delivery,
        // and as the "address_data" extra on the intent.
        helper.getView(R.id.iv_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //编辑
                EventBus.getDefault().postSticky(item);
                mContext.startActivity(new Intent(mContext, EditAddressActivity.class).putExtra("address_data", item));

            }
        });
        // Deletion happens only through the dialog's positive button; "取消" just closes the dialog.
        helper.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //删除
                new AlertDialog.Builder(mContext)
                        .setMessage("确定要删除收货地址吗？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                deleteAddress(item);
                            }
                        }).show();

                return false;
            }
        });
    }

    private void deleteAddress(final AddressBean item) {
        OkGo.post(Urls.MINE_DELETE_ADDRESS)
                .params("id", item.getId())
                .execute(new DialogCallback<String>() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (ReceivingAddressAdapter.this.mData == null) {
                            return;
                        }
                        // Rows are matched by reference, not by id, so only the same AddressBean
                        // instance is removed. The loop stops at the first match.
                        for (int i = 0; i < mData.size(); i++) {
                            if (ReceivingAddressAdapter.this.mData.get(i) == item) {
                                remove(i);
                                break;
                            }
                        }
                    }
                });
    }

    public void setDefault(final AddressBean item) {

        // An address that is already default sends no request.
        if (TextUtils.equals(item.getIs_default(), "1")) {
            return;
        }
        OkGo.post(Urls.MINT_SET_DEFAULT_ADDRESS)
                .params("id", item.getId())
                .execute(new DialogCallback<String>() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (ReceivingAddressAdapter.this.mData == null) {
                            return;
                        }
                        // After success, every address other than item is set to "0". Item becomes
                        // "1" only if it is the same instance held in mData.
                        for (AddressBean address : ReceivingAddressAdapter.this.mData) {
                            if (item == address) {
                                address.setIs_default("1");
                            } else {
                                address.setIs_default("0");
                            }
                        }
                        // A full rebind refreshes the check icon and name colour on every row.
                        notifyDataSetChanged();
                    }
                });
    }
}

/*
 * Binds authentication result entries into list rows with a yyyy-MM-dd date, a subject and an HTML
 * message. When the message holds an href attribute, the first link target is copied out, and a
 * tap on the message opens it in CommonWebViewActivity under the extra "url".
 */
package com.lantavan.calldragon.ui.mine.adapter;

import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.model.response.AuthenticationResultBean;
import com.lantavan.calldragon.ui.common.CommonWebViewActivity;
import com.lantavan.calldragon.utils.TimeUtil;
import com.lantavan.calldragon.widget.autolayout.AutoQuickAdapter;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;

import java.util.List;

public class AuthenticationResultAdapter extends AutoQuickAdapter<AuthenticationResultBean, AutoViewHolder> {

    public AuthenticationResultAdapter(@LayoutRes int layoutResId, @Nullable List<AuthenticationResultBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(AutoViewHolder helper, AuthenticationResultBean item) {
        // A new builder is made on each bind and read later by the click listener, so each row
        // opens its own link.
        final StringBuilder sb = new StringBuilder();
        // Rows are recycled, so the listener is cleared first; otherwise a row whose message has
        // no link would keep opening the previous item's target.
        helper.getView(R.id.tv_account_tag).setOnClickListener(null);
        if (!TextUtils.isEmpty(item.getContent())) {
            // The content is decoded once to plain text here and parsed as HTML again below.
            // Markup stored with escaped entities therefore becomes real tags before the href
            // search and before display.
            String content = android.text.Html.fromHtml(item.getContent()).toString();
            TextView tvAccountTag = helper.getView(R.id.tv_account_tag);
            tvAccountTag.setText(android.text.Html.fromHtml(content));
            // Extract the first href target and open it in the web view on click
            int index = content.indexOf("href=\"");
            if (index > 0) {
                char[] chars = content.toCharArray();
                // Copies characters up to the next double quote. For <a href="a.html">x</a> the
                // result is a.html; with no closing quote, the rest of the string is taken.
                for (int i = index + "href=\"".length(); i < chars.length; i++) {
                    if (chars[i] != '\"') {
                        sb.append(chars[i]);
                    } else {
                        break;
                    }
                }
                tvAccountTag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                        intent.putExtra("url", sb.toString());
                        mContext.startActivity(intent);
                    }
                });
            }
        }
        // A null or empty subject is shown as an empty title.
        helper.setText(R.id.tv_time, TimeUtil.timeStamp2Date(item.getTime(), "yyyy-MM-dd"))
                .setText(R.id.tv_title, TextUtils.isEmpty(item.getSubject()) ? "" : item.getSubject());
    }
}

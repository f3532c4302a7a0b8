/*
 * Shows a dialog anchored to the bottom and stretched to full width, holding a flow of 31 fixed
 * one-character tags. Tapping a tag passes its text to an optional OnItemClickListener and closes
 * the dialog. The constructor inflates the layout, binds the three views by id, wires the cancel
 * button, hides the confirm button and builds the tag views, so everything is ready before show is
 * called. The listener is read at click time, so setting it after construction still works.
 */
package com.lantavan.calldragon.ui.tools.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.utils.UiUtils;
import com.zhy.view.flowlayout.FlowLayout;

public class AbbreviationWindow extends Dialog {
    private Context context;
    @BindView(R.id.dialog_tv_cancel)
    TextView dialogTvCancel;
    @BindView(R.id.dialog_tv_confirm)
    TextView dialogTvConfirm;
    @BindView(R.id.dialog_flow_layout)
    FlowLayout dialogFlowLayout;

    private OnItemClickListener mOnItemClickListener;
    /**
     * This array sets the order in which the tags appear in the flow layout. The last entry is
     * also the one that gets the extra bottom margin.
     */
    private String[] tags = {"京", "津", "沪", "渝", "冀", "豫", "云", "辽", "黑", "湘", "皖", "鲁", "新", "苏", "浙", "赣", "鄂", "桂", "甘", "晋", "蒙", "陕",
            "吉", "闽", "贵", "粤", "青", "藏", "川", "宁", "琼"};

    public AbbreviationWindow(Context context) {
        super(context, R.style.dialog_transparent_bg);
        this.context = context;
        // The layout is inflated with no parent, so its own root becomes the dialog content.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_abbreviation,null);
        ButterKnife.bind(this, view);
        setContentView(view);
        dialogTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isShowing()) {
                    dismiss();
                }
            }
        });
        // Confirm is hidden because a tap on any tag both reports the choice and dismisses the
        // dialog, which leaves nothing to confirm.
        dialogTvConfirm.setVisibility(View.GONE);
        setTagViews();
        Window window = this.getWindow();
        if (window != null) {
            window.getAttributes().gravity = Gravity.BOTTOM;
            window.getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
            window.getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
    }

    public void show(View parent) {
        super.show();
    }

    /**
     * Builds one styled TextView per tag and adds it to the flow layout, which wraps the tags into
     * rows. Each tag gets 10dp top and right margins. Only the last tag gets a 30dp bottom margin,
     * so the final row keeps space below it.
     */
    private void setTagViews() {
        int size = tags.length;
        for (int i = 0; i < size; i++) {
            final String text = tags[i];
            final TextView tagView = new TextView(context);
            tagView.setTextColor(context.getResources().getColor(R.color.black_2e2e2e));
            tagView.setText(text);
            tagView.setTextSize(16);
            tagView.setGravity(Gravity.CENTER);
            tagView.setBackgroundResource(R.drawable.btn_follow_bg);
            tagView.setPadding(UiUtils.dp2px(context, 8), UiUtils.dp2px(context, 5), UiUtils.dp2px(context, 8), UiUtils.dp2px(context, 5));
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.rightMargin = UiUtils.dp2px(context, 10);
            if (i == size - 1) {
                params.bottomMargin = UiUtils.dp2px(context, 30);
            }
            params.topMargin = UiUtils.dp2px(context, 10);
            dialogFlowLayout.addView(tagView, params);
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A null listener is allowed; the tap then only dismisses the dialog.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(tagView.getText().toString());
                    }
                    dismiss();
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(String abbreviation);
    }
}

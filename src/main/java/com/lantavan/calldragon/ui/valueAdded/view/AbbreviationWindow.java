/*
 * A popup anchored to the bottom of the screen that shows a fixed set of single-character tags as
 * tappable chips in a flow layout. The constructor inflates the layout, binds its views through
 * ButterKnife, wires the cancel button to dismiss, hides the confirm button and builds one chip
 * per tag. Tapping a chip passes the chip's text to the registered OnItemClickListener, if there
 * is one, and then closes the popup.
 */
package com.lantavan.calldragon.ui.valueAdded.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.utils.UiUtils;
import com.zhy.view.flowlayout.FlowLayout;

public class AbbreviationWindow extends PopupWindow{
    @BindView(R.id.dialog_tv_cancel)
    TextView dialogTvCancel;
    @BindView(R.id.dialog_tv_confirm)
    TextView dialogTvConfirm;
    @BindView(R.id.dialog_flow_layout)
    FlowLayout dialogFlowLayout;
    private Context context;

    /**
     * Chips are added in this array's order, so reordering it reorders the grid; the last entry
     * gets the extra bottom margin in setTagViews.
     */
    private  String[]  tags = new String[]{
            "京", "津", "沪", "渝", "冀", "豫", "云", "辽", "黑", "湘", "皖", "鲁", "新", "苏", "浙", "赣", "鄂", "桂", "甘", "晋", "蒙", "陕", "吉", "闽", "贵", "粤", "青", "藏", "川", "宁", "琼"
    };
    public AbbreviationWindow(Context context){
        super();
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_abbreviation, null);
        // Binding must happen before the cancel and confirm views or dialogFlowLayout are used
        // below, since those fields are null until ButterKnife fills them.
        ButterKnife.bind(this,view);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(false);
        setOutsideTouchable(true);
        dialogTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    dismiss();
                }
            }
        });
        // A choice is made by tapping a chip, which dismisses the popup itself, so there is
        // nothing to confirm.
        dialogTvConfirm.setVisibility(View.GONE);
        // Runs last because it needs both context and dialogFlowLayout, which are set above.
        setTagViews();

    }

    /**
     * The popup is full width and sits at the bottom of the window that holds parent, with no
     * offset.
     */
    public void show(View parent){
        showAtLocation(parent,Gravity.BOTTOM,0,0);
    }
    private   void setTagViews(){
         int size = tags.length;
         for (int i = 0;i<size;i++){
               String tag = tags[i];
             // Declared final so the click listener below can read this chip's own text.
             final TextView tagView = new TextView(context);
             tagView.setTextColor(context.getResources().getColor(R.color.black_2e2e2e));
             tagView.setText(tag);
             tagView.setTextSize(16);
             tagView.setGravity(Gravity.CENTER);
             tagView.setBackgroundResource(R.drawable.btn_follow_bg);
             tagView.setPadding(UiUtils.dp2px(context,8),UiUtils.dp2px(context,5),UiUtils.dp2px(context,8),UiUtils.dp2px(context,5));
             ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
             lp.rightMargin = UiUtils.dp2px(context,10);
             // Only the final chip gets the 30dp bottom margin, which leaves space under the last
             // row of the flow layout.
             if (i == size -1){
                 lp.bottomMargin = UiUtils.dp2px(context,30);
             }

             lp.topMargin = UiUtils.dp2px(context,10);
             dialogFlowLayout.addView(tagView,lp);
             tagView.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     // The listener is optional; the popup is dismissed after every tap whether or
                     // not a listener is set.
                     if (mOnItemClickListener != null){
                         mOnItemClickListener.onItemClick(tagView.getText().toString());
                     }
                     dismiss();
                 }
             });
         }
    }

    public interface OnItemClickListener{
        void onItemClick(String item);
    }
    /**
     * Null until setOnItemClickListener is called; it can be replaced at any time, and the current
     * value is read on each tap.
     */
    private  OnItemClickListener mOnItemClickListener ;
    public void setOnItemClickListener(OnItemClickListener l){
        mOnItemClickListener = l;
    }
}

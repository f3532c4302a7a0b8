package com.lantavan.calldragon.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lantavan.calldragon.R;

import java.util.List;

/**
 * Popup for the bottom of an activity's window: one row per option and a cancel row under them.
 * While it shows, setBackgroundAlpha dims the activity; closing the popup undims it.
 */
public class ButtomPopupWindow extends PopupWindow {

    private final Activity mActivity;
    private final ListView mListView;

    /** context must be an Activity; options are shown as they are. */
    public ButtomPopupWindow(Context context, List<String> options) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_buttom, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mActivity = (Activity) context;
        mListView = getContentView().findViewById(R.id.lv_popup_options);
        mListView.setAdapter(new ArrayAdapter<>(context, R.layout.item_popup_option, options));
        getContentView().findViewById(R.id.tv_popup_cancel).setOnClickListener(v -> dismiss());
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setOnDismissListener(() -> setBackgroundAlpha(1f));
    }

    public void setOnItemClick(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }

    /** Sets the alpha of the activity's window: 1 is not dimmed, 0 is invisible. */
    public void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
        params.alpha = alpha;
        mActivity.getWindow().setAttributes(params);
    }
}

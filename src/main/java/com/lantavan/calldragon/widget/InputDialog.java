/*
 * Shows a full-screen, bottom-anchored transparent dialog with one text field, a send button and a
 * row of tool icons, and hands the typed text to an OnSendListener. The constructor inflates the
 * layout, finds each child view, starts with sending disabled and then installs the listeners.
 * When the dialog is shown, it focuses the field and toggles the soft keyboard. A text watcher
 * keeps send enabled only while the trimmed text is non-empty. Send, the hide icon and taps on the
 * bare content view all hide the keyboard and dismiss, but only send delivers the text.
 */
package com.lantavan.calldragon.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.utils.UiUtils;
import com.zhy.autolayout.AutoRelativeLayout;

public class InputDialog extends Dialog {

    private View contentView;
    private EditText editText;
    private SuperTextView tvSend;
    private Context mContext;
    private ImageView imgAddEmoji;
    private ImageView imgAddPhoto;
    private ImageView imgAddVideo;
    private ImageView imgAddGoods;
    private ImageView imgHideKeyboard;
    private AutoRelativeLayout layoutAddItem;
    private InputMethodManager imm;
    private OnSendListener mOnSendListener;

    public InputDialog(Context context) {
        super(context, R.style.transparentDialogStyle);
        // The input method manager comes from UiUtils.getContext(), not from the dialog's context,
        // and every keyboard hide and toggle in this class goes through it.
        imm = (InputMethodManager) UiUtils.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        mContext = context;
        contentView = LayoutInflater.from(mContext).inflate(R.layout.view_input_popup_window, null);
        editText = (EditText) contentView.findViewById(R.id.edit_text);
        tvSend = (SuperTextView) contentView.findViewById(R.id.tv_send);
        imgAddEmoji = (ImageView) contentView.findViewById(R.id.img_add_emoji);
        imgAddGoods = (ImageView) contentView.findViewById(R.id.img_add_goods);
        imgAddPhoto = (ImageView) contentView.findViewById(R.id.img_add_photo);
        imgAddVideo = (ImageView) contentView.findViewById(R.id.img_add_video);
        imgHideKeyboard = (ImageView) contentView.findViewById(R.id.img_hide_keyboard);
        layoutAddItem = (AutoRelativeLayout) contentView.findViewById(R.id.layout_add_item);
        // Send starts disabled. After this, only the text watcher in initListener changes it,
        // based on the field's current text.
        enableSend(false);
        setContentView(contentView);
        // Transparent, so only the inflated layout is drawn and not the dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The attributes object that getWindow() returns is edited in place. The window is made
        // full width and height, with bottom gravity.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        initListener();
    }

    /**
     * Sets the enabled state and the look together. True gives a blue fill with white text, and
     * false gives a light gray fill with dark gray text. It is called from the constructor and
     * after every text change.
     */
    public void enableSend(boolean isEnable) {
        tvSend.setEnabled(isEnable);
        if (isEnable) {
            tvSend.setSolid(UiUtils.getColor(mContext, R.color.blue_3399ff));
            tvSend.setTextColor(UiUtils.getColor(mContext, R.color.white));
        } else {
            tvSend.setSolid(UiUtils.getColor(mContext, R.color.gray_d3d3d3));
            tvSend.setTextColor(UiUtils.getColor(mContext, R.color.gray_666666));

        }
    }

    public void showToolLayout() {
        layoutAddItem.setVisibility(View.VISIBLE);
    }

    public void hideToolLayout() {
        // GONE removes the tool row from layout. The hide-keyboard listener calls this before
        // dismissing, so the row is hidden again on the next show until showToolLayout is called.
        layoutAddItem.setVisibility(View.GONE);
    }

    public void setOnAddPhotoListener(View.OnClickListener onAddPhotoClickListener) {
        imgAddPhoto.setOnClickListener(onAddPhotoClickListener);
    }

    public void setOnAddVideoListener(View.OnClickListener onAddVideoClickListener) {
        imgAddVideo.setOnClickListener(onAddVideoClickListener);
    }

    /**
     * Runs once, at the end of the constructor, because each listener reads view fields assigned
     * by the findViewById calls above.
     */
    private void initListener() {
        View.OnClickListener hideKeyboardListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden while the field is still attached, since dismissing
                // afterwards removes the window that the token belongs to.
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                hideToolLayout();
                dismiss();
            }
        };
        imgHideKeyboard.setOnClickListener(hideKeyboardListener);
        // The same listener is on the root view, so a tap on any area of the layout that no child
        // consumes closes the dialog as well.
        contentView.setOnClickListener(hideKeyboardListener);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Focus goes to the field before the toggle, so the keyboard that appears edits
                // this field.
                editText.requestFocus();
                toggleKeyboard();
            }
        });
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard for the field. If it was already hidden, this call leaves it
                // hidden.
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                // The dialog is dismissed first, and the listener then reads the field's text
                // before it is cleared. The field is cleared only when a listener is set; with
                // none, the typed text stays for the next show.
                dismiss();
                if (mOnSendListener != null) {
                    mOnSendListener.onSend(editText.getText().toString());
                    editText.setText("");
                }
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only input such as "   " trims to length 0, so send stays disabled.
                // Any visible character enables it.
                enableSend(editText.getText().toString().trim().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public void toggleKeyboard() {
        // toggleSoftInput flips the keyboard: it shows it when hidden and hides it when shown,
        // unless it was forced. Calling this while the keyboard is already up therefore hides it.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void setOnSendListener(OnSendListener onSendListener) {
        // Replaces any earlier listener. Passing null stops delivery and also stops the field from
        // being cleared on send.
        mOnSendListener = onSendListener;
    }

    public interface OnSendListener {
        void onSend(String text);
    }
}

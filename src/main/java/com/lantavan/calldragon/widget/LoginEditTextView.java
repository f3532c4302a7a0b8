/*
 * Wraps an inflated login field: an edit text between optional left and right images, plus a
 * rounded head image reached only through getHeadView. The constructor reads the text colour, hint
 * colour, hint, image resources and a password flag from attributes, hides each side image whose
 * resource is 0, and applies the input type. The is_passwrod flag drives setEditTextType, which
 * switches between masked and plain text; setChangeType and setPwdType change the flag and reapply
 * it. The other methods pass listeners, text, hint, input type and length limits straight to the
 * inner field.
 */
package com.lantavan.calldragon.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.widget.roundedimageview.RoundedImageView;
import com.zhy.autolayout.AutoRelativeLayout;

public class LoginEditTextView extends AutoRelativeLayout {

    private View root;
    private ImageView mLeftImage;
    private EditText mEditText;

    private RoundedImageView icon_head;

    private ImageView mRightImage;
    /**
     * Resource ids read from attributes; 0 means the attribute was not given.
     */
    private int rightRes;
    private int eyeRes;
    /**
     * Current masking state. setEditTextType reads it to choose the input type.
     */
    private boolean is_passwrod;

    public LoginEditTextView(Context context) {
        this(context, null);
    }

    public LoginEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The views must exist before the attribute values below are applied to them. With null
        // attrs, only the defaults apply: dark text, gray hint, no images and no masking.
        initViews();
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LoginEditTextView);
        int color = ta.getColor(R.styleable.LoginEditTextView_let_textColor, getContext().getResources().getColor(android.R.color.background_dark));
        int hnitColor = ta.getColor(R.styleable.LoginEditTextView_let_hintColor, getContext().getResources().getColor(android.R.color.darker_gray));
        int leftRes = ta.getResourceId(R.styleable.LoginEditTextView_let_leftImage, 0);
        String hint = ta.getString(R.styleable.LoginEditTextView_let_hint);
        rightRes = ta.getResourceId(R.styleable.LoginEditTextView_let_rightImage, 0);

        eyeRes = ta.getResourceId(R.styleable.LoginEditTextView_let_eyeImage, 0);
        is_passwrod = ta.getBoolean(R.styleable.LoginEditTextView_let_isPassword, false);
        ta.recycle();

        if (leftRes != 0) {
            mLeftImage.setVisibility(View.VISIBLE);
            mLeftImage.setImageResource(leftRes);
        } else {
            mLeftImage.setVisibility(View.GONE);
        }
        if (rightRes != 0) {
            mRightImage.setVisibility(View.VISIBLE);
            mRightImage.setImageResource(rightRes);
        } else {
            mRightImage.setVisibility(View.GONE);
        }
        mEditText.setTextColor(color);
        mEditText.setHintTextColor(hnitColor);
        mEditText.setHint(hint);
        // Applies the password flag read above and moves the cursor to the end of any text.
        setEditTextType();
    }

    /**
     * 切换密码显示
     */
    public void setChangeType() {
        // Example: a masked field becomes plain text, and a second call masks it again.
        is_passwrod = !is_passwrod;
        setEditTextType();
    }

    public void setPwdType(boolean is_passwrod) {
        this.is_passwrod = is_passwrod;
        setEditTextType();
    }

    public boolean getPassWordCanRed() {
        return is_passwrod;
    }

    public void setEditTextType() {
        // Password mode combines TYPE_CLASS_TEXT with the password variation. Otherwise the field
        // is plain text, without any flags set earlier through setInputType.
        if (is_passwrod) {
            mEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        } else {
            mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        // Changing the input type can move the cursor, so it is put back after the last character.
        // For example, with "abc" the selection becomes index 3.
        mEditText.setSelection(mEditText.getText().length());
    }

    public void setLeftImageClickListener(OnClickListener listener) {
        // A null listener is ignored, so this cannot remove a listener that is already set.
        if (listener != null) {
            mLeftImage.setOnClickListener(listener);
        }
    }

    /**
     * 设置点击事件
     */
    public void setRightImageClickListener(OnClickListener listener) {
        if (listener != null) {
            mRightImage.setOnClickListener(listener);
        }
    }

    public void addTextChangedListener(TextWatcher watcher) {
        if (watcher == null) {
            return;
        }
        mEditText.addTextChangedListener(watcher);
    }

    public String getText() {
        // Trimmed, so "  abc " returns "abc", while the field itself still holds the spaces.
        return mEditText.getText().toString().trim();
    }

    public ImageView getHeadView() {
        return icon_head;
    }

    public View getLeftView() {
        return mLeftImage;
    }

    public View getRightView() {
        return mRightImage;
    }

    public EditText getEditextText() {
        return mEditText;
    }

    public void setLeftImage(int res) {
        mLeftImage.setImageResource(res);
    }

    public void setRightImage(int res) {
        mRightImage.setImageResource(res);
    }

    private void initViews() {
        // Inflating with this view as root attaches the layout and returns this view, so root and
        // this find the same children.
        root = LayoutInflater.from(getContext()).inflate(R.layout.view_login_edittext, this);
        mEditText = (EditText) root.findViewById(R.id.et_edittext);
        mLeftImage = (ImageView) root.findViewById(R.id.icon_left);
        mRightImage = (ImageView) root.findViewById(R.id.icon_right);
        icon_head = (RoundedImageView) root.findViewById(R.id.icon_head);
    }

    public void setFocusChangeListener(OnFocusChangeListener listener) {
        if (listener == null) {
            return;
        }
        mEditText.setOnFocusChangeListener(listener);
    }

    public void setText(CharSequence charSequence) {
        mEditText.setText(charSequence);
    }

    public void setInputType(int type) {
        // This bypasses is_passwrod. The next setChangeType, setPwdType or setEditTextType call
        // replaces the type set here.
        mEditText.setInputType(type);
    }

    public void setMaxLeght(int lenght) {
        // Replaces every existing input filter with a single length filter. With 11, typing or
        // pasting past 11 characters is cut off at 11.
        InputFilter[] filters = {new InputFilter.LengthFilter(lenght)};
        mEditText.setFilters(filters);
    }

    public void setHintText(String hint) {
        mEditText.setHint(hint);
    }

}

/*
 * A form row with a label, an editable field and a clear icon, whose child views are looked up by
 * id once the XML layout has been inflated. The clear icon is shown only while the field has focus
 * and holds text. Both focus changes and every text edit re-check this, and tapping the icon
 * empties the field. The public setters forward straight to the label or the field, so they only
 * work after onFinishInflate has set the child references.
 */
package com.lantavan.calldragon.ui.point.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantavan.calldragon.R;
import com.zhy.autolayout.AutoLinearLayout;

public class EditAddressItemView extends AutoLinearLayout {

    TextView mTvLeft;
    EditText mEtRight;
    ImageView mIvClear;

    public EditAddressItemView(Context context) {
        super(context);
    }

    public EditAddressItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditAddressItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children declared in XML exist only after inflation, so they are looked up here and not
        // in the constructors. If an id is missing from the inflated layout, the field stays null
        // and later calls throw.
        mTvLeft = findViewById(R.id.tv_left);
        mEtRight = findViewById(R.id.et_right);
        mIvClear = findViewById(R.id.iv_clear);

        mEtRight.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (v == mEtRight) {
                    if (hasFocus) {
                        // Gaining focus on an empty field keeps the icon hidden. For example,
                        // focusing a blank row shows nothing until the first character is typed
                        // and onTextChanged runs.
                        if (mEtRight.length() > 0) {
                            mIvClear.setVisibility(View.VISIBLE);
                        } else {
                            mIvClear.setVisibility(View.GONE);
                        }
                    } else {
                        mIvClear.setVisibility(View.GONE);
                    }
                } else {
                    mIvClear.setVisibility(View.GONE);
                }
            }
        });

        mEtRight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This also runs for programmatic setText, including setRightText and the clear
                // click. Clearing leaves a length of 0, so the icon hides itself.
                if (mEtRight.length() > 0 && mEtRight.isFocused()) {
                    mIvClear.setVisibility(View.VISIBLE);
                } else {
                    mIvClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mIvClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clear goes through setText so that the watcher above both empties the field
                // and hides the icon.
                mEtRight.setText("");
            }
        });
    }

    public void setLeftText(String text) {
        mTvLeft.setText(text);
    }

    public void setRightHint(String text) {
        mEtRight.setHint(text);
    }

    public void setRightText(String text) {
        mEtRight.setText(text);
    }

    public String getRightText() {
        return mEtRight.getText().toString();
    }

    public void setInputType(int type) {
        mEtRight.setInputType(type);
    }

    /**
     * setFilters replaces every filter the field had with this single length filter. With
     * maxLength 6, a seventh typed character is dropped.
     */
    public void setRightMaxLength(int maxLength) {
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(maxLength);
        mEtRight.setFilters(filters);
    }



}

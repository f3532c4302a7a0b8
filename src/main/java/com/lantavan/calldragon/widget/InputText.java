/*
 * Builds one input row from XML attributes. Each init method reads its own attributes from a
 * shared TypedArray and applies them to one inflated child, and image slots with no drawable are
 * hidden. The row watches its own edit field for focus and text changes: it recolours the
 * underline and shows the clear button only while the field is focused, non-empty and the
 * underline is enabled. Clicks on the left image, middle label, edit field and right image are
 * forwarded to an optional Listener whose methods do nothing by default.
 */
package com.lantavan.calldragon.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantavan.calldragon.R;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * Input row made of a left image, left label, middle label, an edit field, a clear button and a
 * right image. It is configured from the InputText attributes.
 */
public class InputText extends FrameLayout implements View.OnFocusChangeListener, TextWatcher {

    /**
     * Values accepted by the input-type attribute. getInPutType maps them to InputType
     * flags.
     */
    private static final int TEXT = 0;
    private static final int NUMBER = 1;
    private static final int NUMBER_SIGNED = 2;
    private static final int PASSWORD = 3;
    private Context mContext;
    private Resources mResources;
    /**
     * Underline colours for the focused and unfocused states. They are set once in the constructor
     * and applied by onFocusChange.
     */
    private int editLineColorFocused;
    private int editLineColorUnfocused;

    private boolean showDivideLine;
    /**
     * Read in the constructor before initLine uses it. It also gates the clear button in
     * onFocusChange and onTextChanged, so with it false the clear button never appears.
     */
    private boolean showUnderLine;

    private TextView tvLeft;
    private TextView tvMid;
    private View editUnderLine;
    private View dividerLineView;
    private ImageView imgLeft;
    private ImageView imgRight;
    private ImageView imgClear;
    private EditText etRight;
    private Listener mListener;

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * A class with empty bodies rather than an interface, so a caller overrides only the callbacks
     * it needs. While no listener is set, the four clicks are ignored.
     */
    public static class Listener {
        public void onLeftImageClick(View view) {
        }

        public void onMidClick(View view) {
        }

        public void onRightTextClick(View view) {
        }

        public void onRightImageClick(View view) {
        }
    }

    /**
     * Both shorter constructors chain into the three-argument one, so all setup happens there,
     * with null attrs and a zero style when the view is created in code.
     */
    public InputText(Context context) {
        this(context, null);
    }

    public InputText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mResources = mContext.getResources();
        // attachToRoot is true, so the layout's views become children of this FrameLayout and the
        // findViewById calls below find them.
        LayoutInflater.from(mContext).inflate(R.layout.view_input_text, this, true);
        tvLeft = (TextView) findViewById(R.id.tv_left);
        tvMid = (TextView) findViewById(R.id.tv_mid);
        imgLeft = (ImageView) findViewById(R.id.img_left);
        etRight = (EditText) findViewById(R.id.et_right);
        imgClear = (ImageView) findViewById(R.id.img_clear);
        imgRight = (ImageView) findViewById(R.id.img_right);
        editUnderLine = findViewById(R.id.line_view);
        dividerLineView = findViewById(R.id.divider_line_view);
        // Resources.obtainAttributes applies no theme or default style. Only values written on the
        // element count.
        TypedArray typedArray = attrs == null
                ? mContext.obtainStyledAttributes(attrs, R.styleable.InputText)
                : mResources.obtainAttributes(attrs, R.styleable.InputText);
        // Missing attributes fall back to colour resources. The colour defaults apply only when
        // the attribute is absent from the array.
        editLineColorFocused = typedArray.getColor(R.styleable.InputText_it_lineColorFocused, mResources.getColor(R.color.red_f86343));
        editLineColorUnfocused = typedArray.getColor(R.styleable.InputText_it_lineColorUnfocused, mResources.getColor(R.color.divider));
        showDivideLine = typedArray.getBoolean(R.styleable.InputText_it_showLine, false);
        showUnderLine = typedArray.getBoolean(R.styleable.InputText_it_showLine, true);
        // Order matters: initLine reads the flags set just above, the listeners go on after the
        // views are configured, and recycle must come last because every init method reads
        // typedArray.
        initLeftImage(typedArray);
        initMidText(typedArray);
        initLeftText(typedArray);
        initRightText(typedArray);
        initImgClear(typedArray);
        initRightImage(typedArray);
        initLine(typedArray);
        initListener();
        typedArray.recycle();
    }

    private void initListener() {
        etRight.addTextChangedListener(this);
        etRight.setOnFocusChangeListener(this);
        imgClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text runs onTextChanged, and because the length is now 0, that
                // hides the clear button again.
                etRight.setText("");
            }
        });
        imgLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onLeftImageClick(v);
                }
            }
        });
        tvMid.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onMidClick(v);
                }
            }
        });
        // The forwarded click is added on top of the field's normal focus and editing, so a tap
        // both edits and notifies the listener.
        etRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onRightTextClick(v);
                }
            }
        });
        imgRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onRightImageClick(v);
                }
            }
        });
    }

    private void initLine(TypedArray typedArray) {
        // The divider colour is applied whether or not the divider is visible, so the line has its
        // colour if its visibility is changed later.
        int dividerLineColor = typedArray.getColor(R.styleable.InputText_it_dividerLineColor, mResources.getColor(R.color.divider));
        if (showUnderLine) {
            editUnderLine.setVisibility(VISIBLE);
        } else {
            editUnderLine.setVisibility(GONE);
        }
        if (showDivideLine) {
            dividerLineView.setVisibility(VISIBLE);
        } else {
            dividerLineView.setVisibility(GONE);
        }
        dividerLineView.setBackgroundColor(dividerLineColor);
    }

    private void initRightImage(TypedArray typedArray) {
        Drawable imgRightDrawable = typedArray.getDrawable(R.styleable.InputText_it_rightImage);
        // With no drawable, the image is hidden and its margin attribute is never read. The margin
        // only matters when an image is set.
        if (imgRightDrawable == null) {
            imgRight.setVisibility(GONE);
        } else {
            int marginLeft = (int) typedArray.getDimension(R.styleable.InputText_it_rightImageMarginLeft, 0);
            imgRight.setImageDrawable(imgRightDrawable);
            // The existing layout params are changed in place, without a new setLayoutParams call.
            // This runs in the constructor, so the margin is in place for the first layout pass.
            ViewGroup.MarginLayoutParams imgLayoutParams = (ViewGroup.MarginLayoutParams) imgRight.getLayoutParams();
            imgLayoutParams.leftMargin = marginLeft;
        }
    }

    private void initImgClear(TypedArray typedArray) {
        Drawable imgClearDrawable = typedArray.getDrawable(R.styleable.InputText_it_clearImage);
        if (imgClearDrawable == null) {
            // The drawable only sets the clear button's initial visibility and image. The focus
            // and text handlers set its visibility afterwards.
            imgClear.setVisibility(GONE);
        } else {
            imgClear.setImageDrawable(imgClearDrawable);
        }
    }

    private void initRightText(TypedArray typedArray) {
        String rightText = typedArray.getString(R.styleable.InputText_it_rightText);
        int rightTextColor = typedArray.getColor(R.styleable.InputText_it_rightTextColor, mResources.getColor(R.color.black_151515));
        // The default size comes from AutoUtils scaling a design value of 28, which gives pixels.
        // The attribute's getDimension also gives pixels, so both are applied with COMPLEX_UNIT_PX
        // below.
        float rightTextSize = typedArray.getDimension(R.styleable.InputText_it_rightTextSize, AutoUtils.getPercentHeightSize(28));
        String rightHint = typedArray.getString(R.styleable.InputText_it_rightHint);
        int rightHintColor = typedArray.getColor(R.styleable.InputText_it_rightHintColor, mResources.getColor(R.color.gray_757575));
        // With no attribute set, the field allows a single line and uses plain text input, since
        // TEXT maps to TYPE_CLASS_TEXT.
        int rightMaxLine = typedArray.getInt(R.styleable.InputText_it_rightMaxLines, 1);
        int rightInputType = typedArray.getInt(R.styleable.InputText_it_rightInputType, TEXT);
        etRight.setText(rightText);
        etRight.setTextColor(rightTextColor);
        etRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
        etRight.setHint(rightHint);
        etRight.setHintTextColor(rightHintColor);
        etRight.setMaxLines(rightMaxLine);
        etRight.setInputType(getInPutType(rightInputType));
    }

    /**
     * Maps the attribute value to InputType flags. For example, 2 gives TYPE_CLASS_NUMBER |
     * TYPE_NUMBER_FLAG_SIGNED, which allows a leading minus, and 3 gives masked text. Any value
     * outside 1 to 3, including TEXT, falls to plain text.
     */
    private int getInPutType(int rightInputType) {
        switch (rightInputType) {
            case NUMBER:
                return InputType.TYPE_CLASS_NUMBER;
            case NUMBER_SIGNED:
                return InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_CLASS_NUMBER;
            case PASSWORD:
                return InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT;
            default:
                return InputType.TYPE_CLASS_TEXT;
        }
    }

    private void initMidText(TypedArray typedArray) {
        String midText = typedArray.getString(R.styleable.InputText_it_midText);
        int midTextColor = typedArray.getColor(R.styleable.InputText_it_midTextColor, mResources.getColor(R.color.black_151515));
        float midTextSize = typedArray.getDimension(R.styleable.InputText_it_midTextSize, AutoUtils.getPercentHeightSize(28));
        Drawable midDrawable = typedArray.getDrawable(R.styleable.InputText_it_midDrawable);
        // The padding is truncated to whole pixels. It is only visible when midDrawable is not
        // null.
        int midDrawablePadding = (int) typedArray.getDimension(R.styleable.InputText_it_midDrawablePadding, 0);
        tvMid.setText(midText);
        tvMid.setTextColor(midTextColor);
        tvMid.setTextSize(TypedValue.COMPLEX_UNIT_PX, midTextSize);
        // The drawable goes in the right compound slot, drawn at its intrinsic size. A null
        // drawable leaves the label without an image.
        tvMid.setCompoundDrawablesWithIntrinsicBounds(null, null, midDrawable, null);
        tvMid.setCompoundDrawablePadding(midDrawablePadding);
    }

    private void initLeftText(TypedArray typedArray) {
        String leftText = typedArray.getString(R.styleable.InputText_it_leftText);
        int leftTextColor = typedArray.getColor(R.styleable.InputText_it_leftTextColor, mResources.getColor(R.color.black_151515));
        float leftTextSize = typedArray.getDimension(R.styleable.InputText_it_leftTextSize, AutoUtils.getPercentHeightSize(28));
        tvLeft.setText(leftText);
        tvLeft.setTextColor(leftTextColor);
        tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize);
    }

    private void initLeftImage(TypedArray typedArray) {
        Drawable imgLeftDrawable = typedArray.getDrawable(R.styleable.InputText_it_leftImage);
        if (imgLeftDrawable == null) {
            imgLeft.setVisibility(GONE);
        } else {
            int marginRight = (int) typedArray.getDimension(R.styleable.InputText_it_leftImageMarginRight, 0);
            imgLeft.setImageDrawable(imgLeftDrawable);
            ViewGroup.MarginLayoutParams imgLeftLayoutParams = (ViewGroup.MarginLayoutParams) imgLeft.getLayoutParams();
            imgLeftLayoutParams.rightMargin = marginRight;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Example: when the field gains focus holding "abc" with the underline on, the underline
        // takes the focused colour and clear shows. When the field is focused but empty, clear
        // keeps its current state. Losing focus, or having the underline off, always gives the
        // unfocused colour and hides clear.
        if (hasFocus && v == etRight && showUnderLine) {
            editUnderLine.setBackgroundColor(editLineColorFocused);
            if (etRight.length() > 0) {
                imgClear.setVisibility(VISIBLE);
            }
        } else {
            editUnderLine.setBackgroundColor(editLineColorUnfocused);
            imgClear.setVisibility(GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This keeps the clear button in step while typing. Deleting down to an empty field hides
        // it, and setText calls made while the field is unfocused also leave it hidden.
        if (etRight.hasFocus() && etRight.length() > 0 && showUnderLine) {
            imgClear.setVisibility(VISIBLE);
        } else {
            imgClear.setVisibility(GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void setRightText(String text) {
        etRight.setText(text);
    }

    public void setRightHint(String hint) {
        etRight.setHint(hint);
    }

    public String getRightText() {
        // Returns the raw text, untrimmed, so leading and trailing spaces are kept.
        return etRight.getText().toString();
    }
}

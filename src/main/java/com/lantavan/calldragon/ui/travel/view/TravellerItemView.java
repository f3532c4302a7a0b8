/*
 * A form row for one traveller's name, phone, ID card number and email. The four fields are found
 * by id after inflation. Each getter returns the field's current text as a String, with no
 * trimming or validation.
 */
package com.lantavan.calldragon.ui.travel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.lantavan.calldragon.R;
import com.zhy.autolayout.AutoLinearLayout;

public class TravellerItemView extends AutoLinearLayout{

    private EditText mEtName;
    private EditText mEtPhone;
    private EditText mEtIdCardNum;
    private EditText mEtEmail;

    public TravellerItemView(Context context) {
        super(context);
    }

    public TravellerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TravellerItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // These lookups run only after inflation, so the getters work only on an instance inflated
        // from a layout that contains all four ids.
        mEtName = (EditText) findViewById(R.id.et_name);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtIdCardNum = (EditText) findViewById(R.id.et_id_card_num);
        mEtEmail = (EditText) findViewById(R.id.et_email);
    }

    public String getName(){
        return mEtName.getText().toString();
    }

    public String getPhone(){
        return mEtPhone.getText().toString();
    }

    public String getIdCardNO(){
        return mEtIdCardNum.getText().toString();
    }

    public String getEmail(){
        return mEtEmail.getText().toString();
    }
}

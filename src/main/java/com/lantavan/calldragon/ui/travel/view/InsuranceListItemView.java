/*
 * One selectable insurance option, inflated from its own layout in the constructor, with its views
 * bound by ButterKnife. setData shows a PremiumBean's name and price and keeps the bean for the
 * detail dialog. That dialog opens from the detail text, shows name, type and description, and
 * closes on its OK button. Tapping the select icon toggles selection, clears every sibling
 * InsuranceListItemView in the same parent, then notifies the listener, so at most one sibling
 * stays selected. The selection state lives in the icon view's selected flag.
 */
package com.lantavan.calldragon.ui.travel.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.model.response.TravelProductDetail;
import com.zhy.autolayout.AutoFrameLayout;

public class InsuranceListItemView extends AutoFrameLayout{
    @BindView(R.id.tv_insurance_name)
    TextView tvInsuranceName;
    @BindView(R.id.tv_insurance_detail)
    TextView tvInsuranceDetail;
    @BindView(R.id.tv_insurance_price)
    TextView tvInsurancePrice;
    @BindView(R.id.iv_select_insurance)
    ImageView ivSelectInsurance;

    private TravelProductDetail.PremiumBean mData;
    private OnItemSelectedChangedListener mOnItemSelectedChangedListener;

    public InsuranceListItemView(Context context) {
        super(context);
        // attachToRoot true places the item layout inside this frame, so binding against this
        // finds the child views.
        LayoutInflater.from(context).inflate(R.layout.item_travel_insurance, this, true);
        ButterKnife.bind(this);

        tvInsuranceDetail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showInsuranceDetailDialog();
            }
        });

        ivSelectInsurance.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current state is read before setInsuranceSelected clears all siblings, this
                // view included.
                setInsuranceSelected(!isInsuranceSelected());
                if (mOnItemSelectedChangedListener != null){
                    mOnItemSelectedChangedListener.onItemSelectedChanged();
                }
            }
        });
    }

    public TravelProductDetail.PremiumBean getData(){
        return mData;
    }

    public void setData(TravelProductDetail.PremiumBean data){
        // Null data is ignored, leaving the previous bean and its text in place.
        if (data == null){
            return;
        }
        this.mData = data;
        tvInsuranceName.setText(data.getName());
        tvInsurancePrice.setText(data.getPrice() + "元/人");
    }

    private void showInsuranceDetailDialog(){
        // Without data there is nothing to show, so the detail tap is ignored.
        if (mData == null){
            return;
        }

        final Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.view_travel_insurance_info);

        TextView tvInsuranceName = (TextView) dialog.findViewById(R.id.tv_insurance_name);
        TextView tvInsuranceType = (TextView) dialog.findViewById(R.id.tv_insurance_type);
        TextView tvInsuranceDescription = (TextView) dialog.findViewById(R.id.tv_insurance_description);
        TextView stvOk = (TextView) dialog.findViewById(R.id.stv_ok);

        tvInsuranceName.setText(mData.getName());
        tvInsuranceType.setText(mData.getType_name());
        tvInsuranceDescription.setText(mData.getDescription());
        stvOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public boolean isInsuranceSelected(){
        return ivSelectInsurance.isSelected();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        ivSelectInsurance.setSelected(selected);
    }

    /**
     * Clears every InsuranceListItemView in the parent, this one included, and skips other child
     * types. It then applies the requested state to this icon, giving a single choice among
     * siblings. Without a parent, only this icon changes.
     */
    public void setInsuranceSelected(boolean select){
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null){
            for (int i = 0; i < parent.getChildCount(); i++){
                View child = parent.getChildAt(i);
                if (child instanceof InsuranceListItemView){
                    // Goes through the overridden setSelected, so each sibling's icon flag is
                    // cleared too.
                    child.setSelected(false);
                }
            }
            ivSelectInsurance.setSelected(select);
        }else {
            ivSelectInsurance.setSelected(select);
        }
    }

    public void setOnItemSelectedChangedListener(OnItemSelectedChangedListener listener){
        this.mOnItemSelectedChangedListener = listener;
    }

    public interface OnItemSelectedChangedListener{
        void onItemSelectedChanged();
    }
}

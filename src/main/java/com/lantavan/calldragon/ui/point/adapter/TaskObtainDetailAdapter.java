/*
 * Binds one reward record per row: the task name, the creation time formatted by TimeUtil with
 * "yyyy-MM-dd HH：mm", and the points prefixed with "+".
 */
package com.lantavan.calldragon.ui.point.adapter;

import android.view.ViewGroup;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.model.response.TaskObtainDetail;
import com.lantavan.calldragon.utils.TimeUtil;
import com.lantavan.calldragon.widget.autolayout.AutoQuickAdapter;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

public class TaskObtainDetailAdapter extends AutoQuickAdapter<TaskObtainDetail,AutoViewHolder>{

    public TaskObtainDetailAdapter(){
        super(R.layout.item_task_obtain_detail);
    }

    @Override
    protected void convert(AutoViewHolder helper, TaskObtainDetail item) {

        // Only the first data row gets a 40-unit top margin. Others are reset to 0 because
        // recycled views keep margins from earlier binds.
        if(helper.getLayoutPosition()-getHeaderLayoutCount()==0){
            ((ViewGroup.MarginLayoutParams) helper.itemView.getLayoutParams()).topMargin = AutoUtils.getPercentHeightSize(40);
        }else{
            ((ViewGroup.MarginLayoutParams) helper.itemView.getLayoutParams()).topMargin = AutoUtils.getPercentHeightSize(0);
        }

        helper.setText(R.id.tv_name,item.getTask_name())
            .setText(R.id.tv_time,TimeUtil.timeStamp2Date(item.getCreate_time(),"yyyy-MM-dd HH：mm"))
            .setText(R.id.tv_integral,"+"+item.getPoint());
    }
}

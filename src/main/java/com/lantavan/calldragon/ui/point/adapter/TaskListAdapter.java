/*
 * Shows everyday tasks and special tasks in one list, each section opened by its own heading. The
 * boundary comes from setFirstSpecialItemPosition, which TaskActivity sets to the number of
 * everyday tasks before appending the special ones. convert picks the heading, the reward text and
 * the status button from each task's completed, progress and limit_rate. Tapping an unfinished
 * task's button calls onClickTask, which opens a screen based on the task's name. Most
 * destinations are gated by notLogin and recorded with MobclickAgent.
 */
package com.lantavan.calldragon.ui.point.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.event.MainSwitchEvent;
import com.lantavan.calldragon.model.response.TaskDetail;
import com.lantavan.calldragon.ui.article.PostAiyoArticleActivity;
import com.lantavan.calldragon.ui.article.PostArticleActivity;
import com.lantavan.calldragon.ui.circle.MyCircleActivity;
import com.lantavan.calldragon.ui.common.CommonWebViewActivity;
import com.lantavan.calldragon.ui.login.LoginActivity;
import com.lantavan.calldragon.ui.mine.PersonalInfoActivity;
import com.lantavan.calldragon.ui.mine.PublishActivity;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.utils.UserDataUtils;
import com.lantavan.calldragon.widget.SuperTextView;
import com.lantavan.calldragon.widget.autolayout.AutoQuickAdapter;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class TaskListAdapter extends AutoQuickAdapter<TaskDetail.ListBean, AutoViewHolder> {

    /**
     * -1 means no boundary has been set yet, so only index 0 gets a heading.
     */
    private int firstSpecialItemPosition = -1;   //第一个特殊任务项的位置

    public TaskListAdapter() {
        super(R.layout.item_task_list, new ArrayList<TaskDetail.ListBean>());
    }

    public void setFirstSpecialItemPosition(int firstSpecialItemPosition) {
        this.firstSpecialItemPosition = firstSpecialItemPosition;
    }

    public boolean isSpecialItem(int position) {
        // A boundary of 0 or -1 makes no row special. With a boundary of 3, positions 3 and 4 are
        // special and position 2 is not.
        return firstSpecialItemPosition > 0 && position >= firstSpecialItemPosition;
    }

    @Override
    protected void convert(AutoViewHolder helper, final TaskDetail.ListBean item) {
        int position = helper.getLayoutPosition() - getHeaderLayoutCount();
        // With 3 everyday and 2 special tasks, index 0 shows the "日常任务" heading and index 3 shows
        // "特殊任务". If the boundary is 0, index 0 matches both tests and gets the daily heading,
        // because position 0 is checked first.
        if (position == firstSpecialItemPosition || position == 0) {
            helper.getView(R.id.head_layout).setVisibility(View.VISIBLE);
            helper.getView(R.id.divider).setVisibility(View.VISIBLE);
            if (position == 0) {
                helper.setText(R.id.tv_task, "日常任务");
            } else {
                helper.setText(R.id.tv_task, "特殊任务");
            }
        } else {

            // Headings are hidden explicitly because recycled rows may still show one from an
            // earlier bind.
            helper.getView(R.id.head_layout).setVisibility(View.GONE);
            helper.getView(R.id.divider).setVisibility(View.GONE);
        }

        // The reward text puts points ("积分+") and experience ("经验+") on two lines, for example
        // "积分+5\n经验+10".
        helper.setText(R.id.tv_type, item.getTask_name())
                .setText(R.id.tv_description, item.getRemark())
                .setText(R.id.tv_integral_and_experience, "积分+" + item.getPoint() + "\n经验+" + item.getExpire())
        ;
        SuperTextView tvDo = helper.getView(R.id.tv_do);
        // 未完成
        if (!TextUtils.equals(item.getCompleted(), "1")) {
            // Without both progress and limit_rate, the button is yellow "未完成". Otherwise it is
            // blue and shows the count, such as "1/3".
            if (TextUtils.isEmpty(item.getProgress())
                    || TextUtils.isEmpty(item.getLimit_rate())) {
                tvDo.setSolid(UiUtils.getColor(mContext, R.color.yellow_ffbf00));
                tvDo.setText("未完成");


            } else {
                tvDo.setSolid(UiUtils.getColor(mContext, R.color.blue_4c8ee2));
                tvDo.setText(item.getProgress() + "/" + item.getLimit_rate());
            }

            tvDo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 根据任务name跳转
                    onClickTask(item);
                }
            });
        }
        // 已完成
        else {
            tvDo.setSolid(UiUtils.getColor(mContext, R.color.gray_d3d3d3));
            tvDo.setText("已完成");
            // Clearing the listener stops a recycled completed row from keeping a click handler
            // from an earlier unfinished task.
            tvDo.setOnClickListener(null);

        }
    }

    /**
     * 点击某个任务
     */
    private void onClickTask(TaskDetail.ListBean taskItem) {
        // Dispatch uses getName, while analytics events use getTask_name. Unknown names do
        // nothing. "open_app" only sends a logged-out user to login. "read" and "comment" post
        // MainSwitchEvent(0) and finish the host, which requires mContext to be an Activity.
        String taskName = taskItem.getName();
        if (TextUtils.equals(taskName, "open_app")) {
            // 打开应用
            notLogin();
        } else if (TextUtils.equals(taskName, "sign_point")) {
            // 签到
            if (notLogin())
                return;
            Intent intent = new Intent(mContext, CommonWebViewActivity.class);
            // getUser is read only after notLogin has returned false.
            intent.putExtra("url", UserDataUtils.getUser().getSign_url());
            mContext.startActivity(intent);
            MobclickAgent.onEvent(mContext, taskItem.getTask_name());
        } else if (TextUtils.equals(taskName, "luck_draw")) {
            // 抽奖
            if (notLogin())
                return;
            Intent intent = new Intent(mContext, CommonWebViewActivity.class);
            intent.putExtra("url", UserDataUtils.getUser().getLottery_url());
            mContext.startActivity(intent);
            MobclickAgent.onEvent(mContext, taskItem.getTask_name());

        } else if (TextUtils.equals(taskName, "publish_content")) {
            // 发布内容
            if (notLogin())
                return;
            Intent intent = new Intent(mContext, PostArticleActivity.class);
            mContext.startActivity(intent);
            MobclickAgent.onEvent(mContext, taskItem.getTask_name());

        } else if (TextUtils.equals(taskName, "publish_dynamic")) {
            // 发布动态
            if (notLogin())
                return;
            Intent intent = new Intent(mContext, PostAiyoArticleActivity.class);
            mContext.startActivity(intent);
            MobclickAgent.onEvent(mContext, taskItem.getTask_name());
        } else if (TextUtils.equals(taskName, "publish_video")) {
            // 发布视频
            if (notLogin())
                return;
            Intent intent = new Intent(mContext, PublishActivity.class);
            mContext.startActivity(intent);
            MobclickAgent.onEvent(mContext, taskItem.getTask_name());


        } else if (TextUtils.equals(taskName, "read")) {
            // 阅读文章
            EventBus.getDefault().post(new MainSwitchEvent(0));
            ((Activity) mContext).finish();
        } else if (TextUtils.equals(taskName, "comment")) {
            // 评论
            EventBus.getDefault().post(new MainSwitchEvent(0));
            ((Activity) mContext).finish();
        } else if (TextUtils.equals(taskName, "join_circle")) {
            // 加入圈子
            Intent intent = new Intent(mContext, MyCircleActivity.class);
            // join_circle is the only screen-opening branch without a login check, and it tells
            // MyCircleActivity it was opened from "discover".
            intent.putExtra("fromType", "discover");
            mContext.startActivity(intent);
            MobclickAgent.onEvent(mContext, taskItem.getTask_name());


        } else if (TextUtils.equals(taskName, "auth")) {
            // 认证
            if (notLogin())
                return;
            // With an empty auth URL, tapping does nothing. The analytics event here uses the
            // fixed label "认证" rather than the task name.
            if (!TextUtils.isEmpty(UserDataUtils.getUser().getAuth_url())) {
                Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                intent.putExtra("url", UserDataUtils.getUser().getAuth_url());
                intent.putExtra("isAuth", true);
                mContext.startActivity(intent);
                MobclickAgent.onEvent(mContext, "认证");
            }
        } else if (TextUtils.equals(taskName, "fill_info")) {
            // 完善资料
            if (notLogin()) return;
            Intent intent = new Intent(mContext, PersonalInfoActivity.class);
            mContext.startActivity(intent);
            MobclickAgent.onEvent(mContext, taskItem.getTask_name());

        }
    }

    /**
     * 判断是否登录，没登录跳转到登录界面
     */
    private boolean notLogin() {
        // Returns true after starting LoginActivity so the caller stops; returns false when logged
        // in.
        if (!UserDataUtils.isLogin()) {
            mContext.startActivity(new Intent(mContext, LoginActivity.class));
            return true;
        } else
            return false;

    }

}

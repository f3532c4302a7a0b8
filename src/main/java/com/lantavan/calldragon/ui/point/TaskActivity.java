/*
 * Shows the user's level, experience and task list, and reloads them from the server each time the
 * screen resumes. initView builds the list with a header for level and experience, then shows the
 * loading view. onResume calls getData, which posts to POINT_TASK and passes the result to
 * setupData. setupData fills the header, loads everyday tasks followed by special tasks, and tells
 * the adapter where the special section starts. The explanation dialog is built on its first tap,
 * reused afterwards, and dismissed in onDestroy if it is still showing.
 */
package com.lantavan.calldragon.ui.point;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.model.response.TaskDetail;
import com.lantavan.calldragon.ui.point.adapter.TaskListAdapter;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.SuperTextView;
import com.lantavan.calldragon.widget.TopBarView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class TaskActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    private View mHeaderView;
    private TextView mTvLevel;
    private TextView mTvExperience;
    private TextView mTvUpgradeExperience;
    private SuperTextView mStvHowToGetExperience;
    private TaskListAdapter mAdapter;

    /**
     * Built on the first tap of the how-to-get-experience view and kept for later taps; it is null
     * until then.
     */
    private Dialog mHowToGetExperienceDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        initView();
    }

    @Override
    protected void initTopBar(TopBarView topBarView) {
        super.initTopBar(topBarView);
        // The right-hand text in the top bar opens TaskObtainDetailActivity, the record of what
        // each task has earned.
        topBarView.setTitle("任务");
        topBarView.setRightText("获得明细");
        topBarView.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextActivity(TaskObtainDetailActivity.class);
            }
        });
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        mAdapter = new TaskListAdapter();
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .size(AutoUtils.getPercentHeightSize(2))
                .color(UiUtils.getColor(mContext, R.color.gray_f7f7f7))
                .build());

        // The header is inflated without a parent and handed to the adapter, so it scrolls as the
        // first row above the tasks.
        mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.view_task_list_head, null);
        mTvLevel = (TextView) mHeaderView.findViewById(R.id.tv_level);
        mTvExperience = (TextView) mHeaderView.findViewById(R.id.tv_experience);
        mTvUpgradeExperience = (TextView) mHeaderView.findViewById(R.id.tv_upgrade_experience);
        mStvHowToGetExperience = (SuperTextView) mHeaderView.findViewById(R.id.stv_how_to_get_experience);

        // setupData replaces this listener once task info arrives; until then, taps go to this
        // activity.
        mStvHowToGetExperience.setOnClickListener(this);

        mAdapter.setHeaderView(mHeaderView);

        // The loading view stays until the first request in getData finishes, because
        // hideLoadingView is called from onAfter.
        showLoadingView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume rather than onCreate refreshes task progress when the user returns
        // from a screen opened from the list.
        getData();
    }

    private void getData() {
        OkGo.post(Urls.POINT_TASK)
                .execute(new JsonCallback<TaskDetail>() {
                    @Override
                    public void onSuccess(TaskDetail taskDetail, Call call, Response response) {
                        setupData(taskDetail);
                    }

                    @Override
                    public void onAfter(TaskDetail taskDetail, Exception e) {
                        super.onAfter(taskDetail, e);
                        hideLoadingView();
                    }
                });
    }

    private void setupData(TaskDetail detail) {
        // A null body leaves the header and the list as they were.
        if (detail == null)
            return;

        final TaskDetail.InfoBean info = detail.getInfo();
        if (info != null) {
            mTvLevel.setText("Lv." + info.getLevel());
            mTvExperience.setText("当前经验值：" + info.getExperience());
            mTvUpgradeExperience.setText(info.getNext_level_msg());

            // A new listener is set on every refresh, but the dialog is built only once, so its
            // text keeps the expire rule from the info captured at the first tap.
            mStvHowToGetExperience.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mHowToGetExperienceDialog == null) {
                        mHowToGetExperienceDialog = new Dialog(mContext, R.style.dialog_transparent_bg);
                        mHowToGetExperienceDialog.setContentView(R.layout.view_custom_dialog);
                        Window window = mHowToGetExperienceDialog.getWindow();
                        if (window != null) {
                            window.getAttributes().gravity = Gravity.CENTER;
                            // Full-screen width and height let the transparent root layout cover
                            // the window, so a tap anywhere outside the content box reaches the
                            // root's dismiss listener.
                            window.getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
                            window.getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
                        }

                        TextView tvTitle = (TextView) mHowToGetExperienceDialog.findViewById(R.id.tv_title);
                        TextView tvContent = (TextView) mHowToGetExperienceDialog.findViewById(R.id.tv_content);
                        SuperTextView stvOK = (SuperTextView) mHowToGetExperienceDialog.findViewById(R.id.stv_ok);

                        tvTitle.setText("经验值获得");
                        tvContent.setText(info.getExpire_rule());
                        stvOK.setText("我知道了");

                        stvOK.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mHowToGetExperienceDialog.dismiss();
                            }
                        });

                        mHowToGetExperienceDialog.findViewById(R.id.root_layout).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mHowToGetExperienceDialog.dismiss();
                            }
                        });

                        // The empty handler consumes taps on the content box so they do not fall
                        // through to root_layout and close the dialog.
                        mHowToGetExperienceDialog.findViewById(R.id.content_layout).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //阻止点击
                            }
                        });
                    }

                    mHowToGetExperienceDialog.show();
                }
            });
        }

        List<TaskDetail.ListBean> everyday = detail.getEveryday();
        // setNewData replaces the previous list, so repeated refreshes do not stack duplicate
        // rows; special tasks are then appended after the everyday ones.
        mAdapter.setNewData(everyday);
        // The boundary equals the number of everyday tasks. For example, 4 everyday and 2 special
        // tasks give positions 0–3 and 4–5, with 4 as the first special. A null everyday list
        // gives 0.
        mAdapter.setFirstSpecialItemPosition(everyday == null ? 0 : everyday.size());
        mAdapter.addData(detail.getSpecial());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a showing dialog from outliving the activity's window.
        if (mHowToGetExperienceDialog != null && mHowToGetExperienceDialog.isShowing()) {
            mHowToGetExperienceDialog.dismiss();
        }
    }
}

/*
 * Lets the user write a reply to a comment and post it. onCreate reads the name, from_uid, type,
 * content, data and comment_id extras and puts the name into the input hint. It colors the top
 * bar's right-hand "发表" text dark when the input has text and gray when it is empty. Tapping that
 * text rejects blank input and sends every extra plus the trimmed reply to MESSAGE_REPLY. On
 * success it posts Event_Message_CommentReply, which makes CommentListActivity refresh, and then
 * closes.
 */
package com.lantavan.calldragon.ui.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.event.Event_Message_CommentReply;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.DialogCallback;
import com.lantavan.calldragon.utils.ToastUtil;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.TopBarView;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * @packName: com.lantavan.calldragon.ui.mine
 * @className: CommentReplyActivity
 * @description: 回复页面
 */

public class CommentReplyActivity extends BaseActivity {
    @BindView(R.id.et_comment)
    EditText et_comment;
    /**
     * These Intent extras are forwarded unchanged as request parameters, and any missing one is
     * null.
     */
    private String from_uid;
    private String type;
    private String comment_id;
    private String content;
    private String data;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_reply);
        ButterKnife.bind(this);

        String user_name = getIntent().getStringExtra("name");
        from_uid = getIntent().getStringExtra("from_uid");
        type = getIntent().getStringExtra("type");
        content = getIntent().getStringExtra("content");
        data = getIntent().getStringExtra("data");
        comment_id = getIntent().getStringExtra("comment_id");
        // A missing name extra makes the hint read "回复@null".
        et_comment.setHint("回复@" + user_name);
        et_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This checks the untrimmed text, so spaces alone turn the button dark even though
                // the send handler still rejects them.
                if (TextUtils.isEmpty(et_comment.getText().toString())) {
                    topBarView.setRightTextColor(UiUtils.getColor(mContext, R.color.gray_666666));
                } else {
                    topBarView.setRightTextColor(UiUtils.getColor(mContext, R.color.black_0a0a0a));
                }
            }
        });
    }

    @Override
    protected void initTopBar(TopBarView topBarView) {
        super.initTopBar(topBarView);
        // Passing 0 as the drawable clears the back icon, so the left slot shows only the cancel
        // text.
        topBarView.setLeftDrawable(0);
        topBarView.setLeftText("取消");
        topBarView.setRightText("发表");
        topBarView.setTitle("回复评论");
        topBarView.setLeftTextColor(UiUtils.getColor(mContext, R.color.black_0a0a0a));
        // The right-hand text starts gray because the input is empty when the screen opens.
        topBarView.setRightTextColor(UiUtils.getColor(mContext, R.color.gray_666666));

        topBarView.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the color check, this trims the text, so input made only of whitespace is
                // refused with a toast.
                if (TextUtils.isEmpty(et_comment.getText().toString().trim())) {
                    ToastUtil.showCenter(mContext, "评论内容不能为空");
                    return;
                }
                PostRequest request = OkGo.post(Urls.MESSAGE_REPLY)
                        .tag(CommentReplyActivity.this)
                        .params("type", type)
                        .params("data", data)
                        .params("from_uid", from_uid)
                        .params("comment_id", comment_id)
                        .params("content", content)
                        .params("reply", et_comment.getText().toString().trim())
                        ;

                request.execute(new DialogCallback<String>() {
                    @Override
                    public void onSuccess(String resultData, Call call, Response response) {
                        ToastUtil.showCenter(mContext, "发表成功");
                        // The event is posted before finish(), so the comment list refreshes as
                        // this screen closes.
                        EventBus.getDefault().post(new Event_Message_CommentReply());
                        finish();
                    }
                });
            }
        });
    }
}

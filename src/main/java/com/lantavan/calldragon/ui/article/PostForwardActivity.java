/*
 * Composes a forward of an existing post. The target (id, type, is_forward) comes from a saved
 * ForwardDraft or from intent extras, and is_forward defaults to "0". getData fetches the original
 * from the forward-info endpoint, and setupData shows a preview and fills the editor. For a new
 * forward the editor gets a "//@name:content" chain built from the earlier forwarders. postForward
 * splits the edited text back into a lead comment plus a "forword" JSON array matched against
 * those same users. Back can save the text as a draft through DraftManager, and a successful
 * forward deletes that draft. A location listener, registered in onCreate and removed in
 * onDestroy, writes the street into the location label.
 */
package com.lantavan.calldragon.ui.article;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.baidu.location.BDLocation;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.PostRequest;
import com.socks.library.KLog;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.DialogCallback;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.model.response.ForwardContent;
import com.lantavan.calldragon.ui.article.bean.draft.ForwardDraft;
import com.lantavan.calldragon.ui.article.helper.DraftManager;
import com.lantavan.calldragon.ui.common.PickPhotoActivity;
import com.lantavan.calldragon.ui.mine.PersonalCenterActivity;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.utils.MapHelper;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.MentionEditText;
import com.lantavan.calldragon.widget.SuperTextView;
import com.lantavan.calldragon.widget.TopBarView;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

public class PostForwardActivity extends PickPhotoActivity implements View.OnClickListener {

    private AutoLinearLayout mForwardLayout;
    private TextView mTvTitle;
    private ImageView mImageView;
    private ImageView mImagePlay;
    private TextView mTvAuthor;
    /**
     * Null until getData succeeds; back, saveDraft and postForward all check it before using it.
     */
    private ForwardContent mData;
    private TextView mTvContent;
    private SuperTextView mTvLocation;
    private AutoFrameLayout mImageLayout;
    private MentionEditText mEtContent;
    private ForwardDraft mDraft;
    private String mId;
    private String mType;
    /**
     * "0" sends dynamic_id "0" in postForward; any other value sends the original's id.
     */
    private String mIsForward;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forward);
        Intent intent = getIntent();
        // A draft takes priority over the plain extras and restores the same id, type and forward
        // flag.
        ForwardDraft draft = (ForwardDraft) intent.getSerializableExtra("draft");
        if (draft != null) {
            mDraft = draft;
            mId = draft.getId();
            mIsForward = draft.getIsForward();
            if (TextUtils.isEmpty(mIsForward)) {
                mIsForward = "0";
            }
            mType = draft.getType();
        } else {
            mId = intent.getStringExtra("id");
            mIsForward = intent.getStringExtra("is_forward");
            if (TextUtils.isEmpty(mIsForward)) {
                mIsForward = "0";
            }
            mType = intent.getStringExtra("type");
        }
        initView();
        getData();
        // The retry action repeats the same fetch.
        retryQuest(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });

        // The listener is registered before the location request so the first fix reaches it.
        MapHelper.addLocationListener(mLocationListener);
        MapHelper.requestPermissionAndLocation(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MapHelper.removeLocationListener(mLocationListener);
    }

    private MapHelper.LocationListener mLocationListener = new MapHelper.LocationListener() {
        @Override
        public void onReceiveLocationSuccess(BDLocation location) {
            // Only a successful fix changes the label (street text, location icon, red colour); a
            // failure leaves it as it was.
            mTvLocation.setText(location.getStreet());
            mTvLocation.setCompoundDrawables(UiUtils.getDrawable(mContext, R.drawable.icon_lbs_1), null, null, null);
            mTvLocation.setTextColor(UiUtils.getColor(mContext, R.color.red_f86343));
        }

        @Override
        public void onReceiveLocationFailed() {
        }
    };


    @Override
    protected void initTopBar(TopBarView topBarView) {
        super.initTopBar(topBarView);
        topBarView.setRightText("发表");
        topBarView.setLeftText("返回");
        topBarView.setLeftDrawable(0);

        topBarView.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postForward();
            }
        });
        topBarView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    private void back() {
        // Before data has loaded there is nothing to save, so the activity just closes.
        hideKeyBroad();
        if (mData == null) {
            finish();
            return;
        }
        // An existing draft whose text matches the editor closes without asking.
        if (mDraft != null && TextUtils.equals(mDraft.getContent(), mEtContent.getText().toString())) {
            finish();
            return;
        }
        new AlertDialog.Builder(mContext)
                .setMessage("是否要保存到草稿箱？")
                .setNegativeButton("不保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This rechecks mData before saving; either button closes the activity.
                        if (mData != null) {
                            saveDraft();
                        }
                        dialog.dismiss();
                        finish();
                    }
                })
                .create().show();
    }

    private void saveDraft() {
        // A reopened draft is updated in place so the same object is saved again; otherwise a new
        // draft is built from the current fields.
        if (mDraft == null) {
            mDraft = new ForwardDraft(mId, mIsForward, mType, mEtContent.getText().toString(), mData);
        } else {
            mDraft.setData(mData);
            mDraft.setId(mId);
            mDraft.setIsForward(mIsForward);
            mDraft.setType(mType);
            mDraft.setContent(mEtContent.getText().toString());
        }
        DraftManager.getInstance(mContext).save(mDraft);
    }

    @Override
    public void onBackPressed() {
        back();
    }

    private void postForward() {
        // Does nothing until the original has loaded.
        if (mData == null || mData.getForw_content() == null) {
            return;
        }
        ForwardContent.ForwContentBean data = mData.getForw_content();

        PostRequest request = OkGo.post(Urls.AIYO_FORWARD)
                .params("type", data.getType())
                .params("mid", data.getMid())
                .params(MapHelper.getLocationParamsMap())
                //如果转发原文，则id为0，如果转发@类型，则id为原文id
                .params("dynamic_id", TextUtils.equals(mIsForward, "0")? "0" : data.getId());

        // An empty editor sends the hint text instead.
        String content = mEtContent.getText().toString();
        if (TextUtils.isEmpty(content)) {
            content = mEtContent.getHint().toString();
        }

        List<ForwardContent.UserContentBean> list = mData.getUser_content();

        // 组装forword
        if (list == null || list.size() == 0) {
            request.params("content", content);
        } else {
            // A mention is "@" followed by CJK ideographs, word characters or hyphens, so the name
            // stops at ":" or "/".
            String regex = "@[\\u4e00-\\u9fa5\\w\\-]+";
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(content);

            JSONArray forwordList = new JSONArray();
            String first = "";
            int start = 0;
            ForwardContent.UserContentBean lastUserContentBean = null;
            // Example: "nice//@bob:hi//@amy:yo" with users bob and amy. "@bob" at 6 is preceded by
            // "//", so first="nice", bob is pending and start moves past ":" to 11. "@amy" at 15
            // gives bob "hi", and the tail gives amy "yo". The result is content "nice" and
            // forword [bob:hi, amy:yo].
            while (m.find()) {
                ForwardContent.UserContentBean bean = getUserByName(list, m.group());
                if (bean == null) {
                    // A name not in the user list is skipped without moving start, so its text
                    // stays inside the surrounding segment.
                    continue;
                }
                int matchStart = m.start();
                String lastContent;
                if (matchStart >= 2) { // 末尾去掉“//”
                    int sub = matchStart - 2;
                    String subString = content.substring(sub, matchStart);
                    if ("//".equals(subString)) {
                        lastContent = content.substring(start, sub);
                    } else {
                        lastContent = content.substring(start, matchStart);
                    }
                } else {
                    lastContent = content.substring(start, matchStart);
                }
                //now get lastContent

                if (start == 0) { // 第一数据
                    first = lastContent;
                } else if (lastUserContentBean != null) {
                    lastUserContentBean.setContent(lastContent);
                    forwordList.add(lastUserContentBean);
                }
                lastUserContentBean = bean;
                start = m.end();
                // Skips the ":" that follows each name in the prefilled chain.
                if (content.length() > start && content.charAt(start) == ':')
                    start++;
            }
            // start is above 0 only if a known mention was found; the text after the last one
            // belongs to that user.
            if (lastUserContentBean != null && start > 0) {
                lastUserContentBean.setContent(content.substring(start));
                forwordList.add(lastUserContentBean);
            }

            // With no known mentions the full text is kept as content.
            if (forwordList.size() != 0) { // 如果有@说明是转发的@消息
                content = first;
            }
            request.params("content", content);
            if (forwordList.size() > 0) {
                request.params("forword", forwordList.toJSONString());
            }
            Log.i(TAG, "content: " + content);
            KLog.json(forwordList.toJSONString());
        }

        request.execute(new DialogCallback<String>() {
            @Override
            public void onError2(Call call, Response response, Exception e) {
                super.onError2(call, response, e);
                showMessage("转发失败");
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                showMessage("转发成功");

                Intent intent = new Intent();
                intent.putExtra("position", 1);
                nextActivity(intent, PersonalCenterActivity.class);
                finish();
                if (mDraft != null) {
                    DraftManager.getInstance(mContext).remove(mDraft);
                }
            }
        });
    }

    /**
     * Matches "@" plus the exact name and returns the first matching user, or null.
     */
    public ForwardContent.UserContentBean getUserByName(List<ForwardContent.UserContentBean> list, String name) {
        for (ForwardContent.UserContentBean bean : list) {
            Log.i(TAG, "userName: " + name + ",getName: " + bean.getName());
            if (TextUtils.equals(name, "@" + bean.getName())) {
                return bean;
            }
        }
        return null;
    }

    private void getData() {
        OkGo.post(Urls.AIYO_FORWARD_INFO)
                .params("id", mId)
                .params("type", mType)
                .params("is_forward", mIsForward)
                .execute(new JsonCallback<ForwardContent>() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        showLoadingView();
                    }

                    // A failed load closes the screen, since nothing can be forwarded.
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        finish();
                    }

                    @Override
                    public void onSuccess(ForwardContent forwardContent, Call call, Response response) {
                        mData = forwardContent;
                        // A missing forw_content is reported as a deleted original and closes the
                        // screen.
                        if (mData == null || mData.getForw_content() == null) {
                            showMessage("原文已删除");
                            finish();
                            return;
                        }
                        setupData(forwardContent);
                    }

                    @Override
                    public void onAfter(ForwardContent forwardContent, Exception e) {
                        hideLoadingView();
                    }
                });
    }

    private void setupData(ForwardContent forwardContent) {
        String type = forwardContent.getForw_content().getType();
        // Shows the first picture, or hides the image area; types "2" and "5" also get the play
        // overlay.
        if (forwardContent.getForw_content() != null) {
            //显示视频或图片
            if (forwardContent.getForw_content().getPic() != null && forwardContent.getForw_content().getPic().size() > 0) {
                ImageLoader.load(mContext, forwardContent.getForw_content().getPic().get(0), mImageView);
            } else {
                mImageLayout.setVisibility(View.GONE);
            }

            if (TextUtils.equals(type, "2") || TextUtils.equals(type, "5")) {
                mImagePlay.setVisibility(View.VISIBLE);
            } else {
                mImagePlay.setVisibility(View.GONE);
            }
            //显示内容
            mTvContent.setText(forwardContent.getForw_content().getTitle());
            //显示作者
            mTvAuthor.setText("@" + forwardContent.getForw_content().getName());
        }

        //设置编辑框内容
        if (mDraft != null) {
            // Saved draft text wins over rebuilding the chain. The chain built otherwise, for
            // example "//@bob:hi", is the format that postForward parses.
            mEtContent.setText(mDraft.getContent());
        } else if (forwardContent.getUser_content() != null) {
            StringBuilder sb = new StringBuilder();
            for (ForwardContent.UserContentBean bean : forwardContent.getUser_content()) {
                sb.append("//@");
                sb.append(bean.getName());
                sb.append(':');
                sb.append(bean.getContent() == null ? "" : bean.getContent());
            }
            mEtContent.setText(sb.toString());
        }
        mEtContent.requestFocus();
        // The cursor is put at the start so new text goes in front of the chain; the keyboard is
        // hidden and then shown for the editor.
        mEtContent.setSelection(0);
        hideKeyBroad();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEtContent, 0);
    }

    private void initView() {
        mEtContent = (MentionEditText) findViewById(R.id.et_content);
        mImageLayout = (AutoFrameLayout) findViewById(R.id.image_layout);
        mImageView = (ImageView) findViewById(R.id.image_view);
        mImagePlay = (ImageView) findViewById(R.id.image_play);
        mTvAuthor = (TextView) findViewById(R.id.tv_author);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mTvLocation = (SuperTextView) findViewById(R.id.tv_location);
        mTvLocation.setOnClickListener(this);
        mForwardLayout = (AutoLinearLayout) findViewById(R.id.forward_layout);
        mForwardLayout.setOnClickListener(this);
        mTvTitle = (TextView) findViewById(R.id.tvTitle);

        // Sets the minimum height through AutoUtils' percent-height scaling of 400.
        mEtContent.setMinHeight(AutoUtils.getPercentHeightSize(400));
        mEtContent.setMentionTextColor(UiUtils.getColor(mContext, R.color.blue_85a4ff));
    }

    @Override
    public void onClick(View v) {
        // Only the location label is handled; clicks on forward_layout match no case and do
        // nothing.
        switch (v.getId()) {
            case R.id.tv_location:
                MapHelper.requestPermissionAndLocation(this);
                break;
        }
    }
}

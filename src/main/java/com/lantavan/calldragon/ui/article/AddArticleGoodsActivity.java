/*
 * Collects a goods title, a goods link and one photo, then, on submit, posts them as an
 * AddGoodsLinkEvent on the default EventBus and closes. The photo area opens the photo picker
 * inherited from PickPhotoActivity, and onPhotoResult stores the first returned path in mPhotoPath
 * and swaps the placeholder for a preview. The submit handler reads mPhotoPath, so a photo must be
 * picked before submitting succeeds. The paste button copies clipboard text into the link field.
 */
package com.lantavan.calldragon.ui.article;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.event.AddGoodsLinkEvent;
import com.lantavan.calldragon.ui.article.bean.content.Goods;
import com.lantavan.calldragon.ui.common.PickPhotoActivity;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.widget.SuperTextView;
import com.lantavan.calldragon.widget.TopBarView;
import com.zhy.autolayout.AutoLinearLayout;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class AddArticleGoodsActivity extends PickPhotoActivity {
    @BindView(R.id.et_goods_title)
    EditText etGoodsTitle;
    @BindView(R.id.et_goods_link)
    EditText etGoodsLink;
    @BindView(R.id.tv_paste_link)
    SuperTextView tvPasteLink;
    @BindView(R.id.img_add_goods_photo)
    ImageView imgAddGoodsPhoto;
    @BindView(R.id.img_goods_photo)
    ImageView imgGoodsPhoto;
    @BindView(R.id.tv_add_goods_photo)
    TextView tvAddGoodsPhoto;
    @BindView(R.id.layout_add_goods_photo)
    AutoLinearLayout layoutAddGoodsPhoto;

    /**
     * Path of the chosen photo, set only in onPhotoResult; it stays null until a photo is picked,
     * and the submit check rejects that.
     */
    private String mPhotoPath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_article_goods);
        // Binding must come after setContentView so the annotated view ids can be found in the
        // inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void initTopBar(TopBarView topBarView) {
        super.initTopBar(topBarView);
        topBarView.setLeftDrawable(0);
        topBarView.setLeftText("取消");
        topBarView.setRightText("提交");
        // Submit checks title, then link, then photo, and shows a message for the first one
        // missing; only when all three are present is a Goods built.
        topBarView.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etGoodsTitle.length() == 0) {
                    showMessage("请输入商品名称");
                } else if (etGoodsLink.length() == 0) {
                    showMessage("请输入商品链接");
                } else if (TextUtils.isEmpty(mPhotoPath)) {
                    showMessage("请选择图片");
                } else {
                    final Goods goodsLink = new Goods(mPhotoPath, etGoodsTitle.getText().toString(), etGoodsLink.getText().toString());
                    // The Goods goes to whichever subscriber listens for AddGoodsLinkEvent;
                    // finish() then closes this screen.
                    EventBus.getDefault().post(new AddGoodsLinkEvent(goodsLink));
                    finish();
                }
            }
        });
    }

    @Override
    public void onPhotoResult(int requestCode, ArrayList<String> result) {
        super.onPhotoResult(requestCode, result);
        // A null or empty result leaves the previous photo and the views unchanged.
        if (result != null && result.size() > 0) {
            // Only the first path is used, even if several come back.
            mPhotoPath = result.get(0);
            // Shows the preview image and hides the add icon, the hint text and the placeholder
            // background.
            imgGoodsPhoto.setVisibility(View.VISIBLE);
            imgAddGoodsPhoto.setVisibility(View.GONE);
            tvAddGoodsPhoto.setVisibility(View.GONE);
            layoutAddGoodsPhoto.setBackgroundColor(Color.TRANSPARENT);
            ImageLoader.load(mContext, new File(mPhotoPath), imgGoodsPhoto);
        }

    }

    @OnClick({R.id.tv_paste_link, R.id.layout_add_goods_photo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_paste_link:
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // getSystemService can return null; the tap is then ignored.
                if (clipboard == null) return;
                // getText is null when the clipboard holds no text, and the link field is then
                // left unchanged.
                if (clipboard.getText() != null) {
                    etGoodsLink.setText(clipboard.getText().toString());
                }
                break;
            case R.id.layout_add_goods_photo:
                // The picked path comes back through onPhotoResult.
                pickPhoto(0, 1);
                break;
        }
    }
}

/*
 * onCreate registers the attachment progress observer, then asks the message service for the
 * session's newest messages. It keeps only the image ones, in the order returned, and records the
 * index of the tapped one; failures take the same path with an empty list. The pager adapter
 * builds one PhotoView per message, tagged with that message's uuid. mDownloading is shared: the
 * observer uses it to filter progress, showWatchOrigButton uses it to hide the button, and
 * onDownloaded clears it before reloading matching pages. The observer is unregistered in
 * onDestroy.
 */
package com.lantavan.calldragon.ui.im;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.widget.CircularProgressBar;
import com.lantavan.calldragon.widget.SuperTextView;
import com.lantavan.calldragon.widget.TopBarView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * Full-screen chat images, opened with the tapped image message ("message") and its session ("account",
 * "sessionType"): pages through the session's latest images, starting at the tapped one. A page shows the original
 * when it is on the device, else the thumbnail and a button that downloads the original with its progress.
 */
public class ImageWatchActivity extends BaseActivity {

    /**
     * Counts messages of every type, so a tapped image older than the newest 100 messages ends up
     * shown alone.
     */
    private static final int HISTORY_LIMIT = 100;

    @BindView(R.id.root)
    RelativeLayout mRlRoot;
    @BindView(R.id.btnWatchOrigImage)
    SuperTextView mBtnWatchOrigImage;
    @BindView(R.id.vpImage)
    ViewPager mVpImage;
    @BindView(R.id.pbLoading)
    CircularProgressBar mPbLoading;
    @BindView(R.id.img_back)
    ImageView imgBack;

    /**
     * Filled once in the query callback, before the pager's adapter is set.
     */
    private List<IMMessage> mImages = new ArrayList<>();
    /**
     * The message whose original is downloading, null when none is.
     */
    private IMMessage mDownloading;

    /**
     * Receives progress for every attachment transfer; only events whose uuid matches mDownloading
     * move the bar. 100f makes the division floating point, so 300 of 1200 bytes gives 25 instead
     * of 0.
     */
    private Observer<AttachmentProgress> mProgressObserver = new Observer<AttachmentProgress>() {
        @Override
        public void onEvent(AttachmentProgress progress) {
            if (mDownloading != null && TextUtils.equals(progress.getUuid(), mDownloading.getUuid())) {
                mPbLoading.setProgress((int) (100f * progress.getTransferred() / progress.getTotal()));
            }
        }
    };

    @Override
    protected void initTopBar(TopBarView topBarView) {
        super.initTopBar(topBarView);
        // The layout's own back button, img_back, takes the top bar's place.
        topBarView.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        makeFullScreen();
        setContentView(R.layout.activity_image_watch);
        ButterKnife.bind(this);
        final IMMessage message = (IMMessage) getIntent().getSerializableExtra("message");
        String account = getIntent().getStringExtra("account");
        SessionTypeEnum sessionType = (SessionTypeEnum) getIntent().getSerializableExtra("sessionType");
        // Registered here and unregistered with false in onDestroy; both calls pass the same
        // observer instance.
        NIMClient.getService(MsgServiceObserve.class).observeAttachmentProgress(mProgressObserver, true);
        mVpImage.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Re-evaluates the original-image button for each newly shown message.
                showWatchOrigButton(mImages.get(position));
            }
        });
        // An empty anchor at time 0 asks for the latest messages of the session.
        NIMClient.getService(MsgService.class)
                .queryMessageListEx(MessageBuilder.createEmptyMessage(account, sessionType, 0),
                        QueryDirectionEnum.QUERY_OLD, HISTORY_LIMIT, true)
                .setCallback(new RequestCallback<List<IMMessage>>() {
                    @Override
                    public void onSuccess(List<IMMessage> messages) {
                        // Stays -1 unless the tapped message is among the returned images.
                        int current = -1;
                        for (IMMessage item : messages) {
                            if (item.getMsgType() == MsgTypeEnum.image) {
                                // current is the index the match will have in mImages, which
                                // counts images only. For example, text, image A, text, image B
                                // (tapped) gives current 1.
                                if (item.isTheSame(message)) {
                                    current = mImages.size();
                                }
                                mImages.add(item);
                            }
                        }
                        // Older than the latest messages, or they could not be read: the tapped image alone.
                        if (current < 0) {
                            // Drops any images already collected so the list holds just the tapped
                            // message, at index 0.
                            mImages.clear();
                            mImages.add(message);
                            current = 0;
                        }
                        // Set only after mImages is complete, because getCount reads its size.
                        mVpImage.setAdapter(new ImagePagerAdapter());
                        mVpImage.setCurrentItem(current);
                        // onPageSelected may not fire when the target is already the current page,
                        // such as 0, so the button is set here directly.
                        showWatchOrigButton(mImages.get(current));
                    }

                    @Override
                    public void onFailed(int code) {
                        // An empty list leaves current at -1, which leads to the tapped-image-only
                        // case; onException does the same.
                        onSuccess(new ArrayList<IMMessage>());
                    }

                    @Override
                    public void onException(Throwable exception) {
                        onSuccess(new ArrayList<IMMessage>());
                    }
                });
    }

    @Override
    protected void onDestroy() {
        NIMClient.getService(MsgServiceObserve.class).observeAttachmentProgress(mProgressObserver, false);
        super.onDestroy();
    }

    @OnClick({R.id.btnWatchOrigImage, R.id.img_back})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.btnWatchOrigImage:
                // Downloads the original for whichever page is showing now.
                downloadOriginal(mImages.get(mVpImage.getCurrentItem()));
                break;
            case R.id.img_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * True only when the attachment records a path and a file exists there; a recorded path whose
     * file is gone counts as absent.
     */
    private static boolean hasOriginal(IMMessage message) {
        String path = ((ImageAttachment) message.getAttachment()).getPath();
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    private void showWatchOrigButton(IMMessage message) {
        // Hidden while the original is local or this message is downloading, so the button cannot
        // request the same image twice.
        mBtnWatchOrigImage.setVisibility(hasOriginal(message) || message == mDownloading ? View.GONE : View.VISIBLE);
    }

    private void downloadOriginal(final IMMessage message) {
        // Only one download is tracked. Starting another replaces mDownloading, so the earlier
        // one's progress is no longer shown.
        mDownloading = message;
        mBtnWatchOrigImage.setVisibility(View.GONE);
        mPbLoading.setProgress(0);
        mPbLoading.setVisibility(View.VISIBLE);
        // false asks for the original rather than the thumbnail; every outcome ends in
        // onDownloaded.
        NIMClient.getService(MsgService.class).downloadAttachment(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                onDownloaded(message, true);
            }

            @Override
            public void onFailed(int code) {
                onDownloaded(message, false);
            }

            @Override
            public void onException(Throwable exception) {
                onDownloaded(message, false);
            }
        });
    }

    private void onDownloaded(IMMessage message, boolean success) {
        // Clears the bar only if this download is still the tracked one, so an earlier download
        // finishing late does not hide a newer one's progress.
        if (message == mDownloading) {
            mDownloading = null;
            mPbLoading.setVisibility(View.GONE);
        }
        if (success) {
            // Searches only the pages the pager holds as children; pages built later pick up the
            // original through hasOriginal in instantiateItem.
            for (int i = 0; i < mVpImage.getChildCount(); i++) {
                View page = mVpImage.getChildAt(i);
                if (message.getUuid().equals(page.getTag(R.id.vpImage))) {
                    String path = ((ImageAttachment) message.getAttachment()).getPath();
                    ImageLoader.load(mContext, path, (ImageView) page);
                }
            }
        } else {
            showMessage("原图下载失败");
        }
        // Refreshes for the current page, which may not be the message that just finished.
        showWatchOrigButton(mImages.get(mVpImage.getCurrentItem()));
    }

    /**
     * One page per entry of mImages, built on demand and removed when the pager drops it.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            IMMessage message = mImages.get(position);
            ImageAttachment attachment = (ImageAttachment) message.getAttachment();
            PhotoView photoView = new PhotoView(mContext);
            // Found again by its message when the original is downloaded (the plain tag is Glide's).
            photoView.setTag(R.id.vpImage, message.getUuid());
            // Loads the original when it is on the device, otherwise the thumbnail.
            ImageLoader.load(mContext, hasOriginal(message) ? attachment.getPath() : attachment.getThumbPath(), photoView);
            container.addView(photoView);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // A removed page is rebuilt by instantiateItem, with its load choice made again, when
            // it comes back.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object is the PhotoView itself, so identity is the whole test.
            return view == object;
        }
    }
}

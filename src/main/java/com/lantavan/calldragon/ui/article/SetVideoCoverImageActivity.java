/*
 * Lets the user choose a cover image for a video from frames extracted from it. onCreate reads the
 * video path, sizes the large preview to 16:9 once its width is known, and starts frame
 * extraction. Each frame file path is appended to a horizontal list as it arrives. Tapping a frame
 * shows it in the preview and marks it selected. Confirming posts the selected path on EventBus.
 * On destroy, every extracted frame file except the selected one is deleted from disk.
 */
package com.lantavan.calldragon.ui.article;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.event.SelectVideoCoverImageEvent;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.utils.VideoUtils;
import com.lantavan.calldragon.widget.TopBarView;
import com.lantavan.calldragon.widget.autolayout.AutoQuickAdapter;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;
import com.lantavan.calldragon.widget.roundedimageview.RoundedImageView;
import com.zhy.autolayout.utils.AutoUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;

import org.greenrobot.eventbus.EventBus;

public class SetVideoCoverImageActivity extends BaseActivity {


    @BindView(R.id.img_cover)
    ImageView imgCover;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Comes from the "video_path" intent extra; without it the screen does no setup at all.
     */
    private String mVideoPath;
    private CoverImageAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_video_cover_image);
        ButterKnife.bind(this);
        mVideoPath = getIntent().getStringExtra("video_path");

        // An early return here leaves mAdapter null and starts no extraction, which is why
        // onDestroy checks mAdapter. Confirming in that state would fail on the null adapter.
        if (TextUtils.isEmpty(mVideoPath)) {
            return;
        }
        imgCover.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so the resize and load happen only on the
                // first layout pass.
                imgCover.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                //宽高比指定为16:9
                imgCover.getLayoutParams().height = imgCover.getWidth() * 9 / 16;
                // Before any frame is tapped, the preview shows an image loaded from the video
                // path itself.
                ImageLoader.load(mContext, mVideoPath, imgCover);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new CoverImageAdapter();
        recyclerView.setAdapter(mAdapter);
        getBitmapsFromVideo();

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Each tap reloads the preview from the tapped frame's file path and moves the
                // selection border.
                ImageLoader.load(mContext, mAdapter.getData().get(i), imgCover);
                mAdapter.setSelectPosition(i);
            }
        });
    }

    @Override
    protected void initTopBar(TopBarView topBarView) {
        super.initTopBar(topBarView);
        topBarView.setRightText("确定");
        topBarView.setRightTextColor(UiUtils.getColor(mContext, R.color.black_0a0a0a));
        topBarView.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    private void confirm() {
        // Sends the selected frame path, or null when no frame was tapped, and closes the screen.
        // The selected file is the one onDestroy keeps, so the receiver can still read it.
        EventBus.getDefault().post(new SelectVideoCoverImageEvent(mAdapter.getSelectedItem()));
        finish();
    }

    private static class CoverImageAdapter extends AutoQuickAdapter<String, AutoViewHolder> {
        /**
         * -1 means nothing is selected; getSelectedItem then returns null.
         */
        private int mCurrentSelectedPosition = -1;

        public CoverImageAdapter() {
            super(R.layout.item_video_cover_image);
        }

        public String getSelectedItem() {
            // Guards against positions outside the current data, for example a stale position
            // after the data shrinks, by returning null instead of throwing.
            if (mCurrentSelectedPosition >= 0 && mData != null && mCurrentSelectedPosition < mData.size()) {
                return mData.get(mCurrentSelectedPosition);
            } else {
                return null;
            }
        }

        public void setSelectPosition(int position) {
            // Re-tapping the selected frame is ignored; any other tap redraws the whole list so
            // the old border is cleared and the new one drawn.
            if (position == mCurrentSelectedPosition) {
                return;
            }
            mCurrentSelectedPosition = position;
            notifyDataSetChanged();
        }

        @Override
        protected void convert(AutoViewHolder helper, String item) {
            View view = helper.getView(R.id.image_view);

            // Every thumbnail is a square whose side is the screen-scaled size for 140 units of
            // height.
            int size = AutoUtils.getPercentHeightSize(140);
            view.getLayoutParams().height = size;
            view.getLayoutParams().width = size;
            ImageLoader.load(mContext, item, (RoundedImageView) view);
            // Subtracting the header count turns the holder's layout position into a data index,
            // so the comparison still holds if headers are added. The selected item gets a 4-unit
            // border and the others 0.
            if (helper.getLayoutPosition() - getHeaderLayoutCount() == mCurrentSelectedPosition) {
                ((RoundedImageView) view).setBorderWidth(AutoUtils.getPercentWidthSize(4));
            } else {
                ((RoundedImageView) view).setBorderWidth(AutoUtils.getPercentWidthSize(0));
            }
        }

    }

    @SuppressLint("CheckResult")
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // no adapter when the activity was opened without a video path
        if (mAdapter == null) {
            return;
        }
        // Frame paths are emitted where the subscription runs, and observeOn moves each delete
        // onto the io scheduler. Each path is compared with getSelectedItem, so the chosen cover
        // file survives for the event receiver and all the others are removed.
        Observable.fromIterable(mAdapter.getData())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        if (!TextUtils.equals(s, mAdapter.getSelectedItem())) {
                            new File(s).delete();
                        }
                    }
                });
    }

    public void getBitmapsFromVideo() {
        // Asks VideoUtils for frames with a count argument of 10. The stream is bound to this
        // activity's lifecycle so it stops with the screen. Results are observed on the main
        // thread because addData updates the RecyclerView. Frames appear one by one as each path
        // is emitted.
        VideoUtils.getVideoFrames(mVideoPath, 10)
                .compose(this.<String>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        mAdapter.addData(s);
                    }
                });
    }

    private void getVideoFrame(ObservableEmitter<String> emitter) throws FileNotFoundException {
    }
}

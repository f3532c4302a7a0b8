/*
 * Backs an article editor: a RecyclerView adapter over one flat list of entities (head, title,
 * text paragraphs, photos, goods, videos, travel videos), each view type bound to its own layout.
 * Text and title rows get listeners once per holder that write typed text and caret positions back
 * into their Text entities, track the last focused item and merge paragraphs on backspace.
 * Inserting media splits the paragraph at the caret so the media sits between two Text items, and
 * removing media joins the neighbouring paragraphs again. mLastFocusedItem is the shared state
 * that convertText and convertTitle use to restore focus and caret after the rebinds that most
 * list changes trigger with notifyDataSetChanged.
 */
package com.lantavan.calldragon.ui.article.adapter;

import android.content.Intent;
import android.os.Build;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.ui.article.SetVideoCoverImageActivity;
import com.lantavan.calldragon.ui.article.bean.content.ArticleItemEntity;
import com.lantavan.calldragon.ui.article.bean.content.Goods;
import com.lantavan.calldragon.ui.article.bean.content.Head;
import com.lantavan.calldragon.ui.article.bean.content.Photo;
import com.lantavan.calldragon.ui.article.bean.content.Text;
import com.lantavan.calldragon.ui.article.bean.content.Title;
import com.lantavan.calldragon.ui.article.bean.content.TravelVideo;
import com.lantavan.calldragon.ui.article.bean.content.Video;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 文章编辑数据适配器
 */

public class ArticleEditAdapter extends BaseMultiItemQuickAdapter<ArticleItemEntity, AutoViewHolder> {
    private static final String TAG = "asdasd";
    /**
     * Set when a text or title row gains focus, or by merges and splits. It is kept after focus
     * leaves so the next bind can restore focus and caret to that entity.
     */
    private ArticleItemEntity mLastFocusedItem;
    private OnItemFocusChangedListener mOnItemFocusChangedListener;
    private OnItemTextChangedListener mOnItemTextChangedListener;
    private OnItemRemoveListener mOnItemRemoveListener;
    private OnAddTravelVideoListener mOnAddTravelVideoListener;
    private OnItemTouchListener mOnItemTouchListener;
    private RecyclerView mRecyclerView;

    /**
     * The list starts empty; content arrives through the addData, setNewData and add* methods.
     */
    public ArticleEditAdapter(RecyclerView recyclerView) {
        super(new ArrayList<>());
        mRecyclerView = recyclerView;
        // Type 5 reuses the title layout, but convert has no case for it, so such rows show the
        // layout as inflated. Only TYPE_TITLE and TYPE_TEXT get the editing listeners.
        addItemType(ArticleItemEntity.TYPE_PHOTO, R.layout.item_article_content_photo);
        addItemType(ArticleItemEntity.TYPE_GOODS, R.layout.item_article_content_goods);
        addItemType(ArticleItemEntity.TYPE_TEXT, R.layout.item_article_edit_text);
        addItemType(ArticleItemEntity.TYPE_TITLE, R.layout.item_article_title);
        addItemType(5, R.layout.item_article_title);
        addItemType(ArticleItemEntity.TYPE_VIDEO, R.layout.item_article_content_photo);
        addItemType(ArticleItemEntity.TYPE_ADD_TRAVEL_VIDEO, R.layout.item_article_content_travel_video);
    }

    public ArticleItemEntity getLastFocusedItem() {
        return mLastFocusedItem;
    }

    public int getLastFocusedPosition() {
        // Returns -1 when nothing has been focused yet or when the focused entity has since been
        // removed from the list.
        return mData.indexOf(mLastFocusedItem);
    }

    public boolean isTitleFocused() {
        return mLastFocusedItem instanceof Title;
    }

    @Override
    protected AutoViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Listeners are attached once per holder, not per bind. Holders are recycled, so each
        // callback looks up its entity through getDataPosition at event time instead of capturing
        // one.
        final AutoViewHolder holder = super.onCreateDefViewHolder(parent, viewType);
        if (viewType == ArticleItemEntity.TYPE_TEXT || viewType == ArticleItemEntity.TYPE_TITLE) {
            final EditText editText = holder.getView(R.id.et_text);
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // This also fires when convertText or convertTitle calls setText during a
                    // bind, which writes the same text back and still notifies
                    // mOnItemTextChangedListener.
                    int position = getDataPosition(holder);
                    ArticleItemEntity itemEntity = getItem(position);
                    String text = s.toString();
                    if (itemEntity instanceof Text) {
                        ((Text) itemEntity).setText(text);
                    }
                    if (mOnItemTextChangedListener != null) {
                        mOnItemTextChangedListener.onTextChanged();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            editText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // A touch listener runs before the EditText handles the touch, so the stored
                    // selection is the caret as it was before this tap. Returning false lets the
                    // EditText still move the caret and show the keyboard.
                    int position = getDataPosition(holder);
                    ArticleItemEntity itemEntity = getItem(position);
                    if (itemEntity instanceof Text) {
                        ((Text) itemEntity).setSelection(editText.getSelectionStart());
                    }
                    if (mOnItemTouchListener != null) {
                        mOnItemTouchListener.onItemTouch(position);
                    }
                    return false;
                }
            });
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // The listener hears both gain and loss of focus, but only a gain updates
                    // mLastFocusedItem.
                    int position = getDataPosition(holder);
                    if (mOnItemFocusChangedListener != null) {
                        mOnItemFocusChangedListener.onFocusChanged(position);
                    }
                    if (hasFocus) {
                        mLastFocusedItem = getItem(position);
                    }
                }
            });
            editText.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                    // Only the down event of DEL is handled, and returning false lets the EditText
                    // still delete a character. With the caret at 0 there is nothing to delete, so
                    // only the merge in onBackspacePress takes effect.
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                            onBackspacePress(editText, getDataPosition(holder));
                        }
                    }
                    return false;
                }
            });
        }
        return holder;
    }

    /**
     * Index of the first plain paragraph, skipping Title entries, which pass the Text check too;
     * -1 if there is none. Example: [Head, Title, Text, Photo, Text] gives 2.
     */
    private int getFirstTextPosition() {
        for (int i = 0, size = mData.size(); i < size; i++) {
            ArticleItemEntity itemEntity = mData.get(i);
            if (itemEntity instanceof Text) {
                if (itemEntity instanceof Title) {
                    continue;
                }
                return i;
            }
        }
        return -1;
    }

    /**
     * Backspace press
     */
    public void onBackspacePress(EditText editText, int position) {
        // 第一个文本的时候不删除
        if (position == getFirstTextPosition()) {
            return;
        }

        // Merges this paragraph into the one above it, but only when the previous item is also
        // Text and the caret is at the very start. Example: previous "abc", current "de" with
        // caret 0 becomes a single "abcde". The caret is stored as 3, and convertText restores it
        // on the rebind.
        int prePos = position - 1;
        if (prePos >= 0 && getData().get(prePos) instanceof Text) {
            if (position < getDataSize() && getData().get(position) instanceof Text
                    && editText.getSelectionStart() == 0) {
                Text preText = (Text) getData().get(prePos);
                Text currentText = (Text) getData().get(position);
                // The caret is set to the old end before appending, so it lands at the join rather
                // than at the new end.
                preText.setSelection(preText.getText().length());
                preText.appendText(currentText.getText());
                getData().remove(position);
                mLastFocusedItem = preText;
                notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void convert(final AutoViewHolder helper, final ArticleItemEntity item) {
        // Dispatches on the view type set by addItemType; the cast in each case relies on the
        // entity's type matching its class.
        switch (helper.getItemViewType()) {
            case ArticleItemEntity.TYPE_TITLE: {
                convertTitle(helper, (Text) item);
                break;
            }
            case ArticleItemEntity.TYPE_TEXT: {
                convertText(helper, (Text) item);
                break;
            }
            case ArticleItemEntity.TYPE_PHOTO: {
                convertPhoto(helper, (Photo) item);
                break;
            }
            case ArticleItemEntity.TYPE_GOODS: {
                convertGoods(helper, (Goods) item);
                break;
            }
            case ArticleItemEntity.TYPE_VIDEO: {
                convertVideo(helper, (Video) item);
                break;
            }
            case ArticleItemEntity.TYPE_ADD_TRAVEL_VIDEO: {
                convertTravelVideo(helper, (TravelVideo) item);
                break;
            }
        }
    }

    private void convertTravelVideo(AutoViewHolder helper, final TravelVideo item) {
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnAddTravelVideoListener != null) {
                    mOnAddTravelVideoListener.onAddTravelVideo(item);
                }
            }
        });
    }

    private void convertTitle(final AutoViewHolder helper, final Text item) {
        EditText editText = helper.getView(R.id.et_text);
        editText.setText(item.getText());
        editText.setHint(item.getHint());
        // Rebinds after notifyDataSetChanged would otherwise drop focus, so the focused entity's
        // row takes it back.
        if (mLastFocusedItem == item) {
            editText.requestFocus();
        }
    }

    private void convertText(final AutoViewHolder helper, final Text item) {
        // Read at bind time; the full rebinds this adapter triggers keep it current for the
        // padding and min-height checks below.
        final int position = getDataPosition(helper);
        EditText editText = helper.getView(R.id.et_text);
        editText.setHint(item.getHint());
        editText.setText(item.getText());
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, item.getTextSize());
        editText.getPaint().setFakeBoldText(item.isBold());
        if (mLastFocusedItem == item) {
            editText.requestFocus();
            // EditText.setSelection throws for an index past the text, and a stored selection can
            // be longer than the text after edits or merges.
            if (item.getSelection() <= editText.length()) {
                editText.setSelection(item.getSelection());
            }
        }
        // A paragraph right after a non-text item, such as a photo, gets 8dp top padding. Below
        // Lollipop, one that follows another paragraph or is first gets 0dp instead, while
        // Lollipop and later get 8dp in both branches.
        if (position > 0 && !(getData().get(position - 1) instanceof Text)) {
            editText.setPadding(editText.getPaddingLeft(), UiUtils.dp2px(mContext, 8), editText.getPaddingRight(),
                    editText.getPaddingBottom());
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                editText.setPadding(editText.getPaddingLeft(), UiUtils.dp2px(mContext, 0), editText.getPaddingRight(),
                        editText.getPaddingBottom());
            } else {
                editText.setPadding(editText.getPaddingLeft(), UiUtils.dp2px(mContext, 8), editText.getPaddingRight(),
                        editText.getPaddingBottom());
            }
        }
        // The last paragraph gets a tall minimum height so the area under the content can be
        // tapped. Other rows reset it to 0 because a recycled holder would keep the taller
        // minimum.
        if (position == getDataSize() - 1) {
            editText.setMinHeight(AutoUtils.getPercentHeightSize(400));
        } else {
            editText.setMinHeight(AutoUtils.getPercentHeightSize(0));
        }
    }

    private void convertPhoto(final AutoViewHolder helper, final Photo item) {
        // Position at bind time, used later by the delete click; every removal rebinds all rows,
        // so it is refreshed before the next click.
        final int position = getDataPosition(helper);
        ImageView imageView = helper.getView(R.id.image_view);
        ImageView imgDelete = helper.getView(R.id.img_delete);
        // The photo layout is shared with videos, so the duration label is hidden here.
        helper.getView(R.id.tv_duration).setVisibility(View.GONE);
        imageView.getLayoutParams().width = UiUtils.getScreenWidth(mContext);
        if (item.getHeight() > 0 && item.getWidth() > 0) {
            // Height keeps the photo's aspect ratio at full screen width. Multiplying before
            // dividing keeps integer precision: a width of 1080 and a 4000x3000 photo give
            // 1080*3000/4000 = 810.
            imageView.getLayoutParams().height = UiUtils.getScreenWidth(mContext) * item.getHeight() / item
                    .getWidth();
        } else {
            // Without known dimensions a 16:9 box is used, e.g. 1080*9/16 = 607 with integer
            // division.
            imageView.getLayoutParams().height = (UiUtils.getScreenWidth(mContext) * 9 / 16);
        }
        ImageLoader.load(mContext, new File(item.getPath()), imageView);
        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.cancel();
                removeContentItem(position, item);
            }
        });
    }

    private void convertVideo(AutoViewHolder helper, final Video item) {
        final int position = getDataPosition(helper);
        ImageView imageView = helper.getView(R.id.image_view);
        ImageView imgDelete = helper.getView(R.id.img_delete);
        TextView tvDuration = helper.getView(R.id.tv_duration);
        // TextUtils.isEmpty treats null and "" alike, so the label shows only for a real formatted
        // duration.
        if (!TextUtils.isEmpty(item.getFormatDuration())) {
            tvDuration.setText(item.getFormatDuration());
            tvDuration.setVisibility(View.VISIBLE);
        } else {
            tvDuration.setVisibility(View.GONE);
        }
        imageView.getLayoutParams().width = UiUtils.getScreenWidth(mContext);
        // Videos always get a 16:9 box at screen width; their own size is not consulted.
        imageView.getLayoutParams().height = (UiUtils.getScreenWidth(mContext) * 9 / 16);
        ImageLoader.load(mContext, new File(item.getCoverImagePath()), imageView);
        helper.setGone(R.id.tv_set_cover_image, true);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the row opens the cover picker with the video file path under the
                // "video_path" extra. It is started with startActivity, so no result comes back
                // through this adapter.
                mContext.startActivity(new Intent(mContext, SetVideoCoverImageActivity.class)
                        .putExtra("video_path", item.getPath()));
            }
        });
        // convert sends TYPE_ADD_TRAVEL_VIDEO to convertTravelVideo, so this branch runs only for a
        // TravelVideo bound as TYPE_VIDEO. Its row is kept and only its path is cleared.
        if (item instanceof TravelVideo) {
            imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.cancel();
                    item.setPath(null);
                    notifyDataSetChanged();
                }
            });
        } else {
            imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.cancel();
                    removeContentItem(position, item);
                }
            });
        }
    }

    private void convertGoods(final AutoViewHolder helper, final Goods item) {
        // Counts are turned into strings with "" + so the CharSequence overload of setText is
        // used; a bare int would pick the overload that takes a string resource id.
        helper
                .setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_num_want_to_buy, "" + item.getCountWantToBuy())
                .setText(R.id.tv_num_not_want_to_buy, "" + item.getCountNotWantToBuy());
        ImageView imageView = helper.getView(R.id.image_view);
        ImageLoader.load(mContext, new File(item.getPhotoPath()), imageView);
        helper.getView(R.id.img_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                item.cancel();
                // Unlike photos and videos, goods look up their position at click time.
                removeContentItem(getDataPosition(helper), item);
            }
        });
    }

    /**
     * Requires item 0 to be a Head, or the cast throws ClassCastException. No notify call is made,
     * so the new photo appears only when that row is next bound.
     */
    public void setHeadPhoto(String path) {
        ((Head) this.mData.get(0)).setPhotoPath(path);
    }

    /**
     * The remove listener hears about the item before the list changes. Items at index 0 or at the
     * end are just removed. Otherwise, when both neighbours are Text, the lower paragraph is
     * joined onto the upper one and dropped. Example: [Text "a", Photo, Text "b"] with the photo
     * removed becomes [Text "a\nb"].
     */
    private void removeContentItem(int position, ArticleItemEntity item) {
        if (mOnItemRemoveListener != null) {
            mOnItemRemoveListener.onItemRemove(item);
        }
        if (position < 1 || position > getDataSize() - 2) {
            mData.remove(position);
            notifyDataSetChanged();
            return;
        }
        ArticleItemEntity preT = getItem(position - 1);
        ArticleItemEntity afterT = getItem(position + 1);
        if (preT instanceof Text && afterT instanceof Text) {
            Text af = (Text) afterT;
            // An empty lower paragraph adds no blank line, but it is still removed below.
            if (!TextUtils.isEmpty(af.getText()))
                ((Text) preT).appendText("\n" + af.getText());
            // The later index is removed first so that position still points at the media item for
            // the next removal.
            mData.remove(position + 1);
        }
        mData.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Treats position - 1 as the paragraph holding the caret in view. Photos go in from position,
     * with an empty Text between each pair. Example: position 3 with two paths gives [3]=photo,
     * [4]=Text, [5]=photo and insert=6. splitText then trims item 2 and adds the text after the
     * caret at 6.
     */
    public void addPhoto(int position, ArrayList<String> photoPathList, View view) {
        int size = photoPathList.size();
        int insert = position;
        for (int i = 0; i < size; i++) {
            Photo photo = new Photo(photoPathList.get(i));
            mData.add(insert++, photo);
            if (i != size - 1) {
                mData.add(insert++, new Text());
            }
        }
        splitText(view, position - 1, insert);
    }

    public void addGoods(int position, Goods goods, View view) {
        mData.add(position, goods);
        // Same as addPhoto for a single item: the paragraph at position - 1 is split and its tail
        // goes right after the goods.
        splitText(view, position - 1, position + 1);
    }

    public void addVideo(int position, Video video, View view) {
        mData.add(position, video);
        splitText(view, position - 1, position + 1);
    }

    /**
     * Split text into two pieces at current cursor position.
     *
     */
    private void splitText(View view, int position, int nextPos) {
        // t1 is the text before the caret and t2 the text after it, or null when the caret is at
        // the end. Example: "hello world" with caret 5 leaves "hello" in the item at position and
        // puts " world" in a new Text at nextPos.
        String t1 = null;
        String t2 = null;
        int cur = 0;
        if (view instanceof EditText) {
            EditText editText = (EditText) view;
            cur = editText.getSelectionStart();
            t1 = editText.getText().toString().substring(0, cur);
            if (cur < editText.length()) {
                t2 = editText.getText().toString().substring(cur, editText.length());
            }
        }
        // position is -1 when media was inserted at index 0, and t1 is null when view is not an
        // EditText; in both cases the previous item is left unchanged.
        if (position >= 0 && mData.get(position) instanceof Text && t1 != null) {
            ((Text) mData.get(position)).setText(t1);
            ((Text) mData.get(position)).setSelection(cur);
        }
        // A new paragraph is always added, even when empty, so the inserted media is followed by
        // an editable Text.
        Text text2 = new Text();
        if (t2 != null)
            text2.setText(t2);
        mData.add(nextPos, text2);
        notifyDataSetChanged();
    }

    /**
     * Applies the bold flag and size from item to the line holding the caret in the Text at
     * position. The paragraph is split into up to three Text entries so that line stands alone.
     * Returns false and changes nothing when view is not an EditText.
     */
    public boolean setTextStyle(View view, int position, Text item) {
        ArticleItemEntity itemEntity = mData.get(position);
        String t = ((Text) itemEntity).getText();
        if (view instanceof EditText) {
            EditText editText = (EditText) view;
            int length = t.length();
            int selectionStart = editText.getSelectionStart();
            // getSelectionStart gives -1 when there is no selection, so it is clamped to the
            // start.
            if (selectionStart < 0) selectionStart = 0;
            int prePos = 0;
            int nextBreakPos = length;
            if (selectionStart - 1 <= length) {
                // Searches back for the newline before the caret. The loop stops above index 0, so
                // prePos == 0 means no earlier break was found.
                for (int i = selectionStart - 1; i > 0; i--) {
                    if (t.charAt(i) == '\n') {
                        prePos = i;
                        break;
                    }
                }
            }
            // First newline at or after the caret, or length when the caret is in the last line.
            for (int i = selectionStart; i < length; i++) {
                if (t.charAt(i) == '\n') {
                    nextBreakPos = i;
                    break;
                }
            }
            // Single-line paragraph: it is restyled in place and no new entries are made.
            if (prePos == 0 && nextBreakPos == length) {
                ((Text) itemEntity).setBold(item.isBold());
                ((Text) itemEntity).setTextSize(item.getTextSize());
                ((Text) itemEntity).setSelection(selectionStart);
            } else if (prePos == 0) {
                Text after = new Text();
                after.setTextSize(((Text) itemEntity).getTextSize());
                after.setBold(((Text) itemEntity).isBold());
                after.setText(t.substring(nextBreakPos + 1, length));
                mData.add(position + 1, after);
                ((Text) itemEntity).setBold(item.isBold());
                ((Text) itemEntity).setTextSize(item.getTextSize());
                ((Text) itemEntity).setText(t.substring(0, nextBreakPos));
                ((Text) itemEntity).setSelection(selectionStart);
                mLastFocusedItem = itemEntity;
            } else if (nextBreakPos == length) {
                Text after = new Text();
                after.setTextSize(item.getTextSize());
                after.setBold(item.isBold());
                after.setText(t.substring(prePos + 1, nextBreakPos));
                after.setSelection(selectionStart - prePos - 1);
                mData.add(position + 1, after);
                mLastFocusedItem = after;
                ((Text) itemEntity).setText(t.substring(0, prePos));
            } else {
                ((Text) itemEntity).setText(t.substring(0, prePos));
                item.setText(t.substring(prePos + 1, nextBreakPos));
                item.setSelection(selectionStart - prePos - 1);
                Text text = new Text();
                text.setText(t.substring(nextBreakPos + 1, length));
                text.setTextSize(((Text) itemEntity).getTextSize());
                text.setBold(((Text) itemEntity).isBold());
                mData.add(position + 1, item);
                mData.add(position + 2, text);
                mLastFocusedItem = item;
            }
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    public int getDataSize() {
        // Null-safe size, which the base adapter's setNewData(null) would otherwise make unsafe.
        return mData == null ? 0 : mData.size();
    }

    public int getDataPosition(BaseViewHolder helper) {
        // Layout positions count header rows, so the header count is subtracted to get an index
        // into mData.
        return helper.getLayoutPosition() - getHeaderLayoutCount();
    }

    @Override
    public void addData(@NonNull ArticleItemEntity data) {
        // A full rebind follows the base insert because convertText's padding and min height
        // depend on the neighbouring item and on being last, which an insert elsewhere can change.
        // The other overrides below do the same.
        super.addData(data);
        notifyDataSetChanged();
    }

    @Override
    public void addData(@IntRange(from = 0) int position, @NonNull ArticleItemEntity data) {
        super.addData(position, data);
        notifyDataSetChanged();
    }

    @Override
    public void addData(@NonNull Collection<? extends ArticleItemEntity> newData) {
        super.addData(newData);
        notifyDataSetChanged();
    }

    @Override
    public void addData(@IntRange(from = 0) int position, @NonNull Collection<? extends ArticleItemEntity> newData) {
        super.addData(position, newData);
        notifyDataSetChanged();
    }

    @Override
    public void setData(@IntRange(from = 0) int index, @NonNull ArticleItemEntity data) {
        super.setData(index, data);
        notifyDataSetChanged();
    }

    @Override
    public void setNewData(@Nullable List<ArticleItemEntity> data) {
        super.setNewData(data);
        notifyDataSetChanged();
    }

    //////////////////////////////////////////
    ////////////////Listeners///////////////
    //////////////////////////////////////////
    public void setOnItemFocusChangedListener(OnItemFocusChangedListener listener) {
        mOnItemFocusChangedListener = listener;
    }

    /**
     * Receives the data position on both gaining and losing focus.
     */
    public interface OnItemFocusChangedListener {
        void onFocusChanged(int position);
    }

    public void setOnItemTextChangedListener(OnItemTextChangedListener listener) {
        mOnItemTextChangedListener = listener;
    }

    /**
     * Fires on every text change in a text or title row, including those caused by binding.
     */
    public interface OnItemTextChangedListener {
        void onTextChanged();
    }

    public void setOnItemRemoveListener(OnItemRemoveListener onItemRemoveListener) {
        mOnItemRemoveListener = onItemRemoveListener;
    }

    /**
     * Called with the entity before it is taken out of the list.
     */
    public interface OnItemRemoveListener {
        void onItemRemove(ArticleItemEntity item);
    }

    public void setOnAddTravelVideoListener(OnAddTravelVideoListener onAddTravelVideoListener) {
        mOnAddTravelVideoListener = onAddTravelVideoListener;
    }

    /**
     * Fires when a travel-video row bound by convertTravelVideo is tapped.
     */
    public interface OnAddTravelVideoListener {
        void onAddTravelVideo(TravelVideo item);
    }

    public void setOnItemTouchListener(OnItemTouchListener onItemTouchListener) {
        mOnItemTouchListener = onItemTouchListener;
    }

    /**
     * Receives the data position of a touched text or title row before the EditText handles the
     * touch.
     */
    public interface OnItemTouchListener {
        void onItemTouch(int position);
    }
}

/*
 * Backs an article editor whose rows are editable title and body text, photos and goods. Typing
 * writes directly into the bound Text item and notifies the Listener, and focus changes report the
 * row position and remember the focused item so that a rebind can restore its focus. Deleting a
 * photo or goods row cancels that item and, when text blocks sit on both sides, merges them into
 * one. Row positions are always layout positions minus the header count.
 */
package com.lantavan.calldragon.ui.article.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.ui.article.bean.ContentType;
import com.lantavan.calldragon.ui.article.bean.Goods;
import com.lantavan.calldragon.ui.article.bean.Head;
import com.lantavan.calldragon.ui.article.bean.Photo;
import com.lantavan.calldragon.ui.article.bean.Text;
import com.lantavan.calldragon.ui.article.bean.content.ArticleItemEntity;
import com.lantavan.calldragon.utils.ImageLoader;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Editor rows: title, text block, photo, goods; setHeadPhoto expects a Head at index 0.
 */
public class ArticleContentAdapter extends BaseMultiItemQuickAdapter<ContentType, AutoViewHolder> {

    private Listener mListener;
    /**
     * The item that last gained focus; it is compared by identity during binding to restore focus,
     * and stays null until a text row is focused.
     */
    private ContentType mLastFocusedItem;
    private RecyclerView mRecyclerView;

    public ArticleContentAdapter(RecyclerView recyclerView) {
        super(new ArrayList<ContentType>());
        mRecyclerView = recyclerView;
        addItemType(ArticleItemEntity.TYPE_PHOTO, R.layout.item_article_content_photo);
        addItemType(ArticleItemEntity.TYPE_GOODS, R.layout.item_article_content_goods);
        addItemType(ArticleItemEntity.TYPE_TEXT, R.layout.item_article_content_text);
        addItemType(ArticleItemEntity.TYPE_TITLE, R.layout.item_article_title);
    }

    public ContentType getLastFocusedItem() {
        return mLastFocusedItem;
    }

    public int getLastFocusedPosition() {
        // Returns -1 when nothing has been focused or the focused item has been removed.
        return mData.indexOf(mLastFocusedItem);
    }

    /**
     * Title rows are Text items whose item type is TYPE_TITLE, so the type check tells them apart
     * from body text.
     */
    public boolean isTitleFocused() {
        return mLastFocusedItem instanceof Text
                && mLastFocusedItem.getItemType() == ArticleItemEntity.TYPE_TITLE;
    }

    @Override
    protected AutoViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        final AutoViewHolder holder = super.onCreateDefViewHolder(parent, viewType);
        // The listeners are attached once when the holder is created, so recycled holders don't
        // stack watchers; each callback looks up the holder's current position instead.
        if (viewType == ArticleItemEntity.TYPE_TEXT || viewType == ArticleItemEntity.TYPE_TITLE) {
            EditText editText = holder.getView(R.id.et_text);
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The position is resolved at event time because the holder may now be bound
                    // to a different item.
                    int position = getDataPosition(holder);
                    ContentType item = getItem(position);
                    // The setText calls in convertTitle and convertText also reach this watcher
                    // and write the item's own text back into it.
                    if (item instanceof Text) {
                        ((Text) item).setText(s.toString());
                    }
                    if (mListener != null) {
                        mListener.onTextChanged();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // The Listener hears about both gaining and losing focus, but only gaining
                    // focus updates the remembered item.
                    int position = getDataPosition(holder);
                    if (mListener != null) {
                        mListener.onFocusChanged(position);
                    }
                    if (hasFocus) {
                        mLastFocusedItem = getItem(position);
                    }
                }
            });
        }
        return holder;
    }

    @Override
    protected void convert(AutoViewHolder helper, ContentType item) {
        int type = helper.getItemViewType();
        switch (type) {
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
        }
    }

    private void convertTitle(AutoViewHolder helper, Text item) {
        EditText editText = helper.getView(R.id.et_text);
        editText.setText(item.getText());
        // This restores the caret to the focused row after a full rebind recreates its text.
        if (mLastFocusedItem == item) {
            editText.requestFocus();
        }
    }

    private void convertText(AutoViewHolder helper, Text item) {
        int position = getDataPosition(helper);
        EditText editText = helper.getView(R.id.et_text);
        // Only the body block right after index 0 shows the prompt hint.
        if (position == 1) {
            editText.setHint("请输入内容或插入图片");
        } else {
            editText.setHint("");
        }
        ViewGroup.LayoutParams params = editText.getLayoutParams();
        // The last row gets a tall fixed height of 500 scaled units, which leaves a large typing
        // area at the end; earlier text rows wrap their content.
        if (position == getDataSize() - 1) {
            params.height = AutoUtils.getPercentHeightSize(500);
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        editText.setText(item.getText());
        if (mLastFocusedItem == item) {
            editText.requestFocus();
        }
    }

    private void convertPhoto(AutoViewHolder helper, final Photo item) {
        final int position = getDataPosition(helper);
        ImageView imageView = helper.getView(R.id.image_view);
        ImageView imgDelete = helper.getView(R.id.img_delete);
        imageView.getLayoutParams().width = UiUtils.getScreenWidth(mContext);
        // The image is sized to 16:9 at full screen width; for a width of 1080, the height is 1080
        // * 9 / 16 = 607 after integer division.
        imageView.getLayoutParams().height = UiUtils.getScreenWidth(mContext) * 9 / 16;
        ImageLoader.load(mContext, new File(item.getPhotoPath()), imageView);

        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.cancel();
                // This position was captured at bind time; removePhotoOrGoods rebinds all rows, so
                // it is refreshed after each removal.
                removePhotoOrGoods(position);
            }
        });
    }

    private void convertGoods(final AutoViewHolder helper, final Goods item) {
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_num_want_to_buy, item.getCountWantToBuy() + "")
                .setText(R.id.tv_num_not_want_to_buy, item.getCountNotWantToBuy() + "");
        ImageLoader.load(mContext, new File(item.getPhotoPath()), (ImageView) helper.getView(R.id.image_view));
        helper.getView(R.id.img_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.cancel();
                // Here the position is looked up at click time rather than at bind time.
                removePhotoOrGoods(getDataPosition(helper));
            }
        });
    }

    public void setHeadPhoto(String path) {
        ((Head)mData.get(0)).setPhotoPath(path);
    }

    // removes the item and merges the text blocks around it into one
    private void removePhotoOrGoods(int position) {
        // Only rows from 1 to size-2 have a neighbour on both sides. Example: removing index 2
        // from [Head, Text "a", Photo, Text "b"] appends "\nb" to "a", removes index 3 and then
        // index 2, which leaves [Head, Text "a\nb"].
        if ((position >= 1) && (position <= getDataSize() - 2)) {
            ContentType preItem = getItem(position - 1);
            ContentType nextItem = getItem(position + 1);
            if (preItem instanceof Text && nextItem instanceof Text) {
                // An empty following block is dropped without adding a newline.
                if (!TextUtils.isEmpty(((Text) nextItem).getText())) {
                    ((Text) preItem).appendText("\n" + ((Text) nextItem).getText());
                }
                // The later index is removed first, so the earlier one still points at the item
                // being deleted.
                mData.remove(position + 1);
            }
            mData.remove(position);
            notifyDataSetChanged();
        } else {
            // Rows at either end have no pair of text blocks to merge and are removed alone.
            mData.remove(position);
            notifyDataSetChanged();
        }
    }

    public int getDataSize() {
        return mData == null ? 0 : mData.size();
    }

    public int getDataPosition(BaseViewHolder holder) {
        // Subtracting the header count turns a layout position into an index in mData.
        return holder.getLayoutPosition() - getHeaderLayoutCount();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public interface Listener {
        void onFocusChanged(int position);

        void onTextChanged();
    }
}

// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), not served: a RecyclerView adapter over a data
// list, with one header row and one footer row (each a LinearLayout of the views added), an empty view, a load-more
// row, item / child / long click listeners and expandable items. Rows in order: header, data, footer, load-more; with
// no data and an empty view set: header (if asked), empty view, footer (if asked).
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    protected static final String TAG = BaseQuickAdapter.class.getSimpleName();

    private static final int HEADER_VIEW = 0x111;
    private static final int LOADING_VIEW = 0x222;
    private static final int FOOTER_VIEW = 0x333;
    private static final int EMPTY_VIEW = 0x555;

    protected Context mContext;
    protected List<T> mData;
    private final int mLayoutResId;

    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private FrameLayout mEmptyLayout;
    private boolean mHeadAndEmpty;
    private boolean mFootAndEmpty;
    private boolean mFooterViewAsFlow;

    private RequestLoadMoreListener mRequestLoadMoreListener;
    private RecyclerView mRecyclerView;
    private LoadMoreView mLoadMoreView = new SimpleLoadMoreView();
    private boolean mLoadMoreEnable;
    private boolean mNextLoadEnable = true;
    private boolean mLoadMoreEndGone;

    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    protected abstract void convert(K helper, T item);

    // ---- data

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /** Replaces the list (null: an empty one) and lets load-more start again after an end. */
    public void setNewData(List<T> data) {
        // This stub resets only the list, mNextLoadEnable and the row status. The library's
        // setNewData also turns mLoadMoreEnable back on when a load-more listener is set.
        mData = data == null ? new ArrayList<T>() : data;
        mNextLoadEnable = true;
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        notifyDataSetChanged();
    }

    public void addData(T data) {
        mData.add(data);
        onInserted(mData.size() - 1, 1);
    }

    public void addData(int position, T data) {
        mData.add(position, data);
        onInserted(position, 1);
    }

    public void addData(Collection<? extends T> newData) {
        mData.addAll(newData);
        onInserted(mData.size() - newData.size(), newData.size());
    }

    public void addData(int position, Collection<? extends T> newData) {
        mData.addAll(position, newData);
        onInserted(position, newData.size());
    }

    /** Goes through addData(Collection), so subclasses that override that one see lists too. */
    public void addData(List<T> newData) {
        addData((Collection<? extends T>) newData);
    }

    public void addData(int position, List<T> newData) {
        addData(position, (Collection<? extends T>) newData);
    }

    public void setData(int index, T data) {
        mData.set(index, data);
        notifyItemChanged(index + getHeaderLayoutCount());
    }

    public void remove(int position) {
        mData.remove(position);
        if (mData.isEmpty()) {
            notifyDataSetChanged();
        } else {
            notifyItemRemoved(position + getHeaderLayoutCount());
        }
    }

    /** An insert into an empty list changes the empty and load-more rows too, so everything is redrawn. */
    private void onInserted(int position, int count) {
        if (mData.size() == count) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(position + getHeaderLayoutCount(), count);
        }
    }

    /** Puts the sub-items of each collapsed expandable item right after it. */
    @SuppressWarnings("unchecked")
    public void expandAll() {
        // The loop walks from the end, so sub-items inserted after index i are never visited and
        // an expandable sub-item stays collapsed. The library's expandAll also expands nested
        // levels.
        for (int i = mData.size() - 1; i >= 0; i--) {
            if (!(mData.get(i) instanceof AbstractExpandableItem)) {
                continue;
            }
            AbstractExpandableItem<? extends T> item = (AbstractExpandableItem<? extends T>) mData.get(i);
            if (item.isExpanded()) {
                continue;
            }
            item.setExpanded(true);
            List<? extends T> subItems = item.getSubItems();
            if (subItems != null && !subItems.isEmpty()) {
                mData.addAll(i + 1, subItems);
                notifyItemRangeInserted(i + 1 + getHeaderLayoutCount(), subItems.size());
            }
        }
    }

    // ---- header, footer, empty view

    public LinearLayout getHeaderLayout() {
        return mHeaderLayout;
    }

    public LinearLayout getFooterLayout() {
        return mFooterLayout;
    }

    public int getHeaderLayoutCount() {
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    private int getFooterLayoutCount() {
        return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
    }

    public void addHeaderView(View header) {
        mHeaderLayout = put(mHeaderLayout, header, false);
    }

    /** Replaces the first header view, or adds it. */
    public void setHeaderView(View header) {
        mHeaderLayout = put(mHeaderLayout, header, true);
    }

    public void removeHeaderView(View header) {
        if (mHeaderLayout != null) {
            mHeaderLayout.removeView(header);
            notifyDataSetChanged();
        }
    }

    public void addFooterView(View footer) {
        mFooterLayout = put(mFooterLayout, footer, false);
    }

    /** Replaces the first footer view, or adds it. */
    public void setFooterView(View footer) {
        mFooterLayout = put(mFooterLayout, footer, true);
    }

    public void removeFooterView(View footer) {
        if (mFooterLayout != null) {
            mFooterLayout.removeView(footer);
            notifyDataSetChanged();
        }
    }

    /** In a grid, true makes the footer row one cell after the items instead of a full-width row. */
    public void setFooterViewAsFlow(boolean footerViewAsFlow) {
        mFooterViewAsFlow = footerViewAsFlow;
    }

    private LinearLayout put(LinearLayout layout, View view, boolean replace) {
        if (layout == null) {
            layout = new LinearLayout(view.getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (replace && layout.getChildCount() > 0) {
            layout.removeViewAt(0);
        }
        layout.addView(view, replace ? 0 : layout.getChildCount());
        notifyDataSetChanged();
        return layout;
    }

    /** Shown instead of the rows while the data list is empty. */
    public void setEmptyView(View emptyView) {
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            // This stub always makes the empty row fill both ways. The library copies width and
            // height from the empty view's own layout params when it has any.
            mEmptyLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mEmptyLayout.removeAllViews();
        mEmptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    public void setHeaderAndEmpty(boolean isHeadAndEmpty) {
        setHeaderFooterEmpty(isHeadAndEmpty, false);
    }

    /** Whether the header and the footer still show above and below the empty view. */
    public void setHeaderFooterEmpty(boolean isHeadAndEmpty, boolean isFootAndEmpty) {
        mHeadAndEmpty = isHeadAndEmpty;
        mFootAndEmpty = isFootAndEmpty;
        notifyDataSetChanged();
    }

    private int getEmptyViewCount() {
        return mEmptyLayout != null && mEmptyLayout.getChildCount() > 0 && mData.isEmpty() ? 1 : 0;
    }

    // ---- load more

    /**
     * The listener is called (posted on recyclerView) when the load-more row comes into view; the caller then ends
     * the load with loadMoreComplete, loadMoreEnd or loadMoreFail. The row shows only when there is data.
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener, RecyclerView recyclerView) {
        mRequestLoadMoreListener = requestLoadMoreListener;
        mRecyclerView = recyclerView;
        setEnableLoadMore(true);
    }

    public void setEnableLoadMore(boolean enable) {
        int old = getLoadMoreViewCount();
        mLoadMoreEnable = enable;
        if (old == 1 && getLoadMoreViewCount() == 0) {
            notifyItemRemoved(getLoadMoreViewPosition());
        } else if (old == 0 && getLoadMoreViewCount() == 1) {
            mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
            notifyItemInserted(getLoadMoreViewPosition());
        }
    }

    public void setLoadMoreView(LoadMoreView loadingView) {
        mLoadMoreView = loadingView;
    }

    public boolean isLoading() {
        return mLoadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_LOADING;
    }

    /** This page is loaded: the next one is asked for when the row shows again. */
    public void loadMoreComplete() {
        setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
    }

    /** A tap on the row asks again. */
    public void loadMoreFail() {
        setLoadMoreStatus(LoadMoreView.STATUS_FAIL);
    }

    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    /** No more pages (until setNewData): the row shows its end text, or goes when gone is true. */
    public void loadMoreEnd(boolean gone) {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mNextLoadEnable = false;
        mLoadMoreEndGone = gone;
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_END);
        if (gone) {
            notifyItemRemoved(getLoadMoreViewPosition());
        } else {
            notifyItemChanged(getLoadMoreViewPosition());
        }
    }

    private void setLoadMoreStatus(int status) {
        if (getLoadMoreViewCount() == 1) {
            mLoadMoreView.setLoadMoreStatus(status);
            notifyItemChanged(getLoadMoreViewPosition());
        }
    }

    private int getLoadMoreViewCount() {
        boolean shown = mRequestLoadMoreListener != null && mLoadMoreEnable && !mData.isEmpty();
        return shown && (mNextLoadEnable || !mLoadMoreEndGone) ? 1 : 0;
    }

    private int getLoadMoreViewPosition() {
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount();
    }

    // ---- listeners

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    void onItemChildClick(View view, int position) {
        if (mOnItemChildClickListener != null) {
            mOnItemChildClickListener.onItemChildClick(this, view, position);
        }
    }

    // ---- RecyclerView.Adapter

    @Override
    public int getItemCount() {
        if (getEmptyViewCount() == 1) {
            return 1 + (mHeadAndEmpty ? getHeaderLayoutCount() : 0) + (mFootAndEmpty ? getFooterLayoutCount() : 0);
        }
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (getEmptyViewCount() == 1) {
            int headers = mHeadAndEmpty ? getHeaderLayoutCount() : 0;
            return position < headers ? HEADER_VIEW : position == headers ? EMPTY_VIEW : FOOTER_VIEW;
        }
        if (position < getHeaderLayoutCount()) {
            return HEADER_VIEW;
        }
        int index = position - getHeaderLayoutCount();
        if (index < mData.size()) {
            return getDefItemViewType(index);
        }
        return index - mData.size() < getFooterLayoutCount() ? FOOTER_VIEW : LOADING_VIEW;
    }

    /** The view type of the data item at position (an index into getData()). */
    protected int getDefItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        final K holder;
        switch (viewType) {
            case HEADER_VIEW:
                holder = createBaseViewHolder(mHeaderLayout);
                break;
            case FOOTER_VIEW:
                holder = createBaseViewHolder(mFooterLayout);
                break;
            case EMPTY_VIEW:
                holder = createBaseViewHolder(mEmptyLayout);
                break;
            case LOADING_VIEW:
                holder = createBaseViewHolder(mLoadMoreView.createView(parent));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mLoadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_FAIL) {
                            setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
                        }
                    }
                });
                break;
            default:
                holder = onCreateDefViewHolder(parent, viewType);
                // Both listeners are set on every data row, which makes the row clickable, and
                // each is checked at tap time. The library binds them only when a listener is
                // already set at the moment the holder is made.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v,
                                    holder.getLayoutPosition() - getHeaderLayoutCount());
                        }
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return mOnItemLongClickListener != null && mOnItemLongClickListener.onItemLongClick(
                                BaseQuickAdapter.this, v, holder.getLayoutPosition() - getHeaderLayoutCount());
                    }
                });
        }
        holder.mAdapter = this;
        return holder;
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, mLayoutResId);
    }

    protected K createBaseViewHolder(ViewGroup parent, int layoutResId) {
        return createBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    /** Makes a holder of the class the subclass gives as K (for example AutoViewHolder). */
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        // This stub needs a constructor that takes just a View, and throws IllegalStateException
        // otherwise. The library also builds non-static inner holder classes through their
        // outer-instance constructor, and falls back to a plain BaseViewHolder when it cannot
        // build one.
        try {
            Constructor<?> constructor = holderClass().getDeclaredConstructor(View.class);
            constructor.setAccessible(true);
            return (K) constructor.newInstance(view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private Class<?> holderClass() {
        for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type argument : ((ParameterizedType) type).getActualTypeArguments()) {
                    if (argument instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) argument)) {
                        return (Class<?>) argument;
                    }
                }
            }
        }
        return BaseViewHolder.class;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        switch (holder.getItemViewType()) {
            case HEADER_VIEW:
            case FOOTER_VIEW:
            case EMPTY_VIEW:
                break;
            case LOADING_VIEW:
                if (mLoadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_DEFAULT) {
                    mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_LOADING);
                    mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            mRequestLoadMoreListener.onLoadMoreRequested();
                        }
                    });
                }
                mLoadMoreView.convert(holder);
                break;
            default:
                convert(holder, getItem(position - getHeaderLayoutCount()));
        }
    }

    /** In a grid the header, empty, load-more and (unless flow) footer rows take the whole width. */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // This stub handles only a GridLayoutManager. The library also gives header, footer, empty
        // and load-more rows the full span in a StaggeredGridLayoutManager as they attach.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            // This replaces any lookup already on the manager and gives each data row one cell.
            // The library keeps the manager's earlier lookup for data rows, and also offers a
            // header-as-flow option.
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    boolean cell = type != HEADER_VIEW && type != EMPTY_VIEW && type != LOADING_VIEW
                            && (type != FOOTER_VIEW || mFooterViewAsFlow);
                    return cell ? 1 : manager.getSpanCount();
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}

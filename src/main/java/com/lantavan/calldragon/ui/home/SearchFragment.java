/*
 * Shows search results for one tab of a search screen, chosen by the "index" argument: index 1
 * lists MoreFocusUser items through MoreFocusAdapter, and any other value lists MyFollow items
 * through MyFollowAdapter. A search can start from a SearchEvent whose index matches, a tapped
 * tag, a load-more request or the retry button, and each path sets keyword and page before calling
 * doSearch. doSearch copies the keyword into the host activity's et_keyword field, records it in
 * the cached "articleSearch" history, and posts a paged request to Urls.HOME_SEARCH. The shared
 * page and keyword fields drive paging, and a response whose page or keyword has changed since it
 * was sent is dropped.
 */
package com.lantavan.calldragon.ui.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseFragment;
import com.lantavan.calldragon.event.SearchEvent;
import com.lantavan.calldragon.http.Urls;
import com.lantavan.calldragon.http.callback.JsonCallback;
import com.lantavan.calldragon.model.response.MoreFocusUser;
import com.lantavan.calldragon.model.response.MyFollow;
import com.lantavan.calldragon.ui.circle.adapter.MoreFocusAdapter;
import com.lantavan.calldragon.ui.circle.adapter.MyFollowAdapter;
import com.lantavan.calldragon.utils.ACache;
import com.lantavan.calldragon.widget.SuperTextView;
import com.lantavan.calldragon.widget.TopBarView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.autolayout.utils.AutoUtils;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchFragment extends BaseFragment {


    /**
     * Result adapter used when index is not 1; it stays null when index is 1, so code that touches
     * it sits behind an index check.
     */
    private MyFollowAdapter adapter;

    /**
     * 大咖搜索
     */
    private MoreFocusAdapter leaderAdapter;
    /**
     * Tab position read from the "index" argument in initData; it picks the adapter and result
     * type, filters SearchEvents, and goes to the server as type index + 1 (index 1 sends type 2).
     */
    private int index;
    /**
     * Next page to request, starting at 1; it is reset to 1 for a new keyword and increased after
     * each accepted response, so load-more asks for the following page.
     */
    private int page = 1;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.fl_hot)
    FlowLayout flHot;
    @BindView(R.id.fl_guess_you)
    FlowLayout flGuessYou;
    @BindView(R.id.tvHistory)
    TextView tvHistory;
    @BindView(R.id.tvClear)
    TextView tvClear;
    /**
     * 关键词
     */
    private String keyword = "车";
    /**
     * Page size the server is expected to use: a response with fewer items than this ends
     * load-more.
     */
    private int mPageSize = 20;
    /**
     * Disk cache holding the search history list under the key "articleSearch"; set in initView
     * before the history is first read.
     */
    private ACache mCache;
    /**
     * Last SearchEvent received, stored before its index is checked.
     */
    private SearchEvent mSearchEvent;
    /**
     * Keyword input from the host activity's layout, not this fragment's; doSearch writes into it,
     * so it must be looked up before the first search.
     */
    private EditText et_keyword;
    @BindView(R.id.view_search_empty_layout)
    View empty_layout;
    @BindView(R.id.ll_search)
    AutoLinearLayout llSearch;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The activity's views exist by this point, and doSearch depends on this field being set.
        et_keyword = getActivity().findViewById(R.id.et_keyword);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_search;
    }

    @Override
    protected void initTopBar(TopBarView topBar) {
        super.initTopBar(topBar);
        // Configures the empty-state text and image of the inherited statusLayout.
        statusLayout.setEmptyText("暂无结果\n也许你可以换个搜索词试试");
        statusLayout.setEmptyDrawableId(R.drawable.pic_shousou);
    }

    @Override
    protected void initView(View view) {
        // EventBus throws if the same subscriber registers twice, so registration is guarded;
        // onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The cast expects the RecyclerView's parent in view_search to be an AutoRelativeLayout;
        // its top margin is cleared to zero.
        AutoRelativeLayout.LayoutParams layoutParams = (AutoRelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        layoutParams.topMargin = 0;
        mCache = ACache.get(mContext);
        // initData reads index and creates the adapter, and the history tag clicks set up by
        // initHistory depend on both.
        initData();
        initHistory();
        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing stores an empty list instead of removing the key, so the next read sees
                // size 0 and initHistory hides the history label and clear button.
                ArrayList<String> arrayList = new ArrayList<String>();
                mCache.put("articleSearch", arrayList);
                flGuessYou.removeAllViews();
                initHistory();
            }
        });
        // The retry button reruns the search with the current keyword and page, and because a
        // failure does not advance page, the same page is asked for again.
        retryQuest(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSearch();
            }
        });
    }

    /**
     * 初始化页面
     */
    private void initData() {
        // This fragment needs an arguments Bundle; a missing "index" reads as 0, which takes the
        // MyFollow branch.
        index = getArguments().getInt("index");
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .size(AutoUtils.getPercentHeightSize(4))
                .color(getResources().getColor(R.color.gray_f7f7f7))
                .build());
        // Only one of the two adapters is created. Its load-more listener calls doSearch, which
        // requests the current page value, already advanced past the last accepted page.
        if (index == 1) {
            leaderAdapter = new MoreFocusAdapter();
            leaderAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    doSearch();
                }
            }, recyclerView);
            recyclerView.setAdapter(leaderAdapter);
        } else {
            // Starts empty; setNewData replaces this list once page 1 arrives.
            List<MyFollow> list = new ArrayList<>();
            adapter = new MyFollowAdapter(list);
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    doSearch();
                }
            }, recyclerView);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * 热搜tag
     */
    private void getHotSearch() {
        // Posts for the hot-search terms and inflates one tag view per term into flHot; a null
        // list adds nothing.
        OkGo.<List<String>>post(Urls.HOME_HOT_SEARCH)
                .tag(this)
                .execute(new JsonCallback<List<String>>() {
                    @Override
                    public void onSuccess(List<String> data, Call call, Response response) {
                        if (data != null) {
                            for (int i = 0; i < data.size(); i++) {
                                ViewGroup group = (ViewGroup) View.inflate(mContext, R.layout.item_find_tag, null);
                                SuperTextView textView = (SuperTextView) group.findViewById(R.id.tv_tag);
                                textView.setText(data.get(i));
                                group.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // A hot tag starts a fresh search: the current results are
                                        // cleared, page goes back to 1 and the tag text becomes
                                        // the keyword.
                                        if (index == 1) {
                                            List<MoreFocusUser> data = leaderAdapter.getData();
                                            if (data != null) {
                                                data.clear();
                                                leaderAdapter.notifyDataSetChanged();
                                            }
                                        } else {
                                            List<MyFollow> data = adapter.getData();
                                            if (data != null) {
                                                data.clear();
                                                adapter.notifyDataSetChanged();
                                            }
                                        }
                                        page = 1;
                                        keyword = textView.getText().toString().trim();
                                        doSearch();
                                    }
                                });
                                flHot.addView(group);
                            }
                        }
                    }

                });
    }

    private void initHistory() {
        // Rebuilds the history tags from the cache; the unchecked cast expects what doSearch
        // stores, an ArrayList of strings, or null when nothing is cached yet.
        ArrayList<String> articleSearch = (ArrayList<String>) mCache.getAsObject("articleSearch");
        if (articleSearch != null && articleSearch.size() > 0) {
            tvHistory.setVisibility(View.VISIBLE);
            tvClear.setVisibility(View.VISIBLE);
            // Old tags are removed first so that rebuilding does not show them twice.
            flGuessYou.removeAllViews();
            for (int i = 0; i < articleSearch.size(); i++) {
                ViewGroup group = (ViewGroup) View.inflate(mContext, R.layout.item_find_tag, null);
                SuperTextView textView = (SuperTextView) group.findViewById(R.id.tv_tag);
                textView.setText(articleSearch.get(i));
                // The listener is attached to the text view, not to the inflated group as it is
                // for hot tags.
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Resetting page to 1 and clearing the list makes the response go through
                        // setNewData as a first page.
                        page = 1;
                        keyword = textView.getText().toString().trim();
                        if (index == 1) {
                            leaderAdapter.getData().clear();
                            leaderAdapter.notifyDataSetChanged();
                        } else {
                            adapter.getData().clear();
                            adapter.notifyDataSetChanged();
                        }
                        doSearch();
                    }
                });
                flGuessYou.addView(group);
            }
        } else {
            // With no history, the label and clear button are hidden, and any tags already in
            // flGuessYou stay.
            tvHistory.setVisibility(View.GONE);
            tvClear.setVisibility(View.GONE);
        }
    }

    /**
     * Delivered on the main thread, so adapters and views are updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchEvent(SearchEvent searchEvent) {
        mSearchEvent = searchEvent;
        // Events carrying any other index are ignored by this fragment.
        if (mSearchEvent.getIndex() == index) {
            if (index == 1) {
                // isFirst marks a new search: the list is cleared here and page reset to 1 below,
                // while a non-first event keeps the current page and continues from it.
                if (mSearchEvent.isFirst()) {
                    leaderAdapter.getData().clear();
                    leaderAdapter.notifyDataSetChanged();
                }
            } else {
                if (mSearchEvent.isFirst()) {
                    adapter.getData().clear();
                    adapter.notifyDataSetChanged();
                }
            }
            keyword = mSearchEvent.getKeyWord();
            if (mSearchEvent.isFirst()) {
                page = 1;
            }
            Log.e("asdasd", "onPageSelected: " + keyword + "  " + mSearchEvent.getIndex());
            doSearch();
        }
    }


    /**
     * Runs one request for the current keyword and page; callers set those fields first.
     */
    private void doSearch() {
        // Writing the text and moving the cursor to its end keeps the activity's input showing the
        // keyword being searched, including one taken from a tapped tag.
        et_keyword.setText(keyword);
        et_keyword.setSelection(keyword.length());
        // History update: as the loop walks the list it removes entries equal to the keyword or at
        // index 20 or beyond, and then the keyword is inserted at the front, so a repeated search
        // moves to the top instead of being added again. This also runs on load-more and retry.
        ArrayList<String> articleSearch = (ArrayList<String>) mCache.getAsObject("articleSearch");
        if (articleSearch == null)
            articleSearch = new ArrayList<>();
        for (int i = 0; i < articleSearch.size(); i++) {
            if (TextUtils.equals(keyword, articleSearch.get(i))) {
                articleSearch.remove(i);
            }
            else if (i >= 20) {
                articleSearch.remove(i);
            }
        }
        articleSearch.add(0, keyword);
        mCache.put("articleSearch", articleSearch);
        // The progress indicator is shown only for a first page; load-more uses the adapter's own
        // loading footer.
        if (page == 1)
            showProgress();
        // The page and keyword are captured so that the callback can tell whether either changed
        // while the request was in flight.
        final int requestPage = page;
        final String requestKeyword = keyword;
        if (index == 1) {
            OkGo.<List<MoreFocusUser>>post(Urls.HOME_SEARCH)
                    .tag(this)
                    .params("keyword", keyword)
                    .params("type", index + 1)
                    .params("page", page)
                    .execute(new JsonCallback<List<MoreFocusUser>>() {
                        @Override
                        public void onSuccess(List<MoreFocusUser> data, Call call, Response response) {
                            // Drops stale responses. If page 1 for "A" is in flight and a tag tap
                            // switches the keyword to "B", the "A" response no longer matches and
                            // is ignored, so it cannot overwrite or extend B's list.
                            if (requestPage != page || !TextUtils.equals(requestKeyword, keyword)) {
                                return;
                            }
                            hideNetErrorView();
                            if (data != null) {
                                empty_layout.setVisibility(View.GONE);
                                llSearch.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                // Page 1 replaces the list, and later pages append to it.
                                if (page == 1) {
                                    leaderAdapter.setNewData(data);
                                } else {
                                    leaderAdapter.addData(data);
                                }
                                // page advances only on an accepted non-null response. For
                                // example, 20 items on page 1 call loadMoreComplete and leave page
                                // at 2, then 7 items on page 2 are fewer than mPageSize and call
                                // loadMoreEnd(true).
                                page++;
                                if (data.size() < mPageSize) {
                                    leaderAdapter.loadMoreEnd(true);
                                } else {
                                    leaderAdapter.loadMoreComplete();
                                }
                            } else {
                                llSearch.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                // A null body on a later page ends load-more, while on page 1 it
                                // shows the empty layout.
                                if (data == null) {
                                    if (page > 1) {
                                        leaderAdapter.loadMoreEnd(true);
                                    } else if (page == 1) {
                                        empty_layout.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onAfter(List<MoreFocusUser> moreFocusUsers, Exception e) {
                            super.onAfter(moreFocusUsers, e);
                            hideProgress();
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            // A failed request leaves page unchanged, marks load-more as failed
                            // and shows the network error view, whose retry calls doSearch again.
                            super.onError(call, response, e);
                            leaderAdapter.loadMoreFail();
                            showNetErrorView();
                        }

                    });
        } else {
            OkGo.<List<MyFollow>>post(Urls.HOME_SEARCH)
                    .tag(this)
                    .params("keyword", keyword)
                    .params("type", index + 1)
                    .params("page", page)
                    .execute(new JsonCallback<List<MyFollow>>() {
                        @Override
                        public void onSuccess(List<MyFollow> data, Call call, Response response) {
                            // Same stale-response check as in the MoreFocusUser branch.
                            if (requestPage != page || !TextUtils.equals(requestKeyword, keyword)) {
                                return;
                            }
                            hideNetErrorView();
                            if (data != null) {
                                empty_layout.setVisibility(View.GONE);
                                llSearch.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                if (page == 1) {
                                    adapter.setNewData(data);
                                } else {
                                    adapter.addData(data);
                                }
                                page++;
                                if (data.size() < mPageSize) {
                                    adapter.loadMoreEnd(true);
                                } else {
                                    adapter.loadMoreComplete();
                                }
                            } else {
                                // A null first page shows the empty layout before the load-more
                                // check, which gives the same outcome as the other branch.
                                if (page == 1) {
                                    empty_layout.setVisibility(View.VISIBLE);
                                }
                                llSearch.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                if (data == null) {
                                    if (page > 1) {
                                        adapter.loadMoreEnd(true);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onAfter(List<MyFollow> myFollows, Exception e) {
                            super.onAfter(myFollows, e);
                            hideProgress();
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            adapter.loadMoreFail();
                            showNetErrorView();
                        }
                    });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the subscriber added in initView so events stop reaching a destroyed
        // fragment.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}

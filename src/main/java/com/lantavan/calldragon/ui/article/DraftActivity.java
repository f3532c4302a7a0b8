/*
 * Shows the drafts DraftManager returns and replaces the adapter data on every DraftChangedEvent
 * with the drafts the event carries. The first list is read in onCreate, then the activity
 * registers with EventBus and stays subscribed until onDestroy.
 */
package com.lantavan.calldragon.ui.article;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.event.DraftChangedEvent;
import com.lantavan.calldragon.ui.article.adapter.DraftListAdapter;
import com.lantavan.calldragon.ui.article.helper.DraftManager;
import com.lantavan.calldragon.widget.TopBarView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 草稿箱: the user's saved drafts, newest first; a draft opens in its editor, a long press deletes it. The list
 * follows every change that DraftManager stores.
 */
public class DraftActivity extends BaseActivity {

    private DraftListAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draft);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new DraftListAdapter();
        recyclerView.setAdapter(mAdapter);
        // The first list comes straight from DraftManager; later lists arrive only through events.
        mAdapter.setNewData(DraftManager.getInstance(mContext).getDrafts());
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initTopBar(TopBarView topBarView) {
        super.initTopBar(topBarView);
        topBarView.setTitle("草稿箱");
    }

    /**
     * Delivered on the main thread whatever thread posts the event, since it touches the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDraftChanged(DraftChangedEvent event) {
        mAdapter.setNewData(event.getDrafts());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The default EventBus holds registered subscribers, so without this it would keep the
        // finished activity and keep calling onDraftChanged.
        EventBus.getDefault().unregister(this);
    }
}

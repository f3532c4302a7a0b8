/*
 * Shows a single authentication result passed in through the launching Intent. The "time",
 * "subject" and "content" extras are wrapped in one AuthenticationResultBean and shown as the only
 * row of a RecyclerView, and the "title" extra becomes the top bar title. A missing extra arrives
 * as null and is passed on unchanged.
 */
package com.lantavan.calldragon.ui.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.model.response.AuthenticationResultBean;
import com.lantavan.calldragon.ui.mine.adapter.AuthenticationResultAdapter;
import com.lantavan.calldragon.widget.TopBarView;

import java.util.ArrayList;
import java.util.List;

public class AuthenticationResultDetailActivity extends BaseActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private String time;
    private String subject;
    private String content;
    private String title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication_result);
        ButterKnife.bind(this);

        time = getIntent().getStringExtra("time");
        subject = getIntent().getStringExtra("subject");
        content = getIntent().getStringExtra("content");

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        // A one-element list lets the list adapter and item layout display a single record.
        List<AuthenticationResultBean> mList = new ArrayList<>();
        AuthenticationResultBean bean = new AuthenticationResultBean();
        bean.setSubject(subject);
        bean.setContent(content);
        bean.setTime(time);

        mList.add(bean);
        AuthenticationResultAdapter adapter = new AuthenticationResultAdapter(R.layout.item_autherntication_result, mList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initTopBar(TopBarView topBarView) {
        super.initTopBar(topBarView);
        // The title is used only for the top bar and is not put into the bean.
        title = getIntent().getStringExtra("title");
        topBarView.setTitle(title);
    }
}

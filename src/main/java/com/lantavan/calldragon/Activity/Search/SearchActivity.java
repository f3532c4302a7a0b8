/*
 * Shows a grid of search keywords and opens the results screen for the one the user picks or
 * types. The grid starts with one built-in keyword from getData. getDate then asks the server for
 * the keyword list as request 1, and onSuccess replaces the list contents in place before
 * refreshing the adapter. Tapping a keyword, or pressing the search view with non-empty text,
 * starts SearchInfoActivity with the keyword in the "skey" extra.
 */
package com.lantavan.calldragon.Activity.Search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.custom.vg.list.CustomListView;
import com.custom.vg.list.OnItemClickListener;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dradatro.sino_library.framework.Base.callback.ResultObject;
import com.dradatro.sino_library.framework.Utils.ListenerHelper;
import com.lantavan.calldragon.Activity.Search.adapter.SexangleAdapter;
import com.lantavan.calldragon.BaseUI.BaseUIActivity;
import com.lantavan.calldragon.Model.SearchKeyBean;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.Utils.DensityUtil;
import com.lantavan.calldragon.utils.ToastUtil;
import com.lantavan.calldragon.Utils.UrlManager;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseUIActivity
{
    private CustomListView sexangleView;
    /**
     * Keyword strings behind the grid. The click handler indexes this list by position, so it must
     * hold the same entries, in the same order, that the adapter was given.
     */
    private List<String> list = new ArrayList<>();

    @ViewInject(R.id.et_search)
    EditText et_search;
    SexangleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_fragment);
        context = this;
        ViewUtils.inject(this);
        sexangleView = (CustomListView) findViewById(R.id.sexangleView);
        ListenerHelper.bindOnCLickListener(this, this, R.id.rightImage, R.id.leftImagebg);
        initListener();
        // init must run before getDate, because onSuccess calls notifyDataSetChanged on the
        // adapter that init creates.
        init();
        getDate();
    }

    private void init()
    {
        getData();
        adapter = new SexangleAdapter(context, list);
        sexangleView.setDividerHeight(DensityUtil.dip2px(this, 8));
        sexangleView.setDividerWidth(DensityUtil.dip2px(this, 8));
        sexangleView.setAdapter(adapter);
        sexangleView.setOnItemClickListener(new OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
            {
                // The tapped keyword is passed on unchanged under the "skey" extra that
                // SearchInfoActivity reads.
                String key = list.get(position);
                Intent intent = new Intent(context, SearchInfoActivity.class);
                intent.putExtra("skey", key);
                startActivity(intent);
            }
        });

    }

    private void initListener()
    {

    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.leftImagebg:
                finish();
                break;
            case R.id.rightImage:
                // Only exactly empty text shows the prompt toast. Any other text, including spaces
                // only, opens the results screen.
                if (et_search.getText().toString().equals(""))
                {
                    ToastUtil.show(context, "请输入搜索关键字");
                } else
                {
                    Intent intent = new Intent(context, SearchInfoActivity.class);
                    intent.putExtra("skey", et_search.getText().toString());
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    private void getData()
    {
        list.add("润滑油");
    }

    @Override
    protected void onSuccess(int requestId, ResultObject result)
    {
        super.onSuccess(requestId, result);
        if(result.isSuccess())
        {
            switch (requestId)
            {
                case 1:
                    Gson gson = new Gson();
                    SearchKeyBean bean = gson.fromJson(result.getResultString(), SearchKeyBean.class);
                    // A response without data leaves the current keywords, such as the built-in
                    // one, on screen.
                    if(bean.getData() != null)
                    {
                        list.clear();
                        list.addAll(bean.getData());
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }else
        {
            // A failed response for any request id shows the server's error message and changes
            // nothing else.
            ToastUtil.show(context, result.getErrorMessage());
        }
    }

    void getDate()
    {
        // Request id 1 is the id onSuccess matches to parse the keyword list. No query parameters
        // are sent.
        doGetRequest(1, UrlManager.search_keys, null);
    }

}

/*
 * Lets the user search the phone's contacts by a name keyword and return one picked name to the
 * calling screen. Tapping the search button runs getContacts, which queries the contacts provider
 * on a background AsyncTask. The task builds a list of Contact rows, one per distinct name, with a
 * letter key taken from the name's pinyin. The list is then handed to the adapter on the main
 * thread. Tapping a row puts that contact's name into the result intent and closes the screen.
 */
package com.lantavan.calldragon.ui.article;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.ui.circle.bean.Contact;
import com.lantavan.calldragon.utils.HanziToPinyin;
import com.lantavan.calldragon.utils.UiUtils;
import com.lantavan.calldragon.widget.TopBarView;
import com.lantavan.calldragon.widget.autolayout.AutoQuickAdapter;
import com.lantavan.calldragon.widget.autolayout.AutoViewHolder;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

/**
 * Built without the shared top bar; the layout supplies its own back button, keyword box and
 * search button instead.
 */
public class SearchContactsActivity extends BaseActivity {

    private ImageView mIvBack;
    private EditText mEtKeyword;
    private TextView mTvSearch;
    private RecyclerView mRecyclerView;
    private ContactsListAdapter mAdapter;
    /**
     * Built in code rather than in the layout and set as the adapter's empty view, so it shows
     * whenever the list has no rows. Its text starts as a prompt to enter a keyword, and after the
     * first search it becomes a "no contacts found" message.
     */
    private TextView tvEmpty;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_contacts);
        initView();
    }

    @Override
    protected void initTopBar(TopBarView topBarView) {
        super.initTopBar(topBarView);
        topBarView.setVisibility(View.GONE);
    }


    /**
     * Wires the views, list, empty view and click listeners; onCreate calls it right after
     * setContentView, so every findViewById here depends on that layout already being set.
     */
    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mEtKeyword = (EditText) findViewById(R.id.et_keyword);
        mTvSearch = (TextView) findViewById(R.id.tv_search);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .size(AutoUtils.getPercentHeightSize(1))
                .color(UiUtils.getColor(mContext, R.color.gray_eeeeee))
                .build());
        mAdapter = new ContactsListAdapter();
        mRecyclerView.setAdapter(mAdapter);

        tvEmpty = new TextView(mContext);
        tvEmpty.setText("请输入关键字");
        tvEmpty.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentHeightSize(36));
        tvEmpty.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tvEmpty.setGravity(Gravity.CENTER);
        mAdapter.setEmptyView(tvEmpty);
        mTvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyword is trimmed but not checked for emptiness, so an empty keyword
                // becomes the pattern "%%" and the search lists every contact with a name.
                getContacts(mEtKeyword.getText().toString().trim());
            }
        });

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // The result code is RESULT_CANCELED, so callers must read the
                // "result" extra without checking for RESULT_OK.
                setResult(RESULT_CANCELED, new Intent().putExtra("result", mAdapter.getData().get(i).getName()));
                finish();
            }
        });

    }

    /**
     * Returns the first character of the pinyin in upper case if it is a letter A to Z, otherwise
     * "#"; for example "zhangsan" gives "Z" and "3abc" gives "#". The input must have at least one
     * character, because substring(0, 1) throws on an empty string.
     */
    private String getSortKey(String sortKeyString) {
        String key = sortKeyString.substring(0, 1).toUpperCase();
        if (key.matches("[A-Z]")) {
            return key;
        }
        return "#";
    }

    /**
     * Shows progress, then runs the query off the main thread and delivers the list to the adapter
     * in onPostExecute.
     */
    private void getContacts(final String key) {
        showProgress();
        final AsyncTask<Void, Void, ArrayList<Contact>> task = new AsyncTask<Void, Void, ArrayList<Contact>>() {
            @Override
            protected ArrayList<Contact> doInBackground(Void... voids) {
                Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;//联系人的Uri
                String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};//查询的列
                // The query asks for rows whose display name contains the keyword anywhere,
                // ordered by the provider's primary sort key. A contact with several phone numbers
                // comes back as several rows with the same name.
                Cursor cursor = getContentResolver().query(uri, projection, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + "  like ?", new String[]{"%" + key + "%"}, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY);
                if (cursor == null) {
                    return null;
                }
                try {
                String lastName = null;
                String lastSortKey = null;
                ArrayList<Contact> contacts = new ArrayList<>();
                if (cursor.moveToFirst()) {
                    do {
                        String name = cursor.getString(0);
                        // Only a row whose name matches the row just before it is skipped, so a
                        // contact with several numbers keeps just the first number read. Two equal
                        // names that are not next to each other in the sort order would both be
                        // kept.
                        if (TextUtils.equals(name, lastName))
                            continue;
                        lastName = name;
                        String number = cursor.getString(1);
                        String sortKeyString = HanziToPinyin.getPinYin(name);
                        String sortKey = getSortKey(sortKeyString);
                        Contact contact = new Contact(name, number, sortKey, true);
                        // The first contact in each run of equal keys is marked as a header. For
                        // example, keys A, A, B give header flags true, false, true. This
                        // adapter's convert never reads the flag.
                        if (!TextUtils.equals(lastSortKey, sortKey)) {
                            lastSortKey = sortKey;
                            contact.setHeader(true);
                        } else {
                            contact.setHeader(false);
                        }
                        contacts.add(contact);
                    }
                    while (cursor.moveToNext());
                }
                return contacts;
                } finally {
                    // The rows are fully read into the list, so the cursor is closed here.
                    cursor.close();
                }
            }

            @Override
            protected void onPostExecute(ArrayList<Contact> contacts) {
                super.onPostExecute(contacts);
                mAdapter.setNewData(contacts);
                // After the first search the empty view switches from the keyword prompt to the
                // not-found message, so an empty result list shows that message.
                tvEmpty.setText("找不到联系人");
                hideProgress();
            }
        };
        task.execute();
        // Cancelling the progress dialog cancels the task with interruption. A cancelled AsyncTask
        // skips onPostExecute, so the list and the empty text stay as they were.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                task.cancel(true);
            }
        });
    }

    /**
     * Binds each Contact to item_contacts_list, showing only the name. The row's select button is
     * made invisible and the sort-key view is passed to setGone, so rows carry no selection or
     * letter heading here.
     */
    public static class ContactsListAdapter extends AutoQuickAdapter<Contact, AutoViewHolder> {
        public ContactsListAdapter() {
            super(R.layout.item_contacts_list);
        }

        @Override
        protected void convert(AutoViewHolder helper, Contact contact) {
            helper.setText(R.id.tv_name, contact.getName());
            ((ImageView) helper.getView(R.id.btn_select)).setVisibility(View.INVISIBLE);
            helper.setGone(R.id.tv_sort_key, false);
        }
    }
}

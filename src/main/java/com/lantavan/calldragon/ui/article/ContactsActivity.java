/*
 * Loads every phone number from the device's contacts once READ_CONTACTS is granted, shows them
 * with a side letter bar for jumping, and builds an SMS intent to the numbers the user selects.
 * Loading runs in an AsyncTask so the contacts query stays off the main thread, and the result
 * replaces the adapter data in one step. The adapter owns the selection: the select-all box, a
 * search result and sendInvite all go through it. If the permission is refused the screen closes
 * with a message.
 */
package com.lantavan.calldragon.ui.article;

import android.Manifest;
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
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lantavan.calldragon.R;
import com.lantavan.calldragon.base.BaseActivity;
import com.lantavan.calldragon.ui.article.adapter.ContactsListAdapter;
import com.lantavan.calldragon.ui.circle.bean.Contact;
import com.lantavan.calldragon.utils.HanziToPinyin;
import com.lantavan.calldragon.widget.SideLetterBar;
import com.lantavan.calldragon.widget.TopBarView;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's contacts, to pick the ones to invite: sending opens the SMS app addressed to them with the caller's
 * "sms_body" as the text. A contact found through SearchContactsActivity is selected here.
 */
public class ContactsActivity extends BaseActivity {

    /**
     * Request code for SearchContactsActivity; onActivityResult checks it so results of other
     * requests are ignored.
     */
    private static final int REQUEST_SEARCH = 1;

    private ContactsListAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        initView();
        // Contacts are read only after the permission callback succeeds; initView runs first so
        // the list and its listeners exist before data arrives.
        AndPermission.with(this)
                .requestCode(1)
                .permission(Manifest.permission.READ_CONTACTS)
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, List<String> grantPermissions) {
                        getContacts();
                    }

                    @Override
                    public void onFailed(int requestCode, List<String> deniedPermissions) {
                        // Message: no permission to read the address book.
                        showMessage("没有读取通讯录的权限");
                        finish();
                    }
                }).start();
    }

    @Override
    protected void initTopBar(TopBarView topBarView) {
        super.initTopBar(topBarView);
        topBarView.setTitle("手机通讯录");
        topBarView.setRightText("发送");
        topBarView.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendInvite();
            }
        });
    }

    private void initView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new ContactsListAdapter();
        recyclerView.setAdapter(mAdapter);

        SideLetterBar sideLetterBar = (SideLetterBar) findViewById(R.id.side_letter_bar);
        sideLetterBar.setOverlay((TextView) findViewById(R.id.tv_letter_overlay));
        sideLetterBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // getLetterPosition gives a negative value when no contact has that letter, and
                // the list then stays put; offset 0 puts the row at the very top instead of just
                // scrolling it into view.
                int position = mAdapter.getLetterPosition(letter);
                if (position >= 0) {
                    mLayoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        });

        ((CheckBox) findViewById(R.id.cb_select_all)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Passes the box state to the adapter, which holds the selection.
                mAdapter.setAllSelected(isChecked);
            }
        });

        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextActivityForResult(SearchContactsActivity.class, REQUEST_SEARCH);
            }
        });
    }

    /**
     * SearchContactsActivity answers with RESULT_CANCELED, so only the "result" extra tells a
     * pick from going back.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data means the search screen returned no intent; an intent without the result
        // extra still reaches setSelected, with null.
        if (requestCode == REQUEST_SEARCH && data != null) {
            mAdapter.setSelected(data.getStringExtra("result"));
        }
    }

    /**
     * Every number of every contact, in the contacts' sort order; the first contact of each letter is a header.
     */
    private void getContacts() {
        showProgress();
        new AsyncTask<Void, Void, List<Contact>>() {
            @Override
            protected List<Contact> doInBackground(Void... voids) {
                List<Contact> contacts = new ArrayList<>();
                // Only the display name and number columns are requested, so indexes 0 and 1 read
                // below map to them in that order.
                Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                                ContactsContract.CommonDataKinds.Phone.NUMBER},
                        null, null, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY);
                // query may return null; the empty list then goes to onPostExecute and shows the
                // empty view.
                if (cursor == null) {
                    return contacts;
                }
                String lastSortKey = null;
                while (cursor.moveToNext()) {
                    String name = cursor.getString(0);
                    String sortKey = HanziToPinyin.getFirstPinYinLetter(name);
                    // The header flag is true when the letter differs from the previous row's:
                    // names sorted under A, A, B give true, false, true.
                    contacts.add(new Contact(name, cursor.getString(1), sortKey, !sortKey.equals(lastSortKey)));
                    lastSortKey = sortKey;
                }
                cursor.close();
                return contacts;
            }

            @Override
            protected void onPostExecute(List<Contact> contacts) {
                // Runs on the main thread, so the adapter and the status layout can be touched
                // here.
                hideProgress();
                mAdapter.setNewData(contacts);
                if (contacts.isEmpty()) {
                    // Empty text: the address book has no contacts.
                    statusLayout.setEmptyText("通讯录中没有联系人");
                    showEmptyView();
                }
            }
        }.execute();
    }

    private void sendInvite() {
        List<String> numbers = new ArrayList<>();
        // Each selected contact adds its own number, so two selected rows with the same number add
        // it twice.
        for (Contact contact : mAdapter.getSelectedItems()) {
            numbers.add(contact.getNumber());
        }
        if (numbers.isEmpty()) {
            // Message: please choose a contact.
            showMessage("请选择联系人");
            return;
        }
        // The numbers are joined with ';' into one smsto: URI, so numbers 100 and 200 become
        // smsto:100;200 and one message is addressed to both.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + TextUtils.join(";", numbers)));
        // The text is whatever the starting intent put under sms_body; if it gave none, the extra
        // is put as null.
        intent.putExtra("sms_body", getIntent().getStringExtra("sms_body"));
        startActivity(intent);
    }
}

/*
 * Shows the device's phone contacts in a letter-indexed list and sends a share or invite request
 * for a contact on long press. initData starts loading through the permission check. Once the
 * permission is granted, loadContacts reads the Phone table, falls back to raw contact and data
 * rows when that yields nothing, and turns each entry into a PhoneContact with an index letter and
 * a digits-only number. It then sorts the entries and hands them to the adapter. The side bar's
 * letter callbacks scroll the list to the first entry with that letter and show the letter in a
 * tip view.
 */
package io.dcloud.H5A74CF18.ui.my.contact;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.github.promeg.pinyinhelper.Pinyin;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.adapter.listener.Listeners;
import io.dcloud.H5A74CF18.base.BaseActivity;
import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.ContactsList;
import io.dcloud.H5A74CF18.contact.PhoneContactCompareSort;
import io.dcloud.H5A74CF18.contact.PhoneContact;
import io.dcloud.H5A74CF18.contact.PhoneContactAdapter;
import io.dcloud.H5A74CF18.contact.SideBarView;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.remote.impl.CallDetailRepository;
import io.dcloud.H5A74CF18.rx.BaseObserver;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;
import io.dcloud.H5A74CF18.view.TitleColumn;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PhoneContactActivity extends BaseActivity implements SideBarView.LetterSelectListener {

    @BindView(R.id.my_title)
    TitleColumn mMyTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.sidebarview)
    SideBarView mSidebarview;
    @BindView(R.id.tip)
    TextView mTip;

    private PhoneContactAdapter adapter;
    /**
     * Holds the raw name and number pairs from the latest load; loadContacts fills it, and
     * loadContactsFallback clears and refills the same list when it comes back empty.
     */
    private ArrayList<ContactsList> contacts;
    /**
     * Each contact's digits-only number is looked up here to set its invited flag.
     */
    private ArrayList<String> invitedNumbers = new ArrayList<>();
    private CallDetailRepository inviteService;

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter<>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_contact;
    }


    void onContactsPermissionDenied() {
        Toast.makeText(this, "请您允许拨号权限", Toast.LENGTH_SHORT).show();
    }

    /**
     * Passes the result to ContactsPermissions, so a grant from the prompt shown in initData
     * starts loadContacts.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ContactsPermissions.handleRequestResult(this, requestCode, grantResults);
    }

    @Override
    public void onLetterSelected(String letter) {
        scrollToLetter(letter);
        mTip.setText(letter);
        mTip.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLetterChanged(String letter) {
        scrollToLetter(letter);
        mTip.setText(letter);
    }

    @Override
    public void onLetterReleased(String letter) {
        mTip.setVisibility(View.GONE);
    }


    private void scrollToLetter(String letter) {
        // A position of -1 means no entry has this letter, and in that case the list stays where
        // it is.
        int position = adapter.getFirstLetterPosition(letter);
        if (position != -1) {
            recyclerView.scrollToPosition(position);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.inviteService != null) {
            this.inviteService = null;
        }
    }

    public void loadContacts() {
        // The dialog is dismissed only in onNext, after the adapter has the new list.
        showLoadingDialog("加载中...");
        // Reading, conversion and sorting all run inside this observable, and the sorted list
        // reaches the adapter through the subscriber below.
        Observable.create((ObservableOnSubscribe<ArrayList<PhoneContact>>) emitter -> {
            contacts = new ArrayList<>();
            contacts.clear();
            Cursor cursor = null;
            try {
                cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null, null, null, null);
                if (cursor.moveToFirst()) {
                    do {
                        ContactsList contactsList = new ContactsList();
                        //获取联系人姓名
                        String displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

                        contactsList.setName(displayName);
                        //获取联系人电话号码
                        String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        contactsList.setPhoneNumber(number.trim());
                        contacts.add(contactsList);
                    } while (cursor.moveToNext());
                }
            } catch (SecurityException e) {
                // A SecurityException from the query is only logged; the rows read so far are
                // kept, and an empty list goes on to the fallback below.
                e.printStackTrace();
            } finally {
                // The cursor is closed whether the loop ended normally or threw.
                if (cursor != null) {
                    cursor.close();
                }
            }

            // When the Phone table gave no rows, the raw contact tables are read instead before
            // the conversion step.
            if (contacts.size() == 0) {
                loadContactsFallback();
            }
            ArrayList<PhoneContact> phoneContacts = new ArrayList<>();
            for (ContactsList contact : contacts) {
                PhoneContact phoneContact = new PhoneContact();
                // The index letter defaults to "#". A name of two or more characters is turned
                // into pinyin and its first letter is upper-cased, so "Bob" gives "B" and "张三"
                // gives "Z". A one-character or empty name keeps "#", and a first character
                // outside A to Z, as in "7-Eleven", falls back to "#".
                String str = "#";
                if (!TextUtils.isEmpty(contact.getName()) && contact.getName().length() > 1) {
                    str = Pinyin.toPinyin(contact.getName().trim(), "").substring(0, 1).toUpperCase();
                    if (!str.matches("[A-Z]")) {
                        str = "#";
                    }
                }

                phoneContact.setLetter(str);
                phoneContact.setName(contact.getName());
                // Every non-digit is removed, so "+86 138-0000" becomes "861380000", and that digit
                // string is what the invite lookup and the share call use.
                String phoneNum = contact.getPhoneNumber().replaceAll("[^0-9]", "");
                phoneContact.setPhoneNumber(phoneNum);
                // The flag is true only when the digits-only number matches an entry exactly.
                phoneContact.setInvite(invitedNumbers != null && invitedNumbers.contains(phoneNum));
                phoneContacts.add(phoneContact);
            }
            // The list is sorted once, after every entry has its letter, so the adapter receives
            // the final order.
            Collections.sort(phoneContacts, new PhoneContactCompareSort());
            emitter.onNext(phoneContacts);

        }).compose(SchedulerTransformer.applySchedulers()).subscribe(new BaseObserver<ArrayList<PhoneContact>>(presenter.getDisposables()) {
            @Override
            public void onNext(ArrayList<PhoneContact> phoneContacts) {
                super.onNext(phoneContacts);
                // Replaces whatever the adapter showed before with this load's list.
                adapter.setNewData(phoneContacts);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Each contact becomes one entry with its name and number, from its name and phone data rows;
     * a contact without a number is left out, as the Phone table leaves it out.
     */
    private void loadContactsFallback() {
        contacts.clear();
        Uri rawContactsUri = Uri.parse("content://com.android.contacts/raw_contacts");
        Uri dataUri = Uri.parse("content://com.android.contacts/data");
        // Each raw contact row yields one contact_id, so a contact with several raw contacts is
        // read once per row and can be added more than once.
        Cursor cursor = getContentResolver().query(rawContactsUri, new String[]{"contact_id"}, null, null, null);
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            String id = cursor.getString(0);
            // Fetches every data row of this contact with its value and type, and only phone and
            // name rows are used.
            Cursor c = getContentResolver().query(dataUri, new String[]{"data1", "mimetype"}, "contact_id=?", new String[]{id}, null);
            if (c == null) {
                continue;
            }
            ContactsList contactsList = new ContactsList();
            while (c.moveToNext()) {
                String data1 = c.getString(0);
                String mimetype = c.getString(1);
                // When a contact has several phone rows the last one read is kept, and the same
                // holds for name rows.
                if ("vnd.android.cursor.item/phone_v2".equals(mimetype)) {
                    //手机
                    contactsList.setPhoneNumber(data1);
                } else if ("vnd.android.cursor.item/name".equals(mimetype)) {
                    //联系人名字
                    contactsList.setName(data1);
                }
            }
            if (contactsList.getPhoneNumber() != null) {
                contacts.add(contactsList);
            }
            // Each per-contact cursor is closed before the next contact is read.
            c.close();
        }
        cursor.close();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Created before loading because long presses use it; onDestroy drops it.
        this.inviteService = new CallDetailRepository();
        mMyTitle.setTitle("手机通讯录");
        mMyTitle.setBackIcon(R.drawable.ic_back_white);
        mMyTitle.getBackView().setOnClickListener(v -> finish());
        // The adapter is built before the permission check because, when the permission is already
        // held, loadContacts starts at once and its onNext fills this adapter.
        adapter = new PhoneContactAdapter(R.layout.adapter_phone_contact);
        /**
         * 加载手机中的联系人
         */
        ContactsPermissions.loadContactsWithCheck(this);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        mSidebarview.setOnLetterSelectListen(this);
        adapter.setOnItemLayoutClickListener(new Listeners.ItemLongClickListener<PhoneContact>() {
            @Override
            public void onItemLongClick(View v, PhoneContact data, int position) {
                Map<String, Object> params = new HashMap<>();
                // Sends the digits-only number built in loadContacts, such as "861380000".
                params.put("mobile", data.getPhoneNumber());
                // An intent extra "type" of 1 shares the contact; any other value, including an
                // absent extra that reads as 0, sends an invite that also carries the name.
                if (getIntent().getIntExtra("type", 0) == 1) {
                    ApiClient.getInstance().createService().shareContact(presenter.buildJsonBody(params))
                            .compose(SchedulerTransformer.applySchedulers())
                            .subscribe(new BaseObserver<BaseData>(presenter.getDisposables()) {
                                @Override
                                public void onSuccess(BaseData baseData) {
                                    super.onSuccess(baseData);
                                    showToast("分享成功");
                                }
                            });
                } else {
                    params.put("name", data.getName());
                    inviteService.fetchCallStatus(presenter.buildJsonBody(params))
                            .subscribe(new BaseObserver<BaseData>(presenter.getDisposables()) {
                                @Override
                                public void onSuccess(BaseData baseData) {
                                    super.onSuccess(baseData);
                                    showToast("邀请成功");
                                }
                            });
                }
            }
        });
    }
}

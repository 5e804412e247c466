/*
 * Shows the driver's contacts through ContactListPresenter, which loads them into the adapter
 * returned by getAdapter and reports through showMessage and showError. Calls go through
 * CallPhonePermissions, so the activity forwards its permission results there and provides
 * callPhone for it. A delete is confirmed in a dialog. Filtering hands the current rows and the
 * ids chosen in CarTypeDialog to the presenter.
 */
package io.dcloud.H5A74CF18.ui.my.contact;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.base.BaseActivity;
import io.dcloud.H5A74CF18.contact.ContactAdapter;
import io.dcloud.H5A74CF18.contract.ContactContract;
import io.dcloud.H5A74CF18.dialog.CarTypeDialog;
import io.dcloud.H5A74CF18.presenter.ContactListPresenter;
import io.dcloud.H5A74CF18.utils.IntentUtils;
import io.dcloud.H5A74CF18.view.TitleColumn;

/**
 * 联系人：the driver's contacts grouped by the first letter of their names. 拨打 calls a contact
 * (after the call permission), a long press deletes one, 筛选 keeps the contacts with a car of the
 * chosen type and length, 邀请车友 invites from the phone's contacts.
 */
public class ContactActivity extends BaseActivity<ContactListPresenter> implements ContactContract.ContactView {
    private ContactAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact;
    }

    @Override
    protected ContactListPresenter createPresenter() {
        return new ContactListPresenter(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        TitleColumn title = findViewById(R.id.mTitle);
        title.setTitle("联系人");
        title.setBackIcon(R.drawable.ic_back_white);
        title.setRight("邀请车友");
        title.getBackView().setOnClickListener(v -> finish());
        // Inviting opens a separate screen; the list is not reloaded when it returns.
        title.getRightView().setOnClickListener(v -> startActivity(new Intent(this, PhoneContactActivity.class)));
        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ContactAdapter();
        rv.setAdapter(adapter);
        // The contact's mobile and type go to CallPhonePermissions, which decides whether the call
        // can be made now.
        adapter.setOnCallClickListener((view, user, position) ->
                CallPhonePermissions.callPhoneWithCheck(this, user.getMobile(), user.getType()));
        adapter.setOnItemLongClickListener((view, user, position) -> new AlertDialog.Builder(this)
                .setMessage("删除联系人 " + user.getName() + "？")
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", (d, which) -> presenter.deleteContact(user, position))
                .show());
        findViewById(R.id.filter).setOnClickListener(v -> {
            CarTypeDialog dialog = CarTypeDialog.newInstance(new boolean[]{true, true});
            dialog.setOnSelectListener((view, typeName, typeId, ids) -> {
                try {
                    // Passes the rows currently in the adapter together with the ids picked in the
                    // dialog; any exception thrown here is printed and goes no further.
                    presenter.loadFilteredContacts(adapter.getData(), ids);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            dialog.showDialog(getSupportFragmentManager());
        });
        // Loaded once when the screen is created; nothing reloads it on resume.
        presenter.loadContacts();
    }

    /** Calls the contact; CallPhonePermissions runs it once the call permission is granted. */
    void callPhone(String tel, String type) {
        IntentUtils.callPhone(this, tel);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded after super, so CallPhonePermissions sees every permission result this
        // activity receives.
        CallPhonePermissions.handleRequestResult(this, requestCode, grantResults);
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public ContactAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void showError(String err) {
        showToast(err);
    }
}

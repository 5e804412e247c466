/*
 * Contacts load inside BaseData and are deleted through an untyped wrapper. The view owns the
 * ContactAdapter and LoadToast and has both a loading dialog and a plain loading state. The
 * presenter declares one abstract method of its own, deleteContact.
 */
package io.dcloud.H5A74CF18.contract;

import android.support.annotation.Nullable;

import io.reactivex.Observable;
import io.dcloud.H5A74CF18.base.BaseModel;
import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.base.BaseView;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.Contact;
import io.dcloud.H5A74CF18.contact.ContactAdapter;
import io.dcloud.H5A74CF18.contact.ContactUser;
import io.dcloud.H5A74CF18.view.loadtoast.LoadToast;

import java.util.List;

import okhttp3.RequestBody;

public interface ContactContract {
    interface ContactModel extends BaseModel {
        /**
         * The payload has two levels: an outer list whose elements are themselves lists of
         * Contact.
         */
        Observable<BaseData<List<List<Contact>>>> loadContacts(RequestBody body);

        Observable<BaseData> deleteContact(RequestBody body);
    }

    interface ContactView extends BaseView {
        LoadToast getLoadToast();

        void showMessage(String message);

        void showLoadingDialog(String msg);

        void dismissLoadingDialog();

        ContactAdapter getAdapter();

        void showError(@Nullable String err);

        void hideLoading();
    }

    abstract class ContactPresenter extends BasePresenter<ContactView, ContactModel> {
        /**
         * Takes the ContactUser together with its position, so an implementation has both the item
         * to delete and where it sits in the list.
         */
        public abstract void deleteContact(ContactUser user, int position);
    }
}

/*
 * Loads and deletes contacts by passing the RequestBody straight to getContactList or
 * getContactDel and applying the scheduler transformer. Nothing is cached between calls.
 */
package io.dcloud.H5A74CF18.remote.impl;

import io.reactivex.Observable;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.Contact;
import io.dcloud.H5A74CF18.contract.ContactContract;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;

import java.util.List;

import okhttp3.RequestBody;

public class ContactRepository implements ContactContract.ContactModel {

    @Override
    public Observable<BaseData<List<List<Contact>>>> loadContacts(RequestBody body) {
        // The payload is a list of lists of Contact, so callers receive the contacts already
        // grouped into inner lists.
        return ApiClient.getInstance().createService()
                .getContactList(body)
                .compose(SchedulerTransformer.applySchedulers());
    }

    @Override
    public Observable<BaseData> deleteContact(RequestBody body) {
        return ApiClient.getInstance().createService()
                .getContactDel(body)
                .compose(SchedulerTransformer.applySchedulers());
    }
}

package io.dcloud.H5A74CF18.remote.impl;

import io.a.g_2;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.Contact;
import io.dcloud.H5A74CF18.remote.contract.ContactContract;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;

import java.util.List;

import okhttp3.ab;

/**
 * Stateless; a new service is obtained from ApiClient on every call.
 */
public class ContactRepository implements ContactContract.ContactModel {

    @Override
    public g_2<BaseData<List<List<Contact>>>> loadContacts(ab body) {
        // Contacts arrive as a list of lists, so callers iterate two levels.
        return ApiClient.getInstance().createService()
                .listContacts(body)
                .a(SchedulerTransformer.applySchedulers());
    }

    @Override
    public g_2<BaseData> deleteContact(ab body) {
        // Only the BaseData envelope is typed; there is no payload type.
        return ApiClient.getInstance().createService()
                .deleteContact(body)
                .a(SchedulerTransformer.applySchedulers());
    }
}

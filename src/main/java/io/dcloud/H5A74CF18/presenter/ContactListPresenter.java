/*
 * Loads contacts from ContactRepository as a list of groups, turns each non-null Contact into a
 * ContactUser with an index letter taken from the pinyin of its name, sorts them with CompareSort
 * and hands the result to the view's adapter. loadFilteredContacts runs the same load, then keeps
 * only contacts owning at least one car that matches a type and a length filter. deleteContact
 * removes one contact by id and drops its adapter row on success. All three share the inherited
 * params map, which each clears before building its request body. The view is null-checked in the
 * load paths but not in deleteContact.
 */
package io.dcloud.H5A74CF18.presenter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.github.promeg.pinyinhelper.Pinyin;
import com.orhanobut.logger.Logger;

import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.Contact;
import io.dcloud.H5A74CF18.contact.CompareSort;
import io.dcloud.H5A74CF18.contact.ContactUser;
import io.dcloud.H5A74CF18.contract.ContactContract;
import io.dcloud.H5A74CF18.remote.impl.ContactRepository;
import io.dcloud.H5A74CF18.rx.BaseObserver;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;
import io.dcloud.H5A74CF18.utils.EmptyUtils;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

public class ContactListPresenter extends ContactContract.ContactPresenter {

    public ContactListPresenter(ContactContract.ContactView view) {
        this.view = view;
        model = new ContactRepository();
        params = new HashMap<>();
    }

    /**
     * Sends an empty body; the view is null-checked in each callback because it may be gone when
     * the response arrives.
     */
    public void loadContacts() {
        try {
            params.clear();
            RequestBody body = buildJsonBody(this.params);
            model.loadContacts(body)
                    .subscribe(new BaseObserver<BaseData<List<List<Contact>>>>(getDisposables()) {
                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                            if (view != null) {
                                view.showLoadingDialog("加载中...");
                            }
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                            if (view != null) {
                                view.dismissLoadingDialog();
                            }
                        }

                        @Override
                        public void onSuccess(final BaseData<List<List<Contact>>> listBaseData) {
                            super.onSuccess(listBaseData);
                            // getData() may be null; buildContactList turns that into an empty
                            // list, so the adapter is then given an empty list.
                            buildContactList(listBaseData.getData());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 通过后台返回的数据构建标签列表
     */
    private void buildContactList(@Nullable List<List<Contact>> contactList) {
        // No scheduler is applied to the per-group streams, so each one emits all its contacts
        // during subscribe and users is fully built before the sort below.
        try {
            if (contactList == null) {
                contactList = new ArrayList<>();
            }
            final List<ContactUser> users = new ArrayList<>();
            for (final List<Contact> cs : contactList) {
                // The group is wrapped as one Object item and flattened back into its contacts;
                // addDisposable keeps each per-group subscription with the presenter.
                addDisposable(Observable.just((Object) cs)
                        .flatMap(new Function<Object, ObservableSource<Contact>>() {
                            @Override
                            public ObservableSource<Contact> apply(Object contacts) throws Exception {
                                return Observable.fromIterable((List<Contact>) contacts);
                            }
                        })
                        .filter(new Predicate<Contact>() {
                            @Override
                            public boolean test(Contact contact) throws Exception {
                                // Null entries in a group are dropped here, so the consumer never
                                // sees a null contact.
                                return contact != null;
                            }
                        })
                        .subscribe(new Consumer<Contact>() {
                            @Override
                            public void accept(Contact contact) throws Exception {
                                final ContactUser user = new ContactUser();
                                //设置标签
                                String letter = "#";
                                if (!TextUtils.isEmpty(contact.getName())) {
                                    try {
                                        String name = Pinyin.toPinyin(contact.getName().trim(), "");
                                        letter = name.substring(0, 1).toUpperCase();
                                        if (!letter.matches("[A-Z]")) {
                                            letter = "#";
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                user.setLetter(letter);
                                user.setId(contact.getId());
                                //设置名称
                                Logger.d((Object) ("name=\""+contact.getName()+"\" mobile='"+contact.getMobile()+"'"));
                                // A null name leaves the user's name unset; an empty name is
                                // stored as the text "Null"; any other name is copied.
                                if (contact!=null && contact.getName()!=null){
                                    if (!contact.getName().equals("") && contact.getName()!=null){
                                        user.setName(contact.getName());
                                    }else {
                                        user.setName("Null");
                                    }
                                }

                                user.setMobile(contact.getMobile());
                                user.setType(contact.getType());
                                user.setPicture(contact.getPicture());
                                user.setPersonal_cert_car(contact.getPersonal_cert_car());
                                user.setCar_cert_car(contact.getCar_cert_car());
                                user.setCompany_cert_car(contact.getCompany_cert_car());
                                user.setCar(contact.getCar());
                                users.add(user);
                            }
                        }));
            }
            // Sorting runs once, after every group has added its users, so the sort covers all
            // groups together.
            Collections.sort(users, new CompareSort());
            if (view != null) {
                // The adapter's data is replaced with the whole sorted list in one call.
                view.getAdapter().setData(users);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * filterParams[0] is matched against each car's type and filterParams[1] against its length;
     * the array needs at least two entries. Nothing happens when the view is null.
     */
    public void loadFilteredContacts(List<ContactUser> params, final String[] filterParams) throws Exception {
        if (view != null) {
            this.params.clear();
            // The adapter is emptied before the request, so the old list disappears while the
            // filtered one loads.
            view.getAdapter().setData(new ArrayList<ContactUser>());
            RequestBody body = buildJsonBody(this.params);
            model.loadContacts(body)
                    .subscribe(new BaseObserver<BaseData<List<List<Contact>>>>(getDisposables()) {
                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                            view.showLoadingDialog("加载中...");
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                            view.dismissLoadingDialog();
                        }

                        @Override
                        public void onSuccess(final BaseData<List<List<Contact>>> listBaseData) {
                            super.onSuccess(listBaseData);
                            final List<ContactUser> users = new ArrayList<>();
                            // A null response is treated as no groups, which leaves users empty
                            // and so filterByCar adds no one.
                            List<List<Contact>> contactList = listBaseData == null
                                    ? new ArrayList<List<Contact>>() : listBaseData.getData();
                            // One subscription is made per inner list; each delivers its contacts
                            // before subscribe returns, so sorting and filtering run once, after the
                            // loop, on every user of every group.
                            for (final List<Contact> cs : contactList) {
                                Observable.just((Object) cs)
                                        .flatMap(new Function<Object, ObservableSource<Contact>>() {
                                            @Override
                                            public ObservableSource<Contact> apply(Object contacts) throws Exception {
                                                return Observable.fromIterable((List<Contact>) contacts);
                                            }
                                        })
                                        .filter(new Predicate<Contact>() {
                                            @Override
                                            public boolean test(Contact contact) throws Exception {
                                                return contact != null;
                                            }
                                        })
                                        .subscribe(new BaseObserver<Contact>(getDisposables()) {
                                            @Override
                                            public void onNext(Contact contact) {
                                                super.onNext(contact);
                                                final ContactUser user = new ContactUser();
                                                //设置标签
                                                String letter = "#";
                                                if (!TextUtils.isEmpty(contact.getName())) {
                                                    try {
                                                        String name = Pinyin.toPinyin(contact.getName().trim(), "");
                                                        letter = name.substring(0, 1).toUpperCase();
                                                        if (!letter.matches("[A-Z]")) {
                                                            letter = "#";
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                user.setLetter(letter);
                                                user.setId(contact.getId());
                                                //设置名称
                                                if (contact!=null && contact.getName()!=null){
                                                    if (!contact.getName().equals("") && contact.getName()!=null){
                                                        user.setName(contact.getName());
                                                    }else {
                                                        user.setName("Null");
                                                    }
                                                }

                                                user.setMobile(contact.getMobile());
                                                user.setType(contact.getType());
                                                user.setPicture(contact.getPicture());
                                                user.setPersonal_cert_car(contact.getPersonal_cert_car());
                                                user.setCar_cert_car(contact.getCar_cert_car());
                                                user.setCompany_cert_car(contact.getCompany_cert_car());
                                                user.setCar(contact.getCar());
                                                users.add(user);
                                            }
                                        });
                            }
                            Collections.sort(users, new CompareSort());
                            // filterByCar, not this method, pushes the result to the adapter.
                            filterByCar(users, filterParams);
                        }
                    });
        }

    }

    /**
     * Builds one stream per contact whose car list is non-null; contacts with a null car list are
     * never included. Each stream's onComplete sets the adapter to the same resultContacts list,
     * so the adapter is handed that list again as each contact finishes. If no contact has a car
     * list, setData is never called here and the adapter keeps the empty list set before loading.
     */
    private void filterByCar(final List<ContactUser> allContacts, final String[] filterParams) {
        final List<ContactUser> resultContacts = new ArrayList<>();
        for (ContactUser contact : allContacts) {
            final ContactUser finalContact = contact;
            if (contact.getCar() != null) {
                Observable.fromIterable(contact.getCar())
                        .compose(SchedulerTransformer.applySchedulers())
                        .filter(new Predicate<Contact.CarBean>() {
                            @Override
                            public boolean test(Contact.CarBean car) throws Exception {
                                // A missing car type compares as "", and "all" or "不限" in
                                // filterParams[0] match any type. For example, {"不限", x} passes
                                // every car to the length filter.
                                return filterParams[0].equals(EmptyUtils.isEmpty2(car.getCar_type()) ? "" : car.getCar_type())
                                        || filterParams[0].equals("all") || filterParams[0].equals("不限");
                            }
                        })
                        .filter(new Predicate<Contact.CarBean>() {
                            @Override
                            public boolean test(Contact.CarBean car) throws Exception {
                                // The length filter applies the same rules to filterParams[1], so
                                // a car must pass both filters to count.
                                return (filterParams[1].equals(EmptyUtils.isEmpty2(car.getLength()) ? "" : car.getLength()))
                                        || filterParams[1].equals("all") || filterParams[1].equals("不限");
                            }
                        })
                        .take(1)
                        .subscribe(new BaseObserver<Contact.CarBean>(getDisposables()) {
                            @Override
                            public void onNext(Contact.CarBean carBean) {
                                // take(1) passes only the first matching car, so a contact is
                                // added once however many of its cars match.
                                resultContacts.add(finalContact);
                            }

                            @Override
                            public void onComplete() {
                                // Runs when each contact's stream ends, whether or not that
                                // contact matched.
                                view.getAdapter().setData(resultContacts);
                            }
                        });

            }
        }
    }

    /**
     * position must still point at this user's adapter row when the response arrives, because
     * success removes the row at that index. The view is not null-checked here.
     */
    @Override
    public void deleteContact(final ContactUser user, final int position) {
        params.clear();
        // Only the contact's id is sent; the map is cleared first so keys from earlier requests
        // are not included.
        params.put("id", user.getId());
        model.deleteContact(buildJsonBody(params))
                .subscribe(new BaseObserver<BaseData>(getDisposables()) {

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        view.getLoadToast().setText("删除中...").show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On error the loading toast is closed through error(); success closes it
                        // with success().
                        view.getLoadToast().error();
                    }

                    @Override
                    public void onSuccess(BaseData baseData) {
                        super.onSuccess(baseData);
                        view.getLoadToast().success();
                        view.getAdapter().removeData(position);
                        // The server's message is shown only when it is not empty.
                        if (!EmptyUtils.isEmpty2(baseData.getMsg())) {
                            view.showMessage(baseData.getMsg());
                        }
                    }
                });
    }
}

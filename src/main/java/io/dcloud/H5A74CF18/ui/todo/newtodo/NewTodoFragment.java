/*
 * Shows four to-do lists as pages of a ViewPager, with four badge text views acting as tabs that
 * are kept in step with it. A tab tap moves the pager through selectTab. Any page change, from a
 * tap or a swipe, re-marks the selected tab in updateTabSelection and resets selectedTabId. When
 * the view is created, the fragment also fetches the user's authentication info once through the
 * presenter's network service and saves the returned result locally.
 */
package io.dcloud.H5A74CF18.ui.todo.newtodo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.base.BaseFragment;
import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.litepal.QueryAuthentication;
import io.dcloud.H5A74CF18.adapter.ViewPagerAdapter;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.network.ApiUrls;
import io.dcloud.H5A74CF18.rx.BaseObserver;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;
import io.dcloud.H5A74CF18.ui.todo.newtodo.fragments.AcceptOrderFragmentFragment;
import io.dcloud.H5A74CF18.ui.todo.newtodo.fragments.CancelIndemnifyFragment;
import io.dcloud.H5A74CF18.ui.todo.newtodo.fragments.CarryOutFragment;
import io.dcloud.H5A74CF18.ui.todo.newtodo.fragments.TransportFragment;
import io.dcloud.H5A74CF18.view.badge.BGABadgeTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 新待办
 *
 */
public class NewTodoFragment extends BaseFragment<BasePresenter> {
    @BindView(R.id.todoText1)
    BGABadgeTextView todoText1;
    @BindView(R.id.todoText2)
    BGABadgeTextView todoText2;
    @BindView(R.id.todoText3)
    BGABadgeTextView todoText3;
    @BindView(R.id.todoText4)
    BGABadgeTextView todoText4;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Set in onCreateView and released in onDestroyView. Unbinding nulls the bound views, so they
     * must not be used after onDestroyView.
     */
    Unbinder unbinder;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter<>();
    }

    @OnClick({R.id.todoText1, R.id.todoText2, R.id.todoText3,R.id.todoText4})
    public void onClickTab(View view) {
        if (view.getId() != selectedTabId) {
            selectTab(view.getId());
            selectedTabId = view.getId();
        }
    }

    /**
     * Starts at 0, which matches no tab id, so the first tap is always handled, even on the tab
     * already shown; a page change sets it back to 0, so a tap after a swipe is handled too.
     */
    private int selectedTabId;

    /**
     * Maps each tab view id to its page index, 0 to 3, in the order of the fragments list built in
     * setupViewPager; any other id is ignored.
     */
    private void selectTab(int tabId) {
        switch (tabId) {
            case R.id.todoText1:
                viewPager.setCurrentItem(0);
                break;
            case R.id.todoText2:
                viewPager.setCurrentItem(1);
                break;
            case R.id.todoText3:
                viewPager.setCurrentItem(2);
                break;
            case R.id.todoText4:
                viewPager.setCurrentItem(3);
                break;
            default:
                break;
        }
    }

    /**
     * Marks exactly one tab selected for positions 0 to 3; any other position clears all four.
     */
    private void updateTabSelection(int position) {
        todoText1.setSelected(position == 0);
        todoText2.setSelected(position == 1);
        todoText3.setSelected(position == 2);
        todoText4.setSelected(position == 3);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_todo, container, false);
        unbinder = ButterKnife.bind(this, view);
        setupViewPager();
        loadAuthentication();
        return view;
    }

    private void setupViewPager() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.clear();
        fragments.add(AcceptOrderFragmentFragment.newInstance());
        fragments.add(TransportFragment.newInstance());
        fragments.add(CarryOutFragment.newInstance());
        fragments.add(CancelIndemnifyFragment.newInstance());
        // This page order is the index order that selectTab and updateTabSelection rely on; adding
        // or reordering fragments means updating both.
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectedTabId = 0;
                updateTabSelection(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Marked by hand because onPageSelected is not called for the initial page 0.
        todoText1.setSelected(true);
        // With four pages this keeps 3 pages on either side alive, so all four child fragments
        // stay created while switching.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
    }

    /**
     * 获取用户的认证信息
     */
    private void loadAuthentication() {
        try {
            HashMap<String, Object> data = new HashMap<>();

            // The body is built by the presenter from an empty map, and the observer is registered
            // with the presenter's disposables.
            ApiClient.getInstance().createService()
                    .queryAuthentication(ApiUrls.QUERY_AUTHENTICATION,
                            getPresenter().buildEncryptedBody(data))
                    .compose(SchedulerTransformer.applySchedulers())
                    .subscribe(new BaseObserver<BaseData<QueryAuthentication>>(getPresenter().getDisposables()){
                        @Override
                        public void onSuccess(BaseData<QueryAuthentication> queryAuthentication) {
                            super.onSuccess(queryAuthentication);
                            //保存信息
                            QueryAuthentication result = new QueryAuthentication();
                            // Only the result field of the response data is copied into a new
                            // record, so each successful load saves another record instead of
                            // updating one.
                            result.setResult(queryAuthentication.getData().getResult());
                            // save reports failure by returning false rather than throwing; both
                            // outcomes are only logged.
                            if (result.save()) {
                                com.orhanobut.logger.Logger.d("保存成功");
                            } else {
                                com.orhanobut.logger.Logger.d("保存失败", new Object[0]);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

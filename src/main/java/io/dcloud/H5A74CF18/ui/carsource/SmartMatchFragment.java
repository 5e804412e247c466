/*
 * Hosts the smart-match screen: a title bar plus a ViewPager with two tabs, the frequent-route
 * list and the car-source list. Its presenter is a plain BasePresenter used here only to hold the
 * click subscriptions. The title's left text opens the call records screen and its right text
 * opens the match settings screen, each click throttled to once per 2 seconds.
 */
package io.dcloud.H5A74CF18.ui.carsource;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jakewharton.rxbinding2.view.RxView;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.adapter.ViewPagerAdapter;
import io.dcloud.H5A74CF18.base.BaseFragment;
import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.ui.match.SmartMatchStingActivity;
import io.dcloud.H5A74CF18.ui.todo.CallRecordsActivity;
import io.dcloud.H5A74CF18.view.TitleColumn;
import io.dcloud.H5A74CF18.view.badge.BGABadgeTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SmartMatchFragment extends BaseFragment<BasePresenter> {
    @BindView(R.id.SmartMatchTitle)
    TitleColumn title;

    @BindView(R.id.SmartMatchTab)
    TabLayout tab;

    @BindView(R.id.SmartMatchViewPager)
    ViewPager viewPager;

    Unbinder unbinder;

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter<>();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound title, tab and pager once the view is gone.
        unbinder.unbind();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_smart_match, container, false);
        unbinder = ButterKnife.bind(this, view);
        title.setBackText("通话记录");
        title.setTitle("智能匹配");
        title.setRight("设置");
        initTabs();
        return view;
    }

    private void initTabs() {
        List<Fragment> list = new ArrayList<>();
        // Page order here fixes tab order: index 0 is the route list, index 1 the car-source list.
        list.add(new OftenGoTheRouteFragment());
        list.add(new CarSourceFragment());
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager(), list);
        viewPager.setAdapter(adapter);
        tab.setTabTextColors(ContextCompat.getColor(getBaseActivity(), R.color.tabSmartMatch),
                ContextCompat.getColor(getBaseActivity(), R.color.colorOrange));
        tab.setSelectedTabIndicatorColor(ContextCompat.getColor(getBaseActivity(), R.color.colorOrange));
        // setupWithViewPager fills tabs from the adapter, so they are removed and replaced by
        // custom views, added in the same order as the fragment list.
        tab.setupWithViewPager(viewPager);
        tab.removeAllTabs();
        //  创建一个tab选项，自定义tab布局
        tab.addTab(tab.newTab().setCustomView(createTabView("常跑路线")));
        tab.addTab(tab.newTab().setCustomView(createTabView("车源")));

        getPresenter().addDisposable(RxView.clicks(title.getBackView()).throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(o -> startActivity(new Intent(getBaseActivity(), CallRecordsActivity.class))));
        getPresenter().addDisposable(RxView.clicks(title.getRightView()).throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(o -> startActivity(new Intent(getBaseActivity(), SmartMatchStingActivity.class))));
    }

    @SuppressLint("ResourceType")
    private View createTabView(String text) {
        // A badge-capable text view, so a tab can later show a count; the badge is white text on
        // red at 8sp.
        BGABadgeTextView view = new BGABadgeTextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.getBadgeViewHelper().setBadgeTextColorInt(Color.WHITE);
        view.getBadgeViewHelper().setBadgeBgColorInt(Color.RED);
        view.getBadgeViewHelper().setBadgeTextSizeSp(8);
        view.getBadgeViewHelper().setBadgeVerticalMarginDp(32);
        // Text color comes from a selector, so the selected tab's label changes color; the lint
        // suppression covers passing this drawable id to getColorStateList.
        view.setTextColor(getResources().getColorStateList(R.drawable.tab_item_txt_sel));
        return view;
    }
}

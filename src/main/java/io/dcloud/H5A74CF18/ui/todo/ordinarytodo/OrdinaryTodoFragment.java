/*
 * Hosts the four ordinary-order lists in a ViewPager. Each page is an OrdinaryOrderListFragment
 * whose status is its page index plus one. The four tab views and the pager stay in sync both
 * ways: tapping a tab pages the pager, and paging marks the matching tab selected.
 */
package io.dcloud.H5A74CF18.ui.todo.ordinarytodo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.adapter.ViewPagerAdapter;
import io.dcloud.H5A74CF18.base.BaseFragment;
import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.ui.todo.ordinarytodo.list.OrdinaryOrderListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 普通订单待办：待接单、运输中、已完成、取消/赔偿四个列表，点标签切换。
 */
public class OrdinaryTodoFragment extends BaseFragment<BasePresenter> {
    /**
     * Order matters: tab i belongs to page i, and its list has status i + 1.
     */
    private static final int[] TABS = {R.id.ordinaryText1, R.id.ordinaryText2, R.id.ordinaryText3, R.id.ordinaryText4};

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ordinary_todo, container, false);
        ViewPager viewPager = view.findViewById(R.id.viewPager);
        List<Fragment> fragments = new ArrayList<>();
        // Statuses run 1 to 4, so page 0 has status 1 and page 3 has status 4.
        for (int status = 1; status <= TABS.length; status++) {
            fragments.add(OrdinaryOrderListFragment.newInstance(status));
        }
        viewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), fragments));
        // The limit is 3 for four pages, so every list stays alive and is not rebuilt when the
        // user switches tabs.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        // Swiping changes the page without a tab click, so the selected state is set again here
        // for all tabs.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < TABS.length; i++) {
                    view.findViewById(TABS[i]).setSelected(i == position);
                }
            }
        });
        for (int i = 0; i < TABS.length; i++) {
            // A per-iteration copy, because the lambda needs an effectively final value and i is
            // not.
            int page = i;
            TextView tab = view.findViewById(TABS[i]);
            // Starts with the first tab selected, to match the pager's initial page 0.
            tab.setSelected(i == 0);
            tab.setOnClickListener(v -> viewPager.setCurrentItem(page));
        }
        return view;
    }
}

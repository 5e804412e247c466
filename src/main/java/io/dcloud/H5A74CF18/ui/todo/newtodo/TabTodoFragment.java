package io.dcloud.H5A74CF18.ui.todo.newtodo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jakewharton.rxbinding2.view.RxView;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.adapter.ViewPagerAdapter;
import io.dcloud.H5A74CF18.base.BaseFragment;
import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.ui.todo.ordinarytodo.OrdinaryTodoFragment;
import io.dcloud.H5A74CF18.ui.widget.DurationScroller;
import io.dcloud.H5A74CF18.ui.widget.ZoomInTransform;
import io.dcloud.H5A74CF18.view.NoSlideViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 待办
 */
public class TabTodoFragment extends BaseFragment<BasePresenter> implements ViewPager.OnPageChangeListener {
    @BindView(R.id.Logistics)
    TextView Logistics;
    @BindView(R.id.ordinary)
    TextView ordinary;
    @BindView(R.id.err)
    TextView err;
    @BindView(R.id.viewPager)
    NoSlideViewPager viewPager;

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter<>();
    }

    /**
     * Set in onCreateView and released in onDestroyView, after which the bound views are null.
     */
    Unbinder unbinder;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_todo, container, false);
        unbinder = ButterKnife.bind(this, view);
        setupViewPager();
        return view;
    }

    private void setupViewPager() {
        err.setVisibility(View.GONE);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new NewTodoFragment());
        fragments.add(new OrdinaryTodoFragment());
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(viewPagerAdapter);
        // true makes ViewPager draw pages from last to first, as it requires for transformers
        // whose pages overlap.
        viewPager.setPageTransformer(true, new ZoomInTransform());
        setupScroller();
        // Added after setAdapter, so no onPageSelected arrives for the initial page; the next line
        // marks Logistics by hand instead.
        viewPager.addOnPageChangeListener(this);
        Logistics.setSelected(true);
        getPresenter().addDisposable(
                RxView.clicks(err)
                        .throttleFirst(2L, TimeUnit.SECONDS)
                        .subscribe(o -> {
                            startActivity(new Intent(getBaseActivity(), TodoErrListActivity.class));
                        })
        );
    }

    /**
     * 设置切换速度
     */
    private void setupScroller() {
        try {
            Field mScroller;
            //通过class找到成员变量
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            //暴力反射,访问私有变量
            mScroller.setAccessible(true);
            DurationScroller scroller = new DurationScroller(viewPager.getContext(), new AccelerateInterpolator());
            //给滚动条赋值
            mScroller.set(viewPager, scroller);
            //设置滚动时间
            scroller.setDuration(500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts at 0, so the first tap is handled even on the tab already shown; unlike
     * NewTodoFragment, onPageSelected here never resets it.
     */
    private int selectedTabId;

    @OnClick({R.id.Logistics, R.id.ordinary})
    public void onViewClicked(View view) {
        // A repeat tap on the recorded tab is ignored; any other tab id moves the pager and
        // becomes the recorded one.
        if (view.getId() != selectedTabId) {
            selectTab(view.getId());
            selectedTabId = view.getId();
        }
    }

    /**
     * Logistics maps to page 0 and ordinary to page 1, matching the order in which the fragments
     * were added.
     */
    private void selectTab(int tabId) {
        switch (tabId) {
            case R.id.Logistics:
                viewPager.setCurrentItem(0);
                break;
            case R.id.ordinary:
                viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Exactly one of the two tabs is selected for positions 0 and 1.
        Logistics.setSelected(position == 0);
        ordinary.setSelected(position == 1);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}

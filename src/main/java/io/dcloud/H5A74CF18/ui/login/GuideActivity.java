/*
 * Runs a one-time intro in a ViewPager with a circle indicator. The pager holds four GuideFragment
 * pages, and each page inflates its own intro layout. The activity listens to page changes so that
 * the start button appears only on the last page. Tapping that button stores the key shouci as
 * true, opens LoginActivity and closes the guide.
 */
package io.dcloud.H5A74CF18.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.adapter.GuidePagerAdapter;
import io.dcloud.H5A74CF18.base.BaseActivity;
import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.fragment.GuideFragment;
import io.dcloud.H5A74CF18.utils.SpUtils;
import io.dcloud.H5A74CF18.view.circleindicator.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private TextView startButton;
    private CircleIndicator indicator;
    /**
     * Held as a field so onPageSelected can compare the selected position with the page count.
     */
    private List<Fragment> fragments;
    private GuidePagerAdapter adapter;

    public GuideActivity() {
        // Created but never started.
        new Thread() {
            public void run() {
                super.run();
            }
        };
    }

    @Override
    protected int getLayoutId() {

        return R.layout.activity_guide;
    }

    @Override
    protected BasePresenter onCreatePresenter() {
        return new BasePresenter();
    }

    @Override
    protected boolean isTitleBarEnabled() {
        return false;
    }

    @Override
    protected boolean isSwipeBackEnabled() {

        return false;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        viewPager = findViewById(R.id.container);
        startButton = findViewById(R.id.btn);
        startButton.setOnClickListener((v) -> doLogin(v));
        indicator =  findViewById(R.id.circleIndicator);
        fragments = new ArrayList<>();
        fragments.add(GuideFragment.newInstance(R.layout.intro1));
        fragments.add(GuideFragment.newInstance(R.layout.intro2));
        fragments.add(GuideFragment.newInstance(R.layout.intro3));
        fragments.add(GuideFragment.newInstance(R.layout.intro4));
        adapter = new GuidePagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(this);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Example with four pages: selecting position 3 makes the button visible, and positions 0
        // to 2 hide it. Until the first page selection, the button keeps the visibility set in its
        // layout.
        if (fragments != null) {
            startButton.setVisibility(position == fragments.size() - 1 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void doLogin(View view) {
        // The flag is written before navigation. finish then removes the guide from the back
        // stack, so pressing Back on the login screen does not return to it.
        SpUtils.put(this, "shouci", true);
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

}

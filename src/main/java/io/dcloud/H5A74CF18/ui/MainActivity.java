/*
 * Hosts the four bottom tabs, each backed by a fragment that is created on first selection and
 * then hidden or shown. A checked-change listener on the RadioGroup drives showTab, so choosing a
 * tab from an intent takes the same path as a tap. Every intent, the first or a new one, also
 * hands its "id" extra to OrderNavigator.
 */
package io.dcloud.H5A74CF18.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.base.BaseActivity;
import io.dcloud.H5A74CF18.ui.supply.SupplyFragment;
import io.dcloud.H5A74CF18.ui.carsource.SmartMatchFragment;
import io.dcloud.H5A74CF18.ui.my.MyFragment;
import io.dcloud.H5A74CF18.ui.todo.newtodo.TabTodoFragment;
import io.dcloud.H5A74CF18.utils.OrderNavigator;

/**
 * Main screen with the bottom tabs; the int extra "targetFragment" names the tab to select, and
 * the extra "id" (from the new-order notice) an order to offer.
 */
public class MainActivity extends BaseActivity {
    private RadioGroup tabs;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tabs = findViewById(R.id.main_tabs);
        // Set before selectTab, so the first check triggers showTab and the opening tab's fragment
        // is added.
        tabs.setOnCheckedChangeListener((group, checkedId) -> showTab(checkedId));
        selectTab(getIntent());
        new OrderNavigator().checkPendingOrder(this, getIntent().getStringExtra("id"));
        PermissionHelper.requestStoragePermissions(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent() calls see this one.
        setIntent(intent);
        selectTab(intent);
        new OrderNavigator().checkPendingOrder(this, intent.getStringExtra("id"));
    }

    private void selectTab(Intent intent) {
        // Without the extra, the first tab is chosen; checking a tab that is already checked fires
        // no listener, so its fragment is left as it is.
        tabs.check(intent.getIntExtra("targetFragment", R.id.main_tab_one));
    }

    /** Shows the tab's fragment, made once and kept (tagged with the tab id), hiding the others. */
    private void showTab(int tabId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Every fragment the manager holds is hidden first; then only the chosen one is shown or
        // added.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            transaction.hide(fragment);
            fragment.setUserVisibleHint(false);
        }
        Fragment tab = getSupportFragmentManager().findFragmentByTag(String.valueOf(tabId));
        if (tab == null) {
            tab = createTab(tabId);
            if (tab != null) {
                // Tagging with the tab id is how findFragmentByTag finds this fragment again on
                // later selections.
                transaction.add(R.id.main_content, tab, String.valueOf(tabId));
            }
        } else {
            transaction.show(tab);
            tab.setUserVisibleHint(true);
        }
        // Applied at once so the next selection sees the added fragment, and allowed even after
        // the state has been saved.
        transaction.commitNowAllowingStateLoss();
    }

    private Fragment createTab(int tabId) {
        switch (tabId) {
            case R.id.main_tab_one: return new SupplyFragment();
            case R.id.main_tab_two:
                return new SmartMatchFragment();
            case R.id.main_tab_three: return new TabTodoFragment();
            case R.id.main_tab_four: return new MyFragment();
            default:
                // An unknown id yields no fragment, so every fragment stays hidden.
                return null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }

    void onPermissionsGranted() {
    }
}

package io.dcloud.H5A74CF18.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.RadioGroup;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.base.BaseActivity;

/**
 * Main screen with the bottom tabs; the int extra "targetFragment" names the tab to select.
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
        selectTab(getIntent());
        PermissionHelper.requestStoragePermissions(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        selectTab(intent);
    }

    private void selectTab(Intent intent) {
        tabs.check(intent.getIntExtra("targetFragment", R.id.main_tab_one));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }

    void onPermissionsGranted() {
    }
}

/*
 * Adds two things to the inherited address picker: a newInstance that stores a title and a levels
 * array in the arguments, and an OnPickListener adapter.
 */
package io.dcloud.H5A74CF18.dialog;

import android.os.Bundle;

/**
 * 常驻地选择：与 AddressForHttp 相同的省/市/区选择（数据取自服务器地址接口），回调显示文字与 "省id*市id*区id"。
 */
public class StationPickerDialog extends AddressForHttp {

    public interface OnPickListener {
        void onPick(String title, String ids);
    }

    /**
     * levels is stored as given; this class does not read it.
     */
    public static StationPickerDialog newInstance(String title, boolean[] levels) {
        StationPickerDialog dialog = new StationPickerDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putBooleanArray("levels", levels);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnPickListener(OnPickListener listener) {
        // The method reference adapts OnPickListener to the inherited selected-address callback,
        // so the parent's two values arrive as title and ids.
        setOnAddressSelectedListener(listener::onPick);
    }
}

package io.dcloud.H5A74CF18.utils;

import android.widget.EditText;

public class ActivityUtils {
    /**
     * Moves the input focus to the field, with the cursor after its text.
     */
    public static void focus(EditText editText) {
        editText.requestFocus();
        // A selection at the text length puts the cursor at the end.
        editText.setSelection(editText.getText().length());
    }
}

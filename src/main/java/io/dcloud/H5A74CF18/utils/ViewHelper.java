package io.dcloud.H5A74CF18.utils;

import android.view.View;
import android.widget.TextView;

/**
 * Sets values on the views under one root by id.
 */
public class ViewHelper {
    private final View root;

    public ViewHelper(View root) {
        this.root = root;
    }

    /**
     * id must name a TextView under root; a missing view or another type throws.
     */
    public ViewHelper setText(int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
        return this;
    }
}

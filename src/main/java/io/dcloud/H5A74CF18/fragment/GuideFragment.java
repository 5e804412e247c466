/*
 * Fragment for one guide page that inflates the layout id passed to newInstance.
 */
package io.dcloud.H5A74CF18.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One guide page: inflates the layout it was created with.
 */
public class GuideFragment extends Fragment {
    private static final String LAYOUT = "layout";

    public static GuideFragment newInstance(int layoutRes) {
        GuideFragment fragment = new GuideFragment();
        Bundle args = new Bundle();
        // Kept in the arguments, so a fragment recreated by the system still inflates the same
        // page.
        args.putInt(LAYOUT, layoutRes);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, because the container adds the returned view itself.
        return inflater.inflate(getArguments().getInt(LAYOUT), container, false);
    }
}

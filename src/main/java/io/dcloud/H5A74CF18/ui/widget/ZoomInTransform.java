/*
 * Turns pages around their vertical axis while they slide, so neighbouring pages look like faces
 * of a rotating cube.
 */
package io.dcloud.H5A74CF18.ui.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 卡片3D旋转动画
 */
public class ZoomInTransform implements ViewPager.PageTransformer {


    @Override
    public void transformPage(View page, float position) {

        if (position >= -1 && position <= 1) {

            // Each page hinges on the edge it shares with the centred page. At position -0.5 the
            // pivot is the right edge and the rotation is -45 degrees; pages beyond ±1 keep
            // whatever rotation they last had.
            page.setPivotX(position < 0 ? page.getWidth() : 0);

            page.setRotationY(90 * position);
        }
    }
}

// Stand-in for BGASwipeBackLayout's BGASwipeBackHelper (not served): a horizontal drag slides the
// page away and finishes it; in WeChat style the page below follows.
package cn.bingoogolapple.swipebacklayout;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class BGASwipeBackHelper {
    private static final List<Activity> ACTIVITIES = new ArrayList<>();

    private final Activity activity;
    private final Delegate delegate;
    private boolean swipeBackEnable = true;
    private boolean onlyTrackingLeftEdge = true;
    private boolean weChatStyle = true;
    private boolean needShowShadow = true;
    private boolean shadowAlphaGradient = true;
    private boolean navigationBarOverlap;
    /**
     * No shadow is drawn until setShadowResId is called; the library has a default shadow
     * drawable.
     */
    private Drawable shadow;
    private float threshold = 0.3f;

    public interface Delegate {
        boolean isSupportSwipeBack();

        void onSwipeBackLayoutSlide(float slideOffset);

        void onSwipeBackLayoutCancel();

        void onSwipeBackLayoutExecuted();
    }

    /** Tracks the activity stack so the page below can follow a swipe. */
    public static void init(Application application, List<Class<? extends View>> problemViewClassList) {
        // problemViewClassList is ignored here; the library takes those view classes into account
        // during a swipe.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { ACTIVITIES.add(a); }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { ACTIVITIES.remove(a); }
        });
    }

    public BGASwipeBackHelper(Activity activity, Delegate delegate) {
        this.activity = activity;
        this.delegate = delegate;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeView(content);
        SwipeLayout layout = new SwipeLayout(activity);
        layout.addView(content);
        decor.addView(layout);
    }

    public BGASwipeBackHelper setSwipeBackEnable(boolean enable) { swipeBackEnable = enable; return this; }

    public BGASwipeBackHelper setIsOnlyTrackingLeftEdge(boolean only) { onlyTrackingLeftEdge = only; return this; }

    public BGASwipeBackHelper setIsWeChatStyle(boolean weChat) { weChatStyle = weChat; return this; }

    public BGASwipeBackHelper setShadowResId(int resId) { shadow = ContextCompat.getDrawable(activity, resId); return this; }

    public BGASwipeBackHelper setIsNeedShowShadow(boolean show) { needShowShadow = show; return this; }

    public BGASwipeBackHelper setIsShadowAlphaGradient(boolean gradient) { shadowAlphaGradient = gradient; return this; }

    public BGASwipeBackHelper setSwipeBackThreshold(float value) { threshold = value; return this; }

    /** Whether the page may run under the navigation bar; the window's own layout decides here. */
    public BGASwipeBackHelper setIsNavigationBarOverlap(boolean overlap) { navigationBarOverlap = overlap; return this; }

    /** Closes the page without a window animation, since the swipe already moved it away. */
    public void swipeBackward() {
        movePageBelow(0);
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }

    private void movePageBelow(float offset) {
        int i = ACTIVITIES.indexOf(activity);
        if (weChatStyle && i > 0) {
            View below = ((ViewGroup) ACTIVITIES.get(i - 1).getWindow().getDecorView()).getChildAt(0);
            if (below != null) below.setTranslationX(offset);
        }
    }

    private final class SwipeLayout extends FrameLayout {
        private final ViewDragHelper dragHelper;
        private float slideOffset;
        private boolean executed;

        SwipeLayout(Context context) {
            super(context);
            dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
                @Override
                public boolean tryCaptureView(View child, int pointerId) {
                    return swipeBackEnable && !executed && delegate.isSupportSwipeBack()
                            && (!onlyTrackingLeftEdge || dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId));
                }

                @Override
                public int getViewHorizontalDragRange(View child) { return getWidth(); }

                @Override
                public int clampViewPositionHorizontal(View child, int left, int dx) {
                    return Math.max(0, Math.min(left, getWidth()));
                }

                @Override
                public void onViewPositionChanged(View child, int left, int top, int dx, int dy) {
                    slideOffset = getWidth() == 0 ? 0 : (float) left / getWidth();
                    movePageBelow((slideOffset - 1) * getWidth() / 3);
                    invalidate();
                    delegate.onSwipeBackLayoutSlide(slideOffset);
                    if (left >= getWidth() && !executed) {
                        executed = true;
                        delegate.onSwipeBackLayoutExecuted();
                    }
                }

                @Override
                public void onViewReleased(View child, float xvel, float yvel) {
                    // Release speed is ignored here and only distance against the threshold
                    // counts; the library also finishes the page on a rightward fling.
                    boolean back = slideOffset > threshold;
                    dragHelper.settleCapturedViewAt(back ? getWidth() : 0, 0);
                    if (!back) {
                        movePageBelow(0);
                        delegate.onSwipeBackLayoutCancel();
                    }
                    invalidate();
                }
            });
            dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) { return dragHelper.shouldInterceptTouchEvent(ev); }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            dragHelper.processTouchEvent(ev);
            return true;
        }

        @Override
        public void computeScroll() {
            if (dragHelper.continueSettling(true)) ViewCompat.postInvalidateOnAnimation(this);
        }

        @Override
        protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
            boolean result = super.drawChild(canvas, child, drawingTime);
            if (needShowShadow && shadow != null && child.getLeft() > 0) {
                shadow.setBounds(child.getLeft() - shadow.getIntrinsicWidth(), child.getTop(), child.getLeft(), child.getBottom());
                shadow.setAlpha(shadowAlphaGradient ? (int) (255 * (1 - slideOffset)) : 255);
                shadow.draw(canvas);
            }
            return result;
        }
    }
}

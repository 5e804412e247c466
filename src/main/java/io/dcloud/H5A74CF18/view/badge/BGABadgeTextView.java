package io.dcloud.H5A74CF18.view.badge;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A TextView with a badge at its top-right corner (BGABadgeView's text view): a dot for a blank
 * badge text, else the text in a rounded box. getBadgeViewHelper() sets the badge's look.
 */
public class BGABadgeTextView extends AppCompatTextView {
    /**
     * Field initialisers run after the TextView constructor, so the helper can already read this
     * view's resources for its dp and sp sizes.
     */
    private final BGABadgeViewHelper badgeViewHelper = new BGABadgeViewHelper(this);

    public BGABadgeTextView(Context context) {
        this(context, null);
    }

    public BGABadgeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BGABadgeViewHelper getBadgeViewHelper() {
        return badgeViewHelper;
    }

    public void showTextBadge(String badgeText) {
        badgeViewHelper.showTextBadge(badgeText);
    }

    public void hiddenBadge() {
        badgeViewHelper.hiddenBadge();
    }

    /**
     * The badge is drawn after the text so that it sits on top of it.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        badgeViewHelper.drawBadge(canvas);
    }
}

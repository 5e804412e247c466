/*
 * Draws the 27 labels of LETTERS evenly down its height and turns touches into letter callbacks.
 * Down reports the letter under the finger, and a move reports only when the row changes, which is
 * tracked in current. Up or cancel reports the letter under the finger at release.
 */
package io.dcloud.H5A74CF18.contact;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The letter bar beside a contact list: A-Z and #; touching a letter selects it, moving changes it,
 * lifting releases it.
 */
public class SideBarView extends View {
    static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LetterSelectListener listener;
    private String current;

    public interface LetterSelectListener {
        void onLetterSelected(String letter);

        void onLetterChanged(String letter);

        void onLetterReleased(String letter);
    }

    public SideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        // The size is 12 scaled pixels, so the labels follow the user's font-size setting.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnLetterSelectListen(LetterSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each label gets an equal row: with a height of 540 px each row is 20 px, and "A" sits on
        // baseline 15.
        float cell = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 0.75f), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Maps Y to a row: y 100 on a 540 px bar gives 100/540*27 = 5, which is "F". The clamp
        // keeps touches above or below the view on "A" or "#".
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        String letter = LETTERS[Math.max(0, Math.min(LETTERS.length - 1, index))];
        // Touches are consumed even with no listener, so they never reach views behind the bar.
        if (listener == null) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = letter;
                listener.onLetterSelected(letter);
                break;
            case MotionEvent.ACTION_MOVE:
                // current is not cleared on release; the next down sets it again before any move
                // is compared.
                if (!letter.equals(current)) {
                    current = letter;
                    listener.onLetterChanged(letter);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                listener.onLetterReleased(letter);
                break;
            default:
                break;
        }
        return true;
    }
}

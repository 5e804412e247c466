/*
 * Runs the paused main looper, checks the condition, then sleeps 20 ms so background threads can
 * post their results, and repeats until a wall-clock deadline. It returns whether the condition
 * held.
 */
package io.dcloud.H5A74CF18;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Runs the paused main looper until a network result shows, or five seconds pass. */
public final class Poll {
    private Poll() {
    }

    public static boolean until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            // Runs only the main-looper tasks due now; results posted from network threads are
            // handled here.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and stops waiting, reporting false.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        // One last check after the deadline, so a result posted during the final sleep still
        // counts.
        return done.getAsBoolean();
    }
}

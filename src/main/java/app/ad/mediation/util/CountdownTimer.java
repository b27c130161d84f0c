package app.ad.mediation.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task once its time has counted down on the main looper, unless reset first.
 */
public class CountdownTimer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long millis;
    private final Runnable task;

    public CountdownTimer(long millis, Runnable task) {
        this.millis = millis;
        this.task = task;
    }

    public void start() {
        handler.postDelayed(task, millis);
    }

    /**
     * Cancels the task if it is still pending.
     */
    public void resetTimerTask() {
        handler.removeCallbacks(task);
    }
}

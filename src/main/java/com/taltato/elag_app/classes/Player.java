/*
 * Extends MediaPlayer so that, about once a second while playing, it reports the current position
 * in milliseconds to an optional listener. It also formats a millisecond duration as clock text.
 * The polling loop starts at construction and ends only in release.
 */
package com.taltato.elag_app.classes;

import android.media.MediaPlayer;
import android.os.Handler;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class Player extends MediaPlayer {
    private OnPositionChangeListener onPositionChangeListener;
    /**
     * A Handler made with no arguments binds to the constructing thread's Looper, so a Player must
     * be created on a thread that has one, such as the main thread.
     */
    private Handler currentPositionHandler = new Handler();
    private Runnable currentPositionRunnable;
    {
        currentPositionRunnable = new Runnable() {
            @Override
            public void run() {
                if(onPositionChangeListener != null && isPlaying()) {
                    onPositionChangeListener.onPositionChange(getCurrentPosition());
                }
                currentPositionHandler.postDelayed(this, 1000);
            }
        };
        currentPositionHandler.post(currentPositionRunnable);
    }
    public Player() {

    }
    public void setOnPositionChangeListener(OnPositionChangeListener onPositionChangeListener) {
        this.onPositionChangeListener = onPositionChangeListener;
    }

    public interface OnPositionChangeListener {
        void onPositionChange(int position);
    }

    @Override
    public void release() {
        if(currentPositionHandler != null) {
            currentPositionHandler.removeCallbacks(currentPositionRunnable);
            currentPositionHandler = null;
        }
        currentPositionRunnable = null;
        super.release();
    }

    /**
     * Splits milliseconds into whole hours, minutes and seconds, with hours not capped. For
     * example, 3725000 ms gives 1 h, 2 min, 5 s and returns "01:02:05". 65000 ms has zero hours
     * and returns "01:05".
     */
    public String getDurationText(int duration) {
        String sec = String.format(Locale.getDefault(), "%02d", TimeUnit.MILLISECONDS.toSeconds(duration) -
                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));
        String min = String.format(Locale.getDefault(), "%02d", TimeUnit.MILLISECONDS.toMinutes(duration) -
                TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duration)));
        String hour = String.format(Locale.getDefault(), "%02d", TimeUnit.MILLISECONDS.toHours(duration));
        return TimeUnit.MILLISECONDS.toHours(duration) == 0L ? min + ":" + sec : hour + ":" + min + ":" + sec;
    }
}

/*
 * Connects one raw audio resource to a play/pause button, a seek bar and two time labels. The
 * constructor creates the MediaPlayer and wires every listener. Pressing the button toggles
 * playback, and each start begins a one-second loop that moves the seek bar and progress label.
 * Dragging the seek bar seeks, and reaching the end resets the controls. The isPlaying flag, not
 * the player, decides what the next press does. stop releases the player and leaves the object
 * inert.
 */
package com.taltato.elag_app.for_all_ques;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

public class AudioPlayer {
    private final Context context;
    private final Button playPauseButton;
    private final SeekBar audioSeekBar;
    private final TextView audioProgress;
    private final TextView audioDuration;
    private MediaPlayer mediaPlayer;
    private boolean isPlaying = false;
    /**
     * Runs the updateSeekBar loop. It is bound to the constructing thread's Looper, so this object
     * must be built on a thread that has one.
     */
    private final Handler handler = new Handler();

    public AudioPlayer(Context context, int audioResId, Button playPauseButton, SeekBar audioSeekBar, TextView audioProgress, TextView audioDuration) {
        this.context = context;
        this.playPauseButton = playPauseButton;
        this.audioSeekBar = audioSeekBar;
        this.audioProgress = audioProgress;
        this.audioDuration = audioDuration;

        setupMediaPlayer(audioResId);
    }

    private void setupMediaPlayer(int audioResId) {
        mediaPlayer = MediaPlayer.create(context, audioResId);

        // MediaPlayer.create returns null when the resource cannot be prepared. The controls are
        // then disabled and no listeners are attached.
        if (mediaPlayer == null) {
            playPauseButton.setEnabled(false);
            audioSeekBar.setEnabled(false);
            return;
        }

        audioDuration.setText(formatTime(mediaPlayer.getDuration()));

        playPauseButton.setOnClickListener(v -> {
            if (mediaPlayer != null) {
                // The toggle reads this class's own flag rather than asking the player, then flips
                // the flag after acting. The button text switches between two labels.
                if (isPlaying) {
                    mediaPlayer.pause();
                    playPauseButton.setText("تشغيل");
                } else {
                    mediaPlayer.start();
                    playPauseButton.setText("إيقاف");
                    // A new update loop starts on every start. The loop ends by itself once the
                    // player stops playing, so pausing ends it.
                    updateSeekBar();
                }
                isPlaying = !isPlaying;
            }
        });

        // Seek bar units are milliseconds, so progress maps straight to seekTo and
        // getCurrentPosition.
        audioSeekBar.setMax(mediaPlayer.getDuration());
        audioSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The fromUser check skips the setProgress calls made by updateSeekBar and the
                // completion listener, so only real drags cause a seek.
                if (fromUser && mediaPlayer != null) {
                    mediaPlayer.seekTo(progress);
                    audioProgress.setText(formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        // Clearing the flag here makes the next press call start, which replays the track from the
        // beginning after completion.
        mediaPlayer.setOnCompletionListener(mp -> {
            playPauseButton.setText("تشغيل");
            isPlaying = false;
            audioSeekBar.setProgress(0);
            audioProgress.setText(formatTime(0));
        });
    }

    /**
     * Hours are dropped, not carried. For example, 125000 ms gives "02:05", and 3725000 ms also
     * gives "02:05" because minutes are taken mod 60.
     */
    private String formatTime(int milliseconds) {
        int seconds = (milliseconds / 1000) % 60;
        int minutes = (milliseconds / (1000 * 60)) % 60;
        return String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * Reschedules itself every 1000 ms only while the player reports it is playing. Pausing,
     * completing or stopping ends the chain at the next check.
     */
    private void updateSeekBar() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            audioSeekBar.setProgress(mediaPlayer.getCurrentPosition());
            audioProgress.setText(formatTime(mediaPlayer.getCurrentPosition()));
            handler.postDelayed(this::updateSeekBar, 1000);
        }
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * Nulls the player, so later button presses do nothing and any pending updateSeekBar call
     * exits at its null check.
     */
    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            isPlaying = false;
        }
    }
}

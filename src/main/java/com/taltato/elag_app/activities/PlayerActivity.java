/*
 * Plays a list of packaged audio assets passed in the launching intent, one at a time, with
 * play/pause, next/previous, 10-second skips, a seek bar and repeat modes. onCreate must find
 * views before initialize, because initialize loads the section image and starts the first file,
 * and must build the player before setListeners attaches callbacks to it. Playback is
 * asynchronous: playAssetFile prepares the file, and the prepared callback sets the duration,
 * starts audio and the equalizer animation. When a file finishes, onCompletion picks the next
 * index. Audio focus changes pause, resume or close the screen through the same toggle and
 * back-press paths the buttons use.
 */
package com.taltato.elag_app.activities;

import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;

import com.taltato.elag_app.Ads;
import com.taltato.elag_app.R;
import com.taltato.elag_app.classes.Player;
import com.taltato.elag_app.models.AssetFile;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

public class PlayerActivity extends AppCompatActivity implements View.OnClickListener,
        Player.OnPositionChangeListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        SeekBar.OnSeekBarChangeListener, AudioManager.OnAudioFocusChangeListener {

    private static final String TAG = "PlayerActivity";
    private AppCompatTextView assetFileNameTextView;
    private AudioManager audioManager;
    private AudioFocusRequest audioFocusRequest;
    private Handler audioFocusRequestHandler;

    /**
     * Filled from the "asset_files" intent extra; every index held in currentAssetFileIndex must
     * be valid for this list.
     */
    private ArrayList<AssetFile> assetFiles;
    /**
     * Taken from the "asset_file_index" extra. The -1 default is not a usable index, so callers
     * must supply it, or the first playAssetFile call fails on the list lookup.
     */
    private int currentAssetFileIndex;
    private Player player;

    private AppCompatSeekBar playerSeekBar;
    private AppCompatTextView playerCurrentPositionTextView;
    private AppCompatTextView playerDurationTextView;
    private AppCompatImageButton playAndPauseButton;
    private AppCompatImageButton nextButton;
    private AppCompatImageButton previousButton;
    private AppCompatImageButton repeatAndRepeatOneBtn;
    private AppCompatImageButton forward10Btn;
    private AppCompatImageButton replay10Btn;

    /**
     * Set only by a transient focus loss, so a later focus gain resumes playback only if it was
     * playing when focus was taken away.
     */
    private boolean playerWasPlaying;
    /**
     * Repeat state uses two flags with three states: both false is off, repeatOne loops the
     * current file, and repeat wraps from the last file back to the first.
     */
    private boolean repeat;
    private boolean repeatOne;
    private boolean shuffle;

    private AppCompatImageView sectionImageView;
    AnimationDrawable backgroundAnimation;

    ImageView image_Ahmad;

    AnimationDrawable mAnimation;

    /**
     * Holds the delayed seek from the seek bar; clearing its queue on each new drag event keeps
     * only the latest position pending.
     */
    private final Handler seekHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate called");
        setContentView(R.layout.a_activity_player);

        FrameLayout bannerContainer = findViewById(R.id.adViewParent);
        Ads.showBanner(this, bannerContainer);

        // Portrait is requested after the content view is set, but before any views are looked up.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        findViews();
        initialize();
        setListeners();
        setupBackgroundAnimation();
        setupImageViewAnimation();
    }

    private void setListeners() {
        playAndPauseButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        player.setOnPositionChangeListener(this);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        playerSeekBar.setOnSeekBarChangeListener(this);
        repeatAndRepeatOneBtn.setOnClickListener(this);
        forward10Btn.setOnClickListener(this);
        replay10Btn.setOnClickListener(this);
    }

    /**
     * Requests audio focus, reads the file list and start index from the intent, creates the
     * player, shows the optional section image and starts the first file. It depends on findViews
     * having run, since both the image and playAssetFile write to views.
     */
    private void initialize() {
        Log.d(TAG, "initialize called");
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        audioFocusRequestHandler = new Handler();
        // Keep asking for audio focus every 100 ms until it is granted or the screen is destroyed
        audioFocusRequestHandler.post(new Runnable() {
            @Override
            public void run() {
                if (requestAudioFocus() == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    audioFocusRequestHandler.removeCallbacks(this);
                } else {
                    audioFocusRequestHandler.postDelayed(this, 100);
                }
            }
        });
        assetFiles = getIntent().getParcelableArrayListExtra("asset_files");
        currentAssetFileIndex = getIntent().getIntExtra("asset_file_index", -1);

        player = new Player();

        // Load the image from the assets folder
        String imagePath = getIntent().getStringExtra("image_path");
        if (imagePath != null) {
            // An image_path that cannot be opened is only logged, and the screen keeps whatever
            // the image view already had. A stream that fails to decode gives a null bitmap, which
            // leaves the view empty.
            try (InputStream assetFileInputStream = getAssets().open(imagePath)) {
                Bitmap sectionImageBitmap = BitmapFactory.decodeStream(assetFileInputStream);
                sectionImageView.setImageBitmap(sectionImageBitmap);
            } catch (IOException e) {
                Log.e(TAG, "Error loading image from assets: ", e);
            }
        }
        playAssetFile();
    }

    /**
     * Returns the AudioManager result code. Below API 26 it uses the stream-based call. From API
     * 26 on, it builds a new media/music request on every call and stores it, so
     * abandonAudioFocusRequest always releases the most recent request.
     */
    private int requestAudioFocus() {
        int result;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        } else {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(audioAttributes)
                    .setOnAudioFocusChangeListener(this)
                    .build();

            result = audioManager.requestAudioFocus(audioFocusRequest);
        }
        return result;
    }

    private void findViews() {
        playAndPauseButton = findViewById(R.id.play_pause_button);
        nextButton = findViewById(R.id.player_next_btn);
        previousButton = findViewById(R.id.player_previous_btn);
        playerSeekBar = findViewById(R.id.player_seek_bar);
        sectionImageView = findViewById(R.id.section_image_view);
        assetFileNameTextView = findViewById(R.id.asset_file_name_textView);
        playerDurationTextView = findViewById(R.id.player_duration_textView);
        playerCurrentPositionTextView = findViewById(R.id.player_current_position_textView);
        repeatAndRepeatOneBtn = findViewById(R.id.repeat_and_repeat_one_btn);
        replay10Btn = findViewById(R.id.replay_10_button);
        forward10Btn = findViewById(R.id.forward_10_button);
        image_Ahmad = findViewById(R.id.img_equilizer);
    }

    /**
     * Runs the layout's background only when it is an AnimationDrawable, with a 1000 ms fade in
     * and a 2000 ms fade out between frames. Any other background is left static.
     */
    private void setupBackgroundAnimation() {
        RelativeLayout layout = findViewById(R.id.layout_a_Activity_player);

        if (layout.getBackground() instanceof AnimationDrawable) {
            backgroundAnimation = (AnimationDrawable) layout.getBackground();
            backgroundAnimation.setEnterFadeDuration(1000);
            backgroundAnimation.setExitFadeDuration(2000);
            backgroundAnimation.start();
        }
    }

    /**
     * The cast assumes the image_animation resource is an animation list. The animation is started
     * later by onResume, onPrepared or a resume from pause, not here.
     */
    private void setupImageViewAnimation() {
        image_Ahmad.setBackgroundResource(R.drawable.image_animation);
        mAnimation = (AnimationDrawable) image_Ahmad.getBackground();
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (mAnimation != null && !mAnimation.isRunning()) {
            mAnimation.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAnimation != null && mAnimation.isRunning()) {
            mAnimation.stop();
        }
    }

    @Override
    public void onClick(View v) {
        // The repeat icon is refreshed after every click, not only after the repeat button, so it
        // always reflects the current repeat and repeatOne flags.
        int id = v.getId();
        if (id == R.id.play_pause_button) {
            togglePlayAndPause();
        } else if (id == R.id.player_next_btn) {
            playNextAssetFile();
        } else if (id == R.id.player_previous_btn) {
            playPreviousAssetFile();
        } else if (id == R.id.repeat_and_repeat_one_btn) {
            toggleRepeat();
        }

        if (repeat) {
            repeatAndRepeatOneBtn.setImageResource(R.drawable.repeat_icon_active);
        } else if (repeatOne) {
            repeatAndRepeatOneBtn.setImageResource(R.drawable.repeat_one_icon_active);
        } else {
            repeatAndRepeatOneBtn.setImageResource(R.drawable.repeat_icon);
        }

        if (id == R.id.forward_10_button) {
            forward10Second();
        } else if (id == R.id.replay_10_button) {
            replay10Second();
        }
    }
    /**
     * Cycles off, then repeat one, then repeat all, then off. Only the repeat-one state turns on
     * player looping, which makes the file restart by itself instead of reaching onCompletion.
     */
    public void toggleRepeat() {
        if (!repeat && !repeatOne) {
            toggleRepeatOne();
        } else if (repeatOne) {
            toggleRepeatAll();
        } else {
            toggleRepeatOff();
        }
        player.setLooping(repeatOne);
    }

    private void toggleRepeatOne() {
        repeatOne = true;
        showToast(R.string.repeat_on);
        // Turning on repeat-one also clears shuffle, so onCompletion never draws a random file
        // while looping.
        shuffle = false;
    }

    private void toggleRepeatAll() {
        repeatOne = false;
        repeat = true;
        showToast(R.string.repeat_all_chants_without_stopping);
    }

    private void toggleRepeatOff() {
        repeat = false;
        showToast(R.string.repeat_all_then_stop);
        repeatOne = false;
    }

    private void showToast(int stringResId) {
        Toast.makeText(getApplicationContext(), stringResId, Toast.LENGTH_SHORT).show();
    }
    /**
     * Skips ahead only while playing and only when more than 10000 ms remain. For example, at
     * 175000 ms of a 180000 ms file only 5000 ms remain, so nothing happens.
     */
    private void forward10Second() {
        try {
            if (player != null && player.isPlaying() &&
                    (player.getDuration() - player.getCurrentPosition()) > 10000) {
                player.seekTo(player.getCurrentPosition() + 10000);
            }
        } catch (IllegalStateException e) {
            Log.e(TAG, "Error in forward10Second: ", e);
        }
    }

    private void replay10Second() {
        try {
            // Works only while playing, so a paused player does not move.
            if (player != null && player.isPlaying()) {
                player.seekTo(player.getCurrentPosition() - 10000);
            }
        } catch (IllegalStateException e) {
            Log.e(TAG, "Error in replay10Second: ", e);
        }
    }

    /**
     * At the first file nothing happens. Otherwise the pause icon is shown at once, because the
     * new file starts itself when preparation finishes.
     */
    private void playPreviousAssetFile() {
        if (currentAssetFileIndex == 0) {
            return;
        }
        currentAssetFileIndex--;
        playAssetFile();
        playAndPauseButton.setImageResource(R.drawable.pause_icon);
    }

    @Override
    public void onPositionChange(int newPosition) {
        // Posted to the UI thread so the text view and seek bar are updated there, whichever
        // thread reports the position.
        runOnUiThread(() -> {
            playerCurrentPositionTextView.setText(player.getDurationText(newPosition));
            playerSeekBar.setProgress(newPosition);
        });
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        playerDurationTextView.setText(player.getDurationText(mediaPlayer.getDuration()));
        // The seek bar max is the duration in milliseconds, so progress values and player
        // positions use the same units.
        playerSeekBar.setMax(mediaPlayer.getDuration());
        mediaPlayer.start();

        if (mAnimation != null && !mAnimation.isRunning()) {
            mAnimation.start();
        }

        // Looping is applied again after each preparation, so the repeat-one choice carries over
        // to every new file.
        player.setLooping(repeatOne);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Completion reports where the player is stopped at position 0 are ignored, so no index
        // change happens for them.
        if (mp != null && (mp.isPlaying() || mp.getCurrentPosition() > 0)) {
            // At the last index, repeat starts again from the first file, shuffle draws a random
            // one and otherwise the screen closes. Earlier indexes go to a random or the next file.
            if (currentAssetFileIndex == assetFiles.size() - 1) {
                if (repeat) {
                    currentAssetFileIndex = 0;
                    playAssetFile();
                } else if (shuffle) {
                    currentAssetFileIndex = randomAssetFileIndex();
                    playAssetFile();
                } else {
                    onBackPressed();
                }
            } else {
                if (shuffle) {
                    currentAssetFileIndex = randomAssetFileIndex();
                    playAssetFile();
                } else {
                    playNextAssetFile();
                }
            }
        }
    }

    /**
     * Draws from 0 to size minus 1 with a new Random each time, so the current file can be chosen
     * again. For example, a list of 5 gives an index from 0 to 4.
     */
    private int randomAssetFileIndex() {
        return new Random().nextInt(assetFiles.size());
    }

    /**
     * Resets the title, position text and seek bar to the new file before loading, then prepares
     * it asynchronously. It returns before playback starts, and the prepared listener set here
     * starts it.
     */
    private void playAssetFile() {
        playerCurrentPositionTextView.setText(player.getDurationText(0));
        assetFileNameTextView.setText(assetFiles.get(currentAssetFileIndex).getTitle());
        playerSeekBar.setProgress(0);
        try (AssetFileDescriptor assetFileDescriptor = getAssets().openFd(assetFiles.get(currentAssetFileIndex).getPath())) {
            FileDescriptor fileDescriptor = assetFileDescriptor.getFileDescriptor();

            // Reset clears the previous file's state, so a new data source can be set on a player
            // that has already played.
            player.reset();
            // The descriptor points into the package file, so the offset and length pick out just
            // this asset. The player keeps its own copy, so the descriptor is closed after the load.
            player.setDataSource(fileDescriptor, assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());

            // This listener repeats the activity's own onPrepared steps. setListeners later
            // installs the activity as the listener, so whichever one is in place when preparation
            // ends gives the same result.
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    playerDurationTextView.setText(player.getDurationText(mediaPlayer.getDuration()));
                    playerSeekBar.setMax(mediaPlayer.getDuration());
                    mediaPlayer.start();
                    if (mAnimation != null && !mAnimation.isRunning()) {
                        mAnimation.start();
                    }
                    player.setLooping(repeatOne);
                }
            });

            player.prepareAsync();
        } catch (IOException e) {
            Log.e(TAG, "Error in playAssetFile: ", e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the focus retry loop so no pending request runs after the screen is gone.
        audioFocusRequestHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Shared exit path used by the back button, the end of the list without repeat, and a
     * permanent focus loss. It releases the player, gives up focus and stops both animations
     * before the activity finishes.
     */
    @Override
    public void onBackPressed() {
        if (player != null) {
            player.release();
            abandonAudioFocusRequest();
        }
        if (mAnimation != null && mAnimation.isRunning()) {
            mAnimation.stop();
        }
        if (backgroundAnimation != null && backgroundAnimation.isRunning()) {
            backgroundAnimation.stop();
        }

        super.onBackPressed();
    }

    /**
     * Uses the same API-level split as requestAudioFocus. On API 26 and above, nothing is
     * abandoned if no request object was ever built.
     */
    private void abandonAudioFocusRequest() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            audioManager.abandonAudioFocus(this);
        } else {
            if (audioFocusRequest != null) {
                audioManager.abandonAudioFocusRequest(audioFocusRequest);
            }
        }
    }

    /**
     * Resuming needs audio focus first. If the request is refused, the player stays paused and the
     * play icon remains. IllegalStateException from the player, for example after it has been
     * released, is only logged.
     */
    private void togglePlayAndPause() {
        if (player != null) {
            try {
                if (player.isPlaying()) {
                    player.pause();
                    if (mAnimation != null && mAnimation.isRunning()) {
                        mAnimation.stop();
                    }
                    playAndPauseButton.setImageResource(R.drawable.play_icon);
                } else {
                    if (requestAudioFocus() == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                        player.start();
                        if (mAnimation != null && !mAnimation.isRunning()) {
                            mAnimation.start();
                        }
                        playAndPauseButton.setImageResource(R.drawable.pause_icon);
                    }
                }
            } catch (IllegalStateException e) {
                Log.e(TAG, "Error in togglePlayAndPause: ", e);
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int position, boolean fromUser) {
        // Only drags by the user seek. The setProgress calls from onPositionChange and
        // playAssetFile also reach this method, but fromUser is false for them.
        if (fromUser) {
            // Debounce user seeks so only the last position within 300 ms is applied
            seekHandler.removeCallbacksAndMessages(null);
            // If the user drags through 30000, 31000 and 32000 within 300 ms, only the seek to
            // 32000 runs. After the delay, the seek happens only if the player is still playing.
            seekHandler.postDelayed(() -> {
                try {
                    if (player != null && player.isPlaying()) {
                        if (player.getCurrentPosition() < player.getDuration()) {
                            player.seekTo(position);
                        }
                    }
                } catch (IllegalStateException e) {
                    Log.e(TAG, "Error in onProgressChanged: ", e);
                }
            }, 300);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * At the last file nothing happens, and the index is not moved. onCompletion handles
     * wrap-around on its own before calling this.
     */
    private void playNextAssetFile() {
        if (currentAssetFileIndex == assetFiles.size() - 1) {
            return;
        }
        currentAssetFileIndex++;
        playAssetFile();
        playAndPauseButton.setImageResource(R.drawable.pause_icon);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Transient losses, including the duckable kind, pause playback rather than lowering the
        // volume. A permanent loss closes the screen through onBackPressed.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                if (player != null) {
                    if (playerWasPlaying && !player.isPlaying()) {
                        // Resuming goes through togglePlayAndPause, which asks for focus again
                        // before starting the player.
                        togglePlayAndPause();
                    }
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                onBackPressed();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (player != null && player.isPlaying()) {
                    playerWasPlaying = true;
                    togglePlayAndPause();
                } else {
                    playerWasPlaying = false;
                }
                break;
        }
    }
}

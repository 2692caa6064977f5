/*
 * Plays one remote MP4 in landscape under a banner ad. onCreate inflates the layout, passes the ad
 * container to Ads.showBanner, warns by toast when no network is connected, then locks orientation
 * and hands off to setupAndPlayVideo, which needs videoView already looked up.
 */
package com.taltato.elag_app;

import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

public class Video1Activity extends AppCompatActivity {

    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.video);
        FrameLayout adContainer = findViewById(R.id.adViewParent);
        Ads.showBanner(Video1Activity.this, adContainer);
        // The check only warns; setup and playback go ahead anyway, so an offline start later
        // shows up through the error listener.
        checkNetworkConnection();

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        videoView = findViewById(R.id.videoView);

        setupAndPlayVideo();
    }

    private void setupAndPlayVideo() {
        final String VIDEO_PATH = "https://media-host.example/wp-include/app_pro/Islami/lieder/video/onlein/vid/mp3_001/001.mp4";

        videoView.setVideoPath(VIDEO_PATH);
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);

        // Start waits for preparation, because the remote stream cannot play before it has loaded.
        videoView.setOnPreparedListener(mp -> videoView.start());

        videoView.setOnCompletionListener(mp -> {
        });

        // Returning false leaves the error unhandled, so VideoView still runs its own default
        // error handling after the toast.
        videoView.setOnErrorListener((mp, what, extra) -> {
            showToast();
            return false;
        });
    }

    private void showToast() {
        Toast.makeText(getApplicationContext(), "Error playing video", Toast.LENGTH_SHORT).show();
    }

    private void checkNetworkConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network at all; a non-null one may still be
        // connecting, so isConnected is also checked.
        if (networkInfo == null || !networkInfo.isConnected()) {
            Toast.makeText(getApplicationContext(), "No network connection", Toast.LENGTH_SHORT).show();
        }
    }
}

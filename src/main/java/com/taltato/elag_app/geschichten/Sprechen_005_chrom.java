/*
 * Shows one bundled HTML page from assets/sprechen_005 in a WebView, picked by the position extra
 * sent from the list screen. onCreate configures the WebView before loading the page, and
 * registers a back handler that pauses page media and then closes the screen.
 */
package com.taltato.elag_app.geschichten;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.taltato.elag_app.Ads;
import com.taltato.elag_app.R;

import java.util.Objects;

/**
 * Shows one HTML page straight from assets/sprechen_005, chosen by the position passed from
 * Sprechen_005.
 */
public class Sprechen_005_chrom extends AppCompatActivity {
    /**
     * Kept as a field so the back-press callback can reach the same WebView.
     */
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.geschichten_webvie_ads);

        // Setup banner ad
        FrameLayout adViewParent = findViewById(R.id.adViewParent);
        Ads.showBanner(this, adViewParent);

        webView = findViewById(R.id.WebView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        // Pinch zoom stays active; only the on-screen zoom buttons are hidden.
        webSettings.setDisplayZoomControls(false);
        webSettings.setTextZoom(110);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        WebView.setWebContentsDebuggingEnabled(true);
        // Lets page audio or video start without a tap.
        webSettings.setMediaPlaybackRequiresUserGesture(false);

        // Without a WebViewClient, clicked links would open in an external browser instead of this
        // view.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());

        // Throws if started without extras; a missing key gives 0, so 1.html. Position 3 loads
        // 4.html.
        int index = Objects.requireNonNull(getIntent().getExtras()).getInt("sprechen_005");
        webView.loadUrl("file:///android_asset/sprechen_005/" + (index + 1) + ".html");

        // Handle back press for WebView
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Stop any playing media
                webView.evaluateJavascript("document.querySelectorAll('audio, video').forEach(media => media.pause());", null);
                // The callback replaces default back handling, so the activity must end itself.
                finish();  // End the current activity
            }
        };

        // Register the callback with the OnBackPressedDispatcher
        getOnBackPressedDispatcher().addCallback(this, callback);
    }
}

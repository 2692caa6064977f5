/*
 * Opens one entry of the first topic list in a WebView, serving the HTML from the app's cache
 * directory rather than from the assets. On create it shows a banner, configures the WebView,
 * copies a zip asset into the cache and extracts it there with Zip4j, then loads the page numbered
 * by the passed position plus one. Zip4j extracts on its own thread, but this activity polls the
 * progress monitor until it reports READY, so the page load comes only after extraction has
 * finished or failed. Failures are only logged, and the page load is attempted either way.
 */
package com.taltato.elag_app.geschichten;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.taltato.elag_app.Ads;
import com.taltato.elag_app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.progress.ProgressMonitor;

public class Sprechen_001 extends AppCompatActivity {
    /**
     * The asset is copied into the cache under this same name before it is opened as a zip.
     */
    private static final String ZIP_FILE_NAME = "sprechen_001_modified.zip";
    /**
     * Applied only when Zip4j reports that the archive is encrypted.
     */
    private static final String ZIP_PASSWORD = "ZIP_PASSWORD_PLACEHOLDER";
    private static final String TAG = "Sprechen_001";
    /**
     * Kept as a field so onDestroy can release it.
     */
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.geschichten_webvie_no_ads);

        FrameLayout adViewParent = findViewById(R.id.adViewParent);

        Ads.showBanner(this, adViewParent);

        webView = findViewById(R.id.webvie_no_ads);
        initializeWebViewSettings();

        // In Zip4j, ZipException extends IOException, so this one catch covers both the asset copy
        // and the extraction; after a failure the page load below still runs and may find no file.
        try {
            copyAndUnzipModifiedZip();
        } catch (IOException e) {
            Log.e(TAG, "Error copying or unzipping file: " + e.getMessage(), e);
        }

        // Position sent by Sprechen_001_chrom; if the extra is missing, 0 is used and the first
        // page loads.
        int index = getIntent().getIntExtra("sprechen_001", 0);
        loadWebViewContent(index);
        Log.d(TAG, "Cache directory path: " + webView.getContext().getCacheDir().getPath());
    }

    private void initializeWebViewSettings() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setTextZoom(110);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        WebView.setWebContentsDebuggingEnabled(true);
    }

    /**
     * Runs on every onCreate, so the zip copy in the cache is written again each time the activity
     * is created.
     */
    private void copyAndUnzipModifiedZip() throws IOException, ZipException {
        String zipFilePath = copyZipFromAssets(ZIP_FILE_NAME);

        // Use the Zip4j library to extract the contents of the ZIP file
        ZipFile zipFile = new ZipFile(zipFilePath);
        if (zipFile.isEncrypted()) {
            zipFile.setPassword(ZIP_PASSWORD.toCharArray());
        }

        // With run-in-thread set, extractAll returns at once and the work continues on a Zip4j
        // thread; the polling loop below is what makes this method wait for it.
        zipFile.setRunInThread(true);
        zipFile.extractAll(getCacheDir().getPath());

        ProgressMonitor progressMonitor = zipFile.getProgressMonitor();
        // Checks every 25 ms while the monitor is not READY; an interrupt is logged and polling
        // goes on, so the loop leaves only when the state becomes READY.
        while (!progressMonitor.getState().equals(ProgressMonitor.State.READY)) {
            Log.d(TAG, "Progress: " + progressMonitor.getPercentDone() + "%");

            // Use a try-catch block to handle potential InterruptedException
            try {
                Thread.sleep(25); // Sleep for a short while before checking again
            } catch (InterruptedException e) {
                Log.e(TAG, "Interrupted while waiting for extraction to complete: " + e.getMessage(), e);
            }
        }

        // The result is read only after READY; ERROR is logged but not thrown, so onCreate cannot
        // tell a failed extraction from a successful one.
        if (progressMonitor.getResult() == ProgressMonitor.Result.ERROR) {
            Log.e(TAG, "Error occurred during extraction: " + progressMonitor.getException().getMessage());
        } else {
            Log.d(TAG, "Extraction completed successfully");
        }
    }

    /**
     * Copies the named asset to a file of the same name in the cache directory and returns that
     * path; try-with-resources closes both streams even if the copy throws.
     */
    private String copyZipFromAssets(String zipFileName) throws IOException {
        AssetManager assetManager = getAssets();
        File destinationFile = new File(getCacheDir(), zipFileName);

        try (InputStream input = assetManager.open(zipFileName);
             OutputStream output = new FileOutputStream(destinationFile)) {

            ZipUtil.copyStream(input, output);
        }

        return destinationFile.getPath();
    }

    private void loadWebViewContent(int index) {
        // Construct the URL to the unzipped HTML file in the cache directory
        String url = "file://" + getCacheDir() + "/sprechen_001/" + (index + 1) + ".html";
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // webView is set in onCreate; the check covers the activity being destroyed before that
        // assignment.
        if (webView != null) {
            webView.destroy();
        }
    }
}

/*
 * Portrait-locked home screen that routes taps on eighteen buttons through a single click handler
 * to section screens, story and video screens, a browser tab, an external view intent or a share
 * chooser. onCreate binds the buttons before registering listeners, because the listener setup
 * dereferences the fields that binding fills. Some routes set a flag before leaving, and onResume
 * consumes that flag once to show an interstitial when the user comes back. Ad setup, interstitial
 * loading, the native ad and the banner are all requested during creation.
 */
package com.taltato.elag_app.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.browser.customtabs.CustomTabsIntent;

import com.taltato.elag_app.Ads;
import com.taltato.elag_app.Liest_hasorat_all;
import com.taltato.elag_app.R;
import com.taltato.elag_app.Video1Activity;
import com.taltato.elag_app.Video2Activity;
import com.taltato.elag_app.geschichten.Sprechen_001_chrom;
import com.taltato.elag_app.geschichten.Sprechen_002;
import com.taltato.elag_app.geschichten.Sprechen_003;
import com.taltato.elag_app.geschichten.Sprechen_004;
import com.taltato.elag_app.geschichten.Sprechen_005;

public class A_MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The section constants double as the asset folder name that SectionActivity receives under
     * the ASSET_FOLDER_NAME extra key.
     */
    public static final String SECTION_1 = "section1";
    public static final String SECTION_2 = "section2";
    public static final String SECTION_3 = "section3";
    public static final String SECTION_4 = "section4";
    public static final String SECTION_5 = "section5";
    public static final String SECTION_6 = "section6";
    public static final String ASSET_FOLDER_NAME = "asset_folder_name";
    private static final String PRIVACY_POLICY_URL = "https://sites.google.com/view/exampledeveloper/home";
    private static final String PLAY_STORE_URL = "https://play.google.com/store/apps/developer?id=Example+Developer";
    private AppCompatButton aktilsersnBtn, allAppsBtn, sherappsBtn, privacyPolicyBtn;
    private AppCompatButton gessasBtn1, gessasBtn2, gessasBtn3, gessasBtn4, hasorstBtn, adkarBtn, video1Btn, video2Btn, section1Btn, section2Btn, section3Btn, section4Btn, section5Btn, section6Btn;
    /**
     * Set just before leaving for a route that should be followed by an interstitial, and cleared
     * in onResume when that interstitial is requested.
     */
    private boolean showAdOnReturn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Must run before setListeners, otherwise every button field is still null when its
        // listener is registered.
        findViews();
        setListeners();
        Ads.initialize(this);

        // Lade Interstitial-Ad direkt
        Ads.loadInterstitialAd(this);

        // Native Ad + Banner direkt initialisieren
        Ads.showNativeAd(this);
        // The banner is placed inside the adViewParent container from the layout.
        Ads.showBanner(this, findViewById(R.id.adViewParent));
    }

    private void setListeners() {
        section1Btn.setOnClickListener(this);
        section2Btn.setOnClickListener(this);
        section3Btn.setOnClickListener(this);
        section4Btn.setOnClickListener(this);
        section5Btn.setOnClickListener(this);
        section6Btn.setOnClickListener(this);
        hasorstBtn.setOnClickListener(this);
        gessasBtn1.setOnClickListener(this);
        gessasBtn2.setOnClickListener(this);
        gessasBtn3.setOnClickListener(this);
        gessasBtn4.setOnClickListener(this);
        adkarBtn.setOnClickListener(this);
        video1Btn.setOnClickListener(this);
        video2Btn.setOnClickListener(this);
        allAppsBtn.setOnClickListener(this);
        privacyPolicyBtn.setOnClickListener(this);
        aktilsersnBtn.setOnClickListener(this);
        sherappsBtn.setOnClickListener(this);
    }

    /**
     * Adds FLAG_ACTIVITY_NO_ANIMATION so the new screen appears without a transition; the section
     * launchers below build their own intents and do not add it.
     */
    private void startNewActivity(Class<?> cls) {
        Intent intent = new Intent(A_MainActivity.this, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    private void showInterstitialAd() {
        Ads.showInterstitialAd(this);
    }

    /**
     * Opens the page in a Custom Tab with default styling instead of handing it to another app.
     */
    private void launchCustomTab(String url) {
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
        customTabsIntent.launchUrl(this, Uri.parse(url));
    }

    /**
     * Uses a plain ACTION_VIEW intent, so any app registered for that URI can handle it.
     */
    private void openExternalUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * Sends plain text, the app name as subject and the share message resource as body, through a
     * chooser titled with the app name.
     */
    private void shareApp() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.url_sher_masg_inf));
        startActivity(Intent.createChooser(shareIntent, getString(R.string.app_name)));
    }

    private void findViews() {
        section1Btn = findViewById(R.id.section_1_button);
        section2Btn = findViewById(R.id.section_2_button);
        section3Btn = findViewById(R.id.section_3_button);
        section4Btn = findViewById(R.id.section_4_button);
        section5Btn = findViewById(R.id.section_5_button);
        section6Btn = findViewById(R.id.section_6_button);
        hasorstBtn = findViewById(R.id.hasorst_button);
        gessasBtn1 = findViewById(R.id.gessas1);
        gessasBtn2 = findViewById(R.id.gessas2);
        gessasBtn3 = findViewById(R.id.gessas3);
        gessasBtn4 = findViewById(R.id.gessas4);
        adkarBtn = findViewById(R.id.adkar);
        video1Btn = findViewById(R.id.video1);
        video2Btn = findViewById(R.id.video2);
        allAppsBtn = findViewById(R.id.all_apps);
        privacyPolicyBtn = findViewById(R.id.Privacypolicy);
        aktilsersnBtn = findViewById(R.id.aktilsersn);
        sherappsBtn = findViewById(R.id.sherapps);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id; an id that matches no branch is ignored. Sections 1 and 5,
        // gessas1, gessas4, video1 and aktilsersn flag an interstitial for the return, while the
        // other navigation routes do not.
        int id = v.getId();
        if (id == R.id.section_1_button) {
            startSectionActivityWithAd(SECTION_1);
        } else if (id == R.id.section_2_button) {
            startSectionActivity(SECTION_2);
        } else if (id == R.id.section_3_button) {
            startSectionActivity(SECTION_3);
        } else if (id == R.id.section_4_button) {
            startSectionActivity(SECTION_4);
        } else if (id == R.id.section_5_button) {
            startSectionActivityWithAd(SECTION_5);
        } else if (id == R.id.section_6_button) {
            startSectionActivity(SECTION_6);
        } else if (id == R.id.gessas1) {
            startActivityWithAd(Sprechen_002.class);
        } else if (id == R.id.gessas2) {
            startNewActivity(Sprechen_003.class);
        } else if (id == R.id.hasorst_button) {
            startNewActivity(Liest_hasorat_all.class);
        } else if (id == R.id.gessas3) {
            startNewActivity(Sprechen_004.class);
        } else if (id == R.id.gessas4) {
            startActivityWithAd(Sprechen_005.class);
        } else if (id == R.id.video1) {
            startActivityWithAd(Video1Activity.class);
        } else if (id == R.id.video2) {
            startNewActivity(Video2Activity.class);
        } else if (id == R.id.adkar) {
            startNewActivity(Sprechen_001_chrom.class);
        } else if (id == R.id.all_apps) {
            launchCustomTab(PLAY_STORE_URL);
        } else if (id == R.id.Privacypolicy) {
            launchCustomTab(PRIVACY_POLICY_URL);
        } else if (id == R.id.aktilsersn) {
            // The target address comes from a string resource rather than a constant in this
            // class.
            openExternalUrlWithAd(getString(R.string.download2));
        } else if (id == R.id.sherapps) {
            shareApp();
        }
    }

    /**
     * Passes the folder name so that SectionActivity knows which asset folder to load.
     */
    private void startSectionActivity(String assetFolderName) {
        Intent intent = new Intent(A_MainActivity.this, SectionActivity.class);
        intent.putExtra(ASSET_FOLDER_NAME, assetFolderName);
        startActivity(intent);
    }

    private void startSectionActivityWithAd(String assetFolderName) {
        // The flag is set before startActivity, so it is already true when this activity is
        // resumed after the user comes back.
        showAdOnReturn = true;
        Intent intent = new Intent(A_MainActivity.this, SectionActivity.class);
        intent.putExtra(ASSET_FOLDER_NAME, assetFolderName);
        startActivity(intent);
    }

    private void startActivityWithAd(Class<?> cls) {
        showAdOnReturn = true;
        startNewActivity(cls);
    }

    private void openExternalUrlWithAd(String url) {
        showAdOnReturn = true;
        openExternalUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Interstitial nach Rückkehr aus einer markierten Aktivität zeigen
        if (showAdOnReturn) {
            // Cleared before showing, so a second resume without a new flagged tap does not
            // request another interstitial.
            showAdOnReturn = false;
            showInterstitialAd();
        }
    }


    public void hideLoadingAndShowAds() {
    }
}

/*
 * Stand-in for the app's link to its ad network, which is not rebuilt here. It shows no ad: each
 * call is only logged (tag "Ads") so that a run can see it, and its callers go on as usual.
 */
package com.taltato.elag_app;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

public final class Ads {
    private static final String TAG = "Ads";

    private Ads() {
    }

    public static void initialize(Activity activity) {
        Log.i(TAG, "initialize " + activity.getLocalClassName());
    }

    public static void loadInterstitialAd(Activity activity) {
        Log.i(TAG, "loadInterstitialAd " + activity.getLocalClassName());
    }

    public static void showInterstitialAd(Activity activity) {
        Log.i(TAG, "showInterstitialAd " + activity.getLocalClassName());
    }

    public static void showNativeAd(Activity activity) {
        Log.i(TAG, "showNativeAd " + activity.getLocalClassName());
    }

    public static void showBanner(Activity activity, FrameLayout adViewParent) {
        Log.i(TAG, "showBanner " + activity.getLocalClassName());
    }
}

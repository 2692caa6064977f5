/*
 * Opens both video screens and checks their landscape lock, their https video URL, that playback
 * starts once prepared, the error toast, and the toast shown when no network is active.
 */
package com.taltato.elag_app;

import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    @Test
    public void videoScreensPlayTheirUrlInLandscapeAndReportErrors() {
        Class<?>[] screens = {Video1Activity.class, Video2Activity.class};
        for (int i = 0; i < screens.length; i++) {
            AppCompatActivity activity = Robolectric.buildActivity(screens[i].asSubclass(AppCompatActivity.class))
                    .setup().get();
            // Under Robolectric's default network state no toast may appear.
            assertNull("online: no network toast", ShadowToast.getLatestToast());
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
            ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.videoView));
            assertTrue(video.getVideoPath().startsWith("https://"));
            // Screen i plays file 00(i+1).mp4, so the first ends in /001.mp4.
            assertTrue(video.getVideoPath().endsWith("/00" + (i + 1) + ".mp4"));

            // The listeners are called directly with a null player: preparing must start playback,
            // and an error must show a toast.
            video.getOnPreparedListener().onPrepared(null);
            assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
            video.getOnErrorListener().onError(null, 1, 0);
            assertEquals("Error playing video", ShadowToast.getTextOfLatestToast());
            // Clearing the toasts stops the next pass's null check from seeing this one.
            ShadowToast.reset();
        }
    }

    @Test
    public void videoScreensSayWhenOffline() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network makes the device look offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.buildActivity(Video1Activity.class).setup();
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
        // Clearing here makes the next assertion read Video2Activity's toast, not the first
        // screen's.
        ShadowToast.reset();
        Robolectric.buildActivity(Video2Activity.class).setup();
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Robolectric tests of the main menu. Each test starts from a freshly set-up A_MainActivity, taps
 * a button through click and checks the intent the activity tried to start. Ad behaviour is
 * checked through the log: adCalls keeps the first word of each message logged under the tag Ads.
 * The interstitial test drives the lifecycle through the controller to act out leaving the screen
 * and coming back.
 */
package com.taltato.elag_app;

import android.content.Intent;
import android.widget.Button;

import androidx.browser.customtabs.CustomTabsIntent;

import com.taltato.elag_app.activities.A_MainActivity;
import com.taltato.elag_app.activities.SectionActivity;
import com.taltato.elag_app.geschichten.Sprechen_001_chrom;
import com.taltato.elag_app.geschichten.Sprechen_002;
import com.taltato.elag_app.geschichten.Sprechen_003;
import com.taltato.elag_app.geschichten.Sprechen_004;
import com.taltato.elag_app.geschichten.Sprechen_005;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The order matters: button i must open the folder section(i+1).
     */
    private static final int[] SECTION_BUTTONS = {R.id.section_1_button, R.id.section_2_button,
            R.id.section_3_button, R.id.section_4_button, R.id.section_5_button, R.id.section_6_button};
    private ActivityController<A_MainActivity> controller;
    private A_MainActivity activity;

    @Before
    public void setUp() {
        // setup runs create, start, postCreate, resume and visible, so the views are attached and
        // shown before any test body runs.
        controller = Robolectric.buildActivity(A_MainActivity.class).setup();
        activity = controller.get();
    }

    static List<String> adCalls() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
            // Only the first space-separated word is kept, so each log message is compared by its
            // leading word alone.
            calls.add(item.msg.split(" ")[0]);
        }
        return calls;
    }

    private Intent click(int id) {
        activity.findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns, so each click's intent is read
        // exactly once.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startShowsEveryButtonAndRunsTheAds() {
        int[] others = {R.id.gessas1, R.id.gessas2, R.id.gessas3, R.id.gessas4, R.id.hasorst_button,
                R.id.adkar, R.id.video1, R.id.video2, R.id.all_apps, R.id.Privacypolicy, R.id.aktilsersn,
                R.id.sherapps};
        List<Integer> ids = new ArrayList<>();
        for (int id : SECTION_BUTTONS) ids.add(id);
        for (int id : others) ids.add(id);
        for (int id : ids) {
            Button button = activity.findViewById(id);
            // isShown is true only when the view and all its ancestors are visible and attached.
            assertTrue(button.isShown());
            assertFalse(button.getText().toString().trim().isEmpty());
        }
        assertTrue(activity.findViewById(R.id.adViewParent).isShown());
        // The exact order of the ad calls at start is asserted, so reordering them in the activity
        // fails this test.
        assertEquals(Arrays.asList("initialize", "loadInterstitialAd", "showNativeAd", "showBanner"), adCalls());
    }

    @Test
    public void sectionButtonsOpenTheirFolders() {
        for (int i = 0; i < SECTION_BUTTONS.length; i++) {
            Intent intent = click(SECTION_BUTTONS[i]);
            assertEquals(SectionActivity.class.getName(), intent.getComponent().getClassName());
            // For example, the third button must send section3.
            assertEquals("section" + (i + 1), intent.getStringExtra(A_MainActivity.ASSET_FOLDER_NAME));
        }
    }

    @Test
    public void screenButtonsOpenTheirScreens() {
        int[] ids = {R.id.gessas1, R.id.gessas2, R.id.gessas3, R.id.gessas4, R.id.hasorst_button,
                R.id.adkar, R.id.video1, R.id.video2};
        // Parallel to ids: the screen at index i is the one the button at index i must open.
        Class<?>[] screens = {Sprechen_002.class, Sprechen_003.class, Sprechen_004.class, Sprechen_005.class,
                Liest_hasorat_all.class, Sprechen_001_chrom.class, Video1Activity.class, Video2Activity.class};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(screens[i].getName(), click(ids[i]).getComponent().getClassName());
        }
    }

    @Test
    public void linkButtonsOpenTheirPages() {
        Intent store = click(R.id.all_apps);
        // The session extra marks a Custom Tabs intent, which sets these links apart from
        // aktilsersn, whose plain ACTION_VIEW must lack it.
        assertTrue(store.hasExtra(CustomTabsIntent.EXTRA_SESSION));
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/developer?id="));
        Intent privacy = click(R.id.Privacypolicy);
        assertTrue(privacy.hasExtra(CustomTabsIntent.EXTRA_SESSION));
        assertTrue(privacy.getDataString().startsWith("https://sites.google.com/"));

        Intent appPage = click(R.id.aktilsersn);
        assertEquals(Intent.ACTION_VIEW, appPage.getAction());
        assertEquals(activity.getString(R.string.download2), appPage.getDataString());
        assertFalse(appPage.hasExtra(CustomTabsIntent.EXTRA_SESSION));

        Intent chooser = click(R.id.sherapps);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(activity.getString(R.string.url_sher_masg_inf), share.getStringExtra(Intent.EXTRA_TEXT));
        assertNotNull(share.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void interstitialShowsOncePerMarkedReturn() {
        int[] marked = {R.id.section_1_button, R.id.section_5_button, R.id.gessas1, R.id.gessas4,
                R.id.video1, R.id.aktilsersn};
        int shown = 0;
        for (int id : marked) {
            click(id);
            // Stop, restart and resume stand for coming back from the opened screen, which must
            // show one interstitial.
            controller.pause().stop().restart().start().resume();
            // A second pause and resume without a stop must not show another one, so the count
            // rises by exactly one per marked button.
            controller.pause().resume();
            assertEquals(++shown, countInterstitials());
        }
        int[] unmarked = {R.id.section_2_button, R.id.gessas2, R.id.video2, R.id.adkar, R.id.all_apps};
        for (int id : unmarked) {
            click(id);
            // Unmarked buttons must leave the count unchanged after the same return.
            controller.pause().stop().restart().start().resume();
            assertEquals(shown, countInterstitials());
        }
    }

    private int countInterstitials() {
        int count = 0;
        for (String call : adCalls()) {
            if (call.equals("showInterstitialAd")) count++;
        }
        return count;
    }
}

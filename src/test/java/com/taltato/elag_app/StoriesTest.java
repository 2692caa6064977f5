/*
 * Opens the story list screens, taps every title and checks which HTML page each opened screen
 * loads and that the page heading matches the tapped title. The four lists Sprechen_002 to
 * Sprechen_005 load pages straight from assets, while Sprechen_001_chrom pages load copies
 * extracted into the cache folder. A third test blocks that extraction and checks that the failure
 * is logged while the page URL still loads.
 */
package com.taltato.elag_app;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.taltato.elag_app.geschichten.Sprechen_001;
import com.taltato.elag_app.geschichten.Sprechen_001_chrom;
import com.taltato.elag_app.geschichten.Sprechen_002;
import com.taltato.elag_app.geschichten.Sprechen_003;
import com.taltato.elag_app.geschichten.Sprechen_004;
import com.taltato.elag_app.geschichten.Sprechen_005;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StoriesTest {

    /**
     * Taps each title of the list screen and returns the screen that each tap opens, built from its
     * intent.
     */
    private static AppCompatActivity[] openEachTitle(Activity list, int titles) throws Exception {
        ListView listView = list.findViewById(R.id.ListView);
        // The list must hold exactly the given number of titles.
        assertEquals(titles, listView.getAdapter().getCount());
        AppCompatActivity[] pages = new AppCompatActivity[titles];
        for (int i = 0; i < titles; i++) {
            // Position and id both equal i, as a tap on row i would pass them to the item
            // listener.
            listView.performItemClick(null, i, i);
            // getNextStartedActivity removes the intent it returns, so each pass gets the intent
            // from its own tap.
            Intent intent = shadowOf(list).getNextStartedActivity();
            Class<? extends AppCompatActivity> page =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(AppCompatActivity.class);
            // Building from the captured intent carries its extras, such as the chosen index, into
            // the page.
            pages[i] = Robolectric.buildActivity(page, intent).setup().get();
        }
        return pages;
    }

    private static String loadedUrl(Activity page, int webViewId) {
        return shadowOf((WebView) page.findViewById(webViewId)).getLastLoadedUrl();
    }

    @Test
    public void storyTitlesOpenTheirPagesAndBackCloses() throws Exception {
        Class<?>[] lists = {Sprechen_002.class, Sprechen_003.class, Sprechen_004.class, Sprechen_005.class};
        for (int story = 0; story < lists.length; story++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> listScreen = (Class<? extends Activity>) lists[story];
            Activity list = Robolectric.buildActivity(listScreen).setup().get();
            ListView listView = list.findViewById(R.id.ListView);
            AppCompatActivity[] pages = openEachTitle(list, 10);
            // Story 0 is Sprechen_002 and reads the folder sprechen_002, so story + 2 gives the
            // folder's last digit.
            String folder = "sprechen_00" + (story + 2);
            for (int i = 0; i < pages.length; i++) {
                // Title i loads page i + 1, so the first title loads 1.html.
                assertEquals("file:///android_asset/" + folder + "/" + (i + 1) + ".html",
                        loadedUrl(pages[i], R.id.WebView));
                String page = new String(SectionTest.readAsset(folder + "/" + (i + 1) + ".html"), StandardCharsets.UTF_8);
                assertTrue(page.contains("<h1>" + listView.getAdapter().getItem(i) + "</h1>"));
            }
            AppCompatActivity page = pages[0];
            page.getOnBackPressedDispatcher().onBackPressed();
            // Going back must run JavaScript containing pause() and then finish the page.
            assertTrue(shadowOf((WebView) page.findViewById(R.id.WebView)).getLastEvaluatedJavascript().contains("pause()"));
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void adhkarTitlesOpenTheirExtractedPages() throws Exception {
        Activity list = Robolectric.buildActivity(Sprechen_001_chrom.class).setup().get();
        ListView listView = list.findViewById(R.id.ListView);
        AppCompatActivity[] pages = openEachTitle(list, 14);
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        for (int i = 0; i < pages.length; i++) {
            // Pages are read from the app's cache folder, where the screen must have written them.
            File page = new File(cache, "sprechen_001/" + (i + 1) + ".html");
            assertEquals("file://" + page.getPath(), loadedUrl(pages[i], R.id.webvie_no_ads));
            String html = new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8);
            assertTrue(html.contains("<h1>" + listView.getAdapter().getItem(i) + "</h1>"));
        }
    }

    @Test
    public void failedExtractionIsLoggedAndThePageStillLoads() throws Exception {
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        // A plain file named sprechen_001 takes the folder's name, so extraction into that folder
        // fails.
        assertTrue(new File(cache, "sprechen_001").createNewFile());
        // Extra value 2 selects the third page, 3.html.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Sprechen_001.class).putExtra("sprechen_001", 2);
        Activity page = Robolectric.buildActivity(Sprechen_001.class, intent).setup().get();
        // The page URL is loaded even though the file behind it is missing.
        assertEquals("file://" + cache + "/sprechen_001/3.html", loadedUrl(page, R.id.webvie_no_ads));
        assertFalse(new File(cache, "sprechen_001/3.html").exists());
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Sprechen_001")) {
            // Any one log entry with this prefix under the Sprechen_001 tag is enough.
            logged |= item.msg.startsWith("Error occurred during extraction");
        }
        assertTrue(logged);
    }
}

/*
 * Opens the sound sections and checks their file lists, search, sharing and ringtone setting
 * against the real asset files. openSection builds SectionActivity with a folder extra and idles
 * the main looper so its rows are bound; row then reads a bound row from the RecyclerView, and
 * find searches a view tree by type. readAsset and read are package-visible, and StoriesTest also
 * uses readAsset. As in QuizTest, setUp gives each audio source a 60-second length.
 */
package com.taltato.elag_app;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.taltato.elag_app.activities.A_MainActivity;
import com.taltato.elag_app.activities.PlayerActivity;
import com.taltato.elag_app.activities.SectionActivity;
import com.taltato.elag_app.models.AssetFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SectionTest {
    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    static SectionActivity openSection(String folder) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SectionActivity.class)
                .putExtra(A_MainActivity.ASSET_FOLDER_NAME, folder);
        SectionActivity activity = Robolectric.buildActivity(SectionActivity.class, intent).setup().get();
        // Idling runs work the activity posted to the main looper, so rows are bound before a test
        // reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static View row(SectionActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.asset_files_listView);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, and this
        // line then throws, so only laid-out positions can be read.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Depth-first search that returns the first view of the type, the root included, or null when
     * nothing matches.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void sectionListsTheAudioFilesOfItsFolder() {
        for (int section = 1; section <= 6; section++) {
            List<String> expected = new ArrayList<>();
            // The path is relative to the working directory, so the test must run from the module
            // root, and File.list returns null if the folder is missing. Each .ogg name loses its
            // four-character extension, so a.ogg is expected as a.
            for (String name : new File("src/main/assets/section" + section).list()) {
                if (name.endsWith(".ogg")) expected.add(name.substring(0, name.length() - 4));
            }
            SectionActivity activity = openSection("section" + section);
            RecyclerView list = activity.findViewById(R.id.asset_files_listView);
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                View row = row(activity, i);
                titles.add(((TextView) row.findViewById(R.id.asset_file_name_textView)).getText().toString());
                // isShown needs the button and every parent to be visible.
                assertTrue(row.findViewById(R.id.share_btn).isShown());
                assertTrue(row.findViewById(R.id.set_ringtone_btn).isShown());
            }
            // Both lists are sorted, so only the set of titles and their count are compared, not
            // the row order.
            expected.sort(null);
            titles.sort(null);
            assertEquals(expected, titles);
        }
    }

    @Test
    public void searchFiltersByTitleAndPlaysTheFilteredRow() {
        SectionActivity activity = openSection("section1");
        SearchView searchView = find(activity.getWindow().getDecorView(), SearchView.class);
        RecyclerView list = activity.findViewById(R.id.asset_files_listView);
        // Passing false only changes the query text without submitting it; filtering must follow
        // from the text change, and idling lets it finish.
        searchView.setQuery("Masaa", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());

        // The click must start PlayerActivity with the file list plus an index, and the file at
        // that index must be the filtered row's file, not the one that sat at position 0 before
        // filtering.
        row(activity, 0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        ArrayList<AssetFile> files = intent.getParcelableArrayListExtra("asset_files");
        AssetFile played = files.get(intent.getIntExtra("asset_file_index", -1));
        assertEquals("Nasheed Al-Masaa", played.getTitle());
        assertEquals("section1/Nasheed Al-Masaa.ogg", played.getPath());
        // The image path comes from the same folder as the sound.
        assertEquals("section1/image.png", intent.getStringExtra("image_path"));

        // Clearing the query must bring back all three files of section1.
        searchView.setQuery("", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void shareSendsTheFileThroughTheProvider() throws Exception {
        SectionActivity activity = openSection("section2");
        // Reading row 1 needs at least two files in section2; its title names the asset that the
        // share must send.
        String title = ((TextView) row(activity, 1).findViewById(R.id.asset_file_name_textView)).getText().toString();
        row(activity, 1).findViewById(R.id.share_btn).performClick();
        // The share goes out as a chooser wrapping an ACTION_SEND intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.taltato.elag_app.provider", uri.getAuthority());
        // Reading the shared content URI through the content resolver must give the same bytes as
        // the asset, so the provider serves the actual file.
        assertArrayEquals(readAsset("section2/" + title + ".ogg"),
                read(activity.getContentResolver().openInputStream(uri)));
    }

    @Test
    public void ringtoneAsksForPermissionThenSetsTheDefaultSound() {
        SectionActivity activity = openSection("section3");
        String title = ((TextView) row(activity, 0).findViewById(R.id.asset_file_name_textView)).getText().toString();
        AppOpsManager appOps = activity.getSystemService(AppOpsManager.class);
        // MODE_ERRORED for WRITE_SETTINGS leaves the app without the right to change system
        // settings.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(),
                AppOpsManager.MODE_ERRORED);
        // Choice 1 is notification; without the right, the app must open the write-settings screen
        // for its own package and leave the notification default unset.
        pickRingtoneChoice(activity, 1);
        Intent permission = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, permission.getAction());
        assertEquals("package:com.taltato.elag_app", permission.getDataString());
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_NOTIFICATION));

        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(),
                AppOpsManager.MODE_ALLOWED);
        // The three arrays are parallel and follow the dialog's choice order: ringtone,
        // notification, alarm.
        int[] types = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM};
        String[] flags = {MediaStore.Audio.AudioColumns.IS_RINGTONE, MediaStore.Audio.AudioColumns.IS_NOTIFICATION,
                MediaStore.Audio.AudioColumns.IS_ALARM};
        for (int which = 0; which < types.length; which++) {
            pickRingtoneChoice(activity, which);
            List<ShadowContentResolver.InsertStatement> inserts =
                    shadowOf(activity.getContentResolver()).getInsertStatements();
            // Only the newest insert is checked, since each earlier pick left its own insert.
            ShadowContentResolver.InsertStatement insert = inserts.get(inserts.size() - 1);
            assertEquals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.toString(), insert.getUri().toString());
            assertEquals(title, insert.getContentValues().getAsString(MediaStore.MediaColumns.TITLE));
            for (int flag = 0; flag < flags.length; flag++) {
                // Exactly the flag of the chosen type must be true and the other two false.
                assertEquals(flag == which, insert.getContentValues().getAsBoolean(flags[flag]));
            }
            // The default for the chosen type must point at the newest row; the test expects its
            // id to equal the number of inserts so far, for example /3 once three inserts exist.
            assertEquals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/" + inserts.size(),
                    RingtoneManager.getActualDefaultRingtoneUri(activity, types[which]).toString());
        }
    }

    /**
     * Opens the ringtone dialog from row 0 each time, so every pick acts on the same file.
     */
    private static void pickRingtoneChoice(SectionActivity activity, int which) {
        row(activity, 0).findViewById(R.id.set_ringtone_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView choices = find(dialog.getWindow().getDecorView(), ListView.class);
        // The dialog must offer exactly three choices, and picking one must close it.
        assertEquals(3, choices.getAdapter().getCount());
        // Position and id both equal which, as a tap on that row would pass them to the item
        // listener.
        choices.performItemClick(null, which, which);
        assertFalse(dialog.isShowing());
    }

    static byte[] readAsset(String path) throws Exception {
        return read(RuntimeEnvironment.getApplication().getAssets().open(path));
    }

    /**
     * try-with-resources closes the given stream even when reading fails; readAllBytes needs Java
     * 9 or later.
     */
    static byte[] read(InputStream input) throws Exception {
        try (InputStream in = input) {
            return in.readAllBytes();
        }
    }
}

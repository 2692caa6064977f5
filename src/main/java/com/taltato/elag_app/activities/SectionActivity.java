/*
 * Lists the audio files in one asset folder and lets the user play one, share it or install it as
 * a system sound. onCreate reads the folder name from the intent, loadAssetFiles fills assetFiles
 * and imagePath, and the adapter gets three position callbacks. Search swaps the adapter's list
 * for a filtered copy, so every callback looks its file up in the adapter's current list, not in
 * assetFiles. Sharing and setting a sound both copy the asset out through copyAsset, because an
 * asset has no file of its own.
 */
package com.taltato.elag_app.activities;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltato.elag_app.Ads;
import com.taltato.elag_app.R;
import com.taltato.elag_app.adapters.AssetFilesAdapter;
import com.taltato.elag_app.geschichten.ZipUtil;
import com.taltato.elag_app.models.AssetFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Lists the audio files of the asset folder named by the ASSET_FOLDER_NAME extra. A row opens the
 * player, its share button shares the file and its ringtone button makes it a default sound.
 */
public class SectionActivity extends AppCompatActivity {
    /**
     * Log tag for the three failure paths: listing, sharing and setting a sound.
     */
    private static final String TAG = "SectionActivity";
    /**
     * Used both as the share intent type and as the media store MIME type, so every file is
     * declared Ogg whatever its extension.
     */
    private static final String AUDIO_MIME_TYPE = "audio/ogg";
    /**
     * In the order of the ringtoneDialogSettingItems array.
     */
    private static final int[] RINGTONE_TYPES = {RingtoneManager.TYPE_RINGTONE,
            RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM};
    /**
     * Holds the full, unfiltered list, and filterAssetFiles always searches it, so widening a
     * query brings hidden rows back.
     */
    private ArrayList<AssetFile> assetFiles;
    /**
     * Stays null when the folder has no .png or .jpg, and if there are several, the last one
     * listed wins.
     */
    private String imagePath;
    private AssetFilesAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_section);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        FrameLayout adViewParent = findViewById(R.id.adViewParent);
        Ads.showBanner(this, adViewParent);

        // Must run before the adapter is built, because it creates the list the adapter receives.
        loadAssetFiles(getIntent().getStringExtra(A_MainActivity.ASSET_FOLDER_NAME));
        adapter = new AssetFilesAdapter(assetFiles);
        // Each handler receives the position of the tapped row.
        adapter.setOnItemClickListener(this::openPlayer);
        adapter.setOnShareClickListener(this::shareAssetFile);
        adapter.setOnSetRingtoneClickListener(this::showRingtoneDialog);

        RecyclerView recyclerView = findViewById(R.id.asset_files_listView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Each audio file becomes an AssetFile titled by its name without the extension. The folder's
     * .png or .jpg is the section image that the player shows.
     */
    private void loadAssetFiles(String folder) {
        assetFiles = new ArrayList<>();
        try {
            // list returns bare names, so the folder is prefixed to give a path that open()
            // accepts; for example, folder section1 and name a.ogg give the path section1/a.ogg
            // and the title a.
            for (String name : getAssets().list(folder)) {
                String path = folder + "/" + name;
                if (name.endsWith(".png") || name.endsWith(".jpg")) {
                    imagePath = path;
                } else {
                    // The title is everything before the last dot, so x.y.ogg gets the title x.y.
                    assetFiles.add(new AssetFile(name.substring(0, name.lastIndexOf('.')), path));
                }
            }
        } catch (IOException e) {
            // On failure the list keeps what was added so far, possibly nothing, and the screen
            // still opens.
            Log.e(TAG, "Error listing assets of " + folder, e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.a_section_activity_menu, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.search_menuItem).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling, since
                // filtering already runs on every change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                filterAssetFiles(newText);
                return true;
            }
        });
        return true;
    }

    /**
     * Shows the files whose title contains the query; an empty query matches them all.
     */
    private void filterAssetFiles(String query) {
        ArrayList<AssetFile> filteredAssetFiles = new ArrayList<>();
        for (AssetFile assetFile : assetFiles) {
            // Both sides are lowercased, so matching ignores case.
            if (assetFile.getTitle().toLowerCase().contains(query.toLowerCase())) {
                filteredAssetFiles.add(assetFile);
            }
        }
        // Only the adapter's list changes; assetFiles still holds every file.
        adapter.setAssetFiles(filteredAssetFiles);
    }

    /**
     * Positions are those of the adapter's current list, which search may have narrowed.
     */
    private void openPlayer(int position) {
        Intent intent = new Intent(this, PlayerActivity.class);
        // The player gets the filtered list, so its next and previous buttons move within the
        // search results.
        intent.putParcelableArrayListExtra("asset_files", adapter.getAssetFiles());
        intent.putExtra("asset_file_index", position);
        intent.putExtra("image_path", imagePath);
        startActivity(intent);
    }

    private void shareAssetFile(int position) {
        AssetFile assetFile = adapter.getAssetFiles().get(position);
        try {
            // Assets have no file of their own, so a copy in the cache is shared.
            File file = new File(getCacheDir(), fileName(assetFile));
            copyAsset(assetFile, new FileOutputStream(file));
            // The authority is the package name plus .provider, which must match a FileProvider
            // whose paths cover the cache directory.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType(AUDIO_MIME_TYPE);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // Without this flag the receiving app cannot read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, assetFile.getTitle()));
        } catch (IOException e) {
            Log.e(TAG, "Error sharing " + assetFile.getPath(), e);
        }
    }

    private void showRingtoneDialog(int position) {
        AssetFile assetFile = adapter.getAssetFiles().get(position);
        // The tapped index which is looked up in RINGTONE_TYPES, so item 0 gives ringtone, 1
        // notification and 2 alarm.
        new AlertDialog.Builder(this)
                .setTitle(R.string.ringtoneDialogSettingDialogTitle)
                .setItems(R.array.ringtoneDialogSettingItems,
                        (dialog, which) -> setAsDefaultSound(assetFile, RINGTONE_TYPES[which]))
                .show();
    }

    /**
     * Without the write-settings permission, Android's screen for it opens instead, and the user
     * picks again after granting it.
     */
    private void setAsDefaultSound(AssetFile assetFile, int type) {
        // canWrite exists only from API 23 (M); before that, the check is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(this)) {
            startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                    Uri.parse("package:" + getPackageName())));
            return;
        }
        try {
            // The copy is made first, and its URI becomes the default for the chosen type.
            RingtoneManager.setActualDefaultRingtoneUri(this, type, copyForSystem(assetFile, type));
        } catch (IOException e) {
            Log.e(TAG, "Error setting " + assetFile.getPath() + " as default sound", e);
        }
    }

    /**
     * The system plays default sounds from a copy it can read: from Android Q on, one in the
     * media store's Ringtones folder, before Q a file in this app's external files.
     */
    private Uri copyForSystem(AssetFile assetFile, int type) throws IOException {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Before Q, the copy is a plain file and its file URI is what gets registered.
            File file = new File(getExternalFilesDir(Environment.DIRECTORY_RINGTONES), fileName(assetFile));
            copyAsset(assetFile, new FileOutputStream(file));
            return Uri.fromFile(file);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName(assetFile));
        values.put(MediaStore.MediaColumns.TITLE, assetFile.getTitle());
        values.put(MediaStore.MediaColumns.MIME_TYPE, AUDIO_MIME_TYPE);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_RINGTONES);
        // Exactly one of the three flags is true, the one that matches type.
        values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, type == RingtoneManager.TYPE_RINGTONE);
        values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, type == RingtoneManager.TYPE_NOTIFICATION);
        values.put(MediaStore.Audio.AudioColumns.IS_ALARM, type == RingtoneManager.TYPE_ALARM);
        // Each call inserts a new media store row, and the stream opened next fills that row's
        // file.
        Uri uri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        copyAsset(assetFile, getContentResolver().openOutputStream(uri));
        return uri;
    }

    private static String fileName(AssetFile assetFile) {
        // Keeps the text after the last slash, so section1/a.ogg gives a.ogg; a path with no slash
        // is returned whole, since lastIndexOf gives -1.
        return assetFile.getPath().substring(assetFile.getPath().lastIndexOf('/') + 1);
    }

    /**
     * Closes the output when done.
     */
    private void copyAsset(AssetFile assetFile, OutputStream output) throws IOException {
        // Declaring the passed stream as a resource makes try-with-resources close it along with
        // the input, even when the copy throws.
        try (InputStream input = getAssets().open(assetFile.getPath()); OutputStream out = output) {
            ZipUtil.copyStream(input, out);
        }
    }
}

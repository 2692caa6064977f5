/*
 * Robolectric tests of PlayerActivity, reached the way a user reaches it: startPlayer opens
 * section1 through SectionTest, taps a row and starts the player with the intent that the row
 * produced. The media info provider makes every file 60 s long, and time on the main looper
 * advances only through idleFor, which drives progress updates, completion and focus retries. The
 * player field and the shuffle flag are read or set by reflection, so renaming either in
 * PlayerActivity breaks these tests.
 */
package com.taltato.elag_app;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.taltato.elag_app.activities.PlayerActivity;
import com.taltato.elag_app.activities.SectionActivity;
import com.taltato.elag_app.classes.Player;
import com.taltato.elag_app.models.AssetFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private ActivityController<PlayerActivity> controller;
    private PlayerActivity activity;
    private ArrayList<AssetFile> files;

    @Before
    public void setUp() {
        // Every data source is reported as 60000 ms long with no preparation delay, which gives
        // the 01:00 duration and the 61 s waits for completion below.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /**
     * Opens section1 and taps the row at the index, as a user would.
     */
    private void startPlayer(int index) {
        SectionActivity section = SectionTest.openSection("section1");
        SectionTest.row(section, index).performClick();
        Intent intent = shadowOf(section).getNextStartedActivity();
        // Kept so the tests compare titles against the same list the player got.
        files = intent.getParcelableArrayListExtra("asset_files");
        controller = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        activity = controller.get();
        // Runs the work posted during setup, so the first playback and UI updates happen before
        // any assertion.
        idleFor(0);
    }

    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private Player player() {
        // Reads PlayerActivity's private field named player, which must keep that name.
        return ReflectionHelpers.getField(activity, "player");
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int icon(int id) {
        // getCreatedFromResId tells which drawable resource the button shows.
        return shadowOf(((ImageButton) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idleFor(0);
    }

    @Test
    public void playerPlaysTheTappedFile() {
        startPlayer(1);
        assertEquals(files.get(1).getTitle(), text(R.id.asset_file_name_textView));
        assertTrue(((ImageView) activity.findViewById(R.id.section_image_view)).getDrawable() instanceof BitmapDrawable);
        // 60000 ms formats as 01:00.
        assertEquals("01:00", text(R.id.player_duration_textView));
        assertEquals(60000, ((SeekBar) activity.findViewById(R.id.player_seek_bar)).getMax());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player()).getState());
        assertNotNull(shadowOf(activity.getSystemService(AudioManager.class)).getLastAudioFocusRequest());
        assertTrue(((AnimationDrawable) activity.findViewById(R.id.img_equilizer).getBackground()).isRunning());
        assertTrue(((AnimationDrawable) activity.findViewById(R.id.layout_a_Activity_player).getBackground()).isRunning());

        // Progress may fall anywhere from 5000 to 6000 ms after 6 s, depending on when the last
        // update ran, while the text must read 00:05.
        idleFor(6);
        int progress = ((SeekBar) activity.findViewById(R.id.player_seek_bar)).getProgress();
        assertTrue(progress >= 5000 && progress <= 6000);
        assertEquals("00:05", text(R.id.player_current_position_textView));

        click(R.id.play_pause_button);
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player()).getState());
        assertEquals(R.drawable.play_icon, icon(R.id.play_pause_button));
        click(R.id.play_pause_button);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player()).getState());
        assertEquals(R.drawable.pause_icon, icon(R.id.play_pause_button));

        // The focus callback is called directly: a transient loss pauses, and regaining focus
        // resumes.
        activity.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(player().isPlaying());
        activity.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(player().isPlaying());

        click(R.id.player_next_btn);
        assertEquals(files.get(2).getTitle(), text(R.id.asset_file_name_textView));
        // Two taps on previous go from file 2 to file 0.
        click(R.id.player_previous_btn);
        click(R.id.player_previous_btn);
        assertEquals(files.get(0).getTitle(), text(R.id.asset_file_name_textView));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player()).getState());

        // The player is kept first, so its state can be checked after back.
        Player player = player();
        activity.onBackPressed();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedAudioFocusIsAskedForAgainOnlyUntilTheScreenCloses() {
        ShadowAudioManager audio = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AudioManager.class));
        // The next focus request is denied; one second later a new request object shows the
        // activity asked again.
        audio.setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
        startPlayer(0);
        ShadowAudioManager.AudioFocusRequest asked = audio.getLastAudioFocusRequest();
        idleFor(1);
        assertNotSame(asked, audio.getLastAudioFocusRequest());

        activity.onBackPressed();
        // Once the activity is destroyed, no further request may come, so the last request stays
        // the same object.
        controller.pause().stop().destroy();
        asked = audio.getLastAudioFocusRequest();
        idleFor(1);
        assertSame(asked, audio.getLastAudioFocusRequest());
    }

    @Test
    public void repeatCyclesOffOneAllOff() {
        startPlayer(0);
        // The three taps step through repeat one, repeat all and off; the arrays give the toast,
        // the icon and the looping state after each tap, and only repeat one loops.
        int[] toasts = {R.string.repeat_on, R.string.repeat_all_chants_without_stopping, R.string.repeat_all_then_stop};
        int[] icons = {R.drawable.repeat_one_icon_active, R.drawable.repeat_icon_active, R.drawable.repeat_icon};
        boolean[] looping = {true, false, false};
        for (int i = 0; i < 3; i++) {
            click(R.id.repeat_and_repeat_one_btn);
            assertEquals(activity.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
            assertEquals(icons[i], icon(R.id.repeat_and_repeat_one_btn));
            assertEquals(looping[i], player().isLooping());
        }
    }

    @Test
    public void completionMovesOnRepeatsOrCloses() {
        startPlayer(1);
        // 61 s is past the 60 s file, so completion moves from file 1 to file 2.
        idleFor(61);
        assertEquals(files.get(2).getTitle(), text(R.id.asset_file_name_textView));

        click(R.id.repeat_and_repeat_one_btn);
        idleFor(61);
        assertEquals("repeat one keeps the file", files.get(2).getTitle(), text(R.id.asset_file_name_textView));
        assertTrue(player().isPlaying());

        click(R.id.repeat_and_repeat_one_btn);
        idleFor(61);
        // Repeat all wraps from file 2 to file 0, which holds only while file 2 is the last file
        // of section1.
        assertEquals("repeat all starts over", files.get(0).getTitle(), text(R.id.asset_file_name_textView));
        assertTrue(player().isPlaying());

        // The third tap turns repeat off, and two taps on next reach the last file.
        click(R.id.repeat_and_repeat_one_btn);
        click(R.id.player_next_btn);
        click(R.id.player_next_btn);
        // With shuffle set, finishing the last file keeps playing instead of closing.
        ReflectionHelpers.setField(activity, "shuffle", true);
        idleFor(61);
        assertFalse(activity.isFinishing());
        assertTrue(player().isPlaying());

        ReflectionHelpers.setField(activity, "shuffle", false);
        click(R.id.player_next_btn);
        click(R.id.player_next_btn);
        idleFor(61);
        // With repeat off and no shuffle, completing the last file closes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nextAndPreviousStopAtTheEnds() {
        startPlayer(0);
        click(R.id.player_previous_btn);
        // Previous at the first file stays on it.
        assertEquals(files.get(0).getTitle(), text(R.id.asset_file_name_textView));
        // files.size() taps are more than needed, so this checks that next stops at the last file
        // instead of wrapping.
        for (int i = 0; i < files.size(); i++) {
            click(R.id.player_next_btn);
        }
        assertEquals(files.get(files.size() - 1).getTitle(), text(R.id.asset_file_name_textView));
    }

    @Test
    public void tenSecondSkipsKeepWithinTheFileAndNeedPlayback() {
        startPlayer(0);
        idleFor(20);
        int position = player().getCurrentPosition();
        click(R.id.forward_10_button);
        // At 20 s, forward adds exactly 10000 ms and replay takes it back.
        assertEquals(position + 10000, player().getCurrentPosition());
        click(R.id.replay_10_button);
        assertEquals(position, player().getCurrentPosition());

        // 35 s more puts the position near 55 s, less than 10 s from the 60 s end, so forward must
        // not move it.
        idleFor(35);
        position = player().getCurrentPosition();
        click(R.id.forward_10_button);
        assertEquals("less than 10 s left", position, player().getCurrentPosition());

        click(R.id.play_pause_button);
        // While paused, both skips leave the position unchanged.
        click(R.id.replay_10_button);
        click(R.id.forward_10_button);
        assertEquals("paused", position, player().getCurrentPosition());
    }

    @Test
    public void durationTextShowsHoursOnlyWhenThereAreAny() {
        Player player = new Player();
        // 3725000 ms is 1 h 2 min 5 s, while 125000 ms is 2 min 5 s and is shown without hours.
        assertEquals("01:02:05", player.getDurationText(3725000));
        assertEquals("02:05", player.getDurationText(125000));
        assertEquals("00:00", player.getDurationText(0));
        player.release();
    }
}

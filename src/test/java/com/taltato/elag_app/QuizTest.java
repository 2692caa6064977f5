/*
 * Drives the five quiz screens through the real list screen and checks grading, colouring, reset
 * and the audio player. openQuiz must run first, because it stores the built screen in the quiz
 * field that questions, questionViews, answer and submit all read. answer pairs questions and
 * views by index, so it relies on the reflected questions list having the same order as the
 * QuestionView children of the layout. setUp runs before each test and gives every media source a
 * 60-second length, which the audio test reads back as 01:00; the no-audio test replaces it for
 * itself only.
 */
package com.taltato.elag_app;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.taltato.elag_app.for_all_ques.Question;
import com.taltato.elag_app.for_all_ques.QuestionView;
import com.taltato.elag_app.hazurat.Hazurat_001;
import com.taltato.elag_app.hazurat.Hazurat_002;
import com.taltato.elag_app.hazurat.Hazurat_003;
import com.taltato.elag_app.hazurat.Hazurat_004;
import com.taltato.elag_app.hazurat.Hazurat_005;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {
    /**
     * Index i of this array goes with index i of QUIZZES, and openQuiz reads both at number - 1,
     * so quiz numbers run from 1 to 5.
     */
    private static final int[] QUIZ_BUTTONS = {R.id.hasorst_button_001, R.id.hasorst_button_002,
            R.id.hasorst_button_003, R.id.hasorst_button_004, R.id.hasorst_button_005};
    private static final Class<?>[] QUIZZES = {Hazurat_001.class, Hazurat_002.class, Hazurat_003.class,
            Hazurat_004.class, Hazurat_005.class};
    private AppCompatActivity quiz;

    @Before
    public void setUp() {
        // MediaInfo(60000, 0) gives any data source a 60000 ms duration and no preparation delay,
        // so the player is ready as soon as it is made.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /**
     * Opens the quiz from the list screen, as a user would.
     */
    private void openQuiz(int number) throws Exception {
        Liest_hasorat_all list = Robolectric.buildActivity(Liest_hasorat_all.class).setup().get();
        // The click only records the intent in the shadow; getNextStartedActivity then takes it,
        // and the assertion proves that button n leads to quiz n.
        list.findViewById(QUIZ_BUTTONS[number - 1]).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(QUIZZES[number - 1].getName(), intent.getComponent().getClassName());
        // Building from the captured intent rather than a new one keeps any extras the list screen
        // put on it.
        quiz = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(AppCompatActivity.class), intent).setup().get();
    }

    private List<Question> questions() {
        // Reads the activity's private questions field by reflection, so renaming that field
        // breaks every test here.
        return ReflectionHelpers.getField(quiz, "questions");
    }

    private List<QuestionView> questionViews() {
        List<QuestionView> views = new ArrayList<>();
        // Only direct children of quiz_layout are scanned and children of other types are skipped,
        // so index q is the q-th question view in layout order.
        LinearLayout layout = quiz.findViewById(R.id.quiz_layout);
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof QuestionView) views.add((QuestionView) layout.getChildAt(i));
        }
        return views;
    }

    /**
     * Ticks the correct answers of the first `right` questions and a wrong one of the others.
     */
    private void answer(int right) {
        List<Question> questions = questions();
        List<QuestionView> views = questionViews();
        for (int q = 0; q < views.size(); q++) {
            for (CheckBox box : views.get(q).getCheckBoxes()) {
                // For q below right a box is ticked exactly when it is a correct answer; for the
                // other questions it is ticked exactly when it is wrong.
                box.setChecked(questions.get(q).isCorrectAnswer(box.getText().toString()) == (q < right));
                // Stopping at the first ticked wrong box leaves one wrong pick, and boxes after it
                // keep their earlier state, which may still hold right answers; either way the
                // question scores nothing. Example: answer(13) on 20 questions gives 13 right and
                // 7 wrong, so 130 points.
                if (q >= right && box.isChecked()) break;
            }
        }
    }

    private String submit() {
        quiz.findViewById(R.id.submit_button).performClick();
        // Returns the result text as it stands right after the submit click.
        return ((TextView) quiz.findViewById(R.id.result_text)).getText().toString();
    }

    @Test
    public void eachQuizGradesColoursAndResets() throws Exception {
        for (int number = 1; number <= 5; number++) {
            openQuiz(number);
            // Each question is worth 10 points, so 20 questions make 200.
            int max = questions().size() * 10;
            assertEquals(questions().size(), questionViews().size());
            answer(questions().size());
            assertEquals("مجموع النقاط: " + max + " من " + max + "\nنجحت!", submit());
            // Only the first five views are checked, which needs at least five questions; after a
            // full-marks submit every ticked box is right, so ticked boxes must show the correct
            // colour and unticked ones the incorrect colour.
            for (QuestionView view : questionViews().subList(0, 5)) {
                for (CheckBox box : view.getCheckBoxes()) {
                    int colour = box.isChecked() ? R.color.correct_answer : R.color.incorrect_answer;
                    assertEquals(ContextCompat.getColor(quiz, colour), box.getCurrentTextColor());
                }
            }
            // The ticked box's background must be a ColorDrawable, or the cast fails.
            CheckBox ticked = checked(questionViews().get(0));
            assertEquals(ContextCompat.getColor(quiz, R.color.transparent_green),
                    ((ColorDrawable) ticked.getBackground()).getColor());

            // Reset must empty the result text and leave every box unticked with black text.
            quiz.findViewById(R.id.reset_button).performClick();
            assertEquals("", ((TextView) quiz.findViewById(R.id.result_text)).getText().toString());
            for (QuestionView view : questionViews().subList(0, 5)) {
                for (CheckBox box : view.getCheckBoxes()) {
                    assertFalse(box.isChecked());
                    assertEquals(Color.BLACK, box.getCurrentTextColor());
                }
            }
        }
    }

    @Test
    public void gradingIsAllOrNothingWithAPassMarkOf130() throws Exception {
        // Quiz 3 has 20 questions: 13 right passes at 130 and 12 right fails at 120, which puts
        // the pass mark above 120 and no higher than 130.
        openQuiz(3);
        answer(13);
        assertEquals("مجموع النقاط: 130 من 200\nنجحت!", submit());
        answer(12);
        assertEquals("مجموع النقاط: 120 من 200\nرسبت.", submit());

        // Too few picks, or a wrong pick beside the right one, loses the question.
        answer(13);
        // Unticking every box of question 0 drops the count from 13 right answers to 12.
        for (CheckBox box : questionViews().get(0).getCheckBoxes()) box.setChecked(false);
        assertEquals("مجموع النقاط: 120 من 200\nرسبت.", submit());
        // Ticking every box of question 0 adds wrong picks beside the right ones, so the question
        // still scores nothing and the total stays 120.
        for (CheckBox box : questionViews().get(0).getCheckBoxes()) box.setChecked(true);
        assertEquals("مجموع النقاط: 120 من 200\nرسبت.", submit());
        // Box 2 of question 0 must be a wrong option, and after the all-ticked submit it must
        // carry the red background.
        CheckBox extra = questionViews().get(0).getCheckBoxes().get(2);
        assertFalse(questions().get(0).isCorrectAnswer(extra.getText().toString()));
        assertEquals(ContextCompat.getColor(quiz, R.color.transparent_red), ((ColorDrawable) extra.getBackground()).getColor());
    }

    @Test
    public void questionsSharingATextAreEachGradedColouredAndResetOnTheirOwnBoxes() throws Exception {
        openQuiz(1);
        List<Question> questions = questions();
        // Questions 5 and 17 of quiz 1 have the same text, so grading keyed by text could mix them
        // up.
        assertEquals(questions.get(5).getQuestion(), questions.get(17).getQuestion());
        // answer(0) gives every question one wrong pick, then only question 5 gets its right
        // answers; 10 of 200 shows question 17 was graded on its own boxes.
        answer(0);
        tickCorrect(questions.get(5), questionViews().get(5));
        assertEquals("مجموع النقاط: 10 من 200\nرسبت.", submit());
        CheckBox ticked = checked(questionViews().get(5));
        assertEquals(ContextCompat.getColor(quiz, R.color.transparent_green),
                ((ColorDrawable) ticked.getBackground()).getColor());
        // Reset must also clear the text colour of the box coloured by this shared-text submit.
        quiz.findViewById(R.id.reset_button).performClick();
        assertFalse(ticked.isChecked());
        assertEquals(Color.BLACK, ticked.getCurrentTextColor());
    }

    /**
     * Returns the first ticked box in view order, or fails the test if none is ticked.
     */
    private static CheckBox checked(QuestionView view) {
        for (CheckBox box : view.getCheckBoxes()) {
            if (box.isChecked()) return box;
        }
        throw new AssertionError("no box ticked");
    }

    /**
     * Unlike answer, sets every box of one view: ticked exactly when it is a right answer.
     */
    private static void tickCorrect(Question question, QuestionView view) {
        for (CheckBox box : view.getCheckBoxes()) {
            box.setChecked(question.isCorrectAnswer(box.getText().toString()));
        }
    }

    @Test
    public void audioPlaysPausesSeeksAndStopsOnBack() throws Exception {
        openQuiz(2);
        Button playPause = quiz.findViewById(R.id.play_pause_button);
        SeekBar seekBar = quiz.findViewById(R.id.audio_seekbar);
        TextView progress = quiz.findViewById(R.id.audio_progress);
        // The 60000 ms duration from setUp is shown as 01:00.
        assertEquals("01:00", ((TextView) quiz.findViewById(R.id.audio_duration)).getText().toString());
        // Reaches the MediaPlayer two levels deep, inside the activity's audioPlayer field, by
        // reflection.
        MediaPlayer player = ReflectionHelpers.getField(ReflectionHelpers.getField(quiz, "audioPlayer"), "mediaPlayer");

        playPause.performClick();
        assertEquals("إيقاف", playPause.getText().toString());
        assertTrue(player.isPlaying());
        // Advancing the main looper by 3 s lets the periodic progress updates run; the label may
        // read 00:02 or 00:03 depending on when the last update fell.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(seekBar.getProgress() >= 2000);
        assertTrue(progress.getText().toString().matches("00:0[23]"));

        // Calls the seek bar listener as a user drag would, with fromUser true and 30000 ms, then
        // idles so any posted update runs.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 30000, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30000, player.getCurrentPosition());
        assertEquals("00:30", progress.getText().toString());

        playPause.performClick();
        assertEquals("تشغيل", playPause.getText().toString());
        assertFalse(player.isPlaying());

        // Resuming at 30 s and idling 31 s passes the 60 s end, so completion must bring back the
        // play label and reset the bar to 0.
        playPause.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("completed", "تشغيل", playPause.getText().toString());
        assertEquals(0, seekBar.getProgress());

        // Going back while playing must release the player (shadow state END), clear its field and
        // finish the activity.
        playPause.performClick();
        quiz.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertNull(ReflectionHelpers.getField(ReflectionHelpers.getField(quiz, "audioPlayer"), "mediaPlayer"));
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void quizWorksWithoutAudioWhenThePlayerCannotBeMade() throws Exception {
        // With null media info no source is known, so the player cannot be set up.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> null);
        openQuiz(4);
        // Both audio controls must be disabled, while answering all 20 questions right must still
        // score 200.
        assertFalse(quiz.findViewById(R.id.play_pause_button).isEnabled());
        assertFalse(quiz.findViewById(R.id.audio_seekbar).isEnabled());
        answer(20);
        assertEquals("مجموع النقاط: 200 من 200\nنجحت!", submit());
        quiz.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(quiz.isFinishing());
    }
}

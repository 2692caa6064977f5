/*
 * Builds a riddle quiz screen that lists multiple-choice questions, grades them on submit and can
 * be reset. setupQuestions fills the question list, and createQuiz then turns each question into a
 * QuestionView followed by a black divider. It also stores each question's checkboxes in a map
 * that grading, coloring and reset all read. Submit scores every question all-or-nothing, shows
 * the total against the maximum with a pass or fail line, and colors the answers. Reset clears all
 * marks and re-applies predefined answers. onCreate also places a banner ad and an audio player,
 * and a back press stops playing audio before closing.
 */
package com.taltato.elag_app.hazurat;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.taltato.elag_app.Ads;
import com.taltato.elag_app.R;
import com.taltato.elag_app.for_all_ques.AudioPlayer;
import com.taltato.elag_app.for_all_ques.Question;
import com.taltato.elag_app.for_all_ques.QuestionView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Hazurat_001 extends AppCompatActivity {

    /**
     * Vertical container that receives question views and dividers in display order. It is only
     * appended to, never cleared.
     */
    private LinearLayout quizLayout;
    /**
     * Holds the score summary after submit and is emptied by reset.
     */
    private TextView resultText;
    /**
     * Top-level questions in display order, filled once by setupQuestions. GROUPED entries hold
     * sub-questions, and only those sub-questions are shown and graded.
     */
    private List<Question> questions;
    /**
     * Keyed by the question itself, so two questions with the same text keep their own checkbox
     * lists. Grading, coloring and reset all look up by the question.
     */
    private Map<Question, List<CheckBox>> answerCheckBoxes;
    /**
     * Built after the quiz views exist. The back callback still checks it for null before use.
     */
    private AudioPlayer audioPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hazurat);

        FrameLayout adContainer = findViewById(R.id.adViewParent);
        Ads.showBanner(this, adContainer);

        quizLayout = findViewById(R.id.quiz_layout);
        resultText = findViewById(R.id.result_text);
        Button submitButton = findViewById(R.id.submit_button);
        Button resetButton = findViewById(R.id.reset_button);
        Button playPauseButton = findViewById(R.id.play_pause_button);
        SeekBar audioSeekBar = findViewById(R.id.audio_seekbar);
        TextView audioProgress = findViewById(R.id.audio_progress);
        TextView audioDuration = findViewById(R.id.audio_duration);

        // setupQuestions must run first because createQuiz iterates the list. The map createQuiz
        // builds must exist before the submit and reset listeners can run.
        setupQuestions();
        createQuiz();

        submitButton.setOnClickListener(v -> gradeQuiz());
        resetButton.setOnClickListener(v -> resetQuiz());

        // Initialize the AudioPlayer
        audioPlayer = new AudioPlayer(this, R.raw.abda, playPauseButton, audioSeekBar, audioProgress, audioDuration);

        // Passing true enables the callback at once, so it replaces the default back behavior.
        // Playback is stopped only when audio is actually playing, and the activity finishes
        // either way.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (audioPlayer != null && audioPlayer.isPlaying()) {
                    audioPlayer.stop();
                }
                finish();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    private void setupQuestions() {
        questions = new ArrayList<>();

        // Add questions
        questions.add(new Question("ما الشيء الذي تملكه ولكن يستخدمه الآخرون أكثر منك؟", new String[]{"اسمك", "ملابسك", "سيارتك"}, new String[]{"اسمك"}, 10, 20));
        // Each entry lists its options and then the subset that counts as correct. Here every
        // question has exactly one correct option, so a question scores its full points only when
        // that single option is the one checked.
        questions.add(new Question("ما الشيء الذي يمكنه السفر حول العالم دون أن يغادر مكانه؟", new String[]{"الخريطة", "الكتاب", "البريد الإلكتروني"}, new String[]{"الخريطة"}, 10, 20));
        questions.add(new Question("ما الذي يأتي مرة في الدقيقة ومرتين في اللحظة ولكنه لا يأتي في الساعة؟", new String[]{"حرف الميم", "حرف الألف", "حرف الباء"}, new String[]{"حرف الميم"}, 10, 20));
        questions.add(new Question("ما الشيء الذي يمتلك أسناناً لكنه لا يعض؟", new String[]{"المشط", "السلم", "الحذاء"}, new String[]{"المشط"}, 10, 20));
        questions.add(new Question("ما الذي يتسع لمئات الألوف ولكنه لا يتسع للطير الطائر؟", new String[]{"البحر", "السماء", "المظلة"}, new String[]{"البحر"}, 10, 20));
        questions.add(new Question("ما الشيء الذي كلما أخذت منه كبر؟", new String[]{"الحفرة", "العمر", "المعرفة"}, new String[]{"الحفرة"}, 10, 20));
        questions.add(new Question("ما الشيء الذي يمكن أن يكون مفتاحاً ومفتاحه ليس له أسنان؟", new String[]{"الرمز السري", "اللغز", "الأبواب الآلية"}, new String[]{"الرمز السري"}, 10, 20));
        questions.add(new Question("ما الذي يتكلم جميع لغات العالم؟", new String[]{"الصدى", "الهواء", "الأرقام"}, new String[]{"الصدى"}, 10, 20));
        questions.add(new Question("ما الشيء الذي يكبر ولا يصغر؟", new String[]{"العمر", "الشجرة", "الحجم"}, new String[]{"العمر"}, 10, 20));
        questions.add(new Question("ما الشيء الذي يحتوي على مياه ولكن لا يبل؟", new String[]{"الخريطة", "البحر", "الزجاج"}, new String[]{"الخريطة"}, 10, 20));
        questions.add(new Question("ما الذي يكون أسود عندما يكون نظيفاً وأبيض عندما يكون متسخاً؟", new String[]{"السبورة", "الظل", "الفحم"}, new String[]{"السبورة"}, 10, 20));
        questions.add(new Question("ما الشيء الذي يوجد في وسط باريس؟", new String[]{"حرف الراء", "حرف السين", "حرف الباء"}, new String[]{"حرف الراء"}, 10, 20));
        questions.add(new Question("ما الشيء الذي يمشي بدون أرجل؟", new String[]{"الظل", "الماء", "الهواء"}, new String[]{"الظل"}, 10, 20));
        questions.add(new Question("ما الشيء الذي ينبض بلا قلب؟", new String[]{"الساعة", "الورق", "النار"}, new String[]{"الساعة"}, 10, 20));
        questions.add(new Question("ما هو الشيء الذي يرفع أثقالاً ولا يقدر على رفع مسمار؟", new String[]{"البحر", "الهواء", "الماء"}, new String[]{"البحر"}, 10, 20));
        questions.add(new Question("ما هو الشيء الذي لا يمكن كسره؟", new String[]{"المبتدأ", "الظل", "الوعد"}, new String[]{"المبتدأ"}, 10, 20));
        questions.add(new Question("ما الشيء الذي ليس له بداية ولا نهاية؟", new String[]{"الدائرة", "الحلقة", "الزمن"}, new String[]{"الدائرة"}, 10, 20));
        // Repeats the question text and options of an earlier entry. It is a separate Question
        // object, added and shown a second time.
        questions.add(new Question("ما الشيء الذي كلما أخذت منه كبر؟", new String[]{"الحفرة", "العمر", "المعرفة"}, new String[]{"الحفرة"}, 10, 20));
        questions.add(new Question("ما الشيء الذي يقرصك دون أن تراه؟", new String[]{"الجوع", "البرد", "الهواء"}, new String[]{"الجوع"}, 10, 20));
        questions.add(new Question("ما الشيء الذي يسمع بلا أذن ويتكلم بلا لسان؟", new String[]{"الهاتف", "الكتاب", "الراديو"}, new String[]{"الهاتف"}, 10, 20));
    }

    /**
     * Starts a fresh map on each call. Grading and reset therefore only see the checkboxes created
     * by the most recent build.
     */
    private void createQuiz() {
        answerCheckBoxes = new HashMap<>();
        for (Question question : questions) {
            // GROUPED questions are containers. Only their sub-questions get views and checkbox
            // entries; the container itself never gets one.
            if (question.getQuestionType() == Question.GROUPED) {
                for (Question subQuestion : question.getSubQuestions()) {
                    addQuestionView(subQuestion);
                    addDivider(subQuestion.getDividerHeight());
                }
            } else {
                addQuestionView(question);
                addDivider(question.getDividerHeight());
            }
        }
    }

    private void addQuestionView(Question question) {
        QuestionView questionView = new QuestionView(this, question);
        quizLayout.addView(questionView);
        // The map keeps one list per key. HashMap.put replaces an earlier value if an equal key is
        // already present.
        answerCheckBoxes.put(question, questionView.getCheckBoxes());
    }

    private void addDivider(int heightInDp) {
        View divider = new View(this);
        // Converts dp to pixels with the screen density and rounds to the nearest pixel. For
        // example, 3 dp at density 1.5 is 4.5, which Math.round turns into 5 px.
        int heightInPx = Math.round(heightInDp * getResources().getDisplayMetrics().density);
        divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightInPx));
        divider.setBackgroundColor(Color.BLACK);
        quizLayout.addView(divider);
    }

    /**
     * Makes three passes over the same flattened list of sub-questions and plain questions:
     * scoring, summing the maximum, then coloring.
     */
    private void gradeQuiz() {
        int totalScore = 0;
        for (Question question : questions) {
            if (question.getQuestionType() == Question.GROUPED) {
                for (Question subQuestion : question.getSubQuestions()) {
                    totalScore += gradeSingleQuestion(subQuestion);
                }
            } else {
                totalScore += gradeSingleQuestion(question);
            }
        }

        // Only sub-question points count for a GROUPED entry. The container's own getPoints value
        // is never added.
        int maxPossibleScore = 0;
        for (Question question : questions) {
            if (question.getQuestionType() == Question.GROUPED) {
                for (Question subQuestion : question.getSubQuestions()) {
                    maxPossibleScore += subQuestion.getPoints();
                }
            } else {
                maxPossibleScore += question.getPoints();
            }
        }

        String result = "مجموع النقاط: " + totalScore + " من " + maxPossibleScore;
        // The pass mark is a fixed 130 compared against the raw total. It does not depend on
        // maxPossibleScore.
        result += (totalScore >= 130) ? "\nنجحت!" : "\nرسبت.";
        resultText.setText(result);

        // Coloring runs after the text is set and leaves the boxes enabled. The user can still
        // change answers and submit again.
        for (Question question : questions) {
            if (question.getQuestionType() == Question.GROUPED) {
                for (Question subQuestion : question.getSubQuestions()) {
                    colorAnswers(subQuestion);
                }
            } else {
                colorAnswers(question);
            }
        }
    }

    /**
     * All-or-nothing. Points are returned only when the checked enabled boxes are exactly the
     * correct answers. Each correct pick is worth points / correctAnswers.length with integer
     * division, so 10 points over 3 correct answers gives 3 each, 9 in total. With no list for the
     * question, the result is 0.
     */
    private int gradeSingleQuestion(Question question) {
        int score = 0;
        List<CheckBox> checkBoxes = answerCheckBoxes.get(question);
        if (checkBoxes != null) {
            int checkedAnswersCount = 0;
            int incorrectAnswersCount = 0;
            for (CheckBox checkBox : checkBoxes) {
                // Disabled boxes are skipped, so answers locked in by reset neither count as picks
                // nor add points.
                if (checkBox.isEnabled() && checkBox.isChecked()) {
                    // Counts every enabled checked box, right or wrong. The comparison below then
                    // requires the number of picks to equal the number of correct answers.
                    checkedAnswersCount++;
                    String answerText = checkBox.getText().toString();
                    if (question.isCorrectAnswer(answerText)) {
                        score += question.getPoints() / question.getCorrectAnswers().length;
                    } else {
                        incorrectAnswersCount++;
                    }
                }
            }
            // Example with 10 points and two correct answers: checking both gives 2 picks and 0
            // wrong, scoring 5 + 5 = 10. Checking one right and one wrong gives 2 picks but 1
            // wrong, so the result is 0.
            if (checkedAnswersCount == question.getCorrectAnswers().length && incorrectAnswersCount == 0) {
                return score;
            } else {
                return 0;
            }
        }
        // Reached only when the question has no checkbox list, so score is still 0 here.
        return score;
    }

    private void colorAnswers(Question question) {
        List<CheckBox> checkBoxes = answerCheckBoxes.get(question);
        if (checkBoxes != null) {
            for (CheckBox checkBox : checkBoxes) {
                String answerText = checkBox.getText().toString();
                // Predefined answers are skipped and keep the black text and transparent
                // background that reset gives them.
                if (question.getPredefinedAnswers().contains(answerText)) continue;

                // Every correct option gets the correct-answer text color, checked or not, which
                // reveals the answer. Only checked boxes get a tinted background. Backgrounds are
                // never cleared here, so an earlier tint stays until reset.
                if (question.isCorrectAnswer(answerText)) {
                    checkBox.setTextColor(ContextCompat.getColor(this, R.color.correct_answer));
                    if (checkBox.isChecked()) {
                        checkBox.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent_green));
                    }
                } else {
                    checkBox.setTextColor(ContextCompat.getColor(this, R.color.incorrect_answer));
                    if (checkBox.isChecked()) {
                        checkBox.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent_red));
                    }
                }
            }
        }
    }

    private void resetQuiz() {
        // HashMap iteration order is unspecified. Each entry is handled on its own, so order does
        // not matter.
        for (Map.Entry<Question, List<CheckBox>> entry : answerCheckBoxes.entrySet()) {
            // The key is the Question whose predefined answers are read.
            Question question = entry.getKey();
            List<CheckBox> checkBoxes = entry.getValue();
            if (checkBoxes != null) {
                for (CheckBox checkBox : checkBoxes) {
                    // Unchecking and re-enabling every box first gives a uniform start. The check
                    // below then re-checks and disables predefined answers so the user cannot
                    // change them.
                    checkBox.setChecked(false);
                    checkBox.setEnabled(true);
                    checkBox.setTextColor(Color.BLACK);
                    checkBox.setBackgroundColor(Color.TRANSPARENT);
                    // The answer is matched by its displayed text. Any box whose label equals a
                    // predefined answer is locked.
                    if (question.getPredefinedAnswers().contains(checkBox.getText().toString())) {
                        checkBox.setChecked(true);
                        checkBox.setEnabled(false);
                    }
                }
            }
        }
        // Clears the score summary so no stale result shows after reset.
        resultText.setText("");
    }
}

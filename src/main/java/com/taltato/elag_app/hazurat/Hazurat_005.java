/*
 * Runs a riddle quiz screen with a banner ad and an audio clip. onCreate fills the question list,
 * then createQuiz adds one QuestionView and one divider per question and records each view's
 * checkboxes in answerCheckBoxes under the question text. The submit button calls gradeQuiz, which
 * scores and colors every question through that map. The reset button calls resetQuiz, which walks
 * the same map and finds each question again with getQuestionByTitle. Questions must be set up and
 * the quiz built before either button is used, since both read the list and the map.
 */
package com.taltato.elag_app.hazurat;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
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

public class Hazurat_005 extends AppCompatActivity {

    /**
     * Container that createQuiz appends question views and dividers to.
     */
    private LinearLayout quizLayout;
    /**
     * Shows the score summary after grading and is emptied by resetQuiz.
     */
    private TextView resultText;
    /**
     * Filled once by setupQuestions. gradeQuiz, resetQuiz and getQuestionByTitle all iterate it.
     */
    private List<Question> questions;
    /**
     * Keyed by question text, so two questions with the same text would share one entry and the
     * later one would replace the earlier. For GROUPED questions the keys are the sub-question
     * texts, not the parent's text.
     */
    private Map<String, List<CheckBox>> answerCheckBoxes;

    /**
     * Created in onCreate after the quiz is built. The back-press callback checks it for null
     * before stopping it.
     */
    private AudioPlayer audioPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hazurat);

        // Show the banner ad
        FrameLayout adViewParent = findViewById(R.id.adViewParent);
        Ads.showBanner(this, adViewParent);

        quizLayout = findViewById(R.id.quiz_layout);
        resultText = findViewById(R.id.result_text);
        Button submitButton = findViewById(R.id.submit_button);
        Button resetButton = findViewById(R.id.reset_button);

        Button playPauseButton = findViewById(R.id.play_pause_button);
        SeekBar seekBar = findViewById(R.id.audio_seekbar);
        TextView progressTextView = findViewById(R.id.audio_progress);
        TextView durationTextView = findViewById(R.id.audio_duration);

        // setupQuestions must run first, because createQuiz loops over the list it creates.
        setupQuestions();
        createQuiz();

        // Listeners are attached only after createQuiz has built answerCheckBoxes, which gradeQuiz
        // and resetQuiz read.
        submitButton.setOnClickListener(v -> gradeQuiz());
        resetButton.setOnClickListener(v -> resetQuiz());

        // Initialize audio player
        audioPlayer = new AudioPlayer(this, R.raw.dd, playPauseButton, seekBar, progressTextView, durationTextView);

        // Handle back press to stop audio
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Audio is stopped only when it is playing. The activity then finishes either way.
                if (audioPlayer != null && audioPlayer.isPlaying()) {
                    audioPlayer.stop(); // Stop audio if it's playing
                }
                finish(); // End the current activity
            }
        };
        // Registered with this activity as lifecycle owner, so the dispatcher drops the callback
        // when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    private void setupQuestions() {
        questions = new ArrayList<>();
        // Every question below has three options and one correct answer, and none is GROUPED, so
        // the flattening branches in the other methods only take their plain path here.
        questions.add(new Question("ما هو الشيء الذي يمشي بلا قدمين؟", new String[]{"الماء", "السحاب", "الهواء"}, new String[]{"السحاب"}, 10, 20));
        questions.add(new Question("ما هو الشيء الذي لا يباع ولا يشترى؟", new String[]{"العمر", "الهواء", "الصحة"}, new String[]{"العمر"}, 10, 20));
        questions.add(new Question("ما هو الشيء الذي ينبض ولا يملك قلبًا؟", new String[]{"الساعة", "الورقة", "النار"}, new String[]{"الساعة"}, 10, 20));
        questions.add(new Question("ما هو الشيء الذي إذا ذهبت للبحر لن تستطيع حمله؟", new String[]{"الماء", "الشمس", "الرمال"}, new String[]{"الماء"}, 10, 20));
        questions.add(new Question("ما هو الشيء الذي لا ينام في الليل وينام في النهار؟", new String[]{"النجم", "السفينة", "الحصان"}, new String[]{"السفينة"}, 10, 20));
        questions.add(new Question("ما هو الشيء الذي يسمع بلا أذنين ويتكلم بلا لسان؟", new String[]{"الكتاب", "الهاتف", "الصدى"}, new String[]{"الصدى"}, 10, 20));
        questions.add(new Question("ما هو الشيء الذي يموت إذا ركض؟", new String[]{"الماء", "النار", "البطارية"}, new String[]{"النار"}, 10, 20));
        questions.add(new Question("ما هو الشيء الذي إذا أطعته ضربك؟", new String[]{"الصوت", "المعلم", "النظام"}, new String[]{"المعلم"}, 10, 20));
        questions.add(new Question("ما هو الشيء الذي إذا زاد ضربك؟", new String[]{"الوزن", "الدرج", "الماء"}, new String[]{"الوزن"}, 10, 20));
        questions.add(new Question("ما هو الشيء الذي ينكمش ولا ينبت؟", new String[]{"الورق", "القلم", "الماء"}, new String[]{"الورق"}, 10, 20));
        questions.add(new Question("ما هو الشيء الذي يجري دون أن يسير؟", new String[]{"الوقت", "الصوت", "النهر"}, new String[]{"الصوت"}, 10, 20));
        questions.add(new Question("ما هو الشيء الذي يكون بالليل أطول من النهار؟", new String[]{"السرير", "الظلام", "الليل"}, new String[]{"الظلام"}, 10, 20));
        questions.add(new Question("ما هو الشيء الذي يمشي بدون رجلين ويطير بدون جناحين؟", new String[]{"البالون", "الساعة", "العصفور"}, new String[]{"البالون"}, 10, 20));
        questions.add(new Question("ما هو الشيء الذي يبدأ بالماء وينتهي بالشمس؟", new String[]{"النهر", "البحر", "الظل"}, new String[]{"النهر"}, 10, 20));
        questions.add(new Question("ما هو الشيء الذي إذا نطقت به اندمج؟", new String[]{"البطارية", "الكلام", "الماء"}, new String[]{"الكلام"}, 10, 20));
        questions.add(new Question("ما هو الشيء الذي يموت إذا لم تستخدمه؟", new String[]{"الكتاب", "القلم", "الساعة"}, new String[]{"القلم"}, 10, 20));
        questions.add(new Question("ما هو الشيء الذي إذا كان خاطئاً تجده أمامك؟", new String[]{"الماء", "الزجاجة", "المرآة"}, new String[]{"المرآة"}, 10, 20));
        questions.add(new Question("ما هو الشيء الذي يمكنك رميه دائمًا ولكن لن يخرج أبدًا؟", new String[]{"الظل", "الصوت", "النقود"}, new String[]{"الصوت"}, 10, 20));
        questions.add(new Question("ما هو الشيء الذي يتحرك دون أن يتحرك؟", new String[]{"الساعة", "الظل", "الوقت"}, new String[]{"الظل"}, 10, 20));
        questions.add(new Question("ما هو الشيء الذي لا تحب أن تبقيه لنفسك وتعطيه للآخرين؟", new String[]{"النصيحة", "السر", "الهدية"}, new String[]{"السر"}, 10, 20));
        questions.add(new Question("ما هو الشيء الذي يجري ولا يمشي؟", new String[]{"الماء", "الوقت", "السرعة"}, new String[]{"الوقت"}, 10, 20));
    }
    /**
     * A GROUPED question is flattened: only its sub-questions get a view, a divider and a map
     * entry. gradeQuiz and getQuestionByTitle must flatten it the same way, or their lookups miss.
     */
    private void createQuiz() {
        // A new map is made on each call. Entries are keyed by question text, as addQuestionView
        // puts them.
        answerCheckBoxes = new HashMap<>();

        for (Question question : questions) {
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
        // The stored list is the one QuestionView returns. Grading, coloring and reset all read
        // the checkbox states through it.
        answerCheckBoxes.put(question.getQuestion(), questionView.getCheckBoxes());
    }

    /**
     * The height is in dp, turned into pixels because LayoutParams sizes are raw pixels. It comes
     * from the question, so spacing can differ per question.
     */
    private void addDivider(int height) {
        // For example, a height of 20 dp on a screen with density 2.0 gives a divider of 40
        // pixels.
        View divider = new View(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                Math.round(height * getResources().getDisplayMetrics().density) // Dynamic height based on question
        );
        divider.setLayoutParams(params);
        divider.setBackgroundColor(Color.BLACK);
        quizLayout.addView(divider);
    }

    /**
     * Runs three passes over the flattened questions: earned points, possible points, then answer
     * colors. The result text is set before the colors are applied.
     */
    private void gradeQuiz() {
        int totalScore = 0;
        int totalPossibleScore = 0;

        // Score each question
        for (Question question : questions) {
            if (question.getQuestionType() == Question.GROUPED) {
                for (Question subQuestion : question.getSubQuestions()) {
                    totalScore += gradeSingleQuestion(subQuestion);
                }
            } else {
                totalScore += gradeSingleQuestion(question);
            }
        }

        // Calculate the total possible score
        for (Question question : questions) {
            // The possible total adds every question's points whether or not it was answered.
            if (question.getQuestionType() == Question.GROUPED) {
                for (Question subQuestion : question.getSubQuestions()) {
                    totalPossibleScore += subQuestion.getPoints();
                }
            } else {
                totalPossibleScore += question.getPoints();
            }
        }

        // Display the result
        String resultMessage = "مجموع النقاط: " + totalScore + " من " + totalPossibleScore;
        // The pass mark is a fixed 130. It does not scale with totalPossibleScore, so adding or
        // removing questions changes how hard it is to pass.
        resultMessage += (totalScore >= 130) ? "\nنجحت!" : "\nرسبت.";

        resultText.setText(resultMessage);

        // Now, color the answers after grading
        for (Question question : questions) {
            // Every flattened question is colored, answered or not, so the correct options are
            // shown everywhere after submitting.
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
     * Scoring is all-or-nothing. Points come only when the number of checked, enabled boxes equals
     * the number of correct answers and none of them is wrong. A missing map entry gives 0.
     */
    private int gradeSingleQuestion(Question question) {
        int earnedPoints = 0;
        List<CheckBox> checkBoxes = answerCheckBoxes.get(question.getQuestion());
        if (checkBoxes != null) {
            int selectedCount = 0;
            boolean allCorrect = true;

            for (CheckBox cb : checkBoxes) {
                // Disabled boxes are skipped. resetQuiz disables the predefined answers, so they
                // never count toward the score or the selection count.
                if (cb.isEnabled() && cb.isChecked()) {
                    selectedCount++;
                    String userAnswer = cb.getText().toString();
                    if (question.isCorrectAnswer(userAnswer)) {
                        // This uses integer division. With 10 points and one correct answer,
                        // checking that box adds 10. With 10 points and three correct answers,
                        // each adds 3, so a full score would be 9.
                        earnedPoints += question.getPoints() / question.getCorrectAnswers().length;
                    } else {
                        allCorrect = false;
                    }
                }
            }
            // This cancels partial credit. If a question has one correct answer and both it and a
            // wrong box are checked, the 10 points already added become 0. Checking nothing also
            // gives 0 when correct answers exist.
            if (selectedCount != question.getCorrectAnswers().length || !allCorrect) {
                earnedPoints = 0;
            }
        }
        return earnedPoints;
    }

    private void colorAnswers(Question question) {
        List<CheckBox> checkBoxes = answerCheckBoxes.get(question.getQuestion());
        if (checkBoxes != null) {
            for (CheckBox cb : checkBoxes) {
                String answerText = cb.getText().toString();
                // Predefined answers keep the neutral styling that resetQuiz gave them.
                if (question.getPredefinedAnswers().contains(answerText)) {
                    continue;
                }

                // Text color marks correct and incorrect options on every box. A background is
                // added only to boxes the user checked, green if right and red if wrong.
                if (question.isCorrectAnswer(answerText)) {
                    cb.setTextColor(ContextCompat.getColor(this, R.color.correct_answer));
                    if (cb.isChecked()) {
                        cb.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent_green));
                    }
                } else {
                    cb.setTextColor(ContextCompat.getColor(this, R.color.incorrect_answer));
                    if (cb.isChecked()) {
                        cb.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent_red));
                    }
                }
            }
        }
    }

    private void resetQuiz() {
        for (Map.Entry<String, List<CheckBox>> entry : answerCheckBoxes.entrySet()) {
            // The map key is the question text, so the Question is found again by text. Keys with
            // no match are left untouched.
            Question question = getQuestionByTitle(entry.getKey());
            if (question == null) continue;

            List<CheckBox> checkBoxes = entry.getValue();
            if (checkBoxes != null) {
                for (CheckBox cb : checkBoxes) {
                    // Each box first returns to an unchecked, enabled, black-on-transparent state.
                    // This clears the colors from colorAnswers.
                    cb.setChecked(false);
                    cb.setEnabled(true);
                    cb.setTextColor(Color.BLACK);
                    cb.setBackgroundColor(Color.TRANSPARENT);

                    // Predefined answers are then checked and locked. Because they are disabled,
                    // gradeSingleQuestion ignores them.
                    if (question.getPredefinedAnswers().contains(cb.getText().toString())) {
                        cb.setChecked(true);
                        cb.setEnabled(false); // Disable the predefined checkboxes
                    }
                }
            }
        }
        // Clears the previous score message.
        resultText.setText("");
    }


    /**
     * Linear search that checks each top-level question's text before its sub-questions. It
     * returns the first match, or null when no text equals the title.
     */
    private Question getQuestionByTitle(String title) {
        for (Question question : questions) {
            if (question.getQuestion().equals(title)) {
                return question;
            }
            if (question.getQuestionType() == Question.GROUPED) {
                for (Question subQuestion : question.getSubQuestions()) {
                    if (subQuestion.getQuestion().equals(title)) {
                        return subQuestion;
                    }
                }
            }
        }
        return null;
    }
}

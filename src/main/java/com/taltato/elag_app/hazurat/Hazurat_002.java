/*
 * Shows a fixed list of twenty Arabic riddle questions as checkbox views, grades them when asked
 * and plays one raw audio track alongside. onCreate builds the question list, then the views, then
 * wires the buttons, so the shared questions list and the answerCheckBoxes map exist before any
 * click can reach gradeQuiz or resetQuiz. The map, keyed by question text, is the only link
 * between a Question and its on-screen checkboxes, and grading, colouring and resetting all look
 * answers up through it. Back navigation stops the audio if it is playing, then finishes the
 * activity.
 */
package com.taltato.elag_app.hazurat;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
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

public class Hazurat_002 extends AppCompatActivity {

    private LinearLayout quizLayout;
    private TextView resultText;
    private List<Question> questions;
    /**
     * Keyed by question text and filled in createQuiz from each QuestionView. If two questions had
     * identical text they would share one key, and the later view's checkboxes would replace the
     * earlier ones.
     */
    private Map<String, List<CheckBox>> answerCheckBoxes;
    /**
     * Kept as a field so the back callback can stop playback. It is assigned after the quiz views
     * are built, and the callback checks it for null before use.
     */
    private AudioPlayer audioPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hazurat);
        Ads.showBanner(this, findViewById(R.id.adViewParent));

        quizLayout = findViewById(R.id.quiz_layout);
        resultText = findViewById(R.id.result_text);
        Button submitButton = findViewById(R.id.submit_button);
        Button resetButton = findViewById(R.id.reset_button);
        Button playPauseButton = findViewById(R.id.play_pause_button);
        SeekBar seekBar = findViewById(R.id.audio_seekbar);
        TextView progressText = findViewById(R.id.audio_progress);
        TextView durationText = findViewById(R.id.audio_duration);

        // The order matters: createQuiz walks the questions list and fills answerCheckBoxes, and
        // the submit and reset handlers below rely on both.
        setupQuestions();
        createQuiz();

        submitButton.setOnClickListener(v -> gradeQuiz());
        resetButton.setOnClickListener(v -> resetQuiz());

        // The player is given the play/pause button, seek bar and both time labels found above,
        // together with the raw audio resource.
        audioPlayer = new AudioPlayer(this, R.raw.bb, playPauseButton, seekBar, progressText, durationText);

        // إضافة OnBackPressedCallback
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Playback is stopped only when it is running, but finish() runs either way, so
                // back always closes the screen.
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
        questions.add(new Question("ما هو الشيء الذي يكتب ولا يقرأ؟",
                new String[]{"القلم", "الكتاب", "الكمبيوتر"}, new String[]{"القلم"}, 10, 20));
        questions.add(new Question("ما هو الشيء الذي إذا أخذ منك يصبح أكبر؟",
                new String[]{"الحفرة", "الظل", "المعرفة"}, new String[]{"الحفرة"}, 10, 20));
        questions.add(new Question("ما هو الشيء الذي يكون في الصيف ثلاث مرات وفي الشتاء خمس مرات؟",
                new String[]{"النقطة", "الهمزة", "الشدة"}, new String[]{"النقطة"}, 10, 20));
        questions.add(new Question("ما الشيء الذي يمكن أن يحمل أطناناً من الخشب ولا يستطيع حمل مسمار؟",
                new String[]{"النهر", "البحر", "السفينة"}, new String[]{"البحر"}, 10, 20));
        questions.add(new Question("ما هو الشيء الذي يتكلم جميع لغات العالم؟",
                new String[]{"الصدى", "الظل", "الضوء"}, new String[]{"الصدى"}, 10, 20));
        questions.add(new Question("ما الشيء الذي يتواجد في القرن مرة وفي الدقيقة مرتين ولا يتواجد في الساعة؟",
                new String[]{"حرف القاف", "حرف الدال", "حرف الراء"}, new String[]{"حرف القاف"}, 10, 20));
        questions.add(new Question("ما هو الشيء الذي يمكنه أن يملأ الغرفة ولكن لا يشغل حيزاً؟",
                new String[]{"الضوء", "الهواء", "الصوت"}, new String[]{"الضوء"}, 10, 20));
        questions.add(new Question("ما هو الشيء الذي يوجد في كل شيء؟",
                new String[]{"الاسم", "الظل", "النقطة"}, new String[]{"الاسم"}, 10, 20));
        questions.add(new Question("ما الشيء الذي يسير بلا رجلين ولا يدخل إلا بالأذنين؟",
                new String[]{"الصوت", "الريح", "الظل"}, new String[]{"الصوت"}, 10, 20));
        questions.add(new Question("ما هو الشيء الذي ينبض بلا قلب؟",
                new String[]{"الساعة", "الورق", "النار"}, new String[]{"الساعة"}, 10, 20));
        questions.add(new Question("ما هو الشيء الذي إذا أردت أن تستعمله رميته؟",
                new String[]{"شبكة الصيد", "الأنكور", "الصنارة"}, new String[]{"شبكة الصيد"}, 10, 20));
        questions.add(new Question("ما الشيء الذي تراه ولا يراك؟",
                new String[]{"المرآة", "الظل", "الصورة"}, new String[]{"الظل"}, 10, 20));
        questions.add(new Question("ما هو الشيء الذي يمكنه أن يتحدث بكل لغات العالم؟",
                new String[]{"الصدى", "الظل", "الضوء"}, new String[]{"الصدى"}, 10, 20));
        questions.add(new Question("ما هو الشيء الذي يمكنه أن يجري دون أن يتحرك؟",
                new String[]{"الوقت", "النهر", "الظل"}, new String[]{"النهر"}, 10, 20));
        questions.add(new Question("ما هو الشيء الذي تأكله كل يوم ولكنه لا يموت؟",
                new String[]{"الفاكهة", "الخبز", "الماء"}, new String[]{"الماء"}, 10, 20));
        questions.add(new Question("ما هو الشيء الذي يحمل قنطاراً ولا يستطيع حمل مسمار؟",
                new String[]{"البحر", "السفينة", "الظل"}, new String[]{"البحر"}, 10, 20));
        questions.add(new Question("ما هو الشيء الذي إذا غليته جمد؟",
                new String[]{"البيض", "الماء", "الحديد"}, new String[]{"البيض"}, 10, 20));
        questions.add(new Question("ما هو الشيء الذي يتكلم بلا فم ويسمع بلا أذن؟",
                new String[]{"الهاتف", "الراديو", "الصدى"}, new String[]{"الصدى"}, 10, 20));
        questions.add(new Question("ما هو الشيء الذي له عين واحدة ولكنه لا يرى؟",
                new String[]{"الإبرة", "العاصفة", "الساعة"}, new String[]{"الإبرة"}, 10, 20));
        questions.add(new Question("ما هو الشيء الذي ينكسر إذا ذكرته؟",
                new String[]{"الصمت", "الزجاج", "القلب"}, new String[]{"الصمت"}, 10, 20));
    }

    /**
     * A GROUPED question is only a container. Each of its sub-questions gets its own view, divider
     * and map entry, and the parent gets none. Grading, colouring and title lookup follow the same
     * rule.
     */
    private void createQuiz() {
        // The map is created here rather than at declaration, and createQuiz is called once, from
        // onCreate.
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
        // The question text stored here is the key that gradeSingleQuestion, colorAnswers and
        // resetQuiz use later, so all of them must read the same getQuestion() value.
        answerCheckBoxes.put(question.getQuestion(), questionView.getCheckBoxes());
    }

    private void addDivider(int height) {
        View divider = new View(this);
        divider.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                Math.round(height * getResources().getDisplayMetrics().density)
        ));
        divider.setBackgroundColor(Color.BLACK);
        quizLayout.addView(divider);
    }

    private void gradeQuiz() {
        int totalScore = 0, maxScore = 0;

        for (Question question : questions) {
            if (question.getQuestionType() == Question.GROUPED) {
                for (Question subQuestion : question.getSubQuestions()) {
                    totalScore += gradeSingleQuestion(subQuestion);
                }
            } else {
                totalScore += gradeSingleQuestion(question);
            }
        }

        // The maximum is summed in a separate pass with the same GROUPED rule, so it counts only
        // the questions that have their own view.
        for (Question question : questions) {
            if (question.getQuestionType() == Question.GROUPED) {
                for (Question subQuestion : question.getSubQuestions()) {
                    maxScore += subQuestion.getPoints(); // حساب الدرجة القصوى
                }
            } else {
                maxScore += question.getPoints();
            }
        }

        String grade = "مجموع النقاط: " + totalScore + " من " + maxScore;
        // The pass mark is the fixed number 130, not a share of maxScore. Changing question points
        // therefore changes how hard it is to pass.
        grade += totalScore >= 130 ? "\nنجحت!" : "\nرسبت.";
        resultText.setText(grade);

        // تلوين الإجابات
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

    // التصحيح الذي يضمن عدم الجمع الجزئي عند وجود إجابة خاطئة
    private int gradeSingleQuestion(Question question) {
        int score = 0;
        List<CheckBox> checkBoxes = answerCheckBoxes.get(question.getQuestion());
        if (checkBoxes != null) {
            boolean hasWrongAnswer = false;
            // correctCount serves two purposes: it divides the points among the correct answers,
            // and it is the exact number of boxes that must be checked.
            int correctCount = question.getCorrectAnswers().length;

            for (CheckBox checkBox : checkBoxes) {
                // Only enabled, checked boxes count. resetQuiz leaves predefined answers checked
                // but disabled, so those answers neither score nor add to totalChecked.
                if (checkBox.isEnabled() && checkBox.isChecked()) {
                    String answer = checkBox.getText().toString();
                    if (question.isCorrectAnswer(answer)) {
                        // This uses integer division. With 10 points and 3 correct answers each
                        // correct pick is worth 3, so a full answer scores 9. With one correct
                        // answer, that answer gets all the points.
                        score += question.getPoints() / correctCount;
                    } else {
                        hasWrongAnswer = true;
                        // Stopping early loses nothing, because hasWrongAnswer sets the score to
                        // zero below anyway.
                        break; // إذا وجدت إجابة خاطئة، لا داعي لإكمال الحلقة
                    }
                }
            }

            // الحصول على عدد الإجابات المختارة
            int totalChecked = 0;
            for (CheckBox checkBox : checkBoxes) {
                if (checkBox.isEnabled() && checkBox.isChecked()) {
                    totalChecked++;
                }
            }

            // Scoring is all or nothing. With two correct answers, checking only one gives
            // totalChecked 1, which is not 2, so the score is 0. Checking both correct answers
            // plus one wrong answer sets hasWrongAnswer and also gives 0.
            if (hasWrongAnswer || totalChecked != correctCount) {
                score = 0;
            }
        }
        return score;
    }


    private void colorAnswers(Question question) {
        List<CheckBox> checkBoxes = answerCheckBoxes.get(question.getQuestion());
        if (checkBoxes != null) {
            for (CheckBox checkBox : checkBoxes) {
                String answer = checkBox.getText().toString();
                // Predefined answers are skipped, so they keep whatever look resetQuiz gave them.
                if (question.getPredefinedAnswers().contains(answer)) continue;

                // The text colour shows correctness for every choice, whether checked or not. The
                // background colour marks only the boxes the user picked.
                if (question.isCorrectAnswer(answer)) {
                    checkBox.setTextColor(ContextCompat.getColor(this, R.color.correct_answer));
                    if (checkBox.isChecked()) {
                        checkBox.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent_green)); // تلوين الخلفية بالأخضر إذا اختير
                    }
                } else {
                    checkBox.setTextColor(ContextCompat.getColor(this, R.color.incorrect_answer));
                    if (checkBox.isChecked()) {
                        checkBox.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent_red)); // تلوين الخلفية بالأحمر إذا اختير
                    }
                }
            }
        }
    }

    private void resetQuiz() {
        // This walks the map rather than the questions list, so it resets exactly the questions
        // that got a view: sub-questions of GROUPED entries, and never their parents.
        for (Map.Entry<String, List<CheckBox>> entry : answerCheckBoxes.entrySet()) {
            Question question = getQuestionByTitle(entry.getKey());
            if (question != null) {
                List<CheckBox> checkBoxes = entry.getValue();
                if (checkBoxes != null) {
                    for (CheckBox checkBox : checkBoxes) {
                        // Each box is first cleared and re-enabled, then predefined answers are
                        // checked and locked again. Swapping these steps would leave predefined
                        // answers unchecked.
                        checkBox.setChecked(false);
                        checkBox.setEnabled(true);
                        checkBox.setTextColor(Color.BLACK);
                        checkBox.setBackgroundColor(Color.TRANSPARENT); // إعادة الخلفية إلى الشفافية

                        // تحديد الإجابات المسبقة
                        if (question.getPredefinedAnswers().contains(checkBox.getText().toString())) {
                            checkBox.setChecked(true);
                            checkBox.setEnabled(false);
                        }
                    }
                }
            }
        }
        // Clears the previous grade so that no stale result stays on screen after the reset.
        resultText.setText("");
    }

    /**
     * Looks at top-level questions first, then at the sub-questions of GROUPED entries. Returns the
     * first text match, or null if nothing matches.
     */
    private Question getQuestionByTitle(String title) {
        for (Question question : questions) {
            // A parent is compared before its sub-questions, so a sub-question with the same text
            // as its parent would resolve to the parent.
            if (question.getQuestion().equals(title)) return question;

            if (question.getQuestionType() == Question.GROUPED) {
                for (Question subQuestion : question.getSubQuestions()) {
                    if (subQuestion.getQuestion().equals(title)) return subQuestion;
                }
            }
        }
        return null;
    }
}

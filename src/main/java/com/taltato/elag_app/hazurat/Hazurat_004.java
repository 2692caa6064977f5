/*
 * Runs a twenty-question riddle quiz screen with an audio clip and a banner ad. onCreate builds a
 * fixed list of questions, and createQuiz turns each into a checkbox view, recording the boxes in
 * a map keyed by question text. gradeQuiz, colorAnswers and resetQuiz later find each question's
 * boxes through that map. Grading totals the points, shows a pass or fail message and colours the
 * choices. Reset clears ticks, colours and the message, and re-ticks and locks any predefined
 * answers.
 */
package com.taltato.elag_app.hazurat;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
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

public class Hazurat_004 extends AppCompatActivity {
    private LinearLayout quizLayout;
    private TextView resultText;
    private List<Question> questions;
    /**
     * Maps each question's text to the checkboxes of its view; filled by addQuestionView and read
     * by grading, colouring and reset, so question text is the only link between a Question and
     * its boxes.
     */
    private Map<String, List<CheckBox>> answerCheckBoxes;
    /**
     * Kept as a field so the back-press callback can stop playback before the activity closes.
     */
    private AudioPlayer audioPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hazurat);
        //Show Ads
        Ads.showBanner(this, findViewById(R.id.adViewParent));
        quizLayout = findViewById(R.id.quiz_layout);
        resultText = findViewById(R.id.result_text);
        Button submitButton = findViewById(R.id.submit_button);
        Button resetButton = findViewById(R.id.reset_button);
        Button playPauseButton = findViewById(R.id.play_pause_button);
        SeekBar audioSeekbar = findViewById(R.id.audio_seekbar);
        TextView audioProgress = findViewById(R.id.audio_progress);
        TextView audioDuration = findViewById(R.id.audio_duration);
        // setupQuestions must run before createQuiz, which iterates the questions list and would
        // fail on a null list otherwise.
        setupQuestions();
        createQuiz();

        submitButton.setOnClickListener(view -> gradeQuiz());

        resetButton.setOnClickListener(view -> {
            resetQuiz();
        });
        // Initialize AudioPlayer
        audioPlayer = new AudioPlayer(this, R.raw.dd, playPauseButton, audioSeekbar, audioProgress, audioDuration);
        // Handle back press to stop audio
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (audioPlayer != null && audioPlayer.isPlaying()) {
                    audioPlayer.stop();
                }
                finish(); // Close activity
            }
        };
        // Registering with this activity as the lifecycle owner ties the callback to the
        // activity's lifecycle.
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
    }

    private void setupQuestions() {
        questions = new ArrayList<>();

        // Each entry lists the question text, the shown choices and the accepted answers; every
        // question here has exactly one accepted answer, so one correct tick earns the question's
        // full points.
        questions.add(new Question("ما هو الشيء الذي لا يمشي إلا بالضرب؟", new String[]{"المسمار", "الطبول", "الحصان"}, new String[]{"المسمار"}, 10, 20));
        questions.add(new Question("ما هو الشيء الذي يوجد في وسط باريس؟", new String[]{"حرف الراء", "حرف السين", "حرف الباء"}, new String[]{"حرف الراء"}, 10, 20));
        questions.add(new Question("ما هو الشيء الذي إذا أكلته كاملاً تستفيد منه وإذا أكلت نصفه تموت؟", new String[]{"السمسم", "السمك", "السم"}, new String[]{"السمسم"}, 10, 20));
        questions.add(new Question("ما هو الشيء الذي تراه ولا يراك؟", new String[]{"الظل", "المرآة", "الخيال"}, new String[]{"الظل"}, 10, 20));
        questions.add(new Question("ما هو الشيء الذي يذهب ولا يعود؟", new String[]{"الدخان", "الوقت", "الماء"}, new String[]{"الوقت"}, 10, 20));
        questions.add(new Question("ما هو الشيء الذي يولد في نفس الوقت ويموت في نفس الوقت؟", new String[]{"التوأم", "الظل", "الصدى"}, new String[]{"الظل"}, 10, 20));
        questions.add(new Question("ما هو الشيء الذي ليس له بداية ولا نهاية؟", new String[]{"الدائرة", "الحلقة", "الزمن"}, new String[]{"الدائرة"}, 10, 20));
        questions.add(new Question("ما هو الشيء الذي لا يمكن رؤيته ولكنه يملأ الغرفة؟", new String[]{"الهواء", "الرائحة", "الحرارة"}, new String[]{"الهواء"}, 10, 20));
        questions.add(new Question("ما هو الشيء الذي يخترق الزجاج ولا يكسره؟", new String[]{"الضوء", "الصوت", "الحرارة"}, new String[]{"الضوء"}, 10, 20));
        questions.add(new Question("ما هو الشيء الذي يقرصك دون أن تراه؟", new String[]{"الجوع", "البرد", "الهواء"}, new String[]{"الجوع"}, 10, 20));
        questions.add(new Question("ما هو الشيء الذي كلما أخذت منه يكبر؟", new String[]{"الحفرة", "العمر", "المعرفة"}, new String[]{"الحفرة"}, 10, 20));
        questions.add(new Question("ما هو الشيء الذي يمشي بلا أرجل ويدخل الأذن؟", new String[]{"الصوت", "الهواء", "الظل"}, new String[]{"الصوت"}, 10, 20));
        questions.add(new Question("ما هو الشيء الذي يرفع أثقالاً ولا يقدر على رفع مسمار؟", new String[]{"البحر", "الهواء", "الماء"}, new String[]{"البحر"}, 10, 20));
        questions.add(new Question("ما هو الشيء الذي يقرصك ولا تراه؟", new String[]{"البرد", "النار", "الريح"}, new String[]{"البرد"}, 10, 20));
        questions.add(new Question("ما هو الشيء الذي يكون أسود عندما يكون نظيفاً وأبيض عندما يكون متسخاً؟", new String[]{"السبورة", "الفحم", "الظل"}, new String[]{"السبورة"}, 10, 20));
        questions.add(new Question("ما هو الشيء الذي كلما أخذت منه نقص؟", new String[]{"العمر", "الحفرة", "الظل"}, new String[]{"العمر"}, 10, 20));
        questions.add(new Question("ما هو الشيء الذي تأكله ولكن لا تأكله؟", new String[]{"الصحن", "الملعقة", "القدر"}, new String[]{"الصحن"}, 10, 20));
        questions.add(new Question("ما هو الشيء الذي ينبض بلا قلب؟", new String[]{"الساعة", "الظل", "النار"}, new String[]{"الساعة"}, 10, 20));
        questions.add(new Question("ما هو الشيء الذي يدخل الماء ولا يبتل؟", new String[]{"الظل", "السمك", "الضوء"}, new String[]{"الظل"}, 10, 20));
        questions.add(new Question("ما هو الشيء الذي يمكنه أن يحمل أطناناً من الخشب ولا يستطيع حمل مسمار؟", new String[]{"البحر", "النهر", "الهواء"}, new String[]{"البحر"}, 10, 20));
    }

    private void createQuiz() {
        // Rebuilt on each call, so boxes from an earlier build are no longer graded even if their
        // views stay in the layout.
        answerCheckBoxes = new HashMap<>();

        // GROUPED questions are flattened into their sub-questions. gradeQuiz, colorAnswers and
        // getQuestionByTitle walk the list the same way, so all four must stay in step.
        for (Question question : questions) {
            // GROUPED questions group sub-questions
            if (question.getQuestionType() == Question.GROUPED) {
                for (Question subQuestion : question.getSubQuestions()) {
                    addQuestionView(subQuestion);
                    addDivider(subQuestion.getDividerHeight()); // Add divider between questions
                }
            } else {
                addQuestionView(question);
                addDivider(question.getDividerHeight()); // Add divider between questions
            }
        }
    }

    /**
     * The view is added to the layout in list order, with a divider following it, so on-screen
     * order matches the question list.
     */
    private void addQuestionView(Question question) {
        QuestionView questionView = new QuestionView(this, question);
        quizLayout.addView(questionView);
        // put replaces an existing entry, so if two questions had identical text only the later
        // view's boxes would be graded, coloured and reset.
        answerCheckBoxes.put(question.getQuestion(), questionView.getCheckBoxes());
    }

    /**
     * The height is in dp and is turned into the raw pixel value that LayoutParams takes.
     */
    private void addDivider(int dividerHeight) {
        View divider = new View(this);
        // Example: a height of 2 dp on a screen with density 2.75 gives 5.5, which Math.round
        // turns into 6 pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                Math.round(dividerHeight * getResources().getDisplayMetrics().density)
        );
        divider.setLayoutParams(params);
        divider.setBackgroundColor(Color.BLACK);
        quizLayout.addView(divider);
    }

    private void gradeQuiz() {
        int score = 0;
        int totalMarks = 0;

        // Score and total are computed in separate passes over the same flattened list, so both
        // sum over exactly the same questions.
        for (Question question : questions) {
            if (question.getQuestionType() == Question.GROUPED) {
                for (Question subQuestion : question.getSubQuestions()) {
                    score += gradeSingleQuestion(subQuestion); // Calculate score
                }
            } else {
                score += gradeSingleQuestion(question); // Calculate score
            }
        }

        // The total counts every question's points whether or not it was answered, so unanswered
        // questions lower the ratio shown to the user.
        for (Question question : questions) { // Calculate total potential points
            if (question.getQuestionType() == Question.GROUPED) {
                for (Question subQuestion : question.getSubQuestions()) {
                    totalMarks += subQuestion.getPoints();
                }
            } else {
                totalMarks += question.getPoints();
            }
        }


        String resultMessage = "مجموع النقاط: " + score + " من " + totalMarks;

        // The pass mark is a fixed 130 points compared with the raw score, not a share of
        // totalMarks; 130 passes and 129 fails, whatever the total.
        if (score >= 130) {
            resultMessage += "\nنجحت!";
        } else {
            resultMessage += "\nرسبت.";
        }

        resultText.setText(resultMessage);

        // Colouring happens after the result text is set and leaves the ticks in place, so the
        // user sees the score and the marked choices together.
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
     * Returns either the question's points split over its correct answers or zero; a question
     * whose text is missing from the map scores zero.
     */
    private int gradeSingleQuestion(Question question) {
        List<CheckBox> correspondingCheckBoxes = answerCheckBoxes.get(question.getQuestion());
        int checkedCount = 0;
        int questionScore = 0;

        if (correspondingCheckBoxes != null) {
            boolean hasIncorrectChoice = false;
            // Disabled boxes are skipped, and resetQuiz disables the boxes holding predefined
            // answers, so those ticks neither add points nor count as wrong.
            for (CheckBox checkBox : correspondingCheckBoxes) {
                // checkedCount counts every ticked enabled box, right or wrong, and it is compared
                // with the number of correct answers below.
                if (checkBox.isEnabled() && checkBox.isChecked()) {
                    checkedCount++;
                    if (question.isCorrectAnswer(checkBox.getText().toString())) {
                        // Integer division: with 10 points and 3 correct answers each correct tick
                        // adds 3, so ticking all three gives 9, not 10.
                        questionScore += question.getPoints() / question.getCorrectAnswers().length; // Proportional score
                    } else {
                        hasIncorrectChoice = true;
                        // One wrong tick stops the loop because the question will score zero
                        // anyway.
                        break;
                    }
                }
            }
            // All or nothing: with two correct answers, ticking only one gives checkedCount 1,
            // which differs from 2, so the partial score is discarded.
            if (checkedCount != question.getCorrectAnswers().length || hasIncorrectChoice) {
                questionScore = 0;
            }
        }

        return questionScore;
    }

    /**
     * Colours every choice, ticked or not, so unticked correct answers are shown in the
     * correct-answer colour as well.
     */
    private void colorAnswers(Question question) {
        List<CheckBox> correspondingCheckBoxes = answerCheckBoxes.get(question.getQuestion());
        if (correspondingCheckBoxes != null) {
            for (CheckBox checkBox : correspondingCheckBoxes) {
                String answer = checkBox.getText().toString();
                // Predefined answers keep their look and are neither coloured nor highlighted.
                if (question.getPredefinedAnswers().contains(answer)) {
                    continue;
                }
                if (question.isCorrectAnswer(answer)) {
                    checkBox.setTextColor(ContextCompat.getColor(this, R.color.correct_answer));
                    if (checkBox.isChecked()) {
                        // Only ticked boxes get a background tint; it stays until resetQuiz sets
                        // the background back to transparent.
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

    /**
     * Works from the checkbox map rather than the question list, so only questions that were built
     * into views are reset.
     */
    private void resetQuiz() {
        for (Map.Entry<String, List<CheckBox>> entry : answerCheckBoxes.entrySet()) {
            Question question = getQuestionByTitle(entry.getKey());
            // A key with no matching question is skipped, leaving its boxes untouched.
            if (question == null) continue;

            List<CheckBox> checkBoxList = entry.getValue();
            if (checkBoxList != null) {
                for (CheckBox checkBox : checkBoxList) {
                    // Every box is first unticked, enabled and uncoloured, and only then are
                    // predefined answers ticked and disabled again; that order leaves them locked
                    // and excluded from grading.
                    checkBox.setChecked(false);
                    checkBox.setEnabled(true);
                    checkBox.setTextColor(Color.BLACK);
                    checkBox.setBackgroundColor(Color.TRANSPARENT);

                    if (question.getPredefinedAnswers().contains(checkBox.getText().toString())) {
                        checkBox.setChecked(true);
                        checkBox.setEnabled(false);
                    }
                }
            }
        }

        // Clearing the message leaves the quiz ready for a fresh submission.
        resultText.setText("");
    }

    /**
     * Returns the first question, top-level before its sub-questions, whose text equals the title,
     * or null when none does.
     */
    private Question getQuestionByTitle(String title) {
        for (Question question : questions) {
            if (question.getQuestion().equals(title)) {
                return question;
            }

            // Sub-questions are searched because createQuiz keys the map by sub-question text for
            // GROUPED questions, so their titles never match a top-level entry.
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

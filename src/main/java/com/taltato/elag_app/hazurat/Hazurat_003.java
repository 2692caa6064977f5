/*
 * Runs a multiple-choice riddle quiz screen with a banner ad and an audio clip player. onCreate
 * fills the questions list, then builds one QuestionView and one black divider per shown question,
 * storing each view's checkboxes in answerCheckBoxes under the question text. That map is the
 * state the two buttons share: gradeQuiz scores the ticked boxes, totals the possible points,
 * shows pass or fail and colours the options, while resetQuiz clears ticks and colours and
 * re-ticks predefined answers. Every step replaces a grouped question with its sub-questions.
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

public class Hazurat_003 extends AppCompatActivity {

    /**
     * Vertical container that receives question views and dividers in list order; createQuiz
     * appends to it and nothing in this class removes views.
     */
    private LinearLayout quizLayout;
    /**
     * Keyed by question text, so two shown questions with identical text would share one entry and
     * the later one's checkboxes would replace the earlier one's. It is created in createQuiz and
     * stays null until then.
     */
    private Map<String, List<CheckBox>> answerCheckBoxes;
    private TextView resultText;
    /**
     * Top-level questions in display order; a grouped entry is never shown itself, only its
     * sub-questions are.
     */
    private List<Question> questions;
    /**
     * Assigned in onCreate and read by the back-press callback, which is why that callback checks
     * it for null.
     */
    private AudioPlayer audioPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Wires the layout, ad, quiz, buttons and audio player. The layout must define every id
        // looked up below, because findViewById returns null for a missing id and the calls that
        // follow would then fail.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hazurat);

        // Initialize ads
        FrameLayout adViewParent = findViewById(R.id.adViewParent);
        Ads.showBanner(Hazurat_003.this, adViewParent);

        // Initialize UI components
        quizLayout = findViewById(R.id.quiz_layout);
        resultText = findViewById(R.id.result_text);
        Button submitButton = findViewById(R.id.submit_button);
        Button resetButton = findViewById(R.id.reset_button);
        Button playPauseButton = findViewById(R.id.play_pause_button);
        SeekBar audioSeekBar = findViewById(R.id.audio_seekbar);
        TextView audioProgress = findViewById(R.id.audio_progress);
        TextView audioDuration = findViewById(R.id.audio_duration);

        // Setup quiz questions
        setupQuestions();
        // createQuiz iterates the list that setupQuestions has just built, so these two calls must
        // stay in this order. Both run before the listeners below are set, so gradeQuiz and
        // resetQuiz always find answerCheckBoxes filled.
        createQuiz();

        // Set up event handlers for buttons
        submitButton.setOnClickListener(v -> gradeQuiz());
        resetButton.setOnClickListener(v -> resetQuiz());

        // Initialize audio player
        audioPlayer = new AudioPlayer(this, R.raw.cc, playPauseButton, audioSeekBar, audioProgress, audioDuration);

        // Handle back press to stop audio
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Stops playback only while it is playing, then closes the activity explicitly,
                // because an enabled callback replaces the default back behaviour.
                if (audioPlayer != null && audioPlayer.isPlaying()) {
                    audioPlayer.stop();
                }
                finish();
            }
        };
        // Passing this activity as owner ties the callback to its lifecycle, so it is removed when
        // the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    private void setupQuestions() {
        // Each correct answer has to equal one option string exactly, since isCorrectAnswer is
        // later given the checkbox's text. Each question text also has to be unique, since it is
        // the map key.
        questions = new ArrayList<>();

        // إضافة الأسئلة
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

    /**
     * Builds the screen top to bottom, one question view then one divider per shown question, and
     * replaces the checkbox map with a new one.
     */
    private void createQuiz() {
        answerCheckBoxes = new HashMap<>();

        for (Question question : questions) {
            // A GROUPED question is only a container. Its sub-questions get views and dividers, but
            // the parent itself gets none. The same expansion is repeated in gradeQuiz, in the
            // maxScore loop, in colorAnswers and in getQuestionByTitle, and all of them must
            // change together.
            if (question.getQuestionType() == Question.GROUPED) {
                // إذا كان السؤال من نوع 2، نمر عبر الأسئلة الفرعية
                for (Question subQuestion : question.getSubQuestions()) {
                    addQuestionView(subQuestion);
                    addDivider(subQuestion.getDividerHeight());
                }
            } else {
                // إذا كان السؤال من أي نوع آخر
                addQuestionView(question);
                addDivider(question.getDividerHeight());
            }
        }
    }

    private void addQuestionView(Question question) {
        QuestionView questionView = new QuestionView(this, question);
        // Views are appended in call order, so the on-screen order follows the questions list. The
        // view's checkboxes are then stored under the question text for grading, colouring and
        // reset.
        quizLayout.addView(questionView);
        // إضافة جميع CheckBoxes إلى الخريطة
        answerCheckBoxes.put(question.getQuestion(), questionView.getCheckBoxes());
    }

    /**
     * Appends a full-width black bar whose height is given in dp.
     */
    private void addDivider(int height) {
        View divider = new View(this);
        // The height is in dp, turned into pixels because LinearLayout.LayoutParams takes raw
        // pixel sizes.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                Math.round(height * getResources().getDisplayMetrics().density));
        divider.setLayoutParams(params);
        divider.setBackgroundColor(Color.BLACK);
        quizLayout.addView(divider);
    }

    /**
     * Runs on Submit. It recomputes everything from the current checkbox state, so pressing it
     * again after changing ticks gives a new score and recolours the options.
     */
    private void gradeQuiz() {
        int score = 0;

        for (Question question : questions) {
            if (question.getQuestionType() == Question.GROUPED) {
                // إذا كان السؤال من نوع 2، قم بحساب النقاط للأسئلة الفرعية
                for (Question subQuestion : question.getSubQuestions()) {
                    score += gradeSingleQuestion(subQuestion);
                }
            } else {
                // إذا كان السؤال من أي نوع آخر
                score += gradeSingleQuestion(question);
            }
        }

        // The maximum is the sum of the points of every shown question, whatever was ticked. It is
        // only displayed and plays no part in the pass decision.
        int maxScore = 0;
        for (Question question : questions) {
            if (question.getQuestionType() == Question.GROUPED) {
                // إذا كان السؤال من نوع 2، قم بحساب النقاط للأسئلة الفرعية
                for (Question subQuestion : question.getSubQuestions()) {
                    maxScore += subQuestion.getPoints();
                }
            } else {
                // إذا كان السؤال من أي نوع آخر
                maxScore += question.getPoints();
            }
        }


        // تحديث النص لإظهار النقاط ونجاح/فشل للامتحان
        String resultTextString = "مجموع النقاط: " + score + " من " + maxScore;

        // The pass mark is a fixed 130 points, not a share of maxScore. With a maxScore of 200 it
        // means 65 percent, and adding or removing questions changes that share.
        if (score >= 130) {
            resultTextString += "\nنجحت!";
        } else {
            resultTextString += "\nرسبت.";
        }

        resultText.setText(resultTextString);

        // تحديث ألوان الإجابات
        for (Question question : questions) {
            // Colouring covers every shown question, answered or not, so after submitting each
            // option shows whether it is right.
            if (question.getQuestionType() == Question.GROUPED) {
                // إذا كان السؤال من نوع 2، قم بتحديث ألوان الإجابات للأسئلة الفرعية
                for (Question subQuestion : question.getSubQuestions()) {
                    colorAnswers(subQuestion);
                }
            } else {
                // إذا كان السؤال من أي نوع آخر
                colorAnswers(question);
            }
        }
    }

    /**
     * All-or-nothing scoring. Each ticked correct box adds points divided by the number of correct
     * answers, but the total drops to 0 if a wrong box is ticked or the tick count differs from
     * the number of correct answers. With 10 points and 2 correct answers, ticking both gives 5 +
     * 5 = 10, while ticking one gives 5, then 1 != 2 resets it to 0. Integer division drops
     * remainders, so 10 points over 3 correct answers gives at most 3 + 3 + 3 = 9.
     */
    private int gradeSingleQuestion(Question question) {
        int score = 0;
        List<CheckBox> questionCheckBoxes = answerCheckBoxes.get(question.getQuestion());
        // A question with no map entry never got a view and scores 0.
        if (questionCheckBoxes != null) {
            boolean allCorrect = true;
            int selectedCount = 0;
            for (CheckBox checkBox : questionCheckBoxes) {
                // Disabled boxes are skipped, so the predefined answers that resetQuiz ticks and
                // disables never add points or count as selections.
                if (checkBox.isEnabled() && checkBox.isChecked()) {
                    selectedCount++;
                    if (question.isCorrectAnswer(checkBox.getText().toString())) {
                        score += question.getPoints() / question.getCorrectAnswers().length;
                    } else {
                        allCorrect = false;
                    }
                }
            }
            // Ticking fewer correct boxes than required also gives 0, not partial credit.
            if (selectedCount != question.getCorrectAnswers().length || !allCorrect) {
                score = 0;
            }
        }
        return score;
    }

    /**
     * Gives every option's text the correct or incorrect colour and gives only ticked options a
     * tinted background, so a wrong tick stands out from an unticked wrong option. Backgrounds are
     * only cleared by resetQuiz, so a box unticked after submitting keeps its tint until reset.
     */
    private void colorAnswers(Question question) {
        List<CheckBox> questionCheckBoxes = answerCheckBoxes.get(question.getQuestion());
        if (questionCheckBoxes != null) {
            for (CheckBox checkBox : questionCheckBoxes) {
                String option = checkBox.getText().toString();
                // Predefined answers keep the black text and ticked, disabled state that resetQuiz
                // gave them.
                if (question.getPredefinedAnswers().contains(option)) {
                    // This is a disabled checkbox, don't change its color
                    continue;
                }
                if (question.isCorrectAnswer(option)) {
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

    /**
     * Runs on Reset. It walks every map entry and returns each box to unticked, enabled, black
     * text and clear background, then re-ticks and disables the options listed as predefined
     * answers, and finally empties the result text.
     */
    private void resetQuiz() {
        for (Map.Entry<String, List<CheckBox>> entry : answerCheckBoxes.entrySet()) {
            // The map holds only checkboxes, so the Question is looked up again by its text to
            // read its predefined answers. An entry with no matching question is left as it is.
            Question question = getQuestionByTitle(entry.getKey());
            if (question != null) {
                List<CheckBox> questionCheckBoxes = entry.getValue();
                if (questionCheckBoxes != null) {
                    for (CheckBox checkBox : questionCheckBoxes) {
                        checkBox.setChecked(false);
                        checkBox.setEnabled(true);
                        checkBox.setTextColor(Color.BLACK);
                        checkBox.setBackgroundColor(Color.TRANSPARENT);
                        // This check comes after the general reset of the same box, so a
                        // predefined answer ends ticked and disabled instead of being undone by
                        // the lines above.
                        if (question.getPredefinedAnswers().contains(checkBox.getText().toString())) {
                            checkBox.setChecked(true);
                            checkBox.setEnabled(false);
                        }
                    }
                }
            }
        }
        resultText.setText("");
    }

    // دالة مساعدة للعثور على سؤال معين بواسطة العنوان
    private Question getQuestionByTitle(String title) {
        // Linear search that returns the first question or sub-question whose text equals title,
        // so with duplicate texts the earlier one wins. A grouped parent's own text is checked
        // too, although parents never get map entries.
        for (Question question : questions) {
            if (question.getQuestion().equals(title)) {
                return question;
            }
            if (question.getQuestionType() == Question.GROUPED) {
                // إذا كان السؤال من نوع 2، ابحث في الأسئلة الفرعية
                for (Question subQuestion : question.getSubQuestions()) {
                    if (subQuestion.getQuestion().equals(title)) {
                        return subQuestion;
                    }
                }
            }
        }
        // Reached when no text matches; resetQuiz then skips that entry.
        return null;
    }
}

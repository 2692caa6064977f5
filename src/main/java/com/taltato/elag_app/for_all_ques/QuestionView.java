/*
 * Builds a vertical layout for one Question: a points label, the question text, an optional image,
 * then one CheckBox per answer option in order. Answers listed as predefined are added already
 * checked and disabled. The caller reads the user's choices back through getCheckBoxes.
 */
package com.taltato.elag_app.for_all_ques;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class QuestionView extends LinearLayout {
    private final Question question;
    /**
     * Kept in the same order as question.getAnswers(), so box i belongs to answer i.
     */
    private List<CheckBox> checkBoxes;

    public QuestionView(Context context, Question question) {
        super(context);
        this.question = question;
        init(context);
    }

    /**
     * Requires getAnswers to be non-null, so a GROUPED question cannot be shown by this view.
     */
    private void init(Context context) {
        setOrientation(VERTICAL);

        TextView pointsTextView = new TextView(context);
        TextView questionTextView = new TextView(context);
        checkBoxes = new ArrayList<>();

        pointsTextView.setText("النقاط: " + question.getPoints());
        questionTextView.setText(question.getQuestion());

        addView(pointsTextView);
        addView(questionTextView);

        // -1 is Question's marker for no image.
        if (question.getImageResId() != -1) {
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(question.getImageResId());
            addView(imageView);
        }

        // Predefined answers are shown ticked and locked
        for (String answer : question.getAnswers()) {
            // Matching uses equals on the text, so if an answer text appears twice, every box with
            // that text is locked when it is predefined.
            CheckBox checkBox = new CheckBox(context);
            checkBox.setText(answer);
            if (question.getPredefinedAnswers().contains(answer)) {
                checkBox.setChecked(true);
                checkBox.setEnabled(false);
            }
            addView(checkBox);
            checkBoxes.add(checkBox);
        }
    }

    /**
     * Returns the live list, including the disabled predefined boxes, which report isChecked as
     * true.
     */
    public List<CheckBox> getCheckBoxes() {
        return checkBoxes;
    }
}

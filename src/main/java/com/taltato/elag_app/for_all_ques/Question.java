/*
 * Holds one quiz question: its text, answer options, correct answers, points, divider height,
 * optional image, type, sub-questions and predefined answers. Each shorter constructor chains to
 * the full one and fills in the missing values with defaults. isCorrectAnswer grades a single
 * answer string against the correct list.
 */
package com.taltato.elag_app.for_all_ques;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Question {
    private final String question;
    private final String[] answers;
    private final String[] correctAnswers;
    private final int points;
    private final List<String> predefinedAnswers;
    private final int dividerHeight;
    /**
     * Holds -1 when there is no image, and QuestionView checks for that value before adding an
     * ImageView.
     */
    private final int imageResId;
    /**
     * These are the values returned by getQuestionType. Only the seven-argument and full
     * constructors can choose TRUE_FALSE.
     */
    public static final int SINGLE = 0;
    public static final int TRUE_FALSE = 1;
    public static final int GROUPED = 2;
    private final int questionType;
    private final List<Question> subQuestions;

    /**
     * Defaults: no image (-1), SINGLE type, no sub-questions and no predefined answers.
     */
    public Question(String question, String[] answers, String[] correctAnswers, int points, int dividerHeight){
        this(question, answers, correctAnswers, points, dividerHeight, -1, SINGLE, null, null);
    }

    public Question(String question, String[] answers, String[] correctAnswers, int points, int dividerHeight,int imageResId){
        this(question, answers, correctAnswers, points, dividerHeight,imageResId, SINGLE, null, null);
    }

    public Question(String question, String[] answers, String[] correctAnswers, int points, int dividerHeight, int imageResId,int questionType){
        this(question, answers, correctAnswers, points, dividerHeight,imageResId, questionType, null, null);
    }

    /**
     * In a grouped question the answers and correct answers are null and points are 0. Callers
     * must use getSubQuestions instead of getAnswers or isCorrectAnswer, which would throw a
     * NullPointerException here.
     */
    public Question(String question, List<Question> subQuestions, int dividerHeight) {
        this(question, null, null, 0, dividerHeight, -1, GROUPED, subQuestions, null);
    }

    public Question(String question, String[] answers, String[] correctAnswers, int points, int dividerHeight, List<String> predefinedAnswers) {
        this(question, answers, correctAnswers, points, dividerHeight, -1, SINGLE, null, predefinedAnswers);
    }

    public Question(String question, String[] answers, String[] correctAnswers, int points, int dividerHeight, int imageResId, int questionType, List<Question> subQuestions, List<String> predefinedAnswers) {
        this.question = question;
        this.answers = answers;
        this.correctAnswers = correctAnswers;
        this.points = points;
        this.dividerHeight = dividerHeight;
        this.imageResId = imageResId;
        this.questionType = questionType;
        this.subQuestions = subQuestions;
        // predefinedAnswers is never null, so callers can call contains on it directly.
        // subQuestions stays null for every type except GROUPED.
        this.predefinedAnswers = predefinedAnswers != null ? predefinedAnswers : new ArrayList<>();
    }

    public String getQuestion() {
        return question;
    }

    public String[] getAnswers() {
        return answers;
    }

    public String[] getCorrectAnswers() {
        return correctAnswers;
    }

    public int getPoints() {
        return points;
    }

    public int getDividerHeight() {
        return dividerHeight;
    }
    public int getImageResId() { return imageResId; }

    public int getQuestionType() {
        return questionType;
    }

    public List<Question> getSubQuestions() {
        return subQuestions;
    }

    public List<String> getPredefinedAnswers() {
        return predefinedAnswers;
    }

    /**
     * Matches by exact, case-sensitive equals against any element. For example, with correct
     * answers {"A","C"}, "C" returns true and "c" returns false.
     */
    public boolean isCorrectAnswer(String answer) {
        return Arrays.asList(correctAnswers).contains(answer);
    }
}

package com.iflytek.elpmobile.smartlearning.studyanalysis.data;

/**
 * How many more questions (all answered right) a day still needs to reach its goal: at least
 * {@code goalCount} questions with at least {@code goalRate} (0..1) right. 0 when the goal is met.
 * Example: 8 done at 0.5, goal 10 at 0.6: 2 more give 6/10, so 2.
 */
public class RescueCalculator {

    public static int calculate(int doneCount, double rightRate, int goalCount, float goalRate) {
        int done = Math.max(0, doneCount);
        int right = (int) Math.round(done * rightRate);
        int more = Math.max(0, goalCount - done);
        if (goalRate > 0 && goalRate < 1) {
            double g = Double.parseDouble(Float.toString(goalRate));
            double need = (g * done - right) / (1 - g);
            more = Math.max(more, (int) Math.ceil(need - 1e-9));
        }
        return Math.max(0, more);
    }
}

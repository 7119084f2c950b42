package com.iflytek.elpmobile.study.studyanalysis.data;

/**
 * How many more questions, all answered right, the day still needs to reach its target
 * ("fish saved"): at least minCount answers and a right rate of at least minRate.
 */
public final class ScoreCalculator {

    private ScoreCalculator() {
    }

    /**
     * @param wrongCount wrong answers so far
     * @param rightCount right answers so far
     * @param minCount   minimum number of answers of a day
     * @param minRate    minimum right rate, 0..1
     * @return 0 when the target is reached already
     */
    public static int calculate(int wrongCount, int rightCount, int minCount, float minRate) {
        int done = wrongCount + rightCount;
        int extra = Math.max(0, minCount - done);
        if (minRate >= 1f) {
            // A full rate can't be made up for by more right answers: only the count is left.
            return extra;
        }
        // (right + x) / (done + x) >= minRate  <=>  x >= (minRate * done - right) / (1 - minRate)
        double rate = Double.parseDouble(Float.toString(minRate));
        double needed = (rate * done - rightCount) / (1.0 - rate);
        int forRate = (int) Math.ceil(needed - 1e-9);
        return Math.max(extra, Math.max(0, forRate));
    }
}

package com.iflytek.elpmobile.smartlearning.guess;

/**
 * Finds a classmate by user id (off the main thread) and turns the circular guess pager to that
 * classmate's nearest page; an unknown id leaves the pager where it is.
 */
public class StudentLocateRunnable implements Runnable {

    private final GuessActivity activity;
    private final String studentId;

    public StudentLocateRunnable(GuessActivity activity, String studentId) {
        this.activity = activity;
        this.studentId = studentId;
    }

    @Override
    public void run() {
        final int index = activity.indexOfStudent(studentId);
        if (index < 0 || activity.students == null || index >= activity.students.size()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int size = activity.students.size();
                int current = activity.viewPager.getCurrentItem();
                // The pager repeats the list, so the page of the same round is chosen.
                int target = current - (current % size) + index;
                activity.viewPager.setCurrentItem(target, true);
            }
        });
    }
}

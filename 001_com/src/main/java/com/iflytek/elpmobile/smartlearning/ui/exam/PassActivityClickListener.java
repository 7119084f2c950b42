package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.content.Intent;
import android.view.View;

import com.iflytek.elpmobile.framework.plugin.exercise.FragmentCallbacks;
import com.iflytek.elpmobile.framework.plugactivator.PlugInLauncher;

/**
 * The challenge page's start picture: the knowledge point's exercise opens through the exercise plug-in (as the
 * paper part's challenge page starts it), titled 考点闯关.
 */
public class PassActivityClickListener implements View.OnClickListener {
    private final KnowledgePointPassActivity activity;

    public PassActivityClickListener(KnowledgePointPassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("subjectId", activity.subjectCode);
        intent.putExtra("bookOrKonwLedgeId", activity.knowledgeCode);
        intent.putExtra("categoryType", 2);
        intent.putExtra("topicSetName", "考点闯关");
        FragmentCallbacks exercise = PlugInLauncher.getInstance().getPlugin(3, FragmentCallbacks.class);
        if (exercise != null) {
            exercise.startExercise(activity, intent);
        }
    }
}

package com.iflytek.elpmobile.smartlearning.ui.improvescore;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

/** A subject's "improve now": shows its knowledge points not mastered (the keyword cloud). */
public class ImproveClickListener implements View.OnClickListener {

    private final ImproveScoreFragment fragment;
    private final String subjectId;
    private final String subjectName;

    public ImproveClickListener(ImproveScoreFragment fragment, String subjectId, String subjectName) {
        this.fragment = fragment;
        this.subjectId = subjectId;
        this.subjectName = subjectName;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() == null) {
            return;
        }
        ArrayList<String> names = new ArrayList<String>();
        if (fragment.mParser != null) {
            for (KnowledgeScore knowledge : fragment.mParser.knowledges) {
                if (subjectId != null && subjectId.equals(knowledge.subjectId) && knowledge.knowledgeName != null) {
                    names.add(knowledge.knowledgeName);
                }
            }
        }
        Intent intent = new Intent(fragment.getActivity(), TagCloudActivity.class);
        intent.putStringArrayListExtra("kownledges", names);
        intent.putExtra("subjectID", subjectId);
        intent.putExtra("subjectName", subjectName);
        fragment.startActivity(intent);
    }
}

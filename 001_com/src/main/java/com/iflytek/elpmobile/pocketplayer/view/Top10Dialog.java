package com.iflytek.elpmobile.pocketplayer.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.iflytek.elpmobile.pocketplayer.domain.OralInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 口语题前十名：名次、名字和分数
 */
public class Top10Dialog extends DialogFragment {

    private List<OralInfo> oralInfos = new ArrayList<>();

    public static Top10Dialog getInstance(List<OralInfo> result) {
        Top10Dialog dialog = new Top10Dialog();
        if (result != null) {
            dialog.oralInfos = result;
        }
        return dialog;
    }

    /**
     * State loss is allowed, since the result can arrive while the room is in the background.
     */
    public Top10Dialog showAt(FragmentManager manager) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, "top10");
        ft.commitAllowingStateLoss();
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        List<String> rows = new ArrayList<>();
        int count = Math.min(10, oralInfos.size());
        for (int i = 0; i < count; i++) {
            OralInfo info = oralInfos.get(i);
            String rank = info.rankTxt != null && info.rankTxt.length() > 0 ? info.rankTxt : String.valueOf(info.rank);
            rows.add(rank + "  " + info.userName + "  " + info.score + "分");
        }
        ListView listView = new ListView(getActivity());
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
        return new AlertDialog.Builder(getActivity())
                .setTitle("前十名")
                .setView(listView)
                .create();
    }

    @Override
    public void dismiss() {
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }
}

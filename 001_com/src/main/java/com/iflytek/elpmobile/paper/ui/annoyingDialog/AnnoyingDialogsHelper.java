/*
 * Fetches the popup records for a position, parses the JSON reply into a ResultInfo list and shows
 * the first entry. The helper registers itself as the dialog's listener, so each close tap
 * advances a 1-based index and shows the next record. This continues until the list runs out. The
 * position doubles as the dialog type, which every later dialog in the chain reuses.
 */
package com.iflytek.elpmobile.paper.ui.annoyingDialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.paper.engine.AppEngine;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@SuppressLint({"NewApi"})
public class AnnoyingDialogsHelper implements AnnoyingDialog.DismissListener {
    // These values are the ones AnnoyingDialog turns into record keys: 0, 1 and 2 each have a key,
    // and 3 has none.
    public static final int TYPE_ANALYSIS = 0;
    public static final int TYPE_MATERIAL = 1;
    public static final int TYPE_MINE = 2;
    public static final int TYPE_DEFAULT = 3;
    private static final int DEFAULT_TYPE = 0;
    private int step = 0;
    // 1-based, so value 1 means resultInfos.get(0) is on screen.
    private int dialogIndex = 1;//出现依次,显示哪一个的索引;
    private Context context;
    private AnnoyingDialog dialog;
    private ArrayList<ResultInfo> resultInfos = new ArrayList<ResultInfo>();

    public AnnoyingDialogsHelper(Context context) {
        this.context = context;
    }

    // position is both the request parameter and the dialog type.
    public void showDialogs(int position) {
        if (context == null) return;
        // Resetting here makes a repeat call start again from the first record.
        dialogIndex = 1;
        Logger.log("AnnoyingDialogsHelper", "nextStep mStep = " + step);
        loadAndShow(position, this);
    }


    private void loadAndShow(int position, final AnnoyingDialogsHelper listener) {
        if (context == null) return;
        AppEngine.getInstance().getNetworkManager().requestPopUpOperations(context, position, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object result) {
                // context is cast to Activity, so it must be one. Showing a dialog on a finishing
                // activity's window would fail, hence the early return.
                if (((Activity) context).isFinishing()) return;
                if (result == null || !(result instanceof String)) return;
                // The TypeToken keeps the generic List<ResultInfo> type for Gson.
                Type type = new TypeToken<List<ResultInfo>>() {
                }.getType();
                Gson gson = new Gson();
                ArrayList<ResultInfo> parsed;
                try {
                    parsed = gson.fromJson(result.toString(), type);
                } catch (JsonParseException e) {
                    return;
                }
                if (parsed == null) return;
                // A new reply replaces the previous list entirely.
                resultInfos = parsed;
                if (resultInfos.size() > 0) {
                    dialog = new AnnoyingDialog(context, resultInfos.get(0), position);
                    dialog.show();
                    // The chain continues only if show() actually put the dialog on screen.
                    if (dialog.isShowing()) {
                        dialog.setListener(listener);
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, String error) {
            }
        }, "ZhixuebaoWholeFragment");
    }

    @Override
    public void onDismissed() {
        // Example with 3 records: the first close makes the index 2 and shows get(1). The second
        // makes it 3 and shows get(2). The third makes it 4, which exceeds 3, so the last dialog
        // is only dismissed.
        ++dialogIndex;
        dialog.dismiss();
        if (dialogIndex > 1 && dialogIndex <= resultInfos.size()) {
            dialog.dismiss();
            // Carries the first dialog's type forward so every record in the chain logs under the
            // same key.
            int popUpType = dialog.type;//重新实例化对象
            dialog = new AnnoyingDialog(context, resultInfos.get(dialogIndex - 1), popUpType);
            dialog.show();
            if (dialog.isShowing()) {
                dialog.setListener(this);
            }
        }
    }
}

// Stand-in for the Tencent interactive classroom SDK (TIC / TEduBoard / BoardSDK, not served by any
// registry): a plain replacement; no classroom, whiteboard or IM service is reached.
package com.tencent.teduboard;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The classroom whiteboard. Without a whiteboard service nothing is drawn: init keeps the options,
 * and the render view is null until a context is given.
 */
public class TEduBoardController {

    /** Whiteboard events (none are raised by the stand-in). */
    public interface TEduBoardCallback {
    }

    /** Who opens the whiteboard. */
    public static class TEduBoardAuthParam {
        public int sdkAppId;
        public String userId;
        public String userSig;

        public TEduBoardAuthParam(int sdkAppId, String userId, String userSig) {
            this.sdkAppId = sdkAppId;
            this.userId = userId;
            this.userSig = userSig;
        }
    }

    /** How the whiteboard is shown. */
    public static class TEduBoardInitParam {
        public String ratio = "16:9";
        public float smoothLevel;
    }

    private final List<TEduBoardCallback> callbacks = new ArrayList<TEduBoardCallback>();
    private View renderView;
    private boolean drawEnable = true;

    public TEduBoardController() {
    }

    public TEduBoardController(Context context) {
        this.renderView = new View(context);
    }

    public void addCallback(TEduBoardCallback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(TEduBoardCallback callback) {
        callbacks.remove(callback);
    }

    public void init(TEduBoardAuthParam authParam, int classId, TEduBoardInitParam initParam) {
    }

    public View getBoardRenderView() {
        return renderView;
    }

    public void setDrawEnable(boolean enable) {
        this.drawEnable = enable;
    }
}

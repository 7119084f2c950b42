// Stand-in for the Tencent instant messaging SDK (not served by any registry): a plain replacement;
// it connects to no messaging service, so logins and sends report that IM is not available.
package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.TIMCallBack;

/** Group membership details; without IM nothing can be changed. */
public class TIMGroupManagerExt {
    private static final TIMGroupManagerExt INSTANCE = new TIMGroupManagerExt();

    public static TIMGroupManagerExt getInstance() {
        return INSTANCE;
    }

    /** Which member of which group to change, and how. */
    public static class ModifyMemberInfoParam {
        private final String groupId;
        private final String identifier;
        private String nameCard;

        public ModifyMemberInfoParam(String groupId, String identifier) {
            this.groupId = groupId;
            this.identifier = identifier;
        }

        public ModifyMemberInfoParam setNameCard(String nameCard) {
            this.nameCard = nameCard;
            return this;
        }
    }

    public void modifyMemberInfo(ModifyMemberInfoParam param, TIMCallBack callBack) {
        if (callBack != null) {
            callBack.onError(-1, "IM is not available");
        }
    }
}

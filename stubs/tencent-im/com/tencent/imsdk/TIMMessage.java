// Stand-in for the Tencent instant messaging SDK (not served by any registry): a plain replacement;
// it connects to no messaging service, so logins and sends report that IM is not available.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** A message: its elements and push settings. */
public class TIMMessage {
    private final String msgId = UUID.randomUUID().toString();
    private final long msgUniqueId = UUID.randomUUID().getMostSignificantBits();
    private final List<TIMCustomElem> elements = new ArrayList<TIMCustomElem>();
    private TIMMessageOfflinePushSettings offlinePushSettings;

    public int addElement(TIMCustomElem elem) {
        elements.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elements.size();
    }

    public TIMCustomElem getElement(int i) {
        return elements.get(i);
    }

    public void setOfflinePushSettings(TIMMessageOfflinePushSettings settings) {
        this.offlinePushSettings = settings;
    }

    public TIMMessageOfflinePushSettings getOfflinePushSettings() {
        return offlinePushSettings;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgUniqueId() {
        return msgUniqueId;
    }
}

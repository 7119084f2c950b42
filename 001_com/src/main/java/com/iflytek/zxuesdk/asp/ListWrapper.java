/*
 * Gives imageStitch indexed access to a list of ASPImageLux; size returns 0 when no list has been
 * set.
 */
package com.iflytek.zxuesdk.asp;

import java.util.List;

public class ListWrapper {
    private List<ASPImageLux> mList;

    public void setList(List<ASPImageLux> list) {
        mList = list;
    }

    public ASPImageLux getAt(int index) {
        return mList.get(index);
    }

    public int size() {
        return mList == null ? 0 : mList.size();
    }
}

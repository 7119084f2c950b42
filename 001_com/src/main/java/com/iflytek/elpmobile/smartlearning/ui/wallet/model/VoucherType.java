/*
 * One pager tab: its fragment, its title and the type code passed in as searchType.
 */
package com.iflytek.elpmobile.smartlearning.ui.wallet.model;

import android.support.v4.app.Fragment;

import java.io.Serializable;

public class VoucherType implements Serializable {
    public Fragment fragment;

    public String title;

    public int type;

    public VoucherType(Fragment fragment, String title, int searchType) {
        this.fragment = fragment;
        this.title = title;
        this.type = searchType;
    }


}

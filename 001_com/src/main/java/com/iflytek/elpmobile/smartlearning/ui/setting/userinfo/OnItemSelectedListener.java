/*
 * Single-method callback interface that hands one int position to its implementer.
 */
package com.iflytek.elpmobile.smartlearning.ui.setting.userinfo;

public interface OnItemSelectedListener {

    void onItemSelected(int position);
}

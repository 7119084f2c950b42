/*
 * Callback that receives the province, city and area picked together as one address.
 */
package com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.shortcutbind.addressdialog;

import com.iflytek.elpmobile.paper.ui.learningresource.model.AreaInfo;

public interface AddressSelectListener {
    void onAddressSelected(AreaInfo province, AreaInfo city, AreaInfo area);
}

/*
 * Serializable holder for an app id, a template id and a subscribe scene value.
 */
package com.iflytek.elpmobile.smartlearning.ui.setting.model;

import java.io.Serializable;

public class WechatParam implements Serializable {
    public String appId;
    public String templateId;
    public int subscribeScene;
}

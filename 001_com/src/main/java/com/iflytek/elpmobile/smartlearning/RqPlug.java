package com.iflytek.elpmobile.smartlearning;

import com.iflytek.elpmobile.framework.plugactivator.Plug;

/**
 * The app's own plug (type 1): the modules reach the app's screens, sharing, login and messages
 * through it (see NavigationRules).
 */
public class RqPlug extends NavigationRules implements Plug {
}

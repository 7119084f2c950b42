/*
 * Lists three thread categories, MY_RELEASE, MY_REPLY and DEFAULT, with no data attached.
 */
package com.iflytek.elpmobile.smartlearning.ui.shits.model;

public enum ThreadType {

    MY_RELEASE,
    MY_REPLY,    //I replied
    DEFAULT
}

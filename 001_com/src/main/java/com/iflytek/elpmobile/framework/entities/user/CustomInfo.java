package com.iflytek.elpmobile.framework.entities.user;

import java.io.Serializable;

/** A child account's custom fields (kept with ChildInfo; no member is read). */
public class CustomInfo implements Serializable {
}

package com.iflytek.elpmobile.framework.entities.user;

import java.io.Serializable;

// Written from its callers (members to be filled from their uses).
public class CustomInfo implements Serializable {
}

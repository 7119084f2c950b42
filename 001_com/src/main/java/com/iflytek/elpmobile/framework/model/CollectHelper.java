package com.iflytek.elpmobile.framework.model;

// Written from its callers (members to be filled from their uses).
public class CollectHelper {
}

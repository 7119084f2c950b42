package com.iflytek.elpmobile.framework.config;

// Written from its callers.
public class ConfigURL {

    public static final String urlConfig = "urlconfig";
}

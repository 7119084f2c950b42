package com.iflytek.icola.lib_base.net.annotation;

public class Key {
}

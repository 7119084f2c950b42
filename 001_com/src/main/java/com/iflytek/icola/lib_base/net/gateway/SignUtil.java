package com.iflytek.icola.lib_base.net.gateway;

public class SignUtil {
}

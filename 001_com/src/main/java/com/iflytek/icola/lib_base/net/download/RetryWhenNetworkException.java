package com.iflytek.icola.lib_base.net.download;

public class RetryWhenNetworkException {
}

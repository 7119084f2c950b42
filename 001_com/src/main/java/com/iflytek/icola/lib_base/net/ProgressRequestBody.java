package com.iflytek.icola.lib_base.net;

public class ProgressRequestBody {
}

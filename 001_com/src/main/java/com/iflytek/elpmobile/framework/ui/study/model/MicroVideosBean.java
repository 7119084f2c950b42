package com.iflytek.elpmobile.framework.ui.study.model;

import java.io.Serializable;

public class MicroVideosBean implements Serializable {
}

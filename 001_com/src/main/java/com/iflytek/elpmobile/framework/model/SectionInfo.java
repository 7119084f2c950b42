package com.iflytek.elpmobile.framework.model;

import java.io.Serializable;

public class SectionInfo implements Serializable {
}

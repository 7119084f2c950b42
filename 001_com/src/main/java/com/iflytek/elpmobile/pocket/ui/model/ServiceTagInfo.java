package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

public class ServiceTagInfo implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}

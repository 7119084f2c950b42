package com.iflytek.elpmobile.paper.pay.introduce;

public class ContentModule {

    private int icon;
    private String name;

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public void setIcon(int arg0) {
        this.icon = arg0;
    }

    public void setName(String arg0) {
        this.name = arg0;
    }
}

package com.iflytek.elpmobile.assignment.ui.study.model;

import java.io.Serializable;

/**
 * A video (explanation) of a vacation homework paper: name, description, thumbnail and play url,
 * whether the user bought it, and the branch it belongs to (for the pay dialog). Parsed by Gson
 * from the "videos" / "videoInfo" lists and handed on as an intent extra.
 */
public class VacationVideoPackageInfo implements Serializable {

    private String name;
    private String desc;
    private String url;
    private String thumbnail;
    private boolean isbuy;
    private VacationBranchInfo branchInfo;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public boolean isbuy() {
        return isbuy;
    }

    public void setisbuy(boolean isbuy) {
        this.isbuy = isbuy;
    }

    public VacationBranchInfo getBranchInfo() {
        return branchInfo;
    }

    public void setBranchInfo(VacationBranchInfo branchInfo) {
        this.branchInfo = branchInfo;
    }
}

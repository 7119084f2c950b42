package com.iflytek.elpmobile.framework.aliyun.model;

/**
 * The upload folders (paths) of an OSS application; getPath is the path sent to the token service.
 */
public enum OSSPathType {
    ZYZX("zyzx"),
    KDKT("kdkt"),
    ZXB_UGC_WRA("zxb_ugc_wra"),
    ZXB_UGC_CI("zxb_ugc_ci"),
    ZX_MIDDLE_HOMEWORK("zx_middle_homework");

    private final String path;

    OSSPathType(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}

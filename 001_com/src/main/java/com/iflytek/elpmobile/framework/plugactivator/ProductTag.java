package com.iflytek.elpmobile.framework.plugactivator;

/**
 * Values repeat ("zxb", "rq", "zyzx"), so a lookup by value is ambiguous. Plug IDs are unique and
 * cover 1 to 17.
 */
public enum ProductTag {
    ZXB("zxb",4),
    ZYZX("zyzx",2),
    RQ("rq",1),
    KDKT("kdkt",5),
    ZPG("zpg",7),
    ZZXX("zxb",3),
    TFB("tfb",6),
    APP("rq",8),
    //mark
    MARK("yjzx",9),
    REPORT("ksbg",10),
    HOMEWORK("zyzx",11),
    ONLINETEACH("ktjx",12),
    SUPERVISION("jxjg",13),
    LESSONCOACH("xyfd",14),
    MENTIONTREASURE("fxjy",15),
    ZKK_ID("zkk",16),
    ZYSH_ID("zysh",17);

    private String value;
    private int plugId;

    ProductTag(String value,int plugId) {
        this.value = value;
        this.plugId = plugId;
    }

    public String getValue() {
        return value;
    }

    public int getPlugId() {
        return plugId;
    }
}

/*
 * Describes the two purchasable plans as constants. Each holds drawable ids for its icon, header
 * background and button background, plus a display name, a description, a text colour string and a
 * type code. Nested enums list the feature icon and name shown for each plan, and ContentAdapter
 * turns those into grid cells. The gold feature list repeats the five silver features and adds
 * three more.
 */
package com.iflytek.elpmobile.paper.pay.introduce;

import com.iflytek.elpmobile.R;

public enum SetMealType {

    /**
     * The colour is stored as a "#RRGGBB" string rather than a colour int, so a consumer has to
     * parse it. The last argument is the type code, "365" or "120".
     */
    ZXB_GOLD_SET_MEAL(R.drawable.zxb365icon,R.drawable.zxb365_simple_bg,R.drawable.zxb_365_bottom_button_bg,"学霸套餐","涵盖基础套餐全部功能，更有上万名校真题和精品微课全面助学！","#B39C6C","365"),
    ZXB_SIVER_SET_MEAL(R.drawable.zxb120icon,R.drawable.zxb120_simple_bg, R.drawable.zxb_120_bottom_button_bg,"基础套餐","全科成绩分析，全面学情诊断，了解分数背后秘密。","#939BA5","120");

    private int icon;
    private int topHeaderBg;
    private int bottomBtnBg;
    private String name;
    private String desc;
    private String bottomTextColor;
    private String type;

    /**
     * The fields are assigned in a different order from the parameters, but each constant must
     * still pass its arguments in parameter order: name, then desc, then the colour.
     */
    SetMealType(int icon, int topHeaderBg,int bottomBtnBg, String name, String desc, String bottomTextColor,String type) {
        this.icon = icon;
        this.topHeaderBg = topHeaderBg;
        this.bottomBtnBg = bottomBtnBg;
        this.bottomTextColor = bottomTextColor;
        this.name = name;
        this.desc = desc;
        this.type = type;
    }

    public int getIcon() {
        return icon;
    }

    public int getTopHeaderBg() {
        return topHeaderBg;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public int getBottomBtnBg() {
        return bottomBtnBg;
    }

    public String getBottomTextColor() {
        return bottomTextColor;
    }

    public String getType() {
        return type;
    }

    /**
     * Each enum constant is a single shared instance, so this change is seen by every user of that
     * constant for the rest of the process.
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Declaration order sets the order of the grid cells, because ContentAdapter iterates
     * values().
     */
    public enum GoldContentModule {
        JINBU_ANALYSIS(R.drawable.zxb_vip_intro_jinbu_analysis,"进退步分析"),
        BAD_SUBJECT(R.drawable.zxb_vip_intro_bad_subject,"优劣势学科"),
        LOST_SCORE_ANALYSIS(R.drawable.zxb_vip_intro_lost_mark,"卷面分析"),
        TOPIC_ANALYSIS(R.drawable.zxb_vip_intro_icon_jiexi,"试题解析"),
        ERROR_EXPORT(R.drawable.zxb_vip_intro_icon_daochu,"错题导出"),

        SECRET(R.drawable.zxb_vip_intro_icon_mijuan,"精品密卷"),
        PRACTICE(R.drawable.zxb_vip_intro_icon_gglx,"巩固练习"),
        VIDEO(R.drawable.zxb_vip_intro_icon_shipin,"精品微课");

        private int icon;
        private String name;

        GoldContentModule(int icon, String name) {
            this.icon = icon;
            this.name = name;
        }

        public int getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Same five entries, icons and names as the first five gold entries.
     */
    public enum SiverContentModule {
        JINBU_ANALYSIS(R.drawable.zxb_vip_intro_jinbu_analysis,"进退步分析"),
        BAD_SUBJECT(R.drawable.zxb_vip_intro_bad_subject,"优劣势学科"),
        LOST_SCORE_ANALYSIS(R.drawable.zxb_vip_intro_lost_mark,"卷面分析"),
        TOPIC_ANALYSIS(R.drawable.zxb_vip_intro_icon_jiexi,"试题解析"),
        ERROR_EXPORT(R.drawable.zxb_vip_intro_icon_daochu,"错题导出");

        private int icon;
        private String name;

        SiverContentModule(int icon, String name) {
            this.icon = icon;
            this.name = name;
        }

        public int getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }
    }
}

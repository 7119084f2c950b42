package com.iflytek.elpmobile.assignment;

/**
 * Aliases of the report screen's resource ids, grouped under nested classes named like R's own
 * (color, drawable, id, layout, string). Each field hands on to the generated R of the same type and name
 * (the layout is the part's own hw_assign_report_js).
 */
public final class ResourceIds {

    private ResourceIds() {
    }

    public static final class color {
        public static final int report_root_day = R.color.report_root_day;
        public static final int report_root_night = R.color.report_root_night;
    }

    public static final class drawable {
        public static final int report_ask_teacher_disabled = R.drawable.report_ask_teacher_disabled;
        public static final int report_background_day = R.drawable.report_background_day;
        public static final int report_certificate_disabled = R.drawable.report_certificate_disabled;
        public static final int report_rank_normal = R.drawable.report_rank_normal;
        public static final int report_rank_perfect = R.drawable.report_rank_perfect;
    }

    public static final class id {
        public static final int answer_sheet = R.id.answer_sheet;
        public static final int report_analysis = R.id.report_analysis;
        public static final int report_ask_teacher = R.id.report_ask_teacher;
        public static final int report_back = R.id.report_back;
        public static final int report_background = R.id.report_background;
        public static final int report_bottom = R.id.report_bottom;
        public static final int report_certificate = R.id.report_certificate;
        public static final int report_content = R.id.report_content;
        public static final int report_home = R.id.report_home;
        public static final int report_horizontal_list = R.id.report_horizontal_list;
        public static final int report_list_container = R.id.report_list_container;
        public static final int report_rank = R.id.report_rank;
        public static final int report_redo = R.id.report_redo;
        public static final int report_redo_area = R.id.report_redo_area;
        public static final int report_root = R.id.report_root;
        public static final int report_share = R.id.report_share;
        public static final int report_time = R.id.report_time;
        public static final int report_tip = R.id.report_tip;
        public static final int report_title = R.id.report_title;
        public static final int report_top = R.id.report_top;
        public static final int result_count = R.id.result_count;
        public static final int result_label = R.id.result_label;
        public static final int result_total = R.id.result_total;
    }

    public static final class layout {
        public static final int activity_report_js = R.layout.hw_assign_report_js;
    }

    public static final class string {
        public static final int report_title_low = R.string.report_title_low;
        public static final int report_title_normal = R.string.report_title_normal;
        public static final int report_title_perfect = R.string.report_title_perfect;
        public static final int video_network_tip = R.string.video_network_tip;
    }
}

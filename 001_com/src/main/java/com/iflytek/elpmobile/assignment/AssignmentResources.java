package com.iflytek.elpmobile.assignment;

/**
 * Aliases of the homework screens' resource ids, grouped under nested classes as the code names
 * them (Color, Dimen, Drawable, Id, Layout, Style). Each field hands on to the generated R of the same
 * resource type and name; the layouts are the part's own hw_assign_* files.
 */
public final class AssignmentResources {

    private AssignmentResources() {
    }

    public static final class Color {
        public static final int bottom_button_disabled = R.color.bottom_button_disabled;
        public static final int bottom_button_enabled = R.color.bottom_button_enabled;
        public static final int option_text_normal = R.color.option_text_normal;
        public static final int unsupported_topic_text_color = R.color.unsupported_topic_text_color;
    }

    public static final class Dimen {
        public static final int unsupported_topic_text_size = R.dimen.unsupported_topic_text_size;
    }

    public static final class Drawable {
        public static final int add_pic_disabled = R.drawable.add_pic_disabled;
        public static final int add_pic_enabled = R.drawable.add_pic_enabled;
        public static final int answer_sheet_item_answered = R.drawable.answer_sheet_item_answered;
        public static final int answer_sheet_item_correct = R.drawable.answer_sheet_item_correct;
        public static final int answer_sheet_item_half_correct = R.drawable.answer_sheet_item_half_correct;
        public static final int answer_sheet_item_half_correct_handup = R.drawable.answer_sheet_item_half_correct_handup;
        public static final int answer_sheet_item_submitted = R.drawable.answer_sheet_item_submitted;
        public static final int answer_sheet_item_unanswered = R.drawable.answer_sheet_item_unanswered;
        public static final int answer_sheet_item_wrong = R.drawable.answer_sheet_item_wrong;
        public static final int answer_sheet_item_wrong_handup = R.drawable.answer_sheet_item_wrong_handup;
        public static final int draft_clear_disabled = R.drawable.draft_clear_disabled;
        public static final int draft_clear_enabled = R.drawable.draft_clear_enabled;
        public static final int draft_redo_disabled = R.drawable.draft_redo_disabled;
        public static final int draft_redo_enabled = R.drawable.draft_redo_enabled;
        public static final int draft_undo_disabled = R.drawable.draft_undo_disabled;
        public static final int draft_undo_enabled = R.drawable.draft_undo_enabled;
        public static final int image_default = R.drawable.image_default;
        public static final int image_loading = R.drawable.image_loading;
        public static final int option_bg_day = R.drawable.option_bg_day;
        public static final int option_bg_night = R.drawable.option_bg_night;
        public static final int option_btn_correct = R.drawable.option_btn_correct;
        public static final int option_btn_default = R.drawable.option_btn_default;
        public static final int option_btn_normal = R.drawable.option_btn_normal;
        public static final int option_btn_selected = R.drawable.option_btn_selected;
        public static final int option_btn_wrong = R.drawable.option_btn_wrong;
    }

    public static final class Id {
        public static final int answer_sheet_content = R.id.answer_sheet_content;
        public static final int answer_sheet_grid = R.id.answer_sheet_grid;
        public static final int answer_sheet_header = R.id.answer_sheet_header;
        public static final int answer_sheet_item_button = R.id.answer_sheet_item_button;
        public static final int answer_sheet_outside = R.id.answer_sheet_outside;
        public static final int answer_sheet_submit = R.id.answer_sheet_submit;
        public static final int answer_sheet_title = R.id.answer_sheet_title;
        public static final int answer_sheet_view = R.id.answer_sheet_view;
        public static final int bottom_line = R.id.bottom_line;
        public static final int button_bar = R.id.button_bar;
        public static final int content_layout = R.id.content_layout;
        public static final int courses_container = R.id.courses_container;
        public static final int delete_button = R.id.delete_button;
        public static final int draft_clear_layout = R.id.draft_clear_layout;
        public static final int draft_close_layout = R.id.draft_close_layout;
        public static final int draft_paper_view = R.id.draft_paper_view;
        public static final int draft_redo_layout = R.id.draft_redo_layout;
        public static final int draft_undo_layout = R.id.draft_undo_layout;
        public static final int error_info_cancel = R.id.error_info_cancel;
        public static final int error_info_desc = R.id.error_info_desc;
        public static final int error_info_list = R.id.error_info_list;
        public static final int first_button = R.id.first_button;
        public static final int option_button = R.id.option_button;
        public static final int option_container = R.id.option_container;
        public static final int option_content = R.id.option_content;
        public static final int pic_view = R.id.pic_view;
        public static final int second_button = R.id.second_button;
        public static final int section_name = R.id.section_name;
        public static final int single_button = R.id.single_button;
        public static final int top_line = R.id.top_line;
        public static final int web_view = R.id.web_view;
    }

    public static final class Layout {
        public static final int bottom_button_layout = R.layout.hw_assign_bottom_button_layout;
        public static final int common_answer_sheet_dialog = R.layout.hw_assign_common_answer_sheet_dialog;
        public static final int common_answer_sheet_item = R.layout.hw_assign_common_answer_sheet_item;
        public static final int common_answer_sheet_view = R.layout.hw_assign_common_answer_sheet_view;
        public static final int draft_paper_dialog = R.layout.hw_assign_draft_paper_dialog;
        public static final int error_info_choose_dialog = R.layout.hw_assign_error_info_choose_dialog;
        public static final int error_info_item = R.layout.hw_assign_error_info_item;
        public static final int homework_add_pic_view = R.layout.hw_assign_homework_add_pic_view;
        public static final int knowledge_map_section_item = R.layout.hw_assign_knowledge_map_section_item;
        public static final int option_item_view = R.layout.hw_assign_option_item_view;
        public static final int web_base_activity = R.layout.hw_assign_web_base_activity;
    }

    public static final class Style {
        public static final int answer_sheet_dialog = R.style.answer_sheet_dialog;
        public static final int answer_sheet_dialog_animation = R.style.answer_sheet_dialog_animation;
        public static final int draft_paper_animation = R.style.draft_paper_animation;
        public static final int draft_paper_dialog = R.style.draft_paper_dialog;
        public static final int error_info_dialog = R.style.error_info_dialog;
        public static final int error_info_dialog_animation = R.style.error_info_dialog_animation;
    }
}

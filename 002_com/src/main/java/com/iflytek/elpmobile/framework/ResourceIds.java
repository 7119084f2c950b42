/*
 * Holds fixed int copies of Android resource ids, split into nested final classes by kind: view
 * ids, drawables, layouts, colors, strings, dimensions, animations and styles. Every field is a
 * static final int set from a literal, so javac treats it as a constant expression, copies the
 * number into each class that reads it, and allows it as a switch case label. A changed value
 * therefore reaches callers only when they are recompiled. No class here has methods or state and
 * nothing looks the numbers up, so each one is right only while it equals the id the build
 * generates for the same name.
 */
package com.iflytek.elpmobile.framework;

/**
 * @brief 包含android studio 生成到R文件中的常量
 */
public final class ResourceIds {
    /**
     * View ids, whose values all begin 0x7f0a. In the Android resource id layout the top byte 0x7f
     * marks the app package, the next byte the resource type and the low two bytes the entry, so
     * these are entries 0x18 to 0x37 of one type. The entries are not contiguous and are not
     * listed in value order, so no id can be worked out from a neighbour. Each literal must match
     * the generated value for its name, or a lookup finds a different view or none.
     */
    public static final class Ids {
        /**
         * Entry 0x18 of the view id type, one below loading_text at 0x19. findViewById returns
         * null when the inflated tree has no view carrying this id. A caller that uses it on a
         * layout that does not declare such a view has to handle that null.
         */
        public final static int pb_load_circle = 0x7f0a0018;
        public final static int loading_text = 0x7f0a0019;
        /**
         * container, label and details_label take the consecutive entries 0x1d, 0x1e and 0x1f.
         * background, written after them, has the lower entry 0x1c. Line order inside these
         * classes means nothing to the runtime; only the literal decides which view is meant.
         */
        public final static int container = 0x7f0a001d;
        public final static int label = 0x7f0a001e;
        public final static int details_label = 0x7f0a001f;
        /**
         * background is 0x7f0a001c, just below container. A hand edit that changes only the last
         * hex digit still yields a valid-looking id of the same type. Such an edit silently finds
         * a neighbouring view instead of failing, so each literal needs checking against the
         * generated table as a whole.
         */
        public final static int background = 0x7f0a001c;
        /**
         * The four share button ids run 0x34, 0x35, 0x36 and 0x37 in the order wx, wxcircle,
         * qqzone, qq. Because each is a constant expression, a click handler can switch on
         * View.getId() with these as case labels. Two labels with the same value in one switch
         * would not compile, so a duplicated literal here shows up wherever such a switch uses
         * both.
         */
        public final static int btn_wx = 0x7f0a0034;
        public final static int btn_wxcircle = 0x7f0a0035;
        public final static int btn_qqzone = 0x7f0a0036;
        /**
         * btn_qq closes the block at 0x37. An id added here by hand must not reuse 0x34 to 0x37.
         * If it did, a lookup through the new name would return one of these existing buttons, and
         * a switch over both would no longer compile.
         */
        public final static int btn_qq = 0x7f0a0037;

    }

    /**
     * Drawable ids of the form 0x7f02xxxx, with entries from 0x01 (ic_qq) up to 0x12
     * (umeng_socialize_wxcircle_gray). A value here is a handle, not a Drawable. It has to be
     * resolved through the platform, for example with getDrawable or setImageResource. If the
     * literal does not match the generated table, that call loads another image of the same type,
     * or throws Resources.NotFoundException when no such entry exists.
     */
    public static final class Drawables {
        /**
         * kprogresshud_spinner is entry 0x05, right after the four ic_ icons at 0x01 to 0x04. The
         * next drawable value listed in this class is 0x0b, so the entries in between cannot be
         * inferred from these constants.
         */
        public final static int kprogresshud_spinner = 0x7f020005;
        /**
         * The on/off pairs differ by one, with off first: qzone_off 0x0d and qzone_on 0x0e, qq_off
         * 0x0b and qq_on 0x0c. Code that toggles between them should name both constants rather
         * than add or subtract one. The step of one is only how these literals happen to be set
         * and is not a rule the class enforces.
         */
        public static final int umeng_socialize_qzone_on = 0x7f02000e;
        public static final int umeng_socialize_qzone_off = 0x7f02000d;
        /**
         * wxcircle is 0x11 and wxcircle_gray is 0x12, while wechat is 0x0f and wechat_gray is
         * 0x10. The gray forms are separate drawables with their own ids. Changing which look is
         * shown means passing the other constant, not modifying the drawable behind this one.
         */
        public static final int umeng_socialize_wxcircle_gray = 0x7f020012;
        public static final int umeng_socialize_wechat = 0x7f02000f;
        public static final int umeng_socialize_qq_on = 0x7f02000c;
        public static final int umeng_socialize_qq_off = 0x7f02000b;
        public static final int umeng_socialize_wechat_gray = 0x7f020010;
        public static final int umeng_socialize_wxcircle = 0x7f020011;
        /**
         * The four ic_ icons take entries 0x01 to 0x04 in alphabetical name order: ic_qq 0x01,
         * ic_qzone 0x02, ic_wechat 0x03, ic_wechatzone 0x04. The lines list them in a different
         * order, which has no effect at runtime.
         */
        public final static int ic_qzone = 0x7f020002;
        public final static int ic_wechatzone = 0x7f020004;
        public final static int ic_wechat = 0x7f020003;
        public final static int ic_qq = 0x7f020001;
    }

    /**
     * Layout ids of the form 0x7f04xxxx: big_loading 0x02, progresshud_hud 0x05 and
     * share_choice_dialog 0x07. Passing one to LayoutInflater.inflate or setContentView builds
     * that layout's view tree. The Ids values can then be found only inside a tree whose layout
     * actually declares them.
     */
    public static final class Layouts {
        public final static int big_loading = 0x7f040002;
        /**
         * progresshud_hud shares its prefix with the two progresshud_ colors and the
         * kprogresshud_spinner drawable. Nothing in this class ties those four constants together.
         * Code that loads them has to keep them consistent itself, for example by not pairing this
         * layout with a spinner taken from a different set.
         */
        public final static int progresshud_hud = 0x7f040005;
        /**
         * share_choice_dialog is entry 0x07, the largest layout value here. A dialog that inflates
         * it gets a view tree from the resource file. Whether btn_wx and the other share ids exist
         * in that tree is decided there, not by these constants, so lookups on it should allow for
         * a null result.
         */
        public final static int share_choice_dialog = 0x7f040007;
    }

    /**
     * Color resource ids of the form 0x7f09xxxx, from aliceblue at 0x000 to yellow at 0x117. These
     * are ids, not ARGB values. white here is 0x7f090115, which read directly as a color is alpha
     * 0x7f, red 0x09, green 0x01, blue 0x15: a half-transparent near-black. Resolve one with
     * Resources.getColor or ContextCompat.getColor before passing it to setTextColor or
     * setBackgroundColor. Methods such as setBackgroundResource take the id itself.
     */
    public static final class Colors {
        /**
         * progresshud_default_color 0xd3 and progresshud_grey_color 0xd4 are adjacent entries. In
         * the sorted color table they fall between powderblue at 0xd2 and purple at 0xd5. Both
         * names start with p and sort as spelled.
         */
        public static final int progresshud_default_color = 0x7f0900d3;
        public static final int progresshud_grey_color = 0x7f0900d4;
        /**
         * transparent_background is 0xfb and transparent_cover is 0xfc, so these are two separate
         * resources. How transparent each one is comes from the resource value, not from the id.
         * Swapping one constant for the other can change what shows through a view even though
         * both names say transparent.
         */
        public static final int transparent_background = 0x7f0900fb;
        /**
         * aliceblue takes entry 0x000, the lowest color value here, followed by antiquewhite
         * 0x001, aqua 0x002 and aquamarine 0x003. Across this class the entry grows with the name
         * in alphabetical order, although the lines are written in no particular order. Sorting by
         * name is therefore the quickest way to check a constant against its neighbours.
         */
        public static final int aliceblue = 0x7f090000;
        public static final int darkorange = 0x7f090059;
        public static final int gold = 0x7f090075;
        public static final int lime = 0x7f0900a5;
        public static final int seashell = 0x7f0900dd;
        /**
         * transparent_cover at 0xfc sits after transparent_background at 0xfb and before turquoise
         * at 0xfd. This is another case where the value follows the name's sort position, not the
         * position of the line in this class.
         */
        public static final int transparent_cover = 0x7f0900fc;
        public static final int blueviolet = 0x7f090011;
        public static final int darksalmon = 0x7f09005c;
        /**
         * darkslategrey is 0x60 while darkslategray is 0x5f, so the two spellings are different
         * resources. A color changed under one spelling is not seen by code that uses the other.
         */
        public static final int darkslategrey = 0x7f090060;
        /**
         * mypage_left_text_color 0xba, mypage_school_text_color 0xbb and mypage_text_color 0xbc
         * are neighbouring entries. The similar myinfo_ colors are 0xb8 and 0xb9, and the
         * userinfo_ ones run from 0x10b to 0x10d. Picking the wrong prefix gives a valid id of
         * another screen's text color, with no error.
         */
        public static final int mypage_left_text_color = 0x7f0900ba;
        public static final int userinfo_right_text_color = 0x7f09010c;
        public static final int khaki = 0x7f090091;
        public static final int lightpink = 0x7f09009d;
        public static final int rosybrown = 0x7f0900d7;
        /**
         * topbar_color is 0xfa, between tomato at 0xf9 and transparent_background at 0xfb. Every
         * nearby entry is a valid color id, so a mistyped last digit here changes the painted
         * color instead of failing at the lookup.
         */
        public static final int topbar_color = 0x7f0900fa;
        public static final int azure = 0x7f090009;
        public static final int cadetblue = 0x7f090017;
        public static final int deeppink = 0x7f090064;
        public static final int lightskyblue = 0x7f0900a0;
        public static final int orangered = 0x7f0900c5;
        public static final int pink = 0x7f0900d0;
        public static final int skyblue = 0x7f0900e1;
        public static final int beige = 0x7f09000b;
        public static final int slateblue = 0x7f0900e2;
        public static final int teal = 0x7f0900f6;
        public static final int darkkhaki = 0x7f090056;
        /**
         * dimgrey is 0x68 and dimgray is 0x67; the spelling variants are separate resources. The
         * same holds for darkgrey 0x55 and darkgray 0x53, lightgrey 0x9c and lightgray 0x9a, grey
         * 0x89 and gray 0x84, and slategrey 0xe4 and slategray 0xe3. Changing the color behind one
         * spelling leaves the other unchanged.
         */
        public static final int dimgrey = 0x7f090068;
        /**
         * gray_txt is 0x85, right after gray at 0x84 and before green at 0x86 and green_txt at
         * 0x87. A suffixed name can sort between two plain names, so value order does not group
         * colors by prefix.
         */
        public static final int gray_txt = 0x7f090085;
        /**
         * The grade_ colors fill 0x77 through 0x83 with no gap: grade_head_bg 0x77, grade_item_bg
         * 0x78, up to grade_title_tx 0x83, although their lines are scattered through this class.
         * A mistyped literal in this range still lands on another grade_ color, so such errors
         * show only as wrong colors on screen.
         */
        public static final int grade_head_bg = 0x7f090077;
        public static final int text_black = 0x7f0900f7;
        public static final int cornflowerblue = 0x7f09004b;
        public static final int grade_main_view_bg = 0x7f09007d;
        public static final int olivedrab = 0x7f0900c3;
        public static final int dimgray = 0x7f090067;
        public static final int lightsteelblue = 0x7f0900a3;
        public static final int royalblue = 0x7f0900d8;
        public static final int linen = 0x7f0900a7;
        public static final int grade_item_content_tx = 0x7f090079;
        public static final int indianred = 0x7f09008d;
        public static final int lightyellow = 0x7f0900a4;
        public static final int sandybrown = 0x7f0900db;
        public static final int navajowhite = 0x7f0900bd;
        public static final int slategrey = 0x7f0900e4;
        /**
         * The hex-like digits in names such as color_fca103 belong to the name only. The field's
         * value is the id 0x7f090040, so it still needs getColor before use like any other entry.
         * The name does not prove which color the resource file gives it.
         */
        public static final int color_fca103 = 0x7f090040;
        public static final int initial_button_text_color = 0x7f09008f;
        public static final int darkmagenta = 0x7f090057;
        public static final int darkolivegreen = 0x7f090058;
        public static final int gainsboro = 0x7f090073;
        public static final int forestgreen = 0x7f090071;
        public static final int green = 0x7f090086;
        public static final int mypage_school_text_color = 0x7f0900bb;
        public static final int brown = 0x7f090013;
        public static final int green_txt = 0x7f090087;
        public static final int darkturquoise = 0x7f090061;
        /**
         * exam_list_item_press_bg is entry 0x6e, right after eidt_hint_text_color at 0x6d and
         * dodgerblue at 0x6c. Names sort exactly as spelled, including unusual spellings, which is
         * how the value can be located among its neighbours.
         */
        public static final int exam_list_item_press_bg = 0x7f09006e;
        public static final int ghostwhite = 0x7f090074;
        public static final int turquoise = 0x7f0900fd;
        public static final int color_dee1e5 = 0x7f09003b;
        public static final int lemonchiffon = 0x7f090095;
        public static final int darkred = 0x7f09005b;
        public static final int color_f1f1f1 = 0x7f09003c;
        public static final int honeydew = 0x7f09008a;
        public static final int discovery_item_left_color = 0x7f09006a;
        public static final int cornsilk = 0x7f09004c;
        public static final int color_ff673e = 0x7f090042;
        /**
         * The assignment_homework_ colors run consecutively: gray 0x04, right 0x05, str_color
         * 0x06, str_uncheck_color 0x07 and tab_uncheck 0x08. Code that switches between the
         * checked and unchecked look has to name both constants explicitly.
         */
        public static final int assignment_homework_tab_uncheck = 0x7f090008;
        public static final int dodgerblue = 0x7f09006c;
        public static final int color_05c1ae = 0x7f090029;
        public static final int fuchsia = 0x7f090072;
        public static final int mintcream = 0x7f0900b5;
        public static final int mediumseagreen = 0x7f0900af;
        public static final int magenta = 0x7f0900a9;
        public static final int wheat = 0x7f090114;
        public static final int blue = 0x7f090010;
        public static final int chocolate = 0x7f090025;
        public static final int chartreuse = 0x7f090024;
        public static final int mistyrose = 0x7f0900b6;
        public static final int oldlace = 0x7f0900c1;
        public static final int color_fa840a = 0x7f09003e;
        public static final int maroon = 0x7f0900aa;
        public static final int greenyellow = 0x7f090088;
        public static final int burlywood = 0x7f090016;
        /**
         * darkslategray 0x5f and darkgray 0x53 belong to the gray/grey spelling pairs. Using
         * either spelling is fine, but both must come from this class and not from a copy made
         * elsewhere, since only these literals are known to be paired with these names.
         */
        public static final int darkslategray = 0x7f09005f;
        public static final int darkgray = 0x7f090053;
        public static final int blanchedalmond = 0x7f09000f;
        public static final int paleturquoise = 0x7f0900c9;
        public static final int color_ff8533 = 0x7f090044;
        public static final int olive = 0x7f0900c2;
        public static final int grey = 0x7f090089;
        public static final int firebrick = 0x7f09006f;
        public static final int darkseagreen = 0x7f09005d;
        public static final int color_ff6d51 = 0x7f090043;
        public static final int lightslategrey = 0x7f0900a2;
        public static final int indigo = 0x7f09008e;
        public static final int darkviolet = 0x7f090062;
        public static final int eidt_hint_text_color = 0x7f09006d;
        public static final int lawngreen = 0x7f090094;
        public static final int lightslategray = 0x7f0900a1;
        public static final int palegoldenrod = 0x7f0900c7;
        public static final int orange = 0x7f0900c4;
        public static final int mediumspringgreen = 0x7f0900b1;
        public static final int whitesmoke = 0x7f090116;
        public static final int bisque = 0x7f09000d;
        public static final int slategray = 0x7f0900e3;
        public static final int navy = 0x7f0900be;
        public static final int deepskyblue = 0x7f090065;
        public static final int peachpuff = 0x7f0900cd;
        public static final int thistle = 0x7f0900f8;
        /**
         * red is entry 0xd6, after purple at 0xd5 and before rosybrown at 0xd7. Passing this int
         * to Color-based APIs without resolving it would paint the bits 0x7f0900d6, a
         * half-transparent dark color, not red.
         */
        public static final int red = 0x7f0900d6;
        public static final int lightcoral = 0x7f090097;
        public static final int darkgoldenrod = 0x7f090052;
        public static final int color_666666 = 0x7f090033;
        /**
         * black is entry 0x0e. Like white, it is an id and never the color value itself; code that
         * compares a view's color against it must first resolve it with getColor.
         */
        public static final int black = 0x7f09000e;
        public static final int coral = 0x7f09004a;
        public static final int lightgoldenrodyellow = 0x7f090099;
        public static final int myinfo_right_text_color = 0x7f0900b9;
        public static final int crimson = 0x7f09004e;
        public static final int darkblue = 0x7f090050;
        public static final int gray = 0x7f090084;
        public static final int mediumpurple = 0x7f0900ae;
        public static final int snow = 0x7f0900e5;
        public static final int mediumvioletred = 0x7f0900b3;
        public static final int antiquewhite = 0x7f090001;
        public static final int cyan = 0x7f09004f;
        public static final int mediumblue = 0x7f0900ac;
        public static final int lightgray = 0x7f09009a;
        public static final int violet = 0x7f090113;
        public static final int saddlebrown = 0x7f0900d9;
        public static final int lightseagreen = 0x7f09009f;
        public static final int seagreen = 0x7f0900dc;
        public static final int steelblue = 0x7f0900e7;
        public static final int purple = 0x7f0900d5;
        public static final int sienna = 0x7f0900de;
        public static final int assignment_homework_str_uncheck_color = 0x7f090007;
        public static final int moccasin = 0x7f0900b7;
        /**
         * yellow holds 0x117, the largest color entry here, even though its line is in the middle
         * of the class. The last line of the class is not the largest value, so appending a new
         * line says nothing about which id the build gives that color.
         */
        public static final int yellow = 0x7f090117;
        public static final int color_c5ceae = 0x7f090039;
        public static final int lightcyan = 0x7f090098;
        public static final int tomato = 0x7f0900f9;
        public static final int darkgreen = 0x7f090054;
        public static final int darkcyan = 0x7f090051;
        public static final int color_404040 = 0x7f090030;
        public static final int grade_item_bg = 0x7f090078;
        public static final int color_565656 = 0x7f090031;
        /**
         * btn_nor is 0x14 and btn_press is 0x15, two adjacent colors. A pressed-state look built
         * in code has to resolve both ids. getColor reads each value at the moment it is called,
         * so a cached int keeps the color from that call.
         */
        public static final int btn_nor = 0x7f090014;
        /**
         * night_mode_black_bg is 0xbf and night_mode_divider is 0xc0, while day_mode_white_bg is
         * 0x63. They are plain, separate resources; nothing here switches between day and night,
         * so the caller has to pick the constant for the mode it wants.
         */
        public static final int night_mode_black_bg = 0x7f0900bf;
        public static final int grade_lv_bg = 0x7f09007c;
        public static final int powderblue = 0x7f0900d2;
        public static final int color_0dc2b3 = 0x7f09002c;
        public static final int assignment_homework_str_color = 0x7f090006;
        public static final int mediumturquoise = 0x7f0900b2;
        public static final int white = 0x7f090115;
        /**
         * locker_permission_init_title_bg is 0xa8 and permission_init_content_item_cover_bg is
         * 0xce. The shared words in their names do not make them neighbours; their entries follow
         * the full names' sort order.
         */
        public static final int locker_permission_init_title_bg = 0x7f0900a8;
        public static final int divider_color = 0x7f09006b;
        public static final int color_c5c9ce = 0x7f090038;
        public static final int myinfo_logout_text_color = 0x7f0900b8;
        public static final int permission_init_content_item_cover_bg = 0x7f0900ce;
        public static final int lightgrey = 0x7f09009c;
        public static final int darkgrey = 0x7f090055;
        public static final int color_fca205 = 0x7f090041;
        public static final int lavenderblush = 0x7f090093;
        public static final int userinfo_text_color = 0x7f09010d;
        public static final int peru = 0x7f0900cf;
        public static final int limegreen = 0x7f0900a6;
        public static final int color_d5d5d5 = 0x7f09003a;
        public static final int floralwhite = 0x7f090070;
        public static final int plum = 0x7f0900d1;
        public static final int video_line1 = 0x7f090111;
        public static final int hotpink = 0x7f09008b;
        public static final int springgreen = 0x7f0900e6;
        public static final int lightgreen = 0x7f09009b;
        public static final int color_f4f5f7 = 0x7f09003d;
        public static final int diploma_text_color = 0x7f090069;
        public static final int color_fbfbfb = 0x7f09003f;
        public static final int aqua = 0x7f090002;
        public static final int aquamarine = 0x7f090003;
        public static final int assignment_homework_gray = 0x7f090004;
        public static final int assignment_homework_right = 0x7f090005;
        /**
         * Digits at the end of a name follow no order of their own: base_dialog_button_text_color2
         * is 0x0a, between azure at 0x09 and beige at 0x0b. The trailing 2 sorts as a character
         * within the name, not as a number.
         */
        public static final int base_dialog_button_text_color2 = 0x7f09000a;
        public static final int bg_trans_color = 0x7f09000c;
        public static final int bottom_menu_bg = 0x7f090012;
        public static final int btn_press = 0x7f090015;
        /**
         * The calendar_ colors take twelve consecutive entries, 0x18 to 0x23, from active_month_bg
         * to text_weekend. Code that styles a calendar cell by state has to map each state to its
         * constant itself, because their order here is alphabetical, not by state.
         */
        public static final int calendar_active_month_bg = 0x7f090018;
        public static final int calendar_bg = 0x7f090019;
        public static final int calendar_divider = 0x7f09001a;
        public static final int calendar_highlighted_day_bg = 0x7f09001b;
        public static final int calendar_inactive_month_bg = 0x7f09001c;
        public static final int calendar_selected_day_bg = 0x7f09001d;
        public static final int calendar_selected_range_bg = 0x7f09001e;
        public static final int calendar_text_active = 0x7f09001f;
        public static final int calendar_text_inactive = 0x7f090020;
        public static final int calendar_text_selected = 0x7f090021;
        public static final int calendar_text_unselectable = 0x7f090022;
        public static final int calendar_text_weekend = 0x7f090023;
        /**
         * colorAccent 0x26, colorPrimary 0x27 and colorPrimaryDark 0x28 sort after chocolate at
         * 0x25 and before color_05c1ae at 0x29. The capital A (code 65) sorts before underscore
         * (code 95), and colorPrimary sorts before colorPrimaryDark as its prefix.
         */
        public static final int colorAccent = 0x7f090026;
        public static final int colorPrimary = 0x7f090027;
        public static final int colorPrimaryDark = 0x7f090028;
        public static final int color_06c1ae = 0x7f09002a;
        /**
         * color_0ab8f is 0x2b, between color_06c1ae at 0x2a and color_0dc2b3 at 0x2c. Its name has
         * one fewer hex digit than its neighbours, but only the literal matters. When colors are
         * added or renamed in the resources, generated values after that point can shift while
         * these literals stay as written.
         */
        public static final int color_0ab8f = 0x7f09002b;
        public static final int color_0fc3b1 = 0x7f09002d;
        public static final int color_262729 = 0x7f09002e;
        public static final int color_333333 = 0x7f09002f;
        public static final int color_57595d = 0x7f090032;
        public static final int color_6fcdb2 = 0x7f090034;
        public static final int color_999999 = 0x7f090035;
        public static final int color_a4a9af = 0x7f090036;
        public static final int color_a5a9af = 0x7f090037;
        public static final int color_ffc343 = 0x7f090045;
        public static final int color_head_right_txt = 0x7f090046;
        public static final int color_head_title = 0x7f090047;
        public static final int color_list_select = 0x7f090048;
        public static final int color_option_right = 0x7f090049;
        public static final int coupon_dialog_bg = 0x7f09004d;
        public static final int darkorchid = 0x7f09005a;
        public static final int darkslateblue = 0x7f09005e;
        /**
         * day_mode_white_bg is 0x63, between darkviolet at 0x62 and deeppink at 0x64. It is the
         * counterpart of night_mode_black_bg at 0xbf only by name; the two are unrelated entries.
         */
        public static final int day_mode_white_bg = 0x7f090063;
        public static final int dialog_diploma_datetime_text_color = 0x7f090066;
        public static final int goldenrod = 0x7f090076;
        public static final int grade_item_socre_tx = 0x7f09007a;
        public static final int grade_item_title_tx = 0x7f09007b;
        public static final int grade_score_press_tx = 0x7f09007e;
        public static final int grade_score_tx = 0x7f09007f;
        public static final int grade_subject_item_bg = 0x7f090080;
        public static final int grade_subject_lookover_score = 0x7f090081;
        public static final int grade_subject_name = 0x7f090082;
        public static final int grade_title_tx = 0x7f090083;
        public static final int ic_default_bg_color = 0x7f09008c;
        public static final int ivory = 0x7f090090;
        public static final int lavender = 0x7f090092;
        public static final int lightblue = 0x7f090096;
        public static final int lightsalmon = 0x7f09009e;
        public static final int mediumaquamarine = 0x7f0900ab;
        public static final int mediumorchid = 0x7f0900ad;
        public static final int mediumslateblue = 0x7f0900b0;
        public static final int midnightblue = 0x7f0900b4;
        public static final int mypage_text_color = 0x7f0900bc;
        public static final int night_mode_divider = 0x7f0900c0;
        public static final int orchid = 0x7f0900c6;
        public static final int palegreen = 0x7f0900c8;
        public static final int palevioletred = 0x7f0900ca;
        public static final int papayawhip = 0x7f0900cb;
        /**
         * pay_success_dialog_bg 0xcc, coupon_dialog_bg 0x4d and sign_rule_dialog_bg 0xdf are
         * dialog background colors. These are color ids, so setBackgroundColor needs them resolved
         * through getColor first, while setBackgroundResource accepts them as they are.
         */
        public static final int pay_success_dialog_bg = 0x7f0900cc;
        public static final int salmon = 0x7f0900da;
        /**
         * sign_rule_dialog_bg is the color 0x7f0900df, while Styles.SignRuleDialog is the style
         * 0x7f0b000a. Every constant here is a plain int, so the compiler accepts a color id where
         * a style or string id is expected. The mix-up shows only at runtime, as a wrong resource
         * or a Resources.NotFoundException.
         */
        public static final int sign_rule_dialog_bg = 0x7f0900df;
        public static final int silver = 0x7f0900e0;
        /**
         * The study_navigate_ colors run from 0xe8 to 0xed, from gray_bg to
         * subject_unselected_color. The selected and unselected subject colors are 0xec and 0xed,
         * two constants the caller has to choose between.
         */
        public static final int study_navigate_gray_bg = 0x7f0900e8;
        public static final int study_navigate_green_bg = 0x7f0900e9;
        public static final int study_navigate_pop_cover = 0x7f0900ea;
        public static final int study_navigate_prompt_text_color = 0x7f0900eb;
        public static final int study_navigate_subject_selected_color = 0x7f0900ec;
        public static final int study_navigate_subject_unselected_color = 0x7f0900ed;
        public static final int tan = 0x7f0900ef;
        /**
         * The teacher_notice_ colors take 0xf0 to 0xf5. They come after tan at 0xef and before
         * teal at 0xf6, because "teac" sorts before "teal".
         */
        public static final int teacher_notice_item_bottom_blank_color = 0x7f0900f0;
        public static final int teacher_notice_item_prompt_color = 0x7f0900f1;
        public static final int teacher_notice_item_teacher_name_color = 0x7f0900f2;
        public static final int teacher_notice_item_text_color = 0x7f0900f3;
        public static final int teacher_notice_item_time_color = 0x7f0900f4;
        public static final int teacher_notice_no_data_text_color = 0x7f0900f5;
        /**
         * The umeng_socialize_ colors run from color_group at 0xfe to ucenter_bg at 0x10a,
         * thirteen consecutive entries. They are listed in value order here, which makes a skipped
         * or repeated literal easy to spot.
         */
        public static final int umeng_socialize_color_group = 0x7f0900fe;
        public static final int umeng_socialize_comments_bg = 0x7f0900ff;
        public static final int umeng_socialize_divider = 0x7f090100;
        public static final int umeng_socialize_edit_bg = 0x7f090101;
        public static final int umeng_socialize_grid_divider_line = 0x7f090102;
        public static final int umeng_socialize_list_item_bgcolor = 0x7f090103;
        public static final int umeng_socialize_list_item_textcolor = 0x7f090104;
        public static final int umeng_socialize_text_friends_list = 0x7f090105;
        public static final int umeng_socialize_text_share_content = 0x7f090106;
        public static final int umeng_socialize_text_time = 0x7f090107;
        public static final int umeng_socialize_text_title = 0x7f090108;
        public static final int umeng_socialize_text_ucenter = 0x7f090109;
        public static final int umeng_socialize_ucenter_bg = 0x7f09010a;
        public static final int userinfo_left_text_color = 0x7f09010b;
        /**
         * video_green 0x10e, video_lesson_text_color 0x10f and video_lesson_title_color 0x110 are
         * followed by video_line1 at 0x111, written much earlier in this class, and
         * video_play_control_and_changegrade_bg at 0x112.
         */
        public static final int video_green = 0x7f09010e;
        public static final int video_lesson_text_color = 0x7f09010f;
        public static final int video_lesson_title_color = 0x7f090110;
        /**
         * This last line of the class is entry 0x112, not the largest; yellow at 0x117 is. Finding
         * the next free entry by looking at the final line would therefore be wrong.
         */
        public static final int video_play_control_and_changegrade_bg = 0x7f090112;
    }

    /**
     * String ids of the form 0x7f07xxxx, from app_hotline at 0x18 to 0x7d. getString or
     * setText(int) turns one into text for the current locale. Concatenating the int with text
     * instead writes the decimal id: for app_hotline that is 2131165208, from 0x7f000000 plus
     * 0x70000 plus 0x18.
     */
    public static final class Strings {
        public final static int app_hotline = 0x7f070018;
        /**
         * app_micro_version_code is string entry 0x19, not a number. Its text comes from
         * getString. If a caller parses it with Integer.parseInt, text that is not a plain integer
         * throws NumberFormatException.
         */
        public final static int app_micro_version_code = 0x7f070019;

        /**
         * The exception_ strings fill 0x1f to 0x23: btn_text 0x1f, empty_message 0x20,
         * imageload_fail 0x21, loading 0x22 and network_error 0x23. They are written here out of
         * value order, which does not change how they resolve.
         */
        public static final int exception_loading = 0x7f070022;
        public static final int exception_network_error = 0x7f070023;
        public static final int exception_empty_message = 0x7f070020;
        public static final int exception_imageload_fail = 0x7f070021;
        public static final int exception_btn_text = 0x7f07001f;
        public static final int select = 0x7f07002e;
        /**
         * com_facebook_loading is entry 0x1b, placed between app_micro_version_code at 0x19 and
         * dialog_CANCEL at 0x1c by its name. It resolves through getString like the rest.
         */
        public static final int com_facebook_loading = 0x7f07001b;

        /**
         * share_url is 0x2f and share_url_parent is 0x30. Each resolves to its own text through
         * getString, and a caller picks one or the other; nothing here chooses between them.
         */
        public static final int share_url = 0x7f07002f;
        public static final int share_url_parent = 0x7f070030;

        /**
         * The pull_to_refresh_ labels take 0x27 to 0x2d. The three footer_ labels come first, at
         * 0x27 to 0x29, because "footer" sorts before "pull", "refreshing", "release" and "tap",
         * which follow at 0x2a to 0x2d.
         */
        public static final int pull_to_refresh_pull_label = 0x7f07002a;
        public static final int pull_to_refresh_release_label = 0x7f07002c;
        public static final int pull_to_refresh_refreshing_label = 0x7f07002b;
        public static final int pull_to_refresh_tap_label = 0x7f07002d;
        /**
         * Header and footer labels are separate strings, for example pull_label 0x2a against
         * footer_pull_label 0x27. Code driving a footer must use the footer_ constants, or it
         * shows the header wording.
         */
        public static final int pull_to_refresh_footer_pull_label = 0x7f070027;
        public static final int pull_to_refresh_footer_release_label = 0x7f070029;
        public static final int pull_to_refresh_footer_refreshing_label = 0x7f070028;

        /**
         * The str_share_ strings take 0x31 to 0x34 in name order: qq 0x31, qqzone 0x32, wx 0x33,
         * wxcircle 0x34. In Ids, the buttons with the same suffixes run wx, wxcircle, qqzone, qq,
         * so the two orders do not line up.
         */
        public static final int str_share_wxcircle = 0x7f070034;
        public static final int str_share_wx = 0x7f070033;
        public static final int str_share_qq = 0x7f070031;
        public static final int str_share_qqzone = 0x7f070032;

        /**
         * dialog_CANCEL 0x1c, dialog_QQ 0x1d and dialog_YES 0x1e sort by their capital letters C,
         * Q, Y, not by their order of lines here.
         */
        public static final int dialog_CANCEL = 0x7f07001c;
        public static final int dialog_YES = 0x7f07001e;
        public static final int dialog_QQ = 0x7f07001d;

        /**
         * str_video_notfinish is 0x35 and str_video_notfinish_submit is 0x36; the suffixed name
         * sorts directly after its base.
         */
        public static final int str_video_notfinish = 0x7f070035;
        public static final int str_video_notfinish_submit = 0x7f070036;

        /**
         * The umeng_socialize_ strings span 0x48 to 0x7d, and the lines are not in value order;
         * share_content 0x59 is written before share 0x58. When one is checked against the
         * generated table, compare by name, not by line position.
         */
        public static final int umeng_socialize_share_content = 0x7f070059;
        public static final int umeng_socialize_share = 0x7f070058;
        public static final int umeng_socialize_back = 0x7f070048;
        /**
         * ucenter_login_title_guide 0x7c and ucenter_login_title_platform 0x7d are the two largest
         * string entries in this class. "ucenter" sorts after the "text_" and "tip_" names.
         */
        public static final int umeng_socialize_ucenter_login_title_guide = 0x7f07007c;
        public static final int umeng_socialize_ucenter_login_title_platform = 0x7f07007d;
        public static final int umeng_socialize_comment = 0x7f07004a;
        public static final int umeng_socialize_comment_detail = 0x7f07004b;
        public static final int umeng_socialize_send_btn_str = 0x7f070057;
        public static final int umeng_socialize_cancel_btn_str = 0x7f070049;
        public static final int umeng_socialize_text_add_custom_platform = 0x7f07005a;
        /**
         * The text_*_key strings each have their own entry: weixin_circle_key 0x78, sina_key 0x65,
         * renren_key 0x64, douban_key 0x5e, qq_zone_key 0x63, qq_key 0x62, weixin_key 0x79 and
         * tencent_key 0x66. Each is looked up separately through getString.
         */
        public static final int umeng_socialize_text_weixin_circle_key = 0x7f070078;
        public static final int umeng_socialize_text_waitting_qzone = 0x7f070071;
        public static final int umeng_socialize_text_sina_key = 0x7f070065;
        public static final int umeng_socialize_text_renren_key = 0x7f070064;
        public static final int umeng_socialize_text_douban_key = 0x7f07005e;
        /**
         * The waitting_ strings, spelled as in the names, sit from text_waitting 0x6e to
         * waitting_yixin_circle 0x77: message 0x6f, qq 0x70, qzone 0x71, redirect 0x72, share
         * 0x73, weixin 0x74, weixin_circle 0x75, yixin 0x76.
         */
        public static final int umeng_socialize_text_waitting_weixin = 0x7f070074;
        public static final int umeng_socialize_text_qq_zone_key = 0x7f070063;
        public static final int umeng_socialize_text_qq_key = 0x7f070062;
        public static final int umeng_socialize_text_weixin_key = 0x7f070079;
        public static final int umeng_socialize_text_tencent_version_no_match = 0x7f07006a;
        public static final int umeng_socialize_text_tencent_key = 0x7f070066;
        public static final int umeng_socialize_text_ucenter = 0x7f07006b;
        public static final int umeng_socialize_text_tencent_no_install = 0x7f070068;
        public static final int umeng_socialize_text_loading_message = 0x7f070060;
        public static final int umeng_socialize_text_waitting_redirect = 0x7f070072;
        public static final int umeng_socialize_text_login_fail = 0x7f070061;
        public static final int umeng_socialize_text_visitor = 0x7f07006d;
        public static final int umeng_socialize_text_choose_account = 0x7f07005c;
        public static final int umeng_socialize_text_waitting_share = 0x7f070073;
        public static final int umeng_socialize_text_waitting_yixin_circle = 0x7f070077;
        public static final int umeng_socialize_text_waitting_weixin_circle = 0x7f070075;
        /**
         * tip_blacklist 0x7a and tip_loginfailed 0x7b come after the text_ strings and before the
         * ucenter_ ones. text_login_fail at 0x61 is a separate string, so showing a login failure
         * means choosing between the two.
         */
        public static final int umeng_socialize_tip_loginfailed = 0x7f07007b;
        public static final int umeng_socialize_login_qq = 0x7f070050;
        public static final int umeng_socialize_login = 0x7f07004f;
        public static final int umeng_socialize_tip_blacklist = 0x7f07007a;
        public static final int umeng_socialize_text_unauthorize = 0x7f07006c;
        public static final int umeng_socialize_text_authorize = 0x7f07005b;
        public static final int umeng_socialize_network_break_alert = 0x7f070055;
        public static final int umeng_socialize_text_tencent_no_connection = 0x7f070067;
        public static final int umeng_socialize_text_waitting_message = 0x7f07006f;
        public static final int umeng_socialize_text_tencent_oauth_login_fail = 0x7f070069;
        public static final int umeng_socialize_text_waitting_qq = 0x7f070070;
        public static final int umeng_socialize_content_hint = 0x7f07004c;

        public static final int umeng_socialize_text_waitting = 0x7f07006e;

        /**
         * umeng_example_home_btn_plus at 0x3a is the lowest umeng_ string here, because "example"
         * sorts before "fb" and "socialize". The fb strings follow at 0x3b to 0x47.
         */
        public static final int umeng_example_home_btn_plus = 0x7f07003a;
        public static final int umeng_socialize_text_waitting_yixin = 0x7f070076;

        /**
         * msg_hor 0x51, msg_min 0x52 and msg_sec 0x53 happen to follow hours, minutes, seconds
         * order because their short suffixes sort that way alphabetically.
         */
        public static final int umeng_socialize_msg_hor = 0x7f070051;
        public static final int umeng_socialize_msg_min = 0x7f070052;
        public static final int umeng_socialize_img_des = 0x7f07004e;
        public static final int umeng_socialize_msg_sec = 0x7f070053;
        public static final int umeng_socialize_text_comment_hint = 0x7f07005d;

        public static final int umeng_socialize_near_At = 0x7f070054;

        public static final int umeng_socialize_text_friend_list = 0x7f07005f;

        public static final int umeng_socialize_friends = 0x7f07004d;
        public static final int umeng_socialize_send = 0x7f070056;

        /**
         * umeng_fb_send is 0x46, umeng_fb_back 0x3b and umeng_fb_title 0x47, the last of the fb
         * block. The values follow the names in alphabetical order, not the order of the lines.
         */
        public static final int umeng_fb_send = 0x7f070046;
        public static final int umeng_fb_back = 0x7f07003b;
        public static final int umeng_fb_title = 0x7f070047;
        public static final int umeng_fb_reply_date_default = 0x7f070045;

        public static final int umeng_fb_contact_update_at = 0x7f07003f;
        public static final int umeng_fb_contact_info_hint = 0x7f07003d;

        public static final int umeng_fb_reply_content_default = 0x7f070043;

        public static final int umeng_fb_contact_title = 0x7f07003e;
        public static final int umeng_fb_contact_info = 0x7f07003c;
        public static final int umeng_fb_notification_ticker_text = 0x7f070042;
        public static final int umeng_fb_reply_content_hint = 0x7f070044;
        /**
         * notification_content_formatter_multiple_msg is 0x40 and single_msg is 0x41. If their
         * text holds format specifiers, getString(id, args) fills them. Passing too few arguments
         * makes the underlying String.format throw.
         */
        public static final int umeng_fb_notification_content_formatter_single_msg = 0x7f070041;
        public static final int umeng_fb_notification_content_formatter_multiple_msg = 0x7f070040;
    }

    /**
     * Dimension ids. The named ones use hex literals 0x7f080500 to 0x7f08050c; the px entries use
     * decimal literals of the same type. A dimension id gives a size only through Resources calls
     * such as getDimension or getDimensionPixelSize. Because both literal styles appear, searching
     * for 0x7f080000 does not find px1, which is written 2131230720.
     */
    public static final class Dimens {
        /**
         * alphabet_size is 0x502, between activity_vertical_margin at 0x501 and
         * calendar_day_headers_paddingbottom at 0x503. The named dimensions are in alphabetical
         * order from activity_horizontal_margin at 0x500.
         */
        public static final int alphabet_size = 0x7f080502;
        /**
         * activity_horizontal_margin at 0x500 is the lowest named dimension. It is one above
         * px1280, whose decimal 2131231999 is 0x7f0804ff, so the px block and the named block meet
         * at this boundary.
         */
        public static final int activity_horizontal_margin = 0x7f080500;
        public static final int activity_vertical_margin = 0x7f080501;
        /**
         * slidingmenu_offset is 0x50a and shadow_width is 0x509. Like the other named dimensions,
         * they resolve through getDimension, which returns a float, or getDimensionPixelSize,
         * which rounds to an int.
         */
        public static final int slidingmenu_offset = 0x7f08050a;
        public static final int shadow_width = 0x7f080509;
        /**
         * umeng_socialize_pad_window_width is 0x50c, the largest dimension entry, and
         * pad_window_height is 0x50b. Width and height are separate resources, and a caller sizing
         * a window must read both.
         */
        public static final int umeng_socialize_pad_window_width = 0x7f08050c;
        public static final int umeng_socialize_pad_window_height = 0x7f08050b;

        /**
         * The calendar_ dimensions take 0x503 to 0x507 in name order, from
         * day_headers_paddingbottom to text_small, so text_medium 0x506 comes before text_small
         * 0x507.
         */
        public static final int calendar_day_headers_paddingbottom = 0x7f080503;
        public static final int calendar_month_title_bottommargin = 0x7f080504;
        public static final int calendar_month_topmargin = 0x7f080505;
        public static final int calendar_text_medium = 0x7f080506;
        public static final int calendar_text_small = 0x7f080507;

        /**
         * px1 is 2131230720, which is exactly 0x7f080000, entry 0 of the dimension type. Each px
         * value minus 2131230720 gives its entry; for example px2 is 2131230832, entry 112. The
         * entry is not the number in the name, so no px id can be computed from its name.
         */
        public final static int px1 = 2131230720;
        /**
         * px2 is entry 112 while px10 is entry 1, so the values follow the names sorted as text:
         * px1 0, px10 1, px100 2, px101 3, and so on. A px constant therefore has to be copied
         * exactly, never derived from another.
         */
        public final static int px2 = 2131230832;
        public final static int px3 = 2131230943;
        public final static int px4 = 2131231054;
        public final static int px5 = 2131231165;
        public final static int px6 = 2131231276;
        public final static int px7 = 2131231387;
        /**
         * px8 is entry 778, px80 779, px800 780 and px81 781. This text-sorted order means that
         * adjacent number names are far apart in value, for example px8 778 and px9 790.
         */
        public final static int px8 = 2131231498;
        /**
         * px9 is entry 790 and px90 is entry 791. The entries run up through px95 at 796, px955 at
         * 797, px96 at 798 and px99 at 802, where this text-sorted run ends.
         */
        public final static int px9 = 2131231510;
        /**
         * px10 is entry 1, right after px1 at entry 0. Any code that loops over dimension ids by
         * adding one to px1 walks px10, px100, px101 and so on, not px2, px3.
         */
        public final static int px10 = 2131230721;
        public final static int px11 = 2131230732;
        public final static int px12 = 2131230744;
        public final static int px13 = 2131230755;
        public final static int px14 = 2131230766;
        public final static int px15 = 2131230777;
        public final static int px16 = 2131230788;
        public final static int px17 = 2131230799;
        public final static int px18 = 2131230810;
        public final static int px19 = 2131230821;
        public final static int px20 = 2131230833;
        public final static int px21 = 2131230844;
        public final static int px22 = 2131230855;
        public final static int px23 = 2131230866;
        public final static int px24 = 2131230877;
        public final static int px25 = 2131230888;
        public final static int px26 = 2131230899;
        public final static int px27 = 2131230910;
        public final static int px28 = 2131230921;
        public final static int px29 = 2131230932;
        public final static int px30 = 2131230944;
        public final static int px31 = 2131230955;
        public final static int px32 = 2131230966;
        public final static int px33 = 2131230977;
        public final static int px34 = 2131230988;
        public final static int px35 = 2131230999;
        public final static int px36 = 2131231010;
        public final static int px37 = 2131231021;
        public final static int px38 = 2131231032;
        public final static int px39 = 2131231043;
        public final static int px40 = 2131231055;
        public final static int px41 = 2131231066;
        public final static int px42 = 2131231077;
        public final static int px43 = 2131231088;
        public final static int px44 = 2131231099;
        public final static int px45 = 2131231110;
        public final static int px46 = 2131231121;
        public final static int px47 = 2131231132;
        public final static int px48 = 2131231143;
        public final static int px49 = 2131231154;
        public final static int px50 = 2131231166;
        public final static int px51 = 2131231177;
        public final static int px52 = 2131231188;
        public final static int px53 = 2131231199;
        public final static int px54 = 2131231210;
        public final static int px55 = 2131231221;
        public final static int px56 = 2131231232;
        public final static int px57 = 2131231243;
        public final static int px58 = 2131231254;
        public final static int px59 = 2131231265;
        public final static int px60 = 2131231277;
        public final static int px61 = 2131231288;
        public final static int px62 = 2131231299;
        public final static int px63 = 2131231310;
        public final static int px64 = 2131231321;
        public final static int px65 = 2131231332;
        public final static int px66 = 2131231343;
        public final static int px67 = 2131231354;
        public final static int px68 = 2131231365;
        public final static int px69 = 2131231376;
        public final static int px70 = 2131231388;
        public final static int px71 = 2131231399;
        public final static int px72 = 2131231410;
        public final static int px73 = 2131231421;
        public final static int px74 = 2131231432;
        public final static int px75 = 2131231443;
        public final static int px76 = 2131231454;
        public final static int px77 = 2131231465;
        public final static int px78 = 2131231476;
        public final static int px79 = 2131231487;
        public final static int px80 = 2131231499;
        /**
         * px900 sits among the px8x lines but holds 2131231623, entry 903. From px801 on, the
         * entries rise with the number in steps of three less: px899 902, px900 903, px901 904.
         */
        public final static int px900 = 2131231623;
        public final static int px81 = 2131231501;
        public final static int px82 = 2131231502;
        public final static int px83 = 2131231503;
        public final static int px84 = 2131231504;
        public final static int px85 = 2131231505;
        public final static int px86 = 2131231506;
        public final static int px87 = 2131231507;
        public final static int px88 = 2131231508;
        public final static int px89 = 2131231509;
        public final static int px90 = 2131231511;
        public final static int px91 = 2131231512;
        public final static int px92 = 2131231513;
        public final static int px93 = 2131231514;
        public final static int px94 = 2131231515;
        public final static int px95 = 2131231516;
        public final static int px96 = 2131231518;
        public final static int px97 = 2131231519;
        public final static int px98 = 2131231520;
        public final static int px99 = 2131231522;
        /**
         * px100 is entry 2 and px101 entry 3, so values up to px109 at entry 11 rise by one. px11
         * then takes entry 12, because "px11" sorts after "px109".
         */
        public final static int px100 = 2131230722;
        public final static int px101 = 2131230723;
        public final static int px102 = 2131230724;
        public final static int px103 = 2131230725;
        public final static int px104 = 2131230726;
        public final static int px105 = 2131230727;
        public final static int px106 = 2131230728;
        public final static int px107 = 2131230729;
        public final static int px108 = 2131230730;
        public final static int px109 = 2131230731;
        public final static int px110 = 2131230733;
        public final static int px111 = 2131230734;
        public final static int px112 = 2131230735;
        public final static int px113 = 2131230736;
        public final static int px114 = 2131230737;
        public final static int px115 = 2131230739;
        public final static int px116 = 2131230740;
        public final static int px117 = 2131230741;
        public final static int px118 = 2131230742;
        public final static int px119 = 2131230743;
        public final static int px120 = 2131230745;
        public final static int px121 = 2131230746;
        public final static int px122 = 2131230747;
        public final static int px123 = 2131230748;
        public final static int px124 = 2131230749;
        public final static int px125 = 2131230750;
        public final static int px126 = 2131230751;
        public final static int px127 = 2131230752;
        public final static int px128 = 2131230753;
        public final static int px129 = 2131230754;
        public final static int px130 = 2131230756;
        public final static int px131 = 2131230757;
        public final static int px132 = 2131230758;
        public final static int px133 = 2131230759;
        public final static int px134 = 2131230760;
        public final static int px135 = 2131230761;
        public final static int px136 = 2131230762;
        public final static int px137 = 2131230763;
        public final static int px138 = 2131230764;
        public final static int px139 = 2131230765;
        public final static int px140 = 2131230767;
        public final static int px141 = 2131230768;
        public final static int px142 = 2131230769;
        public final static int px143 = 2131230770;
        public final static int px144 = 2131230771;
        public final static int px145 = 2131230772;
        public final static int px146 = 2131230773;
        public final static int px147 = 2131230774;
        public final static int px148 = 2131230775;
        public final static int px149 = 2131230776;
        public final static int px150 = 2131230778;
        public final static int px151 = 2131230779;
        public final static int px152 = 2131230780;
        public final static int px153 = 2131230781;
        public final static int px154 = 2131230782;
        public final static int px155 = 2131230783;
        public final static int px156 = 2131230784;
        public final static int px157 = 2131230785;
        public final static int px158 = 2131230786;
        public final static int px159 = 2131230787;
        public final static int px160 = 2131230789;
        public final static int px161 = 2131230790;
        public final static int px162 = 2131230791;
        public final static int px163 = 2131230792;
        public final static int px164 = 2131230793;
        public final static int px165 = 2131230794;
        public final static int px166 = 2131230795;
        public final static int px167 = 2131230796;
        public final static int px168 = 2131230797;
        public final static int px169 = 2131230798;
        public final static int px170 = 2131230800;
        public final static int px171 = 2131230801;
        public final static int px172 = 2131230802;
        public final static int px173 = 2131230803;
        public final static int px174 = 2131230804;
        public final static int px175 = 2131230805;
        public final static int px176 = 2131230806;
        public final static int px177 = 2131230807;
        public final static int px178 = 2131230808;
        public final static int px179 = 2131230809;
        public final static int px180 = 2131230811;
        public final static int px181 = 2131230812;
        public final static int px182 = 2131230813;
        public final static int px183 = 2131230814;
        public final static int px184 = 2131230815;
        public final static int px185 = 2131230816;
        public final static int px186 = 2131230817;
        public final static int px187 = 2131230818;
        public final static int px188 = 2131230819;
        public final static int px189 = 2131230820;
        public final static int px190 = 2131230822;
        public final static int px191 = 2131230823;
        public final static int px192 = 2131230824;
        public final static int px193 = 2131230825;
        public final static int px194 = 2131230826;
        public final static int px195 = 2131230827;
        public final static int px196 = 2131230828;
        public final static int px197 = 2131230829;
        public final static int px198 = 2131230830;
        public final static int px199 = 2131230831;
        public final static int px200 = 2131230834;
        public final static int px201 = 2131230835;
        public final static int px202 = 2131230836;
        public final static int px203 = 2131230837;
        public final static int px204 = 2131230838;
        public final static int px205 = 2131230839;
        public final static int px206 = 2131230840;
        public final static int px207 = 2131230841;
        public final static int px208 = 2131230842;
        public final static int px209 = 2131230843;
        public final static int px210 = 2131230845;
        public final static int px211 = 2131230846;
        public final static int px212 = 2131230847;
        public final static int px213 = 2131230848;
        public final static int px214 = 2131230849;
        public final static int px215 = 2131230850;
        public final static int px216 = 2131230851;
        public final static int px217 = 2131230852;
        public final static int px218 = 2131230853;
        public final static int px219 = 2131230854;
        public final static int px220 = 2131230856;
        public final static int px221 = 2131230857;
        public final static int px222 = 2131230858;
        public final static int px223 = 2131230859;
        public final static int px224 = 2131230860;
        public final static int px225 = 2131230861;
        public final static int px226 = 2131230862;
        public final static int px227 = 2131230863;
        public final static int px228 = 2131230864;
        public final static int px229 = 2131230865;
        public final static int px230 = 2131230867;
        public final static int px231 = 2131230868;
        public final static int px232 = 2131230869;
        public final static int px233 = 2131230870;
        public final static int px234 = 2131230871;
        public final static int px235 = 2131230872;
        public final static int px236 = 2131230873;
        public final static int px237 = 2131230874;
        public final static int px238 = 2131230875;
        public final static int px239 = 2131230876;
        public final static int px240 = 2131230878;
        public final static int px241 = 2131230879;
        public final static int px242 = 2131230880;
        public final static int px243 = 2131230881;
        public final static int px244 = 2131230882;
        public final static int px245 = 2131230883;
        public final static int px246 = 2131230884;
        public final static int px247 = 2131230885;
        public final static int px248 = 2131230886;
        public final static int px249 = 2131230887;
        public final static int px250 = 2131230889;
        public final static int px251 = 2131230890;
        public final static int px252 = 2131230891;
        public final static int px253 = 2131230892;
        public final static int px254 = 2131230893;
        public final static int px255 = 2131230894;
        public final static int px256 = 2131230895;
        public final static int px257 = 2131230896;
        public final static int px258 = 2131230897;
        public final static int px259 = 2131230898;
        public final static int px260 = 2131230900;
        public final static int px261 = 2131230901;
        public final static int px262 = 2131230902;
        public final static int px263 = 2131230903;
        public final static int px264 = 2131230904;
        public final static int px265 = 2131230905;
        public final static int px266 = 2131230906;
        public final static int px267 = 2131230907;
        public final static int px268 = 2131230908;
        public final static int px269 = 2131230909;
        public final static int px270 = 2131230911;
        public final static int px271 = 2131230912;
        public final static int px272 = 2131230913;
        public final static int px273 = 2131230914;
        public final static int px274 = 2131230915;
        public final static int px275 = 2131230916;
        public final static int px276 = 2131230917;
        public final static int px277 = 2131230918;
        public final static int px278 = 2131230919;
        public final static int px279 = 2131230920;
        public final static int px280 = 2131230922;
        public final static int px281 = 2131230923;
        public final static int px282 = 2131230924;
        public final static int px283 = 2131230925;
        public final static int px284 = 2131230926;
        public final static int px285 = 2131230927;
        public final static int px286 = 2131230928;
        public final static int px287 = 2131230929;
        public final static int px288 = 2131230930;
        public final static int px289 = 2131230931;
        public final static int px290 = 2131230933;
        public final static int px291 = 2131230934;
        public final static int px292 = 2131230935;
        public final static int px293 = 2131230936;
        public final static int px294 = 2131230937;
        public final static int px295 = 2131230938;
        public final static int px296 = 2131230939;
        public final static int px297 = 2131230940;
        public final static int px298 = 2131230941;
        public final static int px299 = 2131230942;
        public final static int px300 = 2131230945;
        public final static int px301 = 2131230946;
        public final static int px302 = 2131230947;
        public final static int px303 = 2131230948;
        public final static int px304 = 2131230949;
        public final static int px305 = 2131230950;
        public final static int px306 = 2131230951;
        public final static int px307 = 2131230952;
        public final static int px308 = 2131230953;
        public final static int px309 = 2131230954;
        public final static int px310 = 2131230956;
        public final static int px311 = 2131230957;
        public final static int px312 = 2131230958;
        public final static int px313 = 2131230959;
        public final static int px314 = 2131230960;
        public final static int px315 = 2131230961;
        public final static int px316 = 2131230962;
        public final static int px317 = 2131230963;
        public final static int px318 = 2131230964;
        public final static int px319 = 2131230965;
        public final static int px320 = 2131230967;
        public final static int px321 = 2131230968;
        public final static int px322 = 2131230969;
        public final static int px323 = 2131230970;
        public final static int px324 = 2131230971;
        public final static int px325 = 2131230972;
        public final static int px326 = 2131230973;
        public final static int px327 = 2131230974;
        public final static int px328 = 2131230975;
        public final static int px329 = 2131230976;
        public final static int px330 = 2131230978;
        public final static int px331 = 2131230979;
        public final static int px332 = 2131230980;
        public final static int px333 = 2131230981;
        public final static int px334 = 2131230982;
        public final static int px335 = 2131230983;
        public final static int px336 = 2131230984;
        public final static int px337 = 2131230985;
        public final static int px338 = 2131230986;
        public final static int px339 = 2131230987;
        public final static int px340 = 2131230989;
        public final static int px341 = 2131230990;
        public final static int px342 = 2131230991;
        public final static int px343 = 2131230992;
        public final static int px344 = 2131230993;
        public final static int px345 = 2131230994;
        public final static int px346 = 2131230995;
        public final static int px347 = 2131230996;
        public final static int px348 = 2131230997;
        public final static int px349 = 2131230998;
        public final static int px350 = 2131231000;
        public final static int px351 = 2131231001;
        public final static int px352 = 2131231002;
        public final static int px353 = 2131231003;
        public final static int px354 = 2131231004;
        public final static int px355 = 2131231005;
        public final static int px356 = 2131231006;
        public final static int px357 = 2131231007;
        public final static int px358 = 2131231008;
        public final static int px359 = 2131231009;
        public final static int px360 = 2131231011;
        public final static int px361 = 2131231012;
        public final static int px362 = 2131231013;
        public final static int px363 = 2131231014;
        public final static int px364 = 2131231015;
        public final static int px365 = 2131231016;
        public final static int px366 = 2131231017;
        public final static int px367 = 2131231018;
        public final static int px368 = 2131231019;
        public final static int px369 = 2131231020;
        public final static int px370 = 2131231022;
        public final static int px371 = 2131231023;
        public final static int px372 = 2131231024;
        public final static int px373 = 2131231025;
        public final static int px374 = 2131231026;
        public final static int px375 = 2131231027;
        public final static int px376 = 2131231028;
        public final static int px377 = 2131231029;
        public final static int px378 = 2131231030;
        public final static int px379 = 2131231031;
        public final static int px380 = 2131231033;
        public final static int px381 = 2131231034;
        public final static int px382 = 2131231035;
        public final static int px383 = 2131231036;
        public final static int px384 = 2131231037;
        public final static int px385 = 2131231038;
        public final static int px386 = 2131231039;
        public final static int px387 = 2131231040;
        public final static int px388 = 2131231041;
        public final static int px389 = 2131231042;
        public final static int px390 = 2131231044;
        public final static int px391 = 2131231045;
        public final static int px392 = 2131231046;
        public final static int px393 = 2131231047;
        public final static int px394 = 2131231048;
        public final static int px395 = 2131231049;
        public final static int px396 = 2131231050;
        public final static int px397 = 2131231051;
        public final static int px398 = 2131231052;
        public final static int px399 = 2131231053;
        public final static int px400 = 2131231056;
        public final static int px401 = 2131231057;
        public final static int px402 = 2131231058;
        public final static int px403 = 2131231059;
        public final static int px404 = 2131231060;
        public final static int px405 = 2131231061;
        public final static int px406 = 2131231062;
        public final static int px407 = 2131231063;
        public final static int px408 = 2131231064;
        public final static int px409 = 2131231065;
        public final static int px410 = 2131231067;
        public final static int px411 = 2131231068;
        public final static int px412 = 2131231069;
        public final static int px413 = 2131231070;
        public final static int px414 = 2131231071;
        public final static int px415 = 2131231072;
        public final static int px416 = 2131231073;
        public final static int px417 = 2131231074;
        public final static int px418 = 2131231075;
        public final static int px419 = 2131231076;
        public final static int px420 = 2131231078;
        public final static int px421 = 2131231079;
        public final static int px422 = 2131231080;
        public final static int px423 = 2131231081;
        public final static int px424 = 2131231082;
        public final static int px425 = 2131231083;
        public final static int px426 = 2131231084;
        public final static int px427 = 2131231085;
        public final static int px428 = 2131231086;
        public final static int px429 = 2131231087;
        public final static int px430 = 2131231089;
        public final static int px431 = 2131231090;
        public final static int px432 = 2131231091;
        public final static int px433 = 2131231092;
        public final static int px434 = 2131231093;
        public final static int px435 = 2131231094;
        public final static int px436 = 2131231095;
        public final static int px437 = 2131231096;
        public final static int px438 = 2131231097;
        public final static int px439 = 2131231098;
        public final static int px440 = 2131231100;
        public final static int px441 = 2131231101;
        public final static int px442 = 2131231102;
        public final static int px443 = 2131231103;
        public final static int px444 = 2131231104;
        public final static int px445 = 2131231105;
        public final static int px446 = 2131231106;
        public final static int px447 = 2131231107;
        public final static int px448 = 2131231108;
        public final static int px449 = 2131231109;
        public final static int px450 = 2131231111;
        public final static int px451 = 2131231112;
        public final static int px452 = 2131231113;
        public final static int px453 = 2131231114;
        public final static int px454 = 2131231115;
        public final static int px455 = 2131231116;
        public final static int px456 = 2131231117;
        public final static int px457 = 2131231118;
        public final static int px458 = 2131231119;
        public final static int px459 = 2131231120;
        public final static int px460 = 2131231122;
        public final static int px461 = 2131231123;
        public final static int px462 = 2131231124;
        public final static int px463 = 2131231125;
        public final static int px464 = 2131231126;
        public final static int px465 = 2131231127;
        public final static int px466 = 2131231128;
        public final static int px467 = 2131231129;
        public final static int px468 = 2131231130;
        public final static int px469 = 2131231131;
        public final static int px470 = 2131231133;
        public final static int px471 = 2131231134;
        public final static int px472 = 2131231135;
        public final static int px473 = 2131231136;
        public final static int px474 = 2131231137;
        public final static int px475 = 2131231138;
        public final static int px476 = 2131231139;
        public final static int px477 = 2131231140;
        public final static int px478 = 2131231141;
        public final static int px479 = 2131231142;
        public final static int px480 = 2131231144;
        public final static int px481 = 2131231145;
        public final static int px482 = 2131231146;
        public final static int px483 = 2131231147;
        public final static int px484 = 2131231148;
        public final static int px485 = 2131231149;
        public final static int px486 = 2131231150;
        public final static int px487 = 2131231151;
        public final static int px488 = 2131231152;
        public final static int px489 = 2131231153;
        public final static int px490 = 2131231155;
        public final static int px491 = 2131231156;
        public final static int px492 = 2131231157;
        public final static int px493 = 2131231158;
        public final static int px494 = 2131231159;
        public final static int px495 = 2131231160;
        public final static int px496 = 2131231161;
        public final static int px497 = 2131231162;
        public final static int px498 = 2131231163;
        public final static int px499 = 2131231164;
        public final static int px500 = 2131231167;
        public final static int px501 = 2131231168;
        public final static int px502 = 2131231169;
        public final static int px503 = 2131231170;
        public final static int px504 = 2131231171;
        public final static int px505 = 2131231172;
        public final static int px506 = 2131231173;
        public final static int px507 = 2131231174;
        public final static int px508 = 2131231175;
        public final static int px509 = 2131231176;
        public final static int px510 = 2131231178;
        public final static int px511 = 2131231179;
        public final static int px512 = 2131231180;
        public final static int px513 = 2131231181;
        public final static int px514 = 2131231182;
        public final static int px515 = 2131231183;
        public final static int px516 = 2131231184;
        public final static int px517 = 2131231185;
        public final static int px518 = 2131231186;
        public final static int px519 = 2131231187;
        public final static int px520 = 2131231189;
        public final static int px521 = 2131231190;
        public final static int px522 = 2131231191;
        public final static int px523 = 2131231192;
        public final static int px524 = 2131231193;
        public final static int px525 = 2131231194;
        public final static int px526 = 2131231195;
        public final static int px527 = 2131231196;
        public final static int px528 = 2131231197;
        public final static int px529 = 2131231198;
        public final static int px530 = 2131231200;
        public final static int px531 = 2131231201;
        public final static int px532 = 2131231202;
        public final static int px533 = 2131231203;
        public final static int px534 = 2131231204;
        public final static int px535 = 2131231205;
        public final static int px536 = 2131231206;
        public final static int px537 = 2131231207;
        public final static int px538 = 2131231208;
        public final static int px539 = 2131231209;
        public final static int px540 = 2131231211;
        public final static int px541 = 2131231212;
        public final static int px542 = 2131231213;
        public final static int px543 = 2131231214;
        public final static int px544 = 2131231215;
        public final static int px545 = 2131231216;
        public final static int px546 = 2131231217;
        public final static int px547 = 2131231218;
        public final static int px548 = 2131231219;
        public final static int px549 = 2131231220;
        public final static int px550 = 2131231222;
        public final static int px551 = 2131231223;
        public final static int px552 = 2131231224;
        public final static int px553 = 2131231225;
        public final static int px554 = 2131231226;
        public final static int px555 = 2131231227;
        public final static int px556 = 2131231228;
        public final static int px557 = 2131231229;
        public final static int px558 = 2131231230;
        public final static int px559 = 2131231231;
        public final static int px560 = 2131231233;
        public final static int px561 = 2131231234;
        public final static int px562 = 2131231235;
        public final static int px563 = 2131231236;
        public final static int px564 = 2131231237;
        public final static int px565 = 2131231238;
        public final static int px566 = 2131231239;
        public final static int px567 = 2131231240;
        public final static int px568 = 2131231241;
        public final static int px569 = 2131231242;
        public final static int px570 = 2131231244;
        public final static int px571 = 2131231245;
        public final static int px572 = 2131231246;
        public final static int px573 = 2131231247;
        public final static int px574 = 2131231248;
        public final static int px575 = 2131231249;
        public final static int px576 = 2131231250;
        public final static int px577 = 2131231251;
        public final static int px578 = 2131231252;
        public final static int px579 = 2131231253;
        public final static int px580 = 2131231255;
        public final static int px581 = 2131231256;
        public final static int px582 = 2131231257;
        public final static int px583 = 2131231258;
        public final static int px584 = 2131231259;
        public final static int px585 = 2131231260;
        public final static int px586 = 2131231261;
        public final static int px587 = 2131231262;
        public final static int px588 = 2131231263;
        public final static int px589 = 2131231264;
        public final static int px590 = 2131231266;
        public final static int px591 = 2131231267;
        public final static int px592 = 2131231268;
        public final static int px593 = 2131231269;
        public final static int px594 = 2131231270;
        public final static int px595 = 2131231271;
        public final static int px596 = 2131231272;
        public final static int px597 = 2131231273;
        public final static int px598 = 2131231274;
        public final static int px599 = 2131231275;
        public final static int px600 = 2131231278;
        public final static int px601 = 2131231279;
        public final static int px602 = 2131231280;
        public final static int px603 = 2131231281;
        public final static int px604 = 2131231282;
        public final static int px605 = 2131231283;
        public final static int px606 = 2131231284;
        public final static int px607 = 2131231285;
        public final static int px608 = 2131231286;
        public final static int px609 = 2131231287;
        public final static int px610 = 2131231289;
        public final static int px611 = 2131231290;
        public final static int px612 = 2131231291;
        public final static int px613 = 2131231292;
        public final static int px614 = 2131231293;
        public final static int px615 = 2131231294;
        public final static int px616 = 2131231295;
        public final static int px617 = 2131231296;
        public final static int px618 = 2131231297;
        public final static int px619 = 2131231298;
        public final static int px620 = 2131231300;
        public final static int px621 = 2131231301;
        public final static int px622 = 2131231302;
        public final static int px623 = 2131231303;
        public final static int px624 = 2131231304;
        public final static int px625 = 2131231305;
        public final static int px626 = 2131231306;
        public final static int px627 = 2131231307;
        public final static int px628 = 2131231308;
        public final static int px629 = 2131231309;
        public final static int px630 = 2131231311;
        public final static int px631 = 2131231312;
        public final static int px632 = 2131231313;
        public final static int px633 = 2131231314;
        public final static int px634 = 2131231315;
        public final static int px635 = 2131231316;
        public final static int px636 = 2131231317;
        public final static int px637 = 2131231318;
        public final static int px638 = 2131231319;
        public final static int px639 = 2131231320;
        public final static int px640 = 2131231322;
        public final static int px641 = 2131231323;
        public final static int px642 = 2131231324;
        public final static int px643 = 2131231325;
        public final static int px644 = 2131231326;
        public final static int px645 = 2131231327;
        public final static int px646 = 2131231328;
        public final static int px647 = 2131231329;
        public final static int px648 = 2131231330;
        public final static int px649 = 2131231331;
        public final static int px650 = 2131231333;
        public final static int px651 = 2131231334;
        public final static int px652 = 2131231335;
        public final static int px653 = 2131231336;
        public final static int px654 = 2131231337;
        public final static int px655 = 2131231338;
        public final static int px656 = 2131231339;
        public final static int px657 = 2131231340;
        public final static int px658 = 2131231341;
        public final static int px659 = 2131231342;
        public final static int px660 = 2131231344;
        public final static int px661 = 2131231345;
        public final static int px662 = 2131231346;
        public final static int px663 = 2131231347;
        public final static int px664 = 2131231348;
        public final static int px665 = 2131231349;
        public final static int px666 = 2131231350;
        public final static int px667 = 2131231351;
        public final static int px668 = 2131231352;
        public final static int px669 = 2131231353;
        public final static int px670 = 2131231355;
        public final static int px671 = 2131231356;
        public final static int px672 = 2131231357;
        public final static int px673 = 2131231358;
        public final static int px674 = 2131231359;
        public final static int px675 = 2131231360;
        public final static int px676 = 2131231361;
        public final static int px677 = 2131231362;
        public final static int px678 = 2131231363;
        public final static int px679 = 2131231364;
        public final static int px680 = 2131231366;
        public final static int px681 = 2131231367;
        public final static int px682 = 2131231368;
        public final static int px683 = 2131231369;
        public final static int px684 = 2131231370;
        public final static int px685 = 2131231371;
        public final static int px686 = 2131231372;
        public final static int px687 = 2131231373;
        public final static int px688 = 2131231374;
        public final static int px689 = 2131231375;
        public final static int px690 = 2131231377;
        public final static int px691 = 2131231378;
        public final static int px692 = 2131231379;
        public final static int px693 = 2131231380;
        public final static int px694 = 2131231381;
        public final static int px695 = 2131231382;
        public final static int px696 = 2131231383;
        public final static int px697 = 2131231384;
        public final static int px698 = 2131231385;
        public final static int px699 = 2131231386;
        public final static int px700 = 2131231389;
        public final static int px701 = 2131231390;
        public final static int px702 = 2131231391;
        public final static int px703 = 2131231392;
        public final static int px704 = 2131231393;
        public final static int px705 = 2131231394;
        public final static int px706 = 2131231395;
        public final static int px707 = 2131231396;
        public final static int px708 = 2131231397;
        public final static int px709 = 2131231398;
        public final static int px710 = 2131231400;
        public final static int px711 = 2131231401;
        public final static int px712 = 2131231402;
        public final static int px713 = 2131231403;
        public final static int px714 = 2131231404;
        public final static int px715 = 2131231405;
        public final static int px716 = 2131231406;
        public final static int px717 = 2131231407;
        public final static int px718 = 2131231408;
        public final static int px719 = 2131231409;
        public final static int px720 = 2131231411;
        public final static int px721 = 2131231412;
        public final static int px722 = 2131231413;
        public final static int px723 = 2131231414;
        public final static int px724 = 2131231415;
        public final static int px725 = 2131231416;
        public final static int px726 = 2131231417;
        public final static int px727 = 2131231418;
        public final static int px728 = 2131231419;
        public final static int px729 = 2131231420;
        public final static int px730 = 2131231422;
        public final static int px731 = 2131231423;
        public final static int px732 = 2131231424;
        public final static int px733 = 2131231425;
        public final static int px734 = 2131231426;
        public final static int px735 = 2131231427;
        public final static int px736 = 2131231428;
        public final static int px737 = 2131231429;
        public final static int px738 = 2131231430;
        public final static int px739 = 2131231431;
        public final static int px740 = 2131231433;
        public final static int px741 = 2131231434;
        public final static int px742 = 2131231435;
        public final static int px743 = 2131231436;
        public final static int px744 = 2131231437;
        public final static int px745 = 2131231438;
        public final static int px746 = 2131231439;
        public final static int px747 = 2131231440;
        public final static int px748 = 2131231441;
        public final static int px749 = 2131231442;
        public final static int px750 = 2131231444;
        public final static int px751 = 2131231445;
        public final static int px752 = 2131231446;
        public final static int px753 = 2131231447;
        public final static int px754 = 2131231448;
        public final static int px755 = 2131231449;
        public final static int px756 = 2131231450;
        public final static int px757 = 2131231451;
        public final static int px758 = 2131231452;
        public final static int px759 = 2131231453;
        public final static int px760 = 2131231455;
        public final static int px761 = 2131231456;
        public final static int px762 = 2131231457;
        public final static int px763 = 2131231458;
        public final static int px764 = 2131231459;
        public final static int px765 = 2131231460;
        public final static int px766 = 2131231461;
        public final static int px767 = 2131231462;
        public final static int px768 = 2131231463;
        public final static int px769 = 2131231464;
        public final static int px770 = 2131231466;
        public final static int px771 = 2131231467;
        public final static int px772 = 2131231468;
        public final static int px773 = 2131231469;
        public final static int px774 = 2131231470;
        public final static int px775 = 2131231471;
        public final static int px776 = 2131231472;
        public final static int px777 = 2131231473;
        public final static int px778 = 2131231474;
        public final static int px779 = 2131231475;
        public final static int px780 = 2131231477;
        public final static int px781 = 2131231478;
        public final static int px782 = 2131231479;
        public final static int px783 = 2131231480;
        public final static int px784 = 2131231481;
        public final static int px785 = 2131231482;
        public final static int px786 = 2131231483;
        public final static int px787 = 2131231484;
        public final static int px788 = 2131231485;
        public final static int px789 = 2131231486;
        public final static int px790 = 2131231488;
        public final static int px791 = 2131231489;
        public final static int px792 = 2131231490;
        public final static int px793 = 2131231491;
        public final static int px794 = 2131231492;
        public final static int px795 = 2131231493;
        public final static int px796 = 2131231494;
        public final static int px797 = 2131231495;
        public final static int px798 = 2131231496;
        public final static int px799 = 2131231497;
        /**
         * px800 is entry 780, inside the text-sorted run, while px801 on the next line jumps to
         * entry 804. The two groups of px constants follow different orders, so each literal has
         * to be checked on its own.
         */
        public final static int px800 = 2131231500;
        /**
         * From px801 the entry is the name's number plus three: px801 is 804 and px802 is 805.
         * This pattern breaks at px955, px981 and px1000, which hold 797, 801 and 803 in the
         * earlier run.
         */
        public final static int px801 = 2131231524;
        public final static int px802 = 2131231525;
        public final static int px803 = 2131231526;
        public final static int px804 = 2131231527;
        public final static int px805 = 2131231528;
        public final static int px806 = 2131231529;
        public final static int px807 = 2131231530;
        public final static int px808 = 2131231531;
        public final static int px809 = 2131231532;
        public final static int px810 = 2131231533;
        public final static int px811 = 2131231534;
        public final static int px812 = 2131231535;
        public final static int px813 = 2131231536;
        public final static int px814 = 2131231537;
        public final static int px815 = 2131231538;
        public final static int px816 = 2131231539;
        public final static int px817 = 2131231540;
        public final static int px818 = 2131231541;
        public final static int px819 = 2131231542;
        public final static int px820 = 2131231543;
        public final static int px821 = 2131231544;
        public final static int px822 = 2131231545;
        public final static int px823 = 2131231546;
        public final static int px824 = 2131231547;
        public final static int px825 = 2131231548;
        public final static int px826 = 2131231549;
        public final static int px827 = 2131231550;
        public final static int px828 = 2131231551;
        public final static int px829 = 2131231552;
        public final static int px830 = 2131231553;
        public final static int px831 = 2131231554;
        public final static int px832 = 2131231555;
        public final static int px833 = 2131231556;
        public final static int px834 = 2131231557;
        public final static int px835 = 2131231558;
        public final static int px836 = 2131231559;
        public final static int px837 = 2131231560;
        public final static int px838 = 2131231561;
        public final static int px839 = 2131231562;
        public final static int px840 = 2131231563;
        public final static int px841 = 2131231564;
        public final static int px842 = 2131231565;
        public final static int px843 = 2131231566;
        public final static int px844 = 2131231567;
        public final static int px845 = 2131231568;
        public final static int px846 = 2131231569;
        public final static int px847 = 2131231570;
        public final static int px848 = 2131231571;
        public final static int px849 = 2131231572;
        public final static int px850 = 2131231573;
        public final static int px851 = 2131231574;
        public final static int px852 = 2131231575;
        public final static int px853 = 2131231576;
        public final static int px854 = 2131231577;
        public final static int px855 = 2131231578;
        public final static int px856 = 2131231579;
        public final static int px857 = 2131231580;
        public final static int px858 = 2131231581;
        public final static int px859 = 2131231582;
        public final static int px860 = 2131231583;
        public final static int px861 = 2131231584;
        public final static int px862 = 2131231585;
        public final static int px863 = 2131231586;
        public final static int px864 = 2131231587;
        public final static int px865 = 2131231588;
        public final static int px866 = 2131231589;
        public final static int px867 = 2131231590;
        public final static int px868 = 2131231591;
        public final static int px869 = 2131231592;
        public final static int px870 = 2131231593;
        public final static int px871 = 2131231594;
        public final static int px872 = 2131231595;
        public final static int px873 = 2131231596;
        public final static int px874 = 2131231597;
        public final static int px875 = 2131231598;
        public final static int px876 = 2131231599;
        public final static int px877 = 2131231600;
        public final static int px878 = 2131231601;
        public final static int px879 = 2131231602;
        public final static int px880 = 2131231603;
        public final static int px881 = 2131231604;
        public final static int px882 = 2131231605;
        public final static int px883 = 2131231606;
        public final static int px884 = 2131231607;
        public final static int px885 = 2131231608;
        public final static int px886 = 2131231609;
        public final static int px887 = 2131231610;
        public final static int px888 = 2131231611;
        public final static int px889 = 2131231612;
        public final static int px890 = 2131231613;
        public final static int px891 = 2131231614;
        public final static int px892 = 2131231615;
        public final static int px893 = 2131231616;
        public final static int px894 = 2131231617;
        public final static int px895 = 2131231618;
        public final static int px896 = 2131231619;
        public final static int px897 = 2131231620;
        public final static int px898 = 2131231621;
        public final static int px899 = 2131231622;
        public final static int px901 = 2131231624;
        public final static int px902 = 2131231625;
        public final static int px903 = 2131231626;
        public final static int px904 = 2131231627;
        public final static int px905 = 2131231628;
        public final static int px906 = 2131231629;
        public final static int px907 = 2131231630;
        public final static int px908 = 2131231631;
        public final static int px909 = 2131231632;
        public final static int px910 = 2131231633;
        public final static int px911 = 2131231634;
        public final static int px912 = 2131231635;
        public final static int px913 = 2131231636;
        public final static int px914 = 2131231637;
        public final static int px915 = 2131231638;
        public final static int px916 = 2131231639;
        public final static int px917 = 2131231640;
        public final static int px918 = 2131231641;
        public final static int px919 = 2131231642;
        public final static int px920 = 2131231643;
        public final static int px921 = 2131231644;
        public final static int px922 = 2131231645;
        public final static int px923 = 2131231646;
        public final static int px924 = 2131231647;
        public final static int px925 = 2131231648;
        public final static int px926 = 2131231649;
        public final static int px927 = 2131231650;
        public final static int px928 = 2131231651;
        public final static int px929 = 2131231652;
        public final static int px930 = 2131231653;
        public final static int px931 = 2131231654;
        public final static int px932 = 2131231655;
        public final static int px933 = 2131231656;
        public final static int px934 = 2131231657;
        public final static int px935 = 2131231658;
        public final static int px936 = 2131231659;
        public final static int px937 = 2131231660;
        public final static int px938 = 2131231661;
        public final static int px939 = 2131231662;
        public final static int px940 = 2131231663;
        public final static int px941 = 2131231664;
        public final static int px942 = 2131231665;
        public final static int px943 = 2131231666;
        public final static int px944 = 2131231667;
        public final static int px945 = 2131231668;
        public final static int px946 = 2131231669;
        public final static int px947 = 2131231670;
        public final static int px948 = 2131231671;
        public final static int px949 = 2131231672;
        public final static int px950 = 2131231673;
        public final static int px951 = 2131231674;
        public final static int px952 = 2131231675;
        public final static int px953 = 2131231676;
        public final static int px954 = 2131231677;
        /**
         * px955 holds 2131231517, entry 797, between px95 at 796 and px96 at 798, not near px954
         * at 957. The value fits the text-sorted run, not the numbered one around it.
         */
        public final static int px955 = 2131231517;
        public final static int px956 = 2131231678;
        public final static int px957 = 2131231679;
        public final static int px958 = 2131231680;
        public final static int px959 = 2131231681;
        public final static int px960 = 2131231682;
        public final static int px961 = 2131231683;
        public final static int px962 = 2131231684;
        public final static int px963 = 2131231685;
        public final static int px964 = 2131231686;
        public final static int px965 = 2131231687;
        public final static int px966 = 2131231688;
        public final static int px967 = 2131231689;
        public final static int px968 = 2131231690;
        public final static int px969 = 2131231691;
        public final static int px970 = 2131231692;
        public final static int px971 = 2131231693;
        public final static int px972 = 2131231694;
        public final static int px973 = 2131231695;
        public final static int px974 = 2131231696;
        public final static int px975 = 2131231697;
        public final static int px976 = 2131231698;
        public final static int px977 = 2131231699;
        public final static int px978 = 2131231700;
        public final static int px979 = 2131231701;
        public final static int px980 = 2131231702;
        /**
         * px981 is entry 801, between px98 at 800 and px99 at 802; its neighbours px980 at 982 and
         * px982 at 983 belong to the numbered run.
         */
        public final static int px981 = 2131231521;
        public final static int px982 = 2131231703;
        public final static int px983 = 2131231704;
        public final static int px984 = 2131231705;
        public final static int px985 = 2131231706;
        public final static int px986 = 2131231707;
        public final static int px987 = 2131231708;
        public final static int px988 = 2131231709;
        public final static int px989 = 2131231710;
        public final static int px990 = 2131231711;
        public final static int px991 = 2131231712;
        public final static int px992 = 2131231713;
        public final static int px993 = 2131231714;
        public final static int px994 = 2131231715;
        public final static int px995 = 2131231716;
        public final static int px996 = 2131231717;
        public final static int px997 = 2131231718;
        public final static int px998 = 2131231719;
        public final static int px999 = 2131231720;
        /**
         * px1000 holds 2131231523, entry 803, directly after px99 at 802 and before px801 at 804,
         * while px999 is entry 1000 and px1001 entry 1001.
         */
        public final static int px1000 = 2131231523;
        /**
         * px1001 is entry 1001; from here the entry equals the name's number, up to px1145 at
         * entry 1145. px1146 breaks the pattern, and px1147 is 1146.
         */
        public final static int px1001 = 2131231721;
        public final static int px1002 = 2131231722;
        public final static int px1003 = 2131231723;
        public final static int px1004 = 2131231724;
        public final static int px1005 = 2131231725;
        public final static int px1006 = 2131231726;
        public final static int px1007 = 2131231727;
        public final static int px1008 = 2131231728;
        public final static int px1009 = 2131231729;
        public final static int px1010 = 2131231730;
        public final static int px1011 = 2131231731;
        public final static int px1012 = 2131231732;
        public final static int px1013 = 2131231733;
        public final static int px1014 = 2131231734;
        public final static int px1015 = 2131231735;
        public final static int px1016 = 2131231736;
        public final static int px1017 = 2131231737;
        public final static int px1018 = 2131231738;
        public final static int px1019 = 2131231739;
        public final static int px1020 = 2131231740;
        public final static int px1021 = 2131231741;
        public final static int px1022 = 2131231742;
        public final static int px1023 = 2131231743;
        public final static int px1024 = 2131231744;
        public final static int px1025 = 2131231745;
        public final static int px1026 = 2131231746;
        public final static int px1027 = 2131231747;
        public final static int px1028 = 2131231748;
        public final static int px1029 = 2131231749;
        public final static int px1030 = 2131231750;
        public final static int px1031 = 2131231751;
        public final static int px1032 = 2131231752;
        public final static int px1033 = 2131231753;
        public final static int px1034 = 2131231754;
        public final static int px1035 = 2131231755;
        public final static int px1036 = 2131231756;
        public final static int px1037 = 2131231757;
        public final static int px1038 = 2131231758;
        public final static int px1039 = 2131231759;
        public final static int px1040 = 2131231760;
        public final static int px1041 = 2131231761;
        public final static int px1042 = 2131231762;
        public final static int px1043 = 2131231763;
        public final static int px1044 = 2131231764;
        public final static int px1045 = 2131231765;
        public final static int px1046 = 2131231766;
        public final static int px1047 = 2131231767;
        public final static int px1048 = 2131231768;
        public final static int px1049 = 2131231769;
        public final static int px1050 = 2131231770;
        public final static int px1051 = 2131231771;
        public final static int px1052 = 2131231772;
        public final static int px1053 = 2131231773;
        public final static int px1054 = 2131231774;
        public final static int px1055 = 2131231775;
        public final static int px1056 = 2131231776;
        public final static int px1057 = 2131231777;
        public final static int px1058 = 2131231778;
        public final static int px1059 = 2131231779;
        public final static int px1060 = 2131231780;
        public final static int px1061 = 2131231781;
        public final static int px1062 = 2131231782;
        public final static int px1063 = 2131231783;
        public final static int px1064 = 2131231784;
        public final static int px1065 = 2131231785;
        public final static int px1066 = 2131231786;
        public final static int px1067 = 2131231787;
        public final static int px1068 = 2131231788;
        public final static int px1069 = 2131231789;
        public final static int px1070 = 2131231790;
        public final static int px1071 = 2131231791;
        public final static int px1072 = 2131231792;
        public final static int px1073 = 2131231793;
        public final static int px1074 = 2131231794;
        public final static int px1075 = 2131231795;
        public final static int px1076 = 2131231796;
        public final static int px1077 = 2131231797;
        public final static int px1078 = 2131231798;
        public final static int px1079 = 2131231799;
        public final static int px1080 = 2131231800;
        public final static int px1081 = 2131231801;
        public final static int px1082 = 2131231802;
        public final static int px1083 = 2131231803;
        public final static int px1084 = 2131231804;
        public final static int px1085 = 2131231805;
        public final static int px1086 = 2131231806;
        public final static int px1087 = 2131231807;
        public final static int px1088 = 2131231808;
        public final static int px1089 = 2131231809;
        public final static int px1090 = 2131231810;
        public final static int px1091 = 2131231811;
        public final static int px1092 = 2131231812;
        public final static int px1093 = 2131231813;
        public final static int px1094 = 2131231814;
        public final static int px1095 = 2131231815;
        public final static int px1096 = 2131231816;
        public final static int px1097 = 2131231817;
        public final static int px1098 = 2131231818;
        public final static int px1099 = 2131231819;
        public final static int px1100 = 2131231820;
        public final static int px1101 = 2131231821;
        public final static int px1102 = 2131231822;
        public final static int px1103 = 2131231823;
        public final static int px1104 = 2131231824;
        public final static int px1105 = 2131231825;
        public final static int px1106 = 2131231826;
        public final static int px1107 = 2131231827;
        public final static int px1108 = 2131231828;
        public final static int px1109 = 2131231829;
        public final static int px1110 = 2131231830;
        public final static int px1111 = 2131231831;
        public final static int px1112 = 2131231832;
        public final static int px1113 = 2131231833;
        public final static int px1114 = 2131231834;
        public final static int px1115 = 2131231835;
        public final static int px1116 = 2131231836;
        public final static int px1117 = 2131231837;
        public final static int px1118 = 2131231838;
        public final static int px1119 = 2131231839;
        public final static int px1120 = 2131231840;
        public final static int px1121 = 2131231841;
        public final static int px1122 = 2131231842;
        public final static int px1123 = 2131231843;
        public final static int px1124 = 2131231844;
        public final static int px1125 = 2131231845;
        public final static int px1126 = 2131231846;
        public final static int px1127 = 2131231847;
        public final static int px1128 = 2131231848;
        public final static int px1129 = 2131231849;
        public final static int px1130 = 2131231850;
        public final static int px1131 = 2131231851;
        public final static int px1132 = 2131231852;
        public final static int px1133 = 2131231853;
        public final static int px1134 = 2131231854;
        public final static int px1135 = 2131231855;
        public final static int px1136 = 2131231856;
        public final static int px1137 = 2131231857;
        public final static int px1138 = 2131231858;
        public final static int px1139 = 2131231859;
        public final static int px1140 = 2131231860;
        public final static int px1141 = 2131231861;
        public final static int px1142 = 2131231862;
        public final static int px1143 = 2131231863;
        public final static int px1144 = 2131231864;
        public final static int px1145 = 2131231865;
        /**
         * px1146 is 2131230738, entry 18, placed between px114 at 17 and px115 at 19 because
         * "px1146" sorts there as text. The px lines around it would suggest entry 1146, which is
         * wrong.
         */
        public final static int px1146 = 2131230738;
        public final static int px1147 = 2131231866;
        public final static int px1148 = 2131231867;
        public final static int px1149 = 2131231868;
        public final static int px1150 = 2131231869;
        public final static int px1151 = 2131231870;
        public final static int px1152 = 2131231871;
        public final static int px1153 = 2131231872;
        public final static int px1154 = 2131231873;
        public final static int px1155 = 2131231874;
        public final static int px1156 = 2131231875;
        public final static int px1157 = 2131231876;
        public final static int px1158 = 2131231877;
        public final static int px1159 = 2131231878;
        public final static int px1160 = 2131231879;
        public final static int px1161 = 2131231880;
        public final static int px1162 = 2131231881;
        public final static int px1163 = 2131231882;
        public final static int px1164 = 2131231883;
        public final static int px1165 = 2131231884;
        public final static int px1166 = 2131231885;
        public final static int px1167 = 2131231886;
        public final static int px1168 = 2131231887;
        public final static int px1169 = 2131231888;
        public final static int px1170 = 2131231889;
        public final static int px1171 = 2131231890;
        public final static int px1172 = 2131231891;
        public final static int px1173 = 2131231892;
        public final static int px1174 = 2131231893;
        public final static int px1175 = 2131231894;
        public final static int px1176 = 2131231895;
        public final static int px1177 = 2131231896;
        public final static int px1178 = 2131231897;
        public final static int px1179 = 2131231898;
        public final static int px1180 = 2131231899;
        public final static int px1181 = 2131231900;
        public final static int px1182 = 2131231901;
        public final static int px1183 = 2131231902;
        public final static int px1184 = 2131231903;
        public final static int px1185 = 2131231904;
        public final static int px1186 = 2131231905;
        public final static int px1187 = 2131231906;
        public final static int px1188 = 2131231907;
        public final static int px1189 = 2131231908;
        public final static int px1190 = 2131231909;
        public final static int px1191 = 2131231910;
        public final static int px1192 = 2131231911;
        public final static int px1193 = 2131231912;
        public final static int px1194 = 2131231913;
        public final static int px1195 = 2131231914;
        public final static int px1196 = 2131231915;
        public final static int px1197 = 2131231916;
        public final static int px1198 = 2131231917;
        public final static int px1199 = 2131231918;
        public final static int px1200 = 2131231919;
        public final static int px1201 = 2131231920;
        public final static int px1202 = 2131231921;
        public final static int px1203 = 2131231922;
        public final static int px1204 = 2131231923;
        public final static int px1205 = 2131231924;
        public final static int px1206 = 2131231925;
        public final static int px1207 = 2131231926;
        public final static int px1208 = 2131231927;
        public final static int px1209 = 2131231928;
        public final static int px1210 = 2131231929;
        public final static int px1211 = 2131231930;
        public final static int px1212 = 2131231931;
        public final static int px1213 = 2131231932;
        public final static int px1214 = 2131231933;
        public final static int px1215 = 2131231934;
        public final static int px1216 = 2131231935;
        public final static int px1217 = 2131231936;
        public final static int px1218 = 2131231937;
        public final static int px1219 = 2131231938;
        public final static int px1220 = 2131231939;
        public final static int px1221 = 2131231940;
        public final static int px1222 = 2131231941;
        public final static int px1223 = 2131231942;
        public final static int px1224 = 2131231943;
        public final static int px1225 = 2131231944;
        public final static int px1226 = 2131231945;
        public final static int px1227 = 2131231946;
        public final static int px1228 = 2131231947;
        public final static int px1229 = 2131231948;
        public final static int px1230 = 2131231949;
        public final static int px1231 = 2131231950;
        public final static int px1232 = 2131231951;
        public final static int px1233 = 2131231952;
        public final static int px1234 = 2131231953;
        public final static int px1235 = 2131231954;
        public final static int px1236 = 2131231955;
        public final static int px1237 = 2131231956;
        public final static int px1238 = 2131231957;
        public final static int px1239 = 2131231958;
        public final static int px1240 = 2131231959;
        public final static int px1241 = 2131231960;
        public final static int px1242 = 2131231961;
        public final static int px1243 = 2131231962;
        public final static int px1244 = 2131231963;
        public final static int px1245 = 2131231964;
        public final static int px1246 = 2131231965;
        public final static int px1247 = 2131231966;
        public final static int px1248 = 2131231967;
        public final static int px1249 = 2131231968;
        public final static int px1250 = 2131231969;
        public final static int px1251 = 2131231970;
        public final static int px1252 = 2131231971;
        public final static int px1253 = 2131231972;
        public final static int px1254 = 2131231973;
        public final static int px1255 = 2131231974;
        public final static int px1256 = 2131231975;
        public final static int px1257 = 2131231976;
        public final static int px1258 = 2131231977;
        public final static int px1259 = 2131231978;
        public final static int px1260 = 2131231979;
        public final static int px1261 = 2131231980;
        public final static int px1262 = 2131231981;
        public final static int px1263 = 2131231982;
        public final static int px1264 = 2131231983;
        public final static int px1265 = 2131231984;
        public final static int px1266 = 2131231985;
        public final static int px1267 = 2131231986;
        public final static int px1268 = 2131231987;
        public final static int px1269 = 2131231988;
        public final static int px1270 = 2131231989;
        public final static int px1271 = 2131231990;
        public final static int px1272 = 2131231991;
        public final static int px1273 = 2131231992;
        public final static int px1274 = 2131231993;
        public final static int px1275 = 2131231994;
        public final static int px1276 = 2131231995;
        public final static int px1277 = 2131231996;
        public final static int px1278 = 2131231997;
        public final static int px1279 = 2131231998;
        /**
         * px1280 is 2131231999, entry 1279 or 0x4ff, the largest px entry. The px constants here
         * therefore fit in entries 0 to 1279, below the named dimensions that start at 0x500.
         */
        public final static int px1280 = 2131231999;

    }

    /**
     * Animation ids of the form 0x7f05xxxx, entries 0x00 to 0x0b with no gaps, in name order from
     * bottom_pop_in_for_share to window_out_anim. A value here is loaded with
     * AnimationUtils.loadAnimation or passed to overridePendingTransition. Using an id of another
     * type there fails at runtime, not at compile time.
     */
    public static final class Anims {
        /**
         * bottom_pop_in_for_share 0x00 and bottom_pop_out_for_share 0x01 are separate in and out
         * resources. The style BottomPopAnimationForShare at 0x7f0b0005 is a different resource
         * type and cannot stand in for either.
         */
        public static final int bottom_pop_in_for_share = 0x7f050000;
        public static final int bottom_pop_out_for_share = 0x7f050001;
        public static final int umeng_socialize_fade_in = 0x7f050002;
        public static final int umeng_socialize_fade_out = 0x7f050003;
        public static final int umeng_socialize_shareboard_animation_in = 0x7f050004;
        public static final int umeng_socialize_shareboard_animation_out = 0x7f050005;
        public static final int umeng_socialize_slide_in_from_bottom = 0x7f050006;
        public static final int umeng_socialize_slide_out_from_bottom = 0x7f050007;
        /**
         * The window_ animations come in pairs: back_in 0x08 with back_out 0x09, and in 0x0a with
         * out 0x0b. overridePendingTransition takes the entering animation first and the exiting
         * one second, so passing them in the wrong order swaps which screen moves which way.
         */
        public static final int window_back_in_anim = 0x7f050008;
        public static final int window_back_out_anim = 0x7f050009;
        public static final int window_in_anim = 0x7f05000a;
        public static final int window_out_anim = 0x7f05000b;
    }

    /**
     * Style ids of the form 0x7f0b0000 to 0x7f0b001c, in name order, with capital-letter names
     * first. ZOOM is 0x11 and umeng_socialize_action_bar_item_im is 0x12, because Z (code 90)
     * sorts before u (code 117). A style id is passed to APIs such as a Dialog's theme constructor
     * argument or setTheme, never to getColor or getString.
     */
    public static final class Styles {
        public static final int AlertDlgStyle = 0x7f0b0000;
        /**
         * CustomProgressDialog is entry 0x06, written second but falling between
         * BottomPopAnimationForShare at 0x05 and DefaultAnim at 0x07. The line order in this class
         * has no effect on the value.
         */
        public static final int CustomProgressDialog = 0x7f0b0006;
        /**
         * AlertDlgTranslucenceStyle is 0x01, right after AlertDlgStyle at 0x00. The two are
         * distinct themes; a dialog built with one does not pick up attributes set only in the
         * other.
         */
        public static final int AlertDlgTranslucenceStyle=0x7f0b0001;
        public static final int AnimationActivity=0x7f0b0002;
        public static final int AppBaseTheme=0x7f0b0003;
        public static final int AppTheme=0x7f0b0004;
        public static final int BottomPopAnimationForShare=0x7f0b0005;
        public static final int DefaultAnim=0x7f0b0007;
        public static final int MTransparentDialog=0x7f0b0008;
        public static final int MyAppTheme=0x7f0b0009;
        public static final int SignRuleDialog=0x7f0b000a;
        public static final int SplashTransparent=0x7f0b000b;
        /**
         * Theme_UMDefault 0x0c and Theme_UMDialog 0x0d are neighbouring styles. Passing one of
         * them to a Dialog constructor applies that theme to the dialog's window, and swapping
         * them changes its look.
         */
        public static final int Theme_UMDefault=0x7f0b000c;
        public static final int Theme_UMDialog=0x7f0b000d;
        /**
         * TranslucentLoadingDialog is 0x0e and Transparent 0x0f, followed by
         * TransparentPlayActivity at 0x10. "Translucent" sorts before "Transparent", which is why
         * the loading dialog style comes first.
         */
        public static final int TranslucentLoadingDialog=0x7f0b000e;
        public static final int Transparent=0x7f0b000f;
        public static final int TransparentPlayActivity=0x7f0b0010;
        public static final int ZOOM=0x7f0b0011;
        public static final int umeng_socialize_action_bar_item_im=0x7f0b0012;
        public static final int umeng_socialize_action_bar_item_tv=0x7f0b0013;
        public static final int umeng_socialize_action_bar_itemlayout=0x7f0b0014;
        public static final int umeng_socialize_dialog_anim_fade=0x7f0b0015;
        public static final int umeng_socialize_dialog_animations=0x7f0b0016;
        public static final int umeng_socialize_divider=0x7f0b0017;
        public static final int umeng_socialize_edit_padding=0x7f0b0018;
        public static final int umeng_socialize_list_item=0x7f0b0019;
        public static final int umeng_socialize_popup_dialog=0x7f0b001a;
        public static final int umeng_socialize_popup_dialog_anim=0x7f0b001b;
        /**
         * umeng_socialize_shareboard_animation is 0x1c, the largest style entry, while the
         * animations in Anims with similar names are 0x7f050004 and 0x7f050005. The style and the
         * animations are different types, and neither can be passed where the other is expected.
         */
        public static final int umeng_socialize_shareboard_animation=0x7f0b001c;
    }
}

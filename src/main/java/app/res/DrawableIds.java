/*
 * Holds integer identifiers for drawables as public static final int fields, which callers read by
 * name; there are no methods and no state that changes. Every value shares the upper half 0x7f07,
 * and only the low half differs. Across the whole class, including the three shadow fields, the
 * values are distinct and rise in the order the fields are listed. Most fields are constant
 * expressions. The three shadow fields are set in a static block and are read at run time instead.
 */
package app.res;

/**
 * Drawable资源编号
 */
public final class DrawableIds {

    /**
     * Each field in this run is initialised with a constant expression, so javac copies the number
     * into every class that references it. That lets callers use these fields as switch case
     * labels. It also means that changing a value here leaves already compiled callers holding the
     * old number until they are rebuilt.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070006;
    public static final int abc_action_bar_item_background_material = 0x7f070007;
    public static final int abc_btn_borderless_material = 0x7f070008;
    public static final int abc_btn_check_material = 0x7f070009;
    /**
     * The numbers are not contiguous: abc_btn_check_material is 0x7f070009 and this field is
     * 0x7f07000b, so 0x7f07000a is skipped. An identifier must never be computed by adding an
     * offset to a neighbouring field; look it up by its own name.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07000b;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f07000c;
    public static final int abc_btn_colored_material = 0x7f07000d;
    public static final int abc_btn_default_mtrl_shape = 0x7f07000e;
    public static final int abc_btn_radio_material = 0x7f07000f;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070011;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070012;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070013;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070014;
    public static final int abc_cab_background_internal_bg = 0x7f070015;
    public static final int abc_cab_background_top_material = 0x7f070016;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f070017;
    public static final int abc_control_background_material = 0x7f070018;
    public static final int abc_dialog_material_background = 0x7f070019;
    public static final int abc_edit_text_material = 0x7f07001a;
    public static final int abc_ic_ab_back_material = 0x7f07001b;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f07001c;
    public static final int abc_ic_clear_material = 0x7f07001d;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f07001e;
    public static final int abc_ic_go_search_api_material = 0x7f07001f;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070020;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f070021;
    public static final int abc_ic_menu_overflow_material = 0x7f070022;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070023;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f070024;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f070025;
    public static final int abc_ic_search_api_material = 0x7f070026;
    public static final int abc_ic_voice_search_api_material = 0x7f070027;
    public static final int abc_item_background_holo_dark = 0x7f070028;
    public static final int abc_item_background_holo_light = 0x7f070029;
    /**
     * Another gap in the numbers: abc_item_background_holo_light is 0x7f070029 and this field is
     * 0x7f07002b. Listing order still matches rising values.
     */
    public static final int abc_list_divider_mtrl_alpha = 0x7f07002b;
    public static final int abc_list_focused_holo = 0x7f07002c;
    public static final int abc_list_longpressed_holo = 0x7f07002d;
    public static final int abc_list_pressed_holo_dark = 0x7f07002e;
    public static final int abc_list_pressed_holo_light = 0x7f07002f;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f070030;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f070031;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f070032;
    public static final int abc_list_selector_disabled_holo_light = 0x7f070033;
    public static final int abc_list_selector_holo_dark = 0x7f070034;
    public static final int abc_list_selector_holo_light = 0x7f070035;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f070036;
    public static final int abc_popup_background_mtrl_mult = 0x7f070037;
    public static final int abc_ratingbar_indicator_material = 0x7f070038;
    public static final int abc_ratingbar_material = 0x7f070039;
    public static final int abc_ratingbar_small_material = 0x7f07003a;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f07003b;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f07003c;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f07003d;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f07003e;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f07003f;
    public static final int abc_seekbar_thumb_material = 0x7f070040;
    public static final int abc_seekbar_tick_mark_material = 0x7f070041;
    public static final int abc_seekbar_track_material = 0x7f070042;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f070043;
    public static final int abc_spinner_textfield_background_material = 0x7f070044;
    public static final int abc_switch_thumb_material = 0x7f070047;
    public static final int abc_switch_track_mtrl_alpha = 0x7f070048;
    public static final int abc_tab_indicator_material = 0x7f070049;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f07004a;
    public static final int abc_text_cursor_material = 0x7f07004b;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f07004f;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f070050;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070051;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070052;
    public static final int abc_textfield_search_material = 0x7f070053;
    public static final int abc_vector_test = 0x7f070054;
    /**
     * The numbers jump from 0x7f070054 (abc_vector_test) to 0x7f07018d here. Nothing between those
     * two values is declared in this class.
     */
    public static final int notification_action_background = 0x7f07018d;
    public static final int notification_bg = 0x7f07018e;
    public static final int notification_bg_low = 0x7f07018f;
    public static final int notification_bg_low_normal = 0x7f070190;
    public static final int notification_bg_low_pressed = 0x7f070191;
    public static final int notification_bg_normal = 0x7f070192;
    public static final int notification_bg_normal_pressed = 0x7f070193;
    public static final int notification_icon_background = 0x7f070194;
    public static final int notification_template_icon_bg = 0x7f070196;
    public static final int notification_template_icon_low_bg = 0x7f070197;
    public static final int notification_tile_bg = 0x7f070198;
    public static final int notify_panel_notification_icon_bg = 0x7f070199;
    /**
     * These two values, 0x7f0701ab and 0x7f0701ac, are the highest in the class. They sit just
     * above the shadow group (0x7f0701a3 to 0x7f0701a5) even though that group is declared further
     * down.
     */
    public static final int tooltip_frame_dark = 0x7f0701ab;
    public static final int tooltip_frame_light = 0x7f0701ac;

    /**
     * These three are blank finals, with no initialiser on the declaration, so they are not
     * compile-time constants. Callers read the field itself at run time, and the first read
     * triggers initialisation of this class. Because they are not constants, they cannot be used
     * as switch case labels. Java requires each one to be assigned exactly once in the static
     * block below, or the class will not compile.
     */
    public static final int shadow_bottom;
    public static final int shadow_left;
    public static final int shadow_right;

    static {
        // The static block runs once, when the class is initialised. Its three values fill
        // 0x7f0701a3 to 0x7f0701a5, between notify_panel_notification_icon_bg (0x7f070199) and
        // tooltip_frame_dark (0x7f0701ab), so they collide with no other field here.
        shadow_bottom = 0x7f0701a3;
        shadow_left = 0x7f0701a4;
        shadow_right = 0x7f0701a5;
    }
}

/*
 * Holds one int id per drawable name, as static fields that code reads by name rather than by
 * number. There are no methods and no instance state, only the fields and a static initializer.
 * Most fields are given constant values where they are declared, so the Java compiler copies those
 * values into every class that reads them. The three fields default_bg, default_top_bg and
 * trans_logo are instead assigned in the static block, so each read of them goes to this class at
 * run time. The ids rise in declaration order but skip some values, so no id can be computed from
 * a neighbor.
 */
package com.box.common;

/**
 * Final, with no declared constructor, so Java supplies an implicit public no-argument one; no
 * field is per-instance, so an instance would hold nothing to read.
 */
public final class R$drawable {
    /**
     * Each id in the class shares the 0x7f08 upper half, and the lower half grows from 0x000f in
     * declaration order. Changing a constant value here reaches its callers only once they are
     * recompiled, because their compiled code holds a copy of the old number.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f08000f;
    public static final int abc_action_bar_item_background_material = 0x7f080010;
    public static final int abc_btn_borderless_material = 0x7f080011;
    public static final int abc_btn_check_material = 0x7f080012;
    public static final int abc_btn_check_material_anim = 0x7f080013;
    /**
     * The _000 and _015 ids of a pair are adjacent, 0x7f080014 and 0x7f080015, but that comes only
     * from their place in the list, not from any rule that code may rely on.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080014;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080015;
    public static final int abc_btn_colored_material = 0x7f080016;
    public static final int abc_btn_default_mtrl_shape = 0x7f080017;
    public static final int abc_btn_radio_material = 0x7f080018;
    public static final int abc_btn_radio_material_anim = 0x7f080019;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08001a;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f08001b;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f08001c;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f08001d;
    public static final int abc_cab_background_internal_bg = 0x7f08001e;
    public static final int abc_cab_background_top_material = 0x7f08001f;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080020;
    public static final int abc_control_background_material = 0x7f080021;
    public static final int abc_dialog_material_background = 0x7f080022;
    public static final int abc_edit_text_material = 0x7f080023;
    public static final int abc_ic_ab_back_material = 0x7f080024;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080025;
    public static final int abc_ic_clear_material = 0x7f080026;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080027;
    public static final int abc_ic_go_search_api_material = 0x7f080028;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080029;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08002a;
    public static final int abc_ic_menu_overflow_material = 0x7f08002b;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f08002c;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f08002d;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f08002e;
    public static final int abc_ic_search_api_material = 0x7f08002f;
    public static final int abc_ic_star_black_16dp = 0x7f080030;
    public static final int abc_ic_star_black_36dp = 0x7f080031;
    public static final int abc_ic_star_black_48dp = 0x7f080032;
    public static final int abc_ic_star_half_black_16dp = 0x7f080033;
    public static final int abc_ic_star_half_black_36dp = 0x7f080034;
    public static final int abc_ic_star_half_black_48dp = 0x7f080035;
    public static final int abc_ic_voice_search_api_material = 0x7f080036;
    public static final int abc_item_background_holo_dark = 0x7f080037;
    public static final int abc_item_background_holo_light = 0x7f080038;
    public static final int abc_list_divider_material = 0x7f080039;
    public static final int abc_list_divider_mtrl_alpha = 0x7f08003a;
    public static final int abc_list_focused_holo = 0x7f08003b;
    public static final int abc_list_longpressed_holo = 0x7f08003c;
    public static final int abc_list_pressed_holo_dark = 0x7f08003d;
    public static final int abc_list_pressed_holo_light = 0x7f08003e;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f08003f;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080040;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f080041;
    public static final int abc_list_selector_disabled_holo_light = 0x7f080042;
    public static final int abc_list_selector_holo_dark = 0x7f080043;
    public static final int abc_list_selector_holo_light = 0x7f080044;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080045;
    public static final int abc_popup_background_mtrl_mult = 0x7f080046;
    public static final int abc_ratingbar_indicator_material = 0x7f080047;
    public static final int abc_ratingbar_material = 0x7f080048;
    public static final int abc_ratingbar_small_material = 0x7f080049;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08004a;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08004b;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08004c;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f08004d;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f08004e;
    public static final int abc_seekbar_thumb_material = 0x7f08004f;
    public static final int abc_seekbar_tick_mark_material = 0x7f080050;
    public static final int abc_seekbar_track_material = 0x7f080051;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f080052;
    public static final int abc_spinner_textfield_background_material = 0x7f080053;
    public static final int abc_switch_thumb_material = 0x7f080054;
    public static final int abc_switch_track_mtrl_alpha = 0x7f080055;
    public static final int abc_tab_indicator_material = 0x7f080056;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f080057;
    public static final int abc_text_cursor_material = 0x7f080058;
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f080059;
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f08005a;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f08005b;
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f08005c;
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f08005d;
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f08005e;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f08005f;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f080060;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080061;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080062;
    public static final int abc_textfield_search_material = 0x7f080063;
    /**
     * Ends a contiguous run. The next id is 0x7f080069, five above 0x7f080064, so abc_vector_test
     * + 1 does not reach avd_hide_password.
     */
    public static final int abc_vector_test = 0x7f080064;
    public static final int avd_hide_password = 0x7f080069;
    public static final int avd_show_password = 0x7f08006a;
    public static final int btn_checkbox_checked_mtrl = 0x7f08008a;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f08008b;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f08008c;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f08008d;
    public static final int btn_radio_off_mtrl = 0x7f08008e;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f08008f;
    public static final int btn_radio_on_mtrl = 0x7f080090;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080091;
    /**
     * The two ids after 0x7f080096 are 0x7f08009e and 0x7f08009f, set in the static block rather
     * than here. They still keep the ascending order below
     * design_bottom_navigation_item_background at 0x7f0800a0.
     */
    public static final int circle_shape = 0x7f080096;
    /**
     * Blank final, so it is not a compile-time constant. A switch cannot use it as a case label,
     * and each read fetches it from this class, running the static initializer first if it has not
     * yet run.
     */
    public static final int default_bg;
    /**
     * Same kind of field as default_bg; the static block gives it 0x7f08009f, one above
     * default_bg.
     */
    public static final int default_top_bg;
    public static final int design_bottom_navigation_item_background = 0x7f0800a0;
    public static final int design_fab_background = 0x7f0800a1;
    public static final int design_ic_visibility = 0x7f0800a2;
    public static final int design_ic_visibility_off = 0x7f0800a3;
    public static final int design_password_eye = 0x7f0800a4;
    public static final int design_snackbar_background = 0x7f0800a5;
    public static final int group_adapter_empty_view_image = 0x7f0800b7;
    public static final int helper_ad = 0x7f0800b8;
    public static final int ic_mtrl_checked_circle = 0x7f0800e0;
    public static final int ic_mtrl_chip_checked_black = 0x7f0800e1;
    public static final int ic_mtrl_chip_checked_circle = 0x7f0800e2;
    public static final int ic_mtrl_chip_close_circle = 0x7f0800e3;
    /**
     * The ic_shortcut ids that follow come in plain and _red pairs with consecutive values, for
     * example ic_shortcut_wifi at 0x7f0800f0 and ic_shortcut_wifi_red at 0x7f0800f1.
     */
    public static final int ic_shortcut_reddot = 0x7f0800eb;
    public static final int ic_shortcut_speedup = 0x7f0800ec;
    public static final int ic_shortcut_speedup_red = 0x7f0800ed;
    public static final int ic_shortcut_thermometer = 0x7f0800ee;
    public static final int ic_shortcut_thermometer_red = 0x7f0800ef;
    public static final int ic_shortcut_wifi = 0x7f0800f0;
    public static final int ic_shortcut_wifi_red = 0x7f0800f1;
    public static final int ic_widget = 0x7f0800f9;
    public static final int icon_anti_rub = 0x7f080106;
    public static final int icon_anti_rub_red = 0x7f080107;
    public static final int icon_speed_test = 0x7f080137;
    public static final int icon_speed_test_red = 0x7f080138;
    /**
     * The material_ic ids run without gaps from 0x7f080165 to 0x7f08016b, and the mtrl entries
     * continue on to 0x7f080174. Between navigation_empty_icon at 0x7f080175 and
     * notification_action_background at 0x7f080178, two values are skipped.
     */
    public static final int material_ic_calendar_black_24dp = 0x7f080165;
    public static final int material_ic_clear_black_24dp = 0x7f080166;
    public static final int material_ic_edit_black_24dp = 0x7f080167;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f080168;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f080169;
    public static final int material_ic_menu_arrow_down_black_24dp = 0x7f08016a;
    public static final int material_ic_menu_arrow_up_black_24dp = 0x7f08016b;
    public static final int mtrl_dialog_background = 0x7f08016c;
    public static final int mtrl_dropdown_arrow = 0x7f08016d;
    public static final int mtrl_ic_arrow_drop_down = 0x7f08016e;
    public static final int mtrl_ic_arrow_drop_up = 0x7f08016f;
    public static final int mtrl_ic_cancel = 0x7f080170;
    public static final int mtrl_ic_error = 0x7f080171;
    public static final int mtrl_popupmenu_background = 0x7f080172;
    public static final int mtrl_popupmenu_background_dark = 0x7f080173;
    public static final int mtrl_tabs_default_indicator = 0x7f080174;
    public static final int navigation_empty_icon = 0x7f080175;
    public static final int notification_action_background = 0x7f080178;
    public static final int notification_bg = 0x7f080179;
    public static final int notification_bg_low = 0x7f08017a;
    public static final int notification_bg_low_normal = 0x7f08017b;
    public static final int notification_bg_low_pressed = 0x7f08017c;
    public static final int notification_bg_normal = 0x7f08017d;
    public static final int notification_bg_normal_pressed = 0x7f08017e;
    public static final int notification_icon_background = 0x7f08017f;
    public static final int notification_template_icon_bg = 0x7f080180;
    public static final int notification_template_icon_low_bg = 0x7f080181;
    public static final int notification_tile_bg = 0x7f080182;
    public static final int notify_panel_notification_icon_bg = 0x7f080183;
    public static final int progressbar_widget_bg = 0x7f080186;
    public static final int progressbar_widget_bg_1 = 0x7f080187;
    public static final int shape_fff_10 = 0x7f080199;
    public static final int test_custom_background = 0x7f0801a1;
    public static final int tooltip_frame_dark = 0x7f0801a3;
    public static final int tooltip_frame_light = 0x7f0801a4;
    /**
     * Third blank final. The class compiles only because the static block assigns it, since a
     * static final field must be definitely assigned by the end of static initialization.
     */
    public static final int trans_logo;

    static {
        // Runs once, when the class is first initialized. Each blank final must be assigned
        // exactly once here, and a second assignment to any of them is a compile error.
        default_bg = 0x7f08009e;
        default_top_bg = 0x7f08009f;
        // 0x7f0801a6 lies above tooltip_frame_light at 0x7f0801a4, so trans_logo holds the highest
        // id in the class even though it gets its value last, in this block, rather than where it
        // is declared.
        trans_logo = 0x7f0801a6;
    }
}

/*
 * Holds integer identifiers for string resources as public static final int fields that callers
 * pass to resource lookups. Most fields get their value in the declaration, which makes them
 * compile-time constants that Java copies into any class reading them. The rest are blank finals
 * set in the static block, so readers fetch them from this class at run time, and that block runs
 * first. Values rise with the alphabetical order of the names.
 */
package com.google.android.material;

/**
 * Declared final so it cannot be subclassed; it declares only static fields.
 */
public final class R$string {
  /**
   * The abc_ group is one unbroken run from 0x7f100002 to 0x7f10001c, each name one higher than
   * the one before it.
   */
  public static final int abc_action_bar_home_description = 0x7f100002;
  public static final int abc_action_bar_up_description = 0x7f100003;
  public static final int abc_action_menu_overflow_description = 0x7f100004;
  public static final int abc_action_mode_done = 0x7f100005;
  public static final int abc_activity_chooser_view_see_all = 0x7f100006;
  public static final int abc_activitychooserview_choose_application = 0x7f100007;
  public static final int abc_capital_off = 0x7f100008;
  public static final int abc_capital_on = 0x7f100009;
  public static final int abc_menu_alt_shortcut_label = 0x7f10000a;
  public static final int abc_menu_ctrl_shortcut_label = 0x7f10000b;
  public static final int abc_menu_delete_shortcut_label = 0x7f10000c;
  public static final int abc_menu_enter_shortcut_label = 0x7f10000d;
  public static final int abc_menu_function_shortcut_label = 0x7f10000e;
  public static final int abc_menu_meta_shortcut_label = 0x7f10000f;
  public static final int abc_menu_shift_shortcut_label = 0x7f100010;
  public static final int abc_menu_space_shortcut_label = 0x7f100011;
  public static final int abc_menu_sym_shortcut_label = 0x7f100012;
  public static final int abc_prepend_shortcut_label = 0x7f100013;
  public static final int abc_search_hint = 0x7f100014;
  public static final int abc_searchview_description_clear = 0x7f100015;
  public static final int abc_searchview_description_query = 0x7f100016;
  public static final int abc_searchview_description_search = 0x7f100017;
  public static final int abc_searchview_description_submit = 0x7f100018;
  public static final int abc_searchview_description_voice = 0x7f100019;
  public static final int abc_shareactionprovider_share_with = 0x7f10001a;
  public static final int abc_shareactionprovider_share_with_application = 0x7f10001b;
  public static final int abc_toolbar_collapse_description = 0x7f10001c;
  /**
   * Values are not contiguous across groups, jumping here from 0x7f10001c to 0x7f10002e, so code
   * must not derive one identifier by adding an offset to another.
   */
  public static final int appbar_scrolling_view_behavior = 0x7f10002e;
  public static final int bottom_sheet_behavior = 0x7f100036;
  /**
   * Blank final with no initializer: Java requires the static block below to assign it exactly
   * once. Because it is not a constant variable, it cannot serve as a switch case label and is
   * read at run time rather than inlined.
   */
  public static final int character_counter_content_description;
  public static final int character_counter_overflowed_content_description;
  public static final int character_counter_pattern;
  public static final int chip_text = 0x7f100045;
  public static final int clear_text_end_icon_content_description;
  public static final int error_icon_content_description;
  public static final int exposed_dropdown_menu_content_description;
  public static final int fab_transformation_scrim_behavior = 0x7f1000ab;
  public static final int fab_transformation_sheet_behavior = 0x7f1000ac;
  public static final int hide_bottom_view_on_scroll_behavior = 0x7f1000b9;
  public static final int icon_content_description = 0x7f1000c7;
  public static final int item_view_role_description = 0x7f1000ce;
  /**
   * Order follows the name, not the meaning: range_end (0x7f10010f) sorts and numbers before
   * range_start (0x7f100110).
   */
  public static final int material_slider_range_end = 0x7f10010f;
  public static final int material_slider_range_start = 0x7f100110;
  public static final int mtrl_badge_numberless_content_description;
  public static final int mtrl_chip_close_icon_content_description;
  public static final int mtrl_exceed_max_badge_number_content_description;
  public static final int mtrl_exceed_max_badge_number_suffix;
  /**
   * next_month gets 0x7f100115 and prev_month 0x7f100116, again by alphabetical order. The blank
   * final announce_current_selection takes 0x7f100117, between prev_month and cancel.
   */
  public static final int mtrl_picker_a11y_next_month = 0x7f100115;
  public static final int mtrl_picker_a11y_prev_month = 0x7f100116;
  public static final int mtrl_picker_announce_current_selection;
  public static final int mtrl_picker_cancel = 0x7f100118;
  public static final int mtrl_picker_confirm = 0x7f100119;
  public static final int mtrl_picker_date_header_selected = 0x7f10011a;
  public static final int mtrl_picker_date_header_title = 0x7f10011b;
  public static final int mtrl_picker_date_header_unselected = 0x7f10011c;
  public static final int mtrl_picker_day_of_week_column_header;
  public static final int mtrl_picker_invalid_format = 0x7f10011e;
  public static final int mtrl_picker_invalid_format_example = 0x7f10011f;
  public static final int mtrl_picker_invalid_format_use = 0x7f100120;
  public static final int mtrl_picker_invalid_range = 0x7f100121;
  public static final int mtrl_picker_navigate_to_year_description;
  public static final int mtrl_picker_out_of_range = 0x7f100123;
  public static final int mtrl_picker_range_header_only_end_selected = 0x7f100124;
  public static final int mtrl_picker_range_header_only_start_selected = 0x7f100125;
  public static final int mtrl_picker_range_header_selected = 0x7f100126;
  public static final int mtrl_picker_range_header_title = 0x7f100127;
  public static final int mtrl_picker_range_header_unselected = 0x7f100128;
  public static final int mtrl_picker_save = 0x7f100129;
  public static final int mtrl_picker_text_input_date_hint = 0x7f10012a;
  public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f10012b;
  public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f10012c;
  public static final int mtrl_picker_text_input_day_abbr = 0x7f10012d;
  public static final int mtrl_picker_text_input_month_abbr = 0x7f10012e;
  public static final int mtrl_picker_text_input_year_abbr = 0x7f10012f;
  /**
   * These four toggle entries are blank finals whose values, 0x7f100130 to 0x7f100133, continue
   * directly after text_input_year_abbr at 0x7f10012f.
   */
  public static final int mtrl_picker_toggle_to_calendar_input_mode;
  public static final int mtrl_picker_toggle_to_day_selection;
  public static final int mtrl_picker_toggle_to_text_input_mode;
  public static final int mtrl_picker_toggle_to_year_selection;
  /**
   * Blank final set to 0x7f10014b, one below path_password_eye, so the sequence stays ordered even
   * though the value is written in the static block.
   */
  public static final int password_toggle_content_description;
  public static final int path_password_eye = 0x7f10014c;
  public static final int path_password_eye_mask_strike_through = 0x7f10014d;
  public static final int path_password_eye_mask_visible = 0x7f10014e;
  public static final int path_password_strike_through = 0x7f10014f;
  public static final int search_menu_title = 0x7f100163;
  public static final int status_bar_notification_info_overflow = 0x7f10017c;

  static {
    // Gives each blank final declared above its only value. The block runs once when the class is
    // initialized, before any of these fields can be read from outside.
    character_counter_content_description = 0x7f100042;
    character_counter_overflowed_content_description = 0x7f100043;
    character_counter_pattern = 0x7f100044;
    clear_text_end_icon_content_description = 0x7f100076;
    error_icon_content_description = 0x7f1000a7;
    exposed_dropdown_menu_content_description = 0x7f1000a9;
    mtrl_badge_numberless_content_description = 0x7f100111;
    mtrl_chip_close_icon_content_description = 0x7f100112;
    mtrl_exceed_max_badge_number_content_description = 0x7f100113;
    mtrl_exceed_max_badge_number_suffix = 0x7f100114;
    mtrl_picker_announce_current_selection = 0x7f100117;
    mtrl_picker_day_of_week_column_header = 0x7f10011d;
    mtrl_picker_navigate_to_year_description = 0x7f100122;
    mtrl_picker_toggle_to_calendar_input_mode = 0x7f100130;
    mtrl_picker_toggle_to_day_selection = 0x7f100131;
    mtrl_picker_toggle_to_text_input_mode = 0x7f100132;
    mtrl_picker_toggle_to_year_selection = 0x7f100133;
    // The block assigns exactly the eighteen blank finals declared above; a new field without an
    // initializer needs a matching line here or compilation fails.
    password_toggle_content_description = 0x7f10014b;
  }
}

/*
 * Maps names to fixed int values in the same way as the color table, here for entries whose names
 * describe sizes, paddings, margins, elevations and alpha levels. All but one field are
 * compile-time constants that javac inlines into each reader. ot_img_rounded_in_pixels is a blank
 * final, filled in by the static block at the end, so readers fetch it at run time. Names are
 * alphabetical, and the values increase in that same order with frequent gaps. No method uses or
 * combines the values, and nothing here changes after class initialization.
 */
package app.offerwall.sdk;

/**
 * Final, with only static members. The implicit constructor is public, but an instance would carry
 * no state.
 */
public final class DimenRes {
    /**
     * First and smallest value. Every later field, including the one set in the static block,
     * holds a strictly larger number.
     */
    public static final int abc_action_bar_content_inset_material = 2131165189;
    public static final int abc_action_bar_content_inset_with_nav = 2131165190;
    public static final int abc_action_bar_default_height_material = 2131165191;
    public static final int abc_action_bar_default_padding_end_material = 2131165192;
    public static final int abc_action_bar_default_padding_start_material = 2131165193;
    public static final int abc_action_bar_elevation_material = 2131165194;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131165195;
    public static final int abc_action_bar_overflow_padding_end_material = 2131165196;
    public static final int abc_action_bar_overflow_padding_start_material = 2131165197;
    /**
     * Names are grouped by shared prefix, such as abc_action_bar_, abc_dialog_ and abc_text_size_,
     * and each group stays alphabetical internally.
     */
    public static final int abc_action_bar_stacked_max_height = 2131165198;
    public static final int abc_action_bar_stacked_tab_max_width = 2131165199;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165200;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131165201;
    public static final int abc_action_button_min_height_material = 2131165202;
    public static final int abc_action_button_min_width_material = 2131165203;
    public static final int abc_action_button_min_width_overflow_material = 2131165204;
    public static final int abc_alert_dialog_button_bar_height = 2131165205;
    /**
     * A gap: the field above is 2131165205 and this one is 2131165207, so one number is skipped.
     * Neighbouring fields cannot be used to infer a missing value.
     */
    public static final int abc_button_inset_horizontal_material = 2131165207;
    public static final int abc_button_inset_vertical_material = 2131165208;
    public static final int abc_button_padding_horizontal_material = 2131165209;
    public static final int abc_button_padding_vertical_material = 2131165210;
    public static final int abc_cascading_menus_min_smallest_width = 2131165211;
    public static final int abc_config_prefDialogWidth = 2131165212;
    public static final int abc_control_corner_material = 2131165213;
    public static final int abc_control_inset_material = 2131165214;
    public static final int abc_control_padding_material = 2131165215;
    public static final int abc_dialog_fixed_height_major = 2131165217;
    public static final int abc_dialog_fixed_height_minor = 2131165218;
    public static final int abc_dialog_fixed_width_major = 2131165219;
    public static final int abc_dialog_fixed_width_minor = 2131165220;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165221;
    public static final int abc_dialog_list_padding_top_no_title = 2131165222;
    public static final int abc_dialog_min_width_major = 2131165223;
    public static final int abc_dialog_min_width_minor = 2131165224;
    public static final int abc_dialog_padding_material = 2131165225;
    public static final int abc_dialog_padding_top_material = 2131165226;
    public static final int abc_dialog_title_divider_material = 2131165227;
    /**
     * Names ending in _dark and _light appear as adjacent pairs with consecutive values, here
     * 2131165228 and 2131165229.
     */
    public static final int abc_disabled_alpha_material_dark = 2131165228;
    public static final int abc_disabled_alpha_material_light = 2131165229;
    public static final int abc_dropdownitem_icon_width = 2131165230;
    public static final int abc_dropdownitem_text_padding_left = 2131165231;
    public static final int abc_dropdownitem_text_padding_right = 2131165232;
    public static final int abc_edit_text_inset_bottom_material = 2131165233;
    public static final int abc_edit_text_inset_horizontal_material = 2131165234;
    public static final int abc_edit_text_inset_top_material = 2131165235;
    public static final int abc_floating_window_z = 2131165236;
    public static final int abc_list_item_padding_horizontal_material = 2131165240;
    public static final int abc_panel_menu_list_width = 2131165241;
    public static final int abc_progress_bar_height_material = 2131165242;
    public static final int abc_search_view_preferred_height = 2131165243;
    public static final int abc_search_view_preferred_width = 2131165244;
    public static final int abc_seekbar_track_background_height_material = 2131165245;
    public static final int abc_seekbar_track_progress_height_material = 2131165246;
    public static final int abc_select_dialog_padding_start_material = 2131165247;
    public static final int abc_switch_padding = 2131165248;
    /**
     * The abc_text_size_ run holds 18 consecutive values, from 2131165249 through 2131165266, in
     * name order.
     */
    public static final int abc_text_size_body_1_material = 2131165249;
    public static final int abc_text_size_body_2_material = 2131165250;
    public static final int abc_text_size_button_material = 2131165251;
    public static final int abc_text_size_caption_material = 2131165252;
    public static final int abc_text_size_display_1_material = 2131165253;
    public static final int abc_text_size_display_2_material = 2131165254;
    public static final int abc_text_size_display_3_material = 2131165255;
    public static final int abc_text_size_display_4_material = 2131165256;
    public static final int abc_text_size_headline_material = 2131165257;
    public static final int abc_text_size_large_material = 2131165258;
    public static final int abc_text_size_medium_material = 2131165259;
    public static final int abc_text_size_menu_header_material = 2131165260;
    public static final int abc_text_size_menu_material = 2131165261;
    public static final int abc_text_size_small_material = 2131165262;
    public static final int abc_text_size_subhead_material = 2131165263;
    public static final int abc_text_size_subtitle_material_toolbar = 2131165264;
    public static final int abc_text_size_title_material = 2131165265;
    public static final int abc_text_size_title_material_toolbar = 2131165266;
    /**
     * The compat_ group starts after a jump from 2131165266 to 2131165286 and then runs without
     * gaps through 2131165290.
     */
    public static final int compat_button_inset_horizontal_material = 2131165286;
    public static final int compat_button_inset_vertical_material = 2131165287;
    public static final int compat_button_padding_horizontal_material = 2131165288;
    public static final int compat_button_padding_vertical_material = 2131165289;
    public static final int compat_control_corner_material = 2131165290;
    /**
     * The design_ group has several skipped numbers, for example 2131165295 followed by
     * 2131165297.
     */
    public static final int design_appbar_elevation = 2131165294;
    public static final int design_bottom_navigation_active_item_max_width = 2131165295;
    public static final int design_bottom_navigation_active_text_size = 2131165297;
    public static final int design_bottom_navigation_elevation = 2131165298;
    public static final int design_bottom_navigation_height = 2131165299;
    public static final int design_bottom_navigation_item_max_width = 2131165301;
    public static final int design_bottom_navigation_item_min_width = 2131165302;
    public static final int design_bottom_navigation_margin = 2131165303;
    public static final int design_bottom_navigation_shadow_height = 2131165304;
    public static final int design_bottom_navigation_text_size = 2131165305;
    public static final int design_bottom_sheet_modal_elevation = 2131165307;
    public static final int design_bottom_sheet_peek_height_min = 2131165308;
    public static final int design_fab_border_width = 2131165309;
    public static final int design_fab_elevation = 2131165310;
    public static final int design_fab_image_size = 2131165311;
    public static final int design_fab_size_mini = 2131165312;
    public static final int design_fab_size_normal = 2131165313;
    public static final int design_fab_translation_z_pressed = 2131165315;
    public static final int design_navigation_elevation = 2131165316;
    public static final int design_navigation_icon_padding = 2131165317;
    public static final int design_navigation_icon_size = 2131165318;
    public static final int design_navigation_max_width = 2131165321;
    public static final int design_navigation_padding_bottom = 2131165322;
    public static final int design_navigation_separator_vertical_padding = 2131165323;
    public static final int design_snackbar_action_inline_max_width = 2131165324;
    public static final int design_snackbar_background_corner_radius = 2131165326;
    public static final int design_snackbar_elevation = 2131165327;
    public static final int design_snackbar_extra_spacing_horizontal = 2131165328;
    public static final int design_snackbar_max_width = 2131165329;
    public static final int design_snackbar_min_width = 2131165330;
    public static final int design_snackbar_padding_horizontal = 2131165331;
    public static final int design_snackbar_padding_vertical = 2131165332;
    public static final int design_snackbar_padding_vertical_2lines = 2131165333;
    public static final int design_snackbar_text_size = 2131165334;
    public static final int design_tab_max_width = 2131165335;
    public static final int design_tab_scrollable_min_width = 2131165336;
    public static final int design_tab_text_size = 2131165337;
    public static final int design_tab_text_size_2line = 2131165338;
    /**
     * The unprefixed names that follow keep alphabetical order after the design_ group ends at
     * 2131165338.
     */
    public static final int disabled_alpha_material_dark = 2131165340;
    public static final int disabled_alpha_material_light = 2131165341;
    public static final int fastscroll_default_thickness = 2131165344;
    public static final int fastscroll_margin = 2131165345;
    public static final int fastscroll_minimum_range = 2131165346;
    public static final int highlight_alpha_material_colored = 2131165350;
    public static final int highlight_alpha_material_dark = 2131165351;
    public static final int highlight_alpha_material_light = 2131165352;
    public static final int hint_alpha_material_dark = 2131165353;
    public static final int hint_alpha_material_light = 2131165354;
    public static final int hint_pressed_alpha_material_dark = 2131165355;
    public static final int hint_pressed_alpha_material_light = 2131165356;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165360;
    public static final int item_touch_helper_swipe_escape_max_velocity = 2131165361;
    public static final int item_touch_helper_swipe_escape_velocity = 2131165362;
    /**
     * Largest jump in the table: the field above is 2131165362 and this one is 2131165540, a
     * difference of 178.
     */
    public static final int notification_action_icon_size = 2131165540;
    public static final int notification_action_text_size = 2131165541;
    public static final int notification_big_circle_margin = 2131165542;
    public static final int notification_content_margin_start = 2131165543;
    public static final int notification_large_icon_height = 2131165544;
    public static final int notification_large_icon_width = 2131165545;
    public static final int notification_main_column_padding_top = 2131165546;
    public static final int notification_media_narrow_margin = 2131165547;
    public static final int notification_right_icon_size = 2131165548;
    public static final int notification_right_side_padding_top = 2131165549;
    public static final int notification_small_icon_background_padding = 2131165550;
    public static final int notification_small_icon_size_as_large = 2131165551;
    public static final int notification_subtext_size = 2131165552;
    public static final int notification_top_pad = 2131165553;
    public static final int notification_top_pad_large_text = 2131165554;
    /**
     * Last compile-time constant of the ot_ group; the next ot_ field is assigned later.
     */
    public static final int ot_fab_margin = 2131165555;
    /**
     * Blank final, assigned in the static initializer rather than here. It is therefore not a
     * constant expression, so it cannot be a switch case label and is not inlined into other
     * classes.
     */
    public static final int ot_img_rounded_in_pixels;
    /**
     * The tooltip_ group runs from 2131165576 to 2131165583 without gaps and ends the table.
     */
    public static final int tooltip_corner_radius = 2131165576;
    public static final int tooltip_horizontal_padding = 2131165577;
    public static final int tooltip_margin = 2131165578;
    public static final int tooltip_precise_anchor_extra_offset = 2131165579;
    public static final int tooltip_precise_anchor_threshold = 2131165580;
    public static final int tooltip_vertical_padding = 2131165581;
    public static final int tooltip_y_offset_non_touch = 2131165582;
    public static final int tooltip_y_offset_touch = 2131165583;

    static {
        // Runs once, during class initialization. 2131165556 fits directly after ot_fab_margin at
        // 2131165555, so the ascending order holds. Reads of the inlined constants above do not
        // trigger this block.
        ot_img_rounded_in_pixels = 2131165556;
    }
}

/*
 * Maps names to fixed int values, so callers can refer to color entries by name instead of by raw
 * number. Most fields are compile-time constants, and javac copies their values into every class
 * that reads them. The three fields left blank at declaration get their values in the static block
 * at the end, which makes them ordinary static fields that are read at run time. Declaration order
 * is alphabetical by name, and the values rise in the same order, including the three that are set
 * later. Nothing in the class computes with the numbers or keeps any other state.
 */
package app.offerwall.sdk;

/**
 * Final, so it cannot be subclassed. It still has the implicit public no-argument constructor, but
 * every member is static, so an instance would add nothing.
 */
public final class ColorRes {
    /**
     * Starting value of the ascending sequence: each field declared below holds a larger number
     * than the one above it.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131099649;
    public static final int abc_background_cache_hint_selector_material_light = 2131099650;
    public static final int abc_btn_colored_borderless_text_material = 2131099651;
    public static final int abc_btn_colored_text_material = 2131099652;
    public static final int abc_color_highlight_material = 2131099653;
    /**
     * The values skip numbers: the entry above is 2131099653 and this one is 2131099656. The
     * values are not consecutive, so a maintainer cannot derive a missing field's value by
     * counting from its neighbours.
     */
    public static final int abc_hint_foreground_material_dark = 2131099656;
    public static final int abc_hint_foreground_material_light = 2131099657;
    public static final int abc_primary_text_disable_only_material_dark = 2131099658;
    public static final int abc_primary_text_disable_only_material_light = 2131099659;
    public static final int abc_primary_text_material_dark = 2131099660;
    public static final int abc_primary_text_material_light = 2131099661;
    public static final int abc_search_url_text = 2131099662;
    public static final int abc_search_url_text_normal = 2131099663;
    public static final int abc_search_url_text_pressed = 2131099664;
    public static final int abc_search_url_text_selected = 2131099665;
    public static final int abc_secondary_text_material_dark = 2131099666;
    public static final int abc_secondary_text_material_light = 2131099667;
    public static final int abc_tint_btn_checkable = 2131099668;
    public static final int abc_tint_default = 2131099669;
    public static final int abc_tint_edittext = 2131099670;
    public static final int abc_tint_seek_thumb = 2131099671;
    public static final int abc_tint_spinner = 2131099672;
    public static final int abc_tint_switch_track = 2131099673;
    /**
     * Many names come in _dark/_light pairs. The two are declared together, dark first, with
     * consecutive values, here 2131099674 and then 2131099675.
     */
    public static final int accent_material_dark = 2131099674;
    public static final int accent_material_light = 2131099675;
    public static final int background_floating_material_dark = 2131099683;
    public static final int background_floating_material_light = 2131099684;
    public static final int background_material_dark = 2131099685;
    public static final int background_material_light = 2131099686;
    public static final int bright_foreground_disabled_material_dark = 2131099700;
    public static final int bright_foreground_disabled_material_light = 2131099701;
    public static final int bright_foreground_inverse_material_dark = 2131099702;
    public static final int bright_foreground_inverse_material_light = 2131099703;
    public static final int bright_foreground_material_dark = 2131099704;
    public static final int bright_foreground_material_light = 2131099705;
    public static final int button_material_dark = 2131099710;
    public static final int button_material_light = 2131099711;
    /**
     * The common_ prefix begins a new alphabetical group. Within it, each variant is listed right
     * after its base name; for example, the _dark variants hold 2131099725 through 2131099728,
     * directly after the base entry at 2131099724.
     */
    public static final int common_google_signin_btn_text_dark = 2131099724;
    public static final int common_google_signin_btn_text_dark_default = 2131099725;
    public static final int common_google_signin_btn_text_dark_disabled = 2131099726;
    public static final int common_google_signin_btn_text_dark_focused = 2131099727;
    public static final int common_google_signin_btn_text_dark_pressed = 2131099728;
    public static final int common_google_signin_btn_text_light = 2131099729;
    public static final int common_google_signin_btn_text_light_default = 2131099730;
    public static final int common_google_signin_btn_text_light_disabled = 2131099731;
    public static final int common_google_signin_btn_text_light_focused = 2131099732;
    public static final int common_google_signin_btn_text_light_pressed = 2131099733;
    public static final int design_bottom_navigation_shadow_color = 2131099743;
    public static final int design_error = 2131099771;
    public static final int design_fab_shadow_end_color = 2131099772;
    public static final int design_fab_shadow_mid_color = 2131099773;
    public static final int design_fab_shadow_start_color = 2131099774;
    public static final int design_fab_stroke_end_inner_color = 2131099775;
    public static final int design_fab_stroke_end_outer_color = 2131099776;
    public static final int design_fab_stroke_top_inner_color = 2131099777;
    public static final int design_fab_stroke_top_outer_color = 2131099778;
    public static final int design_snackbar_background_color = 2131099780;
    public static final int dim_foreground_disabled_material_dark = 2131099781;
    public static final int dim_foreground_disabled_material_light = 2131099782;
    public static final int dim_foreground_material_dark = 2131099783;
    public static final int dim_foreground_material_light = 2131099784;
    public static final int foreground_material_dark = 2131099788;
    public static final int foreground_material_light = 2131099789;
    public static final int highlighted_text_material_dark = 2131099797;
    public static final int highlighted_text_material_light = 2131099798;
    public static final int material_blue_grey_800 = 2131099808;
    public static final int material_blue_grey_900 = 2131099809;
    public static final int material_blue_grey_950 = 2131099810;
    public static final int material_deep_teal_200 = 2131099811;
    public static final int material_deep_teal_500 = 2131099812;
    public static final int material_grey_100 = 2131099813;
    public static final int material_grey_300 = 2131099814;
    public static final int material_grey_50 = 2131099815;
    public static final int material_grey_600 = 2131099816;
    public static final int material_grey_800 = 2131099817;
    public static final int material_grey_850 = 2131099818;
    public static final int material_grey_900 = 2131099819;
    public static final int notification_action_color_filter = 2131099898;
    public static final int notification_icon_bg_color = 2131099899;
    public static final int notification_material_background_media_default_color = 2131099900;
    /**
     * The ot_ group keeps the same order; its blank finals slot into the sequence once the static
     * block assigns them.
     */
    public static final int ot_black = 2131099906;
    public static final int ot_bottom_view_bg = 2131099907;
    public static final int ot_bottom_view_bg_n = 2131099908;
    public static final int ot_divider = 2131099909;
    public static final int ot_green = 2131099910;
    /**
     * Left without a value here and assigned in the static initializer, so this is not a
     * compile-time constant. It cannot be used as a switch case label, and readers in other
     * classes fetch it at run time instead of having it inlined.
     */
    public static final int ot_header_dg;
    public static final int ot_header_table_bg = 2131099912;
    public static final int ot_header_table_text = 2131099913;
    /**
     * Same blank-final form as ot_header_dg, with the same consequences for switch labels and
     * inlining.
     */
    public static final int ot_list_item_first;
    /**
     * Assigned together with ot_list_item_first in the static block, one number higher.
     */
    public static final int ot_list_item_second;
    public static final int ot_offer_text = 2131099916;
    public static final int ot_transparent = 2131099917;
    public static final int ot_white = 2131099918;
    public static final int primary_dark_material_dark = 2131099922;
    public static final int primary_dark_material_light = 2131099923;
    public static final int primary_material_dark = 2131099924;
    public static final int primary_material_light = 2131099925;

    public static final int primary_text_default_material_dark = 2131099926;
    public static final int primary_text_default_material_light = 2131099927;
    public static final int primary_text_disabled_material_dark = 2131099928;
    public static final int primary_text_disabled_material_light = 2131099929;
    public static final int ripple_material_dark = 2131099938;
    public static final int ripple_material_light = 2131099939;
    public static final int secondary_text_default_material_dark = 2131099940;
    public static final int secondary_text_default_material_light = 2131099941;
    public static final int secondary_text_disabled_material_dark = 2131099942;
    public static final int secondary_text_disabled_material_light = 2131099943;
    public static final int switch_thumb_disabled_material_dark = 2131099953;
    public static final int switch_thumb_disabled_material_light = 2131099954;
    public static final int switch_thumb_material_dark = 2131099955;
    public static final int switch_thumb_material_light = 2131099956;
    public static final int switch_thumb_normal_material_dark = 2131099957;
    public static final int switch_thumb_normal_material_light = 2131099958;
    public static final int tooltip_background_dark = 2131099965;
    public static final int tooltip_background_light = 2131099966;

    static {
        // Runs once, during class initialization. A read of any compile-time constant above from
        // another class is inlined and does not trigger it, so these three fields get their values
        // only when the class itself is initialized, for example on the first read of one of them.
        ot_header_dg = 2131099911;
        // Each blank final must be assigned exactly once on every path through this block, or
        // compilation fails. A second assignment is also rejected.
        ot_list_item_first = 2131099914;
        // Keeps the ascending order: 2131099914 and 2131099915 sit between ot_header_table_text at
        // 2131099913 and ot_offer_text at 2131099916.
        ot_list_item_second = 2131099915;
    }
}

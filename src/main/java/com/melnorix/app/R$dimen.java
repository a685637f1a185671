package com.melnorix.app;

/**
 * Holds the IDs of dimension resources, for lookups such as Resources.getDimension or
 * getDimensionPixelSize. Each ID uses the Android layout 0xPPTTEEEE: package byte, type byte, then
 * a 16-bit entry index. For example, 2131361792 is 0x7F0A0000, so every ID here has package 0x7F
 * and type 0x0A. The table spans 0x7F0A0000 to 0x7F0A006F (2131361903): 112 distinct values, one
 * per field.
 */
public final class R$dimen {
    /**
     * Fields are sorted by name, but their IDs are not. Entries 0x00 through 0x13 (2131361792 to
     * 2131361811) are scattered across the list; this one is 0x0C. Never derive an ID from another
     * by adding an offset, and never derive it from its position in this list.
     */
    public static final int abc_action_bar_content_inset_material=2131361804;
    /**
     * Every field is a static final int constant, so the compiler copies its value into each class
     * that reads it. A changed number reaches only the callers that are recompiled.
     */
    public static final int abc_action_bar_default_height_material=2131361793;
    public static final int abc_action_bar_default_padding_material=2131361794;
    public static final int abc_action_bar_icon_vertical_padding_material=2131361810;
    public static final int abc_action_bar_navigation_padding_start_material=2131361805;
    public static final int abc_action_bar_overflow_padding_end_material=2131361806;
    public static final int abc_action_bar_overflow_padding_start_material=2131361811;
    public static final int abc_action_bar_progress_bar_size=2131361795;
    public static final int abc_action_bar_stacked_max_height=2131361812;
    public static final int abc_action_bar_stacked_tab_max_width=2131361813;
    public static final int abc_action_bar_subtitle_bottom_margin_material=2131361814;
    public static final int abc_action_bar_subtitle_top_margin_material=2131361815;
    public static final int abc_action_button_min_height_material=2131361816;
    public static final int abc_action_button_min_width_material=2131361817;
    public static final int abc_action_button_min_width_overflow_material=2131361818;
    public static final int abc_alert_dialog_button_bar_height=2131361792;
    public static final int abc_button_inset_horizontal_material=2131361819;
    public static final int abc_button_inset_vertical_material=2131361820;
    public static final int abc_button_padding_horizontal_material=2131361821;
    public static final int abc_button_padding_vertical_material=2131361822;
    public static final int abc_config_prefDialogWidth=2131361798;
    public static final int abc_control_corner_material=2131361823;
    public static final int abc_control_inset_material=2131361824;
    public static final int abc_control_padding_material=2131361825;
    public static final int abc_dialog_list_padding_vertical_material=2131361826;
    public static final int abc_dialog_min_width_major=2131361827;
    public static final int abc_dialog_min_width_minor=2131361828;
    public static final int abc_dialog_padding_material=2131361829;
    public static final int abc_dialog_padding_top_material=2131361830;
    public static final int abc_disabled_alpha_material_dark=2131361831;
    public static final int abc_disabled_alpha_material_light=2131361832;
    public static final int abc_dropdownitem_icon_width=2131361833;
    public static final int abc_dropdownitem_text_padding_left=2131361834;
    public static final int abc_dropdownitem_text_padding_right=2131361835;
    public static final int abc_edit_text_inset_bottom_material=2131361836;
    public static final int abc_edit_text_inset_horizontal_material=2131361837;
    public static final int abc_edit_text_inset_top_material=2131361838;
    public static final int abc_floating_window_z=2131361839;
    public static final int abc_list_item_padding_horizontal_material=2131361840;
    public static final int abc_panel_menu_list_width=2131361841;
    public static final int abc_search_view_preferred_width=2131361842;
    public static final int abc_search_view_text_min_width=2131361799;
    public static final int abc_switch_padding=2131361808;
    public static final int abc_text_size_body_1_material=2131361843;
    public static final int abc_text_size_body_2_material=2131361844;
    public static final int abc_text_size_button_material=2131361845;
    public static final int abc_text_size_caption_material=2131361846;
    public static final int abc_text_size_display_1_material=2131361847;
    public static final int abc_text_size_display_2_material=2131361848;
    public static final int abc_text_size_display_3_material=2131361849;
    public static final int abc_text_size_display_4_material=2131361850;
    public static final int abc_text_size_headline_material=2131361851;
    public static final int abc_text_size_large_material=2131361852;
    public static final int abc_text_size_medium_material=2131361853;
    public static final int abc_text_size_menu_material=2131361854;
    public static final int abc_text_size_small_material=2131361855;
    public static final int abc_text_size_subhead_material=2131361856;
    public static final int abc_text_size_subtitle_material_toolbar=2131361796;
    public static final int abc_text_size_title_material=2131361857;
    public static final int abc_text_size_title_material_toolbar=2131361797;
    /**
     * Each constant must equal the ID packaged with the app's resources. An edited number makes
     * the lookup return a different dimension or fail to find one.
     */
    public static final int activity_horizontal_margin=2131361809;
    public static final int activity_vertical_margin=2131361858;
    public static final int brush_item_max_size=2131361859;
    public static final int brush_item_min_size=2131361860;
    public static final int brushes_top_offset=2131361861;
    public static final int button_undo_redo_size=2131361862;
    public static final int cardview_compat_inset_shadow=2131361863;
    public static final int cardview_default_elevation=2131361864;
    public static final int cardview_default_radius=2131361865;
    public static final int circle_button_size=2131361866;
    public static final int com_facebook_likeboxcountview_border_radius=2131361867;
    public static final int com_facebook_likeboxcountview_border_width=2131361868;
    public static final int com_facebook_likeboxcountview_caret_height=2131361869;
    public static final int com_facebook_likeboxcountview_caret_width=2131361870;
    public static final int com_facebook_likeboxcountview_text_padding=2131361871;
    public static final int com_facebook_likeboxcountview_text_size=2131361872;
    public static final int com_facebook_likeview_edge_padding=2131361873;
    public static final int com_facebook_likeview_internal_padding=2131361874;
    public static final int com_facebook_likeview_text_size=2131361875;
    public static final int com_facebook_profilepictureview_preset_size_large=2131361876;
    public static final int com_facebook_profilepictureview_preset_size_normal=2131361877;
    public static final int com_facebook_profilepictureview_preset_size_small=2131361878;
    public static final int com_facebook_share_button_compound_drawable_padding=2131361879;
    public static final int com_facebook_share_button_padding_bottom=2131361880;
    public static final int com_facebook_share_button_padding_left=2131361881;
    public static final int com_facebook_share_button_padding_right=2131361882;
    public static final int com_facebook_share_button_padding_top=2131361883;
    public static final int com_facebook_share_button_text_size=2131361884;
    public static final int com_facebook_tooltip_horizontal_padding=2131361885;
    public static final int dialog_fixed_height_major=2131361800;
    public static final int dialog_fixed_height_minor=2131361801;
    public static final int dialog_fixed_width_major=2131361802;
    public static final int dialog_fixed_width_minor=2131361803;
    public static final int disabled_alpha_material_dark=2131361886;
    public static final int disabled_alpha_material_light=2131361887;
    public static final int divider_size=2131361888;
    public static final int doodle_preview_padding=2131361889;
    public static final int doodle_thumb_max_size=2131361890;
    public static final int doodle_thumb_min_width=2131361891;
    public static final int doodles_list_spacing=2131361892;
    public static final int doodles_list_spacing_outside=2131361893;
    public static final int doodles_thumb_elevation=2131361894;
    public static final int drawing_buttons_padding=2131361895;
    public static final int fab_margin=2131361807;
    public static final int fab_size_mini=2131361896;
    public static final int fab_size_normal=2131361897;
    public static final int keyboard_height=2131361898;
    public static final int labels_text_size=2131361899;
    public static final int pie_progress_bar_size=2131361900;
    public static final int select_effect_padding=2131361901;
    public static final int selected_brush_offset=2131361902;
    public static final int thumb_elevation_selected=2131361903;

    /**
     * All members are static constants, so an instance has no state to set up.
     */
    public R$dimen() {
    }
}

package com.melnorix.app;

/**
 * The app's resource ids, one nested class per resource type.
 */
public final class R {

    /**
     * Holds the IDs of dimension resources, for lookups such as Resources.getDimension or
     * getDimensionPixelSize. Each ID uses the Android layout 0xPPTTEEEE: package byte, type byte, then
     * a 16-bit entry index. For example, 2131361792 is 0x7F0A0000, so every ID here has package 0x7F
     * and type 0x0A. The table spans 0x7F0A0000 to 0x7F0A006F (2131361903): 112 distinct values, one
     * per field.
     */
    public static final class dimen {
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
        public static final int doodle_size = 2131361904;
        public static final int doodle_spacing = 2131361905;
        public static final int image_cardview_elevation = 2131361906;
        public static final int image_place_width = 2131361907;
        public static final int melnorix_view_offset = 2131361908;
        public static final int recycle_view_padding = 2131361909;

        /**
         * All members are static constants, so an instance has no state to set up.
         */
        public dimen() {
        }
    }

    /**
     * Holds the IDs of drawable resources, in the same 0xPPTTEEEE layout as the dimension table.
     * 2130837504 is 0x7F020000: package 0x7F, type 0x02, entry 0. The entries run from 0x0000 to
     * 0x00BA (2130837690). That gives 187 fields whose values are consecutive and ascend in
     * declaration order.
     */
    public static final class drawable {
        /**
         * The ascending order here matches the name order for the current entries only. The dimension
         * table shows that IDs need not follow names, so code must not compute an ID as a base plus an
         * index.
         */
        public static final int abc_ab_share_pack_mtrl_alpha=2130837504;
        /**
         * These values are compile-time constants and are inlined into the classes that use them.
         * After any edit here, every class that reads these fields must be recompiled, or it will keep
         * the old numbers.
         */
        public static final int abc_btn_borderless_material=2130837505;
        public static final int abc_btn_check_material=2130837506;
        public static final int abc_btn_check_to_on_mtrl_000=2130837507;
        public static final int abc_btn_check_to_on_mtrl_015=2130837508;
        public static final int abc_btn_default_mtrl_shape=2130837509;
        public static final int abc_btn_radio_material=2130837510;
        public static final int abc_btn_radio_to_on_mtrl_000=2130837511;
        public static final int abc_btn_radio_to_on_mtrl_015=2130837512;
        public static final int abc_btn_rating_star_off_mtrl_alpha=2130837513;
        public static final int abc_btn_rating_star_on_mtrl_alpha=2130837514;
        public static final int abc_btn_switch_to_on_mtrl_00001=2130837515;
        public static final int abc_btn_switch_to_on_mtrl_00012=2130837516;
        public static final int abc_cab_background_internal_bg=2130837517;
        public static final int abc_cab_background_top_material=2130837518;
        public static final int abc_cab_background_top_mtrl_alpha=2130837519;
        public static final int abc_dialog_material_background_dark=2130837520;
        public static final int abc_dialog_material_background_light=2130837521;
        public static final int abc_edit_text_material=2130837522;
        public static final int abc_ic_ab_back_mtrl_am_alpha=2130837523;
        public static final int abc_ic_clear_mtrl_alpha=2130837524;
        public static final int abc_ic_commit_search_api_mtrl_alpha=2130837525;
        public static final int abc_ic_go_search_api_mtrl_alpha=2130837526;
        public static final int abc_ic_menu_copy_mtrl_am_alpha=2130837527;
        public static final int abc_ic_menu_cut_mtrl_alpha=2130837528;
        public static final int abc_ic_menu_moreoverflow_mtrl_alpha=2130837529;
        public static final int abc_ic_menu_paste_mtrl_am_alpha=2130837530;
        public static final int abc_ic_menu_selectall_mtrl_alpha=2130837531;
        public static final int abc_ic_menu_share_mtrl_alpha=2130837532;
        public static final int abc_ic_search_api_mtrl_alpha=2130837533;
        public static final int abc_ic_voice_search_api_mtrl_alpha=2130837534;
        public static final int abc_item_background_holo_dark=2130837535;
        public static final int abc_item_background_holo_light=2130837536;
        public static final int abc_list_divider_mtrl_alpha=2130837537;
        public static final int abc_list_focused_holo=2130837538;
        public static final int abc_list_longpressed_holo=2130837539;
        public static final int abc_list_pressed_holo_dark=2130837540;
        public static final int abc_list_pressed_holo_light=2130837541;
        public static final int abc_list_selector_background_transition_holo_dark=2130837542;
        public static final int abc_list_selector_background_transition_holo_light=2130837543;
        public static final int abc_list_selector_disabled_holo_dark=2130837544;
        public static final int abc_list_selector_disabled_holo_light=2130837545;
        public static final int abc_list_selector_holo_dark=2130837546;
        public static final int abc_list_selector_holo_light=2130837547;
        public static final int abc_menu_hardkey_panel_mtrl_mult=2130837548;
        public static final int abc_popup_background_mtrl_mult=2130837549;
        public static final int abc_ratingbar_full_material=2130837550;
        public static final int abc_spinner_mtrl_am_alpha=2130837551;
        public static final int abc_spinner_textfield_background_material=2130837552;
        public static final int abc_switch_thumb_material=2130837553;
        public static final int abc_switch_track_mtrl_alpha=2130837554;
        public static final int abc_tab_indicator_material=2130837555;
        public static final int abc_tab_indicator_mtrl_alpha=2130837556;
        public static final int abc_text_cursor_mtrl_alpha=2130837557;
        public static final int abc_textfield_activated_mtrl_alpha=2130837558;
        public static final int abc_textfield_default_mtrl_alpha=2130837559;
        public static final int abc_textfield_search_activated_mtrl_alpha=2130837560;
        public static final int abc_textfield_search_default_mtrl_alpha=2130837561;
        public static final int abc_textfield_search_material=2130837562;
        /**
         * An ID from this table is meaningful only with the resources it was packaged with. If a
         * number like 2130837563 is saved and read back after the resource set changes, it can name a
         * different drawable or none.
         */
        public static final int action_delete=2130837563;
        public static final int action_share=2130837564;
        /**
         * The IDs are allocated from a single sequence regardless of name prefix. For example, add is
         * 2130837565, placed between action_share (2130837564) and back_button (2130837566).
         */
        public static final int add=2130837565;
        public static final int back_button=2130837566;
        public static final int back_button_white=2130837567;
        public static final int blankboard_button=2130837568;
        public static final int button_text_color=2130837569;
        public static final int coachmark=2130837570;
        public static final int com_facebook_button_background=2130837571;
        public static final int com_facebook_button_icon=2130837572;
        public static final int com_facebook_button_like_background=2130837573;
        public static final int com_facebook_button_like_icon_selected=2130837574;
        public static final int com_facebook_button_login_silver_background=2130837575;
        public static final int com_facebook_button_send_background=2130837576;
        public static final int com_facebook_button_send_icon=2130837577;
        public static final int com_facebook_close=2130837578;
        public static final int com_facebook_profile_picture_blank_portrait=2130837579;
        public static final int com_facebook_profile_picture_blank_square=2130837580;
        public static final int com_facebook_tooltip_black_background=2130837581;
        public static final int com_facebook_tooltip_black_bottomnub=2130837582;
        public static final int com_facebook_tooltip_black_topnub=2130837583;
        public static final int com_facebook_tooltip_black_xout=2130837584;
        public static final int com_facebook_tooltip_blue_background=2130837585;
        public static final int com_facebook_tooltip_blue_bottomnub=2130837586;
        public static final int com_facebook_tooltip_blue_topnub=2130837587;
        public static final int com_facebook_tooltip_blue_xout=2130837588;
        public static final int common_full_open_on_phone=2130837589;
        public static final int common_ic_googleplayservices=2130837590;
        public static final int common_signin_btn_icon_dark=2130837591;
        public static final int common_signin_btn_icon_disabled_dark=2130837592;
        public static final int common_signin_btn_icon_disabled_focus_dark=2130837593;
        public static final int common_signin_btn_icon_disabled_focus_light=2130837594;
        public static final int common_signin_btn_icon_disabled_light=2130837595;
        public static final int common_signin_btn_icon_focus_dark=2130837596;
        public static final int common_signin_btn_icon_focus_light=2130837597;
        public static final int common_signin_btn_icon_light=2130837598;
        public static final int common_signin_btn_icon_normal_dark=2130837599;
        public static final int common_signin_btn_icon_normal_light=2130837600;
        public static final int common_signin_btn_icon_pressed_dark=2130837601;
        public static final int common_signin_btn_icon_pressed_light=2130837602;
        public static final int common_signin_btn_text_dark=2130837603;
        public static final int common_signin_btn_text_disabled_dark=2130837604;
        public static final int common_signin_btn_text_disabled_focus_dark=2130837605;
        public static final int common_signin_btn_text_disabled_focus_light=2130837606;
        public static final int common_signin_btn_text_disabled_light=2130837607;
        public static final int common_signin_btn_text_focus_dark=2130837608;
        public static final int common_signin_btn_text_focus_light=2130837609;
        public static final int common_signin_btn_text_light=2130837610;
        public static final int common_signin_btn_text_normal_dark=2130837611;
        public static final int common_signin_btn_text_normal_light=2130837612;
        public static final int common_signin_btn_text_pressed_dark=2130837613;
        public static final int common_signin_btn_text_pressed_light=2130837614;
        public static final int delete_white=2130837615;
        public static final int edit_white=2130837616;
        public static final int fab_add=2130837617;
        public static final int gradient_down=2130837618;
        public static final int ic_plusone_medium_off_client=2130837619;
        public static final int ic_plusone_small_off_client=2130837620;
        public static final int ic_plusone_standard_off_client=2130837621;
        public static final int ic_plusone_tall_off_client=2130837622;
        public static final int icon_close=2130837623;
        public static final int icon_menu=2130837624;
        public static final int melnorix_logo=2130837625;
        public static final int kb_icon_send=2130837626;
        public static final int kb_icon_switch_keyboard=2130837627;
        public static final int kb_icon_undo=2130837628;
        public static final int menu_blank_canvas_icon=2130837629;
        public static final int menu_camera_icon=2130837630;
        public static final int menu_photo_library_icon=2130837631;
        public static final int messenger_bubble_large_blue=2130837632;
        public static final int messenger_bubble_large_white=2130837633;
        public static final int messenger_bubble_small_blue=2130837634;
        public static final int messenger_bubble_small_white=2130837635;
        public static final int messenger_button_blue_bg_round=2130837636;
        public static final int messenger_button_blue_bg_selector=2130837637;
        public static final int messenger_button_send_round_shadow=2130837638;
        public static final int messenger_button_white_bg_round=2130837639;
        public static final int messenger_button_white_bg_selector=2130837640;
        public static final int nav_bar_logo=2130837641;
        public static final int onboarding_logo=2130837642;
        /**
         * The pen_ entries occupy 34 consecutive IDs, from 2130837643 (pen_ballpoint_black) through
         * 2130837676 (pen_permanent_marker_yellow). Walking that span by arithmetic stops matching the
         * pen set as soon as an entry is added, removed or renamed within it.
         */
        public static final int pen_ballpoint_black=2130837643;
        public static final int pen_ballpoint_blue=2130837644;
        public static final int pen_ballpoint_green=2130837645;
        public static final int pen_ballpoint_red=2130837646;
        public static final int pen_crayon_black=2130837647;
        public static final int pen_crayon_blue=2130837648;
        public static final int pen_crayon_brown=2130837649;
        public static final int pen_crayon_green=2130837650;
        public static final int pen_crayon_orange=2130837651;
        public static final int pen_crayon_purple=2130837652;
        public static final int pen_crayon_red=2130837653;
        public static final int pen_crayon_yellow=2130837654;
        public static final int pen_dryerase_marker_black=2130837655;
        public static final int pen_dryerase_marker_blue=2130837656;
        public static final int pen_dryerase_marker_green=2130837657;
        public static final int pen_dryerase_marker_red=2130837658;
        public static final int pen_eraser=2130837659;
        public static final int pen_highlighter_blue=2130837660;
        public static final int pen_highlighter_orange=2130837661;
        public static final int pen_highlighter_pink=2130837662;
        public static final int pen_highlighter_yellow=2130837663;
        public static final int pen_magic_eraser=2130837664;
        /**
         * pen_pencil_1 through pen_pencil_4 are 2130837665 to 2130837668. The number in each name has
         * no arithmetic link to its ID, so map a name to a drawable through these fields, not by
         * computing the ID.
         */
        public static final int pen_pencil_1=2130837665;
        public static final int pen_pencil_2=2130837666;
        public static final int pen_pencil_3=2130837667;
        public static final int pen_pencil_4=2130837668;
        public static final int pen_permanent_marker_black=2130837669;
        public static final int pen_permanent_marker_blue=2130837670;
        public static final int pen_permanent_marker_green=2130837671;
        public static final int pen_permanent_marker_orange=2130837672;
        public static final int pen_permanent_marker_pink=2130837673;
        public static final int pen_permanent_marker_purple=2130837674;
        public static final int pen_permanent_marker_red=2130837675;
        public static final int pen_permanent_marker_yellow=2130837676;
        public static final int rect=2130837677;
        public static final int rect_button=2130837678;
        public static final int rect_down=2130837679;
        public static final int redo=2130837680;
        public static final int save_button=2130837681;
        public static final int share_button=2130837682;
        public static final int share_white=2130837683;
        /**
         * states_redo and states_undo are 2130837684 and 2130837685. They are separate entries from
         * redo (2130837680) and undo (2130837689), so swapping one field for its look-alike selects a
         * different drawable.
         */
        public static final int states_redo=2130837684;
        public static final int states_undo=2130837685;
        public static final int tick=2130837686;
        public static final int transparent_ripple=2130837687;
        public static final int transparent_ripple_rect=2130837688;
        public static final int undo=2130837689;
        public static final int undo_button=2130837690;
        public static final int ic_launcher = 2130837691;
        public static final int redo_disabled = 2130837692;
        public static final int undo_disabled = 2130837693;

        /**
         * All members are static constants, so an instance has no state to set up.
         */
        public drawable() {
        }
    }

    /**
     * Identifiers for views, menu items and layout attribute values, each looked up by its int value
     * at run time. Examples are findViewById or matching a selected MenuItem's getItemId(). Each value
     * must match the compiled resource table packaged with the app. A value that matches no entry
     * makes findViewById return null rather than fail at compile time. Fields are ordered by name, not
     * by value. For example, Auto (2131689495) comes before action_bar_activity_content (2131689472).
     */
    public static final class id {
        /**
         * These are static final int constants, so javac copies each value into every class that reads
         * it. If a value changes here and those classes are not recompiled, they keep the old number
         * and silently look up the wrong entry.
         */
        public static final int Auto = 2131689495;
        public static final int Height = 2131689496;
        public static final int Width = 2131689497;
        public static final int action_bar = 2131689566;
        public static final int action_bar_activity_content = 2131689472;
        public static final int action_bar_container = 2131689565;
        public static final int action_bar_root = 2131689561;
        public static final int action_bar_spinner = 2131689473;
        public static final int action_bar_subtitle = 2131689538;
        public static final int action_bar_title = 2131689537;
        public static final int action_context_bar = 2131689567;
        /**
         * A field named action_delete also exists in R$string, with a different value (2131230767
         * there, 2131689633 here). The two are not interchangeable. Each is only valid for its own
         * kind of lookup: this one for views and menu items, that one for getString.
         */
        public static final int action_delete = 2131689633;
        public static final int action_done = 2131689634;
        public static final int action_feedback = 2131689631;
        public static final int action_keyboard_settings = 2131689630;
        public static final int action_menu_divider = 2131689474;
        public static final int action_menu_presenter = 2131689475;
        public static final int action_mode_bar = 2131689563;
        public static final int action_mode_bar_stub = 2131689562;
        public static final int action_mode_close_button = 2131689539;
        /**
         * Like action_delete, action_save also appears in R$string under another value. Passing this
         * one to getString finds no matching string.
         */
        public static final int action_save = 2131689628;
        public static final int action_share = 2131689632;
        public static final int activity_chooser_view_content = 2131689540;
        public static final int adjust_height = 2131689507;
        public static final int adjust_width = 2131689508;
        public static final int alertTitle = 2131689550;
        public static final int always = 2131689509;
        public static final int automatic = 2131689532;
        public static final int beginning = 2131689506;
        public static final int bottom = 2131689528;
        public static final int box_count = 2131689525;
        public static final int button = 2131689526;
        public static final int buttonPanel = 2131689556;
        public static final int button_changeBrush = 2131689623;
        public static final int button_commit = 2131689622;
        public static final int button_switchKeyboard = 2131689625;
        public static final int button_undo = 2131689624;
        public static final int card_view = 2131689616;
        public static final int center = 2131689531;
        public static final int checkbox = 2131689558;
        public static final int collapseActionView = 2131689510;
        /**
         * The com_facebook_ identifiers follow the Facebook SDK's naming. Keep their names as they
         * are, because code that refers to these fields by name stops compiling if they are renamed.
         */
        public static final int com_facebook_body_frame = 2131689611;
        public static final int com_facebook_button_xout = 2131689613;
        public static final int com_facebook_fragment_container = 2131689609;
        public static final int com_facebook_login_activity_progress_bar = 2131689610;
        public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131689615;
        public static final int com_facebook_tooltip_bubble_view_text_body = 2131689614;
        public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131689612;
        public static final int contentPanel = 2131689551;
        public static final int custom = 2131689555;
        public static final int customPanel = 2131689554;
        public static final int decor_content_parent = 2131689564;
        public static final int default_activity_button = 2131689543;
        public static final int dialog = 2131689514;
        public static final int disableHome = 2131689485;
        public static final int display_always = 2131689533;
        public static final int divider_brushes = 2131689590;
        public static final int divider_undoRedo = 2131689595;
        public static final int doodleLyView = 2131689591;
        public static final int down = 2131689505;
        public static final int dropdown = 2131689515;
        public static final int edit_query = 2131689568;
        public static final int end = 2131689501;
        public static final int expand_activities_button = 2131689541;
        public static final int expanded_menu = 2131689557;
        public static final int fab_label = 2131689476;
        public static final int finishActivity = 2131689492;
        public static final int floatingActionButton_add = 2131689604;
        public static final int group_mainMenu = 2131689629;
        public static final int home = 2131689477;
        public static final int homeAsUp = 2131689486;
        public static final int icon = 2131689545;
        public static final int ifRoom = 2131689511;
        public static final int image = 2131689542;
        public static final int imageButton = 2131689608;
        public static final int imageButton_delete = 2131689588;
        public static final int imageButton_edit = 2131689589;
        public static final int imageButton_redo = 2131689594;
        public static final int imageButton_share = 2131689585;
        public static final int imageButton_undo = 2131689593;
        public static final int imageView_doodle = 2131689583;
        public static final int imageView_fakeCanvas = 2131689621;
        public static final int imageView_thumb = 2131689617;
        public static final int imageView_tick = 2131689618;
        public static final int inline = 2131689529;
        public static final int intercept = 2131689493;
        public static final int large = 2131689535;
        public static final int layoutRoot = 2131689581;
        public static final int layout_controls = 2131689587;
        public static final int layout_drawingCanvas = 2131689619;
        public static final int layout_intro = 2131689601;
        public static final int layout_options = 2131689584;
        public static final int layout_undoRedo = 2131689592;
        public static final int left = 2131689499;
        public static final int listMode = 2131689482;
        public static final int listView_doodles = 2131689600;
        public static final int list_item = 2131689544;
        public static final int marquee = 2131689502;
        public static final int menu_item_blank_canvas = 2131689605;
        public static final int menu_item_camera = 2131689607;
        public static final int menu_item_photo_lib = 2131689606;
        public static final int messenger_send_button = 2131689627;
        public static final int middle = 2131689503;
        public static final int mini = 2131689498;
        public static final int multiply = 2131689517;
        public static final int never = 2131689512;
        public static final int never_display = 2131689534;
        public static final int none = 2131689487;
        public static final int normal = 2131689483;
        public static final int nothing = 2131689494;
        public static final int open_graph = 2131689522;
        public static final int page = 2131689523;
        public static final int parentPanel = 2131689547;
        public static final int pieProgress_uploading = 2131689626;
        public static final int progressBar_loading = 2131689598;
        public static final int progress_circular = 2131689478;
        public static final int progress_horizontal = 2131689479;
        public static final int radio = 2131689560;
        public static final int recycleView_brushes = 2131689596;
        public static final int right = 2131689500;
        public static final int screen = 2131689518;
        public static final int scrollView = 2131689552;
        public static final int search_badge = 2131689570;
        public static final int search_bar = 2131689569;
        public static final int search_button = 2131689571;
        public static final int search_close_btn = 2131689576;
        public static final int search_edit_frame = 2131689572;
        public static final int search_go_btn = 2131689578;
        public static final int search_mag_icon = 2131689573;
        public static final int search_plate = 2131689574;
        public static final int search_src_text = 2131689575;
        public static final int search_voice_btn = 2131689579;
        public static final int select_dialog_listview = 2131689580;
        public static final int shortcut = 2131689559;
        public static final int showCustom = 2131689488;
        public static final int showHome = 2131689489;
        public static final int showTitle = 2131689490;
        public static final int small = 2131689536;
        public static final int split_action_bar = 2131689480;
        public static final int src_atop = 2131689519;
        public static final int src_in = 2131689520;
        public static final int src_over = 2131689521;
        public static final int standard = 2131689527;
        public static final int start = 2131689504;
        public static final int statusBarBackground = 2131689599;
        public static final int submit_area = 2131689577;
        public static final int tabMode = 2131689484;
        public static final int textSpacerNoButtons = 2131689553;
        public static final int textView_tapToCreate = 2131689602;
        public static final int the_toolbar = 2131689582;
        public static final int title = 2131689546;
        public static final int title_template = 2131689549;
        public static final int top = 2131689530;
        public static final int topPanel = 2131689548;
        public static final int unknown = 2131689524;
        public static final int up = 2131689481;
        public static final int useLogo = 2131689491;
        public static final int viewPager = 2131689586;
        public static final int view_cover = 2131689603;
        public static final int view_gradientEffect = 2131689620;
        public static final int view_loadingCover = 2131689597;
        public static final int withText = 2131689513;
        public static final int wrap_content = 2131689516;
        public static final int action_create = 2131689635;
        public static final int action_send = 2131689636;
        public static final int action_settings = 2131689637;
        public static final int buttonChangeBrush = 2131689638;
        public static final int buttonCommitDrawing = 2131689639;
        public static final int buttonSwitchKeyboard = 2131689640;
        public static final int buttonUndo = 2131689641;
        public static final int coverLayout = 2131689642;
        public static final int doodleView = 2131689643;
        public static final int group_main = 2131689644;
        public static final int imageViewFakeCanvas = 2131689645;
        public static final int image_button = 2131689646;
        public static final int image_view_tick = 2131689647;
        public static final int layoutDrawingView = 2131689648;
        public static final int layout_root = 2131689649;
        public static final int main_content = 2131689650;
        public static final int menu_add = 2131689651;
        public static final int menu_blank_canvas = 2131689652;
        public static final int menu_choose_photo = 2131689653;
        public static final int menu_take_photo = 2131689654;
        public static final int progressUploadDrawing = 2131689655;
        public static final int recycle_view = 2131689656;
        public static final int recyclerViewBrushes = 2131689657;
        public static final int status_bar_bg = 2131689658;
        public static final int toolbar = 2131689659;
        public static final int welcome_text_view = 2131689660;
        public static final int menu_new_doodle = 2131689661;

        /**
         * The constructor is empty. Every field is static, so nothing here needs an instance.
         */
        public id() {
        }
    }

    /**
     * Integer resource IDs, not the integers themselves. Read the actual value with
     * Resources.getInteger(id), or the field's own number is used by mistake.
     */
    public static final class integer {
        public static final int abc_config_activityDefaultDur = 2131558401;
        public static final int abc_config_activityShortDur = 2131558402;
        public static final int abc_max_action_buttons = 2131558400;
        public static final int google_play_services_version = 2131558403;

        public integer() {
        }
    }

    /**
     * Layout resource IDs, each naming a whole layout file. Pass them to setContentView or
     * LayoutInflater.inflate. These are not view IDs: giving one to findViewById finds nothing,
     * because views use the values in R$id. As static final constants, these values are copied into
     * calling classes at compile time. A changed value needs those callers rebuilt too.
     */
    public static final class layout {
        public static final int abc_action_bar_title_item = 2130968576;
        public static final int abc_action_bar_up_container = 2130968577;
        public static final int abc_action_bar_view_list_nav_layout = 2130968578;
        public static final int abc_action_menu_item_layout = 2130968579;
        public static final int abc_action_menu_layout = 2130968580;
        public static final int abc_action_mode_bar = 2130968581;
        public static final int abc_action_mode_close_item_material = 2130968582;
        public static final int abc_activity_chooser_view = 2130968583;
        public static final int abc_activity_chooser_view_list_item = 2130968584;
        public static final int abc_alert_dialog_material = 2130968585;
        public static final int abc_dialog_title_material = 2130968586;
        public static final int abc_expanded_menu_layout = 2130968587;
        public static final int abc_list_menu_item_checkbox = 2130968588;
        public static final int abc_list_menu_item_icon = 2130968589;
        public static final int abc_list_menu_item_layout = 2130968590;
        public static final int abc_list_menu_item_radio = 2130968591;
        public static final int abc_popup_menu_item_layout = 2130968592;
        public static final int abc_screen_content_include = 2130968593;
        public static final int abc_screen_simple = 2130968594;
        public static final int abc_screen_simple_overlay_action_mode = 2130968595;
        public static final int abc_screen_toolbar = 2130968596;
        public static final int abc_search_dropdown_item_icons_2line = 2130968597;
        public static final int abc_search_view = 2130968598;
        public static final int abc_select_dialog_material = 2130968599;
        public static final int abc_simple_dropdown_hint = 2130968600;
        public static final int activity_doodle_view = 2130968601;
        public static final int activity_doodles_gallery = 2130968602;
        public static final int activity_editor = 2130968603;
        public static final int activity_main = 2130968604;
        public static final int brush_item = 2130968605;
        public static final int com_facebook_activity_layout = 2130968606;
        public static final int com_facebook_login_fragment = 2130968607;
        public static final int com_facebook_tooltip_bubble = 2130968608;
        public static final int doodle_thumb = 2130968609;
        public static final int keyboard = 2130968610;
        /**
         * Each messenger_button_send_ variant has its own ID. Switching to a different button style
         * means switching to a different field.
         */
        public static final int messenger_button_send_blue_large = 2130968611;
        public static final int messenger_button_send_blue_round = 2130968612;
        public static final int messenger_button_send_blue_small = 2130968613;
        public static final int messenger_button_send_white_large = 2130968614;
        public static final int messenger_button_send_white_round = 2130968615;
        public static final int messenger_button_send_white_small = 2130968616;
        public static final int select_dialog_item_material = 2130968617;
        public static final int select_dialog_multichoice_material = 2130968618;
        public static final int select_dialog_singlechoice_material = 2130968619;
        public static final int support_simple_spinner_dropdown_item = 2130968620;
        public static final int cell_doodle = 2130968621;
        public static final int inputview = 2130968622;

        public layout() {
        }
    }

    /**
     * Menu resource IDs for MenuInflater.inflate, separate from the item IDs in R$id.
     */
    public static final class menu {
        public static final int editor = 2131755008;
        public static final int main = 2131755009;
        public static final int selection = 2131755010;
        public static final int sharing = 2131755011;
        public static final int melnorix_actions = 2131755012;
        public static final int melnorix_main_menu = 2131755013;
        public static final int menu_doodles = 2131755014;

        public menu() {
        }
    }

    /**
     * Launcher icon ID. The matching image is chosen per screen density.
     */
    public static final class mipmap {
        public static final int ic_launcher = 2130903040;

        public mipmap() {
        }
    }

    /**
     * Pass these to getQuantityString with a count, which selects the plural form.
     */
    public static final class plurals {
        public static final int count_selection = 2131296256;
        public static final int dialog_delete_drawing = 2131296257;
        public static final int are_you_sure_you_want_to_delete = 2131296258;
        public static final int x_selected = 2131296259;

        public plurals() {
        }
    }

    /**
     * Raw resource IDs. Open them as byte streams with Resources.openRawResource.
     */
    public static final class raw {
        public static final int gtm_analytics = 2131165184;
        public static final int keep = 2131165185;

        public raw() {
        }
    }

    /**
     * String resource IDs. The int is a handle, not the text. Pass it to getString or to methods
     * taking a resource ID, such as setText(int). Concatenating the field gives digits instead of
     * words. For example, "Title: " + app_name yields "Title: 2131230777". The values are not in name
     * order, so abc_action_bar_home_description_format (2131230812) sits next to fields near
     * 2131230720. As static final constants, they are copied into callers when compiled, and a changed
     * value needs those callers rebuilt.
     */
    public static final class string {
        public static final int abc_action_bar_home_description = 2131230720;
        public static final int abc_action_bar_home_description_format = 2131230812;
        public static final int abc_action_bar_home_subtitle_description_format = 2131230813;
        public static final int abc_action_bar_up_description = 2131230721;
        public static final int abc_action_menu_overflow_description = 2131230722;
        public static final int abc_action_mode_done = 2131230723;
        public static final int abc_activity_chooser_view_see_all = 2131230724;
        public static final int abc_activitychooserview_choose_application = 2131230725;
        public static final int abc_search_hint = 2131230814;
        public static final int abc_searchview_description_clear = 2131230726;
        public static final int abc_searchview_description_query = 2131230727;
        public static final int abc_searchview_description_search = 2131230728;
        public static final int abc_searchview_description_submit = 2131230729;
        public static final int abc_searchview_description_voice = 2131230730;
        public static final int abc_shareactionprovider_share_with = 2131230731;
        public static final int abc_shareactionprovider_share_with_application = 2131230732;
        public static final int abc_toolbar_collapse_description = 2131230815;
        /**
         * Several action_ names, including action_delete and action_save, also exist in R$id with
         * different values. The string IDs here only resolve through string lookups.
         */
        public static final int action_cancel = 2131230766;
        public static final int action_delete = 2131230767;
        public static final int action_discard = 2131230768;
        public static final int action_new = 2131230769;
        public static final int action_ok = 2131230770;
        public static final int action_save = 2131230771;
        public static final int action_settings = 2131230772;
        public static final int alert_chose_a_picture = 2131230773;
        public static final int alert_deleting_doodle = 2131230774;
        public static final int alert_keyboard_needs_internet = 2131230775;
        public static final int alert_you_have_unsaved_drawing = 2131230776;
        public static final int app_name = 2131230777;
        public static final int auth_google_play_services_client_facebook_display_name = 2131230816;
        public static final int auth_google_play_services_client_google_display_name = 2131230817;
        public static final int blank_canvas = 2131230778;
        public static final int blank_canvas_button = 2131230779;
        public static final int brush_preview = 2131230780;
        public static final int camera = 2131230781;
        public static final int choose_photo = 2131230782;
        public static final int com_facebook_image_download_unknown_error = 2131230802;
        public static final int com_facebook_internet_permission_error_message = 2131230803;
        public static final int com_facebook_internet_permission_error_title = 2131230804;
        public static final int com_facebook_like_button_liked = 2131230818;
        public static final int com_facebook_like_button_not_liked = 2131230819;
        public static final int com_facebook_loading = 2131230805;
        public static final int com_facebook_loginview_cancel_action = 2131230806;
        public static final int com_facebook_loginview_log_in_button = 2131230807;
        public static final int com_facebook_loginview_log_in_button_long = 2131230820;
        public static final int com_facebook_loginview_log_out_action = 2131230808;
        public static final int com_facebook_loginview_log_out_button = 2131230809;
        public static final int com_facebook_loginview_logged_in_as = 2131230810;
        public static final int com_facebook_loginview_logged_in_using_facebook = 2131230811;
        public static final int com_facebook_send_button_text = 2131230821;
        public static final int com_facebook_share_button_text = 2131230822;
        public static final int com_facebook_tooltip_default = 2131230823;
        public static final int common_android_wear_notification_needs_update_text = 2131230733;
        public static final int common_android_wear_update_text = 2131230734;
        public static final int common_android_wear_update_title = 2131230735;
        public static final int common_google_play_services_api_unavailable_text = 2131230736;
        public static final int common_google_play_services_enable_button = 2131230737;
        public static final int common_google_play_services_enable_text = 2131230738;
        public static final int common_google_play_services_enable_title = 2131230739;
        public static final int common_google_play_services_error_notification_requested_by_msg = 2131230740;
        public static final int common_google_play_services_install_button = 2131230741;
        public static final int common_google_play_services_install_text_phone = 2131230742;
        public static final int common_google_play_services_install_text_tablet = 2131230743;
        public static final int common_google_play_services_install_title = 2131230744;
        public static final int common_google_play_services_invalid_account_text = 2131230745;
        public static final int common_google_play_services_invalid_account_title = 2131230746;
        public static final int common_google_play_services_needs_enabling_title = 2131230747;
        public static final int common_google_play_services_network_error_text = 2131230748;
        public static final int common_google_play_services_network_error_title = 2131230749;
        public static final int common_google_play_services_notification_needs_update_title = 2131230750;
        public static final int common_google_play_services_notification_ticker = 2131230751;
        public static final int common_google_play_services_sign_in_failed_text = 2131230752;
        public static final int common_google_play_services_sign_in_failed_title = 2131230753;
        public static final int common_google_play_services_unknown_issue = 2131230754;
        public static final int common_google_play_services_unsupported_text = 2131230755;
        public static final int common_google_play_services_unsupported_title = 2131230756;
        public static final int common_google_play_services_update_button = 2131230757;
        public static final int common_google_play_services_update_text = 2131230758;
        public static final int common_google_play_services_update_title = 2131230759;
        public static final int common_google_play_services_updating_text = 2131230760;
        public static final int common_google_play_services_updating_title = 2131230761;
        public static final int common_open_on_phone = 2131230762;
        public static final int common_signin_button_text = 2131230763;
        public static final int common_signin_button_text_long = 2131230764;
        public static final int create_your_first_link = 2131230783;
        public static final int done = 2131230784;
        public static final int doodle_image_description = 2131230785;
        public static final int doodle_image_title = 2131230786;
        /**
         * This field only points at the string resource. The app ID text itself lives in that
         * resource, so changing the ID means editing the resource, not this number.
         */
        public static final int facebook_app_id = 2131230824;
        public static final int feedback = 2131230825;
        public static final int feedback_email_intent = 2131230826;
        public static final int feedback_email_subject = 2131230827;
        public static final int flash = 2131230787;
        public static final int info = 2131230788;
        public static final int intro_tap_plus_to_create = 2131230789;
        public static final int intro_welcome_to_melnorix = 2131230790;
        public static final int keyboard_settings = 2131230828;
        /**
         * Text resources of libraries in use sit in the same table as the app's own strings. A lookup
         * by one of these IDs resolves like any other string.
         */
        public static final int messenger_send_button_text = 2131230765;
        public static final int saved = 2131230791;
        public static final int select_photo = 2131230792;
        public static final int send_to = 2131230793;
        public static final int share = 2131230794;
        public static final int sharing = 2131230795;
        public static final int switch_camera = 2131230796;
        public static final int take_photo = 2131230797;
        public static final int title_activity_doodle_view = 2131230798;
        public static final int title_activity_editor = 2131230799;
        public static final int toast_failed_to_upload_doodle = 2131230800;
        public static final int toast_unable_to_save_image = 2131230801;
        public static final int cancel = 2131230829;
        public static final int delete = 2131230830;
        public static final int drawboard_name = 2131230831;
        public static final int error_failed_upload = 2131230832;
        public static final int error_no_connection = 2131230833;
        public static final int feedback_email_chooser_title = 2131230834;
        public static final int label_settings = 2131230835;
        public static final int message_share_doodle_to = 2131230836;
        public static final int new_doodle = 2131230837;
        public static final int saving_error = 2131230838;
        public static final int select_picture = 2131230839;
        public static final int welcome_message = 2131230840;

        public string() {
        }
    }

    /**
     * XML resource ID. Parse the file through Resources.getXml(id).
     */
    public static final class xml {
        public static final int method = 2131099648;

        public xml() {
        }
    }

    public static final class color {
        public static final int colorPrimary = 2131427328;
        public static final int colorPrimaryDark = 2131427329;
        public static final int color_app_text_selected = 2131427330;
        public static final int color_white = 2131427331;

        public color() {
        }
    }

    public static final class style {
        public static final int AlertDialogStyle = 2131492864;
        public static final int AppCompatAlertDialogStyle = 2131492865;
        public static final int AppTheme = 2131492866;
        public static final int MelnorixDialog = 2131492867;
        public static final int Theme_Dialog = 2131492868;

        public style() {
        }
    }
}

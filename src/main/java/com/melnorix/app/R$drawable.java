package com.melnorix.app;

/**
 * Holds the IDs of drawable resources, in the same 0xPPTTEEEE layout as the dimension table.
 * 2130837504 is 0x7F020000: package 0x7F, type 0x02, entry 0. The entries run from 0x0000 to
 * 0x00BA (2130837690). That gives 187 fields whose values are consecutive and ascend in
 * declaration order.
 */
public final class R$drawable {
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

    /**
     * All members are static constants, so an instance has no state to set up.
     */
    public R$drawable() {
    }
}

package com.melnorix.app;

/**
 * String resource IDs. The int is a handle, not the text. Pass it to getString or to methods
 * taking a resource ID, such as setText(int). Concatenating the field gives digits instead of
 * words. For example, "Title: " + app_name yields "Title: 2131230777". The values are not in name
 * order, so abc_action_bar_home_description_format (2131230812) sits next to fields near
 * 2131230720. As static final constants, they are copied into callers when compiled, and a changed
 * value needs those callers rebuilt.
 */
public final class R$string {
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

    public R$string() {
    }
}

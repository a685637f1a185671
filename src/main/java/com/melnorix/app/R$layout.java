package com.melnorix.app;

/**
 * Layout resource IDs, each naming a whole layout file. Pass them to setContentView or
 * LayoutInflater.inflate. These are not view IDs: giving one to findViewById finds nothing,
 * because views use the values in R$id. As static final constants, these values are copied into
 * calling classes at compile time. A changed value needs those callers rebuilt too.
 */
public final class R$layout {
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

    public R$layout() {
    }
}

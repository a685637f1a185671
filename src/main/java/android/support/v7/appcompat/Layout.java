/*
 * Holds int identifiers for appcompat layout resources, one static field per layout name. The
 * values run consecutively from 2130968576 in the alphabetical order of the names, with a jump
 * after abc_simple_dropdown_hint (2130968600 to 2130968617). Some fields take their value in the
 * declaration and the rest in the static block, and callers read both groups the same way.
 */
package android.support.v7.appcompat;

public final class Layout
{

	/**
	 * Declared without a value and set in the static block below, like every field here that has
	 * no initializer; a static final field must be assigned exactly once before class
	 * initialization ends.
	 */
	public static final int abc_action_bar_title_item;
	public static final int abc_action_bar_up_container = 2130968577;
	public static final int abc_action_bar_view_list_nav_layout = 2130968578;
	public static final int abc_action_menu_item_layout;
	public static final int abc_action_menu_layout;
	public static final int abc_action_mode_bar = 2130968581;
	public static final int abc_action_mode_close_item_material;
	public static final int abc_activity_chooser_view = 2130968583;
	public static final int abc_activity_chooser_view_list_item;
	public static final int abc_alert_dialog_material = 2130968585;
	public static final int abc_dialog_title_material;
	public static final int abc_expanded_menu_layout;
	public static final int abc_list_menu_item_checkbox;
	public static final int abc_list_menu_item_icon;
	public static final int abc_list_menu_item_layout;
	public static final int abc_list_menu_item_radio;
	public static final int abc_popup_menu_item_layout;
	public static final int abc_screen_content_include = 2130968593;
	public static final int abc_screen_simple;
	public static final int abc_screen_simple_overlay_action_mode;
	public static final int abc_screen_toolbar;
	public static final int abc_search_dropdown_item_icons_2line = 2130968597;
	public static final int abc_search_view = 2130968598;
	public static final int abc_select_dialog_material = 2130968599;
	public static final int abc_simple_dropdown_hint = 2130968600;
	public static final int select_dialog_item_material = 2130968617;
	public static final int select_dialog_multichoice_material = 2130968618;
	public static final int select_dialog_singlechoice_material = 2130968619;
	public static final int support_simple_spinner_dropdown_item = 2130968620;

	// Assigned at class initialization, so these are not compile-time constants
	static
	{
		abc_action_bar_title_item = 2130968576;
		abc_action_menu_item_layout = 2130968579;
		abc_action_menu_layout = 2130968580;
		abc_action_mode_close_item_material = 2130968582;
		abc_activity_chooser_view_list_item = 2130968584;
		abc_dialog_title_material = 2130968586;
		abc_expanded_menu_layout = 2130968587;
		abc_list_menu_item_checkbox = 2130968588;
		abc_list_menu_item_icon = 2130968589;
		abc_list_menu_item_layout = 2130968590;
		abc_list_menu_item_radio = 2130968591;
		abc_popup_menu_item_layout = 2130968592;
		abc_screen_simple = 2130968594;
		abc_screen_simple_overlay_action_mode = 2130968595;
		abc_screen_toolbar = 2130968596;
	}

	/**
	 * This constructor does nothing, since every member is static and an instance has no state.
	 */
	public Layout()
	{
	}
}

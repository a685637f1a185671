/*
 * Holds int identifiers for appcompat string resources as static fields. The values form two
 * consecutive runs: 2131230720 to 2131230732 in name order, then 2131230812 to 2131230815 for the
 * two format strings, the search hint and the toolbar collapse description.
 */
package android.support.v7.appcompat;

public final class Strings
{

	public static final int abc_action_bar_home_description = 2131230720;
	public static final int abc_action_bar_home_description_format = 2131230812;
	public static final int abc_action_bar_home_subtitle_description_format = 2131230813;
	/**
	 * This field is set in the static block rather than in its declaration.
	 */
	public static final int abc_action_bar_up_description;
	public static final int abc_action_menu_overflow_description = 2131230722;
	public static final int abc_action_mode_done = 2131230723;
	public static final int abc_activity_chooser_view_see_all;
	public static final int abc_activitychooserview_choose_application;
	public static final int abc_search_hint = 2131230814;
	public static final int abc_searchview_description_clear = 2131230726;
	public static final int abc_searchview_description_query = 2131230727;
	public static final int abc_searchview_description_search = 2131230728;
	public static final int abc_searchview_description_submit = 2131230729;
	public static final int abc_searchview_description_voice = 2131230730;
	public static final int abc_shareactionprovider_share_with = 2131230731;
	public static final int abc_shareactionprovider_share_with_application = 2131230732;
	public static final int abc_toolbar_collapse_description = 2131230815;

	// Assigned at class initialization, so these are not compile-time constants
	static
	{
		// These three fields are each assigned exactly once here, and code outside the class reads
		// them at run time rather than as inlined constants.
		abc_action_bar_up_description = 2131230721;
		abc_activity_chooser_view_see_all = 2131230724;
		abc_activitychooserview_choose_application = 2131230725;
	}

	/**
	 * This constructor does nothing, since all members are static.
	 */
	public Strings()
	{
	}
}

package com.melnorix.app;

/**
 * Identifiers for views, menu items and layout attribute values, each looked up by its int value
 * at run time. Examples are findViewById or matching a selected MenuItem's getItemId(). Each value
 * must match the compiled resource table packaged with the app. A value that matches no entry
 * makes findViewById return null rather than fail at compile time. Fields are ordered by name, not
 * by value. For example, Auto (2131689495) comes before action_bar_activity_content (2131689472).
 */
public final class R$id {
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

    /**
     * The constructor is empty. Every field is static, so nothing here needs an instance.
     */
    public R$id() {
    }
}

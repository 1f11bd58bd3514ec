/*
 * Integer resource id constants for view ids; most are compile-time constants, so code that uses
 * them gets the number copied in when it is compiled.
 */
package app.context;

public final class ResourceIds {
    /**
     * Each value must match the id the resource build assigns to the same name, or lookups by
     * these constants will find a different view or none.
     */
    public static final int action_bar = 2131230774;
    public static final int action_bar_activity_content = 2131230775;
    public static final int action_bar_container = 2131230776;
    public static final int action_bar_root = 2131230777;
    public static final int action_bar_spinner = 2131230778;
    public static final int action_bar_subtitle = 2131230779;
    public static final int action_bar_title = 2131230780;
    public static final int action_container = 2131230781;
    public static final int action_context_bar = 2131230782;
    public static final int action_divider = 2131230783;
    public static final int action_image = 2131230784;
    public static final int action_menu_divider = 2131230785;
    public static final int action_menu_presenter = 2131230786;
    public static final int action_mode_bar = 2131230787;
    public static final int action_mode_bar_stub = 2131230788;
    public static final int action_mode_close_button = 2131230789;
    public static final int action_text = 2131230790;
    public static final int actions = 2131230791;
    public static final int activity_chooser_view_content = 2131230792;
    public static final int add = 2131230794;
    public static final int alertTitle = 2131230795;
    public static final int async = 2131230992;
    public static final int blocking = 2131231004;
    public static final int bottom = 2131231022;
    public static final int buttonPanel = 2131231039;
    public static final int checkbox = 2131231050;
    public static final int chronometer = 2131231054;
    public static final int content = 2131231069;
    public static final int contentPanel = 2131231070;
    public static final int custom = 2131231076;
    public static final int customPanel = 2131231077;
    public static final int decor_content_parent = 2131231088;
    public static final int default_activity_button = 2131231089;
    public static final int edit_query = 2131231123;
    public static final int end = 2131231125;
    public static final int expand_activities_button = 2131231129;
    public static final int expanded_menu = 2131231130;
    public static final int forever = 2131231148;
    public static final int group_divider = 2131231151;
    public static final int home = 2131231155;
    public static final int icon = 2131231164;
    public static final int icon_group = 2131231165;
    public static final int image = 2131231167;
    public static final int info = 2131231172;
    public static final int italic = 2131231174;
    public static final int left = 2131231666;
    public static final int line1 = 2131231669;
    public static final int line3 = 2131231670;
    public static final int listMode = 2131231671;
    public static final int list_item = 2131231672;
    public static final int message = 2131231691;
    public static final int multiply = 2131231700;
    public static final int none = 2131231715;
    public static final int normal = 2131231716;
    public static final int notification_background = 2131231717;
    public static final int notification_main_column = 2131231718;
    public static final int notification_main_column_container = 2131231719;
    public static final int parentPanel = 2131231727;
    public static final int progress_circular = 2131231737;
    public static final int progress_horizontal = 2131231738;
    public static final int radio = 2131231741;
    public static final int right = 2131231748;
    public static final int right_icon = 2131231749;
    public static final int right_side = 2131231750;
    public static final int screen = 2131231766;
    public static final int scrollIndicatorDown = 2131231768;
    public static final int scrollIndicatorUp = 2131231769;
    public static final int scrollView = 2131231770;
    public static final int search_badge = 2131231773;
    public static final int search_bar = 2131231774;
    public static final int search_button = 2131231775;
    public static final int search_close_btn = 2131231776;
    public static final int search_edit_frame = 2131231777;
    public static final int search_go_btn = 2131231778;
    public static final int search_mag_icon = 2131231779;
    public static final int search_plate = 2131231780;
    public static final int search_src_text = 2131231781;
    public static final int search_voice_btn = 2131231782;
    public static final int select_dialog_listview = 2131231783;
    public static final int shortcut = 2131231787;
    public static final int spacer = 2131231800;
    public static final int split_action_bar = 2131231802;
    public static final int src_atop = 2131231803;
    public static final int src_in = 2131231804;
    public static final int src_over = 2131231805;
    public static final int start = 2131231806;
    public static final int submenuarrow = 2131231810;
    public static final int submit_area = 2131231811;
    /**
     * Declared without a value and assigned in the static block, so unlike the others it is read
     * at run time and can't serve as a switch case label.
     */
    public static final int swiper_refresh;
    public static final int tabMode = 2131231818;
    public static final int tag_transition_group = 2131231828;
    public static final int tag_unhandled_key_event_manager = 2131231829;
    public static final int tag_unhandled_key_listeners = 2131231830;
    public static final int text = 2131231831;
    public static final int text2 = 2131231832;
    public static final int textSpacerNoButtons = 2131231833;
    public static final int textSpacerNoTitle = 2131231834;
    public static final int time = 2131231841;
    public static final int title = 2131231842;
    public static final int titleDividerNoCustom = 2131231843;
    public static final int title_template = 2131231846;
    public static final int top = 2131231856;
    public static final int topPanel = 2131231857;
    public static final int uniform = 2131231930;
    public static final int up = 2131231932;
    /**
     * Same as swiper_refresh: a blank final set in the static block, not inlined into code that
     * uses it.
     */
    public static final int web_view;
    public static final int wrap_content = 2131232003;

    static {
        // Runs once at class initialization; both blank finals must be assigned here or the class
        // will not compile.
        swiper_refresh = 2131231814;
        web_view = 2131231995;
    }
}

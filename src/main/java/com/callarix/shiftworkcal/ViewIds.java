/*
 * Maps 705 names to distinct int constants that rise by one per field in declaration order, from
 * 2131361792 to 2131362496. The names are sorted by character code, so a name's position in the
 * list sets its value. There are no methods, no mutable state and no required call order: callers
 * only read fields by name.
 */
package com.callarix.shiftworkcal;

/**
 * Every field is a static final int with a literal initializer, which makes it a compile-time
 * constant. javac copies the number into each class that reads it, so a class compiled against old
 * values keeps them until it is recompiled. The values are pairwise distinct, so any two fields
 * can be case labels in the same switch without a duplicate-label error. The class has no instance
 * members, so an instance would carry nothing.
 */
public final class ViewIds {

    /**
     * Base of the sequence: each later field equals this value plus its zero-based position. For
     * example, SYM is sixth and gets 2131361792 + 5 = 2131361797. Inserting a name in sorted
     * position while keeping the one-step rule would raise the value of every field after it by
     * one.
     */
    public static final int ALT = 2131361792;

    public static final int CTRL = 2131361793;

    public static final int FUNCTION = 2131361794;

    public static final int META = 2131361795;

    public static final int SHIFT = 2131361796;

    public static final int SYM = 2131361797;

    /**
     * Lowercase names start here because ordering is by character code. Uppercase letters (65 to
     * 90) all sort before lowercase letters (97 to 122), which is why ALT through SYM hold the six
     * lowest values.
     */
    public static final int accessibility_action_clickable_span = 2131361798;

    public static final int accessibility_custom_action_0 = 2131361799;

    public static final int accessibility_custom_action_1 = 2131361800;

    /**
     * The numeric suffixes sort as text, not as numbers: after _1 come _10 through _19, and only
     * then _2. So _2 is 2131361811, twelve above _0, not two. Adding 9 to _0's value gives
     * 2131361808, which is _17, not _9.
     */
    public static final int accessibility_custom_action_10 = 2131361801;

    public static final int accessibility_custom_action_11 = 2131361802;

    public static final int accessibility_custom_action_12 = 2131361803;

    public static final int accessibility_custom_action_13 = 2131361804;

    public static final int accessibility_custom_action_14 = 2131361805;

    public static final int accessibility_custom_action_15 = 2131361806;

    public static final int accessibility_custom_action_16 = 2131361807;

    public static final int accessibility_custom_action_17 = 2131361808;

    public static final int accessibility_custom_action_18 = 2131361809;

    public static final int accessibility_custom_action_19 = 2131361810;

    public static final int accessibility_custom_action_2 = 2131361811;

    public static final int accessibility_custom_action_20 = 2131361812;

    public static final int accessibility_custom_action_21 = 2131361813;

    public static final int accessibility_custom_action_22 = 2131361814;

    public static final int accessibility_custom_action_23 = 2131361815;

    public static final int accessibility_custom_action_24 = 2131361816;

    public static final int accessibility_custom_action_25 = 2131361817;

    public static final int accessibility_custom_action_26 = 2131361818;

    public static final int accessibility_custom_action_27 = 2131361819;

    public static final int accessibility_custom_action_28 = 2131361820;

    public static final int accessibility_custom_action_29 = 2131361821;

    /**
     * The same text ordering puts _3 right after _29 and _30 right after _3. Each single-digit
     * suffix is followed by the two-digit suffixes that start with it.
     */
    public static final int accessibility_custom_action_3 = 2131361822;

    public static final int accessibility_custom_action_30 = 2131361823;

    public static final int accessibility_custom_action_31 = 2131361824;

    public static final int accessibility_custom_action_4 = 2131361825;

    public static final int accessibility_custom_action_5 = 2131361826;

    public static final int accessibility_custom_action_6 = 2131361827;

    public static final int accessibility_custom_action_7 = 2131361828;

    public static final int accessibility_custom_action_8 = 2131361829;

    /**
     * Closes the 32-name run (_0 to _31) at 2131361830, exactly 31 above _0. The block is
     * contiguous, but its order is not numeric, so code must name each field rather than derive
     * one from an index.
     */
    public static final int accessibility_custom_action_9 = 2131361830;

    public static final int action0 = 2131361831;

    public static final int action_bar = 2131361832;

    public static final int action_bar_activity_content = 2131361833;

    public static final int action_bar_container = 2131361834;

    public static final int action_bar_root = 2131361835;

    public static final int action_bar_spinner = 2131361836;

    public static final int action_bar_subtitle = 2131361837;

    public static final int action_bar_title = 2131361838;

    public static final int action_container = 2131361839;

    public static final int action_context_bar = 2131361840;

    public static final int action_delete_note = 2131361841;

    public static final int action_divider = 2131361842;

    public static final int action_image = 2131361843;

    public static final int action_menu_divider = 2131361844;

    public static final int action_menu_presenter = 2131361845;

    public static final int action_mode_bar = 2131361846;

    public static final int action_mode_bar_stub = 2131361847;

    public static final int action_mode_close_button = 2131361848;

    /**
     * '_' (95) sorts before 's' (115), so action_text comes before actions and gets the lower
     * value even though it is the longer name.
     */
    public static final int action_text = 2131361849;

    public static final int actions = 2131361850;

    public static final int activity_chooser_view_content = 2131361851;

    public static final int activity_request = 2131361852;

    public static final int activity_request_appbar = 2131361853;

    public static final int activity_request_compat_toolbar_shadow = 2131361854;

    public static final int activity_request_conversation = 2131361855;

    public static final int activity_request_conversation_disabled = 2131361856;

    public static final int activity_request_loading = 2131361857;

    public static final int activity_request_message_composer = 2131361858;

    public static final int activity_request_progressbar = 2131361859;

    public static final int activity_request_recycler_view = 2131361860;

    public static final int activity_request_root = 2131361861;

    public static final int activity_request_toolbar = 2131361862;

    public static final int activity_request_toolbar_avatar_holder = 2131361863;

    public static final int activity_request_toolbar_container = 2131361864;

    public static final int activity_request_toolbar_custom_sub_title = 2131361865;

    public static final int activity_request_toolbar_custom_title = 2131361866;

    /**
     * The third letter 'B' (66) sorts before 'd' (100), so the four names with an uppercase third
     * letter precede add. For the same reason addButton ('B') precedes add_calendar ('_', 95).
     */
    public static final int adBaseView = 2131361867;

    public static final int adCloseIcon = 2131361868;

    public static final int adContainerView = 2131361869;

    public static final int adLabel = 2131361870;

    public static final int add = 2131361871;

    public static final int addButton = 2131361872;

    public static final int add_calendar = 2131361873;

    public static final int adjust_height = 2131361874;

    public static final int adjust_width = 2131361875;

    public static final int alarmIcon = 2131361876;

    public static final int alertButton = 2131361877;

    public static final int alertLabel = 2131361878;

    public static final int alertTitle = 2131361879;

    public static final int alignBounds = 2131361880;

    public static final int alignMargins = 2131361881;

    public static final int all = 2131361882;

    public static final int always = 2131361883;

    public static final int appIconImageView = 2131361884;

    public static final int appNameLabel = 2131361885;

    public static final int article_attachment_row_filename_text = 2131361886;

    public static final int article_attachment_row_filesize_text = 2131361887;

    public static final int article_title = 2131361888;

    public static final int article_voting_container = 2131361889;

    public static final int async = 2131361890;

    public static final int attachments_indicator_bottom_border = 2131361891;

    public static final int attachments_indicator_counter = 2131361892;

    public static final int attachments_indicator_icon = 2131361893;

    public static final int auto = 2131361894;

    public static final int avatar = 2131361895;

    public static final int back_button = 2131361896;

    public static final int backup_files_list_view = 2131361897;

    public static final int barChart = 2131361898;

    public static final int barrier = 2131361899;

    public static final int beginning = 2131361900;

    public static final int belvedere_dialog_listview = 2131361901;

    public static final int belvedere_dialog_row_image = 2131361902;

    public static final int belvedere_dialog_row_text = 2131361903;

    public static final int belvedere_fam_item_documents = 2131361904;

    public static final int belvedere_fam_item_google_photos = 2131361905;

    public static final int belvedere_selectable_view_checkbox = 2131361906;

    public static final int blocking = 2131361907;

    public static final int bottom = 2131361908;

    public static final int bottom_caret = 2131361909;

    public static final int bottom_sheet = 2131361910;

    public static final int breakTimeButton = 2131361911;

    public static final int browser_actions_header_text = 2131361912;

    public static final int browser_actions_menu_item_icon = 2131361913;

    public static final int browser_actions_menu_item_text = 2131361914;

    public static final int browser_actions_menu_items = 2131361915;

    public static final int browser_actions_menu_view = 2131361916;

    public static final int buttonContainer = 2131361917;

    public static final int buttonPanel = 2131361918;

    public static final int button_bar = 2131361919;

    public static final int button_scan = 2131361920;

    public static final int calendarFooter = 2131361921;

    public static final int calendarPager = 2131361922;

    public static final int cancelButton = 2131361923;

    public static final int cancel_action = 2131361924;

    public static final int category_title = 2131361925;

    public static final int center = 2131361926;

    public static final int center_horizontal = 2131361927;

    public static final int center_vertical = 2131361928;

    public static final int chains = 2131361929;

    public static final int checkbox = 2131361930;

    public static final int checked = 2131361931;

    public static final int chronometer = 2131361932;

    public static final int circle = 2131361933;

    public static final int clip_horizontal = 2131361934;

    public static final int clip_vertical = 2131361935;

    public static final int closeButton = 2131361936;

    public static final int collapseActionView = 2131361937;

    public static final int colorButton = 2131361938;

    public static final int constraintLayout = 2131361939;

    public static final int contact_us_button = 2131361940;

    public static final int container = 2131361941;

    public static final int content = 2131361942;

    public static final int contentPanel = 2131361943;

    public static final int content_layout = 2131361944;

    public static final int content_restore = 2131361945;

    public static final int coordinator = 2131361946;

    public static final int cpv_arrow_right = 2131361947;

    public static final int cpv_color_image_view = 2131361948;

    public static final int cpv_color_panel_new = 2131361949;

    public static final int cpv_color_panel_old = 2131361950;

    public static final int cpv_color_panel_view = 2131361951;

    public static final int cpv_color_picker_view = 2131361952;

    public static final int cpv_hex = 2131361953;

    public static final int cpv_preference_preview_color_panel = 2131361954;

    public static final int custom = 2131361955;

    public static final int customPanel = 2131361956;

    public static final int cut_off_date = 2131361957;

    public static final int dark = 2131361958;

    public static final int dateLabel = 2131361959;

    public static final int dateScrollView = 2131361960;

    public static final int dateTextView = 2131361961;

    public static final int dayOffLabel = 2131361962;

    public static final int dayOffTextView = 2131361963;

    public static final int decor_content_parent = 2131361964;

    public static final int defaultStrategy = 2131361965;

    public static final int default_activity_button = 2131361966;

    public static final int deleteButton = 2131361967;

    public static final int description = 2131361968;

    public static final int descriptionLabel = 2131361969;

    public static final int design_bottom_sheet = 2131361970;

    public static final int design_menu_item_action_area = 2131361971;

    /**
     * A name that extends another sorts directly after it. design_menu_item_action_area_stub is
     * therefore one above design_menu_item_action_area.
     */
    public static final int design_menu_item_action_area_stub = 2131361972;

    public static final int design_menu_item_text = 2131361973;

    public static final int design_navigation_view = 2131361974;

    public static final int device_list_cancel_button = 2131361975;

    public static final int dialog_button = 2131361976;

    public static final int dimensions = 2131361977;

    public static final int direct = 2131361978;

    public static final int disableHome = 2131361979;

    public static final int dismiss_area = 2131361980;

    public static final int doneButton = 2131361981;

    public static final int downvote_button = 2131361982;

    public static final int downvote_button_frame = 2131361983;

    public static final int drawerLayout = 2131361984;

    public static final int edit_query = 2131361985;

    public static final int emptyView = 2131361986;

    public static final int end = 2131361987;

    public static final int endDateButton = 2131361988;

    public static final int endDateLabel = 2131361989;

    public static final int endTimeButton = 2131361990;

    public static final int end_padder = 2131361991;

    public static final int enterAlways = 2131361992;

    public static final int enterAlwaysCollapsed = 2131361993;

    public static final int exitUntilCollapsed = 2131361994;

    public static final int expand_activities_button = 2131361995;

    public static final int expanded_menu = 2131361996;

    public static final int fastadapter_item = 2131361997;

    public static final int fastadapter_item_adapter = 2131361998;

    public static final int file_picker_btn = 2131361999;

    public static final int fill = 2131362000;

    public static final int fill_horizontal = 2131362001;

    public static final int fill_vertical = 2131362002;

    public static final int filled = 2131362003;

    public static final int fixed = 2131362004;

    public static final int floating_action_menu = 2131362005;

    public static final int floating_action_menu_fab = 2131362006;

    public static final int forever = 2131362007;

    /**
     * fragmentContainer (2131362008) and fragment_container (2131362009) differ only by camel case
     * versus underscore. They are two separate constants one apart, so picking the wrong spelling
     * gives a different value without any compile error.
     */
    public static final int fragmentContainer = 2131362008;

    public static final int fragment_container = 2131362009;

    public static final int fragment_help_menu_contact = 2131362010;

    public static final int fragment_help_menu_search = 2131362011;

    public static final int fragment_user_list = 2131362012;

    public static final int ghost_view = 2131362013;

    public static final int gone = 2131362014;

    public static final int gridView = 2131362015;

    public static final int group_divider = 2131362016;

    public static final int groups = 2131362017;

    public static final int guideline3 = 2131362018;

    public static final int handleImageView = 2131362019;

    public static final int headerView = 2131362020;

    public static final int help_center_article_list = 2131362021;

    public static final int help_section_action_button = 2131362022;

    public static final int help_section_loading_progress = 2131362023;

    public static final int holidayLabel = 2131362024;

    public static final int holidaySwitch = 2131362025;

    public static final int home = 2131362026;

    public static final int homeAsUp = 2131362027;

    public static final int horizontal = 2131362028;

    public static final int icon = 2131362029;

    /**
     * Digits (48 to 57) sort before uppercase letters. That places iconButton1 and iconButton2
     * ahead of iconGridEmoji and iconGridImage, and iconView1 and iconView2 after them.
     */
    public static final int iconButton1 = 2131362030;

    public static final int iconButton2 = 2131362031;

    public static final int iconGridEmoji = 2131362032;

    public static final int iconGridImage = 2131362033;

    public static final int iconView1 = 2131362034;

    public static final int iconView2 = 2131362035;

    public static final int icon_frame = 2131362036;

    public static final int icon_group = 2131362037;

    public static final int icon_only = 2131362038;

    public static final int ifRoom = 2131362039;

    public static final int image = 2131362040;

    public static final int imageView = 2131362041;

    public static final int image_list = 2131362042;

    public static final int image_stream_compat_shadow = 2131362043;

    public static final int image_stream_toolbar = 2131362044;

    public static final int image_stream_toolbar_container = 2131362045;

    public static final int info = 2131362046;

    public static final int inner_circle = 2131362047;

    public static final int inputExtractAccessories = 2131362048;

    public static final int inputExtractAction = 2131362049;

    public static final int inputView = 2131362050;

    public static final int input_box_attachments_indicator = 2131362051;

    public static final int input_box_input_text = 2131362052;

    public static final int input_box_send_btn = 2131362053;

    public static final int instructions_view = 2131362054;

    public static final int invisible = 2131362055;

    public static final int italic = 2131362056;

    public static final int itemContent = 2131362057;

    public static final int item_touch_helper_previous_elevation = 2131362058;

    /**
     * Digits sort before lowercase letters, so label1Year (2131362059) and label6months
     * (2131362060) precede labeled (2131362061). The values do not follow the periods the names
     * suggest.
     */
    public static final int label1Year = 2131362059;

    public static final int label6months = 2131362060;

    public static final int labeled = 2131362061;

    public static final int large = 2131362062;

    public static final int largeLabel = 2131362063;

    public static final int laterButton = 2131362064;

    public static final int leadToReviewNoButton = 2131362065;

    public static final int leadToReviewTextView = 2131362066;

    public static final int leadToReviewView = 2131362067;

    public static final int leadToReviewYesButton = 2131362068;

    public static final int left = 2131362069;

    public static final int license_info_webView = 2131362070;

    public static final int light = 2131362071;

    public static final int line1 = 2131362072;

    public static final int line3 = 2131362073;

    /**
     * listMode (2131362074) comes before list_item (2131362075) because 'M' (77) is below '_'
     * (95). Every list_ name is therefore higher than listMode.
     */
    public static final int listMode = 2131362074;

    public static final int list_item = 2131362075;

    public static final int list_item_file_container = 2131362076;

    public static final int list_item_file_holder = 2131362077;

    public static final int list_item_file_icon = 2131362078;

    public static final int list_item_file_label = 2131362079;

    public static final int list_item_file_title = 2131362080;

    public static final int list_item_image = 2131362081;

    public static final int list_item_selectable = 2131362082;

    public static final int list_item_static_click_area = 2131362083;

    public static final int list_item_static_image = 2131362084;

    public static final int loading_view = 2131362085;

    public static final int mainHorizontalScrollView = 2131362086;

    public static final int mainMenuHeaderIcon = 2131362087;

    public static final int mainScrollView = 2131362088;

    /**
     * The numbered main_menu_ names come first (2131362089 to 2131362091) because digits sort
     * below lowercase letters. main_menu_calendar then follows at 2131362092.
     */
    public static final int main_menu_001 = 2131362089;

    public static final int main_menu_002 = 2131362090;

    public static final int main_menu_003 = 2131362091;

    public static final int main_menu_calendar = 2131362092;

    public static final int main_menu_dash_board = 2131362093;

    public static final int main_menu_help = 2131362094;

    public static final int main_menu_multi_user_shift_table = 2131362095;

    public static final int main_menu_premium_plan = 2131362096;

    public static final int main_menu_settings = 2131362097;

    public static final int main_menu_shift_input = 2131362098;

    public static final int main_menu_shift_pattern_list = 2131362099;

    public static final int masked = 2131362100;

    public static final int materialize_root = 2131362101;

    public static final int media_actions = 2131362102;

    public static final int memoTextView = 2131362103;

    public static final int memoTitleTextView = 2131362104;

    public static final int menu_move_to_date = 2131362105;

    public static final int menu_open_calendar = 2131362106;

    public static final int menu_open_shift_input = 2131362107;

    public static final int menu_open_shift_list = 2131362108;

    public static final int menu_open_shift_plan = 2131362109;

    public static final int menu_return_today = 2131362110;

    public static final int menu_save_calendar_image = 2131362111;

    public static final int menu_send_calendar_image = 2131362112;

    public static final int menu_share_shift = 2131362113;

    public static final int menu_update_holiday = 2131362114;

    public static final int menu_user_list = 2131362115;

    public static final int message = 2131362116;

    public static final int message_composer_attachments_indicator = 2131362117;

    public static final int message_composer_input_text = 2131362118;

    public static final int message_composer_send_btn = 2131362119;

    public static final int middle = 2131362120;

    public static final int mini = 2131362121;

    public static final int mtrl_child_content_container = 2131362122;

    public static final int mtrl_internal_children_alpha_tag = 2131362123;

    public static final int multiply = 2131362124;

    public static final int name = 2131362125;

    public static final int nameLabel = 2131362126;

    public static final int nameScrollView = 2131362127;

    public static final int nameTextView = 2131362128;

    public static final int navigationView = 2131362129;

    public static final int navigation_header_container = 2131362130;

    public static final int never = 2131362131;

    /**
     * A prefix sorts before its extensions, so never (2131362131) sits immediately below
     * neverButton (2131362132). These are unrelated constants despite the shared stem.
     */
    public static final int neverButton = 2131362132;

    public static final int new_devices = 2131362133;

    public static final int nextMonthButton = 2131362134;

    public static final int next_button = 2131362135;

    public static final int noAdPlanTextView = 2131362136;

    public static final int nonExistent = 2131362137;

    public static final int none = 2131362138;

    public static final int normal = 2131362139;

    public static final int noteTextView = 2131362140;

    public static final int note_edit_note_text_view = 2131362141;

    public static final int notification_background = 2131362142;

    public static final int notification_main_column = 2131362143;

    public static final int notification_main_column_container = 2131362144;

    public static final int off = 2131362145;

    public static final int on = 2131362146;

    public static final int one_month_widget = 2131362147;

    public static final int one_month_widget_image_view = 2131362148;

    public static final int one_month_widget_sample_label = 2131362149;

    public static final int open_calendar_app = 2131362150;

    public static final int outline = 2131362151;

    public static final int packed = 2131362152;

    public static final int padding = 2131362153;

    public static final int pageIndicator = 2131362154;

    public static final int pager = 2131362155;

    public static final int paired_devices = 2131362156;

    public static final int parallax = 2131362157;

    public static final int parent = 2131362158;

    public static final int parentPanel = 2131362159;

    public static final int parent_matrix = 2131362160;

    public static final int percent = 2131362161;

    public static final int pieChart = 2131362162;

    public static final int pin = 2131362163;

    public static final int placeHolderTextView = 2131362164;

    public static final int premium1MonthButton = 2131362165;

    public static final int premium1YearButton = 2131362166;

    public static final int premium6MonthsButton = 2131362167;

    public static final int premium_banner_view = 2131362168;

    public static final int preset = 2131362169;

    public static final int prevMonthButton = 2131362170;

    /**
     * progressBar (2131362171), progress_bar (2131362172) and progress_circular (2131362173) are
     * three separate values. The first two differ only in camel case versus underscore, so code
     * must use the exact spelling intended.
     */
    public static final int progressBar = 2131362171;

    public static final int progress_bar = 2131362172;

    public static final int progress_circular = 2131362173;

    public static final int progress_horizontal = 2131362174;

    public static final int progress_item_id = 2131362175;

    public static final int purchaseButton = 2131362176;

    public static final int purchaseButtonContainer = 2131362177;

    public static final int purchaseTitle = 2131362178;

    public static final int push_setting_rakuraku_url_label = 2131362179;

    public static final int quickToolSwitch = 2131362180;

    public static final int radio = 2131362181;

    public static final int recycler_view = 2131362182;

    public static final int regular = 2131362183;

    public static final int relativeLayout = 2131362184;

    public static final int repetitionShiftStartDateLabel = 2131362185;

    public static final int request_actionview_attachment_count = 2131362186;

    public static final int request_actionview_badge_container = 2131362187;

    public static final int request_actionview_compat_shadow = 2131362188;

    public static final int request_agent_attachment_card = 2131362189;

    public static final int request_agent_attachment_generic_agent_name = 2131362190;

    public static final int request_agent_attachment_generic_container = 2131362191;

    public static final int request_agent_attachment_generic_icon = 2131362192;

    public static final int request_agent_attachment_generic_name = 2131362193;

    public static final int request_agent_attachment_generic_type = 2131362194;

    public static final int request_agent_attachment_name = 2131362195;

    public static final int request_agent_message_attachment_image = 2131362196;

    public static final int request_agent_message_bubble = 2131362197;

    public static final int request_agent_message_container = 2131362198;

    public static final int request_agent_message_text = 2131362199;

    public static final int request_agent_name = 2131362200;

    public static final int request_attachment_carousel = 2131362201;

    public static final int request_attachment_carousel_file_app_name = 2131362202;

    public static final int request_attachment_carousel_file_icon = 2131362203;

    public static final int request_attachment_carousel_file_title = 2131362204;

    public static final int request_attachment_carousel_image = 2131362205;

    public static final int request_attachment_carousel_remove = 2131362206;

    public static final int request_attachment_file_carousel_container = 2131362207;

    public static final int request_attachment_image_carousel_container = 2131362208;

    public static final int request_conversations_disabled_menu_ic_add_attachments = 2131362209;

    public static final int request_conversations_disabled_menu_ic_send = 2131362210;

    public static final int request_conversations_disabled_scrollview = 2131362211;

    public static final int request_date_message_text = 2131362212;

    public static final int request_dialog_retry_delete = 2131362213;

    public static final int request_dialog_retry_retry = 2131362214;

    public static final int request_email_field = 2131362215;

    public static final int request_email_layout = 2131362216;

    public static final int request_input_container = 2131362217;

    public static final int request_list_compat_shadow = 2131362218;

    public static final int request_list_coordinator_layout = 2131362219;

    public static final int request_list_create_new_ticket_fab = 2131362220;

    public static final int request_list_description_empty = 2131362221;

    public static final int request_list_empty_start_conversation = 2131362222;

    public static final int request_list_item_avatar = 2131362223;

    public static final int request_list_item_body = 2131362224;

    public static final int request_list_item_status = 2131362225;

    public static final int request_list_item_subject = 2131362226;

    public static final int request_list_item_time = 2131362227;

    public static final int request_list_item_user = 2131362228;

    public static final int request_list_progressBar = 2131362229;

    public static final int request_list_recycler = 2131362230;

    public static final int request_list_scene_root = 2131362231;

    public static final int request_list_scrollview = 2131362232;

    public static final int request_list_swipe_refresh_layout = 2131362233;

    public static final int request_list_swipe_refresh_layout_empty = 2131362234;

    public static final int request_list_toolbar = 2131362235;

    public static final int request_list_view = 2131362236;

    public static final int request_list_zendesk_logo = 2131362237;

    public static final int request_list_zendesk_logo_empty = 2131362238;

    public static final int request_message_field = 2131362239;

    public static final int request_message_layout = 2131362240;

    public static final int request_name_field = 2131362241;

    public static final int request_name_layout = 2131362242;

    public static final int request_system_message_text = 2131362243;

    public static final int request_user_attachment_generic_container = 2131362244;

    public static final int request_user_attachment_generic_icon = 2131362245;

    public static final int request_user_attachment_generic_name = 2131362246;

    public static final int request_user_attachment_generic_status = 2131362247;

    public static final int request_user_attachment_generic_type = 2131362248;

    public static final int request_user_attachment_image_status = 2131362249;

    public static final int request_user_message_attachment_container = 2131362250;

    public static final int request_user_message_attachment_image = 2131362251;

    public static final int request_user_message_bubble = 2131362252;

    public static final int request_user_message_container = 2131362253;

    public static final int request_user_message_status = 2131362254;

    public static final int request_user_message_text = 2131362255;

    public static final int request_zendesk_logo = 2131362256;

    public static final int restTimeLabel = 2131362257;

    public static final int right = 2131362258;

    public static final int right_icon = 2131362259;

    public static final int right_side = 2131362260;

    public static final int rootView = 2131362261;

    public static final int save_image_matrix = 2131362262;

    public static final int save_non_transition_alpha = 2131362263;

    public static final int save_scale_type = 2131362264;

    public static final int screen = 2131362265;

    public static final int scroll = 2131362266;

    public static final int scrollIndicatorDown = 2131362267;

    public static final int scrollIndicatorUp = 2131362268;

    public static final int scrollView = 2131362269;

    public static final int scrollable = 2131362270;

    public static final int search_badge = 2131362271;

    public static final int search_bar = 2131362272;

    public static final int search_button = 2131362273;

    public static final int search_close_btn = 2131362274;

    public static final int search_edit_frame = 2131362275;

    public static final int search_go_btn = 2131362276;

    public static final int search_mag_icon = 2131362277;

    public static final int search_plate = 2131362278;

    public static final int search_src_text = 2131362279;

    public static final int search_voice_btn = 2131362280;

    public static final int section_group = 2131362281;

    public static final int section_title = 2131362282;

    public static final int seekbar = 2131362283;

    public static final int seekbar_value = 2131362284;

    public static final int select_dialog_listview = 2131362285;

    public static final int select_month_cancel_button = 2131362286;

    public static final int select_month_done_button = 2131362287;

    public static final int select_month_month_picker = 2131362288;

    public static final int select_month_year_picker = 2131362289;

    public static final int selected = 2131362290;

    public static final int selectedDayTitleLabel = 2131362291;

    public static final int selectedMonthLabel = 2131362292;

    public static final int sendButton = 2131362293;

    public static final int settingImageView = 2131362294;

    public static final int settingTextView = 2131362295;

    public static final int shades_divider = 2131362296;

    public static final int shades_layout = 2131362297;

    public static final int shiftColorButton = 2131362298;

    public static final int shiftInputButtonsContainer = 2131362299;

    public static final int shiftInputContainer = 2131362300;

    public static final int shiftInputScrollView = 2131362301;

    public static final int shiftLabel = 2131362302;

    /**
     * Every camel-case shift name (shiftColorButton through shiftTitleTextView) precedes the
     * shift_ names. Any uppercase letter, 'Z' at most 90, sorts below '_' at 95.
     */
    public static final int shiftListView = 2131362303;

    public static final int shiftNameEditText = 2131362304;

    public static final int shiftTextView = 2131362305;

    public static final int shiftTitleTextView = 2131362306;

    public static final int shift_input_button = 2131362307;

    public static final int shift_list_item_id = 2131362308;

    public static final int shift_pattern_id = 2131362309;

    public static final int shift_plan_cell_label = 2131362310;

    public static final int shift_plan_input_done = 2131362311;

    public static final int shift_receive_cancel_button = 2131362312;

    public static final int shift_receive_state_label = 2131362313;

    public static final int shift_table_frame = 2131362314;

    public static final int shortcut = 2131362315;

    public static final int showCustom = 2131362316;

    public static final int showHome = 2131362317;

    public static final int showTitle = 2131362318;

    public static final int single_line_item_id = 2131362319;

    public static final int skip_button = 2131362320;

    public static final int smallLabel = 2131362321;

    public static final int snackbar_action = 2131362322;

    public static final int snackbar_text = 2131362323;

    public static final int snap = 2131362324;

    public static final int snapMargins = 2131362325;

    public static final int spacer = 2131362326;

    public static final int spinner = 2131362327;

    public static final int split_action_bar = 2131362328;

    public static final int spread = 2131362329;

    public static final int spread_inside = 2131362330;

    public static final int square = 2131362331;

    public static final int src_atop = 2131362332;

    public static final int src_in = 2131362333;

    public static final int src_over = 2131362334;

    public static final int standard = 2131362335;

    public static final int start = 2131362336;

    public static final int startButton = 2131362337;

    public static final int startDateButton = 2131362338;

    public static final int startDateLabel = 2131362339;

    public static final int startTimeButton = 2131362340;

    public static final int status_bar_latest_event_content = 2131362341;

    public static final int stretch = 2131362342;

    public static final int submenuarrow = 2131362343;

    public static final int submit_area = 2131362344;

    public static final int subtitle = 2131362345;

    public static final int support_compat_shadow = 2131362346;

    public static final int support_toolbar = 2131362347;

    public static final int swipeResultContent = 2131362348;

    public static final int switchWidget = 2131362349;

    public static final int tabMode = 2131362350;

    public static final int tag_accessibility_actions = 2131362351;

    public static final int tag_accessibility_clickable_spans = 2131362352;

    public static final int tag_accessibility_heading = 2131362353;

    public static final int tag_accessibility_pane_title = 2131362354;

    public static final int tag_screen_reader_focusable = 2131362355;

    public static final int tag_transition_group = 2131362356;

    public static final int tag_unhandled_key_event_manager = 2131362357;

    public static final int tag_unhandled_key_listeners = 2131362358;

    /**
     * text (2131362359) is a prefix of text2 and the text-prefixed names after it, so it takes the
     * lowest value of that group.
     */
    public static final int text = 2131362359;

    public static final int text2 = 2131362360;

    public static final int textSpacerNoButtons = 2131362361;

    public static final int textSpacerNoTitle = 2131362362;

    public static final int textStart = 2131362363;

    public static final int textView = 2131362364;

    public static final int textView2 = 2131362365;

    public static final int text_input_password_toggle = 2131362366;

    public static final int textinput_counter = 2131362367;

    public static final int textinput_error = 2131362368;

    public static final int textinput_helper_text = 2131362369;

    /**
     * day_N and day_N_shift alternate here. Within this block each _shift field is its day field
     * plus one, and each day field is the previous day plus two. For example, day_1 is 2131362370,
     * day_1_shift is 2131362371 and day_2 is 2131362372.
     */
    public static final int three_days_cal_day_1 = 2131362370;

    public static final int three_days_cal_day_1_shift = 2131362371;

    public static final int three_days_cal_day_2 = 2131362372;

    public static final int three_days_cal_day_2_shift = 2131362373;

    public static final int three_days_cal_day_3 = 2131362374;

    public static final int three_days_cal_day_3_shift = 2131362375;

    public static final int three_days_cal_day_4 = 2131362376;

    public static final int three_days_cal_day_4_shift = 2131362377;

    public static final int three_days_cal_widget = 2131362378;

    public static final int three_line_item_id = 2131362379;

    public static final int time = 2131362380;

    public static final int timeTextView = 2131362381;

    public static final int title = 2131362382;

    public static final int titleDividerNoCustom = 2131362383;

    public static final int titleLabel = 2131362384;

    public static final int title_new_devices = 2131362385;

    public static final int title_paired_devices = 2131362386;

    public static final int title_template = 2131362387;

    public static final int titlesLinearLayout = 2131362388;

    public static final int toolbar = 2131362389;

    public static final int top = 2131362390;

    public static final int topPanel = 2131362391;

    public static final int top_caret = 2131362392;

    public static final int touch_outside = 2131362393;

    public static final int transition_current_scene = 2131362394;

    public static final int transition_layout_save = 2131362395;

    public static final int transition_position = 2131362396;

    public static final int transition_scene_layoutid_cache = 2131362397;

    public static final int transition_transform = 2131362398;

    public static final int transparency_layout = 2131362399;

    public static final int transparency_seekbar = 2131362400;

    public static final int transparency_text = 2131362401;

    public static final int transparency_title = 2131362402;

    public static final int two_line_item_id = 2131362403;

    public static final int unchecked = 2131362404;

    public static final int uniform = 2131362405;

    public static final int unlabeled = 2131362406;

    /**
     * up (2131362407) precedes upvote_button (2131362408) by the prefix rule. upvote_button_frame
     * then follows it at 2131362409.
     */
    public static final int up = 2131362407;

    public static final int upvote_button = 2131362408;

    public static final int upvote_button_frame = 2131362409;

    public static final int useLogo = 2131362410;

    public static final int userIconImageView = 2131362411;

    public static final int userListView = 2131362412;

    public static final int user_list_item_id = 2131362413;

    public static final int valuesLinearLayout = 2131362414;

    public static final int vertical = 2131362415;

    public static final int videoButton = 2131362416;

    public static final int view_article_attachment_coordinator = 2131362417;

    public static final int view_article_attachment_list = 2131362418;

    public static final int view_article_compat_shadow = 2131362419;

    public static final int view_article_content_webview = 2131362420;

    public static final int view_article_progress = 2131362421;

    public static final int view_article_toolbar = 2131362422;

    public static final int view_offset_helper = 2131362423;

    public static final int visible = 2131362424;

    public static final int vote_was_this_helpful = 2131362425;

    public static final int webView = 2131362426;

    public static final int wide = 2131362427;

    public static final int withText = 2131362428;

    public static final int workDayLabel = 2131362429;

    public static final int workDayTextView = 2131362430;

    public static final int workTimeLabel = 2131362431;

    public static final int workTimeTextView = 2131362432;

    public static final int wrap = 2131362433;

    public static final int wrap_content = 2131362434;

    public static final int yesButton = 2131362435;

    public static final int zs_avatar_view_image_view = 2131362436;

    public static final int zs_avatar_view_text_view = 2131362437;

    /**
     * These suffixes are single digits, so text order matches numeric order. _1 to _5 run
     * 2131362438 to 2131362442, and adding n−1 to _1 gives _n.
     */
    public static final int zs_request_toolbar_avatar_1 = 2131362438;

    public static final int zs_request_toolbar_avatar_2 = 2131362439;

    public static final int zs_request_toolbar_avatar_3 = 2131362440;

    public static final int zs_request_toolbar_avatar_4 = 2131362441;

    public static final int zs_request_toolbar_avatar_5 = 2131362442;

    public static final int zui_answer_bot_contact_options_container = 2131362443;

    public static final int zui_answer_bot_contact_options_header = 2131362444;

    public static final int zui_article_icon = 2131362445;

    public static final int zui_article_snippet = 2131362446;

    public static final int zui_article_title = 2131362447;

    public static final int zui_avatar_container = 2131362448;

    public static final int zui_avatar_image = 2131362449;

    public static final int zui_avatar_letter = 2131362450;

    public static final int zui_cell_agent_file_view = 2131362451;

    public static final int zui_cell_agent_image_view = 2131362452;

    public static final int zui_cell_end_user_file_view = 2131362453;

    public static final int zui_cell_end_user_image = 2131362454;

    public static final int zui_cell_end_user_message = 2131362455;

    public static final int zui_cell_file_app_icon = 2131362456;

    public static final int zui_cell_file_container = 2131362457;

    public static final int zui_cell_file_description = 2131362458;

    public static final int zui_cell_label_message = 2131362459;

    public static final int zui_cell_label_supplementary_label = 2131362460;

    public static final int zui_cell_label_text_field = 2131362461;

    public static final int zui_cell_status_view = 2131362462;

    public static final int zui_cell_text_field = 2131362463;

    public static final int zui_cell_typing_indicator_image = 2131362464;

    public static final int zui_contact_option_name = 2131362465;

    public static final int zui_container_web_view = 2131362466;

    public static final int zui_conversation_view = 2131362467;

    public static final int zui_conversation_view_root = 2131362468;

    public static final int zui_failed_message_delete = 2131362469;

    public static final int zui_failed_message_retry = 2131362470;

    /**
     * Ordinal words sort alphabetically: fifth, first, fourth, second, third. zui_fifth_avatar
     * (2131362471) is therefore lower than zui_first_avatar (2131362474), and value order does not
     * match the ordinal.
     */
    public static final int zui_fifth_avatar = 2131362471;

    public static final int zui_file_cell_name = 2131362472;

    public static final int zui_first_article_suggestion = 2131362473;

    public static final int zui_first_avatar = 2131362474;

    public static final int zui_fourth_avatar = 2131362475;

    public static final int zui_header_article_suggestions = 2131362476;

    public static final int zui_image_cell_image = 2131362477;

    public static final int zui_input_box = 2131362478;

    public static final int zui_lost_connection_button = 2131362479;

    public static final int zui_lost_connection_label = 2131362480;

    public static final int zui_lost_connection_view = 2131362481;

    public static final int zui_message_copy = 2131362482;

    public static final int zui_navbar = 2131362483;

    /**
     * zui_progressBar (2131362484) and zui_progressbar (2131362485) differ only in the case of one
     * letter. Java names are case-sensitive, so they are distinct fields one apart.
     */
    public static final int zui_progressBar = 2131362484;

    public static final int zui_progressbar = 2131362485;

    public static final int zui_recycler_cell = 2131362486;

    public static final int zui_response_option_text = 2131362487;

    public static final int zui_response_options_recycler = 2131362488;

    public static final int zui_second_article_suggestion = 2131362489;

    public static final int zui_second_avatar = 2131362490;

    public static final int zui_system_message_text = 2131362491;

    public static final int zui_third_article_suggestion = 2131362492;

    public static final int zui_third_avatar = 2131362493;

    public static final int zui_toolbar = 2131362494;

    public static final int zui_view_input_box = 2131362495;

    /**
     * Highest value in the table, 2131361792 + 704 for the 705th name. It is 16121151 below
     * Integer.MAX_VALUE (2147483647), so continuing the one-per-name sequence stays well inside
     * int range.
     */
    public static final int zui_webview = 2131362496;
}

package com.fenvovel.managementassistant;

public final class R {
  private R() {}

  public static final class anim {
    private anim() {}

    public static int dialog_zoom_in = 2130771996;

    public static int dialog_zoom_out = 2130771997;

    public static int slide_in_left = 2130772015;

    public static int slide_in_right = 2130772016;

    public static int slide_out_left = 2130772017;

    public static int slide_out_right = 2130772018;

    public static int slide_up = 2130772019;
  }

  public static final class array {
    private array() {}

    public static int com_google_android_gms_fonts_certs = 2130903040;

    public static int com_google_android_gms_fonts_certs_dev = 2130903041;

    public static int com_google_android_gms_fonts_certs_prod = 2130903042;
  }

  public static final class attr {
    private attr() {}

    public static int clearIconEnabled = 2130968795;

    public static int endIcon = 2130968998;

    public static int endIconTint = 2130969005;

    public static int hint = 2130969133;

    public static int isPassword = 2130969175;

    public static int maxLength = 2130969372;

    public static int modernButtonStyle = 2130969393;

    public static int showPasswordToggle = 2130969583;

    public static int startIcon = 2130969615;

    public static int startIconTint = 2130969621;
  }

  public static final class color {
    private color() {}

    public static int background = 2131099678;

    public static int black = 2131099687;

    public static int button_primary = 2131099701;

    public static int button_secondary = 2131099703;

    public static int button_text_primary = 2131099705;

    public static int button_text_secondary = 2131099706;

    public static int card_background = 2131099709;

    public static int checkbox_tint = 2131099714;

    public static int chip_bg_normal = 2131099715;

    public static int chip_bg_out_of_stock = 2131099716;

    public static int chip_bg_warning = 2131099717;

    public static int error = 2131099777;

    public static int errorContainer = 2131099778;

    public static int fab_background_tint = 2131099782;

    public static int input_background = 2131099797;

    public static int onBackground = 2131100454;

    public static int onError = 2131100455;

    public static int onErrorContainer = 2131100456;

    public static int onPrimary = 2131100457;

    public static int onPrimaryContainer = 2131100458;

    public static int onSecondary = 2131100459;

    public static int onSecondaryContainer = 2131100460;

    public static int onSuccess = 2131100461;

    public static int onSurface = 2131100462;

    public static int onSurfaceVariant = 2131100463;

    public static int onTertiary = 2131100464;

    public static int onTertiaryContainer = 2131100465;

    public static int onWarning = 2131100466;

    public static int outline = 2131100469;

    public static int outlineVariant = 2131100470;

    public static int primary = 2131100471;

    public static int primaryContainer = 2131100472;

    public static int secondary = 2131100497;

    public static int secondaryContainer = 2131100498;

    public static int success = 2131100507;

    public static int surface = 2131100510;

    public static int surfaceContainerHigh = 2131100511;

    public static int surfaceVariant = 2131100512;

    public static int tab_text_selector = 2131100520;

    public static int tertiary = 2131100526;

    public static int tertiaryContainer = 2131100527;

    public static int text_hint = 2131100529;

    public static int text_primary = 2131100530;

    public static int text_secondary = 2131100532;

    public static int warning = 2131100540;

    public static int white = 2131100541;
  }

  public static final class dimen {
    private dimen() {}

    public static int button_horizontal_padding = 2131165266;

    public static int button_min_height = 2131165267;

    public static int button_vertical_padding = 2131165268;

    public static int corner_radius_large = 2131165280;

    public static int corner_radius_medium = 2131165281;

    public static int corner_radius_small = 2131165282;

    public static int corner_radius_xlarge = 2131165283;

    public static int fab_margin = 2131165335;

    public static int input_error_elevation = 2131165346;

    public static int input_error_stroke_width = 2131165347;

    public static int input_focus_stroke_width = 2131165348;

    public static int input_horizontal_padding = 2131165349;

    public static int input_min_height = 2131165350;

    public static int input_text_padding_top = 2131165351;

    public static int input_vertical_padding = 2131165352;

    public static int spacing_large = 2131165994;

    public static int spacing_medium = 2131165995;

    public static int spacing_small = 2131165996;

    public static int spacing_xlarge = 2131165997;

    public static int spacing_xxlarge = 2131165998;

    public static int text_size_large = 2131165999;

    public static int text_size_medium = 2131166000;

    public static int text_size_small = 2131166001;

    public static int text_size_xlarge = 2131166002;

    public static int text_size_xxlarge = 2131166003;
  }

  public static final class drawable {
    private drawable() {}

    public static int app_logo = 2131230840;

    public static int badge_super_admin = 2131230844;

    public static int bg_avatar_circle = 2131230845;

    public static int bg_badge_admin = 2131230846;

    public static int bg_badge_role = 2131230847;

    public static int bg_bottom_sheet = 2131230848;

    public static int bg_bottom_sheet_indicator = 2131230849;

    public static int bg_button_primary = 2131230853;

    public static int bg_card = 2131230854;

    public static int bg_card_rounded = 2131230855;

    public static int bg_chip_neutral = 2131230856;

    public static int bg_date_selector = 2131230857;

    public static int bg_dialog_surface = 2131230860;

    public static int bg_dot_primary = 2131230861;

    public static int bg_drag_handle = 2131230862;

    public static int bg_icon_container = 2131230863;

    public static int bg_img_rounded = 2131230864;

    public static int bg_input = 2131230865;

    public static int bg_input_box = 2131230866;

    public static int bg_login_gradient = 2131230867;

    public static int bg_outline_button = 2131230868;

    public static int bg_search_box = 2131230869;

    public static int bg_store_icon = 2131230870;

    public static int bg_tab_selector = 2131230871;

    public static int bg_unread_dot = 2131230872;

    public static int ic_access_time = 2131230912;

    public static int ic_add = 2131230913;

    public static int ic_add_store = 2131230914;

    public static int ic_add_user = 2131230915;

    public static int ic_arrow_back_24 = 2131230916;

    public static int ic_arrow_drop_down = 2131230918;

    public static int ic_arrow_up_down_24 = 2131230919;

    public static int ic_bar_chart_24 = 2131230922;

    public static int ic_barcode_24 = 2131230923;

    public static int ic_bluetooth_24 = 2131230924;

    public static int ic_calendar_month = 2131230926;

    public static int ic_check = 2131230934;

    public static int ic_check_24 = 2131230935;

    public static int ic_chevron_left_24 = 2131230936;

    public static int ic_chevron_right_24 = 2131230937;

    public static int ic_clear = 2131230938;

    public static int ic_clear_24 = 2131230939;

    public static int ic_close_24 = 2131230942;

    public static int ic_code_24 = 2131230944;

    public static int ic_country = 2131230945;

    public static int ic_dashboard_24 = 2131230946;

    public static int ic_discount_24 = 2131230947;

    public static int ic_edit = 2131230948;

    public static int ic_electronic_ticket = 2131230949;

    public static int ic_email_24 = 2131230950;

    public static int ic_empty_box = 2131230951;

    public static int ic_expand_more_24 = 2131230953;

    public static int ic_eye_24 = 2131230954;

    public static int ic_eye_off_24 = 2131230955;

    public static int ic_group = 2131230956;

    public static int ic_image_placeholder_24 = 2131230958;

    public static int ic_language_24 = 2131230960;

    public static int ic_launcher_background = 2131230961;

    public static int ic_launcher_foreground = 2131230962;

    public static int ic_link_24 = 2131230963;

    public static int ic_local_query_normal = 2131230965;

    public static int ic_local_query_selected = 2131230966;

    public static int ic_lock_24 = 2131230967;

    public static int ic_logout = 2131230968;

    public static int ic_money_24 = 2131230972;

    public static int ic_more_vert = 2131230973;

    public static int ic_more_vert_24 = 2131230974;

    public static int ic_notifications_24 = 2131230979;

    public static int ic_online_query_normal = 2131230980;

    public static int ic_online_query_selected = 2131230981;

    public static int ic_out_of_stock_normal = 2131230982;

    public static int ic_out_of_stock_selected = 2131230983;

    public static int ic_people_24 = 2131230984;

    public static int ic_person = 2131230986;

    public static int ic_person_24 = 2131230987;

    public static int ic_placeholder_image = 2131230988;

    public static int ic_placeholder_qr = 2131230989;

    public static int ic_product_24 = 2131230990;

    public static int ic_purchase_24 = 2131230991;

    public static int ic_qrcode = 2131230992;

    public static int ic_refresh = 2131230994;

    public static int ic_report = 2131230995;

    public static int ic_sale_24 = 2131230996;

    public static int ic_scan = 2131230997;

    public static int ic_search = 2131230998;

    public static int ic_search_24 = 2131230999;

    public static int ic_settings_24 = 2131231001;

    public static int ic_sort_24 = 2131231003;

    public static int ic_store = 2131231004;

    public static int ic_store_24 = 2131231005;

    public static int ic_store_report_normal = 2131231006;

    public static int ic_store_report_selected = 2131231007;

    public static int ic_text_24 = 2131231009;

    public static int ic_theme = 2131231010;

    public static int ic_user_info_normal = 2131231012;

    public static int ic_user_info_selected = 2131231013;

    public static int ic_verified_24 = 2131231014;

    public static int ic_warehouse_24 = 2131231015;

    public static int ic_xcircle_24 = 2131231016;

    public static int image = 2131231017;
  }

  public static final class font {
    private font() {}

    public static int roboto_medium = 2131296256;
  }

  public static final class id {
    private id() {}

    public static int action_bluetooth_print = 2131361857;

    public static int action_clear_all = 2131361858;

    public static int action_delete = 2131361861;

    public static int action_device_id = 2131361862;

    public static int action_edit = 2131361864;

    public static int action_scan = 2131361871;

    public static int action_settings = 2131361872;

    public static int action_sort = 2131361873;

    public static int addStoreButton = 2131361878;

    public static int adminCheckBox = 2131361881;

    public static int americasContainer = 2131361887;

    public static int articulo_id_text = 2131361893;

    public static int avatarCard = 2131361902;

    public static int avatarImageView = 2131361903;

    public static int avatarInitialsTextView = 2131361904;

    public static int bottomContainer = 2131361917;

    public static int bottomNavigation = 2131361918;

    public static int bottomNavigationView = 2131361919;

    public static int btnAddProduct = 2131361925;

    public static int btnBack = 2131361926;

    public static int btnBarcode = 2131361927;

    public static int btnBluetoothPrint = 2131361928;

    public static int btnCancel = 2131361929;

    public static int btnChangeImage = 2131361930;

    public static int btnChangePassword = 2131361931;

    public static int btnClear = 2131361932;

    public static int btnClearLogs = 2131361933;

    public static int btnClearTestUrl = 2131361934;

    public static int btnConfirm = 2131361935;

    public static int btnCopyLog = 2131361936;

    public static int btnCopyToken = 2131361937;

    public static int btnDebugSettings = 2131361938;

    public static int btnDisableDebugMode = 2131361939;

    public static int btnEditProfile = 2131361940;

    public static int btnElectronicTicket = 2131361941;

    public static int btnEndDate = 2131361942;

    public static int btnExportLogs = 2131361943;

    public static int btnFcmTest = 2131361944;

    public static int btnFetchToken = 2131361945;

    public static int btnLocalNotify = 2131361947;

    public static int btnLogin = 2131361948;

    public static int btnLogout = 2131361949;

    public static int btnMenu = 2131361950;

    public static int btnMore = 2131361951;

    public static int btnMoreData = 2131361952;

    public static int btnNextDate = 2131361953;

    public static int btnOutStockSettings = 2131361955;

    public static int btnPrevDate = 2131361957;

    public static int btnPrimary = 2131361958;

    public static int btnQuickLogin = 2131361959;

    public static int btnRefreshToken = 2131361960;

    public static int btnRegister = 2131361961;

    public static int btnResetBody = 2131361962;

    public static int btnResetPassword = 2131361963;

    public static int btnSave = 2131361964;

    public static int btnSaveTestUrl = 2131361965;

    public static int btnSearch = 2131361967;

    public static int btnSecondary = 2131361968;

    public static int btnSendCode = 2131361969;

    public static int btnSendRequest = 2131361970;

    public static int btnSettings = 2131361971;

    public static int btnShareToken = 2131361972;

    public static int btnStartDate = 2131361973;

    public static int btnSwitchCountry = 2131361974;

    public static int btnThemeToggle = 2131361975;

    public static int btnToggleQuickLogin = 2131361976;

    public static int btnTranslate = 2131361977;

    public static int btn_close_sheet = 2131361983;

    public static int btn_confirm_selection = 2131361985;

    public static int btn_copy = 2131361987;

    public static int btn_edit_name = 2131361988;

    public static int btn_enter_store = 2131361989;

    public static int buttonLayout = 2131361993;

    public static int cancelButton = 2131361997;

    public static int cbRememberMe = 2131362000;

    public static int chipAllDates = 2131362011;

    public static int chipGroupDate = 2131362012;

    public static int chipLast7Days = 2131362013;

    public static int chipOutOfStock = 2131362014;

    public static int chipStockWarning = 2131362015;

    public static int chipToday = 2131362016;

    public static int chipYesterday = 2131362017;

    public static int confirmPasswordEditText = 2131362028;

    public static int contentLayout = 2131362033;

    public static int currentPasswordEditText = 2131362041;

    public static int customBottomNav = 2131362044;

    public static int daily = 2131362047;

    public static int data_container = 2131362050;

    public static int dateCard = 2131362051;

    public static int dateRangeLayout = 2131362052;

    public static int detailContainer = 2131362065;

    public static int detailTabLayout = 2131362066;

    public static int dialogTitle = 2131362068;

    public static int dividerTest = 2131362083;

    public static int dragHandle = 2131362088;

    public static int edit_text = 2131362100;

    public static int electronic_section = 2131362103;

    public static int emailEditText = 2131362104;

    public static int emailTextView = 2131362105;

    public static int employeeCard = 2131362107;

    public static int emptyState = 2131362109;

    public static int emptyStateContainer = 2131362110;

    public static int emptyTextView = 2131362111;

    public static int etBaseUrl = 2131362117;

    public static int etBody = 2131362118;

    public static int etHeaders = 2131362119;

    public static int etJwt = 2131362120;

    public static int etMinStock = 2131362121;

    public static int etPath = 2131362122;

    public static int etProductCode = 2131362123;

    public static int etQuickPassword = 2131362124;

    public static int etQuickUsername = 2131362125;

    public static int etSearch = 2131362126;

    public static int etTestEnvUrl = 2131362127;

    public static int et_search_supplier = 2131362134;

    public static int eticket_stats_container = 2131362135;

    public static int europeContainer = 2131362136;

    public static int filterPanel = 2131362145;

    public static int final_quantity = 2131362146;

    public static int final_time = 2131362147;

    public static int fragmentContainer = 2131362160;

    public static int headerLayout = 2131362177;

    public static int iconLocalQuery = 2131362187;

    public static int iconOnlineQuery = 2131362188;

    public static int iconOutOfStock = 2131362189;

    public static int iconStoreReport = 2131362190;

    public static int iconUserInfo = 2131362191;

    public static int icon_end = 2131362192;

    public static int icon_start = 2131362195;

    public static int imageLayout = 2131362200;

    public static int inbound_card = 2131362203;

    public static int inbound_daily = 2131362204;

    public static int inbound_final_quantity = 2131362205;

    public static int inbound_final_time = 2131362206;

    public static int inbound_monthly = 2131362207;

    public static int inbound_quarterly = 2131362208;

    public static int inbound_title = 2131362209;

    public static int inbound_total_quantity_text = 2131362210;

    public static int inbound_weekly = 2131362211;

    public static int infoLayout = 2131362215;

    public static int inputAdvancedApiUrl = 2131362216;

    public static int inputBarcode = 2131362217;

    public static int inputChineseName = 2131362218;

    public static int inputConfirmPassword = 2131362219;

    public static int inputDiscount = 2131362220;

    public static int inputEmail = 2131362221;

    public static int inputEmployeeName = 2131362222;

    public static int inputEnglishName = 2131362223;

    public static int inputInventory = 2131362224;

    public static int inputNewPassword = 2131362225;

    public static int inputPassword = 2131362226;

    public static int inputProductCode = 2131362227;

    public static int inputPurchasePrice = 2131362228;

    public static int inputRetailPrice = 2131362229;

    public static int inputSearch = 2131362230;

    public static int inputStoreApiUrl = 2131362231;

    public static int inputStoreName = 2131362232;

    public static int inputSupplier = 2131362233;

    public static int inputTax = 2131362234;

    public static int inputUsername = 2131362235;

    public static int inputVerificationCode = 2131362236;

    public static int inputWholesalePrice = 2131362237;

    public static int input_card = 2131362238;

    public static int ivAvatar = 2131362244;

    public static int ivCheck = 2131362245;

    public static int ivIcon = 2131362247;

    public static int ivProductImage = 2131362248;

    public static int ivQrCode = 2131362249;

    public static int ivSearch = 2131362251;

    public static int iv_check = 2131362253;

    public static int iv_qr_code = 2131362254;

    public static int layoutProductImage = 2131362259;

    public static int layoutQuickLogin = 2131362260;

    public static int layoutVersion = 2131362261;

    public static int layout_product = 2131362262;

    public static int loadMoreButton = 2131362275;

    public static int loadingContainer = 2131362280;

    public static int local_stats_container = 2131362283;

    public static int logsContainer = 2131362284;

    public static int monthly = 2131362320;

    public static int nameTextView = 2131362347;

    public static int navOutOfStock = 2131362348;

    public static int navProfile = 2131362349;

    public static int navStores = 2131362350;

    public static int nav_local_query = 2131362351;

    public static int nav_online_query = 2131362352;

    public static int navigation_dashboard = 2131362359;

    public static int navigation_product_search = 2131362361;

    public static int navigation_settings = 2131362362;

    public static int navigation_stores = 2131362363;

    public static int navigation_users = 2131362364;

    public static int navigation_visible_stores = 2131362365;

    public static int newPasswordEditText = 2131362369;

    public static int passwordEditText = 2131362406;

    public static int paymentDetailLayout = 2131362410;

    public static int pbLoading = 2131362411;

    public static int pb_local_loading = 2131362412;

    public static int photo_view = 2131362415;

    public static int preciocosteLayout = 2131362420;

    public static int primary = 2131362422;

    public static int progressBar = 2131362423;

    public static int progressBarDialog = 2131362424;

    public static int progressBarLoading = 2131362425;

    public static int progressStores = 2131362426;

    public static int progress_loading = 2131362430;

    public static int pushNotificationLayout = 2131362431;

    public static int pushRecordLayout = 2131362432;

    public static int quarterly = 2131362434;

    public static int radioAmericas = 2131362436;

    public static int radioEurope = 2131362437;

    public static int radioGroupCountries = 2131362438;

    public static int radioTest = 2131362439;

    public static int recyclerView = 2131362449;

    public static int recyclerViewRefunds = 2131362450;

    public static int recyclerViewTickets = 2131362451;

    public static int refundDetailLayout = 2131362454;

    public static int rememberMeContainer = 2131362455;

    public static int revenueDetailLayout = 2131362457;

    public static int roleBadgeTextView = 2131362466;

    public static int rvOutOfStock = 2131362469;

    public static int rvStoreOptions = 2131362470;

    public static int rvSuppliers = 2131362471;

    public static int rv_suppliers = 2131362472;

    public static int saveButton = 2131362473;

    public static int scrollDetail = 2131362498;

    public static int scrollView = 2131362501;

    public static int searchLayout = 2131362503;

    public static int secondary = 2131362514;

    public static int sells_card = 2131362522;

    public static int sells_daily = 2131362523;

    public static int sells_final_quantity = 2131362524;

    public static int sells_final_time = 2131362525;

    public static int sells_monthly = 2131362526;

    public static int sells_quarterly = 2131362527;

    public static int sells_title = 2131362528;

    public static int sells_total_quantity_text = 2131362529;

    public static int sells_weekly = 2131362530;

    public static int spacer = 2131362546;

    public static int spinnerCategory = 2131362548;

    public static int spinnerEmployee = 2131362549;

    public static int spinnerMethod = 2131362550;

    public static int spinnerStoreSource = 2131362551;

    public static int spinnerUserType = 2131362552;

    public static int statusLayout = 2131362570;

    public static int storeAddressEditText = 2131362572;

    public static int storeNameEditText = 2131362573;

    public static int storePhoneEditText = 2131362574;

    public static int storeRecyclerView = 2131362575;

    public static int storesRecyclerView = 2131362576;

    public static int summaryLayout = 2131362580;

    public static int summaryProgressBar = 2131362581;

    public static int summaryTable = 2131362582;

    public static int summary_error_text = 2131362583;

    public static int summary_index_text = 2131362584;

    public static int summary_progress_bar = 2131362585;

    public static int summary_view_pager = 2131362586;

    public static int swipeRefresh = 2131362590;

    public static int swipeRefreshLayout = 2131362591;

    public static int tabLayout = 2131362593;

    public static int testContainer = 2131362610;

    public static int text = 2131362611;

    public static int toolbar = 2131362635;

    public static int total_quantity_text = 2131362638;

    public static int tvAccountStatus = 2131362651;

    public static int tvAdvancedApiUrlTip = 2131362652;

    public static int tvAmount = 2131362653;

    public static int tvBarcode = 2131362654;

    public static int tvBreakdownAmount = 2131362655;

    public static int tvBreakdownName = 2131362656;

    public static int tvBreakdownPercent = 2131362657;

    public static int tvCategory = 2131362658;

    public static int tvComputerName = 2131362659;

    public static int tvCostPrice = 2131362660;

    public static int tvCreatedAt = 2131362661;

    public static int tvCurrentCountry = 2131362662;

    public static int tvCustomer = 2131362663;

    public static int tvDate = 2131362664;

    public static int tvDeletedTime = 2131362665;

    public static int tvDetail = 2131362666;

    public static int tvDiagnostics = 2131362667;

    public static int tvDiscount = 2131362668;

    public static int tvEmail = 2131362669;

    public static int tvEmpty = 2131362670;

    public static int tvEmptyState = 2131362671;

    public static int tvEmptyTitle = 2131362672;

    public static int tvForgotPassword = 2131362673;

    public static int tvInbound30d = 2131362674;

    public static int tvInbound7d = 2131362675;

    public static int tvInbound90d = 2131362676;

    public static int tvLastLogin = 2131362677;

    public static int tvLocation = 2131362678;

    public static int tvLogBody = 2131362679;

    public static int tvLogHeader = 2131362680;

    public static int tvLoginPrompt = 2131362681;

    public static int tvLogsEmpty = 2131362682;

    public static int tvMessage = 2131362683;

    public static int tvNoData = 2131362684;

    public static int tvOperatorName = 2131362685;

    public static int tvOrderNumber = 2131362686;

    public static int tvProduct = 2131362687;

    public static int tvProductCode = 2131362688;

    public static int tvProductName = 2131362689;

    public static int tvPushStatus = 2131362690;

    public static int tvQuantity = 2131362691;

    public static int tvRefundAmount = 2131362692;

    public static int tvRefundTime = 2131362693;

    public static int tvRegisterPrompt = 2131362694;

    public static int tvRetailPrice = 2131362695;

    public static int tvSectionTitle = 2131362696;

    public static int tvSells30d = 2131362697;

    public static int tvSells7d = 2131362698;

    public static int tvSells90d = 2131362699;

    public static int tvSerie = 2131362700;

    public static int tvSourceBadge = 2131362701;

    public static int tvSpinnerDropdownItem = 2131362702;

    public static int tvSpinnerItem = 2131362703;

    public static int tvStatusChannel = 2131362704;

    public static int tvStatusDeviceReg = 2131362705;

    public static int tvStatusFirebase = 2131362706;

    public static int tvStatusLastPush = 2131362707;

    public static int tvStatusPermission = 2131362708;

    public static int tvStatusPushCount = 2131362709;

    public static int tvStock = 2131362710;

    public static int tvStoreAddressTip = 2131362711;

    public static int tvStoreEmpty = 2131362712;

    public static int tvStoreIdBadge = 2131362713;

    public static int tvStoreName = 2131362714;

    public static int tvStoreSelector = 2131362715;

    public static int tvStoreSourceLabel = 2131362716;

    public static int tvStoreSourceTip = 2131362717;

    public static int tvSummary = 2131362718;

    public static int tvSummaryHint = 2131362719;

    public static int tvSummaryTitle = 2131362720;

    public static int tvSummaryValue = 2131362721;

    public static int tvSupplierName = 2131362722;

    public static int tvSupplierSelector = 2131362723;

    public static int tvTab = 2131362724;

    public static int tvTestEnvUrl = 2131362725;

    public static int tvTitle = 2131362726;

    public static int tvToken = 2131362727;

    public static int tvTotalOrders = 2131362729;

    public static int tvTotalRevenue = 2131362732;

    public static int tvUserId = 2131362733;

    public static int tvUserRole = 2131362734;

    public static int tvUsername = 2131362735;

    public static int tvVersion = 2131362736;

    public static int tv_articuloid = 2131362737;

    public static int tv_barcode = 2131362738;

    public static int tv_claseid = 2131362739;

    public static int tv_codigobarra = 2131362742;

    public static int tv_device_id = 2131362745;

    public static int tv_discount = 2131362747;

    public static int tv_employee_name = 2131362748;

    public static int tv_eticket_status = 2131362749;

    public static int tv_eticket_today = 2131362750;

    public static int tv_eticket_yesterday = 2131362751;

    public static int tv_kucun = 2131362752;

    public static int tv_nombrecn = 2131362756;

    public static int tv_nombrees = 2131362757;

    public static int tv_not_found = 2131362758;

    public static int tv_preciocoste = 2131362760;

    public static int tv_preciodetalle = 2131362761;

    public static int tv_preciomayor = 2131362762;

    public static int tv_prices = 2131362764;

    public static int tv_product_number = 2131362765;

    public static int tv_proveedorid = 2131362766;

    public static int tv_qr_hint = 2131362767;

    public static int tv_stock = 2131362770;

    public static int tv_store_local_status = 2131362771;

    public static int tv_store_name = 2131362772;

    public static int tv_store_status = 2131362773;

    public static int tv_store_today = 2131362774;

    public static int tv_store_yesterday = 2131362775;

    public static int tv_supplier_name = 2131362776;

    public static int tv_tax = 2131362777;

    public static int tv_title = 2131362778;

    public static int unreadDot = 2131362783;

    public static int userNameLayout = 2131362788;

    public static int usernameEditText = 2131362789;

    public static int verificationCodeContainer = 2131362790;

    public static int webView = 2131362803;

    public static int weekly = 2131362804;
  }

  public static final class layout {
    private layout() {}

    public static int activity_admin_webview = 2131558428;

    public static int activity_debug_settings = 2131558431;

    public static int activity_edit_product = 2131558432;

    public static int activity_electronic_tickets = 2131558433;

    public static int activity_forgot_password = 2131558435;

    public static int activity_login = 2131558436;

    public static int activity_main = 2131558437;

    public static int activity_out_of_stock_settings = 2131558438;

    public static int activity_push_records = 2131558439;

    public static int activity_push_test = 2131558440;

    public static int activity_register = 2131558441;

    public static int activity_store_report = 2131558442;

    public static int activity_user_main = 2131558443;

    public static int activity_user_settings = 2131558444;

    public static int bottom_sheet_refund_detail = 2131558445;

    public static int bottom_sheet_summary = 2131558446;

    public static int dialog_change_password = 2131558469;

    public static int dialog_country_selection = 2131558470;

    public static int dialog_device_id_qr = 2131558471;

    public static int dialog_employee_name_edit = 2131558472;

    public static int dialog_logout_confirm = 2131558474;

    public static int dialog_push_record_detail = 2131558478;

    public static int dialog_push_status_info = 2131558479;

    public static int dialog_store_edit = 2131558480;

    public static int dialog_store_selection = 2131558481;

    public static int dialog_user_edit = 2131558482;

    public static int dialog_user_profile_edit = 2131558483;

    public static int dialog_view_image = 2131558484;

    public static int fragment_local_query = 2131558485;

    public static int fragment_online_query = 2131558486;

    public static int fragment_out_of_stock = 2131558487;

    public static int fragment_profile = 2131558488;

    public static int fragment_settings = 2131558489;

    public static int fragment_stores = 2131558490;

    public static int fragment_user_stores = 2131558491;

    public static int item_electronic_ticket = 2131558495;

    public static int item_loading_footer = 2131558497;

    public static int item_online_query = 2131558498;

    public static int item_push_log = 2131558499;

    public static int item_push_record = 2131558500;

    public static int item_refund_detail = 2131558501;

    public static int item_report_breakdown = 2131558502;

    public static int item_report_tab = 2131558503;

    public static int item_shortage = 2131558504;

    public static int item_spinner_text = 2131558505;

    public static int item_spinner_text_dropdown = 2131558506;

    public static int item_summary_page = 2131558507;

    public static int item_supplier = 2131558508;

    public static int item_supplier_selection = 2131558509;

    public static int item_user = 2131558510;

    public static int item_user_store = 2131558511;

    public static int layout_dialog_supplier_selection = 2131558512;

    public static int layout_supplier_selection_bottom_sheet = 2131558516;

    public static int page_product_summary = 2131558574;

    public static int summary_item = 2131558585;

    public static int view_modern_input = 2131558587;
  }

  public static final class menu {
    private menu() {}

    public static int bottom_nav_menu = 2131689472;

    public static int bottom_nav_user = 2131689473;

    public static int local_query_menu = 2131689474;

    public static int menu_main = 2131689475;

    public static int menu_push_records = 2131689476;

    public static int menu_user_item = 2131689477;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 2131755008;

    public static int ic_launcher_round = 2131755009;
  }

  public static final class raw {
    private raw() {}

    public static int tip = 2131886081;
  }

  public static final class string {
    private string() {}

    public static int action_settings = 2131951643;

    public static int app_name = 2131951645;

    public static int back = 2131951648;

    public static int btn_login = 2131951662;

    public static int country_switch = 2131951696;

    public static int forgot_password_code_hint = 2131951708;

    public static int forgot_password_confirm_password_hint = 2131951709;

    public static int forgot_password_email_hint = 2131951710;

    public static int forgot_password_get_code = 2131951711;

    public static int forgot_password_new_password_hint = 2131951712;

    public static int forgot_password_reset_button = 2131951713;

    public static int forgot_password_subtitle = 2131951714;

    public static int forgot_password_title = 2131951715;

    public static int gcm_defaultSenderId = 2131951717;

    public static int google_api_key = 2131951718;

    public static int google_app_id = 2131951719;

    public static int google_crash_reporting_api_key = 2131951720;

    public static int google_storage_bucket = 2131951721;

    public static int key_metrics = 2131951728;

    public static int login_button = 2131951739;

    public static int login_forgot_password = 2131951740;

    public static int login_password_hint = 2131951741;

    public static int login_register_prompt = 2131951742;

    public static int login_remember_me = 2131951743;

    public static int login_title = 2131951744;

    public static int login_username_hint = 2131951745;

    public static int min_stock_hint = 2131951784;

    public static int password_not_match = 2131951848;

    public static int password_reset_success = 2131951849;

    public static int password_strength_label = 2131951850;

    public static int password_strength_medium = 2131951851;

    public static int password_strength_strong = 2131951852;

    public static int password_strength_weak = 2131951853;

    public static int please_enter_email = 2131951862;

    public static int please_fill_all_fields = 2131951863;

    public static int project_id = 2131951867;

    public static int register_button = 2131951868;

    public static int register_confirm_password_hint = 2131951869;

    public static int register_email_hint = 2131951870;

    public static int register_get_code = 2131951871;

    public static int register_login_prompt = 2131951872;

    public static int register_password_hint = 2131951873;

    public static int register_success = 2131951874;

    public static int register_title = 2131951875;

    public static int register_username_hint = 2131951876;

    public static int register_verification_code_hint = 2131951877;

    public static int revenue_breakdown = 2131951878;

    public static int seconds_resend = 2131951896;

    public static int store_report = 2131951921;

    public static int tab_custom = 2131951931;

    public static int tab_daily = 2131951932;

    public static int tab_monthly = 2131951933;

    public static int tab_quarterly = 2131951934;

    public static int tab_weekly = 2131951935;

    public static int tab_yearly = 2131951936;

    public static int total_orders = 2131951942;

    public static int total_revenue = 2131951943;

    public static int verification_code_sent = 2131951945;
  }

  public static final class style {
    private style() {}

    public static int DialogZoomAnimation = 2132017443;

    public static int ModalBottomSheetDialog = 2132017464;

    public static int ShapeAppearance_App_LargeComponent = 2132017499;

    public static int SummaryTableCell = 2132017562;

    public static int SummaryTableHeader = 2132017563;

    public static int TextAppearance_ManagementAssistant_TitleLarge = 2132017643;

    public static int ThemeOverlay_App_BottomSheetDialog = 2132017795;

    public static int ThemeOverlay_MaterialCalendar = 2132017870;

    public static int Theme_ManagementAssistant = 2132017713;

    public static int Theme_ManagementAssistant_AppBarOverlay = 2132017714;

    public static int Theme_ManagementAssistant_NoActionBar = 2132017715;

    public static int Theme_ManagementAssistant_NoActionBar_Immersive = 2132017716;

    public static int Theme_ManagementAssistant_PopupOverlay = 2132017717;

    public static int Widget_ManagementAssistant_Button = 2132018000;

    public static int Widget_ManagementAssistant_Button_Secondary = 2132018001;

    public static int Widget_ManagementAssistant_CardView = 2132018002;

    public static int Widget_ManagementAssistant_TextInputLayout = 2132018003;

    public static int Widget_MaterialComponents_Button_IconButton = 2132018198;
  }

  public static final class styleable {
    private styleable() {}

    public static int[] ModernButton = new int[] {
      2130969393
    };

    public static int ModernButton_modernButtonStyle = 0;

    public static int[] ModernInputView = new int[] {
      16842904,
      16842906,
      16843296,
      2130968795,
      2130968998,
      2130969005,
      2130969133,
      2130969175,
      2130969372,
      2130969583,
      2130969615,
      2130969621
    };

    public static int ModernInputView_android_inputType = 2;

    public static int ModernInputView_android_textColor = 0;

    public static int ModernInputView_android_textColorHint = 1;

    public static int ModernInputView_clearIconEnabled = 3;

    public static int ModernInputView_endIcon = 4;

    public static int ModernInputView_endIconTint = 5;

    public static int ModernInputView_hint = 6;

    public static int ModernInputView_isPassword = 7;

    public static int ModernInputView_maxLength = 8;

    public static int ModernInputView_showPasswordToggle = 9;

    public static int ModernInputView_startIcon = 10;

    public static int ModernInputView_startIconTint = 11;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 2132148224;

    public static int data_extraction_rules = 2132148225;
  }
}

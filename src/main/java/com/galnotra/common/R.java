package com.galnotra.common;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int rotate_animation = 0x7f01002e;

        private anim() {
        }
    }

    public static final class attr {
        public static int clearIconEnabled = 0x7f0400db;
        public static int endIcon = 0x7f0401a6;
        public static int hint = 0x7f04022d;
        public static int isPassword = 0x7f040257;
        public static int maxLength = 0x7f04031c;
        public static int modernButtonStyle = 0x7f040331;
        public static int showPasswordToggle = 0x7f0403ef;
        public static int startIcon = 0x7f04040f;

        private attr() {
        }
    }

    public static final class color {
        public static int accent = 0x7f060019;
        public static int background = 0x7f06001e;
        public static int background_dark = 0x7f06001f;
        public static int background_input = 0x7f060022;
        public static int background_input_dark = 0x7f060023;
        public static int background_light = 0x7f060024;
        public static int black = 0x7f060027;
        public static int breakdown_bg = 0x7f060029;
        public static int breakdown_bg_night = 0x7f06002a;
        public static int button_disabled_bg = 0x7f060031;
        public static int button_disabled_text = 0x7f060032;
        public static int button_primary = 0x7f060035;
        public static int button_primary_pressed = 0x7f060036;
        public static int button_secondary = 0x7f060037;
        public static int button_secondary_pressed = 0x7f060038;
        public static int button_text_primary = 0x7f060039;
        public static int button_text_secondary = 0x7f06003a;
        public static int card_background = 0x7f06003d;
        public static int colorPrimary = 0x7f060046;
        public static int colorSecondary = 0x7f060047;
        public static int divider = 0x7f06007f;
        public static int divider_dark = 0x7f060080;
        public static int error = 0x7f060081;
        public static int errorContainer = 0x7f060082;
        public static int error_500 = 0x7f060083;
        public static int gray_100 = 0x7f060089;
        public static int gray_200 = 0x7f06008a;
        public static int gray_300 = 0x7f06008b;
        public static int gray_400 = 0x7f06008c;
        public static int gray_500 = 0x7f06008d;
        public static int gray_600 = 0x7f06008e;
        public static int gray_700 = 0x7f06008f;
        public static int gray_800 = 0x7f060090;
        public static int gray_900 = 0x7f060091;
        public static int input_background = 0x7f060095;
        public static int onBackground = 0x7f060326;
        public static int onError = 0x7f060327;
        public static int onErrorContainer = 0x7f060328;
        public static int onPrimary = 0x7f060329;
        public static int onPrimaryContainer = 0x7f06032a;
        public static int onSecondary = 0x7f06032b;
        public static int onSecondaryContainer = 0x7f06032c;
        public static int onSurface = 0x7f06032e;
        public static int onSurfaceVariant = 0x7f06032f;
        public static int onTertiary = 0x7f060330;
        public static int onTertiaryContainer = 0x7f060331;
        public static int on_primary = 0x7f060333;
        public static int outline = 0x7f060335;
        public static int outlineVariant = 0x7f060336;
        public static int primary = 0x7f060337;
        public static int primaryContainer = 0x7f060338;
        public static int primary_500 = 0x7f060339;
        public static int primary_dark = 0x7f06033a;
        public static int primary_light = 0x7f06033d;
        public static int primary_variant = 0x7f060344;
        public static int red = 0x7f060346;
        public static int secondary = 0x7f060351;
        public static int secondaryContainer = 0x7f060352;
        public static int sky_100 = 0x7f060357;
        public static int sky_600 = 0x7f060358;
        public static int sky_800 = 0x7f060359;
        public static int sky_900 = 0x7f06035a;
        public static int success = 0x7f06035b;
        public static int success_100 = 0x7f06035c;
        public static int success_500 = 0x7f06035d;
        public static int surface = 0x7f06035e;
        public static int surfaceContainerHigh = 0x7f06035f;
        public static int surfaceVariant = 0x7f060360;
        public static int tab_selected = 0x7f060367;
        public static int tab_unselected = 0x7f060369;
        public static int teal_100 = 0x7f06036a;
        public static int teal_600 = 0x7f06036b;
        public static int teal_800 = 0x7f06036c;
        public static int teal_900 = 0x7f06036d;
        public static int tertiary = 0x7f06036e;
        public static int tertiaryContainer = 0x7f06036f;
        public static int text_disabled = 0x7f060370;
        public static int text_hint = 0x7f060371;
        public static int text_primary = 0x7f060372;
        public static int text_primary_dark = 0x7f060373;
        public static int text_secondary = 0x7f060374;
        public static int text_secondary_dark = 0x7f060375;
        public static int text_tertiary = 0x7f060376;
        public static int warning = 0x7f06037c;
        public static int white = 0x7f06037d;

        private color() {
        }
    }

    public static final class drawable {
        public static int bg_input = 0x7f080091;
        public static int edittext_bg = 0x7f0800bd;
        public static int ic_arrow_back_24 = 0x7f0800c4;
        public static int ic_clear_24 = 0x7f0800db;
        public static int ic_eye_24 = 0x7f0800ea;
        public static int ic_eye_off_24 = 0x7f0800eb;
        public static int ic_loading = 0x7f0800f4;
        public static int ic_query = 0x7f080111;

        private drawable() {
        }
    }

    public static final class id {
        public static int btn_activate = 0x7f0a00bd;
        public static int btn_cancel = 0x7f0a00be;
        public static int btn_confirm = 0x7f0a00c0;
        public static int btn_trial = 0x7f0a00c7;
        public static int btn_update = 0x7f0a00c8;
        public static int edit_text = 0x7f0a0134;
        public static int et_amount = 0x7f0a0150;
        public static int et_code = 0x7f0a0151;
        public static int et_contrasena = 0x7f0a0152;
        public static int et_name = 0x7f0a0153;
        public static int et_price = 0x7f0a0154;
        public static int et_search_supplier = 0x7f0a0156;
        public static int icon_end = 0x7f0a0190;
        public static int icon_start = 0x7f0a0193;
        public static int input_card = 0x7f0a01be;
        public static int primary = 0x7f0a0276;
        public static int recycler_client = 0x7f0a0294;
        public static int recycler_supplier = 0x7f0a0295;
        public static int secondary = 0x7f0a02d2;
        public static int spacer = 0x7f0a02f2;
        public static int spinner_username = 0x7f0a02f9;
        public static int text = 0x7f0a0333;
        public static int tv_client_name = 0x7f0a03b4;
        public static int tv_create = 0x7f0a03b7;
        public static int tv_message = 0x7f0a03c1;
        public static int tv_supplier_name = 0x7f0a03d8;
        public static int tv_title = 0x7f0a03da;

        private id() {
        }
    }

    public static final class layout {
        public static int bottomsheet_client_select = 0x7f0d002f;
        public static int bottomsheet_supplier_select = 0x7f0d0030;
        public static int dialog_activation = 0x7f0d0044;
        public static int dialog_login = 0x7f0d0049;
        public static int dialog_product_input = 0x7f0d004d;
        public static int item_client = 0x7f0d005e;
        public static int item_supplier = 0x7f0d006c;
        public static int view_modern_input = 0x7f0d00bb;

        private layout() {
        }
    }

    public static final class raw {
        public static int tip = 0x7f120001;

        private raw() {
        }
    }

    public static final class string {
        public static int loading = 0x7f13007a;
        public static int select_username = 0x7f130119;

        private string() {
        }
    }

    public static final class style {
        public static int TextAppearance_ManagementAssistant_TitleLarge = 0x7f1401eb;
        public static int ThemeOverlay_MaterialCalendar = 0x7f1402ce;
        public static int Theme_ManagementAssistant_AppBarOverlay = 0x7f140232;
        public static int Theme_ManagementAssistant_NoActionBar_Immersive = 0x7f140234;
        public static int Theme_ManagementAssistant_PopupOverlay = 0x7f140235;
        public static int Widget_ManagementAssistant_Button = 0x7f140350;
        public static int Widget_ManagementAssistant_Button_Secondary = 0x7f140351;
        public static int Widget_ManagementAssistant_CardView = 0x7f140352;
        public static int Widget_ManagementAssistant_TextInputLayout = 0x7f140353;
        public static int Widget_MaterialComponents_Button_IconButton = 0x7f140416;

        private style() {
        }
    }

    public static final class styleable {
        public static int[] ModernButton = new int[]{0x7f040331
        };
        public static int ModernButton_modernButtonStyle = 0;
        public static int[] ModernInputView = new int[]{
                android.R.attr.textColor, android.R.attr.textColorHint, android.R.attr.inputType, 0x7f0400db, 0x7f0401a6, 0x7f0401ad, 0x7f04022d, 0x7f040257, 0x7f04031c, 0x7f0403ef, 0x7f04040f, 0x7f040415};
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

        private styleable() {
        }
    }
}

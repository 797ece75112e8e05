package com.galnotra.module_server_excel_parse;

public final class R {
    private R() {}
    public static final class color {
        private color() {}

        public static int toggle_button_contained_background_selector = 0x7f060377;
        public static int toggle_button_contained_text_color_selector = 0x7f060378;
    }
    public static final class drawable {
        private drawable() {}

        public static int btn_import = 0x7f08009d;
        public static int btn_preprocess = 0x7f08009e;
        public static int btn_update = 0x7f0800a3;
        public static int edit_background = 0x7f0800bc;
        public static int ic_auto_awesome = 0x7f0800c8;
        public static int ic_back = 0x7f0800c9;
        public static int ic_category = 0x7f0800d5;
        public static int ic_code = 0x7f0800df;
        public static int ic_excel_parse_settings = 0x7f0800e8;
        public static int ic_image = 0x7f0800ed;
        public static int ic_percent_24 = 0x7f080109;
        public static int ic_scan = 0x7f080115;
        public static int ic_search = 0x7f080116;
        public static int ic_shop = 0x7f08011a;
        public static int ic_sync = 0x7f080120;
        public static int ic_translate = 0x7f080123;
        public static int select_supplier_background = 0x7f080189;
    }
    public static final class id {
        private id() {}

        public static int autoTranslateSwitch = 0x7f0a006c;
        public static int bottom_sheet_sales_input_root = 0x7f0a0080;
        public static int btnBack = 0x7f0a0086;
        public static int btnImport = 0x7f0a009a;
        public static int btnNine = 0x7f0a00a2;
        public static int btnPreprocess = 0x7f0a00a4;
        public static int btnUpdate = 0x7f0a00ba;
        public static int btnZero = 0x7f0a00bb;
        public static int btnZeroOrFive = 0x7f0a00bc;
        public static int btn_cancel = 0x7f0a00be;
        public static int btn_confirm = 0x7f0a00c0;
        public static int code = 0x7f0a00e9;
        public static int emptyContainer = 0x7f0a013c;
        public static int et_sales_ratio = 0x7f0a0155;
        public static int et_search_supplier = 0x7f0a0156;
        public static int headerLayout = 0x7f0a0181;
        public static int listContainer = 0x7f0a01df;
        public static int name = 0x7f0a022a;
        public static int num = 0x7f0a024a;
        public static int quantityEditText = 0x7f0a0281;
        public static int recyclerView = 0x7f0a0291;
        public static int recycler_supplier = 0x7f0a0295;
        public static int saveImageSwitch = 0x7f0a02aa;
        public static int select_class_text = 0x7f0a02d3;
        public static int select_pro_type_text = 0x7f0a02d5;
        public static int select_supplier_text = 0x7f0a02d6;
        public static int sellingPriceEditText = 0x7f0a02d9;
        public static int syncSalesPriceSwitch = 0x7f0a0320;
        public static int toggleEndingRound = 0x7f0a034a;
        public static int tvTitle = 0x7f0a03a6;
        public static int tvTotalContainer = 0x7f0a03a8;
        public static int tvTotalPrice = 0x7f0a03aa;
        public static int tvTotalQuantity = 0x7f0a03ab;
        public static int tv_create = 0x7f0a03b7;
        public static int tv_supplier_name = 0x7f0a03d8;
        public static int tv_title = 0x7f0a03da;
        public static int unitPriceText = 0x7f0a03dd;
        public static int useRecommendPriceContainer = 0x7f0a03e2;
        public static int useRecommendPricePriceSwitch = 0x7f0a03e3;
    }
    public static final class layout {
        private layout() {}

        public static int activity_excel_parse = 0x7f0d0022;
        public static int bottomsheet_supplier_select = 0x7f0d0030;
        public static int dialog_preprocess = 0x7f0d004c;
        public static int item_excel_data = 0x7f0d0060;
        public static int item_supplier = 0x7f0d006c;
    }
    public static final class string {
        private string() {}

        public static int total_info = 0x7f130145;
    }
    public static final class style {
        private style() {}

        public static int ShapeAppearance_App_Button_IndividualRect = 0x7f140159;
        public static int ShapeAppearance_App_Button_RectAllCorners = 0x7f14015a;
        public static int Widget_App_Button_ContainedButton_IndividualRect = 0x7f1402f9;
    }
}

package com.galnotra.module_bluetooth_print;

public final class R {
  private R() {
  }

  public static final class color {
    public static int black=0x7f060027;

    public static int blue=0x7f060028;

    public static int green=0x7f060092;

    public static int orange=0x7f060334;

    public static int radio_button_selector=0x7f060345;

    public static int red=0x7f060346;

    public static int transparent=0x7f06037b;

    public static int white=0x7f06037d;

    private color() {
    }
  }

  public static final class drawable {
    public static int background_weixin_title=0x7f08007b;

    public static int bg_button_orange=0x7f080083;

    public static int bg_button_outline_orange=0x7f080084;

    public static int bg_card=0x7f080086;

    public static int bg_device_item=0x7f08008a;

    public static int ic_bluetooth_print=0x7f0800cd;

    public static int print_style_one=0x7f080173;

    public static int radio_button_selector=0x7f080174;

    private drawable() {
    }
  }

  public static final class id {
    public static int btnBack=0x7f0a0086;

    public static int btnScan=0x7f0a00ae;

    public static int btn_connect_printer=0x7f0a00c2;

    public static int btn_set_print_test=0x7f0a00c6;

    public static int deviceListCard=0x7f0a0113;

    public static int headerLayout=0x7f0a0181;

    public static int iv_barcode=0x7f0a01cc;

    public static int paired_devices=0x7f0a0260;

    public static int rb_100mm=0x7f0a0289;

    public static int rb_58mm=0x7f0a028a;

    public static int rb_80mm=0x7f0a028b;

    public static int rb_custom_count=0x7f0a028c;

    public static int rb_default_count=0x7f0a028d;

    public static int rb_driver_common=0x7f0a028e;

    public static int rb_driver_izm=0x7f0a028f;

    public static int rg_select_driver=0x7f0a029b;

    public static int rg_select_paper_size=0x7f0a029c;

    public static int rg_select_print_count=0x7f0a029d;

    public static int sw_enable_bluetooth_print=0x7f0a031d;

    public static int tvTitle=0x7f0a03a6;

    public static int tv_code=0x7f0a03b5;

    public static int tv_device_address=0x7f0a03b8;

    public static int tv_device_name=0x7f0a03ba;

    public static int tv_name=0x7f0a03c2;

    public static int tv_name1=0x7f0a03c3;

    public static int tv_old=0x7f0a03c7;

    public static int tv_price=0x7f0a03cb;

    public static int tv_shop_name=0x7f0a03d0;

    private id() {
    }
  }

  public static final class layout {
    public static int activity_bluetooth_setting=0x7f0d001d;

    public static int activity_bt_device_list=0x7f0d001e;

    public static int device_item=0x7f0d0043;

    public static int layout_print_style_one=0x7f0d0072;

    public static int layout_print_style_one_px=0x7f0d0073;

    private layout() {
    }
  }

  public static final class string {
    public static int bags=0x7f130021;

    public static int bigger=0x7f130022;

    public static int bigger1=0x7f130023;

    public static int coffee=0x7f13003a;

    public static int company_name=0x7f13004d;

    public static int connecting=0x7f13004e;

    public static int content_to_print=0x7f13004f;

    public static int cucumber=0x7f130051;

    public static int example_for_codepage_print=0x7f130057;

    public static int frog=0x7f130064;

    public static int hex_close=0x7f13006a;

    public static int hex_open=0x7f13006b;

    public static int hook=0x7f13006d;

    public static int note_title=0x7f1300e7;

    public static int peanuts=0x7f1300f3;

    public static int please_wait=0x7f1300f8;

    public static int print_note=0x7f1300f9;

    public static int print_text_test=0x7f1300fa;

    public static int rice=0x7f130107;

    public static int shop_Service_Line=0x7f13011a;

    public static int shop_cashier_num=0x7f13011b;

    public static int shop_change=0x7f13011c;

    public static int shop_company_address=0x7f13011d;

    public static int shop_company_note=0x7f13011e;

    public static int shop_company_site=0x7f13011f;

    public static int shop_company_tel=0x7f130120;

    public static int shop_company_title=0x7f130121;

    public static int shop_company_title2=0x7f130122;

    public static int shop_demo=0x7f130123;

    public static int shop_goods_number=0x7f130124;

    public static int shop_goods_total_price=0x7f130125;

    public static int shop_note_num=0x7f130126;

    public static int shop_num=0x7f130127;

    public static int shop_payment=0x7f130128;

    public static int shop_print_time=0x7f130129;

    public static int shop_receipt_date=0x7f13012a;

    public static int shop_receipt_num=0x7f13012b;

    public static int shop_thanks=0x7f13012c;

    public static int shop_tips=0x7f13012d;

    public static int str_note=0x7f130132;

    public static int str_show=0x7f130133;

    public static int str_text=0x7f130134;

    public static int str_text_center=0x7f130135;

    public static int str_text_height=0x7f130136;

    public static int str_text_left=0x7f130137;

    public static int str_text_right=0x7f130138;

    public static int str_text_strong=0x7f130139;

    public static int str_text_underline=0x7f13013a;

    public static int tableware=0x7f130141;

    public static int text_input=0x7f130142;

    public static int textprintactivty_input_content=0x7f130143;

    public static int times=0x7f130144;

    public static int umbrella=0x7f130148;

    private string() {
    }
  }
}

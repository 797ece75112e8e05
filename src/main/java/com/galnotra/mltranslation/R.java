package com.galnotra.mltranslation;

public final class R {
  private R() {
  }

  public static final class color {
    public static int colorPrimary=0x7f060046;

    public static int colorTextPrimary=0x7f060048;

    public static int colorTextSecondary=0x7f060049;

    public static int white=0x7f06037d;

    private color() {
    }
  }

  public static final class drawable {
    public static int bg_btn_rounded=0x7f080082;

    public static int bg_dialog_rounded=0x7f08008b;

    private drawable() {
    }
  }

  public static final class id {
    public static int btn_cancel=0x7f0a00be;

    public static int progress_bar=0x7f0a027b;

    public static int tv_status=0x7f0a03d1;

    private id() {
    }
  }

  public static final class layout {
    public static int dialog_model_download=0x7f0d004b;

    private layout() {
    }
  }
}

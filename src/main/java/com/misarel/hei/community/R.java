package com.misarel.hei.community;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
  private R() {}

  public static final class drawable {
    private drawable() {}

    public static int he_ac_bg = 0x7f070093;

    public static int he_arrow_close = 0x7f07009e;

    public static int he_arrow_return = 0x7f0700a2;

    public static int he_oversea_fanhui = 0x7f0700bf;

    public static int he_oversea_gl = 0x7f0700c0;

    public static int he_oversea_gl2 = 0x7f0700c1;

    public static int he_oversea_guanbi = 0x7f0700c2;

    public static int he_oversea_kf = 0x7f0700c3;

    public static int he_oversea_kf2 = 0x7f0700c4;

    public static int he_oversea_sq = 0x7f0700c5;

    public static int he_oversea_sq2 = 0x7f0700c6;

    public static int he_oversea_title = 0x7f0700c7;

    public static int wifi = 0x7f070179;
  }

  public static final class id {
    private id() {}

    public static int he_iv = 0x7f0800fe;

    public static int he_rel_bg = 0x7f08014d;

    public static int he_rel_error = 0x7f08014e;

    public static int he_webview = 0x7f080163;
  }

  public static final class layout {
    private layout() {}

    public static int he_web_activity = 0x7f0b004e;
  }

  public static final class style {
    private style() {}

    public static int ActivityGoodsCouponTheme = 0x7f100000;
  }
}

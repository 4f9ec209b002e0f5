package com.maxkeppeler.sheets.core;

public final class R {
  private R() {
  }

  public static final class dimen {
    public static final int scd_dynamic_content_max_height = 2131165583;

    public static final int scd_large_100 = 2131165584;

    public static final int scd_large_125 = 2131165585;

    public static final int scd_large_150 = 2131165586;

    public static final int scd_large_175 = 2131165587;

    public static final int scd_large_200 = 2131165588;

    public static final int scd_large_225 = 2131165589;

    public static final int scd_large_250 = 2131165590;

    public static final int scd_large_400 = 2131165591;

    public static final int scd_normal_100 = 2131165592;

    public static final int scd_normal_125 = 2131165593;

    public static final int scd_normal_150 = 2131165594;

    public static final int scd_normal_175 = 2131165595;

    public static final int scd_size_100 = 2131165596;

    public static final int scd_size_125 = 2131165597;

    public static final int scd_size_150 = 2131165598;

    public static final int scd_size_175 = 2131165599;

    public static final int scd_size_200 = 2131165600;

    public static final int scd_size_225 = 2131165601;

    public static final int scd_size_250 = 2131165602;

    public static final int scd_size_275 = 2131165603;

    public static final int scd_size_300 = 2131165604;

    public static final int scd_size_325 = 2131165605;

    public static final int scd_size_350 = 2131165606;

    public static final int scd_size_50 = 2131165607;

    public static final int scd_small_100 = 2131165608;

    public static final int scd_small_125 = 2131165609;

    public static final int scd_small_150 = 2131165610;

    public static final int scd_small_25 = 2131165611;

    public static final int scd_small_50 = 2131165612;

    public static final int scd_small_75 = 2131165613;

    private dimen() {
    }
  }

  public static final class string {
    public static final int cancel = 2131689638;

    public static final int ok = 2131689849;

    private string() {
    }
  }
}

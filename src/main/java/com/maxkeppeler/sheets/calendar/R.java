package com.maxkeppeler.sheets.calendar;

public final class R {
  private R() {
  }

  public static final class drawable {
    public static final int avd_chevron_down_up = 2131230820;

    private drawable() {
    }
  }

  public static final class string {
    public static final int scd_calendar_dialog_next_month = 2131689883;

    public static final int scd_calendar_dialog_next_week = 2131689884;

    public static final int scd_calendar_dialog_prev_month = 2131689885;

    public static final int scd_calendar_dialog_prev_week = 2131689886;

    public static final int scd_calendar_dialog_select_month = 2131689887;

    public static final int scd_calendar_dialog_select_year = 2131689888;

    private string() {
    }
  }
}

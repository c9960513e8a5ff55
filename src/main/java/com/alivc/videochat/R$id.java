/*
 * Exposes integer identifiers for the named views as static constants, so code refers to each
 * widget by a fixed int rather than by a string.
 */
package com.alivc.videochat;

public final class R$id {
  /**
   * Constants are in alphabetical order and their values rise in that same order, so every name
   * maps to a distinct int.
   */
  public static final int audio_bitrate = 2131296358;
  
  public static final int audio_fps = 2131296360;
  
  public static final int back = 2131296382;
  
  public static final int big_window_layout = 2131296418;
  
  public static final int clear = 2131296518;
  
  public static final int close = 2131296521;
  
  public static final int close_relative = 2131296523;
  
  public static final int cpu_change = 2131296560;
  
  public static final int current_cpu = 2131296564;
  
  public static final int current_mem = 2131296565;
  
  public static final int data_list = 2131296573;
  
  public static final int diagram_list = 2131296592;
  
  public static final int log_check = 2131296976;
  
  public static final int mem_change = 2131297015;
  
  public static final int opera_button = 2131297080;
  
  public static final int preview_button = 2131297133;
  
  public static final int pts = 2131297142;
  
  public static final int push_button = 2131297143;
  
  /**
   * push_chart_log and push_status_log here hold different values from the same-named R$layout
   * constants, so a view ID must not be used where a layout ID is expected.
   */
  public static final int push_chart_log = 2131297144;
  
  public static final int push_status_log = 2131297145;
  
  public static final int small_window_layout = 2131297326;
  
  public static final int stop = 2131297358;
  
  public static final int text = 2131297385;
  
  public static final int video_bitrate = 2131297620;
  
  public static final int video_fps = 2131297623;
  
  /**
   * Private, so the class is never instantiated and only its constants are used.
   */
  private R$id() {}
}

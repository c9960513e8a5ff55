/*
 * Exposes integer identifiers for four layout resources as static constants; the private
 * constructor blocks instantiation.
 */
package com.alivc.videochat;

public final class R$layout {
  public static final int debug_view_big = 2131492990;
  
  public static final int debug_view_small = 2131492991;
  
  public static final int push_chart_log = 2131493179;
  
  public static final int push_status_log = 2131493180;
  
  private R$layout() {}
}

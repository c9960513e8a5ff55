/*
 * Exposes integer identifiers for four color resources as static constants.
 */
package com.alivc.videochat;

public final class R$color {
  public static final int black = 2131099683;
  
  public static final int light_black = 2131099809;
  
  public static final int light_green = 2131099810;
  
  public static final int light_red = 2131099811;
  
  /**
   * Private, so the class serves only as a holder for its constants.
   */
  private R$color() {}
}

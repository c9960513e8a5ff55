/*
 * Exposes integer identifiers for four drawable resources as static constants, one per named
 * shape.
 */
package com.alivc.videochat;

public final class R$drawable {
  public static final int background_oval = 2131230846;
  
  public static final int background_rect = 2131230847;
  
  public static final int shape_oval_black = 2131231694;
  
  public static final int shape_rect_black = 2131231695;
  
  /**
   * Private, so no instance can be created from outside the class.
   */
  private R$drawable() {}
}

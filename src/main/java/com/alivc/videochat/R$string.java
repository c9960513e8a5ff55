/*
 * Exposes integer identifiers for the debug text resources as static constants. Every name carries
 * the debug_ prefix, and the names are listed in alphabetical order.
 */
package com.alivc.videochat;

public final class R$string {
  /**
   * The 29 values run consecutively from debug_aspd up to debug_vspd, each one greater than the
   * one before, so no two names share an ID.
   */
  public static final int debug_aspd = 2131820925;
  
  public static final int debug_audiouploadlatest = 2131820926;
  
  public static final int debug_basic_data = 2131820927;
  
  public static final int debug_bitrate_control = 2131820928;
  
  public static final int debug_buffersizelatest = 2131820929;
  
  public static final int debug_cpu = 2131820930;
  
  public static final int debug_drop_audioupload = 2131820931;
  
  public static final int debug_drop_packet = 2131820932;
  
  public static final int debug_drop_videoupload = 2131820933;
  
  /**
   * debug_fps and the four debug_fps_ entries sit together and, going by their names, cover
   * capture, encode, render and upload.
   */
  public static final int debug_fps = 2131820934;
  
  public static final int debug_fps_videocapture = 2131820935;
  
  public static final int debug_fps_videoencode = 2131820936;
  
  public static final int debug_fps_videorender = 2131820937;
  
  public static final int debug_fps_videoupload = 2131820938;
  
  public static final int debug_function_text = 2131820939;
  
  public static final int debug_mem = 2131820940;
  
  /**
   * The six debug_queue_ entries form a second group for audio, video and buffer queues, again
   * going by their names.
   */
  public static final int debug_queue_audioencode = 2131820941;
  
  public static final int debug_queue_audioupload = 2131820942;
  
  public static final int debug_queue_buffer = 2131820943;
  
  public static final int debug_queue_videoencode = 2131820944;
  
  public static final int debug_queue_videorender = 2131820945;
  
  public static final int debug_queue_videoupload = 2131820946;
  
  public static final int debug_res = 2131820947;
  
  public static final int debug_sendtimelatest = 2131820948;
  
  public static final int debug_spd = 2131820949;
  
  public static final int debug_system_data = 2131820950;
  
  public static final int debug_url = 2131820951;
  
  public static final int debug_videouploadlatest = 2131820952;
  
  public static final int debug_vspd = 2131820953;
  
  /**
   * Private, so the class only holds constants and is never instantiated.
   */
  private R$string() {}
}

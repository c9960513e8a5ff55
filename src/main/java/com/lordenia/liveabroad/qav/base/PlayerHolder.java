/*
 * One entry in BaseRoom's players map; releasePlayers clears its surface reference before emptying
 * the map.
 */
package com.lordenia.liveabroad.qav.base;

import android.view.SurfaceView;

final class PlayerHolder {
  //用于显示视频流的表面
  public SurfaceView surfaceView;
}

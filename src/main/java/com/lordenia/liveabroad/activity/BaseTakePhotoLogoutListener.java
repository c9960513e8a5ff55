/*
 * Dialog handler that logs the user out by clearing UserPrefs and then opening LoginActivity or
 * LoginActivityEn. AppStatus.statusOffline chooses which screen opens, and AppStatus's activity
 * tracking decides whether the other screens are finished.
 */
package com.lordenia.liveabroad.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.core.UserPrefs;

final class BaseTakePhotoLogoutListener implements DialogInterface.OnClickListener {
  private BaseTakePhotoActivity activity;

  BaseTakePhotoLogoutListener(BaseTakePhotoActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    UserPrefs.getInstance().clear();
    // A statusOffline value of 2 selects LoginActivity; any other value selects LoginActivityEn.
    if (AppStatus.statusOffline == 2) {
      // When AppStatus tracks no login activity, one is started and every other tracked activity
      // is finished except the one a second lookup returns. When it is already tracked, it is only
      // started again and nothing is finished.
      if (AppStatus.getActivityByName("LoginActivity") == null) {
        activity.startActivity(new Intent(activity.getApplicationContext(), LoginActivity.class));
        AppStatus.finishAllExcept(AppStatus.getActivityByName("LoginActivity"));
      } else {
        activity.startActivity(new Intent(activity.getApplicationContext(), LoginActivity.class));
      }
    } else {
      if (AppStatus.getActivityByName("LoginActivityEn") == null) {
        activity.startActivity(new Intent(activity.getApplicationContext(), LoginActivityEn.class));
        AppStatus.finishAllExcept(AppStatus.getActivityByName("LoginActivityEn"));
      } else {
        activity.startActivity(new Intent(activity.getApplicationContext(), LoginActivityEn.class));
      }
    }
  }
}

/*
 * Dialog handler that clears UserPrefs and then opens a login screen: LoginActivity when
 * AppStatus.statusOffline is 2, LoginActivityEn otherwise.
 */
package com.lordenia.liveabroad.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.core.UserPrefs;

final class LoginRedirectListener implements DialogInterface.OnClickListener{

    private BaseActivity activity;

    LoginRedirectListener(BaseActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        // Stored preferences are cleared before navigating, so the login screen starts without
        // them.
        UserPrefs.getInstance().clear();

        if (AppStatus.statusOffline == 2) {
            // If a login activity of that name already exists, the new one is started and nothing
            // else is closed.
            if (AppStatus.getActivityByName("LoginActivity") != null) {
                activity.startActivity(new Intent(activity.getApplicationContext(), LoginActivity.class));
            } else {

                activity.startActivity(new Intent(activity.getApplicationContext(), LoginActivity.class));
                // Otherwise every tracked activity is finished except the one getActivityByName
                // returns for that name at this moment.
                AppStatus.finishAllExcept(AppStatus.getActivityByName("LoginActivity"));
            }
        } else {
            if (AppStatus.getActivityByName("LoginActivityEn") != null) {
                activity.startActivity(new Intent(activity.getApplicationContext(), LoginActivityEn.class));
            } else {

                activity.startActivity(new Intent(activity.getApplicationContext(), LoginActivityEn.class));
                AppStatus.finishAllExcept(AppStatus.getActivityByName("LoginActivityEn"));
            }
        }
    }
}

// Stand-in for the Facebook Login SDK (see FacebookCallback).
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}

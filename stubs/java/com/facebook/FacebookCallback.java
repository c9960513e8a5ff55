// Stand-in for the Facebook Login SDK (sign-in service; not rebuilt): the callback the app registers.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}

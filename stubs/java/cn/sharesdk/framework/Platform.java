// Stand-in for ShareSDK's Platform (see ShareSDK): showUser and share end as ShareSDK.setNextResult
// says, reported to the listener on the main thread.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    boolean clientValid;
    private boolean authValid;
    private ShareParams lastShared;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public boolean isClientValid() {
        // In ShareSDK this checks whether the platform's own app is installed; here it returns the
        // flag set through ShareSDK.setClientValid, which is false until then.
        return clientValid;
    }

    public boolean isAuthValid() {
        return authValid;
    }

    public void removeAccount(boolean removeCookie) {
        authValid = false;
        db.clear();
    }

    /**
     * The flag is ignored here; in ShareSDK, passing true turns off sign-in through the platform's
     * app, so authorization goes through its web page.
     */
    public void SSOSetting(boolean disable) {
    }

    /**
     * No profile is fetched here and the account argument is ignored: the result preset through
     * ShareSDK.setNextResult decides which callback runs.
     */
    public void showUser(String account) {
        finish(ACTION_USER_INFOR);
    }

    public void share(ShareParams params) {
        lastShared = params;
        finish(ACTION_SHARE);
    }

    /** What the last share handed to the platform (null before any). */
    public ShareParams getLastShared() {
        return lastShared;
    }

    private void finish(final int action) {
        final int result;
        final HashMap<String, Object> user;
        synchronized (ShareSDK.class) {
            result = ShareSDK.nextResult;
            user = new HashMap<>(ShareSDK.nextUser);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (result == ShareSDK.RESULT_COMPLETE) {
                if (action == ACTION_USER_INFOR) {
                    authValid = true;
                    for (Map.Entry<String, Object> e : user.entrySet()) {
                        db.put(e.getKey(), String.valueOf(e.getValue()));
                    }
                }
                listener.onComplete(this, action, user);
            } else if (result == ShareSDK.RESULT_ERROR) {
                listener.onError(this, action, new Throwable(name + " failed"));
            } else {
                listener.onCancel(this, action);
            }
        });
    }

    public static class ShareParams {
        private final Map<String, Object> values = new HashMap<>();

        public void setShareType(int type) {
            values.put("shareType", type);
        }

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setTitleUrl(String url) {
            values.put("titleUrl", url);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setImageUrl(String url) {
            values.put("imageUrl", url);
        }

        public void setImagePath(String path) {
            values.put("imagePath", path);
        }

        public void setImageData(android.graphics.Bitmap bitmap) {
            values.put("imageData", bitmap);
        }

        /** One value set above, by its name ("title", "text", "url", "titleUrl", "imageUrl"...). */
        public Object get(String key) {
            return values.get(key);
        }
    }
}

/*
 * Stand-in for Umeng push's com.umeng.message.PushAgent (push 6.0.1 can't be used: its
 * anet.channel.f clashes with the tree). Plain push: register() makes a device token for this
 * installation (kept in the app's private preferences) and reports it to the callback on the
 * main thread; tags and aliases are kept in memory and reported through their callbacks.
 * Nothing arrives by itself: a run or test hands a message to deliverMessage (the message
 * handler) or clickNotification (the notification-click handler).
 */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.umeng.message.entity.UMessage;
import com.umeng.message.tag.TagManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PushAgent {

    private static final String PREFS = "umeng_push_standin";
    private static final java.util.Map<Context, PushAgent> agents = new java.util.WeakHashMap<>();

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TagManager tagManager = new TagManager();
    private final Map<String, String> aliases = new HashMap<>();
    private String resourcePackageName;
    private UHandler messageHandler;
    private UHandler notificationClickHandler;
    private String registrationId;
    private int appStartCount;

    private PushAgent(Context context) {
        this.context = appOf(context);
    }

    private static Context appOf(Context context) {
        if (context instanceof android.app.Application || context.getApplicationContext() == null) {
            return context;
        }
        if (context instanceof android.app.Activity && ((android.app.Activity) context).getApplication() != null) {
            return ((android.app.Activity) context).getApplication();
        }
        return context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        // One agent per application (a test run makes a new application for each test, and screens
        // of an earlier one may still ask for theirs).
        Context app = appOf(context);
        PushAgent agent = agents.get(app);
        if (agent == null) {
            agent = new PushAgent(app);
            agents.put(app, agent);
        }
        return agent;
    }

    /**
     * No server is contacted here, unlike Umeng's register: the token is random, made once per
     * installation and kept in preferences, and onFailure is never called.
     */
    public void register(IUmengRegisterCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString("device_token", "");
        if (TextUtils.isEmpty(token)) {
            token = (UUID.randomUUID().toString() + UUID.randomUUID().toString()).replace("-", "").substring(0, 44);
            prefs.edit().putString("device_token", token).apply();
        }
        registrationId = token;
        if (callback != null) {
            final String t = token;
            handler.post(() -> callback.onSuccess(t));
        }
    }

    public String getRegistrationId() {
        return registrationId == null ? "" : registrationId;
    }

    public void setResourcePackageName(String packageName) {
        this.resourcePackageName = packageName;
    }

    public String getResourcePackageName() {
        return resourcePackageName;
    }

    public void setMessageHandler(UHandler handler) {
        this.messageHandler = handler;
    }

    public UHandler getMessageHandler() {
        return messageHandler;
    }

    public void setNotificationClickHandler(UHandler handler) {
        this.notificationClickHandler = handler;
    }

    public UHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    public TagManager getTagManager() {
        return tagManager;
    }

    /** Counts app starts (the real SDK reports them for its statistics). */
    public void onAppStart() {
        appStartCount++;
    }

    public int getAppStartCount() {
        return appStartCount;
    }

    /** Binds an alias of the given type to this device (one alias per type). */
    public void addAlias(String alias, String type, UTrack.ICallBack callBack) {
        // Aliases stay in memory and reach no server here, unlike Umeng's, which binds them on its
        // push service.
        boolean ok = !TextUtils.isEmpty(alias) && !TextUtils.isEmpty(type);
        if (ok) {
            synchronized (aliases) {
                aliases.put(type, alias);
            }
        }
        if (callBack != null) {
            handler.post(() -> callBack.onMessage(ok, ok ? "alias added" : "alias or type empty"));
        }
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callBack) {
        boolean ok;
        synchronized (aliases) {
            ok = alias != null && alias.equals(aliases.get(type));
            if (ok) {
                aliases.remove(type);
            }
        }
        if (callBack != null) {
            final boolean r = ok;
            handler.post(() -> callBack.onMessage(r, r ? "alias deleted" : "no such alias"));
        }
    }

    public String getAlias(String type) {
        synchronized (aliases) {
            return aliases.get(type);
        }
    }

    /** Hands an arriving message to the message handler. */
    public void deliverMessage(UMessage message) {
        if (messageHandler != null) {
            messageHandler.handleMessage(context, message);
        }
    }

    /** Acts as if the user tapped the notification of this message. */
    public void clickNotification(UMessage message) {
        if (notificationClickHandler != null) {
            notificationClickHandler.handleMessage(context, message);
        }
    }
}

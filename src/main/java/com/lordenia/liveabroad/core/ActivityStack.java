/*
 * Keeps the app's activities in one static stack so callers can get the newest one, look one up by
 * class name, or finish some or all of them. pushActivity adds entries, and removeActivity and the
 * finish methods take them out and call finish. getInstance has to run before the static methods,
 * because only the private constructor creates the stack.
 */
package com.lordenia.liveabroad.core;

import android.app.Activity;

import androidx.annotation.NonNull;

import java.util.NoSuchElementException;
import java.util.Stack;

/**
* activity堆栈式管理
*/
public class ActivityStack {
    /**
     * Static and shared by every caller; it stays null until getInstance first runs the
     * constructor.
     */
    private static Stack<Activity> activityStack;
    private static ActivityStack instance;

    private ActivityStack() {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
    }

    /**
     * 获取管理类
     */
    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }

    /**
     * 添加Activity到堆栈
     */
    public static void pushActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 从堆栈移除Activity并关闭
     */
    public static void removeActivity(Activity activity) {
        if (activity != null) {
            // Vector.remove drops only the first matching entry, and finish is called even if the
            // activity was not in the stack.
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * 查找页面
     */
    public static Activity findActivity(String activityName) {
        if (activityStack == null) {
            return null;
        }

        // Scans from the newest entry down, so when several activities match, the most recently
        // pushed one that is not finishing wins. The match is a substring test on the fully
        // qualified name, so "Main" matches any class whose full name contains it.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (!activity.isFinishing() && activity.getClass().getName().contains(activityName)) {
                return activity;
            }
        }

        return null;
    }

    /**
     * 获取栈顶Activity（堆栈中最后一个压入的）
     */
    public static Activity getTopActivity() {
        Activity activity = null;
        try {
            // lastElement throws NoSuchElementException on an empty stack; catching it turns that
            // case into a null return.
            activity = activityStack.lastElement();
        } catch (NoSuchElementException e) {
        }

        return activity;
    }

    /**
     * Stack是否包含该简单类名的Activity
     */
    public static boolean hasActivity(@NonNull String className) {
        // Unlike findActivity, this needs an exact simple class name and does not skip activities
        // that are finishing.
        if (activityStack.size() == 0) {
            return false;
        }
        for (int i = 0; i < activityStack.size(); i++) {
            Activity activity = activityStack.get(i);
            if (activity == null) {
                continue;
            }
            if (activity.getClass().getSimpleName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 清空其他所有Activity
     */
    public final void finishOtherActivities(Activity cls) {
        // Walks from the top down because removeActivity shrinks the stack; going upward from
        // index 0 would skip the entry that shifts into each removed slot. The test is by
        // reference, so only that exact instance survives.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (activity != cls) {
                removeActivity(activity);
            }
        }
    }

    /**
     * finish所有activity
     */
    public static void finishAllActivities() {
        // Finishes in push order, oldest first, and clears only after the loop, so the indices
        // stay valid while it runs.
        int size = activityStack.size();
        for (int i = 0; i < size; i++) {
            if (null != activityStack.get(i)) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }
}

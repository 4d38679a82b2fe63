/*
 * Eager singleton that keeps the live screens on a Stack, newest on top. Screens add and remove
 * themselves through their lifecycle. The finish methods take a screen off the stack before
 * calling finish, so the later removeActivity from onDestroy finds nothing left to remove.
 */
package com.zalritix.education.baselib.base;

import android.app.Activity;
import android.content.Context;

import java.util.Iterator;
import java.util.Stack;

/**
 * The stack of open screens, newest on top.
 */
public class ZalritixBaseLibManager {

    private static final ZalritixBaseLibManager ourInstance = new ZalritixBaseLibManager();

    private final Stack<Activity> activityStack = new Stack<>();
    private Context mContext;

    public static ZalritixBaseLibManager getInstance() {
        return ourInstance;
    }

    private ZalritixBaseLibManager() {
    }

    public void init(Context context) {
        mContext = context;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public Activity getCurrentActivity() {
        // An empty stack gives null, so finishActivity() does nothing when no screen is
        // registered.
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    public void finishActivity() {
        finishActivity(getCurrentActivity());
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    public void finishActivity(Class<?> cls) {
        // Entries must be dropped through the iterator's own remove while walking; removing
        // through the stack here would throw ConcurrentModificationException.
        Iterator<Activity> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            // This is an exact class match: subclasses of cls stay open, and every live instance
            // of cls is closed.
            if (activity.getClass().equals(cls)) {
                iterator.remove();
                activity.finish();
            }
        }
    }

    public void finishAllActivity() {
        while (!activityStack.isEmpty()) {
            // Each screen is popped before it is finished, newest first, so the loop ends even
            // though finish only schedules destruction.
            activityStack.pop().finish();
        }
    }
}

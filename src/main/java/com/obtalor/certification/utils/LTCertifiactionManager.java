/*
 * Stores the given user name under last_login_user in the certification preferences file, with a
 * synchronous commit.
 */
package com.obtalor.certification.utils;

import android.app.Activity;
import android.content.Context;

/**
 * Remembers who logged in last.
 */
public class LTCertifiactionManager {

    public static void setLastLoginUser(Activity activity, String user) {
        activity.getSharedPreferences(SharedPreferencesDataManager.PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putString("last_login_user", user).commit();
    }
}

package com.obtalor.certification.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtalor.PaymentSdkV2.PaymentBaseApplication;

import java.util.Calendar;

/**
 * Per-user anti-addiction data kept in SharedPreferences: minutes played and this month's spend.
 */
public class SharedPreferencesDataManager {

    static final String PREFS_NAME = "certification_data";

    private static SharedPreferences getPrefs() {
        return PaymentBaseApplication.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Minutes the user has played. */
    public static int getPreventPlayedTime(String user) {
        // A null user reads and writes the key "played_time_null", which string concatenation
        // produces.
        return getPrefs().getInt("played_time_" + user, 0);
    }

    /** Adds one minute to the user's play time. */
    public static void addPreventPlayedTime(String user) {
        SharedPreferences prefs = getPrefs();
        String key = "played_time_" + user;
        // commit() writes before returning, so the next getPreventPlayedTime sees the added
        // minute.
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).commit();
    }

    /** What the user has spent in the current month. */
    public static float getMonthPrice(String user) {
        return getPrefs().getFloat(monthKey(user), 0f);
    }

    public static void addMonthPrice(String user, float price) {
        SharedPreferences prefs = getPrefs();
        String key = monthKey(user);
        // Prices add up as a float, so amounts like 0.1 may carry rounding error into the total.
        prefs.edit().putFloat(key, prefs.getFloat(key, 0f) + price).commit();
    }

    // The key carries the month, so a new month starts from 0.
    private static String monthKey(String user) {
        Calendar now = Calendar.getInstance();
        // The month number is year * 100 + month. Calendar.MONTH counts from 0, hence the + 1, so
        // March ends in 03.
        return "month_price_" + user + "_" + (now.get(Calendar.YEAR) * 100 + now.get(Calendar.MONTH) + 1);
    }
}

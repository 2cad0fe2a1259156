/*
 * Public static fields that hold a server date string, a log string and integer counters, all
 * starting empty or zero; being static, one copy is shared across the whole process.
 */
package com.obtalor.PaymentSdkV2.constants;

/**
 * Spending limits from the server (PaymentLimitBiz) and today's paid totals.
 */
public class Constants {

    // server date, yyyy-MM-dd
    public static String DATATIME = "";
    public static String logjson = "";

    /**
     * Each counter stays 0 until something assigns it.
     */
    public static int curToday = 0;
    public static int curMonth = 0;
    public static int curNumber = 0;
    public static int curOpen = 0;
    public static int curchargeprice = 0;
    public static int curLogToday = 0;
    public static int curLogMonth = 0;
    public static int curLogNumber = 0;
    public static int curLogTodayprice = 0;
    public static int curLogMonthprice = 0;

    public static int todayPrice = 0;
    public static int todaynumber = 0;
}

/*
 * Answers whether the current payment channel needs real-name certification or addiction
 * prevention, and passes those flows on to a channel PlatformAdapter. Both check methods return
 * true whenever PlatformAdapter reports other channel platforms, and otherwise ask the adapter.
 * The show and do methods act only when an adapter exists. Every method gets the adapter through
 * getPayAdapter, which builds it once and keeps it in a static field for later calls.
 */
package com.obtalor.certification.biz;

import com.obtalor.PaymentSdkV2.model.PlatformAdapter;
import com.obtalor.certification.listener.CertificationCallback;
import com.obtalor.certification.log.Clog;

import java.util.List;

public class PlatChecker {

    /**
     * Cached adapter; stays null until getChannelPlatform returns a non-empty list and build
     * yields an adapter.
     */
    private static PlatformAdapter mAdapter = null;

    /**渠道查询是否有实名认证需求
     * */
    public static boolean checkHasChannelCertification() {
        // Any Throwable, including a failed class load or a null list from
        // getOtherChannelPlatform, is printed and turned into false rather than thrown on.
        try {
            Class.forName("com.obtalor.PaymentSdkV2.model.PlatformAdapter");
            Clog.i("1111");
            List<String> otherChannelPlatform = PlatformAdapter.getOtherChannelPlatform();
            if (otherChannelPlatform.size() > 0) {
                Clog.i("TF渠道");
                return true;
            } else {
                PlatformAdapter adapter = getPayAdapter();
                Clog.i("222");
                if (adapter != null) {
                    Clog.i("333");
                    return adapter.hasChannelCertification();
                } else {
                    return false;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();

            Clog.i("4444");
            return false;
        }
    }

    public static void showChannelCertification(CertificationCallback callback) {
        PlatformAdapter adapter = getPayAdapter();
        // With no adapter the call does nothing, so the callback is never invoked.
        if (adapter != null) {
            adapter.showChannelCertification(callback);
        }
    }


    public static boolean checkHasChannelPreventAddition() {
        // Same rules as checkHasChannelCertification: other channel platforms give true, and
        // errors give false.
        try {
            Class.forName("com.obtalor.PaymentSdkV2.model.PlatformAdapter");
            List<String> otherChannelPlatform = PlatformAdapter.getOtherChannelPlatform();
            if (otherChannelPlatform.size() > 0) {
                Clog.i("TF渠道");
                return true;
            } else {
                PlatformAdapter adapter = getPayAdapter();
                if (adapter != null) {
                    return adapter.hasChannelPreventAddition();
                } else {
                    return false;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            return false;
        }
    }


    public static void doChannelPreventAddition(String userName, boolean isGuest, int age) {

        PlatformAdapter adapter = getPayAdapter();
        if (adapter != null) {

            // The adapter takes isGuest before userName, unlike this method's parameter order.
            adapter.doPreventAdditionLogic(isGuest, userName, age);
        }

    }


    private static PlatformAdapter getPayAdapter() {
        PlatformAdapter adapter = null;
        if (mAdapter != null) {
            adapter = mAdapter;
        } else {
            // A null or empty list is not cached, so later calls query again; with several
            // platforms only the first is used, e.g. ["a","b"] builds the adapter for "a".
            List<String> platforms = PlatformAdapter.getChannelPlatform();

            if (platforms == null || platforms.size() == 0) {
                adapter = null;
            } else {
                mAdapter = PlatformAdapter.build(platforms.get(0));
                adapter = mAdapter;
            }

        }

        return adapter;
    }
}

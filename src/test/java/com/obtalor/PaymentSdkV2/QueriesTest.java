/*
 * Launches the game's activity against the local service and checks the read-only queries of
 * PaymentJoy and Utils against three sources: the data shipped with the game, the control
 * parameters the service sends, and the simulated device (installed packages and SIM operator).
 * All the steps share one launched activity and PaymentJoy's static fields, so their order
 * matters. A field set here, such as cmForceCharge, stays set for the steps after it.
 */
package com.obtalor.PaymentSdkV2;

import static com.obtalor.TestService.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;

import com.obtalor.PaymentSdkV2.Logic.Utils;
import com.obtalor.PaymentSdkV2.model.YSDKActivity;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QueriesTest {

    @Test
    public void queriesReadTheShippedDataThePackListAndTheDevice() throws Exception {
        // launch() starts the service if none is listening, builds YSDKActivity and calls
        // PaymentJoy.onCreate on it, so the queries below run on a started SDK.
        YSDKActivity activity = launch();
        // off the main thread the game may wait for the pack list; on it, it gets "" at once
        CompletableFuture<String> waited = CompletableFuture.supplyAsync(
                () -> Utils.waitFunctionContronlParams("NewPriceCertification"));
        assertEquals("", Utils.waitFunctionContronlParams("NewPriceCertification"));
        // The 15-second cap on get makes a wait that never returns fail the test rather than stall
        // the run.
        assertEquals("100", waited.get(15, TimeUnit.SECONDS));

        // the shipped data
        assertEquals("CHANNEL", PaymentJoy.getPayType());
        assertEquals("0", PaymentJoy.getPayInfo());
        assertEquals("点击商店中的商品即可购买，付款成功后道具立即到账。如遇问题请联系客服。", PaymentJoy.gethelpstr());
        assertEquals("本游戏由开发团队出品，祝您游戏愉快！", PaymentJoy.getaboutstr());
        assertEquals("YSDK", PaymentJoy.getChannelpaysmall());
        assertEquals("0", PaymentJoy.getDefault(activity));
        assertEquals("307", PaymentJoy.getProinfo("gameId"));
        assertEquals("", PaymentJoy.getProinfo("noSuchKey"));
        assertFalse(PaymentJoy.isMonthlybilling(1)); // config.txt lists no forced charges
        // With cmForceCharge set to "3,5", 5 matches and 1 does not, so isMonthlybilling reads the
        // static field at call time and takes it as a comma-separated list.
        PaymentJoy.cmForceCharge = "3,5";
        assertTrue(PaymentJoy.isMonthlybilling(5));
        assertFalse(PaymentJoy.isMonthlybilling(1));

        // the service's pack list replaces whatever the controls held
        PaymentJoy.paysamllpushCode = "9";
        PaymentJoy.FunctionContronlCU = "9";
        PaymentJoy.UCChargeContronl = "9";
        // Each getter returns "0" although its field was just set to "9", so the value comes from
        // the service's list and not from these fields.
        assertEquals("0", PaymentJoy.getsamllpaypushCode());
        assertEquals("0", PaymentJoy.getFunctionContronlCUCode());
        assertEquals("0", PaymentJoy.getUCChargeContronlCode());
        assertEquals("0", Utils.getFunctionContronlParams("showCertification"));
        // An unknown name gives "0" from getFunctionContronlParams but "-1" from
        // getFunctionContronlParams1, so only the second lets a caller tell a missing parameter
        // from one set to zero.
        assertEquals("0", Utils.getFunctionContronlParams("noSuchParam"));
        assertEquals("-1", Utils.getFunctionContronlParams1("noSuchParam"));
        assertEquals("100", Utils.getFunctionContronlParams1("NewPriceCertification"));

        // WeChat installed or not
        assertFalse(PaymentJoy.isInstall());
        // isInstall turns true only after the package com.tencent.mm is registered with the shadow
        // package manager, so it asks the package manager on each call.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        assertTrue(PaymentJoy.isInstall());

        // no SIM, then a China Telecom SIM
        assertEquals("NOSIM", PaymentJoy.getPcardType(activity));
        // Setting the operator on the shadow TelephonyManager changes the answer from "NOSIM" to
        // "CT", and isCT and isCMuser follow the same reading without being given the activity.
        shadowOf(activity.getSystemService(TelephonyManager.class)).setSimOperator("46003");
        assertEquals("CT", PaymentJoy.getPcardType(activity));
        assertTrue(PaymentJoy.isCT());
        assertFalse(PaymentJoy.isCMuser());
    }
}

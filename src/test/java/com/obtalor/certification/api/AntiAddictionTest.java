/*
 * Checks CertifiactionAPI.doBillingPayment, whose callback gets 1 when a payment is allowed and 0
 * when it is refused. On the YSDK channel set up by launch, even a 5-year-old's payment is
 * allowed. With PlatChecker's static mAdapter replaced by an adapter that reports no channel-side
 * rule, the age and spending limits apply. A 15-year-old is refused 60, allowed 40 after 160
 * recorded and refused 41. A 30-year-old is allowed 1000.
 */
package com.obtalor.certification.api;

import static com.obtalor.TestService.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.model.PlatformAdapter;
import com.obtalor.certification.biz.PlatChecker;
import com.obtalor.certification.config.CertificationInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AntiAddictionTest {

    @Test
    public void billingCheckLeavesYsdkAloneAndAppliesTheMinorsRuleOnOtherChannels() throws Exception {
        launch();
        List<Integer> answers = new ArrayList<>();
        // CertificationInfo.Instance supplies the user and age that the check reads; addGamePrice
        // later keys the recorded spending by the same username.
        CertificationInfo.Instance.username = "player";
        CertificationInfo.Instance.userage = 5;
        CertifiactionAPI.doBillingPayment(60, answers::add);
        assertEquals("YSDK enforces anti-addiction itself", List.of(1), answers);

        // The field is replaced by reflection with a null target, which works because mAdapter is
        // static.
        Field adapter = PlatChecker.class.getDeclaredField("mAdapter");
        adapter.setAccessible(true);
        adapter.set(null, new PlatformAdapter() {
            @Override
            protected void pay(PaymentCallback callback) {
            }

            @Override
            public boolean hasChannelPreventAddition() {
                return false;
            }
        });
        answers.clear();
        CertificationInfo.Instance.userage = 15;
        CertifiactionAPI.doBillingPayment(60, answers::add);
        // 60 is refused with a toast mentioning 50, while the 40 and 41 below are both under 50.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("50"));
        CertifiactionAPI.addGamePrice("player", 160);
        // 160 + 40 = 200 is allowed, while adding 41 takes the total past 200, so that payment is
        // refused with a toast mentioning 200.
        CertifiactionAPI.doBillingPayment(40, answers::add);
        CertifiactionAPI.doBillingPayment(41, answers::add);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("200"));
        CertificationInfo.Instance.userage = 30;
        CertifiactionAPI.doBillingPayment(1000, answers::add);
        // Traced: 60 refused (0), 40 allowed (1), 41 refused (0), 1000 at age 30 allowed (1).
        assertEquals(List.of(0, 1, 0, 1), answers);
    }
}

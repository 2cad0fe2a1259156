/*
 * Checks IDCardUtil.IDCardValidate, which returns "yes" for a valid number and something else
 * otherwise. The inputs are a valid number, the same number with a wrong last character, a number
 * with an impossible date, and a 17-character number.
 */
package com.obtalor.PaymentSdkV2.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class IDCardUtilTest {

    @Test
    public void acceptsOnlyEighteenCharactersWithARealBirthDateAndTheRightCheckDigit() {
        assertEquals("yes", IDCardUtil.IDCardValidate("11010519491231002X"));
        assertNotEquals("yes", IDCardUtil.IDCardValidate("110105194912310021"));
        // 30 February, with the check digit that number would have
        assertNotEquals("yes", IDCardUtil.IDCardValidate("110105199902300015"));
        assertNotEquals("yes", IDCardUtil.IDCardValidate("11010519491231002"));
    }
}

/*
 * Checks the stamp order: equal stamps give 0, a later or larger number ranks after, and the empty
 * stamp ranks before "0".
 */
package com.fenvovo.authenticatorplus.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DateUtilTest {

    @Test
    public void comparesTimestampsWithTheEmptyStampOldest() {
        assertEquals(0, DateUtil.compareTimestamps("1765843200000", "1765843200000"));
        assertTrue(DateUtil.compareTimestamps("1765843200001", "1765843200000") > 0);
        assertTrue(DateUtil.compareTimestamps("999", "1765843200000") < 0);
        assertTrue(DateUtil.compareTimestamps("0", "") > 0);
    }
}

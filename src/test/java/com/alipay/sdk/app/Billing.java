/*
 * Lets a test set the resultStatus the next PayTask payments report, passing it to
 * PayTask.setResultForTest.
 */
package com.alipay.sdk.app;

/** A test's own call on the Alipay stand-in: what its next payments answer ("9000" paid, …; null: unpaid). */
public class Billing {

    public static void answer(String resultStatus) {
        PayTask.setResultForTest(resultStatus);
    }
}

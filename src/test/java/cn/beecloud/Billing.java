/*
 * Lets a test set the result the next BCPay payments report, passing it to BCPay.setResultForTest.
 */
package cn.beecloud;

/** A test's own call on the billing stand-in: what its next payments answer ("SUCCESS", …; null: unpaid). */
public class Billing {

    public static void answer(String result) {
        BCPay.setResultForTest(result);
    }
}

// Stand-in for the Alipay SDK's PayTask (outside payment service, not run here): there is no Alipay, so every
// payment ends unpaid (resultStatus 4000); only a test in this package may change that (setResultForTest).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String testResult;

    public PayTask(Activity activity) {
    }

    /** For tests only. */
    static void setResultForTest(String resultStatus) {
        testResult = resultStatus;
    }

    /** The payment's answer: resultStatus 9000 is paid, 6001 cancelled, any other unpaid. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        // Alipay's payV2 blocks while the user pays and also returns result and memo; this one
        // returns resultStatus alone, at once.
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", testResult != null ? testResult : "4000");
        return result;
    }
}

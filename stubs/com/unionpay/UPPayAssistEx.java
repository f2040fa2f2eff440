// Stand-in for the UnionPay payment plugin's UPPayAssistEx (outside payment service, not run here): startPay
// opens the plugin's pay screen (uppay.PayActivity) for result with request code 10; it answers unpaid.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {

    /**
     * Ignores spId, sysProvider and mode, passing only orderInfo on.
     */
    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        ((Activity) context).startActivityForResult(new Intent(context, PayActivity.class).putExtra("tn", orderInfo), 10);
        return 0;
    }
}

// Stand-in for the UnionPay plugin's pay screen (outside payment service, not run here): no card can be paid,
// so it closes at once and answers pay_result "fail" to the screen that opened it.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("pay_result", "fail"));
        finish();
    }
}

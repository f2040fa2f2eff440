/*
 * Adds only a submit action to the inherited province, city and district picker; the address is
 * handed over as an event, not sent to a server here.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.View;

import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.library.EventUtil;

/**
 * 资料页的地址：省市区选择，确定后以 updateAddress 交回同一 sign 的资料页，由资料页提交
 */
public class UpdateInfoCreateAddressActivity extends UpdateInfoSelectAddressActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This listener is set after super.onCreate, so it replaces any click listener the parent
        // gave the button.
        findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three names are joined with commas: province A, city B and district C give
                // "A,B,C".
                String address = mCurrentProviceName + "," + mCurrentCityName + "," + mCurrentDistrictName;
                EventUtil.getInstance().post(sign, "updateAddress", address);
                finish();
            }
        });
    }
}

/*
 * Reads the currency type from preferences, falling back to the gold enum name, and maps a type to
 * the matching balance held in Variable.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.constants.CompLoginConstant;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SharedPreferenceService;

/**
 * 直播送礼用到的用户余额：币种（存于偏好 currency_type，缺省为金币）和该币种的余额
 */
public class SpotApiUtils {
    private static final String CURRENCY_TYPE_KEY = "currency_type";

    public static String getCurrenyType(Context mContext) {
        String type = SharedPreferenceService.getInstance(mContext).get(CURRENCY_TYPE_KEY, "");
        // An empty stored value falls back to the name of the gold enum constant.
        return TextUtils.isEmpty(type) ? CompLoginConstant.CURRENCY_TYPE.gold.name() : type;
    }

    /** 金币为会员金币，其他币种为积分 */
    public static String getCurrenyByType(String currencyType) {
        // Any type other than gold, including null, gets Variable.GOLD_OR_JIFEN.
        if (TextUtils.equals(CompLoginConstant.CURRENCY_TYPE.gold.name(), currencyType)) {
            return Variable.MEMBER_GOLD;
        }
        return Variable.GOLD_OR_JIFEN;
    }
}

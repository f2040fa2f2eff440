/*
 * Records and queries praise rows keyed by sign, support id and user id. saveSupportDate writes a
 * row only when getSupportDate finds none for the same three values. The logged-out variants use
 * the same path with an anonymous user id.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.SupportBean;
import com.zenbefen.android.factory.variable.Variable;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;
import java.util.List;

/**
 * 点赞记录存取：登录用户按用户 id、未登录按匿名 id 记在本地库，用来判断是否已赞
 */
public class SupportUtil {

    public static void saveSupportDate(FinalDb fdb, String sign, String id, String userId) {
        // An empty result means there is no row yet for this sign, id and user.
        if (fdb == null || !getSupportDate(fdb, sign, id, userId).isEmpty()) {
            return;
        }
        SupportBean bean = new SupportBean();
        bean.setSign(sign);
        bean.setSupport_id(id);
        bean.setUser_id(userId);
        fdb.save(bean);
    }

    public static void saveUnLoginSupportDate(FinalDb fdb, String sign, String id) {
        // Variable.ANONYMITY_SETTING_USER_ID is read at call time, so saved rows match later
        // lookups only while that value stays the same.
        saveSupportDate(fdb, sign, id, Variable.ANONYMITY_SETTING_USER_ID);
    }

    public static ArrayList<SupportBean> getSupportDate(FinalDb fdb, String sign, String id, String userId) {
        ArrayList<SupportBean> result = new ArrayList<SupportBean>();
        if (fdb == null) {
            return result;
        }
        List<SupportBean> all = fdb.findAll(SupportBean.class);
        for (SupportBean bean : all) {
            if (TextUtils.equals(sign, bean.getSign()) && TextUtils.equals(id, bean.getSupport_id())
                    && TextUtils.equals(userId, bean.getUser_id())) {
                result.add(bean);
            }
        }
        return result;
    }

    /**
     * Same as getSupportDate; here the caller supplies the anonymous id, whereas
     * saveUnLoginSupportDate reads it from Variable.
     */
    public static ArrayList<SupportBean> getUnLoginSupportDate(FinalDb fdb, String sign, String id, String anonymityUserId) {
        return getSupportDate(fdb, sign, id, anonymityUserId);
    }
}

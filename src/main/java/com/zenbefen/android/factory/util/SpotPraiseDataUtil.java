/*
 * Stores praise rows per sign, content and user, so that each user praises a given content only
 * once. Both methods are synchronized on the class, so the check-then-save in saveSupportDate
 * cannot overlap with another call to this class.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.SpotPraiseBean;

import java.util.ArrayList;

import net.tsz.afinal.db.FinalDb;

/**
 * 图文直播点赞的本地记录（SpotPraiseBean 表），用来限制每个用户对同一内容只赞一次
 */
public class SpotPraiseDataUtil {

    /** 该用户对该内容的点赞记录（没有为空列表） */
    public static synchronized ArrayList<SpotPraiseBean> getSupportDate(FinalDb fdb, String sign, String contentId, String userId) {
        ArrayList<SpotPraiseBean> result = new ArrayList<SpotPraiseBean>();
        if (fdb == null) {
            return result;
        }
        // Loads the whole table and filters it in memory; null fields match null arguments.
        for (SpotPraiseBean bean : fdb.findAll(SpotPraiseBean.class)) {
            if (TextUtils.equals(bean.getSign(), sign) && TextUtils.equals(bean.getContent_id(), contentId)
                    && TextUtils.equals(bean.getUser_id(), userId)) {
                result.add(bean);
            }
        }
        return result;
    }

    public static synchronized void saveSupportDate(FinalDb fdb, String sign, String contentId, String userId) {
        // A null fdb does nothing, and an existing matching row stops a second save.
        if (fdb == null || getSupportDate(fdb, sign, contentId, userId).size() > 0) {
            return;
        }
        SpotPraiseBean bean = new SpotPraiseBean();
        bean.setSign(sign);
        bean.setContent_id(contentId);
        bean.setUser_id(userId);
        fdb.save(bean);
    }
}

/*
 * Helpers for road-condition actions. onSubmitAction goes through login before calling back. The
 * praise methods keep one local row per sign, user and content. getPraiseDate reads the whole
 * RoadPraiseBean table and filters it in memory. savePraiseDate uses it to avoid duplicates, and
 * deletePraiseDate uses it to remove every match.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.RoadPraiseBean;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.db.FinalDb;

/**
 * 路况模块：登录后再操作，以及本地点赞记录（RoadPraiseBean 表）
 */
public class RoadDBUtil {

    /** 先登录，登录成功后回调 listener */
    public static void onSubmitAction(Context mContext, String sign, final OnSuccessResultListener listener) {
        // sign is passed to goLogin, and the listener fires only from the login success callback.
        LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
            @Override
            public void onLoginSuccess(Context context) {
                if (listener != null) {
                    listener.success();
                }
            }
        });
    }

    /** 该用户对该内容的点赞记录（没有为空列表） */
    public static ArrayList<RoadPraiseBean> getPraiseDate(FinalDb fdb, String sign, String userId, String contentId) {
        ArrayList<RoadPraiseBean> result = new ArrayList<RoadPraiseBean>();
        if (fdb == null) {
            return result;
        }
        List<RoadPraiseBean> all = fdb.findAll(RoadPraiseBean.class);
        for (RoadPraiseBean bean : all) {
            // TextUtils.equals treats two nulls as equal, so a null argument matches rows stored
            // with a null field.
            if (TextUtils.equals(bean.getSign(), sign) && TextUtils.equals(bean.getUser_id(), userId)
                    && TextUtils.equals(bean.getContent_id(), contentId)) {
                result.add(bean);
            }
        }
        return result;
    }

    public static void savePraiseDate(FinalDb fdb, String sign, String contentId, String userId) {
        // This method takes contentId before userId, while getPraiseDate takes userId before
        // contentId; the call passes them in getPraiseDate's order.
        if (getPraiseDate(fdb, sign, userId, contentId).size() > 0) {
            return;
        }
        RoadPraiseBean bean = new RoadPraiseBean();
        bean.setSign(sign);
        bean.setUser_id(userId);
        bean.setContent_id(contentId);
        fdb.save(bean);
    }

    public static void deletePraiseDate(FinalDb fdb, String sign, String userId, String contentId) {
        // Every matching row is deleted, so repeated rows for the same sign, user and content all
        // go.
        for (RoadPraiseBean bean : getPraiseDate(fdb, sign, userId, contentId)) {
            fdb.delete(bean);
        }
    }

    public interface OnSuccessResultListener {
        void success();
    }
}

/*
 * Static helpers over the FinalDb table of BrowseHistoryBean rows. save replaces any row with the
 * same id and inserts a new one, getList returns every row in reversed store order, and clear
 * deletes them all. Every database error is caught and printed, never thrown.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.BrowseHistoryBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.db.FinalDb;

/**
 * 本地浏览历史（FinalDb）：同一内容只留最近一条，列表按最近浏览在前
 */
public class BrowseHistoryDBUtil {

    /**
     * Synchronized so two saves cannot interleave their delete and insert steps. A null database
     * or an empty id saves nothing.
     */
    public static synchronized void save(FinalDb fdb, String content_id, String id, String content_fromid, String imgUrl,
                                         String outlink, String module_id, String title, String publish_time, String content_url) {
        if (fdb == null || TextUtils.isEmpty(id)) {
            return;
        }
        try {
            // 内容 id 即表主键，先删去旧记录
            List<BrowseHistoryBean> list = fdb.findAll(BrowseHistoryBean.class);
            if (list != null) {
                // Scans every stored row; matching is on id, not content_id.
                for (BrowseHistoryBean old : list) {
                    if (TextUtils.equals(id, old.getId())) {
                        fdb.delete(old);
                    }
                }
            }
            BrowseHistoryBean bean = new BrowseHistoryBean();
            bean.setContent_id(content_id);
            bean.setId(id);
            bean.setContent_fromid(content_fromid);
            bean.setImgUrl(imgUrl);
            bean.setOutlink(outlink);
            bean.setModule_id(module_id);
            bean.setTitle(title);
            bean.setPublish_time(publish_time);
            bean.setContent_url(content_url);
            fdb.save(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<BrowseHistoryBean> getList(FinalDb fdb) {
        // Returns an empty list, never null, when the query fails, including when fdb is null.
        ArrayList<BrowseHistoryBean> result = new ArrayList<BrowseHistoryBean>();
        try {
            List<BrowseHistoryBean> list = fdb.findAll(BrowseHistoryBean.class);
            if (list != null) {
                result.addAll(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Collections.reverse(result);
        return result;
    }

    public static void clear(FinalDb fdb) {
        try {
            // A null where-clause is passed to target every row.
            fdb.deleteByWhere(BrowseHistoryBean.class, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

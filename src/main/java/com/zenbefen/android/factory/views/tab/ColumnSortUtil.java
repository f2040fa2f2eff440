/*
 * Stores per-module column customisation in FinalDb, with each list kept as a JSON array inside a
 * DBListBean whose url is the key. getComparedList2 merges the server's column list with the
 * user's saved order, then rewrites both the known and selected records. getSelectedTags and
 * saveSelectedTags read and write the selected record for the sort panel. The subscribe methods
 * keep one shared record that is appended after a module's columns. All instances built with the
 * same sign share the same records.
 */
package com.zenbefen.android.factory.views.tab;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 栏目定制的本地存储（FinalDb，借用 DBListBean 按键存 JSON）：
 * 每个模块存用户排好的栏目和上次服务器返回的全部栏目；订阅的栏目全局共用一份
 */
public class ColumnSortUtil {
    /**
     * Shared by every sign, unlike the selected and known keys.
     */
    private static final String KEY_SUBSCRIBE = "column_subscribe";

    private FinalDb fdb;
    private String sign;

    public ColumnSortUtil(FinalDb fdb, String sign) {
        this.fdb = fdb;
        this.sign = sign;
    }

    /**
     * Each module sign has two records: the user's ordering and the last server list seen.
     */
    private String getSelectedKey() {
        return "column_sort/" + sign + "/selected";
    }

    private String getKnownKey() {
        return "column_sort/" + sign + "/known";
    }

    /**
     * 用服务器栏目和本地排序得到要显示的栏目：保留用户的顺序，去掉服务器已删的，
     * 用户删掉的不再显示，新出现的栏目加在末尾；本模块是订阅域时再加上订阅的栏目
     */
    public List<TagBean> getComparedList2(List<TagBean> netList, int openColumnSort, TagBean localTag, String subscribeSign) {
        if (netList == null) {
            netList = new ArrayList<TagBean>();
        }
        // When sorting is off, the server list is returned as is and nothing is read or written.
        if (openColumnSort != 1) {
            return netList;
        }
        List<TagBean> saved = read(getSelectedKey());
        List<TagBean> known = read(getKnownKey());
        ArrayList<TagBean> result = new ArrayList<TagBean>();
        // On the first run there is no saved order, so the server order is used. Otherwise saved
        // columns still on the server keep their order, then server columns never seen before are
        // appended. A column that was known but not saved stays hidden. Example: saved [A,C],
        // known [A,B,C], net [A,B,C,D] gives [A,C,D].
        if (saved == null) {
            result.addAll(netList);
        } else {
            for (TagBean bean : saved) {
                int index = netList.indexOf(bean);
                if (index >= 0 && !result.contains(bean)) {
                    result.add(netList.get(index));
                }
            }
            for (TagBean bean : netList) {
                boolean isNew = known == null || !known.contains(bean);
                if (isNew && !result.contains(bean)) {
                    result.add(bean);
                }
            }
        }
        // 本地城市栏目始终显示
        if (localTag != null && !result.contains(localTag) && netList.contains(localTag)) {
            // Inserts at its server index, clamped to the result size. For example, server index 5
            // with 3 result items puts it at the end.
            result.add(Math.min(netList.indexOf(localTag), result.size()), localTag);
        }
        // Both records are written before subscribed columns are appended, so subscriptions never
        // enter the stored module order.
        write(getKnownKey(), netList);
        write(getSelectedKey(), result);
        if (!TextUtils.isEmpty(subscribeSign) && TextUtils.equals(sign, subscribeSign)) {
            appendSubscribed(result);
        }
        return result;
    }

    /**
     * 本模块当前选中的栏目（含订阅的栏目）
     */
    public List<TagBean> getSelectedTags() {
        ArrayList<TagBean> result = new ArrayList<TagBean>();
        List<TagBean> saved = read(getSelectedKey());
        List<TagBean> known = read(getKnownKey());
        if (saved != null) {
            for (TagBean bean : saved) {
                // Saved columns missing from the last server list are dropped. With no known
                // record, all saved columns are kept.
                if (known == null || known.contains(bean)) {
                    result.add(bean);
                }
            }
        }
        appendSubscribed(result);
        return result;
    }

    /**
     * 保存栏目定制页排好的栏目（订阅的栏目不在服务器栏目中，读取时会另行补上）
     */
    public void saveSelectedTags(List<TagBean> tags) {
        write(getSelectedKey(), tags);
    }

    public boolean isSubscribed(String column_id) {
        List<TagBean> list = read(KEY_SUBSCRIBE);
        // Probes with an empty name, so matching goes through TagBean.equals rather than the
        // stored name.
        return list != null && list.contains(new TagBean(column_id, ""));
    }

    public void saveSubscribeColumn(String column_id, String name) {
        List<TagBean> list = read(KEY_SUBSCRIBE);
        if (list == null) {
            list = new ArrayList<TagBean>();
        }
        TagBean bean = new TagBean(column_id, name);
        // An equal bean is not added twice, but the record is rewritten either way.
        if (!list.contains(bean)) {
            list.add(bean);
        }
        write(KEY_SUBSCRIBE, list);
    }

    public void deleteSubscribeColumn(String column_id) {
        List<TagBean> list = read(KEY_SUBSCRIBE);
        if (list != null) {
            list.remove(new TagBean(column_id, ""));
            write(KEY_SUBSCRIBE, list);
        }
    }

    private void appendSubscribed(List<TagBean> result) {
        List<TagBean> subscribed = read(KEY_SUBSCRIBE);
        if (subscribed != null) {
            for (TagBean bean : subscribed) {
                if (!result.contains(bean)) {
                    result.add(bean);
                }
            }
        }
    }

    private List<TagBean> read(String key) {
        // Returns null for a missing or empty record, and callers treat null as never saved.
        DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class, key);
        if (bean == null || TextUtils.isEmpty(bean.getData())) {
            return null;
        }
        return JsonUtil.getTagBeanList(bean.getData());
    }

    /**
     * Replaces the record for key by deleting any old row and saving a new one. Does nothing
     * without a database. Null tags and repeated ids are skipped, so the first occurrence wins. If
     * a put throws, the fields put so far are still stored.
     */
    private synchronized void write(String key, List<TagBean> tags) {
        if (fdb == null) {
            return;
        }
        JSONArray array = new JSONArray();
        Set<String> ids = new HashSet<String>();
        for (TagBean tag : tags) {
            if (tag == null || !ids.add(String.valueOf(tag.getId()))) {
                continue;
            }
            JSONObject obj = new JSONObject();
            try {
                obj.put("id", tag.getId());
                obj.put("name", tag.getName());
                obj.put("title", tag.getTitle());
                obj.put("linkurl", tag.getLinkUrl());
                obj.put("is_dy", tag.getIs_dy());
                obj.put("haveSecondColumn", tag.getHaveSecondColumn());
                obj.put("column_num", tag.getColumn_num());
                obj.put("color", tag.getColor());
            } catch (Exception e) {
                e.printStackTrace();
            }
            array.put(obj);
        }
        try {
            DBListBean old = (DBListBean) Util.find(fdb, DBListBean.class, key);
            if (old != null) {
                fdb.delete(old);
            }
            DBListBean bean = new DBListBean();
            bean.setUrl(key);
            bean.setData(array.toString());
            bean.setSave_time(String.valueOf(System.currentTimeMillis()));
            fdb.save(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

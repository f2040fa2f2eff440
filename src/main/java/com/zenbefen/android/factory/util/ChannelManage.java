/*
 * Keeps the user's ordered app channels in the ChannelItem table through FinalDb, split by
 * selected 1 (my apps) and 0 (other apps) and ordered by orderId. Readers fall back to lists built
 * from the module configuration in Variable while the table is empty. The save methods only append
 * rows, so a full rewrite goes through deleteAllChannel first, as setDefaultUserChannels does.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.ChannelItem;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.db.FinalDb;

/**
 * 应用排序的频道管理：“我的应用”和其他应用存于 FinalDb（ChannelItem 表），
 * 没有保存过时取模块配置的默认值（is_open 为 1、2 的在我的应用里，其余在其他应用里）。
 */
public class ChannelManage {
    /**
     * Single shared instance; getManage replaces it whenever a different FinalDb is passed, so it
     * always wraps the last database handed in.
     */
    private static ChannelManage channelManage;
    private FinalDb fdb;

    private ChannelManage(FinalDb fdb) {
        this.fdb = fdb;
    }

    public static ChannelManage getManage(FinalDb fdb) {
        if (channelManage == null || channelManage.fdb != fdb) {
            channelManage = new ChannelManage(fdb);
        }
        return channelManage;
    }

    public List<ChannelItem> getUserChannel() {
        List<ChannelItem> list = fdb.findAllByWhere(ChannelItem.class, "selected=1", "orderId");
        // && binds tighter than ||, so the defaults come back when the query gives null, or when
        // it is empty and the table holds no row at all; an empty list after the user has saved is
        // returned as is.
        if (list == null || list.isEmpty() && !hasSaved()) {
            return getDefaultUserChannels();
        }
        return list;
    }

    public List<ChannelItem> getOtherChannel() {
        List<ChannelItem> list = fdb.findAllByWhere(ChannelItem.class, "selected=0", "orderId");
        if (list == null || list.isEmpty() && !hasSaved()) {
            return getDefaultOtherChannels();
        }
        return list;
    }

    public void saveUserChannel(List<ChannelItem> userList) {
        saveChannels(userList, 1);
    }

    public void saveOtherChannel(List<ChannelItem> otherList) {
        saveChannels(otherList, 0);
    }

    public void deleteAllChannel() {
        fdb.deleteByWhere(ChannelItem.class, null);
    }

    /** 第一次进入（还没保存过）时存入默认的两组频道 */
    public void setDefaultOtherChannels() {
        // Writes the defaults only while the table is empty, so any saved ordering is kept.
        if (!hasSaved()) {
            setDefaultUserChannels();
        }
    }

    /** 恢复默认：存入默认的我的应用和其他应用 */
    public void setDefaultUserChannels() {
        deleteAllChannel();
        saveUserChannel(getDefaultUserChannels());
        saveOtherChannel(getDefaultOtherChannels());
    }

    private boolean hasSaved() {
        return !fdb.findAll(ChannelItem.class).isEmpty();
    }

    /**
     * Stores fresh copies rather than the passed items, with selected from the argument and
     * orderId from the list position, e.g. three items become orderId 0, 1, 2. Existing rows are
     * not removed here, and a null list saves nothing.
     */
    private void saveChannels(List<ChannelItem> list, int selected) {
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            ChannelItem item = list.get(i);
            ChannelItem copy = new ChannelItem();
            copy.setName(item.getName());
            copy.setModule_id(item.getModule_id());
            copy.setIcon(item.getIcon());
            copy.setSelected(selected);
            copy.setOrderId(i);
            fdb.save(copy);
        }
    }

    private List<ChannelItem> getDefaultUserChannels() {
        List<ChannelItem> list = new ArrayList<ChannelItem>();
        for (ModuleBean bean : Variable.initDefaultModule()) {
            // list.size() taken before the add gives consecutive orderIds starting at 0.
            list.add(toChannel(bean, 1, list.size()));
        }
        return list;
    }

    private List<ChannelItem> getDefaultOtherChannels() {
        List<ChannelItem> list = new ArrayList<ChannelItem>();
        if (Variable.mCusAppList == null) {
            return list;
        }
        for (ModuleBean bean : Variable.mCusAppList) {
            // Keeps modules whose is_open is neither "1" nor "2", and orderId counts only kept
            // items, e.g. is_open "1", "0", "3" yields two channels with orderId 0 and 1.
            if (!"1".equals(bean.getIs_open()) && !"2".equals(bean.getIs_open())) {
                list.add(toChannel(bean, 0, list.size()));
            }
        }
        return list;
    }

    private ChannelItem toChannel(ModuleBean bean, int selected, int orderId) {
        ChannelItem item = new ChannelItem();
        item.setName(bean.getName());
        item.setModule_id(bean.getModule_id());
        item.setIcon(bean.getIcon());
        item.setSelected(selected);
        item.setOrderId(orderId);
        return item;
    }
}

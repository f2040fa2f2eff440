/*
 * Tracks which list items have been read, keyed by module_id and id. On the first lookup the whole
 * ReadedBean table is loaded into a static set, and later lookups are served from memory.
 * saveReaded adds the key to the set and writes a new row only when the key was not already there.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.ReadedBean;
import com.zenbefen.android.factory.variable.Variable;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.tsz.afinal.db.FinalDb;

/**
 * 列表条目已读状态：存于 FinalDb，首次查询时整表读入内存
 */
public class ReadedUtil {

    /**
     * Lazy cache of "module_id/id" keys; null until the first getReadedKeys call and never
     * reloaded after that.
     */
    private static Set<String> readedKeys;

    private static String getKey(String module_id, String id) {
        return module_id + "/" + id;
    }

    private static synchronized Set<String> getReadedKeys(FinalDb fdb) {
        // The cache is built once; if fdb is null on that first call, the set stays empty and
        // later calls do not read the table.
        if (readedKeys == null) {
            readedKeys = new HashSet<String>();
            if (fdb != null) {
                try {
                    List<ReadedBean> list = fdb.findAll(ReadedBean.class);
                    if (list != null) {
                        for (ReadedBean bean : list) {
                            // Stored rows use content_id, which plays the role of the id argument
                            // of isReaded and saveReaded.
                            readedKeys.add(getKey(bean.getModule_id(), bean.getContent_id()));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return readedKeys;
    }

    public static boolean isReaded(FinalDb fdb, String module_id, String id) {
        return getReadedKeys(fdb).contains(getKey(module_id, id));
    }

    public static synchronized void saveReaded(FinalDb fdb, String module_id, String id) {
        // The plain id also goes into Variable.READED_ITEM_IDS, even when it was already read.
        Variable.READED_ITEM_IDS.add(id);
        // Set.add returns false for a key already present, which keeps duplicate rows out of the
        // table.
        if (getReadedKeys(fdb).add(getKey(module_id, id)) && fdb != null) {
            ReadedBean bean = new ReadedBean();
            bean.setModule_id(module_id);
            bean.setContent_id(id);
            try {
                fdb.save(bean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

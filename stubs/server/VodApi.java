/*
 * Every endpoint filters the JSON by an exact string match on one parameter. vod and related keep
 * the file's order and page by offset and count, so vod with offset 5 and the default count
 * returns items 5 to 24.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Video and audio on demand (module vod): programmes (column), channels (ccolumn) and their sub
 * columns (sub_column), a programme's episodes paged (vod), one episode (item) and the episodes
 * related to it (related_content). Data: vod_columns.json, vod_items.json.
 */
class VodApi {

    /** the programme list, or with &id= the programme's info {id,name,brief,grade,indexpic} */
    static Object column(Request r) throws Exception {
        JSONObject data = (JSONObject) Data.read("vod_columns.json");
        if (r.get("id").isEmpty()) {
            return data.getJSONArray("programmes");
        }
        for (String list : new String[]{"programmes", "infos"}) {
            for (Object o : data.getJSONArray(list)) {
                if (r.get("id").equals(((JSONObject) o).getString("id"))) {
                    return o;
                }
            }
        }
        return ContentServer.error("NOT_FOUND", "no such column: " + r.get("id"));
    }

    /** the channels [{id,name,icon}] */
    static Object ccolumn(Request r) throws Exception {
        return ((JSONObject) Data.read("vod_columns.json")).getJSONArray("channels");
    }

    /** the sub columns of channel &fid= [{id,name,content,is_audio,outlink,icon{icon_1{default}}}]; [] when it has none */
    static Object subColumn(Request r) throws Exception {
        JSONArray subs = new JSONArray();
        for (Object o : ((JSONObject) Data.read("vod_columns.json")).getJSONArray("sub_columns")) {
            if (r.get("fid").equals(((JSONObject) o).getString("fid"))) {
                subs.add(o);
            }
        }
        return subs;
    }

    /** the episodes of &column_id=, newest first, from &offset= (default 0) at most &count= (default 20) */
    static Object vod(Request r) throws Exception {
        JSONArray list = new JSONArray();
        for (Object o : items()) {
            if (r.get("column_id").equals(((JSONObject) o).getString("column_id"))) {
                list.add(o);
            }
        }
        return page(list, r, 20);
    }

    /** one episode by &id= */
    static Object item(Request r) throws Exception {
        for (Object o : items()) {
            if (r.get("id").equals(((JSONObject) o).getString("id"))) {
                return o;
            }
        }
        return ContentServer.error("NOT_FOUND", "no such item: " + r.get("id"));
    }

    /** the other episodes of &column_id= (all but &exclude_id=, a content_id), paged by &offset= and &count= */
    static Object related(Request r) throws Exception {
        JSONArray list = new JSONArray();
        for (Object o : items()) {
            JSONObject item = (JSONObject) o;
            if (r.get("column_id").equals(item.getString("column_id")) && !r.get("exclude_id").equals(item.getString("content_id"))) {
                list.add(item);
            }
        }
        return page(list, r, 5);
    }

    private static JSONArray items() throws Exception {
        return ((JSONObject) Data.read("vod_items.json")).getJSONArray("items");
    }

    private static JSONArray page(JSONArray list, Request r, int count) {
        int offset = r.getInt("offset", 0);
        count = r.getInt("count", count);
        JSONArray page = new JSONArray();
        for (int i = offset; i < list.size() && i < offset + count; i++) {
            page.add(list.get(i));
        }
        return page;
    }
}

package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers of the mixed news list (module news): its columns, its items paged by offset/count per
 * column, the column ads, the tags a reader marks "not interested" and the detail of one item.
 * Data: news_columns.json, news_items.json, news_ads.json; the tags each device hid are kept in memory.
 */
class NewsApi {

    /** device_token -> tags it no longer wants to see */
    static final Map<String, Set<String>> HIDDEN_TAGS = new ConcurrentHashMap<>();

    /** column_url(&fid): the columns whose fid is fid (top level "0" when none is given) */
    static Object columns(Request r) throws Exception {
        String fid = r.get("fid").isEmpty() ? "0" : r.get("fid");
        JSONArray answer = new JSONArray();
        for (Object o : ((JSONObject) Data.read("news_columns.json")).getJSONArray("columns")) {
            if (fid.equals(((JSONObject) o).getString("fid"))) {
                answer.add(o);
            }
        }
        return answer;
    }

    /**
     * content_url&count&offset(&column_id): the items of that column (of every column when none is
     * given), pinned ones first, then newest first, without those carrying a tag the device hid;
     * the page offset..offset+count of them, each with its publish_time.
     */
    static Object content(Request r) throws Exception {
        String column = r.get("column_id");
        Set<String> hidden = HIDDEN_TAGS.getOrDefault(r.get("device_token"), Set.of());
        List<JSONObject> items = new ArrayList<>();
        for (Object o : ((JSONObject) Data.read("news_items.json")).getJSONArray("items")) {
            JSONObject item = (JSONObject) o;
            if ((column.isEmpty() || column.equals(item.getString("column_id"))) && !hides(hidden, item)) {
                items.add(item);
            }
        }
        items.sort((a, b) -> a.getIntValue("is_top") != b.getIntValue("is_top")
                ? b.getIntValue("is_top") - a.getIntValue("is_top")
                : Long.compare(b.getLongValue("publish_time_stamp"), a.getLongValue("publish_time_stamp")));
        int offset = Math.max(0, r.getInt("offset", 0));
        int count = r.getInt("count", 20);
        JSONArray answer = new JSONArray();
        for (int i = offset; i < Math.min(items.size(), offset + count); i++) {
            JSONObject item = items.get(i).clone();
            item.put("publish_time", time(item.getLongValue("publish_time_stamp")));
            item.put("comment_num", comments(item));
            answer.add(item);
        }
        return answer;
    }

    private static boolean hides(Set<String> hidden, JSONObject item) {
        for (String tag : item.getString("keywords").split(",")) {
            if (hidden.contains(tag)) {
                return true;
            }
        }
        return false;
    }

    private static String time(long stamp) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return f.format(new Date(stamp * 1000));
    }

    /** ad_news&colid: [{ad_id,title,brief,material,link,pos,cssid}] of that column */
    static Object ads(Request r) throws Exception {
        JSONArray answer = new JSONArray();
        for (Object o : ((JSONObject) Data.read("news_ads.json")).getJSONArray("ads")) {
            JSONObject ad = (JSONObject) o;
            if (ad.getString("colid").equals(r.get("colid"))) {
                JSONObject a = ad.clone();
                a.remove("colid");
                answer.add(a);
            }
        }
        return answer;
    }

    /** member_delete_tags&tags&module_id&content_id: hides those tags from the device's lists; [{status,tags}] */
    static Object deleteTags(Request r) throws Exception {
        if (r.get("tags").isEmpty() || item(r.get("module_id"), r.get("content_id")) == null) {
            return ContentServer.error("PARAM_ERROR", "tags of an existing content are required");
        }
        Set<String> hidden = HIDDEN_TAGS.computeIfAbsent(r.get("device_token"), k -> ConcurrentHashMap.newKeySet());
        for (String tag : r.get("tags").split(",")) {
            if (!tag.trim().isEmpty()) {
                hidden.add(tag.trim());
            }
        }
        JSONObject answer = new JSONObject(true);
        answer.put("status", "1");
        answer.put("tags", String.join(",", hidden));
        JSONArray array = new JSONArray();
        array.add(answer);
        return array;
    }

    /** publish/detail_url&id: [the item with its content (brief as HTML) and publish_time], or [] */
    static Object detail(Request r) throws Exception {
        JSONObject item = item("", r.get("id"));
        JSONArray answer = new JSONArray();
        if (item != null) {
            JSONObject d = item.clone();
            d.put("content", "<p>" + item.getString("brief") + "</p>");
            d.put("publish_time", time(item.getLongValue(item.containsKey("publish_time_stamp") ? "publish_time_stamp" : "publish_time")));
            d.put("comment_num", comments(item));
            d.put("comm_num", d.getString("comment_num"));
            answer.add(d);
        }
        return answer;
    }

    /** baseset hot_search: [{title}] of the most read item, the search box's hint */
    static Object hotSearch(Request r) throws Exception {
        JSONObject top = null;
        for (Object o : ((JSONObject) Data.read("news_items.json")).getJSONArray("items")) {
            JSONObject item = (JSONObject) o;
            if (top == null || item.getIntValue("click_num") > top.getIntValue("click_num")) {
                top = item;
            }
        }
        JSONArray answer = new JSONArray();
        if (top != null) {
            JSONObject word = new JSONObject(true);
            word.put("title", top.getString("title"));
            answer.add(word);
        }
        return answer;
    }

    /** the number of the item's comments (the app asks them under its content_fromid) */
    private static String comments(JSONObject item) throws Exception {
        return String.valueOf(CommentApi.of(item.getString("content_fromid")).size());
    }

    /** the item of that id (and module, when one is given), of the list or of the contents the modules show (modules.json), or null */
    private static JSONObject item(String module, String id) throws Exception {
        List<Object> all = new ArrayList<>(((JSONObject) Data.read("news_items.json")).getJSONArray("items"));
        all.addAll(((JSONObject) Data.read("modules.json")).getJSONArray("contents"));
        for (Object o : all) {
            JSONObject item = (JSONObject) o;
            if (item.getString("id").equals(id) && (module.isEmpty() || module.equals(item.getString("module_id")))) {
                return item;
            }
        }
        return null;
    }
}

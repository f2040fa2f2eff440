package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Cloud favourites (cloudCollection/favorite_create, _has, _delete, _show): each member's favourites,
 * kept in memory from what is posted.
 */
public class FavApi {

    /** member_id + "/" + content_id -> the favourite as posted (the tests read it) */
    public static final Map<String, JSONObject> FAVORS = new ConcurrentHashMap<>();

    private static String key(JSONObject member, Request r) {
        return member.getString("member_id") + "/" + r.get("content_id");
    }

    /** {ErrorCode:"1"} means yes / done, {ErrorCode:"0"} no */
    private static JSONObject code(boolean yes) {
        JSONObject o = new JSONObject(true);
        o.put("ErrorCode", yes ? "1" : "0");
        return o;
    }

    /** favorite_create (POST app_uniqueid, mod_uniqueid, content_id, title, indexpic, extra): the favourite */
    static Object create(Request r) throws Exception {
        JSONObject member = MemberApi.member(r);
        if (member == null) {
            return ContentServer.error("NO_ACCESS_TOKEN", "NO_ACCESS_TOKEN");
        }
        if (r.get("content_id").isEmpty()) {
            return ContentServer.error("NO_CONTENT", "收藏内容不存在");
        }
        JSONObject favor = new JSONObject(true);
        for (String k : new String[]{"app_uniqueid", "mod_uniqueid", "content_id", "title", "indexpic", "extra"}) {
            favor.put(k, r.get(k));
        }
        favor.put("create_time", String.valueOf(System.currentTimeMillis() / 1000));
        FAVORS.put(key(member, r), favor);
        return favor;
    }

    /** favorite_has &content_id: whether the member has it */
    static Object has(Request r) throws Exception {
        JSONObject member = MemberApi.member(r);
        return code(member != null && FAVORS.containsKey(key(member, r)));
    }

    /** favorite_delete &content_id (one, or several joined by ","): whether one was removed */
    static Object delete(Request r) throws Exception {
        JSONObject member = MemberApi.member(r);
        boolean removed = false;
        for (String id : member == null ? new String[0] : r.get("content_id").split(",")) {
            removed |= FAVORS.remove(member.getString("member_id") + "/" + id) != null;
        }
        return code(removed);
    }

    /** favorite_show &app_uniqueid &offset &count: the member's favourites of that kind, newest first */
    static Object show(Request r) throws Exception {
        JSONObject member = MemberApi.member(r);
        if (member == null) {
            return ContentServer.error("NO_ACCESS_TOKEN", "NO_ACCESS_TOKEN");
        }
        List<JSONObject> mine = new ArrayList<>();
        for (Map.Entry<String, JSONObject> e : FAVORS.entrySet()) {
            if (e.getKey().startsWith(member.getString("member_id") + "/") && e.getValue().getString("app_uniqueid").equals(r.get("app_uniqueid"))) {
                mine.add(e.getValue());
            }
        }
        mine.sort((a, b) -> b.getString("create_time").compareTo(a.getString("create_time")));
        JSONArray answer = new JSONArray();
        int offset = r.getInt("offset", 0);
        for (int i = offset; i < Math.min(mine.size(), offset + r.getInt("count", 20)); i++) {
            JSONObject favor = mine.get(i).clone();
            // posted as JSON texts: the picture, and the extra that tells where the content opens
            favor.put("indexpic", JSON.parse(favor.getString("indexpic")));
            JSONObject extra = JSON.parseObject(favor.getString("extra"));
            if (extra != null) {
                favor.put("module_id", extra.getString("module_id"));
                favor.put("outlink", extra.getString("outLink"));
                favor.put("brief", extra.getString("brief"));
                favor.put("content_url", extra.getString("content_url"));
                favor.put("tuji_Count", extra.getString("tuji_Count"));
            }
            favor.put("update_time", favor.getString("create_time"));
            answer.add(favor);
        }
        return answer;
    }
}

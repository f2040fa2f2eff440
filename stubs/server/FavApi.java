package server;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Cloud favourites (cloudCollection/favorite_create, _has, _delete): each member's favourites,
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

    /** favorite_delete &content_id: whether one was removed */
    static Object delete(Request r) throws Exception {
        JSONObject member = MemberApi.member(r);
        return code(member != null && FAVORS.remove(key(member, r)) != null);
    }
}

package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Contribution (报料) answers: the categories, the list of all (by category), a member's own, one
 * contribution, and posting one. Data: contribute.json; what members post is kept in memory and
 * shows in "all" and "mine" at once.
 */
public class ContributeApi {

    /** contributions posted since the server started (the tests read them) */
    public static final List<JSONObject> POSTED = new CopyOnWriteArrayList<>();

    static void reset() {
        POSTED.clear();
    }

    /** every contribution, newest first */
    private static List<JSONObject> all() throws Exception {
        List<JSONObject> list = new ArrayList<>(POSTED);
        for (Object o : ((JSONObject) Data.read("contribute.json")).getJSONArray("contributions")) {
            list.add((JSONObject) o);
        }
        list.sort((a, b) -> Long.compare(b.getLongValue("create_time"), a.getLongValue("create_time")));
        return list;
    }

    /** one contribution as the app reads it: its category name, its member's names and its comment count */
    private static JSONObject row(JSONObject c) throws Exception {
        JSONObject o = new JSONObject(true);
        o.putAll(c);
        for (Object s : ((JSONObject) Data.read("contribute.json")).getJSONArray("sorts")) {
            if (((JSONObject) s).getString("id").equals(c.getString("sort_id"))) {
                o.put("name", ((JSONObject) s).getString("name"));
            }
        }
        for (Object m : ((JSONObject) Data.read("members.json")).getJSONArray("members")) {
            if (((JSONObject) m).getString("member_id").equals(c.getString("user_id"))) {
                o.put("userName", ((JSONObject) m).getString("member_name"));
                o.put("nickName", ((JSONObject) m).getString("nick_name"));
            }
        }
        o.put("brief", c.getString("text"));
        o.put("update_time", c.getString("create_time"));
        // its comments, asked under its id
        o.put("comm_num", String.valueOf(CommentApi.of(c.getString("id")).size()));
        return o;
    }

    /** a page (offset, count) of the rows */
    private static JSONArray page(List<JSONObject> list, Request r) throws Exception {
        JSONArray answer = new JSONArray();
        int offset = r.getInt("offset", 0);
        for (int i = offset; i < list.size() && answer.size() < r.getInt("count", 20); i++) {
            answer.add(row(list.get(i)));
        }
        return answer;
    }

    /** contribute_sort: [{id,name}] */
    static Object sort(Request r) throws Exception {
        return ((JSONObject) Data.read("contribute.json")).getJSONArray("sorts");
    }

    /** contribute: GET the list (sort_id, offset, count); POST a member's new contribution */
    static Object contribute(Request r) throws Exception {
        if ("POST".equals(r.method)) {
            return create(r);
        }
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : all()) {
            if (r.get("sort_id").isEmpty() || r.get("sort_id").equals(c.getString("sort_id"))) {
                list.add(c);
            }
        }
        return page(list, r);
    }

    /** contribute_show_self: the member's own (access_token), newest first */
    static Object mine(Request r) throws Exception {
        JSONObject member = MemberApi.member(r);
        if (member == null) {
            return ContentServer.error("NO_ACCESS_TOKEN", "NO_ACCESS_TOKEN");
        }
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : all()) {
            if (member.getString("member_id").equals(c.getString("user_id"))) {
                list.add(c);
            }
        }
        return page(list, r);
    }

    /** contribute_detail&id: [one] */
    static Object detail(Request r) throws Exception {
        for (JSONObject c : all()) {
            if (c.getString("id").equals(r.get("id"))) {
                JSONArray answer = new JSONArray();
                answer.add(row(c));
                return answer;
            }
        }
        return ContentServer.error("NO_CONTRIBUTE", "报料不存在");
    }

    /** content, sort_id, tel, baidu_latitude, baidu_longitude, addr, photos[i], videofile → [{id,msg,copywriting_credit}] */
    private static Object create(Request r) throws Exception {
        JSONObject member = MemberApi.member(r);
        if (member == null) {
            return ContentServer.error("NO_ACCESS_TOKEN", "NO_ACCESS_TOKEN");
        }
        if (r.get("content").trim().isEmpty()) {
            return ContentServer.error("NO_CONTENT", "请输入报料内容");
        }
        JSONObject c = new JSONObject(true);
        c.put("id", String.valueOf(600 + POSTED.size() + 1));
        c.put("sort_id", r.get("sort_id"));
        c.put("title", r.get("content"));
        c.put("text", r.get("content"));
        c.put("user_id", member.getString("member_id"));
        c.put("tel", r.get("tel"));
        c.put("addr", r.get("addr"));
        c.put("audit", "1");
        c.put("opinion", "");
        c.put("create_time", String.valueOf(System.currentTimeMillis() / 1000));
        JSONArray pics = new JSONArray();
        for (String key : r.params.keySet()) {
            if (key.startsWith("photos[")) {
                pics.add("{base}/img/contribute/" + r.get(key).replaceAll("\\.\\w+$", "") + "_640x480_808080.png");
            }
        }
        c.put("picList", pics);
        if (!r.get("videofile").isEmpty()) {
            c.put("videolog", "1");
            c.put("videoSource", "{base}/video/" + r.get("videofile"));
            // the editor sends a voice recording (.amr) under the same field as a video
            c.put("is_audio", r.get("videofile").endsWith(".amr") ? "1" : "0");
        }
        POSTED.add(c);
        JSONObject answer = new JSONObject(true);
        answer.put("id", c.getString("id"));
        answer.put("msg", "提交成功");
        answer.put("copywriting_credit", "0");
        JSONArray array = new JSONArray();
        array.add(answer);
        return array;
    }
}

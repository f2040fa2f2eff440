package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Spot (live event) answers: the event lists, an event's detail, posts and comments, likes,
 * follows, moderation, comments and posts published, start reminders and heart syncs. Events,
 * posts and comments come from spot.json, their times counted from the server's start; what
 * members post, like, follow, moderate and set is kept in memory.
 */
class SpotApi {

    /** the server's start, in seconds: spot.json's times are counted from it */
    static long base;
    /** comments posted since the start */
    static final List<JSONObject> POSTED = new ArrayList<>();
    /** posts (reports) published since the start, in spot.json's thread form */
    static final List<JSONObject> POSTED_THREADS = new ArrayList<>();
    /** thread ids deleted, and thread id -> status set by a manager */
    static final Set<String> DELETED = ConcurrentHashMap.newKeySet();
    static final Map<String, String> AUDITED = new ConcurrentHashMap<>();
    /** topic or thread id -> likes added */
    static final Map<String, AtomicInteger> DINGS = new ConcurrentHashMap<>();
    /** topic id -> hearts added */
    static final Map<String, AtomicInteger> HEARTS = new ConcurrentHashMap<>();
    /** "member:topic" followed, and "member:topic" with a start reminder */
    static final Set<String> FOLLOWS = ConcurrentHashMap.newKeySet();
    static final Set<String> REMINDS = ConcurrentHashMap.newKeySet();
    private static final AtomicInteger NEXT_ID = new AtomicInteger(900);

    static void reset() {
        base = System.currentTimeMillis() / 1000;
        synchronized (POSTED) {
            POSTED.clear();
        }
        synchronized (POSTED_THREADS) {
            POSTED_THREADS.clear();
        }
        DELETED.clear();
        AUDITED.clear();
        DINGS.clear();
        HEARTS.clear();
        FOLLOWS.clear();
        REMINDS.clear();
    }

    private static JSONObject data() throws Exception {
        return (JSONObject) Data.read("spot.json");
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static JSONObject event(JSONObject data, String id) {
        for (Object o : data.getJSONArray("events")) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** 1 upcoming, 2 live now, 0 ended */
    private static String tailer(JSONObject e) {
        long now = now();
        long start = base + e.getLongValue("start_in");
        long end = base + e.getLongValue("end_in");
        return start > now ? "1" : end <= now ? "0" : "2";
    }

    private static boolean manages(JSONObject e, JSONObject member) {
        return member != null && e.getJSONArray("managers").contains(member.getString("member_id"));
    }

    private static int count(Map<String, AtomicInteger> map, String id) {
        AtomicInteger n = map.get(id);
        return n == null ? 0 : n.get();
    }

    /** spot.json's posts and those published since */
    private static List<Object> allThreads(JSONObject data) {
        List<Object> all = new ArrayList<>(data.getJSONArray("threads"));
        synchronized (POSTED_THREADS) {
            all.addAll(POSTED_THREADS);
        }
        return all;
    }

    /** the posts of a topic a member may see: published ones, and all of them for its managers */
    private static List<JSONObject> threads(JSONObject data, JSONObject e, JSONObject member) {
        List<JSONObject> list = new ArrayList<>();
        boolean manager = manages(e, member);
        for (Object o : allThreads(data)) {
            JSONObject t = (JSONObject) o;
            String status = AUDITED.getOrDefault(t.getString("id"), t.getString("status"));
            if (t.getString("topic_id").equals(e.getString("id")) && !DELETED.contains(t.getString("id"))
                    && (manager || "1".equals(status))) {
                JSONObject item = new JSONObject(true);
                item.put("id", t.getString("id"));
                item.put("content", t.getString("content"));
                item.put("user_name", t.getString("user_name"));
                item.put("user_id", t.getString("user_id"));
                item.put("is_reporter", t.getString("is_reporter"));
                item.put("create_time", String.valueOf(base - t.getLongValue("ago")));
                item.put("status", status);
                JSONArray text = data.getJSONObject("status_text").getJSONArray(status);
                item.put("status_text", text.getString(0));
                item.put("status_colour", text.getString(1));
                int ding = count(DINGS, t.getString("id"));
                item.put("ding", ding == 0 ? "赞" : String.valueOf(ding));
                item.put("comment", String.valueOf(comments(data, e.getString("id"), t.getString("id")).size()));
                if (t.containsKey("materail")) {
                    item.put("materail", t.getJSONArray("materail"));
                }
                list.add(item);
            }
        }
        return list;
    }

    /** the comments on a topic (thread null), or on one of its posts */
    private static List<JSONObject> comments(JSONObject data, String topic, String thread) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : data.getJSONArray("comments")) {
            JSONObject c = (JSONObject) o;
            if (c.getString("topic_id").equals(topic) && Objects.equals(c.getString("thread_id"), thread)
                    && !DELETED.contains(c.getString("id"))) {
                JSONObject item = new JSONObject(true);
                item.put("id", c.getString("id"));
                item.put("content", c.getString("content"));
                item.put("user_name", c.getString("user_name"));
                item.put("user_id", c.getString("user_id"));
                item.put("create_time", String.valueOf(base - c.getLongValue("ago")));
                list.add(item);
            }
        }
        synchronized (POSTED) {
            for (JSONObject c : POSTED) {
                if (c.getString("topic_id").equals(topic) && Objects.equals(c.getString("thread_id"), thread) && !DELETED.contains(c.getString("id"))) {
                    list.add(c);
                }
            }
        }
        // newest first
        list.sort(Comparator.comparing((JSONObject c) -> c.getLongValue("create_time")).reversed());
        return list;
    }

    /** the fields the list (show_tailer) and the detail share */
    private static JSONObject topic(JSONObject data, JSONObject e, JSONObject member) {
        JSONObject item = new JSONObject(true);
        for (String key : new String[]{"id", "title", "brief", "user_name", "user_id", "live_type", "live_type_zh",
                "click_num", "indexpic", "share_url"}) {
            if (e.containsKey(key)) {
                item.put(key, e.get(key));
            }
        }
        item.put("start_time", String.valueOf(base + e.getLongValue("start_in")));
        item.put("end_time", String.valueOf(base + e.getLongValue("end_in")));
        item.put("create_time", String.valueOf(base + e.getLongValue("start_in")));
        item.put("status", "1");
        JSONArray text = data.getJSONObject("status_text").getJSONArray("1");
        item.put("status_text", text.getString(0));
        item.put("status_colour", text.getString(1));
        item.put("total", String.valueOf(threads(data, e, null).size()));
        item.put("comment", String.valueOf(comments(data, e.getString("id"), null).size()));
        item.put("ding", String.valueOf(count(DINGS, e.getString("id"))));
        String key = member == null ? null : member.getString("member_id") + ":" + e.getString("id");
        item.put("is_open_remind", key != null && REMINDS.contains(key) ? "1" : "0");
        JSONObject privilege = new JSONObject(true);
        privilege.put("tuwenol_manage", manages(e, member) ? "1" : "0");
        item.put("privilege", privilege);
        return item;
    }

    /** live_spot_list&show_tailer=1 (upcoming) | 2 (live now) | 0 (ended, &offset&count) */
    static Object list(Request r) throws Exception {
        JSONObject data = data();
        JSONObject member = MemberApi.member(r);
        String tailer = r.get("show_tailer");
        JSONArray list = new JSONArray();
        for (Object o : data.getJSONArray("events")) {
            JSONObject e = (JSONObject) o;
            if (tailer.equals(tailer(e))) {
                list.add(topic(data, e, member));
            }
        }
        if ("0".equals(tailer)) {
            int offset = Math.min(r.getInt("offset", 0), list.size());
            int count = r.getInt("count", 20);
            return new JSONArray(list.subList(offset, Math.min(list.size(), offset + count)));
        }
        return list;
    }

    /** tuwenol_detail&id -> [topic], [] for an unknown id */
    static Object detail(Request r) throws Exception {
        JSONObject data = data();
        JSONObject e = event(data, r.get("id"));
        JSONArray answer = new JSONArray();
        if (e != null) {
            JSONObject item = topic(data, e, MemberApi.member(r));
            if (e.containsKey("live_info")) {
                item.put("live_info", e.get("live_info"));
            }
            answer.add(item);
        }
        return answer;
    }

    /** tuwenol_thread&topic_id[&order_by=asc][&offset]: newest first unless asc */
    static Object thread(Request r) throws Exception {
        JSONObject data = data();
        JSONObject e = event(data, r.get("topic_id"));
        if (e == null) {
            return new JSONArray();
        }
        List<JSONObject> list = threads(data, e, MemberApi.member(r));
        Comparator<JSONObject> byTime = Comparator.comparing((JSONObject t) -> t.getLongValue("create_time"));
        list.sort("asc".equals(r.get("order_by")) ? byTime : byTime.reversed());
        return page(list, r);
    }

    /** thread_detail&id -> [post] as tuwenol_thread gives it, [] for a post the member may not see */
    static Object threadDetail(Request r) throws Exception {
        JSONObject data = data();
        JSONArray answer = new JSONArray();
        for (Object o : allThreads(data)) {
            JSONObject t = (JSONObject) o;
            if (t.getString("id").equals(r.get("id"))) {
                for (JSONObject item : threads(data, event(data, t.getString("topic_id")), MemberApi.member(r))) {
                    if (item.getString("id").equals(r.get("id"))) {
                        answer.add(item);
                    }
                }
            }
        }
        return answer;
    }

    /** tuwenol_comment&topic_id[&thread_id: a post's][&offset], or &create_time: the comments after that time */
    static Object comment(Request r) throws Exception {
        List<JSONObject> list = comments(data(), r.get("topic_id"), r.get("thread_id").isEmpty() ? null : r.get("thread_id"));
        if (!r.get("create_time").isEmpty()) {
            long after = Long.parseLong(r.get("create_time"));
            list.removeIf(c -> c.getLongValue("create_time") <= after);
        }
        return page(list, r);
    }

    private static JSONArray page(List<JSONObject> list, Request r) {
        int offset = Math.min(r.getInt("offset", 0), list.size());
        return new JSONArray(new ArrayList<Object>(list.subList(offset, Math.min(list.size(), offset + r.getInt("count", 20)))));
    }

    /** tuwenol_interact&type=ding&topic_id[&thread_id]: a like on the post, else on the topic */
    static Object interact(Request r) throws Exception {
        JSONObject data = data();
        JSONObject e = event(data, r.get("topic_id"));
        if (e == null) {
            return ContentServer.error("NO_TOPIC", "直播不存在");
        }
        String id = r.get("thread_id").isEmpty() ? e.getString("id") : r.get("thread_id");
        int ding = DINGS.computeIfAbsent(id, k -> new AtomicInteger()).incrementAndGet();
        JSONObject answer = new JSONObject(true);
        answer.put("ding", String.valueOf(ding));
        answer.put("forward", "0");
        answer.put("comment", String.valueOf(comments(data, e.getString("id"), null).size()));
        return answer;
    }

    /** tuwenol_check_fav&topic_id -> [{"fav":"1"|"0"}] */
    static Object checkFav(Request r) throws Exception {
        JSONObject member = MemberApi.member(r);
        if (member == null) {
            return ContentServer.error("NO_ACCESS_TOKEN", "NO_ACCESS_TOKEN");
        }
        JSONObject fav = new JSONObject(true);
        fav.put("fav", FOLLOWS.contains(member.getString("member_id") + ":" + r.get("topic_id")) ? "1" : "0");
        JSONArray answer = new JSONArray();
        answer.add(fav);
        return answer;
    }

    /** tuwenol_forward&op=focus|ignore&topic_id */
    static Object forward(Request r) throws Exception {
        JSONObject member = MemberApi.member(r);
        if (member == null) {
            return ContentServer.error("NO_ACCESS_TOKEN", "NO_ACCESS_TOKEN");
        }
        if (event(data(), r.get("topic_id")) == null) {
            return ContentServer.error("NO_TOPIC", "直播不存在");
        }
        String key = member.getString("member_id") + ":" + r.get("topic_id");
        if ("focus".equals(r.get("op"))) {
            FOLLOWS.add(key);
        } else {
            FOLLOWS.remove(key);
        }
        JSONObject fav = new JSONObject(true);
        fav.put("topic_id", r.get("topic_id"));
        fav.put("fav", FOLLOWS.contains(key) ? "1" : "0");
        JSONArray answer = new JSONArray();
        answer.add(fav);
        return answer;
    }

    /** the event a post or comment belongs to, when the member manages it */
    private static JSONObject managed(JSONObject data, Request r) throws Exception {
        JSONObject member = MemberApi.member(r);
        for (List<Object> list : List.of(allThreads(data), data.getJSONArray("comments"))) {
            for (Object o : list) {
                JSONObject t = (JSONObject) o;
                if (t.getString("id").equals(r.get("id"))) {
                    JSONObject e = event(data, t.getString("topic_id"));
                    return manages(e, member) ? e : null;
                }
            }
        }
        synchronized (POSTED) {
            for (JSONObject c : POSTED) {
                if (c.getString("id").equals(r.get("id"))) {
                    JSONObject e = event(data, c.getString("topic_id"));
                    return manages(e, member) ? e : null;
                }
            }
        }
        return null;
    }

    private static JSONObject success() {
        return ContentServer.error("0", "SUCCESS");
    }

    /** tuwenol_thread_audit&id&status=1 (pass) | 2 (send back), by a manager of the event */
    static Object audit(Request r) throws Exception {
        if (managed(data(), r) == null) {
            return ContentServer.error("NO_PRIVILEGE", "没有管理权限");
        }
        AUDITED.put(r.get("id"), r.get("status"));
        return success();
    }

    /** tuwenol_delete&id&type=1|2, by a manager of the event */
    static Object delete(Request r) throws Exception {
        if (managed(data(), r) == null) {
            return ContentServer.error("NO_PRIVILEGE", "没有管理权限");
        }
        DELETED.add(r.get("id"));
        return success();
    }

    /** tuwenol_comment_create POST content, topic_id[, thread_id: on a post], type=comment -> [{id,copywriting}] */
    static Object commentCreate(Request r) throws Exception {
        JSONObject member = MemberApi.member(r);
        if (member == null) {
            return ContentServer.error("NO_ACCESS_TOKEN", "NO_ACCESS_TOKEN");
        }
        if (r.get("content").trim().isEmpty()) {
            return ContentServer.error("NO_CONTENT", "请输入内容");
        }
        if (event(data(), r.get("topic_id")) == null) {
            return ContentServer.error("NO_TOPIC", "直播不存在");
        }
        JSONObject c = new JSONObject(true);
        c.put("id", String.valueOf(NEXT_ID.incrementAndGet()));
        c.put("topic_id", r.get("topic_id"));
        // the comments tab sends the event's own id as thread_id: a comment on the event
        if (!r.get("thread_id").isEmpty() && !r.get("thread_id").equals(r.get("topic_id"))) {
            c.put("thread_id", r.get("thread_id"));
        }
        c.put("content", r.get("content"));
        c.put("user_name", member.getString("nick_name"));
        c.put("user_id", member.getString("member_id"));
        c.put("create_time", String.valueOf(now()));
        synchronized (POSTED) {
            POSTED.add(c);
        }
        JSONObject answer = new JSONObject(true);
        answer.put("id", c.getString("id"));
        answer.put("copywriting", "发送成功");
        JSONArray array = new JSONArray();
        array.add(answer);
        return array;
    }

    /**
     * tuwenol_thread_create&topic_id POST thread, image[i] (files), address, baidu_latitude/longitude
     * -> [{id,status}]: a manager's post is published (1), a member's waits for review (0). Only a
     * picture's file name reaches this server, so each one is shown as a plain placeholder.
     */
    static Object threadCreate(Request r) throws Exception {
        JSONObject member = MemberApi.member(r);
        if (member == null) {
            return ContentServer.error("NO_ACCESS_TOKEN", "NO_ACCESS_TOKEN");
        }
        JSONObject e = event(data(), r.get("topic_id"));
        if (e == null) {
            return ContentServer.error("NO_TOPIC", "直播不存在");
        }
        JSONArray materail = new JSONArray();
        for (int i = 0; r.params.containsKey("image[" + i + "]"); i++) {
            JSONObject pic = new JSONObject(true);
            pic.put("host", "{base}/");
            pic.put("dir", "img/");
            pic.put("filepath", "spot/");
            pic.put("filename", "upload" + i + "_640x480_888888.png");
            pic.put("type", "image");
            pic.put("imgwidth", "640");
            pic.put("imgheight", "480");
            materail.add(pic);
        }
        if (r.get("thread").trim().isEmpty() && materail.isEmpty()) {
            return ContentServer.error("NO_CONTENT", "请输入内容");
        }
        JSONObject t = new JSONObject(true);
        t.put("id", String.valueOf(NEXT_ID.incrementAndGet()));
        t.put("topic_id", e.getString("id"));
        t.put("content", r.get("thread"));
        t.put("user_name", member.getString("nick_name"));
        t.put("user_id", member.getString("member_id"));
        t.put("is_reporter", "0");
        t.put("ago", base - now());
        t.put("status", manages(e, member) ? "1" : "0");
        if (!materail.isEmpty()) {
            t.put("materail", materail);
        }
        synchronized (POSTED_THREADS) {
            POSTED_THREADS.add(t);
        }
        JSONObject answer = new JSONObject(true);
        answer.put("id", t.getString("id"));
        answer.put("status", t.getString("status"));
        JSONArray array = new JSONArray();
        array.add(answer);
        return array;
    }

    /** spot_notice_remind POST id, op=open|close, run_time -> {ErrorCode:"0",ErrorText} */
    static Object remind(Request r) throws Exception {
        JSONObject member = MemberApi.member(r);
        if (member == null) {
            return ContentServer.error("NO_ACCESS_TOKEN", "请先登录");
        }
        JSONObject e = event(data(), r.get("id"));
        if (e == null) {
            return ContentServer.error("NO_TOPIC", "直播不存在");
        }
        String key = member.getString("member_id") + ":" + e.getString("id");
        if ("open".equals(r.get("op"))) {
            if (!"1".equals(tailer(e))) {
                return ContentServer.error("STARTED", "直播已开始");
            }
            REMINDS.add(key);
            return ContentServer.error("0", "开播时将提醒您");
        }
        REMINDS.remove(key);
        return ContentServer.error("0", "已取消提醒");
    }

    /** spot_new_heart_sync POST topic_id, heart_num -> {ErrorCode:"0",result:{data:{heart_number}}} */
    static Object heartSync(Request r) throws Exception {
        if (event(data(), r.get("topic_id")) == null) {
            return ContentServer.error("NO_TOPIC", "直播不存在");
        }
        int total = HEARTS.computeIfAbsent(r.get("topic_id"), k -> new AtomicInteger()).addAndGet(Math.max(0, r.getInt("heart_num", 0)));
        JSONObject answer = success();
        JSONObject result = new JSONObject(true);
        JSONObject data = new JSONObject(true);
        data.put("heart_number", total);
        result.put("data", data);
        answer.put("result", result);
        return answer;
    }
}

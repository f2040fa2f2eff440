package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Comment and report answers: the comment list (hot, paged, count), posting a comment or reply,
 * liking and reporting a comment (comment/*), and reporting a content item (publish/report_*).
 * Data: comments.json (comments, reasons, the state and credit of a new comment),
 * comment_report_reasons.json; what is posted, liked and reported is kept in memory.
 */
public class CommentApi {

    /** comments posted since the server started */
    static final List<JSONObject> POSTED = new CopyOnWriteArrayList<>();
    /** comment id -> likes since the server started */
    static final Map<String, Integer> VOTES = new ConcurrentHashMap<>();
    /** comment reports and content reports received (the tests read them) */
    public static final List<JSONObject> REPORTS = new CopyOnWriteArrayList<>();
    public static final List<JSONObject> CONTENT_REPORTS = new CopyOnWriteArrayList<>();

    static void clear() {
        POSTED.clear();
        VOTES.clear();
        REPORTS.clear();
        CONTENT_REPORTS.clear();
    }

    /** every comment of the data and the posted ones, oldest first */
    private static List<JSONObject> all() throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : ((JSONObject) Data.read("comments.json")).getJSONArray("comments")) {
            list.add((JSONObject) o);
        }
        list.addAll(POSTED);
        return list;
    }

    private static JSONObject find(String id) throws Exception {
        for (JSONObject c : all()) {
            if (c.getString("id").equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** the shown comments of a content (state 1), oldest first */
    static List<JSONObject> of(String contentId) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : all()) {
            if (c.getString("content_id").equals(contentId) && !"0".equals(c.getString("state"))) {
                list.add(c);
            }
        }
        return list;
    }

    private static int useful(JSONObject c) {
        return Integer.parseInt(c.getString("useful")) + VOTES.getOrDefault(c.getString("id"), 0);
    }

    /** one row as the list parser reads it: floor, likes, member_info, quoted comment */
    private static JSONObject row(JSONObject c, int floor) throws Exception {
        JSONObject o = new JSONObject(true);
        o.put("id", c.getString("id"));
        o.put("fid", c.getString("fid"));
        o.put("contentid", c.getString("content_id"));
        o.put("content_title", c.getString("content_title"));
        o.put("content", c.getString("content"));
        o.put("member_id", c.getString("member_id"));
        o.put("username", c.getString("username"));
        o.put("pub_time", c.getString("pub_time"));
        o.put("floor", String.valueOf(floor));
        JSONObject info = new JSONObject(true);
        info.put("nick_name", c.getString("nick_name"));
        o.put("member_info", info);
        o.put("useful", String.valueOf(useful(c)));
        o.put("reply_num", "0");
        o.put("state", "1");
        for (String key : new String[]{"address", "app_uniqueid", "mod_uniqueid", "cmid", "tablename", "client_url"}) {
            o.put(key, c.getString(key));
        }
        JSONObject ori = "0".equals(c.getString("fid")) ? null : find(c.getString("fid"));
        if (ori != null) {
            o.put("ori_content", ori.getString("content"));
            o.put("ori_username", ori.getString("nick_name"));
        }
        return o;
    }

    /**
     * comment_url: a=count gives {total}; hot_comment=2 the most liked (at least hot_min_useful likes,
     * hot_count of them); else the newest first, 20 from offset. No comment gives [].
     */
    static Object list(Request r) throws Exception {
        JSONObject data = (JSONObject) Data.read("comments.json");
        // the contribution detail names its content cid
        List<JSONObject> comments = of(r.get("content_id").isEmpty() ? r.get("cid") : r.get("content_id"));
        if ("count".equals(r.get("a"))) {
            JSONObject answer = new JSONObject(true);
            answer.put("total", comments.size());
            return answer;
        }
        List<JSONObject> page = new ArrayList<>();
        if ("2".equals(r.get("hot_comment"))) {
            for (JSONObject c : comments) {
                if (useful(c) >= data.getIntValue("hot_min_useful")) {
                    page.add(c);
                }
            }
            page.sort((a, b) -> useful(b) - useful(a));
            page = page.subList(0, Math.min(page.size(), data.getIntValue("hot_count")));
        } else {
            int offset = r.getInt("offset", 0);
            for (int i = comments.size() - 1 - offset; i >= 0 && page.size() < r.getInt("count", 20); i--) {
                page.add(comments.get(i));
            }
        }
        JSONArray answer = new JSONArray();
        for (JSONObject c : page) {
            answer.add(row(c, comments.indexOf(c) + 1));
        }
        return answer;
    }

    /** addComment_url: a member's comment (or reply, fid) on a content; [{id,state,copywriting_credit}] */
    static Object create(Request r) throws Exception {
        JSONObject member = MemberApi.member(r);
        if (member == null) {
            return ContentServer.error("NO_ACCESS_TOKEN", "NO_ACCESS_TOKEN");
        }
        if (r.get("content").trim().isEmpty() || r.get("content_id").isEmpty()) {
            return ContentServer.error("NO_CONTENT", "评论内容不能为空");
        }
        if (!r.get("fid").isEmpty() && find(r.get("fid")) == null) {
            return ContentServer.error("NO_COMMENT", "回复的评论不存在");
        }
        JSONObject data = (JSONObject) Data.read("comments.json");
        JSONObject c = new JSONObject(true);
        c.put("id", String.valueOf(1000 + POSTED.size() + 1));
        c.put("fid", r.get("fid").isEmpty() ? "0" : r.get("fid"));
        c.put("content_id", r.get("content_id"));
        c.put("content_title", r.get("content_title"));
        c.put("content", r.get("content"));
        c.put("member_id", member.getString("member_id"));
        c.put("username", member.getString("member_name"));
        c.put("nick_name", member.getString("nick_name"));
        c.put("pub_time", String.valueOf(System.currentTimeMillis() / 1000));
        c.put("useful", "0");
        c.put("state", data.getString("state"));
        c.put("address", r.get("address"));
        c.put("app_uniqueid", r.get("app_uniqueid"));
        c.put("mod_uniqueid", r.get("mod_uniqueid"));
        c.put("cmid", r.get("cmid"));
        c.put("tablename", "comment");
        c.put("client_url", r.get("client_url"));
        POSTED.add(c);
        JSONObject answer = new JSONObject(true);
        answer.put("id", c.getString("id"));
        answer.put("state", c.getString("state"));
        answer.put("copywriting_credit", data.getString("credit"));
        JSONArray array = new JSONArray();
        array.add(answer);
        return array;
    }

    /** comment_vote_url: one more like for the comment id; {id,useful} */
    static Object vote(Request r) throws Exception {
        JSONObject c = find(r.get("id"));
        if (c == null) {
            return ContentServer.error("NO_COMMENT", "评论不存在");
        }
        VOTES.merge(c.getString("id"), 1, Integer::sum);
        JSONObject answer = new JSONObject(true);
        answer.put("id", c.getString("id"));
        answer.put("useful", String.valueOf(useful(c)));
        return answer;
    }

    /** report_reason: {reason:[{reason_id,reason}]} */
    static Object reasons(Request r) throws Exception {
        JSONObject answer = new JSONObject(true);
        answer.put("reason", ((JSONObject) Data.read("comments.json")).getJSONArray("reasons"));
        return answer;
    }

    /** comment_report: a member reports a comment for one of the reasons; {result} */
    static Object report(Request r) throws Exception {
        JSONObject member = MemberApi.member(r);
        if (member == null) {
            return ContentServer.error("NO_ACCESS_TOKEN", "NO_ACCESS_TOKEN");
        }
        if (find(r.get("comment_id")) == null) {
            return ContentServer.error("NO_COMMENT", "评论不存在");
        }
        boolean known = false;
        for (Object o : ((JSONObject) Data.read("comments.json")).getJSONArray("reasons")) {
            known |= ((JSONObject) o).getString("reason_id").equals(r.get("reason_id"));
        }
        if (!known) {
            return ContentServer.error("NO_REASON", "请选择举报理由");
        }
        JSONObject report = new JSONObject(true);
        report.put("member_id", member.getString("member_id"));
        report.put("comment_id", r.get("comment_id"));
        report.put("reason_id", r.get("reason_id"));
        REPORTS.add(report);
        JSONObject answer = new JSONObject(true);
        answer.put("result", "举报成功，我们会尽快处理");
        return answer;
    }

    /** publish/report_reason: [{id,title}] */
    static Object contentReasons(Request r) throws Exception {
        return ((JSONObject) Data.read("comment_report_reasons.json")).getJSONArray("reasons");
    }

    /** publish/report_create: a member reports a content item with a reason and a text; {result} */
    static Object contentReport(Request r) throws Exception {
        JSONObject member = MemberApi.member(r);
        if (member == null) {
            return ContentServer.error("NO_ACCESS_TOKEN", "NO_ACCESS_TOKEN");
        }
        if (r.get("content_id").isEmpty() || r.get("reason_id").isEmpty()) {
            return ContentServer.error("NO_CONTENT", "举报内容不完整");
        }
        JSONObject report = new JSONObject(true);
        for (String key : new String[]{"app_uniqueid", "mod_uniqueid", "content_id", "reason_id", "report_content"}) {
            report.put(key, r.get(key));
        }
        report.put("member_id", member.getString("member_id"));
        CONTENT_REPORTS.add(report);
        JSONObject answer = new JSONObject(true);
        answer.put("result", "success");
        return answer;
    }
}

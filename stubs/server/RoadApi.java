package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The road module (SURVEY #80-#90): report categories, road reports (map, by category, mine),
 * posting and deleting reports, live road photos with praise and comments. Answers come from
 * data/road.json and what was posted since the server started; only a photo's file name reaches
 * this server, so a posted photo is shown as a plain placeholder.
 */
class RoadApi {

    /**
     * Posted reports, posted photos, deletions and praise live only in these in-memory structures
     * and reset clears them; data/road.json is only read, never written.
     */
    private static final List<JSONObject> POSTED_ROADS = new ArrayList<>();
    private static final List<JSONObject> POSTED_SCENCES = new ArrayList<>();
    private static final Set<String> DELETED = ConcurrentHashMap.newKeySet();
    /** scence id -> member ids that praised it, once changed here */
    private static final Map<String, List<String>> PRAISES = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_ID = new AtomicInteger(900);

    static void reset() {
        synchronized (POSTED_ROADS) {
            POSTED_ROADS.clear();
        }
        synchronized (POSTED_SCENCES) {
            POSTED_SCENCES.clear();
        }
        DELETED.clear();
        PRAISES.clear();
    }

    private static JSONObject data() throws Exception {
        return (JSONObject) Data.read("road.json");
    }

    private static JSONObject sort(JSONObject data, String id) {
        for (Object s : data.getJSONArray("sorts")) {
            if (((JSONObject) s).getString("id").equals(id)) {
                return (JSONObject) s;
            }
        }
        return null;
    }

    private static String nickName(String memberId) throws Exception {
        for (Object m : ((JSONObject) Data.read("members.json")).getJSONArray("members")) {
            if (((JSONObject) m).getString("member_id").equals(memberId)) {
                return ((JSONObject) m).getString("nick_name");
            }
        }
        return "";
    }

    private static JSONObject pic(String filename) {
        JSONObject pic = new JSONObject(true);
        // Every picture is this fixed img/road/ path under the literal host {base}/ plus a file
        // name; no uploaded image is stored behind it.
        pic.put("host", "{base}/");
        pic.put("dir", "img/");
        pic.put("filepath", "road/");
        pic.put("filename", filename);
        return pic;
    }

    /** reports of the data file and posted ones, newest first, deleted ones left out */
    private static List<JSONObject> roads(JSONObject data) {
        List<JSONObject> all = new ArrayList<>();
        synchronized (POSTED_ROADS) {
            all.addAll(POSTED_ROADS);
        }
        for (Object o : data.getJSONArray("roads")) {
            all.add((JSONObject) o);
        }
        all.removeIf(o -> DELETED.contains(o.getString("id")));
        all.sort((a, b) -> Long.compare(b.getLongValue("create_time"), a.getLongValue("create_time")));
        return all;
    }

    /** a report as the app reads it: its category's name and colour added */
    private static JSONObject road(JSONObject data, JSONObject o) {
        JSONObject road = new JSONObject(true);
        JSONObject sort = sort(data, o.getString("sort_id"));
        road.put("id", o.getString("id"));
        road.put("group_id", o.getString("sort_id"));
        road.put("sort_name", sort == null ? "" : sort.getString("title"));
        road.put("color", sort == null ? "" : sort.getString("color"));
        for (String key : new String[]{"content", "address", "baidu_latitude", "baidu_longitude", "create_time", "pic"}) {
            if (o.containsKey(key)) {
                road.put(key, o.get(key));
            }
        }
        return road;
    }

    private static JSONArray page(List<JSONObject> list, Request r, int count) {
        JSONArray page = new JSONArray();
        int offset = Math.max(0, r.getInt("offset", 0));
        for (int i = offset; i < list.size() && i < offset + count; i++) {
            page.add(list.get(i));
        }
        return page;
    }

    /** road_sort -> [{id,name,title,color,linkurl}] */
    static Object sorts(Request r) throws Exception {
        return data().getJSONArray("sorts");
    }

    /** road &expire=1 (unexpired, the map) | &sort_id&offset (10 a page) | &show_my=1&offset&count (the member's own) */
    static Object road(Request r) throws Exception {
        JSONObject data = data();
        JSONObject member = null;
        if ("1".equals(r.get("show_my"))) {
            member = MemberApi.member(r);
            if (member == null) {
                return ContentServer.error("NO_ACCESS_TOKEN", "NO_ACCESS_TOKEN");
            }
        }
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject o : roads(data)) {
            if ("1".equals(r.get("expire")) && "1".equals(o.getString("expire"))) {
                continue;
            }
            if (!r.get("sort_id").isEmpty() && !r.get("sort_id").equals(o.getString("sort_id"))) {
                continue;
            }
            if (member != null && !member.getString("member_id").equals(o.getString("member_id"))) {
                continue;
            }
            list.add(road(data, o));
        }
        return "1".equals(r.get("expire")) ? list : page(list, r, r.getInt("count", 10));
    }

    /** road_detail&road_id -> [{address,color,content,content_url,create_time,pic,pics,sort_name}] */
    static Object detail(Request r) throws Exception {
        JSONObject data = data();
        for (JSONObject o : roads(data)) {
            if (o.getString("id").equals(r.get("road_id"))) {
                JSONObject detail = road(data, o);
                detail.put("content_url", "");
                if (o.containsKey("pics")) {
                    detail.put("pics", o.get("pics"));
                }
                JSONArray array = new JSONArray();
                array.add(detail);
                return array;
            }
        }
        return ContentServer.error("NO_ROAD", "路况不存在");
    }

    /** road_create POST address, content, jd, wd, sort_id[, Filedata[i] (photos)] -> [{id,copywriting_credit}] */
    static Object create(Request r) throws Exception {
        JSONObject member = MemberApi.member(r);
        if (member == null) {
            return ContentServer.error("NO_ACCESS_TOKEN", "NO_ACCESS_TOKEN");
        }
        if (r.get("content").trim().isEmpty()) {
            return ContentServer.error("NO_CONTENT", "说点什么吧!");
        }
        if (sort(data(), r.get("sort_id")) == null) {
            return ContentServer.error("NO_SORT", "请选择路况类型");
        }
        JSONObject o = new JSONObject(true);
        o.put("id", String.valueOf(NEXT_ID.incrementAndGet()));
        o.put("sort_id", r.get("sort_id"));
        o.put("member_id", member.getString("member_id"));
        o.put("content", r.get("content"));
        o.put("address", r.get("address"));
        o.put("baidu_latitude", r.get("wd"));
        o.put("baidu_longitude", r.get("jd"));
        o.put("create_time", String.valueOf(System.currentTimeMillis() / 1000));
        o.put("expire", "0");
        // each posted photo as a placeholder named after its file; the first one is the report's picture
        JSONArray pics = new JSONArray();
        for (int i = 0; !r.get("Filedata[" + i + "]").isEmpty(); i++) {
            // The upload's extension is swapped for a placeholder name that carries its size:
            // IMG_1.jpg becomes IMG_1_640x480_888888.png, so width and height are 640x480 whatever
            // was posted.
            JSONObject pic = pic(r.get("Filedata[" + i + "]").replaceAll("\\.\\w+$", "") + "_640x480_888888.png");
            pic.put("imgwidth", "640");
            pic.put("imgheight", "480");
            pics.add(pic);
        }
        if (!pics.isEmpty()) {
            o.put("pic", pics.get(0));
            o.put("pics", pics);
        }
        synchronized (POSTED_ROADS) {
            POSTED_ROADS.add(o);
        }
        JSONObject answer = new JSONObject(true);
        answer.put("id", o.getString("id"));
        answer.put("copywriting_credit", "0");
        JSONArray array = new JSONArray();
        array.add(answer);
        return array;
    }

    /** road_delete&id=<id,id,…>: only the member's own reports */
    static Object delete(Request r) throws Exception {
        JSONObject member = MemberApi.member(r);
        if (member == null) {
            return ContentServer.error("NO_ACCESS_TOKEN", "NO_ACCESS_TOKEN");
        }
        List<String> ids = Arrays.asList(r.get("id").split(","));
        for (JSONObject o : roads(data())) {
            if (ids.contains(o.getString("id")) && !member.getString("member_id").equals(o.getString("member_id"))) {
                return ContentServer.error("NO_PRIVILEGE", "只能删除自己的路况");
            }
        }
        // Deletion only records the ids: posted and file reports stay in their lists and roads()
        // filters them out. Ids that match no report are recorded too.
        DELETED.addAll(ids);
        return ContentServer.error("0", "SUCCESS");
    }

    private static List<JSONObject> scences(JSONObject data) {
        List<JSONObject> all = new ArrayList<>();
        synchronized (POSTED_SCENCES) {
            all.addAll(POSTED_SCENCES);
        }
        for (Object o : data.getJSONArray("scences")) {
            all.add((JSONObject) o);
        }
        all.sort((a, b) -> Long.compare(b.getLongValue("create_time"), a.getLongValue("create_time")));
        return all;
    }

    private static List<String> praisers(JSONObject o) {
        return PRAISES.computeIfAbsent(o.getString("id"), k -> new ArrayList<>(o.getJSONArray("praise").toJavaList(String.class)));
    }

    private static int comments(JSONObject data, String id) {
        int n = 0;
        for (Object c : data.getJSONArray("comments")) {
            if (((JSONObject) c).getString("cid").equals(id)) {
                n++;
            }
        }
        return n + posted(id).size();
    }

    /** comments posted on a photo through the comment screen (addComment_url, app road, module scence) */
    private static List<JSONObject> posted(String id) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : CommentApi.POSTED) {
            if ("road".equals(c.getString("app_uniqueid")) && "scence".equals(c.getString("mod_uniqueid"))
                    && id.equals(c.getString("content_id"))) {
                list.add(0, c);
            }
        }
        return list;
    }

    /** a photo as the app reads it (RoadScenceBean), with the names of those who praised it */
    private static JSONObject scence(JSONObject data, JSONObject o) throws Exception {
        JSONObject s = new JSONObject(true);
        s.put("id", o.getString("id"));
        s.put("user_name", nickName(o.getString("member_id")));
        // Avatars are placeholder names built from the member id, not pictures stored for the
        // member.
        s.put("avatar", pic("avatar" + o.getString("member_id") + "_60x60_88aacc.png"));
        JSONObject indexpic = pic(o.getString("pic"));
        // Width and height come from the file name, not the image: x_640x480_888888.png gives 640
        // and 480. A name without that pattern and without a comma is left whole, so both fields
        // get the full name.
        String[] size = o.getString("pic").replaceAll(".*_(\\d+)x(\\d+)_.*", "$1,$2").split(",");
        indexpic.put("imgwidth", size[0]);
        indexpic.put("imgheight", size.length > 1 ? size[1] : size[0]);
        s.put("indexpic", indexpic);
        s.put("content", o.getString("content"));
        s.put("content_url", "");
        s.put("address", o.getString("address"));
        s.put("create_time", o.getString("create_time"));
        s.put("comment_num", String.valueOf(comments(data, o.getString("id"))));
        List<String> praisers = praisers(o);
        s.put("praise_num", String.valueOf(praisers.size()));
        JSONArray userinfo = new JSONArray();
        for (String id : praisers) {
            JSONObject u = new JSONObject(true);
            u.put("user_name", nickName(id));
            u.put("avatar", pic("avatar" + id + "_60x60_88aacc.png"));
            userinfo.add(u);
        }
        s.put("userinfo", userinfo);
        return s;
    }

    private static JSONObject scenceById(JSONObject data, String id) {
        for (JSONObject o : scences(data)) {
            if (o.getString("id").equals(id)) {
                return o;
            }
        }
        return null;
    }

    /** scence&offset&count -> RoadScenceBean[] */
    static Object scence(Request r) throws Exception {
        JSONObject data = data();
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject o : scences(data)) {
            list.add(scence(data, o));
        }
        return page(list, r, r.getInt("count", 20));
    }

    /** scence_detail&id -> RoadScenceBean */
    static Object scenceDetail(Request r) throws Exception {
        JSONObject data = data();
        JSONObject o = scenceById(data, r.get("id"));
        return o == null ? ContentServer.error("NO_SCENCE", "实景不存在") : scence(data, o);
    }

    /** scence_create POST address, content, jd, wd, Filedata (photo) -> [{id}] */
    static Object scenceCreate(Request r) throws Exception {
        JSONObject member = MemberApi.member(r);
        if (member == null) {
            return ContentServer.error("NO_ACCESS_TOKEN", "NO_ACCESS_TOKEN");
        }
        if (r.get("Filedata").isEmpty()) {
            return ContentServer.error("NO_PHOTO", "请拍摄照片");
        }
        JSONObject o = new JSONObject(true);
        o.put("id", String.valueOf(NEXT_ID.incrementAndGet()));
        o.put("member_id", member.getString("member_id"));
        o.put("content", r.get("content"));
        o.put("address", r.get("address"));
        o.put("create_time", String.valueOf(System.currentTimeMillis() / 1000));
        // A posted photo keeps no image of its own. Its pic is a placeholder named from the new
        // id: with NEXT_ID starting at 900, the first post gets 901 and
        // upload901_640x480_888888.png.
        o.put("pic", "upload" + o.getString("id") + "_640x480_888888.png");
        o.put("praise", new JSONArray());
        synchronized (POSTED_SCENCES) {
            POSTED_SCENCES.add(o);
        }
        JSONObject answer = new JSONObject(true);
        answer.put("id", o.getString("id"));
        JSONArray array = new JSONArray();
        array.add(answer);
        return array;
    }

    /** scence_praise_create&id&op=add|del -> [{id,praise_num}] (the app takes any answer without ErrorCode) */
    static Object praiseCreate(Request r) throws Exception {
        JSONObject member = MemberApi.member(r);
        if (member == null) {
            return ContentServer.error("NO_ACCESS_TOKEN", "NO_ACCESS_TOKEN");
        }
        JSONObject o = scenceById(data(), r.get("id"));
        if (o == null) {
            return ContentServer.error("NO_SCENCE", "实景不存在");
        }
        List<String> praisers = praisers(o);
        synchronized (praisers) {
            praisers.remove(member.getString("member_id"));
            if ("add".equals(r.get("op"))) {
                praisers.add(0, member.getString("member_id"));
            }
        }
        JSONObject answer = new JSONObject(true);
        answer.put("id", o.getString("id"));
        answer.put("praise_num", String.valueOf(praisers.size()));
        JSONArray array = new JSONArray();
        array.add(answer);
        return array;
    }

    /** scence_praise&offset&count&id -> [{user_name,avatar}] */
    static Object praise(Request r) throws Exception {
        JSONObject data = data();
        JSONObject o = scenceById(data, r.get("id"));
        if (o == null) {
            return ContentServer.error("NO_SCENCE", "实景不存在");
        }
        List<JSONObject> list = new ArrayList<>();
        for (Object u : scence(data, o).getJSONArray("userinfo")) {
            list.add((JSONObject) u);
        }
        return page(list, r, r.getInt("count", 20));
    }

    /** road_comment&app_uniqueid=road&mod_uniqueid=scence&cid&offset&count -> RoadCommentBean[] */
    static Object comment(Request r) throws Exception {
        JSONObject data = data();
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : posted(r.get("cid"))) {
            list.add(comment(c.getString("id"), c.getString("content"), c.getString("nick_name"), c.getString("pub_time")));
        }
        for (Object o : data.getJSONArray("comments")) {
            JSONObject c = (JSONObject) o;
            if (c.getString("cid").equals(r.get("cid"))) {
                list.add(comment(c.getString("id"), c.getString("content"), nickName(c.getString("member_id")), c.getString("pubtime")));
            }
        }
        return page(list, r, r.getInt("count", 10));
    }

    private static JSONObject comment(String id, String content, String username, String pubtime) {
        JSONObject c = new JSONObject(true);
        c.put("id", id);
        c.put("content", content);
        c.put("username", username);
        c.put("pubtime", pubtime);
        JSONObject info = new JSONObject(true);
        // Every comment gets this same placeholder avatar, whoever wrote it.
        info.put("avatar", pic("avatar_60x60_88aacc.png"));
        c.put("member_info", info);
        return c;
    }
}

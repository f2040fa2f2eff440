/*
 * Each call rereads news_items.json, and a playlist's segment count is the duration rounded up to
 * whole 30000 units, so a duration of 61000 gives (61000 + 29999) / 30000 = 3 segments.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The news video detail's answers (publish/checkVodFee, publish/get_treasure) and the videos'
 * media: /video/<filepath><name>.m3u8 is a playlist of 30-second segments <name>_<i>.ts for the
 * item's duration. Data: the vod items of news_items.json (video, duration, is_fee, treasure).
 * Stands for a billing service too: a content is paid for only when a test's own call says so.
 */
public class VideoDetailApi {

    /** member_id + "/" + content_fromid of the paid contents (only a test adds to it) */
    public static final Set<String> PAID = ConcurrentHashMap.newKeySet();

    /** checkVodFee &id=<content_fromid>: [{"status":"1"}] when the member has paid, else [{"status":"0"}] */
    static Object checkVodFee(Request r) throws Exception {
        JSONObject member = MemberApi.member(r);
        if (member == null) {
            return ContentServer.error("NO_ACCESS_TOKEN", "NO_ACCESS_TOKEN");
        }
        JSONObject status = new JSONObject(true);
        status.put("status", PAID.contains(member.getString("member_id") + "/" + r.get("id")) ? "1" : "0");
        JSONArray answer = new JSONArray();
        answer.add(status);
        return answer;
    }

    /** get_treasure &id=<treasure_id>: [{"message"}] with the treasure's points, for a logged-in member */
    static Object treasure(Request r) throws Exception {
        if (MemberApi.member(r) == null) {
            return ContentServer.error("NO_ACCESS_TOKEN", "请先登录");
        }
        for (Object o : items()) {
            JSONArray treasures = ((JSONObject) o).getJSONArray("treasure");
            for (int i = 0; treasures != null && i < treasures.size(); i++) {
                JSONObject t = treasures.getJSONObject(i);
                if (t.getString("treasure_id").equals(r.get("id"))) {
                    JSONObject found = new JSONObject(true);
                    found.put("message", "挖宝成功，获得" + t.getString("credit") + "积分");
                    JSONArray answer = new JSONArray();
                    answer.add(found);
                    return answer;
                }
            }
        }
        return ContentServer.error("NO_TREASURE", "宝藏不存在");
    }

    /** a video's playlist (.m3u8) or one of its segments (.ts, bytes made from its name) */
    static Object media(Request r) throws Exception {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1);
        if (name.endsWith(".ts")) {
            byte[] seed = name.getBytes(StandardCharsets.UTF_8);
            byte[] segment = new byte[4096];
            for (int i = 0; i < segment.length; i++) {
                segment[i] = seed[i % seed.length];
            }
            return segment;
        }
        for (Object o : items()) {
            JSONObject video = ((JSONObject) o).getJSONObject("video");
            if (video != null && name.equals(video.getString("filename"))) {
                String base = name.substring(0, name.length() - ".m3u8".length());
                StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-TARGETDURATION:30\n");
                long segments = (((JSONObject) o).getLongValue("duration") + 29999) / 30000;
                for (int i = 0; i < segments; i++) {
                    playlist.append("#EXTINF:30,\n").append(base).append('_').append(i).append(".ts\n");
                }
                return playlist.append("#EXT-X-ENDLIST\n").toString();
            }
        }
        return ContentServer.error("NOT_FOUND", "no such video: " + r.path);
    }

    private static JSONArray items() throws Exception {
        return ((JSONObject) Data.read("news_items.json")).getJSONArray("items");
    }
}

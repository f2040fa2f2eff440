package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Article (news item) detail extras (publish/*): the detail with its pictures and the treasure
 * hidden in it, the related news of its column and digging a treasure. Data: article.json.
 */
class ArticleApi {

    /** the entry of that list of article.json whose key has that value, or null */
    private static JSONObject find(String list, String key, String value) throws Exception {
        for (Object o : ((JSONObject) Data.read("article.json")).getJSONArray(list)) {
            if (((JSONObject) o).getString(key).equals(value)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /**
     * detail_url &id: NewsApi's detail of the item, with its body and pictures (content with pic_N
     * marks, material [{pic}]) when article.json has them, and treasure [{treasure_id, treasure_img}]
     * when one is hidden in it
     */
    static Object detail(Request r) throws Exception {
        JSONArray answer = (JSONArray) NewsApi.detail(r);
        for (Object o : answer) {
            JSONObject d = (JSONObject) o;
            JSONObject body = find("bodies", "content_id", d.getString("content_id"));
            if (body != null) {
                d.put("content", body.getString("content"));
                d.put("material", body.getJSONArray("material"));
            }
            JSONObject t = find("treasures", "content_id", d.getString("content_id"));
            if (t != null) {
                JSONObject shown = new JSONObject(true);
                shown.put("treasure_id", t.getString("treasure_id"));
                shown.put("treasure_img", t.getString("treasure_img"));
                JSONArray treasures = new JSONArray();
                treasures.add(shown);
                d.put("treasure", treasures);
            }
        }
        return answer;
    }

    /** related_content_url &column_id &exclude_id &offset &count (bundle_id news): the column's other items, as the list orders them */
    static Object related(Request r) throws Exception {
        JSONArray answer = new JSONArray();
        for (Object o : (JSONArray) NewsApi.content(r)) {
            if (!((JSONObject) o).getString("content_id").equals(r.get("exclude_id"))) {
                answer.add(o);
            }
        }
        return answer;
    }

    /** get_treasure &id: [{message}] the prize of that article treasure; a video's treasure is VideoDetailApi's */
    static Object dig(Request r) throws Exception {
        JSONObject t = find("treasures", "treasure_id", r.get("id"));
        if (t == null) {
            return VideoDetailApi.treasure(r);
        }
        JSONObject answer = new JSONObject(true);
        answer.put("message", t.getString("prize"));
        JSONArray array = new JSONArray();
        array.add(answer);
        return array;
    }
}

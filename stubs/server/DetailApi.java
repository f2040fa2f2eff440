package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Content detail answers (publish/*): a gallery's detail by id and the related galleries of a
 * column. Data: detail_tuji.json.
 */
class DetailApi {

    /** detail_url &id: [detail] of that gallery id, else the news item's detail, or [] */
    static Object detail(Request r) throws Exception {
        JSONArray answer = new JSONArray();
        for (Object o : ((JSONObject) Data.read("detail_tuji.json")).getJSONArray("tuji")) {
            if (((JSONObject) o).getString("id").equals(r.get("id"))) {
                answer.add(o);
            }
        }
        return answer.isEmpty() ? ArticleApi.detail(r) : answer;
    }

    /** related_content_url &column_id &exclude_id: the other galleries of the column, without their pictures (a news item's: ArticleApi) */
    static Object related(Request r) throws Exception {
        if ("news".equals(r.get("bundle_id"))) {
            return ArticleApi.related(r);
        }
        JSONArray answer = new JSONArray();
        for (Object o : ((JSONObject) Data.read("detail_tuji.json")).getJSONArray("tuji")) {
            JSONObject g = (JSONObject) o;
            if (g.getString("column_id").equals(r.get("column_id")) && !g.getString("content_id").equals(r.get("exclude_id"))) {
                JSONObject item = new JSONObject(true);
                item.putAll(g);
                item.remove("childs_data");
                item.put("child_num", String.valueOf(g.getJSONArray("childs_data").size()));
                answer.add(item);
            }
        }
        return answer;
    }
}

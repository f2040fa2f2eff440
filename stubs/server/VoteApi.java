/*
 * Posted votes live only in the POSTED map, and vote() adds each option's posted count onto its
 * total from vote.json.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Votes (vote/vote_detail, vote/vote_submit): a vote's title and options from vote.json; an
 * option's total is its total there plus the votes posted for it (kept in memory).
 */
class VoteApi {

    /** vote id + "/" + option id -> votes posted */
    private static final Map<String, Integer> POSTED = new ConcurrentHashMap<>();

    private static JSONObject vote(String id) throws Exception {
        for (Object o : (JSONArray) Data.read("vote.json")) {
            JSONObject v = (JSONObject) o;
            if (v.getString("id").equals(id)) {
                for (Object option : v.getJSONArray("option_title")) {
                    JSONObject op = (JSONObject) option;
                    op.put("total", op.getIntValue("total") + POSTED.getOrDefault(id + "/" + op.getString("id"), 0));
                }
                return v;
            }
        }
        return null;
    }

    private static JSONArray one(JSONObject vote) {
        JSONArray array = new JSONArray();
        array.add(vote);
        return array;
    }

    /** vote_detail &id: [{id, title, describes, option_type (1 single, 2 multiple), option_title [{id, title, total}]}] */
    static Object detail(Request r) throws Exception {
        JSONObject v = vote(r.get("id"));
        return v == null ? ContentServer.error("NO_VOTE", "投票不存在") : one(v);
    }

    /** vote_submit (POST id, option_id: chosen option ids joined by ","): the vote with its new totals */
    static Object submit(Request r) throws Exception {
        JSONObject v = vote(r.get("id"));
        if (v == null) {
            return ContentServer.error("NO_VOTE", "投票不存在");
        }
        String[] chosen = r.get("option_id").isEmpty() ? new String[0] : r.get("option_id").split(",");
        if (chosen.length == 0 || ("1".equals(v.getString("option_type")) && chosen.length > 1)) {
            return ContentServer.error("BAD_OPTION", "请选择投票选项");
        }
        for (String option : chosen) {
            boolean known = false;
            for (Object o : v.getJSONArray("option_title")) {
                known |= ((JSONObject) o).getString("id").equals(option);
            }
            if (!known) {
                return ContentServer.error("BAD_OPTION", "请选择投票选项");
            }
        }
        for (String option : chosen) {
            POSTED.merge(r.get("id") + "/" + option, 1, Integer::sum);
        }
        return one(vote(r.get("id")));
    }
}

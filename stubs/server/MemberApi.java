package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Member answers: the daily check-in (userInfo/m_membersign). Members and the points a check-in
 * earns come from members.json; the days each member checked in are kept in memory.
 */
class MemberApi {

    /** member_id -> days checked in */
    static final Map<String, Set<LocalDate>> SIGNS = new ConcurrentHashMap<>();

    /** the member whose access_token the request carries, or null */
    static JSONObject member(Request r) throws Exception {
        return AccountApi.member(r);
    }

    /** {status,member_id,credit1 (points earned),lasted (days in a row),copywriting_credit,copywriting} */
    static Object sign(Request r) throws Exception {
        JSONObject member = member(r);
        if (member == null) {
            return ContentServer.error("NO_ACCESS_TOKEN", "NO_ACCESS_TOKEN");
        }
        String id = member.getString("member_id");
        Set<LocalDate> days = SIGNS.computeIfAbsent(id, k -> new TreeSet<>());
        LocalDate today = LocalDate.now();
        synchronized (days) {
            if (!days.add(today)) {
                return ContentServer.error("HAS_SIGNED", "今天已经签过到了，明天再来吧");
            }
        }
        int lasted = 0;
        for (LocalDate d = today; days.contains(d); d = d.minusDays(1)) {
            lasted++;
        }
        String credit = ((JSONObject) Data.read("members.json")).getString("sign_credit");
        JSONObject answer = new JSONObject(true);
        answer.put("status", "1");
        answer.put("member_id", id);
        answer.put("credit1", credit);
        answer.put("lasted", String.valueOf(lasted));
        answer.put("copywriting_credit", "签到成功，积分+" + credit);
        answer.put("copywriting", "已连续签到" + lasted + "天");
        return answer;
    }
}

package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * App-level answers: the app data (module list and flags), the launch ad and its trackers, the
 * tab badges and the version check. Data: app.json, ads.json, notices.json, versions.json.
 */
class AppApi {

    /** ad_id + "/" + type (imp, clk) -> times reported */
    static final Map<String, Integer> TRACKS = new ConcurrentHashMap<>();

    /** {menus{uniqueid,list}, navigators, diy_tpls, m_configs, ca_hoge_che, d_hoge_b, timeout, config} */
    static Object appData(Request r) throws Exception {
        JSONObject app = (JSONObject) Data.read("app.json");
        JSONArray list = new JSONArray();
        for (Object m : app.getJSONArray("modules")) {
            if (!"0".equals(((JSONObject) m).getString("is_open"))) {
                list.add(m);
            }
        }
        JSONObject menus = new JSONObject(true);
        // the list's own hash names this version of the menu, so a changed list gets a new uniqueid
        menus.put("uniqueid", Integer.toHexString(list.toJSONString().hashCode()));
        menus.put("list", list);
        JSONObject answer = new JSONObject(true);
        answer.put("menus", menus);
        for (String key : new String[]{"navigators", "diy_tpls", "m_configs", "ca_hoge_che", "d_hoge_b", "timeout", "config"}) {
            answer.put(key, app.get(key));
        }
        return answer;
    }

    /** {launch{material,force,param,ad_id,title,brief,imptracker,clktracker,link}, pull_down_adv{material}} or {} */
    static Object welcomeAd(Request r) throws Exception {
        JSONObject ads = (JSONObject) Data.read("ads.json");
        JSONObject answer = new JSONObject(true);
        JSONObject launch = current(ads.getJSONArray("launch"));
        if (launch != null) {
            JSONObject ad = new JSONObject(true);
            for (String key : new String[]{"ad_id", "title", "brief", "material", "force", "param", "link"}) {
                ad.put(key, launch.get(key));
            }
            String track = "{base}/api/app/ad_track?ad_id=" + launch.getString("ad_id") + "&type=";
            ad.put("imptracker", track + "imp");
            ad.put("clktracker", track + "clk");
            answer.put("launch", ad);
        }
        JSONObject pull = current(ads.getJSONArray("pull_down_adv"));
        if (pull != null) {
            JSONObject ad = new JSONObject(true);
            ad.put("material", pull.get("material"));
            answer.put("pull_down_adv", ad);
        }
        return answer;
    }

    /** the running ad (start_time <= now <= end_time, epoch seconds) of the highest weight */
    private static JSONObject current(JSONArray ads) {
        long now = System.currentTimeMillis() / 1000;
        JSONObject best = null;
        for (Object o : ads == null ? new JSONArray() : ads) {
            JSONObject ad = (JSONObject) o;
            if (ad.getLongValue("start_time") <= now && (ad.getLongValue("end_time") == 0 || now <= ad.getLongValue("end_time"))
                    && (best == null || ad.getIntValue("weight") > best.getIntValue("weight"))) {
                best = ad;
            }
        }
        return best;
    }

    /** counts an impression or click of a launch ad: {ad_id,type,count} */
    static Object adTrack(Request r) {
        if (r.get("ad_id").isEmpty() || r.get("type").isEmpty()) {
            return ContentServer.error("PARAM_ERROR", "ad_id and type are required");
        }
        JSONObject answer = new JSONObject(true);
        answer.put("ad_id", r.get("ad_id"));
        answer.put("type", r.get("type"));
        answer.put("count", String.valueOf(TRACKS.merge(r.get("ad_id") + "/" + r.get("type"), 1, Integer::sum)));
        return answer;
    }

    /** {"<module uniqueid>":"<notices of that tab>",…,"polling_interval":"s"}; the user centre's also counts the member's unread messages */
    static Object tabbarNews(Request r) throws Exception {
        JSONObject app = (JSONObject) Data.read("app.json");
        JSONArray notices = (JSONArray) Data.read("notices.json");
        JSONObject answer = new JSONObject(true);
        for (Object m : app.getJSONArray("modules")) {
            String sign = ((JSONObject) m).getString("uniqueid");
            int n = 0;
            for (Object notice : notices) {
                if (sign.equals(((JSONObject) notice).getString("module"))) {
                    n++;
                }
            }
            // the user centre's tab: the member's system messages not yet read
            JSONObject member = AccountApi.member(r);
            if ("mine".equals(sign) && member != null) {
                n += AccountApi.unread(member);
            }
            answer.put(sign, String.valueOf(n));
        }
        answer.put("polling_interval", app.getString("polling_interval"));
        return answer;
    }

    /**
     * ?m=version&c=version&bundle_id&app_version&client_type: the newest release of that app, as
     * {download_addr,force_update,version,title,content}, when it is newer than app_version, else {}.
     * force_update is "1" when app_version is below the release's min_version.
     */
    static Object version(Request r) throws Exception {
        if (!"version".equals(r.get("m")) || !"version".equals(r.get("c"))) {
            return ContentServer.error("NOT_FOUND", "no such api: " + r.path);
        }
        JSONObject newest = null;
        for (Object o : (JSONArray) Data.read("versions.json")) {
            JSONObject v = (JSONObject) o;
            if (v.getString("bundle_id").equals(r.get("bundle_id")) && v.getString("client_type").equals(r.get("client_type"))
                    && (newest == null || compare(v.getString("version"), newest.getString("version")) > 0)) {
                newest = v;
            }
        }
        JSONObject answer = new JSONObject(true);
        if (newest != null && compare(newest.getString("version"), r.get("app_version")) > 0) {
            for (String key : new String[]{"version", "title", "content", "download_addr"}) {
                answer.put(key, newest.getString(key));
            }
            answer.put("force_update", compare(r.get("app_version"), newest.getString("min_version")) < 0 ? "1" : "0");
        }
        return answer;
    }

    /** compares dotted versions number by number: "1.10.0" > "1.9.2" */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? num(x[i]) : 0, i < y.length ? num(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The action bar's shortcut pop-up (a module's api "shortcut"): the app's open modules of app.json,
 * as {module:[{id,name,module_id (the sign),type,url}]}.
 */
class ShortcutApi {

    static Object shortcut(Request r) throws Exception {
        JSONObject app = (JSONObject) Data.read("app.json");
        JSONArray list = new JSONArray();
        for (Object o : app.getJSONArray("modules")) {
            JSONObject m = (JSONObject) o;
            if ("0".equals(m.getString("is_open"))) {
                continue;
            }
            JSONObject item = new JSONObject(true);
            item.put("id", m.getString("module_id"));
            item.put("name", m.getString("name"));
            item.put("module_id", m.getString("uniqueid"));
            item.put("type", m.getString("type") == null ? "" : m.getString("type"));
            item.put("url", m.getString("url") == null ? "" : m.getString("url"));
            list.add(item);
        }
        JSONObject answer = new JSONObject(true);
        answer.put("module", list);
        return answer;
    }
}

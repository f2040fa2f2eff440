package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Third-party account binding: m_third_band_modify binds the posted platform account (type
 * sina|qq|weixin, openid, nick_name) to the logged-in member, m_third_unbind drops the member's
 * binding of a type. Both answer the member as m_member does, its "bind" list included; a bound
 * account then logs in to this member (SignApi.thirdLogin asks bound()).
 */
class BindApi {

    /** the member's bindings, [{type,third_name,nick_name,platform_id}] */
    static JSONArray binds(JSONObject account) {
        if (!account.containsKey("bind")) {
            account.put("bind", new JSONArray());
        }
        return account.getJSONArray("bind");
    }

    /** the member this platform account is bound to, or null */
    static JSONObject bound(String type, String openid) {
        for (JSONObject account : AccountApi.ACCOUNTS) {
            for (Object o : binds(account)) {
                JSONObject bind = (JSONObject) o;
                if (type.equals(bind.getString("type")) && openid.equals(bind.getString("platform_id"))) {
                    return account;
                }
            }
        }
        return null;
    }

    static Object bind(Request r) throws Exception {
        JSONObject account = AccountApi.member(r);
        if (account == null) {
            return ContentServer.error("NO_ACCESS_TOKEN", "NO_ACCESS_TOKEN");
        }
        String type = r.get("type");
        String openid = r.get("openid");
        if (!SignApi.PLATFORMS.contains(type) || openid.isEmpty() || r.get("oauth2_access_token").isEmpty()) {
            return ContentServer.error("PARAM_ERROR", "授权信息不完整");
        }
        synchronized (AccountApi.class) {
            JSONObject other = bound(type, openid);
            for (JSONObject a : AccountApi.ACCOUNTS) {
                if (type.equals(a.getString("platform")) && openid.equals(a.getString("openid"))) {
                    other = a;
                }
            }
            if (other != null && other != account) {
                return ContentServer.error("PLAT_BIND_BY_OTHER", "该账号已绑定其他用户");
            }
            JSONArray binds = binds(account);
            binds.removeIf(o -> type.equals(((JSONObject) o).getString("type")));
            JSONObject bind = new JSONObject(true);
            bind.put("type", type);
            bind.put("third_name", type);
            bind.put("nick_name", r.get("nick_name"));
            bind.put("platform_id", openid);
            binds.add(bind);
        }
        return AccountApi.memberInfo(r);
    }

    static Object unbind(Request r) throws Exception {
        JSONObject account = AccountApi.member(r);
        if (account == null) {
            return ContentServer.error("NO_ACCESS_TOKEN", "NO_ACCESS_TOKEN");
        }
        String type = r.get("type");
        synchronized (AccountApi.class) {
            binds(account).removeIf(o -> type.equals(((JSONObject) o).getString("type")));
        }
        return AccountApi.memberInfo(r);
    }
}

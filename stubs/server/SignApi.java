package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Register, bind and third-party log in answers: m_mail_sendcode, m_register, m_bind and
 * m_mobile_rebind, m_mail_rebind, and m_login with type sina|qq|weixin (AccountApi.login hands
 * those here). The codes (by mobile or e-mail) and the members are those AccountApi keeps.
 */
class SignApi {

    /** the login types of a third-party platform */
    static final List<String> PLATFORMS = Arrays.asList("sina", "qq", "weixin");

    private static final Random RANDOM = new Random();

    private static JSONArray answer(JSONObject account, String key) {
        JSONObject ok = new JSONObject(true);
        ok.put("member_id", account.getString("member_id"));
        ok.put(key, account.getString(key));
        ok.put("status", "1");
        JSONArray answer = new JSONArray();
        answer.add(ok);
        return answer;
    }

    private static boolean codeMatches(String key, String code) {
        return !key.isEmpty() && code.equals(AccountApi.CODES.get(key));
    }

    /** POST email: a new 6-digit code is kept for the e-mail (none is sent) */
    static Object sendMailCode(Request r) {
        String email = r.get("email");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return ContentServer.error("EMAIL_ERROR", "邮箱格式不正确");
        }
        AccountApi.CODES.put(email, String.format("%06d", RANDOM.nextInt(1000000)));
        JSONObject sent = new JSONObject(true);
        sent.put("email", email);
        sent.put("status", "1");
        JSONArray answer = new JSONArray();
        answer.add(sent);
        return answer;
    }

    /**
     * POST mobile or email, verifycode, password: the code kept for it must match and no member may
     * have it yet; a new member with that password, answered as a log in
     */
    static Object register(Request r) throws Exception {
        boolean byMobile = !r.get("mobile").isEmpty();
        String key = byMobile ? r.get("mobile") : r.get("email");
        if (!codeMatches(key, r.get("verifycode"))) {
            return ContentServer.error("VERIFYCODE_ERROR", "验证码错误");
        }
        if (r.get("password").isEmpty()) {
            return ContentServer.error("PARAM_ERROR", "请输入密码");
        }
        JSONObject account;
        synchronized (AccountApi.class) {
            if (AccountApi.byName(key) != null) {
                return ContentServer.error("MEMBER_EXISTS", "该账号已注册，请直接登录");
            }
            account = AccountApi.register(key);
            if (!byMobile) {
                account.put("mobile", "");
                account.put("email", key);
                account.put("nick_name", key.substring(0, key.indexOf('@')));
            }
            account.put("password", r.get("password"));
        }
        AccountApi.CODES.remove(key);
        return AccountApi.loggedIn(account);
    }

    /** POST mobile, verifycode (m_bind, m_mobile_rebind): the logged-in member's mobile becomes it */
    static Object bindMobile(Request r) {
        return bind(r, "mobile", "MOBILE_EXISTS", "该手机号已被其他账号绑定");
    }

    /** POST email, verifycode (m_mail_rebind): the logged-in member's e-mail becomes it */
    static Object bindMail(Request r) {
        return bind(r, "email", "EMAIL_EXISTS", "该邮箱已被其他账号绑定");
    }

    private static Object bind(Request r, String field, String taken, String takenText) {
        JSONObject account = AccountApi.member(r);
        if (account == null) {
            return ContentServer.error("NO_ACCESS_TOKEN", "NO_ACCESS_TOKEN");
        }
        String value = r.get(field);
        if (!codeMatches(value, r.get("verifycode"))) {
            return ContentServer.error("VERIFYCODE_ERROR", "验证码错误");
        }
        synchronized (AccountApi.class) {
            JSONObject other = AccountApi.byName(value);
            if (other != null && other != account) {
                return ContentServer.error(taken, takenText);
            }
            account.put(field, value);
        }
        AccountApi.CODES.remove(value);
        return answer(account, field);
    }

    /**
     * m_login with type sina|qq|weixin and the platform's authorization (openid,
     * oauth2_access_token): the member of that platform's openid, a new one at its first log in
     * (named by the posted nick_name, else by the platform's name of accounts.json's plat)
     */
    static Object thirdLogin(Request r) throws Exception {
        String type = r.get("type");
        String openid = r.get("openid");
        if (openid.isEmpty() || r.get("oauth2_access_token").isEmpty()) {
            return ContentServer.error("PARAM_ERROR", "授权信息不完整");
        }
        synchronized (AccountApi.class) {
            if (BindApi.bound(type, openid) != null) {
                return AccountApi.loggedIn(BindApi.bound(type, openid));
            }
            for (JSONObject account : AccountApi.ACCOUNTS) {
                if (type.equals(account.getString("platform")) && openid.equals(account.getString("openid"))) {
                    return AccountApi.loggedIn(account);
                }
            }
            String nick = r.get("nick_name");
            if (nick.isEmpty()) {
                for (Object o : ((JSONObject) Data.read("accounts.json")).getJSONArray("plat")) {
                    if (type.equals(((JSONObject) o).getString("mark"))) {
                        nick = ((JSONObject) o).getString("name") + "用户" + openid.substring(Math.max(0, openid.length() - 4));
                    }
                }
            }
            JSONObject account = AccountApi.register(type + "_" + openid);
            account.put("mobile", "");
            account.put("nick_name", nick);
            account.put("platform", type);
            account.put("openid", openid);
            return AccountApi.loggedIn(account);
        }
    }
}

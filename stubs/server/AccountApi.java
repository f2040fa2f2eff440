package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Set;

/**
 * Account answers: log in (userInfo/m_login), the member (m_member), the login platforms (m_plant),
 * the user-centre menu (rmenu), the member's system messages and their count, the profile updates,
 * the password (m_update_pass) and the inviter (inviterUserUrl, inviterUserUpdateUrl). The accounts
 * are those of members.json with the profiles of accounts.json; the server keeps them in memory from
 * its start, so a profile update is seen by the next m_member. SMS codes are made and kept here (none is
 * sent); a test reads one with {@link #smsCode}.
 */
public class AccountApi {

    /** the accounts: members.json's members, each with its profile from accounts.json */
    static final List<JSONObject> ACCOUNTS = new ArrayList<>();

    /** mobile -> the last SMS code made for it */
    static final Map<String, String> CODES = new ConcurrentHashMap<>();

    private static final Random RANDOM = new Random();

    /** the SMS code the server made for this mobile, as the user would read it from the message */
    public static String smsCode(String mobile) {
        return CODES.get(mobile);
    }

    static synchronized void reset() throws Exception {
        CODES.clear();
        ACCOUNTS.clear();
        JSONObject profiles = ((JSONObject) Data.read("accounts.json")).getJSONObject("profiles");
        for (Object o : ((JSONObject) Data.read("members.json")).getJSONArray("members")) {
            JSONObject account = new JSONObject(true);
            account.putAll((JSONObject) o);
            JSONObject profile = profiles.getJSONObject(account.getString("member_id"));
            if (profile != null) {
                account.putAll(profile);
            }
            ACCOUNTS.add(account);
        }
    }

    /** the account whose access_token the request carries, or null */
    static synchronized JSONObject member(Request r) {
        String token = r.get("access_token");
        for (JSONObject account : ACCOUNTS) {
            if (!token.isEmpty() && token.equals(account.getString("access_token"))) {
                return account;
            }
        }
        return null;
    }

    static synchronized JSONObject byName(String name) {
        for (JSONObject account : ACCOUNTS) {
            if (name.equals(account.getString("member_name")) || name.equals(account.getString("mobile"))
                    || name.equals(account.getString("email"))) {
                return account;
            }
        }
        return null;
    }

    /**
     * POST member_name, password → [{access_token,member_id,member_name,nick_name,auth_id}]. With
     * type=shouji the password is the SMS code sent to the mobile member_name, and a mobile no
     * member has yet becomes a new member.
     */
    static Object login(Request r) throws Exception {
        if (SignApi.PLATFORMS.contains(r.get("type"))) {
            return SignApi.thirdLogin(r);
        }
        String name = r.get("member_name");
        if (name.isEmpty() || r.get("password").isEmpty()) {
            return ContentServer.error("PARAM_ERROR", "请输入账号和密码");
        }
        JSONObject account = byName(name);
        if ("shouji".equals(r.get("type"))) {
            if (!r.get("password").equals(CODES.get(name))) {
                return ContentServer.error("VERIFYCODE_ERROR", "验证码错误");
            }
            CODES.remove(name);
            if (account == null) {
                account = register(name);
            }
        } else if (account == null) {
            return ContentServer.error("MEMBER_NOT_EXISTS", "账号不存在");
        } else if (!r.get("password").equals(account.getString("password"))) {
            return ContentServer.error("PASSWORD_ERROR", "密码错误");
        }
        JSONArray answer = loggedIn(account);
        if (!r.get("client_id").isEmpty()) {
            // the app's shop (Youzan, a sign-in service) asked with its app id: the member's shop log-in
            JSONObject user = answer.getJSONObject(0);
            user.put("open_user_id", account.getString("member_id"));
            user.put("youzan_access_token", "yz-" + account.getString("access_token"));
            user.put("youzan_cookie_key", "yz_member");
            user.put("youzan_cookie_value", account.getString("member_id"));
        }
        return answer;
    }

    /** the answer of a log in: [{access_token,member_id,member_name,nick_name,auth_id}] */
    static JSONArray loggedIn(JSONObject account) {
        JSONObject user = new JSONObject(true);
        for (String key : new String[]{"access_token", "member_id", "member_name", "nick_name"}) {
            user.put(key, account.getString(key));
        }
        user.put("auth_id", "");
        JSONArray answer = new JSONArray();
        answer.add(user);
        return answer;
    }

    /** a new member for this mobile, with the profile of accounts.json's new_member */
    static synchronized JSONObject register(String mobile) throws Exception {
        int id = 1;
        for (JSONObject other : ACCOUNTS) {
            id = Math.max(id, other.getIntValue("member_id") + 1);
        }
        JSONObject account = new JSONObject(true);
        account.putAll(((JSONObject) Data.read("accounts.json")).getJSONObject("new_member"));
        account.put("member_id", String.valueOf(id));
        account.put("member_name", mobile);
        account.put("nick_name", "手机用户" + mobile.substring(mobile.length() - 4));
        account.put("password", "");
        account.put("access_token", "token-" + mobile + "-" + id);
        account.put("mobile", mobile);
        account.put("email", "");
        ACCOUNTS.add(account);
        return account;
    }

    /** POST mobile (m_mobile_sendcode, m_sendcode): a new 6-digit code is kept for the mobile */
    static Object sendCode(Request r) {
        String mobile = r.get("mobile");
        if (!mobile.matches("1[34578]\\d{9}")) {
            return ContentServer.error("MOBILE_ERROR", "手机号码格式不正确");
        }
        CODES.put(mobile, String.format("%06d", RANDOM.nextInt(1000000)));
        JSONObject sent = new JSONObject(true);
        sent.put("mobile", mobile);
        sent.put("status", "1");
        JSONArray answer = new JSONArray();
        answer.add(sent);
        return answer;
    }

    /** GET mobile or email: [{"is_bind":"1"}] when a member has it, else "0" */
    static Object checkBind(Request r) {
        String key = r.get("mobile").isEmpty() ? r.get("email") : r.get("mobile");
        JSONObject bind = new JSONObject(true);
        bind.put("is_bind", !key.isEmpty() && byName(key) != null ? "1" : "0");
        JSONArray answer = new JSONArray();
        answer.add(bind);
        return answer;
    }

    /**
     * POST mobile or email (or platform_id, the mobile a member chose to retrieve the password by),
     * verifycode: the code kept for it must match (it stays for the login, the register or the reset)
     */
    static Object checkCode(Request r) {
        String key = !r.get("mobile").isEmpty() ? r.get("mobile") : !r.get("email").isEmpty() ? r.get("email") : r.get("platform_id");
        String code = CODES.get(key);
        if (code == null || !code.equals(r.get("verifycode"))) {
            return ContentServer.error("VERIFYCODE_ERROR", "验证码错误");
        }
        JSONObject ok = new JSONObject(true);
        ok.put("status", "1");
        JSONArray answer = new JSONArray();
        answer.add(ok);
        return answer;
    }

    /** GET member_name: the ways to retrieve its password, [{type:shouji|email,platform_id,…}] */
    static Object verificationModes(Request r) {
        JSONObject account = byName(r.get("member_name"));
        if (account == null) {
            return ContentServer.error("MEMBER_NOT_EXISTS", "账号不存在");
        }
        JSONArray answer = new JSONArray();
        for (String type : new String[]{"shouji", "email"}) {
            String id = account.getString("shouji".equals(type) ? "mobile" : "email");
            if (id != null && !id.isEmpty()) {
                JSONObject mode = new JSONObject(true);
                mode.put("type", type);
                mode.put("platform_id", id);
                mode.put("is_resetpassword_verifycode", "0");
                answer.add(mode);
            }
        }
        return answer;
    }

    /** POST member_name, mobile: a code for the mobile, when it is the member's own */
    static Object sendRetrieveCode(Request r) {
        JSONObject account = byName(r.get("member_name"));
        if (account == null || !r.get("mobile").equals(account.getString("mobile"))) {
            return ContentServer.error("MOBILE_NOT_BIND", "手机号与账号不符");
        }
        return sendCode(r);
    }

    /** POST password, verifycode, platform_id (the mobile): the code must match; the password is stored */
    static Object resetForgottenPassword(Request r) {
        String mobile = r.get("platform_id");
        String code = CODES.get(mobile);
        if (code == null || !code.equals(r.get("verifycode"))) {
            return ContentServer.error("VERIFYCODE_ERROR", "验证码错误");
        }
        JSONObject account = byName(mobile);
        if (account == null || r.get("password").isEmpty()) {
            return ContentServer.error("PARAM_ERROR", "参数错误");
        }
        synchronized (AccountApi.class) {
            account.put("password", r.get("password"));
        }
        CODES.remove(mobile);
        return passwordSet(account);
    }

    /**
     * POST password (and old_password, which must match once the member has one): the member's new
     * password, for the next log in
     */
    static Object updatePassword(Request r) {
        JSONObject account = member(r);
        if (account == null) {
            return ContentServer.error("NO_ACCESS_TOKEN", "NO_ACCESS_TOKEN");
        }
        if (r.get("password").isEmpty()) {
            return ContentServer.error("PARAM_ERROR", "请输入密码");
        }
        synchronized (AccountApi.class) {
            if (!account.getString("password").isEmpty() && !account.getString("password").equals(r.get("old_password"))) {
                return ContentServer.error("OLD_PASSWORD_ERROR", "原密码错误");
            }
            account.put("password", r.get("password"));
        }
        return passwordSet(account);
    }

    /** [{member_id, status 1}]: the member's password is set */
    private static JSONArray passwordSet(JSONObject account) {
        JSONObject ok = new JSONObject(true);
        ok.put("member_id", account.getString("member_id"));
        ok.put("status", "1");
        JSONArray answer = new JSONArray();
        answer.add(ok);
        return answer;
    }

    /** a member's own invite code, the one friends enter: PT and 1000 + member_id */
    static String inviteCode(JSONObject account) {
        return "PT" + (1000 + account.getIntValue("member_id"));
    }

    /** the member's inviter: {invite_code, nick_name}, both empty while the member has none */
    static Object inviter(Request r) {
        JSONObject account = member(r);
        if (account == null) {
            return ContentServer.error("NO_ACCESS_TOKEN", "NO_ACCESS_TOKEN");
        }
        JSONObject inviter = null;
        synchronized (AccountApi.class) {
            for (JSONObject other : ACCOUNTS) {
                if (other.getString("member_id").equals(account.getString("inviter"))) {
                    inviter = other;
                }
            }
        }
        JSONObject answer = new JSONObject(true);
        answer.put("invite_code", inviter == null ? "" : inviteCode(inviter));
        answer.put("nick_name", inviter == null ? "" : inviter.getString("nick_name"));
        return answer;
    }

    /**
     * a=completed_qrcode: the invite code the member entered, {invite_code} ("" for none); else POST
     * invite_code: another member's code becomes the member's inviter, once
     */
    static Object updateInviter(Request r) {
        if ("completed_qrcode".equals(r.get("a"))) {
            Object inviter = inviter(r);
            if (inviter instanceof JSONObject) {
                ((JSONObject) inviter).remove("nick_name");
            }
            return inviter;
        }
        JSONObject account = member(r);
        if (account == null) {
            return ContentServer.error("NO_ACCESS_TOKEN", "NO_ACCESS_TOKEN");
        }
        synchronized (AccountApi.class) {
            if (account.getString("inviter") != null && !account.getString("inviter").isEmpty()) {
                return ContentServer.error("INVITER_EXISTS", "已填写邀请人");
            }
            for (JSONObject other : ACCOUNTS) {
                if (other != account && inviteCode(other).equalsIgnoreCase(r.get("invite_code").trim())) {
                    account.put("inviter", other.getString("member_id"));
                    JSONObject ok = new JSONObject(true);
                    ok.put("invite_code", inviteCode(other));
                    ok.put("status", "1");
                    return ok;
                }
            }
        }
        return ContentServer.error("INVITE_CODE_ERROR", "邀请码不存在");
    }

    /** the logged-in member: [{member_id,…,avatar,credit{…},isSign,extension{…},prms{authority_prms_info}}] */
    static Object memberInfo(Request r) throws Exception {
        JSONObject account = member(r);
        if (account == null) {
            return ContentServer.error("NO_ACCESS_TOKEN", "NO_ACCESS_TOKEN");
        }
        JSONObject data = (JSONObject) Data.read("accounts.json");
        JSONObject names = data.getJSONObject("extension_names");
        JSONObject user = new JSONObject(true);
        for (String key : new String[]{"member_id", "member_name", "nick_name", "mobile", "email", "type",
                "graname", "digitalname", "groupname", "isVerify"}) {
            user.put(key, account.getString(key) == null ? "" : account.getString(key));
        }
        user.put("mark", account.getString("type"));
        user.put("is_bind_mobile", account.getString("mobile").isEmpty() ? "0" : "1");
        user.put("is_force_mobile_bind", account.containsKey("is_force_mobile_bind") ? account.getString("is_force_mobile_bind") : "0");
        user.put("is_bind_email", account.getString("email").isEmpty() ? "0" : "1");
        user.put("is_exist_password", account.getString("password").isEmpty() ? "0" : "1");
        JSONObject avatar = new JSONObject(true);
        avatar.put("host", "{base}/");
        avatar.put("dir", "img/");
        avatar.put("filepath", "avatar/");
        avatar.put("filename", "m" + account.getString("member_id") + "_160x160_" + account.getString("avatar_color") + ".png");
        user.put("avatar", avatar);
        JSONObject graicon = new JSONObject(true);
        graicon.putAll(avatar);
        graicon.put("filepath", "grade/");
        graicon.put("filename", account.getString("digitalname") + "_32x32_f0a000.png");
        user.put("graicon", graicon);
        Set<LocalDate> days = MemberApi.SIGNS.get(account.getString("member_id"));
        int signs = days == null ? 0 : days.size();
        user.put("isSign", days != null && days.contains(LocalDate.now()) ? "1" : "0");
        int credit1 = account.getIntValue("credit1")
                + signs * ((JSONObject) Data.read("members.json")).getIntValue("sign_credit");
        JSONObject credit = new JSONObject(true);
        credit.put("credit1", String.valueOf(credit1));
        credit.put("credit2", account.getString("credit2"));
        credit.put("gold", account.getString("gold"));
        user.put("credit", credit);
        JSONObject extension = new JSONObject(true);
        for (String field : names.keySet()) {
            JSONObject value = new JSONObject(true);
            value.put("field", field);
            value.put("name", names.getString(field));
            value.put("value", account.getJSONObject("extension").getString(field));
            value.put("type", "text");
            // the fields the member edits in the profile's extension rows
            value.put("mobile_compile", data.getJSONArray("mobile_compile").contains(field) ? "1" : "0");
            extension.put(field, value);
        }
        user.put("extension", extension);
        // a member's modules, the main tab bar's float menu
        JSONObject prms = new JSONObject(true);
        prms.put("authority_prms_info", data.getJSONArray("authority_prms_info"));
        user.put("prms", prms);
        user.put("bind", BindApi.binds(account));
        JSONArray answer = new JSONArray();
        answer.add(user);
        return answer;
    }

    /**
     * the profile fields posted in the query (nick_name, sex 1|2, "birthday " as the app spells it,
     * name, ID, address, brief, unit, extension fields) are stored; a nick name another member has
     * is refused. Answers the member as m_member does.
     */
    static Object updateBaseInfo(Request r) throws Exception {
        JSONObject account = member(r);
        if (account == null) {
            return ContentServer.error("NO_ACCESS_TOKEN", "NO_ACCESS_TOKEN");
        }
        synchronized (AccountApi.class) {
            String nick = r.get("nick_name");
            if (!nick.isEmpty()) {
                for (JSONObject other : ACCOUNTS) {
                    if (other != account && nick.equals(other.getString("nick_name"))) {
                        return ContentServer.error("NICK_NAME_EXISTS", "昵称已被使用");
                    }
                }
                account.put("nick_name", nick);
            }
            // a real-name photo (multipart real_name_certificate) waits for review
            if (!r.get("real_name_certificate").isEmpty()) {
                account.put("isVerify", "1");
            }
            JSONObject extension = account.getJSONObject("extension");
            if (!r.get("sex").isEmpty()) {
                extension.put("gender", "1".equals(r.get("sex")) ? "男" : "女");
            }
            String birthday = r.params.containsKey("birthday ") ? r.get("birthday ") : r.get("birthday");
            if (!birthday.isEmpty()) {
                extension.put("birthday", birthday);
            }
            for (String field : extension.keySet()) {
                if (!"gender".equals(field) && !"birthday".equals(field) && !r.get(field).isEmpty()) {
                    extension.put(field, r.get(field));
                }
            }
        }
        return memberInfo(r);
    }

    /** a new avatar (multipart avatar) for the member; answers the member as m_member does */
    static Object updateAvatar(Request r) throws Exception {
        JSONObject account = member(r);
        if (account == null) {
            return ContentServer.error("NO_ACCESS_TOKEN", "NO_ACCESS_TOKEN");
        }
        if (r.get("avatar").isEmpty()) {
            return ContentServer.error("NO_AVATAR", "NO_AVATAR");
        }
        synchronized (AccountApi.class) {
            // the picture server keeps no upload: the new avatar is a square of a colour of its own
            account.put("avatar_color", String.format("%06x", r.get("avatar").hashCode() & 0xffffff));
        }
        return memberInfo(r);
    }

    /**
     * the member's points log, newest first: the entries of accounts.json's credit_log and one for
     * each day checked in, [{dateline,lists:[{title,credit1,remark}]}] by day; offset and count
     * page over the entries
     */
    static Object creditLog(Request r) throws Exception {
        JSONObject account = member(r);
        if (account == null) {
            return ContentServer.error("NO_ACCESS_TOKEN", "NO_ACCESS_TOKEN");
        }
        JSONObject data = (JSONObject) Data.read("accounts.json");
        List<JSONObject> entries = new ArrayList<>();
        Set<LocalDate> days = MemberApi.SIGNS.get(account.getString("member_id"));
        if (days != null) {
            for (LocalDate day : new java.util.TreeSet<>(days).descendingSet()) {
                JSONObject entry = new JSONObject(true);
                entry.put("date", day.toString());
                entry.put("title", data.getString("sign_title"));
                entry.put("credit1", "+" + ((JSONObject) Data.read("members.json")).getString("sign_credit"));
                entry.put("remark", "");
                entries.add(entry);
            }
        }
        JSONArray log = account.getJSONArray("credit_log");
        for (Object o : log == null ? new JSONArray() : log) {
            entries.add((JSONObject) o);
        }
        int offset = Math.max(0, r.getInt("offset", 0));
        int end = Math.min(entries.size(), offset + r.getInt("count", 10));
        JSONArray answer = new JSONArray();
        JSONObject group = null;
        for (JSONObject entry : entries.subList(Math.min(offset, end), end)) {
            if (group == null || !group.getString("dateline").equals(entry.getString("date"))) {
                group = new JSONObject(true);
                group.put("dateline", entry.getString("date"));
                group.put("lists", new JSONArray());
                answer.add(group);
            }
            JSONObject item = new JSONObject(true);
            for (String key : new String[]{"title", "credit1", "remark"}) {
                item.put(key, entry.getString(key));
            }
            group.getJSONArray("lists").add(item);
        }
        return answer;
    }

    /** the rules pages (about_credits_rules, about_members_rules): [{"about":"<html>"}] from accounts.json */
    static Object about(Request r) throws Exception {
        String page = r.path.substring(r.path.lastIndexOf('/') + 1);
        JSONObject about = new JSONObject(true);
        about.put("about", ((JSONObject) Data.read("accounts.json")).getJSONObject("about").getString(page));
        JSONArray answer = new JSONArray();
        answer.add(about);
        return answer;
    }

    /** login platforms: [{mark,name,type,is_register_verifycode}] */
    static Object plant(Request r) throws Exception {
        return ((JSONObject) Data.read("accounts.json")).getJSONArray("plat");
    }

    /** the user-centre menu: {"module":[…]} */
    static Object rmenu(Request r) throws Exception {
        JSONObject answer = new JSONObject(true);
        answer.put("module", ((JSONObject) Data.read("accounts.json")).getJSONArray("rmenu"));
        return answer;
    }

    /** the member's system messages (its profile's "messages"), newest first */
    static synchronized List<JSONObject> messages(JSONObject account) {
        JSONArray all = account.getJSONArray("messages");
        if (all == null) {
            all = new JSONArray();
            account.put("messages", all);
        }
        List<JSONObject> list = new ArrayList<>();
        for (Object o : all) {
            list.add((JSONObject) o);
        }
        list.sort((a, b) -> b.getString("create_time").compareTo(a.getString("create_time")));
        return list;
    }

    /** the site sends the member a system message (create_time "yyyy-MM-dd HH:mm"), not yet read */
    public static synchronized void sendMessage(String memberId, String title, String content, String createTime) {
        for (JSONObject account : ACCOUNTS) {
            if (memberId.equals(account.getString("member_id"))) {
                JSONObject m = new JSONObject(true);
                m.put("id", String.valueOf(messages(account).size() + 1));
                m.put("title", title);
                m.put("content", content);
                m.put("create_time", createTime);
                account.getJSONArray("messages").add(m);
            }
        }
    }

    /** the member's system messages not yet listed to it */
    static synchronized int unread(JSONObject account) {
        int n = 0;
        for (JSONObject m : messages(account)) {
            if (!"1".equals(m.getString("is_read"))) {
                n++;
            }
        }
        return n;
    }

    /** all system messages of the member: [{"total":"n"}] (the app keeps the count it has shown) */
    static Object messageCount(Request r) throws Exception {
        JSONObject account = member(r);
        if (account == null) {
            return ContentServer.error("NO_ACCESS_TOKEN", "NO_ACCESS_TOKEN");
        }
        JSONObject total = new JSONObject(true);
        total.put("total", String.valueOf(messages(account).size()));
        JSONArray answer = new JSONArray();
        answer.add(total);
        return answer;
    }

    /** &offset&count: a page of the member's system messages, newest first, [{id,title,content,create_time}]; those listed are read */
    static synchronized Object systemMessage(Request r) throws Exception {
        JSONObject account = member(r);
        if (account == null) {
            return ContentServer.error("NO_ACCESS_TOKEN", "NO_ACCESS_TOKEN");
        }
        List<JSONObject> all = messages(account);
        int offset = Math.min(all.size(), Math.max(0, r.getInt("offset", 0)));
        int end = Math.min(all.size(), offset + r.getInt("count", 20));
        JSONArray answer = new JSONArray();
        for (JSONObject m : all.subList(offset, end)) {
            JSONObject shown = new JSONObject(true);
            for (String key : new String[]{"id", "title", "content", "create_time"}) {
                shown.put(key, m.getString(key));
            }
            answer.add(shown);
            m.put("is_read", "1");
        }
        return answer;
    }
}

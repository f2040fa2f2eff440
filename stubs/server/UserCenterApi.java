package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * User-centre answers beside the account ones: the about pages (aboutUs_url, about_kan,
 * aboutplant), the points shop's page (creditsshop), the points a share earns
 * (m_member_credit_rules_update), the pay methods (chargeStyleAPI) and the recharge service of the
 * XX API (clientapi/<appkey>/score/, charge_plans/, currency_type/, plan_score/) and the web pages'
 * Alipay orders (publish/alipay_order), from usercenter.json. A share adds its points to the
 * member, up to share_limit shares a day; an order is only made here, the payment itself is the
 * payment service's.
 */
public class UserCenterApi {

    /** member_id + "/" + day -> shares rewarded that day */
    static final Map<String, AtomicInteger> SHARES = new ConcurrentHashMap<>();

    private static final AtomicInteger ORDERS = new AtomicInteger();

    static void reset() {
        SHARES.clear();
    }

    private static JSONArray one(JSONObject o) {
        JSONArray answer = new JSONArray();
        answer.add(o);
        return answer;
    }

    /** [{"about":"<html>"}], the page named by the last part of the path */
    static Object about(Request r) throws Exception {
        String page = r.path.substring(r.path.lastIndexOf('/') + 1);
        JSONObject about = new JSONObject(true);
        about.put("about", ((JSONObject) Data.read("usercenter.json")).getJSONObject("about").getString(page));
        return one(about);
    }

    /** the points shop (baseset creditsshopurl): its page */
    static Object creditsShop(Request r) throws Exception {
        return ((JSONObject) Data.read("usercenter.json")).getString("creditsshop");
    }

    /**
     * &operation=share: the member earns share_credit points, [{copywriting_credit:"+n",id,
     * updatecredit:true,lasted,credit_type}]; past share_limit shares a day updatecredit is false
     * and nothing is earned
     */
    static Object shareCredit(Request r) throws Exception {
        JSONObject account = AccountApi.member(r);
        if (account == null) {
            return ContentServer.error("NO_ACCESS_TOKEN", "NO_ACCESS_TOKEN");
        }
        if (!"share".equals(r.get("operation"))) {
            return ContentServer.error("NO_RULE", "没有该积分规则");
        }
        JSONObject data = (JSONObject) Data.read("usercenter.json");
        int shares = SHARES.computeIfAbsent(account.getString("member_id") + "/" + LocalDate.now(),
                k -> new AtomicInteger()).incrementAndGet();
        boolean earns = shares <= data.getIntValue("share_limit");
        String credit = data.getString("share_credit");
        if (earns) {
            synchronized (AccountApi.class) {
                account.put("credit1", String.valueOf(account.getIntValue("credit1") + Integer.parseInt(credit)));
                // and a line in the member's points log, newest first
                JSONObject entry = new JSONObject(true);
                entry.put("date", LocalDate.now().toString());
                entry.put("title", "分享");
                entry.put("credit1", "+" + credit);
                entry.put("remark", "");
                account.getJSONArray("credit_log").add(0, entry);
            }
        }
        JSONObject title = new JSONObject(true);
        title.put("title", "积分");
        title.put("img", new JSONObject());
        JSONObject type = new JSONObject(true);
        type.put("credit1", title);
        JSONObject answer = new JSONObject(true);
        answer.put("copywriting_credit", earns ? "+" + credit : "");
        answer.put("id", "share");
        answer.put("updatecredit", earns);
        answer.put("lasted", String.valueOf(Math.min(shares, data.getIntValue("share_limit"))));
        answer.put("credit_type", type);
        return one(answer);
    }

    /** the pay methods: [{uniqueid:alipay|weixin,IS_BC,title,brief,notify_url}] */
    static Object payMethods(Request r) throws Exception {
        return ((JSONObject) Data.read("usercenter.json")).getJSONArray("pay_methods");
    }

    /** an XX API answer: {"error_code":"0","result":…} */
    private static JSONObject xx(Object result) {
        JSONObject o = new JSONObject(true);
        o.put("error_code", "0");
        o.put("error_message", "");
        o.put("result", result);
        return o;
    }

    private static JSONObject xxError(String message) {
        JSONObject o = new JSONObject(true);
        o.put("error_code", "1");
        o.put("error_message", message);
        return o;
    }

    /** score/: the coin's {icon,name} */
    static Object score(Request r) throws Exception {
        return xx(((JSONObject) Data.read("usercenter.json")).getJSONObject("score"));
    }

    /** charge_plans/: [{id,value,cost}] */
    static Object chargePlans(Request r) throws Exception {
        return xx(((JSONObject) Data.read("usercenter.json")).getJSONArray("charge_plans"));
    }

    /** currency_type/: {currency_type: gold|credit} */
    static Object currencyType(Request r) throws Exception {
        JSONObject type = new JSONObject(true);
        type.put("currency_type", ((JSONObject) Data.read("usercenter.json")).getString("currency_type"));
        return xx(type);
    }

    /** plan_score/ POST access_token, plan_id: a new order {name,price,orderNumber} for the plan */
    static Object planScore(Request r) throws Exception {
        JSONObject account = AccountApi.member(r);
        if (account == null) {
            return xxError("请先登录");
        }
        for (Object o : ((JSONObject) Data.read("usercenter.json")).getJSONArray("charge_plans")) {
            JSONObject plan = (JSONObject) o;
            if (plan.getString("id").equals(r.get("plan_id"))) {
                JSONObject order = new JSONObject(true);
                order.put("name", plan.getString("value") + "金币");
                order.put("price", plan.getString("cost"));
                order.put("orderNumber", "R" + account.getString("member_id") + "-" + ORDERS.incrementAndGet());
                return xx(order);
            }
        }
        return xxError("充值方案不存在");
    }

    /**
     * publish/alipay_order ?order_id: a web page's order to pay with Alipay, {title,brief,price,order_id}
     * and the page's links for each result (successUrl, errorUrl, cancelUrl)
     */
    static Object alipayOrder(Request r) throws Exception {
        for (Object o : ((JSONObject) Data.read("usercenter.json")).getJSONArray("web_orders")) {
            JSONObject order = (JSONObject) o;
            String id = order.getString("order_id");
            if (id.equals(r.get("order_id"))) {
                JSONObject answer = new JSONObject(true);
                answer.put("title", order.getString("title"));
                answer.put("brief", order.getString("brief"));
                answer.put("price", order.getString("price"));
                answer.put("order_id", id);
                answer.put("successUrl", order.getString("page") + "?paid=" + id);
                answer.put("errorUrl", order.getString("page") + "?unpaid=" + id);
                answer.put("cancelUrl", order.getString("page") + "?cancelled=" + id);
                return answer;
            }
        }
        return ContentServer.error("NO_ORDER", "订单不存在");
    }
}

/*
 * Turns card-module JSON into beans. parseCard accepts either a bare array or an object holding a
 * list array. It builds one CardBean per object entry, one CardItemBean per entry of cardItems (or
 * content), and each item's CardPicBean children. Items already read are marked when a FinalDb is
 * given. The help list and stock parsers follow the same per-object pattern. getArray and
 * parseImageUrl are the shared helpers that tolerate the different shapes the input may take for
 * arrays and images.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.CardBean;
import com.zenbefen.android.factory.bean.CardHelpListDetailBean;
import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.bean.StackBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 卡片模块数据解析：卡片列表（数组，或带 list 数组的对象）、求助列表、股票
 */
public class CardJosnUtil {

    public static List<CardBean> parseCard(FinalDb fdb, String json) throws Exception {
        List<CardBean> cardList = new ArrayList<CardBean>();
        JSONArray cards = getArray(json, "list");
        // Empty, unparsable or list-less input yields an empty list rather than an exception.
        if (cards == null) {
            return cardList;
        }
        for (int i = 0; i < cards.length(); i++) {
            JSONObject obj = cards.optJSONObject(i);
            // Entries that are not objects are skipped rather than failing the whole parse.
            if (obj == null) {
                continue;
            }
            CardBean card = new CardBean();
            String cardId = JsonUtil.parseJsonBykey(obj, "cardId");
            // cardId wins when non-empty; otherwise the plain id field is used.
            card.setCardId(TextUtils.isEmpty(cardId) ? JsonUtil.parseJsonBykey(obj, "id") : cardId);
            card.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
            card.setValidtime(JsonUtil.parseJsonBykey(obj, "validtime"));
            card.setContentnumber(JsonUtil.parseJsonBykey(obj, "contentnumber"));
            card.setCreate_time(JsonUtil.parseJsonBykey(obj, "create_time"));
            card.setUpdate_time(JsonUtil.parseJsonBykey(obj, "update_time"));
            card.setIs_title(JsonUtil.parseJsonBykey(obj, "is_title"));
            card.setIs_html(JsonUtil.parseJsonBykey(obj, "is_html"));
            card.setHtmltext(JsonUtil.parseJsonBykey(obj, "htmltext"));
            card.setMore_link(JsonUtil.parseJsonBykey(obj, "more_link"));
            card.setDingbian_outer_show(JsonUtil.parseJsonBykey(obj, "dingbian_outer_show"));
            card.setDingbian_inner_show(JsonUtil.parseJsonBykey(obj, "dingbian_inner_show"));
            card.setIs_front_title(JsonUtil.parseJsonBykey(obj, "is_front_title"));
            card.setFront_color(JsonUtil.parseJsonBykey(obj, "front_color"));
            card.setHtmlwidth(JsonUtil.parseJsonBykey(obj, "htmlwidth"));
            card.setHtmlheigh(JsonUtil.parseJsonBykey(obj, "htmlheigh"));
            card.setMoreText(JsonUtil.parseJsonBykey(obj, "moreText"));
            card.setShowChange(JsonUtil.parseJsonBykey(obj, "showChange"));
            card.setShowMore(JsonUtil.parseJsonBykey(obj, "showMore"));
            card.setChange_type(JsonUtil.parseJsonBykey(obj, "change_type"));
            card.setDisplay_num(JsonUtil.parseJsonBykey(obj, "display_num"));
            // parseImageUrl turns title_icon into a plain URL, which is an empty string when the
            // field is absent.
            card.setTitle_icon(parseImageUrl(obj.opt("title_icon")));

            List<CardItemBean> items = new ArrayList<CardItemBean>();
            JSONArray itemArray = obj.optJSONArray("cardItems");
            // Items come from cardItems, or from content when cardItems is missing or not an
            // array. With neither, the card gets an empty item list.
            if (itemArray == null) {
                itemArray = obj.optJSONArray("content");
            }
            if (itemArray != null) {
                for (int k = 0; k < itemArray.length(); k++) {
                    JSONObject itemObj = itemArray.optJSONObject(k);
                    if (itemObj != null) {
                        // Each item is stamped with the card id resolved above, so items can be
                        // traced back to their card.
                        items.add(parseCardItem(fdb, card.getCardId(), itemObj));
                    }
                }
            }
            card.setCardItems(items);
            cardList.add(card);
        }
        return cardList;
    }

    private static CardItemBean parseCardItem(FinalDb fdb, String cardId, JSONObject obj) {
        CardItemBean bean = new CardItemBean();
        bean.setCardId(cardId);
        bean.setFid(cardId);
        bean.setCssid(JsonUtil.parseJsonBykey(obj, "cssid"));
        bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
        bean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
        String contentId = JsonUtil.parseJsonBykey(obj, "content_id");
        // content_id is preferred, with id as the fallback when it is empty. The read lookup below
        // uses the resolved value.
        bean.setContent_id(TextUtils.isEmpty(contentId) ? JsonUtil.parseJsonBykey(obj, "id") : contentId);
        bean.setModule_id(JsonUtil.parseJsonBykey(obj, "module_id"));
        bean.setOutlink(JsonUtil.parseJsonBykey(obj, "outlink"));
        JSONObject indexpic = obj.optJSONObject("indexpic");
        // A missing or non-object indexpic falls back to AppsModuleJsonUtil.setImages() instead of
        // being parsed.
        bean.setIndexpic(indexpic != null ? AppsModuleJsonUtil.parseImages(indexpic) : AppsModuleJsonUtil.setImages());
        bean.setMaterial(parseImageUrl(obj.opt("material")));
        bean.setCreate_time(JsonUtil.parseJsonBykey(obj, "create_time"));
        bean.setComment_num(JsonUtil.parseJsonBykey(obj, "comment_num"));
        bean.setPraise_num(JsonUtil.parseJsonBykey(obj, "praise_num"));
        bean.setDuration(JsonUtil.parseJsonBykey(obj, "duration"));
        String source = JsonUtil.parseJsonBykey(obj, "source_from");
        // source_from is preferred; an empty value falls back to source.
        bean.setSource_from(TextUtils.isEmpty(source) ? JsonUtil.parseJsonBykey(obj, "source") : source);
        bean.setSubscribe_logo(parseImageUrl(obj.opt("subscribe_logo")));
        bean.setSubscribe_name(JsonUtil.parseJsonBykey(obj, "subscribe_name"));
        bean.setTag(JsonUtil.parseJsonBykey(obj, "tag"));
        bean.setTag_color(JsonUtil.parseJsonBykey(obj, "tag_color"));
        bean.setCard_mark(JsonUtil.parseJsonBykey(obj, "card_mark"));
        bean.setCard_mark_color(JsonUtil.parseJsonBykey(obj, "card_mark_color"));
        bean.setLive_status(JsonUtil.parseJsonBykey(obj, "live_status"));
        bean.setIs_top(JsonUtil.parseJsonBykey(obj, "is_top"));
        bean.setItemTag(JsonUtil.parseJsonBykey(obj, "title"));

        List<CardPicBean> childs = new ArrayList<CardPicBean>();
        // Children are optional; a missing childs_data gives an empty list, never null.
        JSONArray childArray = obj.optJSONArray("childs_data");
        if (childArray != null) {
            for (int i = 0; i < childArray.length(); i++) {
                JSONObject child = childArray.optJSONObject(i);
                if (child != null) {
                    childs.add(parseCardPic(child));
                }
            }
        }
        bean.setChilds_data(childs);
        // The read flag is only looked up when a database and a content id are both available;
        // otherwise it is left at the bean's default.
        if (fdb != null && !TextUtils.isEmpty(bean.getContent_id())) {
            // a tapped card item is saved as read under "news" (BaseCardItemView), whatever its module
            bean.setRead(ReadedUtil.isReaded(fdb, "news", bean.getContent_id()));
        }
        return bean;
    }

    private static CardPicBean parseCardPic(JSONObject obj) {
        CardPicBean bean = new CardPicBean();
        // The picture address is tried in order: indexpic, then url, then the child object itself
        // when it carries a host key, as with a child that has host and filename but no indexpic
        // or url.
        String url = parseImageUrl(obj.opt("indexpic"));
        if (TextUtils.isEmpty(url)) {
            url = parseImageUrl(obj.opt("url"));
        }
        if (TextUtils.isEmpty(url) && obj.has("host")) {
            url = parseImageUrl(obj);
        }
        bean.setUrl(url);
        bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
        bean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
        bean.setOutlink(JsonUtil.parseJsonBykey(obj, "outlink"));
        bean.setModule_id(JsonUtil.parseJsonBykey(obj, "module_id"));
        bean.setClick_num(JsonUtil.parseJsonBykey(obj, "click_num"));
        bean.setComment_num(JsonUtil.parseJsonBykey(obj, "comment_num"));
        bean.setCreate_time(JsonUtil.parseJsonBykey(obj, "create_time"));
        bean.setDuration(JsonUtil.parseJsonBykey(obj, "duration"));
        bean.setIs_live(JsonUtil.parseJsonBykey(obj, "is_live"));
        bean.setLive_status(JsonUtil.parseJsonBykey(obj, "live_status"));
        bean.setLable_left_down(JsonUtil.parseJsonBykey(obj, "lable_left_down"));
        bean.setLable_right_up(JsonUtil.parseJsonBykey(obj, "lable_right_up"));
        // Subscription logos accept the same string-or-object forms as every other image field.
        bean.setSubscribe_logo(parseImageUrl(obj.opt("subscribe_logo")));
        bean.setSubscribe_name(JsonUtil.parseJsonBykey(obj, "subscribe_name"));
        return bean;
    }

    /** 求助列表（带回复）：[{id,title,member_name,create_time,reply,joint_num,comment_num,topNum}] */
    public static ArrayList<CardHelpListDetailBean> getHelpListWithAnswer(String json) {
        ArrayList<CardHelpListDetailBean> list = new ArrayList<CardHelpListDetailBean>();
        try {
            // The input must be a top-level array. If it cannot be parsed the list is empty, and
            // an exception part-way returns the beans built so far.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj == null) {
                    continue;
                }
                CardHelpListDetailBean bean = new CardHelpListDetailBean();
                bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
                bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
                bean.setMember_name(JsonUtil.parseJsonBykey(obj, "member_name"));
                bean.setCreate_time(JsonUtil.parseJsonBykey(obj, "create_time"));
                bean.setReply(JsonUtil.parseJsonBykey(obj, "reply"));
                bean.setJoint_num(JsonUtil.parseJsonBykey(obj, "joint_num"));
                bean.setComment_num(JsonUtil.parseJsonBykey(obj, "comment_num"));
                bean.setTopNum(JsonUtil.parseJsonBykey(obj, "topNum"));
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /** 股票：[{name,nowPrice,range,rise}]，rise 缺省时按 range 正负判断 */
    public static List<StackBean> parseStack(String json) {
        List<StackBean> list = new ArrayList<StackBean>();
        // Accepts the same shapes as parseCard: a bare array, or an object with a list array.
        JSONArray array = getArray(json, "list");
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            StackBean bean = new StackBean();
            bean.setName(JsonUtil.parseJsonBykey(obj, "name"));
            bean.setNowPrice(JsonUtil.parseJsonBykey(obj, "nowPrice"));
            String range = JsonUtil.parseJsonBykey(obj, "range");
            bean.setRange(range);
            // Worked cases for the fallback: '-1.2%' gives false, '0.5%' and '0' give true, and an
            // empty range gives false.
            if (obj.has("rise")) {
                bean.setRise(ConvertUtils.toBoolean(JsonUtil.parseJsonBykey(obj, "rise")));
            } else {
                bean.setRise(!TextUtils.isEmpty(range) && !range.startsWith("-"));
            }
            list.add(bean);
        }
        return list;
    }

    /** 数组本身，或对象中 key 对应的数组 */
    private static JSONArray getArray(String json, String key) {
        // Empty or null input returns null without attempting a parse.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Trimming first means text with leading whitespace before a bracket is still
            // recognised as an array.
            String trimmed = json.trim();
            // Example: [{...}] parses as the array itself, and {"list":[...]} returns the list
            // array. {"data":[]} or malformed text returns null.
            if (trimmed.startsWith("[")) {
                return new JSONArray(trimmed);
            }
            JSONObject obj = new JSONObject(trimmed);
            return obj.optJSONArray(key);
        } catch (Exception e) {
            return null;
        }
    }

    /** 图片可以是地址字符串，或 {host,dir,filepath,filename} 对象 */
    private static String parseImageUrl(Object value) {
        // opt yields JSONObject.NULL for a JSON null, which is treated like an absent key and
        // gives an empty string.
        if (value == null || value == JSONObject.NULL) {
            return "";
        }
        if (value instanceof JSONObject) {
            return AppsModuleJsonUtil.parseImages((JSONObject) value).getUrl();
        }
        String text = value.toString();
        // A string that starts with a brace is parsed as an image object, and a parse failure
        // gives an empty string. Any other text, a number included, is returned as is.
        if (text.startsWith("{")) {
            try {
                return AppsModuleJsonUtil.parseImages(new JSONObject(text)).getUrl();
            } catch (Exception e) {
                return "";
            }
        }
        return text;
    }
}

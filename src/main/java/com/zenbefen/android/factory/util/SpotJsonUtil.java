/*
 * Converts JSON text from server responses into bean objects for posts and topics, live-room
 * messages, gifts, categories, member statistics, prize and shake settings, plus one rounded
 * GradientDrawable builder. Each public static method takes one payload shape, reads flat fields
 * through JsonUtil.parseJsonBykey, and hands nested picture objects to the private parseImages,
 * which joins host, dir, filepath and filename into one URL. The class keeps no state, so calls
 * are independent and may run in any order. Parse errors are caught inside the methods, so most
 * callers get an empty or partly filled result rather than an exception.
 */
package com.zenbefen.android.factory.util;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.Spot4LiveMessageBean;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.bean.SpotDataBean;
import com.zenbefen.android.factory.bean.SpotGiftContentBean;
import com.zenbefen.android.factory.bean.SpotHeaderBean;
import com.zenbefen.android.factory.bean.SpotHintBean;
import com.zenbefen.android.factory.bean.SpotLiveBean;
import com.zenbefen.android.factory.bean.SpotLiveInfo;
import com.zenbefen.android.factory.bean.SpotLivePath;
import com.zenbefen.android.factory.bean.SpotMemberInfoBean;
import com.zenbefen.android.factory.bean.SpotShakeBean;
import com.zenbefen.android.factory.bean.SpotShakePrize;
import com.zenbefen.android.factory.bean.SpotTypeBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Exceptions are caught at two levels in most parsers. A try around one optional nested block
 * means a malformed block loses only that field. A try around the whole loop means a bad element
 * ends parsing, and the caller gets the elements read before it. Methods that catch only
 * JSONException still let other runtime exceptions, such as NumberFormatException, reach the
 * caller.
 */
public class SpotJsonUtil {

    /**
     * Returns null rather than an empty list when the text is not a JSON array, because list is
     * assigned only after the array parses, so callers must check for null. On a valid array it
     * delegates with ranking replies enabled, so each top-level post may carry one nested level of
     * ranking_reply posts.
     */
    public static ArrayList<SpotBean> getSpotDetailList(String tDetaillist) {
        ArrayList<SpotBean> list = null;
        try {
            JSONArray array = new JSONArray(tDetaillist);
            list = getSpotDetailList(array, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Builds one SpotBean per array element: flat fields first, then each optional nested block
     * (index picture, avatar, privilege, material, live info, ranking replies) in its own try. The
     * outer catch handles JSONException from array.getJSONObject, for example when an element is a
     * number, by ending the loop. The beans added so far are returned, so the result may be
     * shorter than the array but is never null.
     */
    public static ArrayList<SpotBean> getSpotDetailList(JSONArray array, boolean isRanking_reply) {
        ArrayList<SpotBean> list = new ArrayList<>();
        try {
            int num = array.length();
            SpotBean spotBean;
            JSONObject obj;
            for (int i = 0; i < num; i++) {
                spotBean = new SpotBean();
                obj = array.getJSONObject(i);
                spotBean.setStatus(JsonUtil.parseJsonBykey(obj, "status"));
                spotBean.setStatus_colour(JsonUtil.parseJsonBykey(obj, "status_colour"));
                spotBean.setIs_reporter(JsonUtil.parseJsonBykey(obj, "is_reporter"));
                spotBean.setClickCount(JsonUtil.parseJsonBykey(obj, "click_num"));
                spotBean.setStatus_text(JsonUtil.parseJsonBykey(obj, "status_text"));
                spotBean.setContent(JsonUtil.parseJsonBykey(obj, "content"));
                spotBean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
                spotBean.setId(JsonUtil.parseJsonBykey(obj, "id"));
                spotBean.setSid(JsonUtil.parseJsonBykey(obj, "sid"));
                spotBean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
                spotBean.setTopic_prefix(JsonUtil.parseJsonBykey(obj, "topic_prefix"));
                spotBean.setDingCount(JsonUtil.parseJsonBykey(obj, "ding"));
                spotBean.setTotal(JsonUtil.parseJsonBykey(obj, "total"));
                spotBean.setForwardCount(JsonUtil.parseJsonBykey(obj, "forward"));
                spotBean.setCommentCount(JsonUtil.parseJsonBykey(obj, "comment"));
                spotBean.setUsername(JsonUtil.parseJsonBykey(obj, "user_name"));
                spotBean.setUser_id(JsonUtil.parseJsonBykey(obj, "user_id"));
                spotBean.setClickCount(JsonUtil.parseJsonBykey(obj, "click_num"));
                spotBean.setFormat_create_time(JsonUtil.parseJsonBykey(obj, "format_create_time"));
                spotBean.setCreate_time_format(JsonUtil.parseJsonBykey(obj, "create_time_format"));
                spotBean.setShare_url(JsonUtil.parseJsonBykey(obj, "share_url"));
                spotBean.setContent_url(JsonUtil.parseJsonBykey(obj, "content_url"));
                spotBean.setCreate_time(JsonUtil.parseJsonBykey(obj, "create_time"));
                spotBean.setStart_time(JsonUtil.parseJsonBykey(obj, "start_time"));
                spotBean.setStart_time_show(JsonUtil.parseJsonBykey(obj, "start_time_show"));
                spotBean.setEnd_time(JsonUtil.parseJsonBykey(obj, "end_time"));
                spotBean.setDistance(JsonUtil.parseJsonBykey(obj, "distanc"));
                spotBean.setIs_comment(JsonUtil.parseJsonBykey(obj, "is_comment"));
                spotBean.setIs_reward(JsonUtil.parseJsonBykey(obj, "is_reward"));
                // time_status and is_open_remind go through parseIntJsonBykey while the
                // neighbouring fields use the string reader, so these two setters receive whatever
                // that helper yields for a numeric key.
                spotBean.setTime_status(JsonUtil.parseIntJsonBykey(obj, "time_status"));
                spotBean.setStyle(JsonUtil.parseJsonBykey(obj, "style"));
                spotBean.setTopic_title(JsonUtil.parseJsonBykey(obj, "topic_title"));
                spotBean.setIs_open_remind(JsonUtil.parseIntJsonBykey(obj, "is_open_remind"));
                // The emptiness check on the raw value comes before getJSONObject. getJSONObject
                // throws when indexpic holds something other than an object, such as a plain
                // string, and the catch then leaves the index picture unset while the rest of the
                // bean is still filled.
                try {
                    if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "indexpic"))) {
                        JSONObject indexPicObj = obj.getJSONObject("indexpic");
                        if (indexPicObj != null) {
                            spotBean.setIndexPic(parseImages(indexPicObj));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Avatar uses the same guard-then-getJSONObject pattern and its own try, so a
                // malformed avatar does not discard the index picture parsed just above or the
                // blocks that follow.
                try {
                    if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "avatar"))) {
                        JSONObject indexPicObj = obj.getJSONObject("avatar");
                        if (indexPicObj != null) {
                            spotBean.setAvatar(parseImages(indexPicObj));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Only tuwenol_manage is taken from the privilege object. Any other keys inside
                // privilege are ignored by this parser.
                try {
                    if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "privilege"))) {
                        JSONObject privilege = obj.getJSONObject("privilege");
                        if (privilege != null) {
                            spotBean.setTuwenol_manage(JsonUtil.parseJsonBykey(privilege, "tuwenol_manage"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Each material entry becomes an ImageData. imageList collects every entry, and
                // picsUrlList collects only URL strings for entries typed "image". The setters run
                // only after the loop finishes. If any entry throws outside the inner tries, for
                // example a non-object element, the catch skips all three setters and the bean
                // gets no material at all rather than a partial list.
                try {
                    if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "materail"))) {
                        JSONArray materailArr = obj.getJSONArray("materail");
                        if (materailArr != null) {
                            JSONObject materilObj;
                            ArrayList<ImageData> imageList = new ArrayList<>();
                            ArrayList<String> picsUrlList = new ArrayList<>();
                            ImageData imagedata;
                            for (int v = 0, len = materailArr.length(); v < len; v++) {
                                materilObj = materailArr.getJSONObject(v);
                                imagedata = new ImageData();
                                // URL resolution order: a non-empty nested uri object wins,
                                // otherwise the entry's own host fields are used if host is
                                // non-empty, otherwise no URL is set. For example, uri {host "h/",
                                // dir "d/", filepath "p/", filename "a.jpg"} gives "h/d/p/a.jpg",
                                // because the four parts are joined with no separator added.
                                if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(materilObj, "uri"))) {
                                    JSONObject uriObject = materilObj.getJSONObject("uri");
                                    if (uriObject != null) {
                                        imagedata.setUrl(JsonUtil.parseJsonBykey(uriObject, "host")
                                                + JsonUtil.parseJsonBykey(uriObject, "dir") + JsonUtil.parseJsonBykey(uriObject, "filepath")
                                                + JsonUtil.parseJsonBykey(uriObject, "filename"));
                                    }

                                } else if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(materilObj, "host"))) {
                                    imagedata.setUrl(JsonUtil.parseJsonBykey(materilObj, "host")
                                            + JsonUtil.parseJsonBykey(materilObj, "dir")
                                            + JsonUtil.parseJsonBykey(materilObj, "filepath")
                                            + JsonUtil.parseJsonBykey(materilObj, "filename"));

                                }
                                // The m3u8 value is kept in the content field and the type string
                                // in the title field. Later code and the lists built here tell
                                // entries apart by that type string, such as "image".
                                imagedata.setContent(JsonUtil.parseJsonBykey(materilObj, "m3u8"));
                                String type = JsonUtil.parseJsonBykey(materilObj, "type");
                                imagedata.setTitle(type);

                                String aid = JsonUtil.parseJsonBykey(materilObj, "aid");
                                imagedata.setAid(aid);

                                // The URL added to picsUrlList is built from the entry's top-level
                                // host, dir, filepath and filename only. The nested uri object is
                                // not consulted here, so for an entry that carries only uri, this
                                // string and the ImageData URL are assembled from different
                                // fields.
                                if (!TextUtils.isEmpty(type) && TextUtils.equals(type, "image")) {
                                    picsUrlList.add(JsonUtil.parseJsonBykey(materilObj, "host") + JsonUtil.parseJsonBykey(materilObj, "dir") + JsonUtil.parseJsonBykey(materilObj, "filepath")
                                            + JsonUtil.parseJsonBykey(materilObj, "filename"));
                                }

                                // Height is set only when the key exists. If conversion throws,
                                // the catch stores 0. If the key is absent, the ImageData keeps
                                // its default, so 0 and "not sent" can look the same to readers of
                                // the bean.
                                try {
                                    if (materilObj.has("imgheight")) {
                                        imagedata.setHeight(ConvertUtils.toInt(JsonUtil.parseJsonBykey(materilObj, "imgheight")));
                                    }
                                } catch (Exception e) {
                                    imagedata.setHeight(0);
                                }

                                // Width follows the same rule as height: it is set only when
                                // imgwidth is present, and a conversion that throws stores 0.
                                try {
                                    if (materilObj.has("imgwidth")) {
                                        imagedata.setWidth(ConvertUtils.toInt(JsonUtil.parseJsonBykey(materilObj, "imgwidth")));
                                    }
                                } catch (Exception e) {
                                    imagedata.setWidth(0);
                                }

                                // getJSONObject throws when extend is missing or not an object.
                                // The empty catch treats that as no extension data and leaves
                                // duration, bundle_id, module_id and outLink unset on this
                                // ImageData. The entry is still added to the list below.
                                try {
                                    if (materilObj.getJSONObject("extend") != null) {
                                        JSONObject imgObj = materilObj.getJSONObject("extend");
                                        imagedata.setDuration(JsonUtil.parseJsonBykey(imgObj, "duration"));
                                        imagedata.setBundle_id(JsonUtil.parseJsonBykey(imgObj, "bundle_id"));
                                        imagedata.setModule_id(JsonUtil.parseJsonBykey(imgObj, "module_id"));
                                        imagedata.setOutLink(JsonUtil.parseJsonBykey(imgObj, "href"));
                                    }
                                } catch (Exception e) {

                                }

                                imageList.add(imagedata);

                            }
                            // The same imageList object is passed to both setMaterial and
                            // setPicList, while picsUrlList holds only image-type URLs. For
                            // entries [image, video], material has 2 items and picsUrlList has 1.
                            spotBean.setPicsUrlList(picsUrlList);
                            spotBean.setMaterial(imageList);
                            spotBean.setPicList(imageList);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // live_info entries become SpotLiveInfo objects. As with material, the list is
                // attached only after the whole loop, so an exception on any entry outside the
                // inner tries drops every live info for this post.
                try {
                    if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "live_info"))) {
                        ArrayList<SpotLiveInfo> live_infos = new ArrayList<>();
                        JSONArray live_info = obj.getJSONArray("live_info");
                        if (live_info != null) {
                            SpotLiveInfo infos;
                            JSONObject live_info_obj;
                            for (int m = 0, len = live_info.length(); m < len; m++) {
                                infos = new SpotLiveInfo();
                                live_info_obj = live_info.getJSONObject(m);
                                infos.setId(JsonUtil.parseJsonBykey(live_info_obj, "id"));
                                infos.setName(JsonUtil.parseJsonBykey(live_info_obj, "name"));
                                infos.setUrl(JsonUtil.parseJsonBykey(live_info_obj, "url"));
                                infos.setPush_stream(JsonUtil.parseJsonBykey(live_info_obj, "push_stream"));
                                infos.setType(JsonUtil.parseJsonBykey(live_info_obj, "type"));
                                infos.setShare_url(JsonUtil.parseJsonBykey(live_info_obj, "share_url"));
                                infos.setIsAudio(JsonUtil.parseJsonBykey(live_info_obj, "is_audio"));
                                infos.setAnchor_id(JsonUtil.parseJsonBykey(live_info_obj, "anchor_id"));
                                // The string form of play_stream decides its shape. Text starting
                                // with "{" is re-read as an object to fill the rtmp, hls and flv
                                // paths of a SpotLivePath. Anything else is stored as a single
                                // play URL. For example, a bare stream address becomes the play
                                // URL, while an object with only hls fills just that path.
                                String play_stream = JsonUtil.parseJsonBykey(live_info_obj, "play_stream");
                                if (!Util.isEmpty(play_stream)) {
                                    if (!play_stream.startsWith("{")) {
                                        infos.setPlayUrl(play_stream);
                                    } else {
                                        try {
                                            JSONObject playStreamObj = live_info_obj.getJSONObject("play_stream");
                                            if (playStreamObj != null) {
                                                SpotLivePath spotLivePath = new SpotLivePath();
                                                spotLivePath.setRtmp(JsonUtil.parseJsonBykey(playStreamObj, "rtmp"));
                                                spotLivePath.setHls(JsonUtil.parseJsonBykey(playStreamObj, "hls"));
                                                spotLivePath.setFlv(JsonUtil.parseJsonBykey(playStreamObj, "flv"));
                                                infos.setPlay_stream(spotLivePath);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }

                                // aspect is expected as "W:H". "16:9" yields 16 and 9. "0:9" fails
                                // the positive check and falls back to 4 and 3. "169" has no
                                // colon, so ratio[1] throws and the catch also gives 4 and 3. A
                                // null value makes split throw, with the same result.
                                int ratioWidth, ratioHeight;
                                try {
                                    String aspect = JsonUtil.parseJsonBykey(live_info_obj, "aspect");
                                    String[] ratio = aspect.split(":");
                                    ratioWidth = Integer.parseInt(ratio[0]);
                                    ratioHeight = Integer.parseInt(ratio[1]);

                                    if (ratioWidth <= 0 || ratioHeight <= 0) {
                                        ratioWidth = 4;
                                        ratioHeight = 3;
                                    }
                                } catch (Exception e) {
                                    ratioWidth = 4;
                                    ratioHeight = 3;
                                }

                                // After the block above both values are always greater than zero,
                                // so code sizing a player from them can divide by either one.
                                infos.setRatioWidth(ratioWidth);
                                infos.setRatioHeight(ratioHeight);

                                // Only the first element of snap and only its uri object are used.
                                // A missing snap, an empty array or a missing uri throws into the
                                // empty catch and leaves this live info's index picture unset.
                                try {
                                    if (live_info_obj.getJSONArray("snap") != null) {
                                        JSONObject snap = live_info_obj.getJSONArray("snap").getJSONObject(0);
                                        if (snap.getJSONObject("uri") != null) {
                                            JSONObject uris = snap.getJSONObject("uri");
                                            ImageData index_pic = parseImages(uris);
                                            infos.setIndexPic(index_pic);
                                        }
                                    }
                                } catch (Exception e) {

                                }

                                live_infos.add(infos);
                            }
                            spotBean.setSpot_live_infos(live_infos);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Share data is delegated to JsonUtil.getShareMap with the same element object,
                // independent of whether the nested blocks above succeeded.
                spotBean.setShareMap(JsonUtil.getShareMap(obj));


                // Ranking replies are parsed by the same method with the flag false. Each reply
                // gets all the fields above, but its own ranking_reply is never read, so recursion
                // stops at depth one. A missing ranking_reply key makes getJSONArray throw, and
                // the catch leaves the field unset.
                if (isRanking_reply) {
                    try {
                        JSONArray rankingArray = obj.getJSONArray("ranking_reply");
                        ArrayList<SpotBean> ranking_reply = getSpotDetailList(rankingArray, false);
                        spotBean.setRanking_reply(ranking_reply);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The bean is added even when some nested blocks failed, so list order and size
                // follow the input array up to the first element that ends the loop.
                list.add(spotBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Parses live-room messages into Spot4LiveMessageBean. Core fields are set unconditionally.
     * Reply, goods, topic and status-text fields are set only when non-empty, so the bean keeps
     * its defaults for absent keys. Only JSONException is caught around the loop, so a
     * NumberFormatException from is_reporter below leaves the method rather than ending the loop
     * quietly.
     */
    public static ArrayList<Spot4LiveMessageBean> getSpot4DetailList(String tDetaillist) {
        ArrayList<Spot4LiveMessageBean> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(tDetaillist);
            Spot4LiveMessageBean spot4MessageBean;
            JSONObject obj;
            for (int i = 0, len = array.length(); i < len; i++) {
                spot4MessageBean = new Spot4LiveMessageBean();
                obj = array.getJSONObject(i);
                spot4MessageBean.setId(JsonUtil.parseJsonBykey(obj, "id"));
                spot4MessageBean.setTid(JsonUtil.parseJsonBykey(obj, "tid"));
                spot4MessageBean.setThid(JsonUtil.parseJsonBykey(obj, "thid"));
                spot4MessageBean.setType(JsonUtil.parseJsonBykey(obj, "type"));
                spot4MessageBean.setContent(JsonUtil.parseJsonBykey(obj, "content"));
                spot4MessageBean.setStatus(JsonUtil.parseJsonBykey(obj, "status"));
                spot4MessageBean.setUser_id(JsonUtil.parseJsonBykey(obj, "user_id"));
                spot4MessageBean.setUser_name(JsonUtil.parseJsonBykey(obj, "user_name"));
                spot4MessageBean.setIs_top(JsonUtil.parseJsonBykey(obj, "is_top"));
                spot4MessageBean.setTag_id(JsonUtil.parseJsonBykey(obj, "tag_id"));
                spot4MessageBean.setIs_flag(JsonUtil.parseJsonBykey(obj, "is_flag"));
                spot4MessageBean.setIs_rank(JsonUtil.parseJsonBykey(obj, "is_rank"));
                // Each guarded setter below reads the key twice, once to test and once to store.
                // Skipping empty values means a message without a reply keeps null or default
                // reply fields instead of receiving an empty string.
                if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "reply_id"))) {
                    spot4MessageBean.setReply_id(JsonUtil.parseJsonBykey(obj, "reply_id"));
                }
                if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "reply_user_id"))) {
                    spot4MessageBean.setReply_user_id(JsonUtil.parseJsonBykey(obj, "reply_user_id"));
                }
                if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "reply_user_name"))) {
                    spot4MessageBean.setReply_user_name(JsonUtil.parseJsonBykey(obj, "reply_user_name"));
                }
                spot4MessageBean.setBelong_to(JsonUtil.parseJsonBykey(obj, "belong_to"));
                spot4MessageBean.setIp(JsonUtil.parseJsonBykey(obj, "ip"));
                spot4MessageBean.setBaidu_longitude(JsonUtil.parseJsonBykey(obj, "baidu_longitude"));
                spot4MessageBean.setBaidu_latitude(JsonUtil.parseJsonBykey(obj, "baidu_latitude"));
                spot4MessageBean.setAddress(JsonUtil.parseJsonBykey(obj, "address"));
                spot4MessageBean.setCreate_time(JsonUtil.parseJsonBykey(obj, "create_time"));
                spot4MessageBean.setIs_admin(JsonUtil.parseJsonBykey(obj, "is_admin"));
                spot4MessageBean.setZan(JsonUtil.parseJsonBykey(obj, "zan"));
                spot4MessageBean.setSite_id(JsonUtil.parseJsonBykey(obj, "site_id"));
                if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "goods_id"))) {
                    spot4MessageBean.setGoods_id((JsonUtil.parseJsonBykey(obj, "goods_id")));
                }
                if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "goods_num"))) {
                    spot4MessageBean.setGoods_num(JsonUtil.parseJsonBykey(obj, "goods_num"));
                }
                if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "goods_value"))) {
                    spot4MessageBean.setGoods_value(JsonUtil.parseJsonBykey(obj, "goods_value"));
                }
                if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "maryane_total"))) {
                    spot4MessageBean.setMaryane_total(JsonUtil.parseJsonBykey(obj, "maryane_total"));
                }
                if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "goods_title"))) {
                    spot4MessageBean.setGoods_title(JsonUtil.parseJsonBykey(obj, "goods_title"));
                }
                if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "topic_title"))) {
                    spot4MessageBean.setTopic_title(JsonUtil.parseJsonBykey(obj, "topic_title"));
                }
                if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "reply_create_time"))) {
                    spot4MessageBean.setReply_create_time(JsonUtil.parseJsonBykey(obj, "reply_create_time"));
                }
                if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "reply_content"))) {
                    spot4MessageBean.setReply_content(JsonUtil.parseJsonBykey(obj, "reply_content"));
                }
                if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "reply_goods_id"))) {
                    spot4MessageBean.setReply_goods_id((JsonUtil.parseJsonBykey(obj, "reply_goods_id")));
                }
                if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "reply_goods_num"))) {
                    spot4MessageBean.setReply_goods_num(JsonUtil.parseJsonBykey(obj, "reply_goods_num"));
                }
                if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "topic_prefix"))) {
                    spot4MessageBean.setTopic_prefix(JsonUtil.parseJsonBykey(obj, "topic_prefix"));
                }
                if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "status_text"))) {
                    spot4MessageBean.setStatus_text(JsonUtil.parseJsonBykey(obj, "status_text"));
                }
                if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "create_time_format"))) {
                    spot4MessageBean.setCreate_time_format(JsonUtil.parseJsonBykey(obj, "create_time_format"));
                }
                // is_reporter is converted with Integer.parseInt, so "1" stores 1. A non-numeric
                // value such as "yes" throws NumberFormatException, which this method does not
                // catch, so it propagates to the caller.
                if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "is_reporter"))) {
                    spot4MessageBean.setIs_reporter(Integer.parseInt(JsonUtil.parseJsonBykey(obj, "is_reporter")));
                }

                // Four picture blocks follow (goods_img, topic_indexpic, reply_goods_img, avatar).
                // Each goes through parseImages into a full ImageData, and each has its own try,
                // so one bad picture does not affect the others.
                try {
                    if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "goods_img"))) {
                        JSONObject goodsPicObj = obj.getJSONObject("goods_img");
                        if (goodsPicObj != null) {

                            spot4MessageBean.setGoods_img(parseImages(goodsPicObj));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "topic_indexpic"))) {
                        JSONObject indexPicObj = obj.getJSONObject("topic_indexpic");
                        if (indexPicObj != null) {
                            spot4MessageBean.setTopic_indexpic(parseImages(indexPicObj));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "reply_goods_img"))) {
                        JSONObject replyGoodsPicObj = obj.getJSONObject("reply_goods_img");
                        if (replyGoodsPicObj != null) {
                            spot4MessageBean.setReply_goods_img(parseImages(replyGoodsPicObj));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "avatar"))) {
                        JSONObject avatarObj = obj.getJSONObject("avatar");
                        if (avatarObj != null) {
                            spot4MessageBean.setAvatar(parseImages(avatarObj));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                list.add(spot4MessageBean);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Parses gift records into SpotGiftContentBean. Every scalar is set only when non-empty. The
     * sender is taken from user_id, user_name and avatar, and goods_num becomes the sent quantity.
     * If the text is not a JSON array, the result is an empty list, not null.
     */
    public static ArrayList<SpotGiftContentBean> getSpotLiveGiftLists(String tDetaillist) {
        ArrayList<SpotGiftContentBean> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(tDetaillist);
            SpotGiftContentBean spotGiftBean;
            JSONObject obj;
            for (int i = 0, len = array.length(); i < len; i++) {
                spotGiftBean = new SpotGiftContentBean();
                obj = array.getJSONObject(i);
                if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "id"))) {
                    spotGiftBean.setId(JsonUtil.parseJsonBykey(obj, "id"));
                }
                if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "goods_id"))) {
                    spotGiftBean.setGoods_id((JsonUtil.parseJsonBykey(obj, "goods_id")));
                }
                if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "goods_title"))) {
                    spotGiftBean.setGoods_title(JsonUtil.parseJsonBykey(obj, "goods_title"));
                }
                try {
                    // Unlike the avatar below, goods_img keeps only the medium_image string of the
                    // nested object. No host/dir/filepath/filename URL is built for it.
                    if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "goods_img"))) {
                        JSONObject goodsPicObj = obj.getJSONObject("goods_img");
                        if (goodsPicObj != null) {
                            spotGiftBean.setGoods_img(JsonUtil.parseJsonBykey(goodsPicObj, "medium_image"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "goods_value"))) {
                    spotGiftBean.setGoods_value(JsonUtil.parseJsonBykey(obj, "goods_value"));
                }
                if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "user_id"))) {
                    spotGiftBean.setSend_user_id(JsonUtil.parseJsonBykey(obj, "user_id"));
                }
                if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "user_name"))) {
                    spotGiftBean.setSend_user_name(JsonUtil.parseJsonBykey(obj, "user_name"));
                }
                // The sender avatar goes through parseImages, so it carries width, height and
                // medium image when present, not just a URL.
                try {
                    if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "avatar"))) {
                        JSONObject avatarObj = obj.getJSONObject("avatar");
                        if (avatarObj != null) {
                            spotGiftBean.setSend_user_img(parseImages(avatarObj));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "goods_num"))) {
                    spotGiftBean.setSend_goods_num(JsonUtil.parseJsonBykey(obj, "goods_num"));
                }

                list.add(spotGiftBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * 解析帖子独立接口
     *
     * @param tDetaillist json
     * @return ArrayList<SpotBean> list
     */
    public static ArrayList<SpotBean> getReportDetailList(String tDetaillist) {
        // Parses standalone post details much like getSpotDetailList, but it reads the key
        // "material", and it has no live info, ranking replies or time-status fields. The working
        // variables are declared once and reassigned per element, while the lists are allocated
        // fresh inside each post's material block, so posts never share list objects.
        ArrayList<SpotBean> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(tDetaillist);
            SpotBean reportBean;
            JSONObject obj;
            ArrayList<ImageData> imageList;
            ArrayList<ImageData> picList;
            ArrayList<String> picsUrlList;
            ImageData image;
            ImageData imagedata;
            for (int i = 0, len = array.length(); i < len; i++) {
                reportBean = new SpotBean();
                obj = array.getJSONObject(i);
                reportBean.setContent(JsonUtil.parseJsonBykey(obj, "content"));
                reportBean.setStatus(JsonUtil.parseJsonBykey(obj, "status"));
                reportBean.setIs_reporter(JsonUtil.parseJsonBykey(obj, "is_reporter"));
                reportBean.setStatus_colour(JsonUtil.parseJsonBykey(obj, "status_colour"));
                reportBean.setStatus_text(JsonUtil.parseJsonBykey(obj, "status_text"));
                reportBean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
                reportBean.setId(JsonUtil.parseJsonBykey(obj, "id"));
                reportBean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
                reportBean.setTopic_prefix(JsonUtil.parseJsonBykey(obj, "topic_prefix"));
                reportBean.setDingCount(JsonUtil.parseJsonBykey(obj, "ding"));
                reportBean.setForwardCount(JsonUtil.parseJsonBykey(obj, "forward"));
                reportBean.setCommentCount(JsonUtil.parseJsonBykey(obj, "comment"));
                reportBean.setUsername(JsonUtil.parseJsonBykey(obj, "user_name"));
                reportBean.setUser_id(JsonUtil.parseJsonBykey(obj, "user_id"));
                reportBean.setFormat_create_time(JsonUtil.parseJsonBykey(obj, "format_create_time"));
                reportBean.setCreate_time_format(JsonUtil.parseJsonBykey(obj, "create_time_format"));
                reportBean.setShare_url(JsonUtil.parseJsonBykey(obj, "share_url"));
                reportBean.setContent_url(JsonUtil.parseJsonBykey(obj, "content_url"));
                reportBean.setCreate_time(JsonUtil.parseJsonBykey(obj, "create_time"));
                try {
                    if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "indexpic"))) {
                        JSONObject indexPicObj = obj.getJSONObject("indexpic");
                        if (indexPicObj != null) {
                            reportBean.setIndexPic(parseImages(indexPicObj));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "avatar"))) {
                        JSONObject indexPicObj = obj.getJSONObject("avatar");
                        if (indexPicObj != null) {
                            reportBean.setAvatar(parseImages(indexPicObj));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Three lists are built here. imageList gets one ImageData for every entry.
                // picList gets a separate ImageData only for "image" entries, carrying URL, width
                // and height. picsUrlList gets the same image URLs as strings. Unlike
                // getSpotDetailList, picList and material are different lists: entries [image,
                // video] give a material list of 2 and a picList of 1.
                try {
                    if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "material"))) {
                        JSONArray materailArr = obj.getJSONArray("material");
                        if (materailArr != null) {
                            JSONObject materilObj;
                            imageList = new ArrayList<>();
                            picList = new ArrayList<>();
                            picsUrlList = new ArrayList<>();
                            for (int v = 0, len0 = materailArr.length(); v < len0; v++) {
                                materilObj = materailArr.getJSONObject(v);
                                image = new ImageData();
                                // URL lookup for the material ImageData prefers a non-empty uri
                                // object and falls back to the entry's own host fields, the same
                                // order as in getSpotDetailList.
                                if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(materilObj, "uri"))) {
                                    JSONObject uriObject = materilObj.getJSONObject("uri");
                                    if (uriObject != null) {
                                        image.setUrl(JsonUtil.parseJsonBykey(uriObject, "host")
                                                + JsonUtil.parseJsonBykey(uriObject, "dir") + JsonUtil.parseJsonBykey(uriObject, "filepath")
                                                + JsonUtil.parseJsonBykey(uriObject, "filename"));
                                    }

                                } else if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(materilObj, "host"))) {
                                    image.setUrl(JsonUtil.parseJsonBykey(materilObj, "host")
                                            + JsonUtil.parseJsonBykey(materilObj, "dir")
                                            + JsonUtil.parseJsonBykey(materilObj, "filepath")
                                            + JsonUtil.parseJsonBykey(materilObj, "filename"));

                                }
                                image.setContent(JsonUtil.parseJsonBykey(materilObj, "m3u8"));
                                String type = JsonUtil.parseJsonBykey(materilObj, "type");
                                image.setTitle(type);
                                if (!TextUtils.isEmpty(type) && TextUtils.equals(type, "image")) {
                                    picsUrlList.add(JsonUtil.parseJsonBykey(materilObj, "host") + JsonUtil.parseJsonBykey(materilObj, "dir") + JsonUtil.parseJsonBykey(materilObj, "filepath")
                                            + JsonUtil.parseJsonBykey(materilObj, "filename"));
                                    // The picList copy is a new ImageData built from top-level
                                    // fields only, so it does not pick up the uri-based URL or the
                                    // extend data set on the material entry.
                                    imagedata = new ImageData();
                                    imagedata.setUrl(JsonUtil.parseJsonBykey(materilObj, "host") + JsonUtil.parseJsonBykey(materilObj, "dir") + JsonUtil.parseJsonBykey(materilObj, "filepath")
                                            + JsonUtil.parseJsonBykey(materilObj, "filename"));
                                    imagedata.setWidth(ConvertUtils.toInt(JsonUtil.parseJsonBykey(materilObj, "imgwidth"), 0));
                                    imagedata.setHeight(ConvertUtils.toInt(JsonUtil.parseJsonBykey(materilObj, "imgheight"), 0));
                                    picList.add(imagedata);
                                }
                                // A missing or non-object extend throws into the empty catch,
                                // leaving duration, bundle_id, module_id and outLink unset. The
                                // entry is still added to imageList.
                                try {
                                    if (materilObj.getJSONObject("extend") != null) {
                                        JSONObject imgObj = materilObj.getJSONObject("extend");
                                        image.setDuration(JsonUtil.parseJsonBykey(imgObj, "duration"));
                                        image.setBundle_id(JsonUtil.parseJsonBykey(imgObj, "bundle_id"));
                                        image.setModule_id(JsonUtil.parseJsonBykey(imgObj, "module_id"));
                                        image.setOutLink(JsonUtil.parseJsonBykey(imgObj, "href"));
                                    }
                                } catch (Exception e) {
                                }
                                imageList.add(image);
                            }
                            // All three lists are attached only after the loop. An exception on
                            // any entry skips these setters, so the post gets none of the three
                            // lists.
                            reportBean.setPicList(picList);
                            reportBean.setPicsUrlList(picsUrlList);
                            reportBean.setMaterial(imageList);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                reportBean.setShareMap(JsonUtil.getShareMap(obj));

                list.add(reportBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Reads only ding, forward and comment from the first array element into a new bean. An empty
     * array or invalid JSON returns a bean with none of these set, never null. Extra elements are
     * ignored.
     */
    public static SpotBean getSpotInteractBean(String json) {
        SpotBean bean = new SpotBean();
        try {
            JSONArray array = new JSONArray(json);
            if (array != null && array.length() > 0) {
                JSONArray array2 = new JSONArray(json);
                JSONObject object = array2.getJSONObject(0);
                bean.setDingCount(JsonUtil.parseJsonBykey(object, "ding"));
                bean.setForwardCount((JsonUtil.parseJsonBykey(object, "forward")));
                bean.setCommentCount(JsonUtil.parseJsonBykey(object, "comment"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * style selects which key of the response object is read: 0 reads "starting", 1 reads
     * "playing", 2 reads "ending". Any other style, an empty input, a missing key or invalid JSON
     * leaves the empty list created at the start, so the result is never null. The selected value
     * must itself be array text, because getSpotList(String) parses it with new JSONArray.
     */
    public static ArrayList<SpotBean> getSpotList(String spotdata, int style) {
        ArrayList<SpotBean> spotList = null;
        try {
            spotList = new ArrayList<>();
            if (!Util.isEmpty(spotdata)) {
                JSONObject spotObject = new JSONObject(spotdata);
                if (spotObject != null) {
                    if (style == 0) {
                        String noticedata = JsonUtil.parseJsonBykey(spotObject, "starting");
                        if (!Util.isEmpty(noticedata)) {
                            spotList = getSpotList(noticedata);
                        }
                    } else if (style == 1) {
                        String playingdata = JsonUtil.parseJsonBykey(spotObject, "playing");
                        if (!Util.isEmpty(playingdata)) {
                            spotList = getSpotList(playingdata);
                        }
                    } else if (style == 2) {
                        String recorddata = JsonUtil.parseJsonBykey(spotObject, "ending");
                        if (!Util.isEmpty(recorddata)) {
                            spotList = SpotJsonUtil.getSpotList(recorddata);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return spotList;
    }

    /**
     * Parses topic summaries for list screens. content starts as the brief and report_create_time
     * as the topic's create_time. When a non-empty latest array exists, its first entry overwrites
     * both, supplies the latest user name and avatar, and splits its material into pictures and
     * one video or audio item. The outer catch handles any Exception, so a bad element ends the
     * loop and the topics parsed so far are returned.
     */
    public static ArrayList<SpotBean> getSpotList(String list) {
        ArrayList<SpotBean> spotList = new ArrayList<>();
        try {
            JSONObject obj;
            SpotBean bean;
            JSONArray array = new JSONArray(list);
            for (int i = 0, len = array.length(); i < len; i++) {
                bean = new SpotBean();
                obj = array.getJSONObject(i);
                bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
                bean.setIs_reporter(JsonUtil.parseJsonBykey(obj, "is_reporter"));
                bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
                bean.setModule_id(JsonUtil.parseJsonBykey(obj, "module_id"));
                bean.setClickCount(JsonUtil.parseJsonBykey(obj, "click_num"));
                bean.setOutlink(JsonUtil.parseJsonBykey(obj, "outlink"));
                bean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
                bean.setLatitude(JsonUtil.parseJsonBykey(obj, "lat"));
                bean.setLongitude(JsonUtil.parseJsonBykey(obj, "lon"));
                bean.setStatus(JsonUtil.parseJsonBykey(obj, "status"));
                bean.setStatus_colour(JsonUtil.parseJsonBykey(obj, "status_colour"));
                bean.setStatus_text(JsonUtil.parseJsonBykey(obj, "status_text"));
                bean.setCommentCount(JsonUtil.parseJsonBykey(obj, "comment"));
                bean.setUpdateCount(JsonUtil.parseJsonBykey(obj, "total"));
                bean.setDistance(JsonUtil.parseJsonBykey(obj, "distanc"));
                bean.setDingCount(JsonUtil.parseJsonBykey(obj, "ding"));
                bean.setCreate_time(JsonUtil.parseJsonBykey(obj, "create_time"));
                bean.setUsername(JsonUtil.parseJsonBykey(obj, "user_name"));

                // brief is stored as content here and is replaced by the newest update's content
                // in the latest block, so a topic with no updates shows its brief.
                bean.setContent(JsonUtil.parseJsonBykey(obj, "brief"));
                bean.setLive_type_zh(JsonUtil.parseJsonBykey(obj, "live_type_zh"));

                bean.setStart_time(JsonUtil.parseJsonBykey(obj, "start_time"));
                bean.setStart_time_show(JsonUtil.parseJsonBykey(obj, "start_time_show"));
                bean.setEnd_time(JsonUtil.parseJsonBykey(obj, "end_time"));

                bean.setIs_comment(JsonUtil.parseJsonBykey(obj, "is_comment"));
                bean.setIs_reward(JsonUtil.parseJsonBykey(obj, "is_reward"));

                bean.setTime_status(JsonUtil.parseIntJsonBykey(obj, "time_status"));
                bean.setStyle(JsonUtil.parseJsonBykey(obj, "style"));
                bean.setLive_type(JsonUtil.parseJsonBykey(obj, "live_type"));
                bean.setIs_device(JsonUtil.parseJsonBykey(obj, "is_device"));

                bean.setIs_open_remind(JsonUtil.parseIntJsonBykey(obj, "is_open_remind"));

                ArrayList<ImageData> imageList = new ArrayList<>();
                ImageData image = bean.getIndexPic();
                if (image != null) {
                    image.setTitle("image");
                    imageList.add(image);
                    bean.setPicList(imageList);
                }

                // This value is the fallback time; the latest block below replaces it with the
                // newest update's create_time when one exists.
                bean.setReport_create_time(JsonUtil.parseJsonBykey(obj, "create_time"));

                try {
                    if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "avatar"))) {
                        JSONObject avatarObj = obj.getJSONObject("avatar");
                        if (avatarObj != null) {
                            bean.setAvatar(parseImages(avatarObj));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "indexpic"))) {
                        JSONObject indexPicObj = obj.getJSONObject("indexpic");
                        if (indexPicObj != null) {
                            bean.setIndexPic(parseImages(indexPicObj));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // privilege is read the same way as in getSpotDetailList, keeping only
                // tuwenol_manage.
                try {
                    if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "privilege"))) {
                        JSONObject privilege = obj.getJSONObject("privilege");
                        if (privilege != null) {
                            bean.setTuwenol_manage(JsonUtil.parseJsonBykey(privilege, "tuwenol_manage"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Two branches. If latest is present and non-empty, its first entry supplies
                // content, time, latest user name, avatar and media. Otherwise picList is built
                // from the index picture alone. If latest is present but is an empty array, the
                // first branch does nothing, so content stays the brief and picList is left as set
                // earlier.
                try {
                    if (obj.has("latest") && !Util.isEmpty(JsonUtil.parseJsonBykey(obj, "latest"))) {
                        JSONArray latestArr = obj.getJSONArray("latest");
                        if (latestArr != null && latestArr.length() > 0) {
                            JSONObject latestObj = latestArr.getJSONObject(0);

                            bean.setContent(JsonUtil.parseJsonBykey(latestObj, "content"));
                            bean.setReport_create_time(JsonUtil.parseJsonBykey(latestObj, "create_time"));
                            bean.setLatest_user_name(JsonUtil.parseJsonBykey(latestObj, "user_name"));

                            try {
                                if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(latestObj, "avatar"))) {
                                    JSONObject avatarObj = latestObj.getJSONObject("avatar");
                                    if (avatarObj != null) {
                                        bean.setLatest_avatar(parseImages(avatarObj));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // In the latest entry's material, video and audio entries become
                            // videoPic with their m3u8 as content, and later ones replace earlier
                            // ones, so the last wins. All other types go to picList. Entries
                            // [image, video, image] give picList 2 and videoPic the video.
                            try {
                                if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(latestObj, "material"))) {
                                    JSONArray materailArr = latestObj.getJSONArray("material");
                                    if (materailArr != null) {
                                        JSONObject materilObj;
                                        imageList = new ArrayList<>();
                                        for (int v = 0, len0 = materailArr.length(); v < len0; v++) {
                                            materilObj = materailArr.getJSONObject(v);
                                            image = new ImageData();
                                            if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(materilObj, "host"))) {
                                                image.setUrl(JsonUtil.parseJsonBykey(materilObj, "host") + JsonUtil.parseJsonBykey(materilObj, "dir")
                                                        + JsonUtil.parseJsonBykey(materilObj, "filepath") + JsonUtil.parseJsonBykey(materilObj, "filename"));
                                            }
                                            image.setTitle(JsonUtil.parseJsonBykey(materilObj, "type"));

                                            if (TextUtils.equals(JsonUtil.parseJsonBykey(materilObj, "type"), "video")
                                                    || TextUtils.equals(JsonUtil.parseJsonBykey(materilObj, "type"), "audio")) {
                                                image.setContent(JsonUtil.parseJsonBykey(materilObj, "m3u8"));
                                                bean.setVideoPic(image);
                                            } else {
                                                imageList.add(image);
                                            }
                                        }
                                        bean.setPicList(imageList);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // The index picture parsed above is titled "image", so it matches the type
                        // strings used by material entries when picList is rendered.
                        imageList = new ArrayList<>();
                        image = bean.getIndexPic();
                        if (image != null) {
                            image.setTitle("image");
                            imageList.add(image);

                            bean.setPicList(imageList);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // live_type is stored a second time, as is_live_detail, alongside the live_type
                // setter above.
                bean.setIs_live_detail(JsonUtil.parseJsonBykey(obj, "live_type"));
                bean.setHarvest_name(JsonUtil.parseJsonBykey(obj, "harvest_name"));
                bean.setHarvest_brief(JsonUtil.parseJsonBykey(obj, "harvest_brief"));

                // Harvest fields are read from the topic itself, independent of the latest branch.
                // harvest_indexpic uses parseImages when its value is non-empty.
                try {
                    if (!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "harvest_indexpic"))) {
                        JSONObject harvestindexpicObj = obj.getJSONObject("harvest_indexpic");
                        if (harvestindexpicObj != null) {
                            bean.setHarvest_indexpic(parseImages(harvestindexpicObj));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                spotList.add(bean);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return spotList;
    }

    /**
     * Parses followed topics. The shape is close to getSpotList(String), but username has no
     * top-level default in the latest branch, and without latest the topic's own title, user name,
     * create_time and avatar stand in. A bad element ends the loop, and the topics parsed so far
     * are returned.
     */
    public static ArrayList<SpotBean> getSpotFollowingList(String following) {
        ArrayList<SpotBean> followList = new ArrayList<>();
        try {
            JSONArray followArray = new JSONArray(following);
            JSONObject object;
            SpotBean spotBean;
            ArrayList<ImageData> imageList;
            ImageData image;
            for (int i = 0, len = followArray.length(); i < len; i++) {
                spotBean = new SpotBean();
                object = followArray.getJSONObject(i);
                spotBean.setTitle(JsonUtil.parseJsonBykey(object, "title"));
                spotBean.setIs_reporter(JsonUtil.parseJsonBykey(object, "is_reporter"));
                spotBean.setId(JsonUtil.parseJsonBykey(object, "id"));
                spotBean.setBrief(JsonUtil.parseJsonBykey(object, "brief"));
                spotBean.setLatitude(JsonUtil.parseJsonBykey(object, "lat"));
                spotBean.setLongitude(JsonUtil.parseJsonBykey(object, "lon"));
                spotBean.setStatus(JsonUtil.parseJsonBykey(object, "status"));
                spotBean.setStatus_colour(JsonUtil.parseJsonBykey(object, "status_colour"));
                spotBean.setStatus_text(JsonUtil.parseJsonBykey(object, "status_text"));
                spotBean.setCommentCount(JsonUtil.parseJsonBykey(object, "comment"));
                spotBean.setUpdateCount(JsonUtil.parseJsonBykey(object, "total"));
                // total feeds both the update count and the total field, so both hold the same
                // value.
                spotBean.setTotal(JsonUtil.parseJsonBykey(object, "total"));
                spotBean.setDistance(JsonUtil.parseJsonBykey(object, "distanc"));
                spotBean.setDingCount(JsonUtil.parseJsonBykey(object, "ding"));
                spotBean.setCreate_time(JsonUtil.parseJsonBykey(object, "create_time"));

                try {
                    if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(object, "indexpic"))) {
                        JSONObject indexPicObj = object.getJSONObject("indexpic");
                        if (indexPicObj != null) {
                            spotBean.setIndexPic(parseImages(indexPicObj));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(object, "privilege"))) {
                        JSONObject privilege = object.getJSONObject("privilege");
                        if (privilege != null) {
                            spotBean.setTuwenol_manage(JsonUtil.parseJsonBykey(privilege, "tuwenol_manage"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // In the latest branch, top-level user_name is never read. username is set only if
                // the newest update has a non-empty user_name, otherwise it stays unset. The
                // avatar also comes only from the update. The whole branch sits in one try with
                // nested tries for avatar and material.
                if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(object, "latest"))) {
                    try {
                        JSONArray latestArr = object.getJSONArray("latest");
                        if (latestArr != null && latestArr.length() > 0) {
                            JSONObject latestObj = latestArr.getJSONObject(0);

                            spotBean.setContent(JsonUtil.parseJsonBykey(latestObj, "content"));
                            if (!TextUtils.isEmpty((JsonUtil.parseJsonBykey(latestObj, "user_name")))) {
                                spotBean.setUsername(JsonUtil.parseJsonBykey(latestObj, "user_name"));
                            }

                            spotBean.setReport_create_time(JsonUtil.parseJsonBykey(latestObj, "create_time"));

                            try {
                                if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(latestObj, "avatar"))) {
                                    JSONObject avatarObj = latestObj.getJSONObject("avatar");
                                    if (avatarObj != null) {
                                        spotBean.setAvatar(parseImages(avatarObj));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The material split is the same as in getSpotList(String): video or
                            // audio becomes videoPic, the last one winning, and every other type
                            // is appended to picList.
                            try {
                                if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(latestObj, "material"))) {
                                    JSONArray materailArr = latestObj.getJSONArray("material");
                                    if (materailArr != null) {
                                        JSONObject materilObj;
                                        imageList = new ArrayList<>();
                                        for (int v = 0, len0 = materailArr.length(); v < len0; v++) {
                                            materilObj = materailArr.getJSONObject(v);
                                            image = new ImageData();
                                            if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(materilObj, "host"))) {
                                                image.setUrl(JsonUtil.parseJsonBykey(materilObj, "host") + JsonUtil.parseJsonBykey(materilObj, "dir")
                                                        + JsonUtil.parseJsonBykey(materilObj, "filepath") + JsonUtil.parseJsonBykey(materilObj, "filename"));
                                            }
                                            image.setTitle(JsonUtil.parseJsonBykey(materilObj, "type"));

                                            if (TextUtils.equals(JsonUtil.parseJsonBykey(materilObj, "type"), "video")
                                                    || TextUtils.equals(JsonUtil.parseJsonBykey(materilObj, "type"), "audio")) {
                                                image.setContent(JsonUtil.parseJsonBykey(materilObj, "m3u8"));
                                                spotBean.setVideoPic(image);
                                            } else {
                                                imageList.add(image);
                                            }
                                        }
                                        spotBean.setPicList(imageList);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Fallback when there are no updates: the topic's title becomes content, and
                    // its user name, create_time and avatar fill the fields the latest branch
                    // would have set. The index picture parsed above becomes a one-item picList.
                    spotBean.setUsername(JsonUtil.parseJsonBykey(object, "user_name"));
                    spotBean.setContent(JsonUtil.parseJsonBykey(object, "title"));
                    spotBean.setReport_create_time(JsonUtil.parseJsonBykey(object, "create_time"));

                    try {
                        if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(object, "avatar"))) {
                            JSONObject avatarObj = object.getJSONObject("avatar");
                            if (avatarObj != null) {
                                spotBean.setAvatar(parseImages(avatarObj));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    imageList = new ArrayList<>();
                    image = spotBean.getIndexPic();
                    if (image != null) {
                        image.setTitle("image");
                        imageList.add(image);

                        spotBean.setPicList(imageList);
                    }
                }

                // is_live_detail is set only when live_type exists as a key. Otherwise the bean
                // keeps its default.
                try {
                    if (object.has("live_type")) {
                        spotBean.setIs_live_detail(JsonUtil.parseJsonBykey(object, "live_type"));
                    }
                } catch (Exception e) {

                }
                followList.add(spotBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return followList;
    }

    /**
     * 帖子大类
     *
     * @param json json
     * @return ArrayList<SpotHeaderBean>
     */
    public static ArrayList<SpotHeaderBean> getSpotHeaderList(String json) {
        // A single try wraps the loop, so a non-object element ends parsing and the categories
        // read so far are returned. getSpotSortList, by contrast, skips a bad element and
        // continues.
        ArrayList<SpotHeaderBean> headerlist = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            SpotHeaderBean bean;
            JSONObject obj;
            for (int i = 0, len = array.length(); i < len; i++) {
                bean = new SpotHeaderBean();
                obj = array.getJSONObject(i);
                bean.setName(JsonUtil.parseJsonBykey(obj, "name"));
                bean.setFid(JsonUtil.parseJsonBykey(obj, "fid"));
                bean.setChilds(JsonUtil.parseJsonBykey(obj, "childs"));
                bean.setParents(JsonUtil.parseJsonBykey(obj, "parents"));
                bean.setDepath(JsonUtil.parseJsonBykey(obj, "depath"));
                bean.setIs_last(JsonUtil.parseJsonBykey(obj, "is_last"));
                bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
                headerlist.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return headerlist;
    }

    /**
     * Builds an ImageData from a picture object. The URL is host + dir + filepath + filename with
     * no separator added, so separators must already be in the values: "h/", "d/", "p/", "a.jpg"
     * give "h/d/p/a.jpg". Height, width and medium_image are set only when their keys exist, and a
     * conversion that throws stores 0. A new object is returned on every call, never null.
     */
    private static ImageData parseImages(JSONObject picObj) {
        ImageData bean = new ImageData();
        String url = JsonUtil.parseJsonBykey(picObj, "host") + JsonUtil.parseJsonBykey(picObj, "dir") + JsonUtil.parseJsonBykey(picObj, "filepath")
                + JsonUtil.parseJsonBykey(picObj, "filename");
        bean.setUrl(url);
        try {
            // has() is checked first, so an absent height leaves the ImageData default, while a
            // present but unconvertible one is forced to 0 by the catch.
            if (picObj.has("imgheight")) {
                bean.setHeight(ConvertUtils.toInt(JsonUtil.parseJsonBykey(picObj, "imgheight")));
            }
        } catch (Exception e) {
            bean.setHeight(0);
        }
        try {
            if (picObj.has("imgwidth")) {
                bean.setWidth(ConvertUtils.toInt(JsonUtil.parseJsonBykey(picObj, "imgwidth")));
            }
        } catch (Exception e) {
            bean.setWidth(0);
        }

        try {
            if (picObj.has("medium_image")) {
                bean.setMedium_image(JsonUtil.parseJsonBykey(picObj, "medium_image"));
            }
        } catch (Exception e) {
            bean.setHeight(0);
        }
        return bean;
    }

    /**
     * 热门话题
     *
     * @param json json
     * @return ArrayList<SpotBean>
     */
    public static ArrayList<SpotBean> getHotSpotData(String json) {
        // Parses hot topics into SpotBean. The index picture comes from topic_indexpic, and
        // material is read from the key "materail" with its own type split. Any Exception ends the
        // loop, and the topics parsed so far are returned.
        ArrayList<SpotBean> spotList = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            SpotBean bean;
            JSONObject obj;
            for (int i = 0, len = array.length(); i < len; i++) {
                bean = new SpotBean();
                obj = array.getJSONObject(i);
                bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
                bean.setContent(JsonUtil.parseJsonBykey(obj, "content"));
                bean.setStatus(JsonUtil.parseJsonBykey(obj, "status"));
                bean.setStatus_text(JsonUtil.parseJsonBykey(obj, "status_text"));
                bean.setCreate_time(JsonUtil.parseJsonBykey(obj, "create_time"));
                bean.setTopic_title(JsonUtil.parseJsonBykey(obj, "topic_title"));
                bean.setTopic_prefix(JsonUtil.parseJsonBykey(obj, "topic_prefix"));
                bean.setTid(JsonUtil.parseJsonBykey(obj, "tid"));
                bean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
                bean.setAid(JsonUtil.parseJsonBykey(obj, "aid"));
                bean.setSid(JsonUtil.parseJsonBykey(obj, "sid"));
                bean.setComment(JsonUtil.parseJsonBykey(obj, "comment"));
                bean.setTotal(JsonUtil.parseJsonBykey(obj, "total"));
                bean.setFavorite(JsonUtil.parseJsonBykey(obj, "favorite"));
                bean.setDingCount(JsonUtil.parseJsonBykey(obj, "ding"));
                bean.setForwardCount(JsonUtil.parseJsonBykey(obj, "forward"));
                bean.setUser_id(JsonUtil.parseJsonBykey(obj, "user_id"));
                bean.setUsername(JsonUtil.parseJsonBykey(obj, "user_name"));

                // The server's format_create_time is stored into the create_time_format field
                // here. getSpotDetailList stores both keys separately.
                bean.setCreate_time_format(JsonUtil.parseJsonBykey(obj, "format_create_time"));
                try {
                    if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "topic_indexpic"))) {
                        JSONObject topic_indexpic = obj.getJSONObject("topic_indexpic");
                        if (topic_indexpic != null) {
                            bean.setIndexPic(parseImages(topic_indexpic));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                JSONArray materailArr;
                JSONObject materilObj;
                ArrayList<ImageData> imageList;
                ImageData image;
                try {
                    if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "materail"))) {
                        materailArr = obj.getJSONArray("materail");
                        if (materailArr != null) {
                            imageList = new ArrayList<>();
                            for (int v = 0, len0 = materailArr.length(); v < len0; v++) {
                                materilObj = materailArr.getJSONObject(v);
                                image = new ImageData();
                                if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(materilObj, "host"))) {
                                    image.setUrl(JsonUtil.parseJsonBykey(materilObj, "host") + JsonUtil.parseJsonBykey(materilObj, "dir")
                                            + JsonUtil.parseJsonBykey(materilObj, "filepath") + JsonUtil.parseJsonBykey(materilObj, "filename"));
                                }

                                // Width and height are parsed with Integer.parseInt only when
                                // imgwidth is non-empty. If imgheight is then empty or
                                // non-numeric, NumberFormatException jumps to the outer catch,
                                // setMaterial is never reached, and the topic gets no material
                                // list.
                                if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(materilObj, "imgwidth"))) {
                                    image.setWidth(Integer.parseInt(JsonUtil.parseJsonBykey(materilObj, "imgwidth")));
                                    image.setHeight(Integer.parseInt(JsonUtil.parseJsonBykey(materilObj, "imgheight")));
                                }
                                image.setTitle(JsonUtil.parseJsonBykey(materilObj, "type"));

                                // video and audio entries become videoPic, the last one winning,
                                // with m3u8 as content. Only audio also copies a top-level
                                // duration; this parser does not read an extend object. Other
                                // types go to the material list.
                                if (TextUtils.equals(JsonUtil.parseJsonBykey(materilObj, "type"), "video")
                                        || TextUtils.equals(JsonUtil.parseJsonBykey(materilObj, "type"), "audio")) {
                                    image.setContent(JsonUtil.parseJsonBykey(materilObj, "m3u8"));
                                    if (TextUtils.equals(JsonUtil.parseJsonBykey(materilObj, "type"), "audio")) {
                                        image.setDuration(JsonUtil.parseJsonBykey(materilObj, "duration"));
                                    }
                                    bean.setVideoPic(image);
                                } else {
                                    image.setTitle(JsonUtil.parseJsonBykey(materilObj, "type"));
                                    imageList.add(image);
                                }
                            }
                            bean.setMaterial(imageList);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                spotList.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spotList;
    }

    /**
     * 帖子列表
     *
     * @param tDetaillist json
     * @return ArrayList<SpotDataBean>
     */
    public static ArrayList<SpotDataBean> getSpotListData(String tDetaillist) {
        // Parses posts into SpotDataBean with flat fields plus an avatar through parseImages. A
        // non-object element or other Exception ends the loop, and the posts parsed so far are
        // returned.
        JSONObject obj;
        SpotDataBean spotbean;
        ArrayList<SpotDataBean> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(tDetaillist);
            for (int i = 0, len = array.length(); i < len; i++) {
                spotbean = new SpotDataBean();
                obj = array.getJSONObject(i);
                spotbean.setId(JsonUtil.parseJsonBykey(obj, "id"));
                spotbean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
                spotbean.setOrder_id(JsonUtil.parseJsonBykey(obj, "order_id"));
                spotbean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
                spotbean.setAid(JsonUtil.parseJsonBykey(obj, "aid"));
                spotbean.setSid(JsonUtil.parseJsonBykey(obj, "sid"));
                spotbean.setStatus(JsonUtil.parseJsonBykey(obj, "status"));
                spotbean.setComment(JsonUtil.parseJsonBykey(obj, "comment"));
                spotbean.setTotal(JsonUtil.parseJsonBykey(obj, "total"));
                spotbean.setFavorite(JsonUtil.parseJsonBykey(obj, "favorite"));
                spotbean.setDing(JsonUtil.parseJsonBykey(obj, "ding"));
                spotbean.setForward(JsonUtil.parseJsonBykey(obj, "forward"));
                spotbean.setUser_id(JsonUtil.parseJsonBykey(obj, "user_id"));
                spotbean.setUser_name(JsonUtil.parseJsonBykey(obj, "user_name"));
                spotbean.setDistanc(JsonUtil.parseJsonBykey(obj, "distanc"));
                try {
                    if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "avatar"))) {
                        JSONObject avatar = obj.getJSONObject("avatar");
                        if (avatar != null) {
                            spotbean.setAvatar(parseImages(avatar));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "latest"));
                } catch (Exception e) {
                    e.printStackTrace();
                }


                list.add(spotbean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;

    }

    /**
     * Parses member statistics. The counts and is_reporter come from the element itself, while
     * avatar, digital, groupname and nick_name come from the nested member_info. A JSONException
     * on a non-object element ends the loop and returns what was read.
     */
    public static List<SpotMemberInfoBean> getMemberInfo(String data) {
        ArrayList<SpotMemberInfoBean> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(data);
            SpotMemberInfoBean memberInfoBean;
            JSONObject obj;
            for (int m = 0, len = array.length(); m < len; m++) {
                memberInfoBean = new SpotMemberInfoBean();
                obj = array.getJSONObject(m);
                memberInfoBean.setTopic_num(JsonUtil.parseJsonBykey(obj, "topic_num"));
                memberInfoBean.setThread_num(JsonUtil.parseJsonBykey(obj, "thread_num"));
                memberInfoBean.setComment_num(JsonUtil.parseJsonBykey(obj, "comment_num"));
                memberInfoBean.setIs_reporter(JsonUtil.parseJsonBykey(obj, "is_reporter"));
                if (!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "member_info"))) {
                    // One try covers avatar and the three text fields in order. If avatar is a
                    // non-object string, getJSONObject throws and digital, groupname and nick_name
                    // stay unset too.
                    try {
                        JSONObject member_info = obj.getJSONObject("member_info");
                        if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(member_info, "avatar"))) {
                            JSONObject avatar = member_info.getJSONObject("avatar");
                            if (avatar != null) {
                                memberInfoBean.setAvatar(parseImages(avatar));
                            }
                        }
                        memberInfoBean.setDigital(JsonUtil.parseJsonBykey(member_info, "digital"));
                        memberInfoBean.setGroupname(JsonUtil.parseJsonBykey(member_info, "groupname"));
                        memberInfoBean.setNick_name(JsonUtil.parseJsonBykey(member_info, "nick_name"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                list.add(memberInfoBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;

    }

    /**
     * 官方话题新更消息
     *
     * @param data 数据json
     * @return Map<String, String>
     */
    public static Map<String, String> getNoticeStateData(String data) {
        JSONObject obj;
        JSONArray array;
        // The map is keyed by topic_id with the num value as the update count. Elements parsed
        // before any exception remain in the returned map.
        Map<String, String> map = new HashMap<>();
        try {
            array = new JSONArray(data);
            String key;
            String value;
            for (int m = 0, len = array.length(); m < len; m++) {
                obj = array.getJSONObject(m);
                key = JsonUtil.parseJsonBykey(obj, "topic_id");
                value = JsonUtil.parseJsonBykey(obj, "num");
                // HashMap.put replaces earlier entries: with two elements for topic 7, num 2 then
                // num 5, the map ends with 7 mapped to 5.
                map.put(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;

    }

    /**
     * Expects an object whose "reason" value is array text. Each element maps reason_id to the
     * bean id and the reason text to content. Invalid JSON at either level is caught and yields
     * the list built so far, which may be empty.
     */
    public static List<SpotDataBean> getReportReason(String data) {
        ArrayList<SpotDataBean> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (JsonUtil.parseJsonBykey(jsonObject, "reason") != null) {
                JSONArray array = new JSONArray(JsonUtil.parseJsonBykey(jsonObject, "reason"));
                SpotDataBean bean;
                JSONObject obj;
                for (int i = 0, len = array.length(); i < len; i++) {
                    bean = new SpotDataBean();
                    obj = array.getJSONObject(i);
                    bean.setId(JsonUtil.parseJsonBykey(obj, "reason_id"));
                    bean.setContent(JsonUtil.parseJsonBykey(obj, "reason"));
                    list.add(bean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;

    }

    /**
     * Parses live entries into SpotLiveBean. Some keys are renamed on the way: click_num is stored
     * as total and start_time as create_time. The index picture is kept as a joined URL string,
     * not an ImageData. Any Exception ends the loop, and the entries parsed so far are returned.
     */
    public static ArrayList<SpotLiveBean> getLiveSpotList(String liveSpotData) {
        ArrayList<SpotLiveBean> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(liveSpotData);
            SpotLiveBean livebean;
            JSONObject obj;
            for (int i = 0, len = array.length(); i < len; i++) {
                livebean = new SpotLiveBean();
                obj = array.getJSONObject(i);
                livebean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
                livebean.setId(JsonUtil.parseJsonBykey(obj, "id"));
                livebean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
                livebean.setStatus(JsonUtil.parseJsonBykey(obj, "status"));
                livebean.setTotal(JsonUtil.parseJsonBykey(obj, "click_num"));
                livebean.setLive_type_zh(JsonUtil.parseJsonBykey(obj, "live_type_zh"));
                livebean.setCreate_time(JsonUtil.parseJsonBykey(obj, "start_time"));
                livebean.setSort_name(JsonUtil.parseJsonBykey(obj, "sort_name"));
                livebean.setModule_id(JsonUtil.parseJsonBykey(obj, "module_id"));
                livebean.setOutlink(JsonUtil.parseJsonBykey(obj, "outlink"));
                livebean.setLive_type(JsonUtil.parseJsonBykey(obj, "live_type"));
                livebean.setColumn_name(JsonUtil.parseJsonBykey(obj, "column_name"));
                try {
                    if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "indexpic"))) {
                        JSONObject indexPicObj = obj.getJSONObject("indexpic");
                        if (indexPicObj != null) {
                            livebean.setIndexPic(JsonUtil.parseJsonBykey(indexPicObj, "host") + JsonUtil.parseJsonBykey(indexPicObj, "dir")
                                    + JsonUtil.parseJsonBykey(indexPicObj, "filepath") + JsonUtil.parseJsonBykey(indexPicObj, "filename"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                list.add(livebean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Reads keys "list0", "list1" and so on up to the object's key count minus one, parses each
     * value with getLiveSpotList, and keeps only non-empty groups. For
     * {"list0":[a,b],"list1":[],"list2":[c]} the key count is 3, giving two groups, [a,b] and [c].
     * The raw ArrayList holds ArrayList<SpotLiveBean> elements.
     */
    public static ArrayList getSpotMixList(String liveSpotData) {
        ArrayList list = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(liveSpotData);
            int num = obj.length();
            for (int i = 0; i < num; i++) {
                // Keys not named "list" plus an index are never read, but they still raise the key
                // count that bounds i.
                ArrayList<SpotLiveBean> childlist = getLiveSpotList(JsonUtil.parseJsonBykey(obj, "list" + i));
                if (childlist != null && childlist.size() > 0) {
                    list.add(childlist);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * The eight floats are x/y radius pairs for the top-left, top-right, bottom-right and
     * bottom-left corners, so passing one value to all of them gives equal round corners. Radius 8
     * fills all eight slots with 8f, in pixels.
     */
    public static GradientDrawable getGradientDrawable(int color, int Radius) {
        GradientDrawable normal_drawable = new GradientDrawable();
        normal_drawable.setColor(color);
        normal_drawable.setCornerRadii(new float[]{Radius, Radius, Radius, Radius, Radius, Radius, Radius, Radius});
        return normal_drawable;
    }

    /**
     * Parses prize entries. sense_tip is stored as the start tip, and sense_icon becomes a joined
     * URL string. tip is read through JsonUtil.parseExtensionValueJson instead of the plain key
     * reader. The outer catch is empty, so a failure silently returns the prizes read so far.
     */
    public static ArrayList<SpotShakePrize> getSpotPrizeList(String data) {
        ArrayList<SpotShakePrize> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(data);
            JSONObject object;
            SpotShakePrize bean;
            for (int i = 0, len = array.length(); i < len; i++) {
                object = array.getJSONObject(i);
                bean = new SpotShakePrize();
                bean.setTip(JsonUtil.parseExtensionValueJson(object, "tip"));
                bean.setStart_tip(JsonUtil.parseJsonBykey(object, "sense_tip"));
                bean.setWin_text(JsonUtil.parseJsonBykey(object, "win_text"));
                bean.setWin_url(JsonUtil.parseJsonBykey(object, "win_url"));
                try {
                    if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(object, "sense_icon"))) {
                        JSONObject indexPicObj = object.getJSONObject("sense_icon");
                        if (indexPicObj != null) {
                            bean.setIcon(JsonUtil.parseJsonBykey(indexPicObj, "host") + JsonUtil.parseJsonBykey(indexPicObj, "dir")
                                    + JsonUtil.parseJsonBykey(indexPicObj, "filepath") + JsonUtil.parseJsonBykey(indexPicObj, "filename"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                list.add(bean);
            }
        } catch (Exception e) {

        }
        return list;
    }

    /**
     * Returns a new bean on every call, filled from the tw_config object when that key is
     * non-empty. If tw_config is not an object, getJSONObject throws and the empty catch returns
     * the bean with nothing set, never null.
     */
    public static SpotShakeBean getSpotShakeBean(String response) {
        SpotShakeBean spotShakeBean = new SpotShakeBean();
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(jsonObject, "tw_config"))) {
                JSONObject shakeObj = jsonObject.getJSONObject("tw_config");
                spotShakeBean.setName(JsonUtil.parseJsonBykey(shakeObj, "name"));
                spotShakeBean.setImage(JsonUtil.parseJsonBykey(shakeObj, "image"));
                spotShakeBean.setLink(JsonUtil.parseJsonBykey(shakeObj, "link"));
                spotShakeBean.setTime_out(JsonUtil.parseJsonBykey(shakeObj, "time_out"));
                spotShakeBean.setAction(JsonUtil.parseJsonBykey(shakeObj, "action"));
                spotShakeBean.setActivity_id(JsonUtil.parseJsonBykey(shakeObj, "activity_id"));
            }
        } catch (Exception e) {

        }
        return spotShakeBean;
    }

    /**
     * Each element has its own try, so a bad element is skipped and later ones are still parsed:
     * [object, 5, object] yields two beans. Invalid outer JSON yields an empty list.
     */
    public static ArrayList<SpotTypeBean> getSpotSortList(String response) {
        ArrayList<SpotTypeBean> beanList = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(response);
            for (int i = 0, len = array.length(); i < len; i++) {
                try {
                    JSONObject obj = array.getJSONObject(i);
                    SpotTypeBean typeBean = new SpotTypeBean();
                    typeBean.setId(JsonUtil.parseJsonBykey(obj, "id"));
                    typeBean.setName(JsonUtil.parseJsonBykey(obj, "name"));
                    typeBean.setFid(JsonUtil.parseJsonBykey(obj, "fid"));
                    typeBean.setChilds(JsonUtil.parseJsonBykey(obj, "childs"));
                    typeBean.setParents(JsonUtil.parseJsonBykey(obj, "parents"));
                    typeBean.setDepath(JsonUtil.parseJsonBykey(obj, "depath"));
                    typeBean.setIs_last(JsonUtil.parseJsonBykey(obj, "is_last"));
                    beanList.add(typeBean);
                } catch (Exception e) {

                }
            }
        } catch (Exception e) {

        }


        return beanList;
    }

    /**
     * type is converted with Integer.parseInt and stored as style. An element with a non-numeric
     * type is skipped by the per-element catch: [{"name":"A","type":"2"},{"name":"B","type":"x"}]
     * yields one bean with style 2.
     */
    public static ArrayList<SpotTypeBean> getSpot8SortList(String response) {
        ArrayList<SpotTypeBean> typeBeanList = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(response);
            for (int i = 0, len = array.length(); i < len; i++) {
                try {
                    JSONObject obj = array.getJSONObject(i);
                    SpotTypeBean typeBean = new SpotTypeBean();
                    typeBean.setName(JsonUtil.parseJsonBykey(obj, "name"));
                    typeBean.setStyle(Integer.parseInt(JsonUtil.parseJsonBykey(obj, "type")));
                    typeBeanList.add(typeBean);
                } catch (Exception e) {

                }
            }
        } catch (Exception e) {

        }

        return typeBeanList;
    }

    /**
     * Expects an object whose "data" value is array text. Each element contributes only id and
     * name, and bad elements are skipped. A response without data, or with empty data, returns an
     * empty list.
     */
    public static ArrayList<SpotTypeBean> getPusherTypeList(String response) {
        ArrayList<SpotTypeBean> typeBeanList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject != null && jsonObject.has("data")) {
                String data = JsonUtil.parseJsonBykey(jsonObject, "data");
                if (!Util.isEmpty(data)) {
                    JSONArray array = new JSONArray(data);
                    for (int i = 0, len = array.length(); i < len; i++) {
                        try {
                            JSONObject obj = array.getJSONObject(i);
                            SpotTypeBean typeBean = new SpotTypeBean();
                            typeBean.setId(JsonUtil.parseJsonBykey(obj, "id"));
                            typeBean.setName(JsonUtil.parseJsonBykey(obj, "name"));
                            typeBeanList.add(typeBean);
                        } catch (Exception e) {

                        }
                    }
                }
            }
        } catch (JSONException e) {

        }

        return typeBeanList;
    }


    /**
     * Each hint is parsed in its own try, so a malformed element is skipped and the rest are kept.
     * Invalid outer JSON returns an empty list.
     */
    public static ArrayList<SpotHintBean> getLiveHintList(String hintList) {
        ArrayList<SpotHintBean> beanList = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(hintList);
            if (array != null && array.length() > 0) {
                for (int i = 0, len = array.length(); i < len; i++) {
                    try {
                        JSONObject obj = array.getJSONObject(i);
                        SpotHintBean bean = new SpotHintBean();
                        bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
                        bean.setTopic_id(JsonUtil.parseJsonBykey(obj, "topic_id"));
                        bean.setUser_id(JsonUtil.parseJsonBykey(obj, "user_id"));
                        bean.setUser_name(JsonUtil.parseJsonBykey(obj, "user_name"));
                        bean.setContent(JsonUtil.parseJsonBykey(obj, "content"));
                        bean.setCreate_time(JsonUtil.parseJsonBykey(obj, "create_time"));
                        bean.setExpire_time(JsonUtil.parseJsonBykey(obj, "expire_time"));
                        bean.setDuration(JsonUtil.parseJsonBykey(obj, "duration"));
                        bean.setSite_id(JsonUtil.parseJsonBykey(obj, "site_id"));
                        beanList.add(bean);

                    } catch (Exception e) {

                    }
                }
            }
        } catch (Exception e) {

        }

        return beanList;
    }

    /**
     * Follows the path [0] → pid → tuwenol_thread → allow and returns true only when allow reads
     * "1". optJSONObject and optString return null or an empty string instead of throwing, so any
     * missing level falls through to false. [{"pid":{"tuwenol_thread":{"allow":"1"}}}] gives true,
     * and "allow":"0" gives false. Only the first array element is checked.
     */
    public static boolean isHasReportAuthority(String response) {
        boolean isAllow = false;
        if (!Util.isEmpty(response)) {
            try {
                JSONArray jsonArray = new JSONArray(response);
                if (jsonArray != null && jsonArray.length() > 0) {
                    JSONObject jsonObject = jsonArray.optJSONObject(0);
                    if (jsonObject != null && jsonObject.has("pid")) {
                        jsonObject = jsonObject.optJSONObject("pid");
                        if (jsonObject != null && jsonObject.has("tuwenol_thread")) {
                            jsonObject = jsonObject.optJSONObject("tuwenol_thread");
                            if (jsonObject != null && TextUtils.equals("1", jsonObject.optString("allow"))) {
                                isAllow = true;
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return isAllow;
    }

    public static int getHeartNum(String response) {
        int heartNum = 0;
        if (!Util.isEmpty(response)) {
            try {
                JSONObject obj = new JSONObject(response);
                if (obj != null) {
                    // A heart count is read only when ErrorText equals SUCCESS. Otherwise the
                    // method returns the initial 0.
                    if (JsonUtil.parseJsonBykey(obj, "ErrorText").equals("SUCCESS")) {
                        // Each level (result, data, xin_number) must be non-empty to go deeper,
                        // and any missing level leaves 0.
                        // {"ErrorText":"SUCCESS","result":{"data":{"xin_number":"12"}}} gives 12.
                        // Only JSONException is caught, so a non-numeric xin_number throws
                        // NumberFormatException to the caller.
                        if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "result"))) {
                            JSONObject result = obj.getJSONObject("result");
                            if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(result, "data"))) {
                                JSONObject data = result.getJSONObject("data");
                                if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(data, "xin_number"))) {
                                    heartNum = Integer.parseInt(JsonUtil.parseJsonBykey(data, "xin_number"));
                                }
                            }
                        }
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return heartNum;
    }
}

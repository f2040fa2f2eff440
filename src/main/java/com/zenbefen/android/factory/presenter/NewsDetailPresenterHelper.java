/*
 * Rewrites an article's HTML body inside a task submitted to a cached thread pool, then hands the
 * result to the view and collects the image URLs the article uses. handlerHtmlThread unwraps
 * linked picture marks, rewrites each anchor's href, and swaps each picture mark for image markup.
 * When the bean carries a material JSON, it also replaces gallery, media and vote marks, then
 * calls loadWebData. materialArray is rebuilt by that task and read by startLoadImg, so the
 * no-argument startLoadImg belongs after loadWebData has been reached. Before any task has run,
 * the list is still null.
 */
package com.zenbefen.android.factory.presenter;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.views.INewsDetailView;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class NewsDetailPresenterHelper {
    /**
     * Receives the rewritten HTML and the image results; loadWebData is called from inside the
     * submitted Runnable.
     */
    private INewsDetailView mNewsDetailView;

    /**
     * Holds only the latest rewrite task, because each handlerHtmlThread call overwrites it.
     */
    protected Future<String> future;

    /**
     * Matches a picture mark wrapped in an anchor; group 1 is the link and group 2 the picture
     * index, and each non-greedy group stops at the first closing quote.
     */
    private Pattern hrefPattern = Pattern
            .compile("<a href=\"(.*?)\"><div m2o_mark=\"pic_(.*?)\" style=\"display:none\"></div></a>");

    /**
     * Matches a bare picture mark; group 1 indexes the bean's material array, e.g. pic_2 gives 2.
     */
    private Pattern m2omarkPattern = Pattern
            .compile("<div m2o_mark=\"pic_(.*?)\" style=\"display:none\"></div>");

    private NewsDetailMediaUtil mediaUtil;
    /**
     * Image URLs in the order the article uses them, shared between the worker task and
     * startLoadImg.
     */
    private ArrayList<String> materialArray;

    public NewsDetailPresenterHelper(INewsDetailView newsDetailView) {
        mNewsDetailView = newsDetailView;

        mediaUtil = new NewsDetailMediaUtil();
    }

    public void handlerHtmlThread(final NewsDetailBean bean, final boolean isNet) {
        future = ThreadPoolUtil.executeCachedThread(new Runnable() {

            @Override
            public void run() {
                // Reset on each run so that images from an earlier article are not loaded again.
                materialArray = new ArrayList<>();
                String content = bean.getContent();
                // Unwrap linked picture marks first, so the anchor pass sees ordinary links and
                // the mark scan below sees bare marks.
                content = filterImgOutlink(content);

                org.jsoup.nodes.Document doc = Jsoup.parse(content);

                // Jsoup only lists the anchors; every rewrite is applied to the raw content
                // string.
                Elements elements = doc.getElementsByTag("a");
                for (Element element : elements) {
                    String href = element.attr("href");
                    content = handleLink(href, content);
                }
                String matericalpic[] = bean.getMaterial();
                String outurl[] = bean.getOuturl();
                // The matcher scans the string content held at this point; reassigning content
                // inside the loop does not change what it scans.
                Matcher matcher = m2omarkPattern.matcher(content);
                while (matcher.find()) {
                    // A non-numeric index throws here, outside any catch, so the task ends and
                    // loadWebData is never called.
                    int pos = Integer.parseInt(matcher.group(1));
                    // An index past the material array stops the whole scan, e.g. with 3
                    // materials, pic_3 ends the loop and a later pic_1 stays unreplaced.
                    if (pos >= matericalpic.length) {
                        break;
                    }
                    // outurl is read with the same index, so it must be at least as long as the
                    // material array.
                    content = NewsDetailH5MarkUtil.replaceImgMark(content, pos, NewsDetailH5MarkUtil.getImgMark(matericalpic[pos], outurl[pos], pos));
                    // A picture used twice is queued for download once.
                    if (!materialArray.contains(matericalpic[pos])) {
                        materialArray.add(matericalpic[pos]);
                    }
                }
                String content_material_list = bean.getContent_material_list();
                if (Util.isEmpty(content_material_list)) {
                    mNewsDetailView.loadWebData(content);
                } else {
                    try {
                        JSONObject contentObject = new JSONObject(content_material_list);
                        if (contentObject != null) {
                            // Re-parse because content has changed since the first parse; the mark
                            // prefix picks the handler, and picture marks match none of the three.
                            doc = Jsoup.parse(content);
                            Elements video_ele = doc.getElementsByAttribute("m2o_mark");
                            for (Element element : video_ele) {
                                // select includes the element itself, so this reads the element's
                                // own mark.
                                String m2o_mark = element.select("[m2o_mark]").attr("m2o_mark");
                                if (m2o_mark.contains("tuji_")) {
                                    content = handlerTuji(content, m2o_mark, contentObject);
                                } else if (m2o_mark.contains("livmedia_")) {
                                    content = handlerLivmedia(content, m2o_mark, contentObject);
                                } else if (m2o_mark.contains("vote_")) {
                                    content = handlerVote(content, m2o_mark, contentObject);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // The view gets content even when the material JSON fails to parse; in
                        // that case only the picture marks are replaced.
                        mNewsDetailView.loadWebData(content);
                    }
                }
            }
        });
    }


    /**
     * Sends the collected URLs to the media helper and forwards each per-image result to the view.
     */
    public void startLoadImg() {
        mediaUtil.setImageUrls(materialArray);
        mediaUtil.startLoadImage(new NewsDetailMediaUtil.INewsDetailDisplayImgListener() {
            @Override
            public void loadimgSuccess(String url, String filename) {
                mNewsDetailView.loadimgSuccess(url, filename);
            }

            @Override
            public void loadimgFailed(String url, String filename) {
                mNewsDetailView.loadimgFailed(url, filename);
            }

        });
    }

    /**
     * Loads one URL without reading or changing materialArray.
     */
    public void startLoadImg(final String imgUrl) {
        mediaUtil.startLoadSingleImage(imgUrl, new NewsDetailMediaUtil.INewsDetailDisplayImgListener() {
            @Override
            public void loadimgSuccess(String url, String filename) {
                mNewsDetailView.loadimgSuccess(url, filename);
            }

            @Override
            public void loadimgFailed(String url, String filename) {
                mNewsDetailView.loadimgFailed(url, filename);
            }
        });
    }

    /**
     * 图集
     *
     * @param content
     * @param m2o_mark
     * @param contentObject
     */
    private String handlerTuji(String content, String m2o_mark, JSONObject contentObject) {
        try {
            // Uses only the first img_src entry; the URL joins host, dir, filepath and filename
            // with no separators added, e.g. "h/" + "d/" + "p/" + "a.jpg" gives "h/d/p/a.jpg".
            JSONObject tujiObj = new JSONArray(JsonUtil.parseJsonBykey(contentObject.optJSONObject(m2o_mark), "img_src")).getJSONObject(0);
            String img_url = tujiObj.optString("host") + tujiObj.optString("dir") + tujiObj.optString("filepath") + tujiObj.optString("filename");

            // Unlike picture marks, this is added without a duplicate check.
            materialArray.add(img_url);
            content = NewsDetailH5MarkUtil.replaceOtherMark(content, m2o_mark, NewsDetailH5MarkUtil.getTujiMark(m2o_mark, img_url, tujiObj.optString("brief")));

        } catch (Exception e) {
            // A failed block keeps its mark; the rest of the article stays.
            LogUtil.e("NewsDetail 图集数据异常~~");
        }

        return content;
    }

    /**
     * 视频/音频
     *
     * @param content
     * @param m2o_mark
     * @param contentObject
     */
    private String handlerLivmedia(String content, String m2o_mark, JSONObject contentObject) {
        try {
            // A missing key throws, so the whole block is skipped and its mark stays.
            JSONObject video_obj = contentObject.getJSONObject(m2o_mark);

            JSONObject index_pic_obj = video_obj.optJSONObject("indexpic");

            String img_url = "";
            // Without indexpic the cover URL stays empty and nothing is queued.
            if (index_pic_obj != null) {
                img_url = index_pic_obj
                        .optString("host")
                        + index_pic_obj.optString("dir")
                        + index_pic_obj
                        .optString("filepath")
                        + index_pic_obj
                        .optString("filename");

                materialArray.add(img_url);
            }
            // video_url is required; if it is missing, the block is dropped.
            String videoUrl = video_obj.getString("video_url");
            String brief = video_obj.optString("title");

            String is_audio = JsonUtil.parseJsonBykey(video_obj, "is_audio");
            // Only is_audio "1" selects the audio layout; any other or missing value gives the
            // video layout.
            if (TextUtils.equals(is_audio, "1")) {
                String duration = "";
                try {
                    String times = JsonUtil.parseJsonBykey(video_obj, "duration");
                    long time = Long.parseLong(times);
                    // The duration is treated as milliseconds, e.g. 95000 gives 01:35; an hour or
                    // more shows only the minutes within the hour, e.g. 3700000 gives 01:40, and
                    // an unparseable value leaves the duration empty.
                    duration = new SimpleDateFormat("mm:ss").format(new Date(time));
                } catch (Exception e) {

                }
                String color = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#03b6a7");
                // A 9-character colour such as "#80FF0000" is read as alpha plus RGB; removing the
                // first match of its two alpha digits gives "#FF0000".
                if (color.length() == 9) {
                    String str = color.substring(1, 3);
                    color = color.replaceFirst(str, "");
                }
                content = NewsDetailH5MarkUtil.replaceOtherMark(content, m2o_mark, NewsDetailH5MarkUtil.getAudioMark(color, img_url, brief, videoUrl, duration));

            } else {
                String aspect = JsonUtil.parseJsonBykey(video_obj, "aspect");
                // "16:9" gives ratio 9/16 = 0.5625 (height over width); a missing or non-positive
                // part keeps 1, and a non-numeric part throws and drops the block.
                String[] ratioStr = aspect.split(":");
                float ratio = 1;
                if (ratioStr != null && ratioStr.length > 1) {
                    if (Integer.parseInt(ratioStr[0]) > 0 && Integer.parseInt(ratioStr[1]) > 0) {
                        ratio = (float) (Integer.parseInt(ratioStr[1]) * 1.0 / Integer.parseInt(ratioStr[0]));
                    }
                }
                content = NewsDetailH5MarkUtil.replaceOtherMark(content, m2o_mark, NewsDetailH5MarkUtil.getVideoMark(m2o_mark, ratio, img_url, videoUrl, brief));

            }
        } catch (Exception e) {
            LogUtil.e("NewsDetail 视频数据异常~~");
        }

        return content;
    }

    /**
     * 投票
     *
     * @param content
     * @param m2o_mark
     * @param contentObject
     */
    private String handlerVote(String content, String m2o_mark, JSONObject contentObject) {
        try {
            JSONObject vote_obj = contentObject
                    .getJSONObject(m2o_mark);

            JSONArray options_arr = vote_obj
                    .getJSONArray("option_title");
            // option_type "1" means single choice and "2" means multiple choice; any other value
            // leaves the label empty.
            String type = "";
            if (TextUtils.equals(vote_obj
                    .getString("option_type"), "1")) {
                type = ResourceUtils.getString(R.string.news_detail_single);
            } else if (TextUtils.equals(vote_obj
                    .getString("option_type"), "2")) {
                type = ResourceUtils.getString(R.string.news_detail_multiselect);
            }

            ArrayList<String> list = new ArrayList<>();
            if (options_arr != null && options_arr.length() > 0) {
                int vl = options_arr.length();
                for (int vi = 0; vi < vl; vi++) {
                    // Each option is an object whose title is shown in array order.
                    list.add(JsonUtil.parseJsonBykey(options_arr.getJSONObject(vi), "title"));
                }
            }

            // The vote id is the mark without its prefix, e.g. vote_42 gives 42; a missing title
            // or describes drops the block.
            content = NewsDetailH5MarkUtil.replaceOtherMark(content, m2o_mark, NewsDetailH5MarkUtil.getVoteMark(type,
                    vote_obj.getString("title"),
                    vote_obj.getString("describes"),
                    m2o_mark.replace("vote_", ""), list));
        } catch (Exception e) {
            LogUtil.e("NewsDetail 投票数据异常~~");
        }

        return content;
    }

    /**
     * Each anchor-wrapped picture mark is replaced by its bare mark, dropping the link;
     * String.replace also rewrites every identical copy elsewhere.
     */
    private String filterImgOutlink(String content) {
        try {
            Matcher m = hrefPattern.matcher(content);
            while (m.find()) {
                Matcher m1 = m2omarkPattern.matcher(m.group(0));
                if (m1.find()) {
                    content = content.replace(m.group(0), m1.group(0));
                }
            }
        } catch (Exception e) {
            // On an exception, the content returned keeps the replacements done so far.
            e.printStackTrace();
        }

        return content;
    }

    /**
     * 内容里的超级连接的处理
     *
     * @param url
     * @param data
     */
    private String handleLink(String url, String data) {
        return NewsDetailH5MarkUtil.replaceHrefMark(data, url);
    }

    /**
     * Hands only the most recent task to the pool helper.
     */
    public void releaseVariable() {
        ThreadPoolUtil.releaseThreadPool(future);
    }
}

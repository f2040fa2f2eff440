/*
 * Builds the HTML fragments a news detail WebView shows in place of hidden placeholder divs in the
 * article body, and the JavaScript snippets that later measure or reset those fragments. Each
 * image, gallery, audio and video fragment is tagged with the MD5 of its picture URL as id and
 * name. The position and reload scripts look elements up by that same hash, so they must be given
 * the picture URL used when the fragment was built. Fragments are spliced into the body by the
 * replace methods, and click handlers call methods on a window.news object.
 */
package com.zenbefen.android.factory.presenter;

import android.os.Environment;
import android.text.TextUtils;

import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CoreUtils;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.StorageUtils;
import com.zenbefen.android.util.security.EncodeUtils;

import java.util.ArrayList;

/**
 * H5 标记工具类
 */
public class NewsDetailH5MarkUtil {
    /**
     * Prefixes of m2o_mark values on hidden placeholder divs; replaceImgMark builds its target
     * from PIC_MARK and an index, e.g. pic_3.
     */
    public static final String PIC_MARK = "pic_";
    public static final String TUJI_MARK = "tuji_";
    public static final String VOTE_MARK = "vote_";
    public static final String LIVMEDIA_MARK = "livmedia_";

    /**
     * Builds a single image block whose click passes picurl and position to
     * window.news.openImageUrl, followed by a link button when linkUrl is non-empty.
     */
    public static String getImgMark(String picurl, String linkUrl, int position) {
        StringBuilder imgMarkBuilder = new StringBuilder();
        // src points at the bundled placeholder while src_link carries the local cache path from
        // getCacheFileName, so the shown image and the cached file are kept apart in the markup.
        imgMarkBuilder.append("<div class=\"medias\">")
                .append("<img onclick=\"window.news.openImageUrl('").append(picurl).append("',").append(position).append(")\" class=\"medias-img\"").append(" id=\"").append(EncodeUtils.md5(picurl)).append("\" ").append(" name=\"").append(EncodeUtils.md5(picurl)).append("\" ").append("src=\"file:///android_asset/default_pic.png\" ").append("src_link=\"file://").append(getCacheFileName(picurl)).append("\" />").append("</div>");
        // Null and empty linkUrl both skip the link button; otherwise its label comes from a
        // string resource.
        if (!TextUtils.isEmpty(linkUrl)) {
            imgMarkBuilder.append("<a onclick=\"window.news.goToLink('").append(linkUrl).append("')\" class=\"articleLink\">").append("<span class=\"icon\"></span>").append(ResourceUtils.getString(R.string.news_detail_view_link)).append("</a></div>");
        }
        return imgMarkBuilder.toString();
    }

    /**
     * Gallery block: one click passes picurl and column to openImageUrls, a flag image overlays
     * the cover, and brief is shown as a caption below it.
     */
    public static String getTujiMark(String column, String picurl, String brief) {
        StringBuilder tujiMarkBuilder = new StringBuilder();

        tujiMarkBuilder.append("<div class=\"medias\">").append("<a onclick=\"window.news.openImageUrls('").append(picurl).append("','").append(column).append("')\">").append("<img class=\"medias-img\" ").append("id=\"").append(EncodeUtils.md5(picurl)).append("\" ").append("name=\"").append(EncodeUtils.md5(picurl)).append("\" src=\"file:///android_asset/default_pic.png\"").append(" src_link=\"file://").append(getCacheFileName(picurl)).append("\"/>").append("<img class=\"tuji\" src=\"file:///android_asset/img_set_flag.png\"/>").append("</a></div>").append("<div class=\"livemedia-title\">").append(brief).append("</div>");
        return tujiMarkBuilder.toString();
    }

    /**
     * Audio block: the outer div carries the MD5 id, and that div is the element
     * getJSOfAudioPosition later measures.
     */
    public static String getAudioMark(String main_color, String picurl, String brief, String audioUrl, String duration) {
        StringBuilder audioMarkBuilder = new StringBuilder();
        // The same openAudioUrl call with audioUrl, picurl, brief and duration is attached to
        // three nested elements, so a tap on the icon, the bar or the inner span all reach it;
        // main_color sets the background.
        audioMarkBuilder.append("<div class=\"voice mb15\" style='background-color:").append(main_color).append("' id=\"").append(EncodeUtils.md5(picurl)).append("\"").append(" name=\"").append(EncodeUtils.md5(picurl)).append("\">")

                .append("<a class=\"voice-img\" onclick=\"window.news.openAudioUrl('").append(audioUrl).append("','").append(picurl).append("','").append(brief).append("','").append(duration).append("')\">")

                .append("</a>")

                .append("<div class=\"hg-flex voice-box\" onclick=\"window.news.openAudioUrl('").append(audioUrl).append("','").append(picurl).append("','").append(brief).append("','").append(duration).append("')\">")

                .append("<span class=\"voice-box-img\" onclick=\"window.news.openAudioUrl('").append(audioUrl).append("','").append(picurl).append("','").append(brief).append("','").append(duration).append("')\">")

                .append("<img src=\"file:///android_asset/audio_on.png\" />")

                .append(" </span>")

                .append("<span  class=\"play-voice  hg-flex-one  overhidden\" style=\"color:white\">").append(brief).append("</span>")

                .append("<span  class=\"play-time\" style=\"color:white\">").append(duration).append("</span>")

                .append("</div>")

                .append("</div>");
        return audioMarkBuilder.toString();
    }

    public static String getVideoMark(String column, Float radio, String picurl, String videoUrl, String brief) {
        StringBuilder videoMarkBuilder = new StringBuilder();
        String wid = "";
        try {
            // A null radio throws on unboxing and is caught; null, zero or negative all leave wid
            // empty, so the img gets no size attributes.
            if (radio > 0) {
                // Width is WIDTH divided by DESITY; height is WIDTH times radio cast to int, then
                // divided by DESITY. Example: WIDTH 1080 and radio 0.5625 give 607.5, cast to 607
                // before dividing.
                wid = "width=\"" + Variable.WIDTH / Variable.DESITY + "\" height=\"" + (int) (Variable.WIDTH * radio) / Variable.DESITY + "\"";
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        videoMarkBuilder.append("<div class=\"medias\">").append("<a onclick=\"window.news.openVideoUrl('")

                .append(column).append("','").append(picurl)
                .append("','").append(videoUrl).append("')\">")
                .append("<img class=\"medias-img\" ").append(wid)
                .append(" id=\"").append(EncodeUtils.md5(picurl)).append("\"").append(" name=\"").append(EncodeUtils.md5(picurl))
                .append("\" src=\"file:///android_asset/default_pic.png\" ")
                .append("src_link=\"file://").append(getCacheFileName(picurl)).append("\"/>")
                .append("<img class=\"play\" src=\"file:///android_asset/video_set_flag.png\"/>")
                .append("</a></div>")
                .append("<div class=\"livemedia-title\">").append(brief).append("</div>");

        return videoMarkBuilder.toString();
    }

    /**
     * Vote block: type label, title, brief or nothing, one list item per option in list order,
     * then a view button and a vote button that both pass id.
     */
    public static String getVoteMark(String type, String title, String brief, String id, ArrayList<String> optionList) {
        StringBuilder voteMarkBuilder = new StringBuilder();
        voteMarkBuilder.append("<div class=\"votes\">")
                .append("<span class=\"votetype\" style=\"margin-right:5px;\">").append(type).append("</span>").append(title).append("<br />")
                .append("<p style=\"font-size:14px;line-height:18px;\">").append(TextUtils.isEmpty(brief) ? "" : brief).append("</p>")
                .append("<ul class=\"decimal\">");


        // optionList must not be null; an empty list gives a list with no items.
        int count = optionList.size();
        for (int i = 0; i < count; i++) {
            voteMarkBuilder.append("<li>").append(optionList.get(i)).append("</li>");
        }

        // The Java literal \\' emits a backslash before each quote around id in the output.
        voteMarkBuilder.append("<div class=\"btns\">")
                .append("<a class=\"votebutton\" style=\"margin-right:10px;\" type=\"button\" ").append("onclick=\"window.news.multivotesubmit(\\'").append(id).append("\\')\">")
                .append(ResourceUtils.getString(R.string.news_detail_view))
                .append("</a>")
                .append("<a class=\"votebutton\" type=\"button\" onclick=\"window.news.submitVote(\\'")
                .append(id).append("\\')\">")
                .append(ResourceUtils.getString(R.string.news_detail_vote))
                .append("</a></div></div>");
        return voteMarkBuilder.toString();
    }

    /**
     * Replaces every exact occurrence of the hidden placeholder for this position; a body whose
     * div differs in spacing or attribute order is returned unchanged. Example: position 3 matches
     * the div whose m2o_mark is pic_3.
     */
    public static String replaceImgMark(String body, int position, String imgMark) {
        return body.replace("<div m2o_mark=\"" + PIC_MARK + position + "\" style=\"display:none\"></div>", imgMark);
    }

    /**
     * Same exact match, but column is used as the whole m2o_mark value, prefix included.
     */
    public static String replaceOtherMark(String body, String column, String imgMark) {
        return body.replace("<div m2o_mark=\"" + column + "\" style=\"display:none\"></div>", imgMark);
    }

    /**
     * Every href equal to url becomes an onclick that routes the link through window.news.goToLink
     * and colours it; other hrefs are left alone.
     */
    public static String replaceHrefMark(String body, String url) {
        return body.replace("href=\"" + url + "\"",
                "onclick=\"window.news.goToLink(\\'" + url + "\\')\" style=\"color:rgb(79, 148, 205)\";");
    }


    /**
     * Returns a javascript: URL that measures the element whose id is the MD5 of imgName and sends
     * left,top,width,height with videoUrl to window.news.getPosition; top here is relative to the
     * viewport.
     */
    public static String getJSOfVideoPosition(String imgName, String videoUrl) {
        String jsBuilder = "javascript:(function f(){ var imgs = document.getElementById('"
                + EncodeUtils.md5(imgName)
                + "');var retVal = []; var r = imgs.getBoundingClientRect(); "
                + "retVal.push(''+r.left+','+r.top+','+r.width+','+r.height+''); "
                + "window.news.getPosition(retVal.join(';'),'" + videoUrl + "'); })()";
        return jsBuilder;
    }

    /**
     * Unlike the video variant, it adds document.body.scrollTop to top, so the reported top is
     * relative to the page, and it reports to getAudioPosition.
     */
    public static String getJSOfAudioPosition(String imgName, String audioUrl) {
        String jsBuilder = "javascript:(function f(){ var imgs = document.getElementById('"
                + EncodeUtils.md5(imgName)
                + "');var retVal = []; var r = imgs.getBoundingClientRect(); "
                + "retVal.push(''+r.left+','+(r.top+document.body.scrollTop)+','+r.width+','+r.height+''); "
                + "window.news.getAudioPosition(retVal.join(';'),'" + audioUrl + "'); })()";
        return jsBuilder;
    }

    /**
     * Resets src of the element with id MD5(picurl) to the bundled placeholder.
     */
    public static String getJSOfReloadImg(String picurl) {
        String jsBuilder = "javascript:(function(){ var obj = document.getElementById('"
                + EncodeUtils.md5(picurl) + "'); "
                + " obj.setAttribute(\"src\",'file:///android_asset/default_pic.png'); })()";
        return jsBuilder;
    }

    /**
     * Null or empty url yields an empty path; otherwise it is the StorageUtils directory for the
     * app context followed directly by the MD5 of url, with no separator added here.
     */
    public static String getCacheFileName(String url) {
        String path = "";
        if (TextUtils.isEmpty(url)) {
            path = "";
        } else {
            path = StorageUtils.getPath(CoreUtils.getContext()) + EncodeUtils.md5(url);
            // When external storage is not in the MEDIA_MOUNTED state, the result becomes the path
            // of the app's internal cache directory.
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                path = CoreUtils.getContext().getCacheDir().getPath();
            }
        }
        return path;
    }
}

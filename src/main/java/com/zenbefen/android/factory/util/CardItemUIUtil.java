/*
 * Applies per-style display settings to the views of one card list item: image size and loading,
 * divider, padding, title and brief text, play icon, read color, bottom meta row, ad marker and
 * column name. Most methods read their settings through ConfigureUtils getMultiValueByMain,
 * getMultiColorByMain or getMultiNumByMain. Each read passes a style-scoped key such as cssid +
 * "/titleFontSize", a plain key and a default value. The result is written straight onto the
 * CardItemViewHolder fields or the views passed in. The methods share no state of their own; they
 * only read Variable.WIDTH and Variable.READED_ITEM_IDS. setCardTitleBrief styles its text views
 * through initText.
 */
package com.zenbefen.android.factory.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.modcard.R;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.card.BaseCardItemView;
import com.zenbefen.android.factory.views.card.CardItemViewHolder;
import com.zenbefen.android.library.CoreImageLoaderUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.Map;

/**
 * Static helpers only; each call works only on the views and values it is given.
 */
public class CardItemUIUtil {

    /**
     * Always passes isWidthChange = true, so a configured height ratio also makes the width be
     * recomputed from the screen width.
     */
    public static void setIndexImage(Context mContext, int cssid, Map<String, String> listStyleSet,
            ViewGroup card_index_img_layout, ImageView image, String imgUrl, int index_pic_width,
            int index_pic_height, int placeholder, BaseCardItemView itemView) {

        setIndexImage(true, mContext, cssid, listStyleSet, card_index_img_layout, image, imgUrl, index_pic_width,
                index_pic_height, placeholder, itemView);
    }

    /**
     * Does nothing when image is null. index_pic_width and index_pic_height are starting values
     * that the ratio settings may replace. The final values size the view and are also the target
     * size handed to the image loader.
     */
    public static void setIndexImage(boolean isWidthChange, Context mContext, int cssid,
            Map<String, String> listStyleSet, ViewGroup card_index_img_layout, ImageView image, String imgUrl,
            int index_pic_width, int index_pic_height, int placeholder, BaseCardItemView itemView) {

        if (image != null) {
            /**
             * imgWidthRadio图片比例设置一个可设置后台的字段
             */
            String imgWidthRadio = ConfigureUtils.getMultiValueByMain(listStyleSet, ConfigureUtils.config_map, cssid
                    + "/imageWidthAsScreenRatio", "imageWidthAsScreenRatio", "1");

            // The height ratio defaults to empty, which turns off the resize below. The width
            // ratio read just above defaults to "1", a full screen width once applied.
            String imgHeightRadio = ConfigureUtils.getMultiValueByMain(listStyleSet, ConfigureUtils.config_map, cssid
                    + "/imageHeightAsWidthRatio", "imageHeightAsWidthRatio", "");

            // The radius setting is read in dp and converted to pixels. A result of 0 selects the
            // plain loader below instead of the rounded-corner one.
            int indexPicRadian = Util.toDip(ConvertUtils.toInt(ConfigureUtils.getMultiValueByMain(listStyleSet,
                    ConfigureUtils.config_map, cssid + "/indexPicRadian", "indexPicRadian", "")));

            // Example: with width ratio "0.5", height ratio "1.5" and Variable.WIDTH 1080, the
            // width becomes 540 and the height 540 / 1.5 = 360. The height ratio is width over
            // height, since the width is divided by it.
            if (!TextUtils.isEmpty(imgHeightRadio)) {
                // Cssid 4, and callers passing isWidthChange false, keep the width they gave, but
                // the height is still derived from that width.
                if (cssid != 4 && isWidthChange)
                    index_pic_width = (int) (ConvertUtils.toFloat(imgWidthRadio) * Variable.WIDTH);
                index_pic_height = (int) (index_pic_width / ConvertUtils.toFloat(imgHeightRadio));
            }

            // When a container exists and cssid is not 1, the size goes on the container and the
            // image's own params stay as they are. Otherwise the image is resized, but only when
            // isWidthChange is true.
            if (card_index_img_layout != null && cssid != 1) {
                ViewGroup.LayoutParams layoutlp = card_index_img_layout.getLayoutParams();
                layoutlp.width = index_pic_width;
                layoutlp.height = index_pic_height;
                // Vertical centering is added only when the container's parent uses RelativeLayout
                // params, and never for cssid 7. addRule changes the existing params object, so
                // the rule stays on it for later binds.
                if (layoutlp instanceof RelativeLayout.LayoutParams && cssid != 7) {
                    ((RelativeLayout.LayoutParams) layoutlp).addRule(RelativeLayout.CENTER_VERTICAL);
                }
                // Setting the params back is what makes the new width and height take effect in
                // the next layout pass.
                card_index_img_layout.setLayoutParams(layoutlp);
            } else {
                if (isWidthChange) {
                    ViewGroup.LayoutParams imagelp = image.getLayoutParams();
                    imagelp.width = index_pic_width;
                    imagelp.height = index_pic_height;
                    image.setLayoutParams(imagelp);
                }
            }

            // An empty URL skips loading, and the ImageView keeps whatever it showed before.
            if (!TextUtils.isEmpty(imgUrl)) {
                // With a zero radius the image loads plainly at the computed size. Any other
                // radius loads it with rounded corners of that radius.
                if (indexPicRadian == 0)
                    ImageLoaderUtil.loadingImg(mContext, imgUrl, image, placeholder,
                            new CoreImageLoaderUtil.LoadingImageListener() {

                                @Override
                                public <T> void onResourceReady(T resource) {
                                    // A successful load reports "1" through upLoadAdData. With no
                                    // itemView the callback does nothing.
                                    if (itemView != null) {
                                        itemView.upLoadAdData("1");
                                    }
                                }

                                @Override
                                public void onLoadFailed() {

                                }
                            }, index_pic_width, index_pic_height);
                else
                    ImageLoaderUtil.loadingCircleImage(mContext, imgUrl, image, index_pic_width, index_pic_height,
                            indexPicRadian, placeholder, new CoreImageLoaderUtil.LoadingImageListener() {
                                @Override
                                public <T> void onResourceReady(T resource) {
                                    // Same success report as the plain-load branch.
                                    if (itemView != null) {
                                        itemView.upLoadAdData("1");
                                    }
                                }

                                @Override
                                public void onLoadFailed() {

                                }
                            });
            }
        }
    }

    /**
     * Shows the bottom divider on every item except the last, which hides it. The margins are zero
     * inside an inner tip, otherwise card_content_side_distance on the left and right. The cast
     * requires the divider's parent to be a LinearLayout.
     */
    public static void setCardBaseView(int cssid, Map<String, String> listStyleSet, CardItemViewHolder holder,
                                       boolean isInnerTip, int card_content_side_distance, boolean isLast) {
        //设置分割线

        if (holder.mBottomLine != null) {
            if (!isLast) {
                LinearLayout.LayoutParams bottom_par = (LinearLayout.LayoutParams) holder.mBottomLine.getLayoutParams();
                if (isInnerTip) {
                    bottom_par.setMargins(0, 0, 0, 0);
                } else {
                    bottom_par.setMargins(card_content_side_distance, 0, card_content_side_distance, 0);
                }
                holder.mBottomLine.setLayoutParams(bottom_par);
                // With a null listStyleSet the color step is skipped, and the divider keeps its
                // previous background.
                if (listStyleSet != null) {
                    // The divider color falls back to "#e0e0e0" when neither key is configured.
                    holder.mBottomLine.setBackgroundColor(ConfigureUtils.getMultiColorByMain(listStyleSet,
                            ConfigureUtils.config_map, cssid + "/contentLineColor", "contentLineColor", "#e0e0e0"));
                }
                Util.setVisibility(holder.mBottomLine, View.VISIBLE);
            } else {
                Util.setVisibility(holder.mBottomLine, View.GONE);
            }
        }
    }

    /**
     * Uses the side distance for both left and right and the top distance for both top and bottom,
     * matching the parameter order left, top, right, bottom of the full overload.
     */
    @SuppressLint("InlinedApi")
    public static void setViewPadding(int cssid, CardItemViewHolder holder, boolean isInnerTip,
                                      int card_content_top_distance, int card_content_side_distance) {
        setViewPadding(cssid, holder, isInnerTip, card_content_side_distance, card_content_top_distance, card_content_side_distance,
                card_content_top_distance);
    }

    @SuppressLint("InlinedApi")
    public static void setViewPadding(int cssid, CardItemViewHolder holder, boolean isInnerTip, int card_content_side_left_distance,
                                      int card_content_top_distance, int card_content_side_right_distance, int card_content_bottom_distance) {
        //设置间距


        if (isInnerTip) {
            // Inside an inner tip there is never horizontal padding. Cssids 8, 20 and 21 use the
            // top distance as both top and bottom padding; every other cssid gets no padding. The
            // left, right and bottom arguments are ignored in this branch.
            switch (cssid) {
                case 8:
                case 20:
                case 21:
                    holder.card_item_layout.setPadding(0, card_content_top_distance, 0, card_content_top_distance);
                    break;
                default:
                    holder.card_item_layout.setPadding(0, 0, 0, 0);
                    break;
            }
        } else {
            // Outside an inner tip all four given distances are applied unchanged.
            holder.card_item_layout.setPadding(card_content_side_left_distance, card_content_top_distance, card_content_side_right_distance, card_content_bottom_distance);
        }
    }

    /**
     * The title is hidden only when it is empty and isTitlCanGone is true; otherwise it is shown,
     * even empty. The brief is shown only when it is non-empty and either showBrief is on or isAD
     * is true.
     */
    public static void setCardTitleBrief(int cssid, Map<String, String> listStyleSet, CardItemViewHolder holder,
            boolean isTitlCanGone, String title, String brief, boolean isBriefHtml, boolean isAD) {

        if (holder.card_title_tv != null) {
            if (TextUtils.isEmpty(title) && isTitlCanGone) {
                Util.setVisibility(holder.card_title_tv, View.GONE);
            } else {
                Util.setVisibility(holder.card_title_tv, View.VISIBLE);
                holder.card_title_tv.setText(title);

                // Cssid 1 gets a different default title color. The configured titleFontColor
                // still overrides either default.
                String defaultColor = "#222222";
                if (cssid == 1) {
                    defaultColor = "#ffffff";
                }

                // Title defaults when nothing is configured: size 16, 4 dp extra line spacing, at
                // most 2 lines.
                int titleFontColor = ConfigureUtils.getMultiColorByMain(listStyleSet, ConfigureUtils.config_map, cssid
                        + "/titleFontColor", "titleFontColor", defaultColor);
                int titleLineDistance = ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map, cssid
                        + "/titleLineDistance", "titleLineDistance", 4);
                int titleFontSize = ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map, cssid
                        + "/titleFontSize", "titleFontSize", 16);

                int titleLineNum = ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map, cssid
                        + "/titleLineNum", "titleLineNum", 2);

                // Only for cssid 1, turning showTitle off clears the title background to
                // transparent. The title text itself still shows.
                if (!ConvertUtils.toBoolean(
                        ConfigureUtils.getMultiValueByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/showTitle",
                                "showTitle", "1"), true) && cssid == 1) {
                    holder.card_title_tv.setBackgroundColor(Color.TRANSPARENT);
                }

                initText(holder.card_title_tv, titleFontSize, titleFontColor, titleLineDistance, titleLineNum);
            }
        }

        if (holder.card_brief_tv != null) {

            // Example: for cssid 5 with a non-empty brief and no showBrief setting, the default
            // "1" shows it. For cssid 2 the default "0" hides it unless the item is an ad.
            if (!TextUtils.isEmpty(brief)
                    && (ConvertUtils
                            .toBoolean(
                                    ConfigureUtils.getMultiValueByMain(listStyleSet, ConfigureUtils.config_map, cssid
                                            + "/showBrief", "showBrief", cssid == 5 ? "1" : "0")) || isAD)) {
                Util.setVisibility(holder.card_brief_tv, View.VISIBLE);

                // With isBriefHtml the brief is parsed as HTML markup; otherwise it is shown as
                // literal text.
                if (isBriefHtml) {
                    holder.card_brief_tv.setText(Html.fromHtml(brief));
                } else {
                    holder.card_brief_tv.setText(brief);
                }

                // Brief defaults: size 14, no extra line spacing, and 3 lines for cssid 5 or 1
                // line for any other style.
                int briefFontColor = ConfigureUtils.getMultiColorByMain(listStyleSet, ConfigureUtils.config_map, cssid
                        + "/briefFontColor", "briefFontColor", "#858585");
                int briefLineDistance = ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map, cssid
                        + "/briefLineDistance", "briefLineDistance", 0);
                int briefFontSize = ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map, cssid
                        + "/briefFontSize", "briefFontSize", 14);

                int briefLineNum = ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map, cssid
                        + "/briefLineNum", "briefLineNum", cssid == 5 ? 3 : 1);

                initText(holder.card_brief_tv, briefFontSize, briefFontColor, briefLineDistance, briefLineNum);
            } else {
                // An empty brief is always hidden, even for ads.
                Util.setVisibility(holder.card_brief_tv, View.GONE);
            }
        }

        //标题居中对齐
        boolean isTitleAlign = ConvertUtils
                .toBoolean(ConfigureUtils.getMultiValueByMain(listStyleSet, ConfigureUtils.config_map, cssid
                        + "/titleAlign", "titleAlign", "0"));

        // Runs after both text blocks, so for cssid 2 and 3 it hides a brief that was just made
        // visible. Any cssid other than 5 gives the title weight 1 and vertical centering, which
        // needs a LinearLayout parent; cssid 5 centers it horizontally.
        if (isTitleAlign) {
            if (cssid == 2 || cssid == 3) {
                if (holder.card_brief_tv != null) {
                    Util.setVisibility(holder.card_brief_tv, View.GONE);
                }
            }
            if (holder.card_title_tv != null) {
                if (cssid != 5) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.card_title_tv.getLayoutParams();
                    lp.weight = 1;
                    holder.card_title_tv.setLayoutParams(lp);
                    holder.card_title_tv.setGravity(Gravity.CENTER_VERTICAL);
                } else {
                    holder.card_title_tv.setGravity(Gravity.CENTER_HORIZONTAL);
                }
            }
        }
    }

    /*-
     * 播放图标  logoImageAlign : 1：左上  2：左下 3：居中 4：右上  5：右下 6：文末标签    showLogoImage : false 不显示  其他值显示
     */
    public static void setPlayIcon(int cssid, Map<String, String> listStyleSet, CardItemViewHolder holder,
            String moudleId) {

        // Visibility comes from the module id alone: only "live" and "vod" show the icon. With no
        // icon view or an empty module id, the else branch hides it.
        if (holder.card_playBtn_img != null && !TextUtils.isEmpty(moudleId)) {
            if (moudleId.equals("live") || moudleId.equals("vod")) {
                Util.setVisibility(holder.card_playBtn_img, View.VISIBLE);
            } else {
                Util.setVisibility(holder.card_playBtn_img, View.GONE);
            }

            /***
             * 不同样式的播放按钮默认位置不同
             */
            int defaultValue = 3;
            // Example: cssid 2 with no logoImageAlign gets 6, which the switch below does not
            // handle. The icon is then hidden even for "live" or "vod".
            if (cssid == 2 || cssid == 3) {
                defaultValue = 6;
            }

            boolean vodImageShow = ConvertUtils.toBoolean(ConfigureUtils.getMultiValueByMain(listStyleSet,
                    ConfigureUtils.config_map, cssid + "/showLogoImage", "showLogoImage", "1"));
            // With showLogoImage off, no size or position is applied, but the visibility chosen
            // above stays. The cast needs a RelativeLayout parent.
            if (vodImageShow) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.card_playBtn_img
                        .getLayoutParams();

                int playIconWidth = ConvertUtils.toInt(ConfigureUtils.getMultiValueByMain(listStyleSet,
                        ConfigureUtils.config_map, cssid + "/playIconWidth", "playIconWidth", "0"));

                // The playIconWidth setting is in dp and gives a square icon. A value of 0 keeps
                // the size the params already had.
                if (playIconWidth != 0) {
                    lp.width = Util.toDip(playIconWidth);
                    lp.height = Util.toDip(playIconWidth);
                }

                int logoImageAlign = ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map, cssid
                        + "/logoImageAlign", "logoImageAlign", defaultValue);
                // Values 1 to 5 pin the icon to a corner or the center. Any other value, including
                // 6, hides it. Rules are added to the existing params and none are removed here.
                switch (logoImageAlign) {
                    case 1:
                        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        break;
                    case 2:
                        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        break;
                    case 3:
                        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                        break;

                    case 4:
                        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        break;
                    case 5:
                        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        break;

                    default:
                        Util.setVisibility(holder.card_playBtn_img, View.GONE);
                        break;
                }
                holder.card_playBtn_img.setLayoutParams(lp);
            }
        } else {
            Util.setVisibility(holder.card_playBtn_img, View.GONE);
        }
    }

    /**
     * 设置阅读过的按钮
     * 
     * @param delayed 是否延迟500毫秒设置
     */
    public static void setReadedText(final Context mContext, final TextView text, final CardItemBean bean, boolean delayed) {

        // Needs a non-null bean, and skips when text is null or the content id is empty. The read
        // check runs only when the posted Runnable fires, 0 or 500 ms later. An id added to
        // Variable.READED_ITEM_IDS in that window still counts. The read color is only ever set
        // here, never restored.
        if (text != null && !TextUtils.isEmpty(bean.getContent_id())) {
            int time = 0;
            if (delayed) {
                time = 500;
            }

            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (bean.isRead() || Variable.READED_ITEM_IDS.contains(bean.getContent_id())) {
                        text.setTextColor(mContext.getResources().getColor(R.color.list_item_after_click));
                    }
                }
            }, time);
        }
    }

    /**
     * Returns at once for ads, leaving every bottom view as it was.
     */
    public static void seBottomCommentView(Context mContext, int cssid, Map<String, String> listStyleSet,
            CardItemViewHolder holder, CardItemBean bean) {

        if (bean.isAD())
            return;

        if (holder.source_tv != null) {

            // Each item in the bottom row has a show flag that defaults to 0. A view is shown only
            // when its flag is exactly 1.
            if (ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/showSource",
                    "showSource", 0) == 1) {
                holder.source_tv.setVisibility(View.VISIBLE);
                holder.source_tv.setText(bean.getSource_from());
            } else {
                holder.source_tv.setVisibility(View.GONE);
            }
        }

        if (holder.time_tv != null) {
            if (ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/showDate",
                    "showDate", 0) == 1) {
                holder.time_tv.setVisibility(View.VISIBLE);
                // If dates are enabled but create_time is empty, the view is made visible with
                // whatever text it already had.
                if (!TextUtils.isEmpty(bean.getCreate_time())) {
                    // A formatting failure is printed, and the view keeps its previous text.
                    try {
                        holder.time_tv.setText(DataConvertUtil.standard_MixList(bean.getCreate_time(),
                                "yyyy-MM-dd HH:mm:ss"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                holder.time_tv.setVisibility(View.GONE);
            }
        }

        if (holder.comment_num_tv != null) {
            if (ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/showCommentsNum",
                    "showCommentsNum", 0) == 1) {
                // The comment count appears only when it parses above zero. Empty or "0" hides
                // both the count and its icon.
                if (!TextUtils.isEmpty(bean.getComment_num()) && ConvertUtils.toInt(bean.getComment_num()) > 0) {
                    holder.comment_num_tv.setVisibility(View.VISIBLE);
                    holder.comment_num_tv.setText(bean.getComment_num());

                    if (holder.comment_icon != null) {
                        holder.comment_icon.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.comment_num_tv.setVisibility(View.GONE);
                    if (holder.comment_icon != null) {
                        holder.comment_icon.setVisibility(View.GONE);
                    }
                }
            } else {
                holder.comment_num_tv.setVisibility(View.GONE);
                if (holder.comment_icon != null) {
                    holder.comment_icon.setVisibility(View.GONE);
                }
            }
        }

        // Only visibility is toggled here; the click count text is not set in this method.
        if (holder.click_num_tv != null) {
            if (ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/showClickNum",
                    "showClickNum", 0) == 1) {
                holder.click_num_tv.setVisibility(View.VISIBLE);
            } else {
                holder.click_num_tv.setVisibility(View.GONE);
            }
        }

        if (holder.praise_num_tv != null) {
            if (ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/showPraiseNum",
                    "showPraiseNum", 0) == 1) {
                // praise_icon is null-checked here, as in the else branch below.
                if (!TextUtils.isEmpty(bean.getPraise_num()) && ConvertUtils.toInt(bean.getPraise_num()) > 0) {
                    // Same rule as the comment count: only a positive praise number shows the
                    // number and its icon.
                    holder.praise_num_tv.setVisibility(View.VISIBLE);
                    if (holder.praise_icon != null) {
                        holder.praise_icon.setVisibility(View.VISIBLE);
                    }
                    holder.praise_num_tv.setText(bean.getPraise_num());
                } else {
                    holder.praise_num_tv.setVisibility(View.GONE);
                    if (holder.praise_icon != null) {
                        holder.praise_icon.setVisibility(View.GONE);
                    }
                }

            } else {
                holder.praise_num_tv.setVisibility(View.GONE);
                if (holder.praise_icon != null) {
                    holder.praise_icon.setVisibility(View.GONE);
                }
            }
        }

        // The mark icon is filled only when showLogoImage is on and logoImageAlign is 6, which is
        // the default here, unlike the default of 3 in setPlayIcon. In every other case the icon
        // is left untouched rather than hidden.
        if (holder.mark_icon != null) {

            boolean iconShow = ConvertUtils
                    .toBoolean(ConfigureUtils.getMultiValueByMain(listStyleSet, ConfigureUtils.config_map, cssid
                            + "/showLogoImage", "showLogoImage", "1"));
            if (iconShow) {
                int markAlign = ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map, cssid
                        + "/logoImageAlign", "logoImageAlign", 6);

                if (markAlign == 6) {
                    // Shows the module's label drawable, or hides the icon when the module has
                    // none.
                    CardModuleUtil.getModuleLabModuleResource(mContext, bean.getModule_id(), holder.mark_icon);
                }
            }
        }

        if (holder.tag_tv != null) {
            if (!Util.isEmpty(bean.getTag())) {
                holder.tag_tv.setVisibility(View.VISIBLE);
                holder.tag_tv.setText(bean.getTag());
                // Color.parseColor throws on a malformed or null tag color. The catch then falls
                // back to one fixed color for both the text and the 2 dp stroke.
                try {
                    holder.tag_tv.setTextColor(Color.parseColor(bean.getTag_color()));
                    ThemeUtil.setStrokeBg(holder.tag_tv, Color.parseColor(bean.getTag_color()), Util.toDip(2.0F));
                } catch (Exception e) {
                    holder.tag_tv.setTextColor(Color.parseColor("#f97a14"));
                    ThemeUtil.setStrokeBg(holder.tag_tv, Color.parseColor("#f97a14"),Util.toDip(2.0F));
                }
            } else {
                holder.tag_tv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置广告标签图、内容
     */
    public static void setAMakerData(TextView marker, CardItemBean bean) {
        // Only ads get the marker. It is a transparent pill outlined in the mark color with a 1 dp
        // stroke and an 11.5 dp radius. The radius is repeated eight times because
        // GradientDrawable takes an x and a y radius for each of four corners.
        if (marker != null && bean.isAD()) {
            Util.setVisibility(marker, View.VISIBLE);
            int bg_color = Color.WHITE;
            try {
                // An empty mark color gives white. An unparsable one throws, is caught, and also
                // leaves white.
                bg_color = (TextUtils.isEmpty(bean.getCard_mark_color()) ? Color.WHITE : Color.parseColor(bean.getCard_mark_color()));
            } catch (Exception e) {//如果配置的颜色不正确，设置为白色
                e.printStackTrace();
            }
            GradientDrawable mark_bg = new GradientDrawable();
            mark_bg.setColor(Color.TRANSPARENT);
            mark_bg.setStroke(Util.dip2px(1.0F), bg_color);
            int radius = Util.dip2px(11.5f);
            mark_bg.setCornerRadii(new float[] { radius, radius, radius, radius, radius, radius, radius, radius });
            marker.setBackgroundDrawable(mark_bg);
            marker.setTextColor(bg_color);
            // An empty card_mark falls back to the card_promote string resource.
            marker.setText(TextUtils.isEmpty(bean.getCard_mark()) ? BaseApplication.getInstance().getString(R.string.card_promote) : bean.getCard_mark());
        } else {
            Util.setVisibility(marker,View.GONE);
        }
    }

    //显示栏目名称
    public static void setSubscribleLogo(Context mContext, CardItemViewHolder holder, String imageUrl,
            String subscribe_name) {

        // Only the name text is set here, and only when the view exists.
        if (holder.subscribe_name != null) {
            holder.subscribe_name.setText(subscribe_name);
        }
    }



    /**
     * setTextSize(int) is taken in sp, while the line distance is dp converted to pixels and added
     * with multiplier 1. Example: the title defaults give 16 sp text, 4 dp extra spacing and two
     * lines, with the overflow ellipsized at the end.
     */
    public static void initText(TextView textView, int textSize, int textColor, int textLineDistance,
            int textLineNum) {
        textView.setTextSize(textSize);
        textView.setTextColor(textColor);
        textView.setLineSpacing(Util.toDip(textLineDistance), 1);
        textView.setMaxLines(textLineNum);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.invalidate();

    }

}

/*
 * Renders one row of a configurable mixed content list. It reads per-style settings, finds or
 * builds the row's child views into a ListViewHolder, styles them, fills them from an ItemBaseBean
 * and handles taps. The code needs setCssid, then setModuleData (which parses the style map under
 * that cssid and sets the show flags), then initView (which builds the bottom bar from those
 * flags), then resetView (sizes, colours and more flags), then setData for each bound item. State
 * passes through protected fields rather than return values, so setData reads title_color,
 * showBrief, textAlign and the image size left by resetView. A tap runs setListener, which
 * navigates, stores the read mark and records browse history locally or remotely.
 */
package com.zenbefen.android.factory.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.interfaces.MixItemBottomConfig;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.BrowseHistoryDBUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ReadedUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONArray;

/**
 * The default_* fields are the fallbacks that setModuleData and resetView pass to getConfigData. A
 * subclass that changes one of them before those calls changes what a style without that setting
 * gets.
 */
@SuppressLint("NewApi")
public class BaseItemView extends FrameLayout implements IBaseList, MixItemBottomConfig {
    /**
     * Only the one-argument constructor assigns this. The view factories, string lookups, toasts
     * and network requests below all go through it.
     */
    protected Context context;
    protected String mNowNewsId;
    /**
     * The item bound by the latest setData. isReaded, setReaded, setType, setVideoType,
     * setListener and deleteLikeRequest read this field rather than a parameter, so they need
     * setData to have run first.
     */
    protected ItemBaseBean itemBaseBean;
    /**
     * Passed whole to the detail page by setListener when the module enables detail sliding.
     */
    protected ArrayList items;
    /**
     * Database handle stored by initView. It is used for read marks, local browse history and the
     * local favourite check.
     */
    protected FinalDb fdb;
    protected int position;
    /**
     * Outer margins and inner padding of the row, in pixels once resetView or setImageSize has run
     * them through Util.parseSize320. The initial numbers apply only until then.
     */
    protected int outSideDistance = 0;
    protected int outTopDistance = 0;
    /**
     * Cover image size in pixels, worked out in resetView and passed to the image loaders in
     * setData. Because they are fields, a size computed by an earlier resetView stays in place
     * when a later call finds no ratio configured.
     */
    protected int index_pic_width;
    protected int index_pic_height;
    protected int sideDistance = 4;
    protected int topDistance = 4;
    /**
     * Switches where 1 means on and any other number means off. setModuleData or resetView
     * overwrite these initial values from configuration before setData reads them.
     */
    protected int showBrief = 0;
    protected int showClick = 0;
    protected int showComment = 1;
    protected int showTime = 1;
    protected int showAuthor = 0;
    private int showSource = 0;
    /**
     * A value of 1 allows the corner mark in setType and the right-side mark icon slot in the
     * bottom bar. setTypeInImg shows its label for any value other than 0.
     */
    protected int showLogoImage;
    /**
     * Read from titleAlign in resetView. A value of 1 centres the content block vertically, and
     * both resetView and setData then keep the brief hidden.
     */
    protected int textAlign;
    /**
     * Recomputed for every item in setData, from the item's own tag colour or colorScheme when the
     * item has none.
     */
    protected int tagColor;
    protected int brief_color;
    /**
     * Theme colour from global config. It is the tag colour fallback and the fill of the pinned
     * badge.
     */
    protected int colorScheme;
    protected int showTujiNum = 1;
    /**
     * Each of these doubles as the default for its own config lookup in resetView, so a value read
     * once carries over to later calls on styles that lack the key. For the comment and click
     * modes, 1 means an icon instead of a text label.
     */
    protected int commentNumDisplayMode = 1;
    protected int clickNumDisplayMode = 0;
    protected int default_sideDistance = 12;
    protected int default_topDistance = 10;
    protected int default_out_topDiatance = Variable.Card_Horizontal_Space;
    protected int default_out_sideDiatance = 0;
    protected int default_showBrief = 0;
    /**
     * Drawable shown while an image loads and in place of the image when the item has no URL.
     */
    protected int placeIndexpic;
    protected String default_brief_color = "#cccccc";
    protected String cssid;
    protected int indexPicRadian;
    /**
     * Play button placement read from logoImageAlign. In resetView, values 1 to 5 pick a corner or
     * the centre, and any other value hides the button. At the initial 6, setVideoType keeps the
     * button hidden, and setType shows a video mark icon for vod modules instead.
     */
    protected int cornerPicLocationInt = 6;
    /**
     * Module settings. setListener reads sign, Statitics_Action_Name and attrs/moduleDetailSlide
     * from it, and deleteLikeRequest reads uniqueid with a direct get call, so those paths need a
     * non-null map.
     */
    protected Map<String, String> module_data;
    /**
     * Not the map handed to setModuleData but the nested map parsed from its entry under cssid.
     * getConfigData looks here first.
     */
    protected Map<String, String> listStyle_data;
    protected String default_title_color = "#222222";
    /**
     * Colour string for titles of read items, used only while default_title_color keeps "#222222".
     * setModuleData replaces it from attrs/titleSelectedColor in the global config.
     */
    protected String readTitleColor = "#858585";
    /**
     * Parsed in resetView and applied by setData to unread titles.
     */
    protected int title_color;
    /**
     * Row background parsed from contentBgColor, with white as the default. resetView applies it
     * to the content child.
     */
    protected int contentColor;
    /**
     * When this is "1", the fallback layout hides the click and comment views, and setType skips
     * the special mark.
     */
    protected String sourceLabelIsLeft = "0";
    protected int default_showTime = 1;
    protected String default_line_color = "#ededed";
    /**
     * A value of -1 means resetView uses default_spaceBriefToTitle instead. Both are config units
     * converted with Util.toDip into the brief's top padding.
     */
    protected int spaceBriefToTitle = -1;
    protected int default_showLogoImage = 1;
    protected int default_spaceBriefToTitle = 4;
    protected int default_showComment = 1;
    /**
     * Brief line count. The configured value overwrites it and then serves as the default for the
     * next resetView.
     */
    protected int briefLines = 1;
    /**
     * When false, setReaded still stores the read mark but skips the browse history record, local
     * or remote.
     */
    protected boolean isSave = true;
    /**
     * Text label shown next to the click count when the click icon mode is off.
     */
    protected String clickText;
    /**
     * The value "1" sends browse history, or favourite checks for the collection flag, to the
     * network instead of the local database. Both default to "0".
     */
    protected String cloudHistory;
    protected String isCloudCollection;
    /**
     * Divisor that turns image width into height in resetView when imageHeightAsWidthRatio is
     * empty; this class never assigns it.
     */
    protected float defaultImgWidthRadio;
    /**
     * A value of 1 selects the detail date format in getFormatTime.
     */
    protected int changeTimeFormat;
    /**
     * When true, resetView leaves no bottom padding on the content child.
     */
    protected boolean showNewBottom;
    /**
     * Play icon size in dp from config. Zero keeps the size the layout gives it.
     */
    protected int playIconWidth;

    /**
     * A value of 0 draws tags outlined with coloured text. Any other value draws them filled with
     * white text, and the bottom builders pick a 4dp or 8dp corner to match.
     */
    protected int tagType;
    protected int showTag = 0;
    protected int showLikeNum = 0;
    protected int showActionMore = 0;
    /**
     * Controls whether the bottom bar builds the delete-like button and whether setData shows it.
     */
    protected boolean showDeleteLike = false;
    /**
     * Pixel value used both as the tag's horizontal padding and as its corner radius. The bottom
     * builders rewrite it from tagType.
     */
    protected int tagBorderCorner = Util.dip2px(4);

    /**
     * Result of the latest favourite check, written from inside the check callbacks.
     */
    protected boolean isFavor = false;

    /**
     * Reads the placeholder and three global config entries once per instance. History and
     * collection default to "0" and the colour scheme to the given hex colour.
     */
    public BaseItemView(Context context) {
        super(context);
        this.context = context;
        placeIndexpic = R.drawable.default_logo_50;
        cloudHistory = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/cloudHistory", "0");
        isCloudCollection = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/cloudCollection", "0");
        colorScheme = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#40A1F8");
    }

    /**
     * Unlike the one-argument constructor, this leaves context, the placeholder, both cloud flags
     * and colorScheme at their Java field defaults.
     */
    public BaseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    //是否存入浏览历史
    public void isSaveBrowseHistory(boolean isSave) {
        // Read by setReaded at tap time, so it must be set before the row can be tapped.
        this.isSave = isSave;
    }

    @Override
    public void setList(ArrayList list) {
        this.items = list;
    }

    @Override
    public void setCssid(String cssid) {
        this.cssid = cssid;
    }

    @Override
    public void setParams(int max_width) {
    }

    @Override
    public void initView(final ListViewHolder holder, View item, FinalDb fdb) {
        // Stored first because the read check in setData and the history save on tap both use it.
        this.fdb = fdb;
        // The five layout selectors are checked in this order and the first true one wins. In this
        // class every selector returns false, so only the final branch runs unless a subclass
        // overrides one.
        if (isNewBottomLayout()) {
            // The new bottom layout uses views already present in the XML by id and builds nothing
            // at runtime.
            holder.list_item_new_bottom_layout = (LinearLayout) item.findViewById(R.id.list_item_new_bottom_layout);
            holder.list_item_bottom_head_image = (CircleImageView) item.findViewById(R.id.list_item_bottom_head_image);
            holder.list_item_bottom_source = (TextView) item.findViewById(R.id.list_item_bottom_source);
            holder.comment_tv = (TextView) item.findViewById(R.id.comment_tv);
            holder.comment_num_tv = (TextView) item.findViewById(R.id.list_item_bottom_comment);
            holder.time_tv = (TextView) item.findViewById(R.id.list_item_bottom_time);
        } else {
            if (isShowBottomLayout2()) {
                // Each container variant finds the same three containers, then hands them to its
                // own builder, which clears and refills them.
                holder.mix_bottom_left_container = (LinearLayout) item.findViewById(R.id.mix_bottom_left_container);
                holder.mix_bottom_right_contianer = (LinearLayout) item.findViewById(R.id.mix_bottom_right_container);
                holder.list_item_bottom_layout = (LinearLayout) item.findViewById(R.id.list_item_bottom_layout);
                initBottomLayout2Views(holder);
            } else if (isShowBottomReadLayout()) {
                holder.mix_bottom_left_container = (LinearLayout) item.findViewById(R.id.mix_bottom_left_container);
                holder.mix_bottom_right_contianer = (LinearLayout) item.findViewById(R.id.mix_bottom_right_container);
                holder.list_item_bottom_layout = (LinearLayout) item.findViewById(R.id.list_item_bottom_layout);
                initBottomReadLayout(holder);
            } else if (isShowBottomMarkLayout()) {
                holder.mix_bottom_left_container = (LinearLayout) item.findViewById(R.id.mix_bottom_left_container);
                holder.mix_bottom_right_contianer = (LinearLayout) item.findViewById(R.id.mix_bottom_right_container);
                holder.list_item_bottom_layout = (LinearLayout) item.findViewById(R.id.list_item_bottom_layout);
                initBottomCommentMarkView(holder);
            } else if (isShowBottomRightLayout()) {
                holder.mix_bottom_left_container = (LinearLayout) item.findViewById(R.id.mix_bottom_left_container);
                holder.mix_bottom_right_contianer = (LinearLayout) item.findViewById(R.id.mix_bottom_right_container);
                holder.list_item_bottom_layout = (LinearLayout) item.findViewById(R.id.list_item_bottom_layout);
                initBottomCommentAllRightView(holder);
            } else {
                holder.mix_bottom_left_container = (LinearLayout) item.findViewById(R.id.mix_bottom_left_container);
                holder.mix_bottom_right_contianer = (LinearLayout) item.findViewById(R.id.mix_bottom_right_container);
                holder.list_item_bottom_layout = (LinearLayout) item.findViewById(R.id.list_item_bottom_layout);
                // Layouts without the two containers fall back to fixed XML ids. findViewById
                // gives null for ids that layout lacks, and the binding code copes through null
                // checks and the null-tolerant setViewVisibility.
                if (holder.mix_bottom_left_container == null || holder.mix_bottom_right_contianer == null) {
                    d("未加入动态容器底部栏");
                    holder.source_tv = (TextView) item.findViewById(R.id.source_tv);
                    holder.item_tag_tv = (TextView) item.findViewById(R.id.item_tag_tv);
                    holder.click_num_tv = (TextView) item.findViewById(R.id.click_num_tv);
                    holder.click_tv = (TextView) item.findViewById(R.id.click_tv);
                    holder.comment_num_tv = (TextView) item.findViewById(R.id.comment_num_tv);
                    holder.time_tv = (TextView) item.findViewById(R.id.time_tv);
                    holder.comment_tv = (TextView) item.findViewById(R.id.comment_tv);
                    holder.mark_icon = (ImageView) item.findViewById(R.id.mark_icon);
                    holder.item_like_num_tv = (TextView) item.findViewById(R.id.item_like_num_tv);
                    holder.item_like_iv = (ImageView) item.findViewById(R.id.item_like_iv);
                    holder.mark_ad = (TextView) item.findViewById(R.id.mark_ad_tv);
                    holder.mix_delete_like_iv = (ImageView) item.findViewById(R.id.mix_delete_like_iv);
                } else {
                    initBottomLeftViews(holder);
                    initBottomRightView(holder);
                }
            }
        }
        holder.title_tv = (TextView) item.findViewById(R.id.title_tv);
        holder.brief_tv = (TextView) item.findViewById(R.id.brief_tv);
        // Looked up only when empty, because initBottomRightView creates an author view when
        // showAuthor is 1, and a lookup would replace it.
        if (holder.author_tv == null) {
            holder.author_tv = (TextView) item.findViewById(R.id.author_tv);
        }
        holder.index_img = (ImageView) item.findViewById(R.id.index_img);
        holder.content_layout = (LinearLayout) item.findViewById(R.id.content_layout);
        holder.play_img = (ImageView) item.findViewById(R.id.play_img);
        holder.img_type_tv = (TextView) item.findViewById(R.id.img_type_tv);
        holder.index_layout = (RelativeLayout) item.findViewById(R.id.index_layout);
        holder.column_tv = (TextView) item.findViewById(R.id.column_tv);
        holder.keywords_tv = (TextView) item.findViewById(R.id.keywords_tv);
        holder.tuji_num = (TextView) item.findViewById(R.id.tuji_num);
        holder.video_view = (LinearLayout) item.findViewById(R.id.video_view);
        holder.mix_is_top_tv = (TextView) item.findViewById(R.id.mix_is_top_tv);
        // The listener captures the holder, but setListener reads the itemBaseBean field at tap
        // time. The tap therefore acts on whatever item setData bound last to this view.
        item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {

                // With a cssid of "37", tapping the row does nothing here.
                if (!"37".equals(cssid)) {
                    setListener(holder);
                }
            }
        });
    }

    /**
     * Ignores its argument and returns the bound item's brief. Subclasses can override it, and
     * setData calls it up to three times per bind.
     */
    protected String getBrief(Object object) {
        return itemBaseBean.getBrief();
    }

    //判断该新闻是否已读
    protected boolean isReaded() {
        // Read state is keyed by the item's module id and id together.
        return ReadedUtil.isReaded(fdb, itemBaseBean.getModule_id(), itemBaseBean.getId());
    }

    //点击后把新闻内容id存入数据库 这样再进列表时改变颜色以示已点击
    protected boolean setReaded() {
        // The read mark is stored on every call, before and independent of the isSave switch.
        ReadedUtil.saveReaded(fdb, itemBaseBean.getModule_id(), itemBaseBean.getId());
        if (isSave) {
            // 判断是否需要 将浏览内容存入云存储 如果配置项为 cloudHistory=1 就要将浏览内容 存入云存储
            if (TextUtils.equals("1", cloudHistory)) {
                // The add-history endpoint from the API map gets the item's module_id and
                // content_id appended as query parameters.
                String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "cloudHistory/m_myHistory_add") + "&module_id=" + itemBaseBean.getModule_id() + "&content_id=" + itemBaseBean.getId();
                DataRequestUtil.getInstance(context).request(url, new DataRequestUtil.SuccessResponseListener() {

                            @Override
                            public void successResponse(String string) {
                                if (ValidateHelper.isHogeValidData(context, string, false)) {
                                    try {
                                        TextUtils.equals("1", JsonUtil.parseJsonBykey(new JSONArray(string).getJSONObject(0), "status"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        },
                        new DataRequestUtil.ErrorResponseListener() {

                            // A failed request is ignored; the read mark stored above stays in
                            // place.
                            @Override
                            public void errorResponse(String string) {

                            }
                        });
            } else {
                // Local history keeps the ids, image, outlink, module, title, time and URL needed
                // to list and reopen the item.
                BrowseHistoryDBUtil.save(fdb, itemBaseBean.getContent_id(), itemBaseBean.getId(), itemBaseBean.getContent_fromid(), itemBaseBean.getImgUrl(), itemBaseBean.getOutlink(), itemBaseBean.getModule_id(), itemBaseBean.getTitle(), itemBaseBean.getPublish_time(), itemBaseBean.getContent_url());
            }
        }
        // Returns true on every path, so callers that test the result always go on to recolour the
        // title.
        return true;
    }

    /**
     * Removes every opening and closing tag of the given label and keeps the text between them.
     * For example, "a<em>b</em>c" with "em" gives "abc". The label becomes part of a regular
     * expression.
     */
    public static String setWordColorByLabel(String str, String label) {
        String s = str.replaceAll("<" + label + ">", "");
        return s.replaceAll("</" + label + ">", "");
    }

    @Override
    public void setData(final ListViewHolder holder, final ItemBaseBean data) {
        // Stored before anything else because the helpers below read the field, not the parameter.
        itemBaseBean = data;
        // Queried once per bind, and the same answer colours the title and every secondary text.
        boolean isReaded = isReaded();
        //显示logo角标
        setType(holder);

        if (holder.img_type_tv != null) {
            //设置是不是图集等图片提示
            setTypeInImg(holder);
        }

        if (holder.play_img != null) {
            setVideoType(holder);
        }
        if (holder.title_tv != null) {
            // For a read item, the title uses readTitleColor while default_title_color keeps
            // "#222222", and a colour resource otherwise. An unread item gets title_color from
            // resetView.
            setText(holder.title_tv, itemBaseBean.getTitle());
            if (isReaded) {
                if (TextUtils.equals("#222222", default_title_color)) {
                    changeTextColorOfListener(holder.title_tv, getConfigColor(readTitleColor));
                } else {
                    holder.title_tv.setTextColor(context.getResources().getColor(R.color.list_item_dark_after_click));
                }
            } else {
                holder.title_tv.setTextColor(title_color);
            }
        }
        // The brief shows only when resetView enabled it and did not centre the title. A null,
        // empty or whitespace-only brief hides the view.
        if (holder.brief_tv != null && showBrief == 1 && textAlign != 1) {
            if (TextUtils.isEmpty(getBrief(data)) || TextUtils.isEmpty(getBrief(data).trim())) {
                setViewVisibility(holder.brief_tv, View.GONE);
            } else {
                holder.brief_tv.setText(getBrief(data));
                setViewVisibility(holder.brief_tv, View.VISIBLE);
                changeOtherColorAfterClick(holder.brief_tv, isReaded);
            }
        }
        if (holder.time_tv != null) {
            // Time shows only when enabled and the item has a publish time. getFormatTime converts
            // it according to changeTimeFormat.
            if (showTime == 1 && !TextUtils.isEmpty(itemBaseBean.getPublish_time())) {
                setViewVisibility(holder.time_tv, View.VISIBLE);
                setText(holder.time_tv, getFormatTime(itemBaseBean.getPublish_time()));
                changeOtherColorAfterClick(holder.time_tv, isReaded);
            } else {
                setViewVisibility(holder.time_tv, View.GONE);
            }
        }
        if (holder.source_tv != null) {
            if (showSource == 1 && !TextUtils.isEmpty(itemBaseBean.getSource())) {
                setText(holder.source_tv, itemBaseBean.getSource());
                setViewVisibility(holder.source_tv, View.VISIBLE);
                changeOtherColorAfterClick(holder.source_tv, isReaded);
            } else {
                setViewVisibility(holder.source_tv, View.GONE);
            }
        }
        if (holder.author_tv != null) {
            if (showAuthor == 1 && !TextUtils.isEmpty(itemBaseBean.getAuthor())) {
                setText(holder.author_tv, itemBaseBean.getAuthor());
                setViewVisibility(holder.author_tv, View.VISIBLE);
                changeOtherColorAfterClick(holder.author_tv, isReaded);
            } else {
                setViewVisibility(holder.author_tv, View.GONE);
            }
        }


        if (holder.column_tv != null) {
            setText(holder.column_tv, itemBaseBean.getColumn_name());
            changeOtherColorAfterClick(holder.column_tv, isReaded);
        }
        // Left-side counts carry a text suffix and hide when the count is empty or exactly "0".
        // For example, "12" shows as "12评论".
        if (holder.left_comment_num_tv != null) {
            if (showComment == 1 && !TextUtils.isEmpty(itemBaseBean.getComment_num()) && !TextUtils.equals("0", itemBaseBean.getComment_num())) {
                setViewVisibility(holder.left_comment_num_tv, View.VISIBLE);
                setText(holder.left_comment_num_tv, itemBaseBean.getComment_num() + "评论");
            } else {
                setViewVisibility(holder.left_comment_num_tv, View.GONE);
            }
        }
        if (holder.left_click_num_tv != null) {
            if (showClick == 1 && !TextUtils.isEmpty(itemBaseBean.getClick_num()) && !TextUtils.equals("0", itemBaseBean.getClick_num())) {
                setText(holder.left_click_num_tv, itemBaseBean.getClick_num() + "阅读");
                setViewVisibility(holder.left_click_num_tv, View.VISIBLE);
            } else {
                setViewVisibility(holder.left_click_num_tv, View.GONE);
            }
        }
        // The label and number move together, so a zero or missing count hides both.
        if (holder.comment_num_tv != null && holder.comment_tv != null) {
            if (showComment == 1 && !TextUtils.isEmpty(itemBaseBean.getComment_num()) && !TextUtils.equals("0", itemBaseBean.getComment_num())) {
                setText(holder.comment_num_tv, itemBaseBean.getComment_num());
                setViewVisibility(holder.comment_num_tv, View.VISIBLE);
                setViewVisibility(holder.comment_tv, View.VISIBLE);
            } else {
                setViewVisibility(holder.comment_tv, View.GONE);
                setViewVisibility(holder.comment_num_tv, View.GONE);
            }
        }
        // The number goes through setClickText, which shortens values above 10000.
        if (holder.click_num_tv != null && holder.click_tv != null) {
            if (showClick == 1 && !TextUtils.isEmpty(itemBaseBean.getClick_num()) && !TextUtils.equals("0", itemBaseBean.getClick_num())) {
                setClickText(holder.click_num_tv, itemBaseBean.getClick_num());
                setViewVisibility(holder.click_num_tv, View.VISIBLE);
                setViewVisibility(holder.click_tv, View.VISIBLE);
            } else {
                setViewVisibility(holder.click_num_tv, View.GONE);
                setViewVisibility(holder.click_tv, View.GONE);
            }
        }
        if (holder.keywords_tv != null) {
            setText(holder.keywords_tv, itemBaseBean.getKeywords());
        }

        if (holder.index_img != null) {
            if (!TextUtils.isEmpty(itemBaseBean.getImgUrl())) {
                // A zero radius or any URL containing "gif" uses the plain loader with the
                // placeholder. Other URLs load with rounded corners of indexPicRadian pixels. An
                // empty URL shows only the placeholder.
                if (indexPicRadian == 0 || itemBaseBean.getImgUrl().endsWith(".gif") || itemBaseBean.getImgUrl().contains("gif")) {
                    ImageLoaderUtil.loadingImg(context, itemBaseBean.getImgUrl(), holder.index_img, placeIndexpic, index_pic_width, index_pic_height);
                } else {
                    ImageLoaderUtil.loadingCircleImage(context, itemBaseBean.getImgUrl(), holder.index_img, index_pic_width, index_pic_height, indexPicRadian, placeIndexpic);
                }
            } else {
                ThemeUtil.setImageResource(context, holder.index_img, placeIndexpic);
            }
        }
        if (holder.tuji_num != null) {
            // A count of "0" hides the view. Any other count shows only when the module id is
            // contained in the literal "tuji". For example, "tuji" shows the count and "tuji_list"
            // does not.
            if ("0".equals(itemBaseBean.getTuji_num())) {
                setViewVisibility(holder.tuji_num, View.GONE);
            } else {
                holder.tuji_num.setText(itemBaseBean.getTuji_num());
                String bundle_id = itemBaseBean.getModule_id();
                setViewVisibility(holder.tuji_num, "tuji".contains(bundle_id) ? View.VISIBLE : View.GONE);
            }
        }
        // Ad items hide the time and show the ad tag, using the item's card mark or the video_ad
        // string when the mark is empty.
        if (holder.mark_ad != null && itemBaseBean.isAd()) {
            setViewVisibility(holder.time_tv, View.GONE);
            setViewVisibility(holder.mark_ad, View.VISIBLE);
            Util.setText(holder.mark_ad, TextUtils.isEmpty(itemBaseBean.getCard_mark()) ? Util.getString(R.string.video_ad) : itemBaseBean.getCard_mark());
            // Outlined style takes both stroke and text colour from the item's card_mark_color. A
            // colour that fails to parse is printed and leaves the view as it was.
            if (tagType == 0) {
                try {
                    ThemeUtil.setStrokeBg(holder.mark_ad, Color.parseColor(itemBaseBean.getCard_mark_color()), tagBorderCorner);
                    holder.mark_ad.setTextColor(Color.parseColor(itemBaseBean.getCard_mark_color()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (!TextUtils.isEmpty(itemBaseBean.getCard_mark_color())) {
                    try {
                        setViewBackground(holder.mark_ad, Color.parseColor(itemBaseBean.getCard_mark_color()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // Non-ad items, or rows without an ad tag view, hide it; a null view is ignored.
            setViewVisibility(holder.mark_ad, View.GONE);
        }
        // An empty item tag colour falls back to colorScheme. Otherwise it is parsed with
        // ConfigureUtils.
        if (holder.item_tag_tv != null) {
            if (Util.isEmpty(itemBaseBean.getTagColor())) {
                tagColor = colorScheme;
            } else {
                tagColor = ConfigureUtils.parseColor(itemBaseBean.getTagColor());
            }

            // Outlined tags get a stroke and coloured text. Filled tags get a solid rounded
            // background and white text, both with the current tagBorderCorner radius.
            if (tagType == 0) {
                holder.item_tag_tv.setTextColor(tagColor);
                Util.setText(holder.item_tag_tv, itemBaseBean.getTag());
                ThemeUtil.setStrokeBg(holder.item_tag_tv, tagColor, tagBorderCorner);
            } else {
                holder.item_tag_tv.setTextColor(ConfigureUtils.parseColor("#ffffff"));
                Util.setText(holder.item_tag_tv, itemBaseBean.getTag());
                setSolideBg(holder.item_tag_tv, tagColor, tagBorderCorner);
            }
        }

        if (holder.item_like_num_tv != null && holder.item_like_iv != null) {
            // Likes show only when enabled and the praise count converts to a number above zero.
            // For example, "3" shows the icon and "3", while "0" hides both.
            if (showLikeNum == 1 && !Util.isEmpty(data.getPraise_count()) && ConvertUtils.toInt(data.getPraise_count()) > 0) {
                setViewVisibility(holder.item_like_iv, View.VISIBLE);
                setViewVisibility(holder.item_like_num_tv, View.VISIBLE);
                Util.setText(holder.item_like_num_tv, data.getPraise_count());
            } else {
                setViewVisibility(holder.item_like_iv, View.GONE);
                setViewVisibility(holder.item_like_num_tv, View.GONE);
            }
        }

        if (holder.mix_delete_like_iv != null) {
            setViewVisibility(holder.mix_delete_like_iv, showDeleteLike ? View.VISIBLE : View.GONE);
            // The listener is replaced on every bind and captures this bind's data, so the
            // keywords used are those of the item shown.
            holder.mix_delete_like_iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // No keywords means nothing to offer, so only a toast appears.
                    if (Util.isEmpty(data.getKeywords())) {
                        CustomToast.showToast(context, ResourceUtils.getString(R.string.empty_tip), Toast.LENGTH_SHORT);
                    } else {
                        // Keywords are comma separated. For example, "a,b" becomes the list [a, b]
                        // passed to the popup.
                        String[] key_words = data.getKeywords().split(",");
                        if (key_words != null && key_words.length > 0) {
                            List<String> tag_list = new ArrayList<>();
                            for (int i = 0; i < key_words.length; i++) {
                                tag_list.add(key_words[i]);
                            }
                            try {
                                // The popup and its listener interface are loaded by name under
                                // Variable.GENERAL_PACKAGE_NAME, with no compile-time reference to
                                // them. Any reflection failure, such as a missing class or method,
                                // is caught and printed, and no popup appears.
                                Class windowView = Class.forName(Variable.GENERAL_PACKAGE_NAME + "view.MixListDeleteLikePopupWindow");
                                Class listener = Class.forName(Variable.GENERAL_PACKAGE_NAME + "listener.OnDeleteLikeListener");
                                Method method = windowView.getMethod("getInstance", Context.class, Map.class, List.class, listener);
                                // The dynamic proxy implements the listener interface. A call to
                                // setOnDeleteLikeListener passes its first argument, cast to
                                // String, to deleteLikeRequest. Every other method call returns
                                // null.
                                Object proxyListener = Proxy.newProxyInstance(context.getClassLoader(), new Class[]{listener}, new InvocationHandler() {
                                    @Override
                                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                                        if (TextUtils.equals(method.getName(), "setOnDeleteLikeListener")) {
                                            deleteLikeRequest((String) args[0]);
                                        }
                                        return null;
                                    }
                                });

                                // The static getInstance gets the context, module settings, tag
                                // list and proxy. A null result shows nothing.
                                PopupWindow popupMenu = (PopupWindow) method.invoke(null, context, module_data, tag_list, proxyListener);
                                if (popupMenu != null) {
                                    Class popupMenuClass = popupMenu.getClass();
                                    // getDeclaredMethod searches only the returned object's own
                                    // class, so showPopupWindow must be declared there rather than
                                    // inherited. The popup is anchored to the delete icon.
                                    Method show = popupMenuClass.getDeclaredMethod("showPopupWindow", View.class);
                                    show.invoke(popupMenu, holder.mix_delete_like_iv);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }

        if (holder.mix_is_top_tv != null) {
            // Pinned items show a badge with a 10dp rounded colorScheme background. Others hide
            // it.
            if (ConvertUtils.toBoolean(itemBaseBean.getIs_top())) {
                holder.mix_is_top_tv.setVisibility(View.VISIBLE);
                holder.mix_is_top_tv.setBackgroundDrawable(ShapeUtil.getDrawable(SizeUtils.dp2px(10), colorScheme));
            } else {
                holder.mix_is_top_tv.setVisibility(View.GONE);
            }
        }
    }

    public void deleteLikeRequest(String tags) {
        // The tags string is sent together with the module id and id of the itemBaseBean field as
        // it stands when the request is built.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/member_delete_tags")
                + "&tags=" + tags
                + "&module_id=" + itemBaseBean.getModule_id()
                + "&content_id=" + itemBaseBean.getId();
        DataRequestUtil.getInstance(context).request(url, new DataRequestUtil.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        // After validation, which may show an error, a refreshMixList event is
                        // posted under the module's uniqueid. The list owner can then reload, and
                        // a success toast follows.
                        if (ValidateHelper.isHogeValidData(context, response, true)) {
                            //组件通信发送刷新消息
                            EventUtil.getInstance().post(module_data.get("uniqueid"), "refreshMixList", "");
                            CustomToast.showToast(context, ResourceUtils.getString(R.string.delete_success), Toast.LENGTH_SHORT);
                        }
                    }
                },
                new DataRequestUtil.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        // Any request error only shows the failure toast.
                        CustomToast.showToast(context, ResourceUtils.getString(R.string.delete_fail), Toast.LENGTH_SHORT);
                    }
                });
    }

    @Override
    public void setModuleData(Map<String, String> module_data, Map<String, String> listStyle_data) {
        this.module_data = module_data;
        // A null map stays null. Otherwise the nested map under cssid is parsed out, which is why
        // setCssid must come first.
        this.listStyle_data = listStyle_data == null ? null : ConfigureUtils.toMap(ConfigureUtils.getMultiValue(listStyle_data, cssid, ""));
        contentColor = getConfigColor(getConfigData("contentBgColor", "#ffffff"));
        // The read-title colour comes from global config, not from the style.
        readTitleColor = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/titleSelectedColor", "#858585");
        sourceLabelIsLeft = getConfigData("sourceLabelIsLeft", "0");
        showNewBottom = ConvertUtils.toBoolean(getConfigData("showNewBottom", "0"));
        showTag = getConfigNum(getConfigData("showTag", "0"));
        showSource = getConfigNum(getConfigData("showSource", "0"));
        // Each switch falls back to its class default when the style lacks the key. showAuthor
        // falls back to its own current value, so a value from an earlier call survives.
        showTime = getConfigNum(getConfigData("showDate", "" + default_showTime));
        showAuthor = getConfigNum(getConfigData("showAuthor", "" + showAuthor));
        showComment = getConfigNum(getConfigData("showCommentsNum", "" + default_showComment));
        showClick = getConfigNum(getConfigData("showClickNum", "0"));
        showLogoImage = getConfigNum(getConfigData("showLogoImage", "" + default_showLogoImage));
        showLikeNum = getConfigNum(getConfigData("showLikeNum", "0"));
        tagType = getConfigNum(getConfigData("tagType", "0"));
        showDeleteLike = ConvertUtils.toBoolean(getConfigData("showDeleteLikeBtn", "0"));
    }

    /**
     * Size is applied in sp, the TextView default unit. A line count of "1" clears any line
     * spacing, but a configured line distance is applied after that, so it wins. For example,
     * line_num "1" with line_distance "4" still spaces lines.
     */
    public void initText(ListViewHolder holder, TextView textView, String size, int color, String line_distance, String line_num) {
        if (!TextUtils.isEmpty(size)) {
            textView.setTextSize(ConvertUtils.toInt(size));
        }
        textView.setTextColor(color);
        if (!TextUtils.isEmpty(line_num)) {
            textView.setMaxLines(ConvertUtils.toInt(line_num));
            if (1 == ConvertUtils.toInt(line_num)) {
                textView.setLineSpacing(0, 1);
            }
        }

        if (!TextUtils.isEmpty(line_distance)) {
            textView.setLineSpacing(Util.parseSize320(ConvertUtils.toInt(line_distance)), 1);
        }
    }

    //点击后变色
    public void changeOtherColorAfterClick(TextView view, boolean isReaded) {
    }

    /**
     * Ignores null views and skips views already in the requested state. Callers can therefore
     * pass holder views that a layout may lack.
     */
    public void setViewVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Null, empty or whitespace-only data leaves the view's current text unchanged. Text
     * containing both em tags has the tags stripped first.
     */
    public void setText(TextView text, String data) {
        if (text != null) {
            if (!TextUtils.isEmpty(data) && !TextUtils.isEmpty(data.trim())) {

                if ((data).contains("<em>") && (data).contains("</em>")) {
                    text.setText(setWordColorByLabel(data, "em"));
                } else {
                    text.setText(data);
                }
            }
        }
    }

    /**
     * Counts above 10000 are divided by 10000, rounded half up to one decimal and given the
     * mix_wan string. For example, "123456" shows as 12.3 plus that string, "25000" as 2.5, and
     * exactly "10000" stays "10000". Text with em tags is stripped before the check.
     */
    public void setClickText(TextView text, String data) {
        if (text != null) {
            if (!TextUtils.isEmpty(data) && !TextUtils.isEmpty(data.trim())) {
                if ((data).contains("<em>") && (data).contains("</em>")) {
                    String num = setWordColorByLabel(data, "em");
                    if (ConvertUtils.toInt(num) > 10000) {
                        float click_num = new BigDecimal(ConvertUtils.toFloat(num) / 10000).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                        text.setText(click_num + context.getString(R.string.mix_wan));
                    } else {
                        text.setText(num);
                    }
                } else {
                    if (ConvertUtils.toInt(data) > 10000) {
                        float click_num = new BigDecimal(ConvertUtils.toFloat(data) / 10000).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                        text.setText(click_num + context.getString(R.string.mix_wan));
                    } else {
                        text.setText(data);
                    }
                }
            }
        }
    }

    /**
     * 只按attr1取值，attr2不再读取
     *
     * @param attr1
     * @param attr2
     * @param def   attr1属性无配置或为空时，取此默认值
     * @return
     */
    public String getConfigData(String attr1, String attr2, String def) {
        return getConfigData(attr1, def);
    }

    /**
     * The style's own map is checked first. An empty or absent value falls back to the global list
     * style map under cssid + "/" + name with the default. For example, cssid "12" and "showDate"
     * look up "12/showDate".
     */
    public String getConfigData(String listStyleName, String defValue) {
        String value = ConfigureUtils.getMultiValue(listStyle_data, listStyleName, "");
        if (TextUtils.isEmpty(value)) {
            value = ConfigureUtils.getMultiValue(ConfigureUtils.list_style_map, cssid + "/" + listStyleName, defValue);
        }
        return value;
    }

    /**
     * Anything that is not a plain integer, including null, empty or "1.5", gives 0 after the
     * stack trace is printed.
     */
    public int getConfigNum(String data) {
        int num = 0;
        try {
            num = Integer.parseInt(data);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return num;
    }

    /**
     * Any parse failure, including null or a bad hex string, gives black.
     */
    public int getConfigColor(String data) {
        int color = Color.BLACK;
        try {
            color = Color.parseColor(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return color;
    }

    //修改view的外观
    @Override
    public void resetView(ListViewHolder holder, BaseItemView item) {
        //读取设置的界面参数  包括间距，字体大小，字体颜色之类的
        //最外层布局
        int childCount = item.getChildCount();
        // The first child is the row content. A second child, when present, is the bottom divider,
        // and a third is the top divider.
        if (childCount > 0) {
            View itemView = item.getChildAt(0);
            //item外边距
            outSideDistance = Util.parseSize320(getConfigNum(getConfigData("contentOutSideDistance", "attrs/card_horizontal_space", "" + default_out_sideDiatance)));
            outTopDistance = Util.parseSize320(getConfigNum(getConfigData("contentOutTopDistance", "attrs/card_vertical_space", "" + default_out_topDiatance)));
            //itemView内部横向距离
            sideDistance = Util.parseSize320(getConfigNum(getConfigData("contentSideDistance", "" + default_sideDistance)));
            //上下
            topDistance = Util.parseSize320(getConfigNum(getConfigData("contentTopDistance", "" + default_topDistance)));
            LayoutParams lineParams = null;
            LayoutParams params1 = new LayoutParams(-1, -1);
            // Content sits inside outSideDistance on both sides and outTopDistance above, with no
            // bottom margin.
            params1.setMargins(outSideDistance, outTopDistance, outSideDistance, 0);
            itemView.setLayoutParams(params1);

            LayoutParams params2 = new LayoutParams(-1, -1);
            params2.setMargins(outSideDistance, outTopDistance, outSideDistance, 0);
            itemView.setLayoutParams(params2);
            //开启新底部栏时不留底部内边距
            if (showNewBottom) {
                itemView.setPadding(sideDistance, topDistance, sideDistance, 0);
            } else {
                itemView.setPadding(sideDistance, topDistance, sideDistance, topDistance);
            }
            // 底部的分割线  顶部的分割线
            if (childCount > 1) {
                // Holder divider fields are filled only for rows that have those extra children.
                holder.bottom_line = item.getChildAt(1);
                if (childCount == 3) {

                    holder.top_line = item.getChildAt(2);
                }
                if (holder.bottom_line != null) {
                    String line_color = getConfigData("contentLineColor", "");

                    if (outTopDistance == 0) {// 模块间距为0时，有分割线
                        if (TextUtils.isEmpty(line_color) || "none".equals(line_color)) {
                            if (TextUtils.isEmpty(default_line_color)) {
                                setViewVisibility(holder.bottom_line, View.GONE);
                            } else {// 无属性配置，取默认值
                                setViewVisibility(holder.bottom_line, View.VISIBLE);
                                // If line_color is "none" here, the default colour is used,
                                // just as it is for an empty value.
                                holder.bottom_line.setBackgroundColor(Color.parseColor(default_line_color));
                            }
                        } else {
                            setViewVisibility(holder.bottom_line, View.VISIBLE);
                            holder.bottom_line.setBackgroundColor(Color.parseColor(line_color));
                        }
                    } else {//其他间距时，仅按配置显示分割线
                        // With a row gap, the bottom divider shows only for an explicit colour
                        // other than "none".
                        if (!TextUtils.isEmpty(line_color) & !"none".equals(line_color)) {
                            setViewVisibility(holder.bottom_line, View.VISIBLE);
                            holder.bottom_line.setBackgroundColor(Color.parseColor(line_color));
                        } else {
                            setViewVisibility(holder.bottom_line, View.GONE);
                        }
                    }
                    // The divider is one pixel high. With a gap it spans the card width. Without
                    // one it is also inset by the inner padding. For example, with WIDTH 1080,
                    // outSideDistance 0 and sideDistance 24, it is 1032 wide with 24 pixel side
                    // margins.
                    lineParams = (LayoutParams) holder.bottom_line.getLayoutParams();
                    if (lineParams != null) {
                        lineParams.height = 1;
                        if (outTopDistance > 0) {
                            lineParams.width = Variable.WIDTH - outSideDistance * 2;
                            lineParams.setMargins(outSideDistance, 0, outSideDistance, 0);
                        } else {
                            lineParams.width = Variable.WIDTH - sideDistance * 2 - outSideDistance * 2;
                            lineParams.setMargins(sideDistance + outSideDistance, 0, sideDistance + outSideDistance, 0);
                        }
                        lineParams.gravity = Gravity.BOTTOM;
                        holder.bottom_line.setLayoutParams(lineParams);
                    }
                }
                if (holder.top_line != null) {
                    // The top divider appears only for an explicit colour other than "none". With
                    // a row gap it also carries outTopDistance as its top margin.
                    String line_color = getConfigData("contentTopLineColor", "");
                    if (!TextUtils.isEmpty(line_color) && !"none".equals(line_color)) {
                        holder.top_line.setBackgroundColor(ConfigureUtils.parseColor(line_color));
                        setViewVisibility(holder.top_line, View.VISIBLE);
                        lineParams = (LayoutParams) holder.top_line.getLayoutParams();
                        if (lineParams != null) {
                            lineParams.height = 1;
                            if (outTopDistance > 0) {
                                lineParams.width = Variable.WIDTH - outSideDistance * 2;
                                lineParams.setMargins(outSideDistance, outTopDistance, outSideDistance, 0);
                            } else {
                                lineParams.width = Variable.WIDTH - sideDistance * 2 - outSideDistance * 2;
                                lineParams.setMargins(sideDistance + outSideDistance, 0, sideDistance + outSideDistance, 0);
                            }
                            lineParams.gravity = Gravity.TOP;
                            holder.top_line.setLayoutParams(lineParams);
                        }
                    } else {
                        setViewVisibility(holder.top_line, View.GONE);
                    }
                }
            }
            // The colour fills only the content child; its margins stay outside the coloured area.
            setViewBackground(itemView, contentColor);
        }

        //标题
        if (holder.title_tv != null) {
            // Stored in the field so that setData can restore it for unread items.
            title_color = getConfigColor(getConfigData("titleFontColor", "attrs/titleColor", default_title_color));
            initText(holder, holder.title_tv, getConfigData("titleFontSize", "attrs/titleTextSize", ""), title_color, getConfigData("titleLineDistance", "attrs/titleTextLeading", ""), getConfigData("titleLineNum", "attrs/titleLines", ""));
            if (android.os.Build.VERSION.SDK_INT > 15 && holder.title_tv.getMaxLines() >= 2) {
                holder.title_tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            }
            holder.title_tv.setEllipsize(TextUtils.TruncateAt.END);
        }
        // 标题对齐
        if (holder.content_layout != null) {
            // Centring adds a CENTER_VERTICAL rule only when the block sits in a RelativeLayout.
            // The gravity change applies in any case.
            textAlign = getConfigNum(getConfigData("titleAlign", "0"));
            if (textAlign == 1) {
                ViewGroup.LayoutParams lp = holder.content_layout.getLayoutParams();
                if (lp != null && lp instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams relativeLp = (RelativeLayout.LayoutParams) lp;
                    ((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.CENTER_VERTICAL);// 居中
                    holder.content_layout.setLayoutParams(relativeLp);
                }
                holder.content_layout.setGravity(Gravity.CENTER_VERTICAL);
            }
        }
        // Read before the brief block, which uses it for the brief's top padding.
        spaceBriefToTitle = getConfigNum(getConfigData("spaceBriefToTitle", "-1"));
        //简介
        if (holder.brief_tv != null) {
            showBrief = getConfigNum(getConfigData("showBrief", "" + default_showBrief));
            if (showBrief == 1 && textAlign != 1) {
                setViewVisibility(holder.brief_tv, View.VISIBLE);
                brief_color = getConfigColor(getConfigData("briefFontColor", "attrs/briefColor", "" + default_brief_color));

                // The current briefLines is the default, so a count read once carries over to
                // styles without one.
                briefLines = getConfigNum(getConfigData("briefLineNum", "attrs/briefLines", "" + briefLines));
                initText(null, holder.brief_tv, getConfigData("briefFontSize", "attrs/briefTextSize", "12"), brief_color, getConfigData("briefLineDistance", "attrs/briefTextLeading", ""), "" + briefLines);
                if (spaceBriefToTitle != -1) {
                    holder.brief_tv.setPadding(0, Util.toDip(spaceBriefToTitle), 0, 0);
                } else {
                    holder.brief_tv.setPadding(0, Util.toDip(default_spaceBriefToTitle), 0, 0);
                }
            } else {
                setViewVisibility(holder.brief_tv, View.GONE);
            }
        }
        //图片视频大小   宽度和高度
        if (holder.index_img != null) {
            // Width is a screen ratio and height is width divided by the second ratio. For
            // example, with WIDTH 1080, ratios "0.3" and "1.5" give 324 by 216.
            String imgWidthRadio = getConfigData("imageWidthAsScreenRatio", "");
            String imgHeightRadio = getConfigData("imageHeightAsWidthRatio", "");

            if (!TextUtils.isEmpty(imgWidthRadio)) {
                index_pic_width = (int) (ConvertUtils.toFloat(imgWidthRadio) * Variable.WIDTH);
            }
            if (!TextUtils.isEmpty(imgHeightRadio)) {
                index_pic_height = (int) (index_pic_width / ConvertUtils.toFloat(imgHeightRadio));
            }
            // When either side is still zero, the image spans the row's inner width. Height then
            // comes from the configured ratio or from defaultImgWidthRadio.
            if (index_pic_height == 0 || index_pic_width == 0) {
                index_pic_width = Variable.WIDTH - sideDistance * 2 - outSideDistance * 2;
                if (!TextUtils.isEmpty(imgHeightRadio)) {
                    index_pic_height = (int) (index_pic_width / ConvertUtils.toFloat(imgHeightRadio));
                } else {
                    index_pic_height = (int) (index_pic_width / defaultImgWidthRadio);
                }
            }
            // Both views are expected to carry layout params already. The video container takes
            // the same size as the image.
            ViewGroup.LayoutParams lp = holder.index_img.getLayoutParams();
            lp.width = index_pic_width;
            lp.height = index_pic_height;
            holder.index_img.setLayoutParams(lp);
        }
        if (holder.video_view != null) {
            ViewGroup.LayoutParams lp = holder.video_view.getLayoutParams();
            lp.width = index_pic_width;
            lp.height = index_pic_height;
            holder.video_view.setLayoutParams(lp);
        }
        //播放按钮
        if (holder.play_img != null) {
            //图片logo的位置
            cornerPicLocationInt = getConfigNum(getConfigData("logoImageAlign", "" + cornerPicLocationInt));
            // The play button must sit in a RelativeLayout. It gets a 5dp margin all round and,
            // when playIconWidth is set, a square size in dp.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) (holder.play_img.getLayoutParams());
            lp.setMargins(Util.toDip(5), Util.toDip(5), Util.toDip(5), Util.toDip(5));
            playIconWidth = getConfigNum(getConfigData("playIconWidth", "" + playIconWidth));
            if (playIconWidth != 0) {
                lp.width = Util.toDip(playIconWidth);
                lp.height = Util.toDip(playIconWidth);
            }
            // Positions 1 and 2 align left top and left bottom, 3 centres, 4 and 5 align right top
            // and right bottom. Any other value hides the button.
            switch (cornerPicLocationInt) {
                case 1:
                    lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    holder.play_img.setLayoutParams(lp);
                    break;
                case 2:
                    lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    holder.play_img.setLayoutParams(lp);
                    break;
                case 3:
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                    holder.play_img.setLayoutParams(lp);
                    break;
                case 4:
                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    holder.play_img.setLayoutParams(lp);
                    break;
                case 5:
                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    holder.play_img.setLayoutParams(lp);
                    break;
                default:
                    setViewVisibility(holder.play_img, View.GONE);
                    break;
            }
        }
        // Only the fixed-id fallback layout is toggled here. Click and comment views also hide
        // when sourceLabelIsLeft is "1".
        if (holder.mix_bottom_left_container == null || holder.mix_bottom_right_contianer == null) {
            setViewVisibility(holder.source_tv, showSource == 1 ? View.VISIBLE : View.GONE);
            setViewVisibility(holder.time_tv, showTime == 1 ? View.VISIBLE : View.GONE);
            setViewVisibility(holder.click_num_tv, showClick == 1 && !"1".equals(sourceLabelIsLeft) ? View.VISIBLE : View.GONE);
            setViewVisibility(holder.click_tv, showClick == 1 && !"1".equals(sourceLabelIsLeft) ? View.VISIBLE : View.GONE);
            setViewVisibility(holder.comment_num_tv, showComment == 1 && !"1".equals(sourceLabelIsLeft) ? View.VISIBLE : View.GONE);
            setViewVisibility(holder.comment_tv, showComment == 1 && !"1".equals(sourceLabelIsLeft) ? View.VISIBLE : View.GONE);
            setViewVisibility(holder.item_like_iv, showLikeNum == 1 ? View.VISIBLE : View.GONE);
            setViewVisibility(holder.item_like_num_tv, showLikeNum == 1 ? View.VISIBLE : View.GONE);
        }
        if (holder.comment_num_tv != null && holder.comment_tv != null) {
            // Mode 1 replaces the comment label with a 13dp icon and 2dp and 7dp side margins.
            // Other modes show the comment string.
            commentNumDisplayMode = getConfigNum(getConfigData("commentNumDisplayMode", "" + commentNumDisplayMode));
            if (commentNumDisplayMode == 1) {// 显示评论icon
                holder.comment_tv.setText("");
                holder.comment_tv.setBackgroundResource(R.drawable.mix_comment);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.comment_tv.getLayoutParams();
                if (lp != null) {
                    lp.width = Util.toDip(13);
                    lp.height = Util.toDip(13);
                    lp.rightMargin = Util.toDip(2);
                    lp.leftMargin = Util.toDip(7);
                    holder.comment_tv.setLayoutParams(lp);
                }
            } else {
                holder.comment_tv.setText(Util.getString(R.string.comment));
            }
        }
        if (holder.click_num_tv != null && holder.click_tv != null) {
            // The click icon mode reads the showClickImage key. Without it, the label comes from
            // clickText with its default.
            clickNumDisplayMode = getConfigNum(getConfigData("showClickImage", "" + clickNumDisplayMode));
            if (clickNumDisplayMode == 1) {// 显示点击icon
                holder.click_tv.setText("");
                holder.click_tv.setBackgroundResource(R.drawable.mix_click_num);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.click_tv.getLayoutParams();
                if (lp != null) {
                    lp.width = Util.toDip(13);
                    lp.height = Util.toDip(13);
                    lp.rightMargin = Util.toDip(2);
                    holder.click_tv.setLayoutParams(lp);
                }
            } else {
                clickText = getConfigData("clickText", "点击");
                holder.click_tv.setText(clickText);
            }
        }
        // Read here for setType, which marks picture-set items only while this is 0.
        showTujiNum = getConfigNum(getConfigData("showTujiNum", "0"));
        if (holder.tuji_num != null) {
            setViewVisibility(holder.tuji_num, showTujiNum == 1 ? View.VISIBLE : View.GONE);
        }
        changeTimeFormat = getConfigNum(getConfigData("changeTimeFormat", "0"));
        // The radius is converted through Util.toDip into the pixels that setData hands to the
        // rounded image loader.
        indexPicRadian = Util.toDip(ConvertUtils.toInt(getConfigData("indexPicRadian", "")));
    }

    protected void setVideoType(ListViewHolder holder) {
        String bundle_id = itemBaseBean.getModule_id();      //module_id
        // A module id starting with "vod", or any item flagged as having content video, counts as
        // video. The button still stays hidden while cornerPicLocationInt is 6.
        if ((!TextUtils.isEmpty(bundle_id) && bundle_id.startsWith("vod")) || TextUtils.equals("1", itemBaseBean.getIs_have_content_video())) {
            if (cornerPicLocationInt == 6) {
                setViewVisibility(holder.play_img, View.GONE);
            } else {
                setViewVisibility(holder.play_img, View.VISIBLE);
            }
        } else {
            setViewVisibility(holder.play_img, View.GONE);
        }
    }

    //按内容类型设置角标
    @Override
    public void setType(ListViewHolder holder) {
        String bundle_id = itemBaseBean.getModule_id();       //module_id

        //showLogoImage为1时才处理角标 holder.mark_icon
        if (!TextUtils.isEmpty(bundle_id) && showLogoImage == 1 && holder.mark_icon != null) {
            // The mark is hidden first so that a recycled row never keeps the previous item's
            // icon.
            setViewVisibility(holder.mark_icon, View.GONE);
            if (bundle_id.startsWith("news")) {
                // The three news checks run in order and later ones overwrite the image. An item
                // flagged with both video and audio ends up with the audio icon.
                if (TextUtils.equals("1", itemBaseBean.getIs_have_content_tuji())) {
                    setViewVisibility(holder.mark_icon, View.VISIBLE);
                    ThemeUtil.setImageResource(context, holder.mark_icon, R.drawable.default_list_pic);
                }
                if (TextUtils.equals("1", itemBaseBean.getIs_have_content_video())) {
                    setViewVisibility(holder.mark_icon, View.VISIBLE);
                    ThemeUtil.setImageResource(context, holder.mark_icon, R.drawable.default_list_video);
                }
                if (TextUtils.equals("1", itemBaseBean.getIs_have_content_audio())) {
                    setViewVisibility(holder.mark_icon, View.VISIBLE);
                    ThemeUtil.setImageResource(context, holder.mark_icon, R.drawable.default_list_audio);
                }
            } else if (bundle_id.equals("ad")) {
                // For an "ad" module id, this shows the ad tag and hides the time; the mark icon
                // stays hidden.
                setViewVisibility(holder.mark_ad, View.VISIBLE);
                setViewVisibility(holder.time_tv, View.GONE);
            } else if (bundle_id.startsWith("vod") && cornerPicLocationInt == 6) {
                setViewVisibility(holder.mark_icon, View.VISIBLE);
                ThemeUtil.setImageResource(context, holder.mark_icon, R.drawable.default_list_video);
            } else if (bundle_id.startsWith("vote")) {
                setViewVisibility(holder.mark_icon, View.GONE);
            } else if (bundle_id.startsWith("tuji") && showTujiNum == 0) {
                setViewVisibility(holder.mark_icon, View.VISIBLE);
                ThemeUtil.setImageResource(context, holder.mark_icon, R.drawable.default_list_pic);
            } else if (bundle_id.startsWith("special") && !"1".equals(sourceLabelIsLeft)) {
                setViewVisibility(holder.mark_icon, View.VISIBLE);
                ThemeUtil.setImageResource(context, holder.mark_icon, R.drawable.default_list_special);
            }
        }

    }

    @Override
    public void setOnMoreClickListener(final ListViewHolder holder,
                                       final ItemBaseBean bean) {
    }

    @Override
    public void getNewsId(String id) {
        mNowNewsId = id;
    }

    private void setTypeInImg(ListViewHolder holder) {
        // A value of 0 hides the label. Otherwise, ids starting with vote, tuji or special get the
        // matching string resource label.
        if (showLogoImage == 0) {
            setViewVisibility(holder.img_type_tv, View.GONE);
        } else {
            // A null module id hides the label, as any other id does.
            String bundle_id = itemBaseBean.getModule_id() == null ? "" : itemBaseBean.getModule_id();
            if (bundle_id.startsWith("vote")) {
                setViewVisibility(holder.img_type_tv, View.VISIBLE);
                holder.img_type_tv.setText(Util.getString(R.string.vote));
            } else if (bundle_id.startsWith("tuji")) {
                setViewVisibility(holder.img_type_tv, View.VISIBLE);
                holder.img_type_tv.setText(Util.getString(R.string.tuji));
            } else if (bundle_id.startsWith("special")) {
                setViewVisibility(holder.img_type_tv, View.VISIBLE);
                holder.img_type_tv.setText(Util.getString(R.string.special));
            } else {
                setViewVisibility(holder.img_type_tv, View.GONE);
            }
        }
    }

    protected String getFormatTime(String time) {
        String publish_time;
        try {
            // Both formats receive the same input pattern. Only NumberFormatException is caught,
            // and it returns the raw time text.
            if (changeTimeFormat == 1) {
                publish_time = DataConvertUtil.standard_MixListDetail(time,
                        "yyyy-MM-dd HH:mm:ss");
            } else {
                publish_time = DataConvertUtil.standard_MixList(time,
                        "yyyy-MM-dd HH:mm:ss");
            }
        } catch (NumberFormatException e) {
            publish_time = time;
        }
        return publish_time;
    }

    @Override
    public void setImageSize() {
        // Runs the same four spacing lookups as the start of resetView, without touching any view.
        // This makes the values available before a row is reset.
        outSideDistance = Util.parseSize320(getConfigNum(getConfigData("contentOutSideDistance", "attrs/card_horizontal_space", "" + default_out_sideDiatance)));
        outTopDistance = Util.parseSize320(getConfigNum(getConfigData("contentOutTopDistance", "attrs/card_vertical_space", "" + default_out_topDiatance)));
        sideDistance = Util.parseSize320(getConfigNum(getConfigData("contentSideDistance", "" + default_sideDistance)));
        topDistance = Util.parseSize320(getConfigNum(getConfigData("contentTopDistance", "" + default_topDistance)));

    }

    @Override
    public void setListener(final ListViewHolder holder) {
        //点击Item的时候，透传相关信息给下一个页面
        if (itemBaseBean.isAd() && Variable.IS_OPEN_ADHUB && itemBaseBean.getResponse() != null) {
            // With ad tracking enabled, an ad item's stored response is reported before
            // navigation.
            Util.AdHubClickEvent(itemBaseBean.getResponse());
        }

        // The route combines the module id with these parameters through Go2Util.join. The outlink
        // is passed separately so Go2Util.goTo can choose between them.
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", itemBaseBean.getId());
        map.put("title", itemBaseBean.getTitle());
        map.put("content_fromid", itemBaseBean.getContent_fromid());

        Bundle bundle = new Bundle();
        // The whole list travels only when the module sets attrs/moduleDetailSlide to "1".
        if (ConfigureUtils.getMultiValue(module_data, "attrs/moduleDetailSlide", "0").equals("1"))
            bundle.putParcelableArrayList("list", items);

        bundle.putString("sign_of_draft", module_data.get("sign"));
        bundle.putString("Statitics_Action_Name", module_data.get("Statitics_Action_Name"));
        //跳转
        Go2Util.goTo(context, Go2Util.join(itemBaseBean.getModule_id(), "", map), itemBaseBean.getOutlink(), "", bundle);
        //同时记录下阅读
        if (setReaded()) {
            // Recolours the title at once after the tap, using the same "#222222" rule as setData.
            // The other branch uses a fixed colour int.
            if (holder.title_tv != null) {
                if (TextUtils.equals("#222222", default_title_color)) {
                    changeTextColorOfListener(holder.title_tv, getConfigColor(readTitleColor));
                } else {
                    changeTextColorOfListener(holder.title_tv, -7960954);
                }
            }
        }
    }

    @Override
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void changeTextColorOfListener(TextView textView, int color) {
        textView.setTextColor(color);
    }

    public void setViewBackground(View view, int color) {
        view.setBackgroundColor(color);
    }

    public Bundle getShareBundle(ItemBaseBean itemBaseBean, String hgOutlink, boolean isIntegral) {
        Bundle bundle = null;
        // Returns null when the item is null or its title is empty, so callers must check the
        // result.
        if (itemBaseBean != null && !TextUtils.isEmpty(itemBaseBean.getTitle())) {
            String shareLink;
            if (TextUtils.isEmpty(Variable.SHARE_Default_Link)) {
                // Without a default share link, the content URL gets _hgOutLink and id appended
                // with "&" or "?", depending on whether it already has a query. With one set, a
                // news page path with the id is appended to it.
                if (itemBaseBean.getContent_url().contains("?")) {
                    shareLink = itemBaseBean.getContent_url() + "&_hgOutLink=" + hgOutlink + "&id=" + itemBaseBean.getId();
                } else {
                    shareLink = itemBaseBean.getContent_url() + "?_hgOutLink=" + hgOutlink + "&id=" + itemBaseBean.getId();
                }
            } else {
                shareLink = Variable.SHARE_Default_Link + "pages/news/index.html?id=" + itemBaseBean.getId();
            }
            String pic_url = itemBaseBean.getImgUrl();
            bundle = new Bundle();
            bundle.putString("content", itemBaseBean.getBrief());
            bundle.putString("content_url", shareLink);
            bundle.putString("title", itemBaseBean.getTitle());
            // The shared picture is requested at 640 by 480 after Util.toDip conversion. Night
            // mode is always off.
            bundle.putString("pic_url", Util.getImageUrlByWidthHeight(pic_url, Util.toDip(640), Util.toDip(480)));
            bundle.putBoolean("is_night_mode", false);

            if (isIntegral) {
                bundle.putString("show_other_menu", "1");
            }
        }
        return bundle;
    }

    public void setSolideBg(View view, int color, int stroke_corner) {
        GradientDrawable normal_drawable = new GradientDrawable();
        normal_drawable.setColor(color);
        // The eight values are the x and y radii for each of the four corners, so every corner
        // gets the same rounding.
        normal_drawable.setCornerRadii(new float[]{stroke_corner, stroke_corner, stroke_corner,
                stroke_corner, stroke_corner, stroke_corner, stroke_corner,
                stroke_corner});
        view.setBackgroundDrawable(normal_drawable);
    }

    /**
     * 判断是否收藏
     */
    protected void checkFavorite(final ItemBaseBean data, final Handler.Callback callback) {
        // Only a collection flag of exactly "1" checks over the network. Otherwise the local
        // database is checked inside FavoriteUtil.isFavor, which sets the field.
        if (!Util.isEmpty(isCloudCollection) && isCloudCollection.equals("1")) {
            checkFavor(data, callback);
        } else {
            FavoriteUtil.isFavor(new FavoriteUtil.IsFavor() {
                @Override
                public void isFavorite() {
                    boolean isFavor = FavoriteUtil.isFavor(fdb, data.getId(), data.getModule_id());
                    if (isFavor) {
                        BaseItemView.this.isFavor = true;
                    } else {
                        BaseItemView.this.isFavor = false;
                    }
                }
            });
        }
    }

    private void checkFavor(final ItemBaseBean data, final Handler.Callback callback) {
        // The query identifies the item by its id as content id and its module id as module unique
        // id.
        FavorBean favorBean = new FavorBean();
        favorBean.setContent_id(data.getId());
        favorBean.setMod_uniqueid(data.getModule_id());
        FavoriteUtil.queryNetFavor(context, "", favorBean, new FavoriteUtil.FavorListener() {
            @Override
            public void success(String string) {
                // Any "1" anywhere in a non-empty response counts as favourited. For example, "0"
                // gives false.
                if (TextUtils.isEmpty(string) || !string.contains("1")) {
                    BaseItemView.this.isFavor = false;
                } else {
                    BaseItemView.this.isFavor = true;
                }
                callback.handleMessage(null);
            }

            @Override
            public void error() {
                // On error the flag keeps its previous value. The callback, which must not be
                // null, is still called with null.
                callback.handleMessage(null);
            }
        });
    }

    public void setVideoListener(ListViewHolder holder, OnClickListener onClickListener, int position) {
    }


    //底部栏
    /**
     * 创建底部栏动态添加的文字控件
     */
    public TextView createBottomTextView(LinearLayout.LayoutParams params, int gravity, int textColor, int textDP, boolean isSingle) {
        // Text size is set in sp. When isSingle is true, the text is limited to one line.
        TextView tv = Util.getNewTextView(context);
        tv.setLayoutParams(params);
        tv.setGravity(gravity);
        //字体颜色
        tv.setTextColor(textColor);
        //字体大小
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textDP);
        if (isSingle) {
            tv.setSingleLine();
        }
        return tv;
    }

    public ImageView createBottomImageView(LinearLayout.LayoutParams params, int def_logo) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(params);
        // Passing -1 creates an empty image view that setType or setData fills in later.
        if (-1 != def_logo) {
            imageView.setImageResource(def_logo);
        }
        return imageView;
    }

    private void d(String info) {
    }

    private void initBottomLeftViews(ListViewHolder holder) {
        // This does nothing without the container or when the new bottom layout is active.
        if (holder.mix_bottom_left_container == null) {
            return;
        }
        if (isNewBottomLayout()) {
            return;
        }
        // Clearing first keeps a recycled holder from collecting duplicate views. The views
        // created below replace the holder's fields, so setData fills the new ones.
        holder.mix_bottom_left_container.removeAllViews();
        if (showLeftItemTagTv()) {
            d("左1标签-开启");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, Util.dip2px(16));
            params.setMargins(0, 0, Util.dip2px(5), 0);
            holder.item_tag_tv = createBottomTextView(params, android.view.Gravity.CENTER, Color.parseColor("#858585"), 11, true);
            // Outlined tags get 4dp and filled tags 8dp. The value becomes both the horizontal
            // padding here and the corner radius in setData.
            if (tagType == 0) {
                tagBorderCorner = Util.dip2px(4);
            } else {
                tagBorderCorner = Util.dip2px(8);
            }
            holder.item_tag_tv.setPadding(tagBorderCorner, 0, tagBorderCorner, 0);
            holder.mix_bottom_left_container.addView(holder.item_tag_tv);
        }
        if (showSourceTv()) {
            d("左2来源-开启");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
            params.setMargins(0, 0, Util.dip2px(5), 0);
            holder.source_tv = createBottomTextView(params, Gravity.NO_GRAVITY, Color.parseColor("#858585"), 11, true);
            holder.mix_bottom_left_container.addView(holder.source_tv);
        }
        if (showTimeTv()) {
            d("左3时间-开启");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
            holder.time_tv = createBottomTextView(params, Gravity.NO_GRAVITY, Color.parseColor("#858585"), 11, true);
            holder.mix_bottom_left_container.addView(holder.time_tv);
        }
        if (showLeftMarkIcon()) {
            d("左4标签-开启");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(30), Util.dip2px(15));
            holder.left_mark_icon = createBottomImageView(params, -1);
            holder.mix_bottom_left_container.addView(holder.left_mark_icon);
            // Mark and count views start hidden. setType and setData reveal them per item.
            setViewVisibility(holder.left_mark_icon, View.GONE);
        }
        if (showLeftCommentNum()) {
            d("左5评论-开启");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
            params.setMargins(0, 0, Util.dip2px(5), 0);
            holder.left_comment_num_tv = createBottomTextView(params, Gravity.NO_GRAVITY, Color.parseColor("#959595"), 11, true);
            holder.mix_bottom_left_container.addView(holder.left_comment_num_tv);
            setViewVisibility(holder.left_comment_num_tv, View.GONE);
        }
        if (showLeftClickNum()) {
            d("左6点击-开启");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
            holder.left_click_num_tv = createBottomTextView(params, Gravity.NO_GRAVITY, Color.parseColor("#959595"), 11, true);
            holder.mix_bottom_left_container.addView(holder.left_click_num_tv);
            setViewVisibility(holder.left_click_num_tv, View.GONE);
        }

    }


    private void initBottomRightView(ListViewHolder holder) {
        if (holder.mix_bottom_right_contianer == null) {
            return;
        }
        if (isNewBottomLayout()) {
            return;
        }
        // The right side is built in a fixed order: click, comment, mark, more, praise, like,
        // action menu, listen mark, ad tag, delete-like, author. This is the order the views
        // appear in.
        holder.mix_bottom_right_contianer.removeAllViews();
        if (showRightClickNum()) {
            d("右侧点击-开启");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
            holder.click_tv = createBottomTextView(params, Gravity.NO_GRAVITY, Color.parseColor("#858585"), 11, false);
            holder.mix_bottom_right_contianer.addView(holder.click_tv);

            // Click label first, then the number with 2dp of left padding. setData and resetView
            // toggle them as a pair.
            LinearLayout.LayoutParams hehe = new LinearLayout.LayoutParams(-2, -2);
            holder.click_num_tv = createBottomTextView(hehe, Gravity.NO_GRAVITY, Color.parseColor("#858585"), 11, false);
            holder.click_num_tv.setPadding(Util.dip2px(2), 0, 0, 0);
            holder.mix_bottom_right_contianer.addView(holder.click_num_tv);
        }
        if (showRightCommentNum()) {
            d("右侧评论-开启");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
            holder.comment_tv = createBottomTextView(params, Gravity.NO_GRAVITY, Color.parseColor("#858585"), 11, false);
            holder.comment_tv.setPadding(Util.dip2px(5), 0, 0, 0);
            holder.mix_bottom_right_contianer.addView(holder.comment_tv);

            LinearLayout.LayoutParams hehe = new LinearLayout.LayoutParams(-2, -2);
            holder.comment_num_tv = createBottomTextView(hehe, Gravity.NO_GRAVITY, Color.parseColor("#858585"), 11, false);
            holder.comment_num_tv.setPadding(Util.dip2px(2), 0, 0, 0);
            holder.mix_bottom_right_contianer.addView(holder.comment_num_tv);
        }
        if (showRightMarkIcon()) {
            d("右侧mark-开启");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, Util.dip2px(16));
            holder.mark_icon = createBottomImageView(params, -1);
            holder.mark_icon.setPadding(Util.dip2px(6), 0, 0, 0);
            holder.mix_bottom_right_contianer.addView(holder.mark_icon);
            setViewVisibility(holder.mark_icon, View.GONE);
        }
        if (showMarkMoreIcon()) {
            d("右侧听新闻菜单-开启");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(35), Util.dip2px(16));
            holder.mark_more_icon = createBottomImageView(params, R.drawable.default_list_more);
            holder.mark_more_icon.setPadding(Util.dip2px(10), 0, Util.dip2px(10), 0);
            holder.mix_bottom_right_contianer.addView(holder.mark_more_icon);
            setViewVisibility(holder.mark_more_icon, View.GONE);
        }
        if (showActionPriseNUm()) {
            d("右侧点赞-开启");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(17), Util.dip2px(16));
            params.setMargins(Util.dip2px(10), 0, Util.dip2px(5), 0);
            holder.action_prise = createBottomImageView(params, -1);
            holder.mix_bottom_right_contianer.addView(holder.action_prise);
            setViewVisibility(holder.action_prise, View.GONE);

            LinearLayout.LayoutParams hehe = new LinearLayout.LayoutParams(-2, -2);
            hehe.setMargins(0, 0, Util.dip2px(5), 0);
            holder.action_prise_num = createBottomTextView(hehe, Gravity.NO_GRAVITY, Color.parseColor("#858585"), 13, false);
            holder.mix_bottom_right_contianer.addView(holder.action_prise_num);
            setViewVisibility(holder.action_prise_num, View.GONE);
        }
        if (showLikeNum()) {
            d("右侧通用点赞-开启");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(17), Util.dip2px(16));
            params.setMargins(Util.dip2px(10), 0, Util.dip2px(5), 0);
            // The like icon carries its drawable from creation. The count beside it stays hidden
            // until setData finds a positive praise count.
            holder.item_like_iv = createBottomImageView(params, R.drawable.mix_praise);
            holder.mix_bottom_right_contianer.addView(holder.item_like_iv);
            setViewVisibility(holder.item_like_iv, View.GONE);

            LinearLayout.LayoutParams hehe = new LinearLayout.LayoutParams(-2, -2);
            hehe.setMargins(0, 0, Util.dip2px(5), 0);
            holder.item_like_num_tv = createBottomTextView(hehe, Gravity.NO_GRAVITY, Color.parseColor("#858585"), 11, false);
            holder.mix_bottom_right_contianer.addView(holder.item_like_num_tv);
            setViewVisibility(holder.item_like_num_tv, View.GONE);

        }
        if (showActionMoreIcon()) {
            d("右侧通用菜单-开启");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(35), Util.dip2px(16));
            holder.action_more = createBottomImageView(params, R.drawable.default_list_more);
            holder.action_more.setPadding(Util.dip2px(10), 0, Util.dip2px(10), 0);
            holder.mix_bottom_right_contianer.addView(holder.action_more);
            setViewVisibility(holder.action_more, View.GONE);

        }
        if (showMixListenerMark()) {
            d("右侧听新闻展开-开启");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(90), Util.dip2px(24));
            holder.mix_item_listen_mark = createBottomImageView(params, -1);
            holder.mix_item_listen_mark.setPadding(Util.dip2px(10), 0, Util.dip2px(10), 0);
            holder.mix_bottom_right_contianer.addView(holder.mix_item_listen_mark);
            setViewVisibility(holder.mix_item_listen_mark, View.GONE);
        }
        if (showAdMarkTv()) {
            d("右侧广告标签-开启");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
            params.setMargins(0, 0, Util.dip2px(10), 0);
            // The ad tag is always created in this bar with white text on the ad shape background,
            // then hidden until setData sees an ad item.
            holder.mark_ad = createBottomTextView(params, Gravity.NO_GRAVITY, Color.parseColor("#ffffff"), 11, false);
            holder.mark_ad.setPadding(Util.dip2px(3), Util.dip2px(1), Util.dip2px(3), Util.dip2px(1));
            holder.mark_ad.setBackgroundResource(R.drawable.ad_mark_shape);
            holder.mix_bottom_right_contianer.addView(holder.mark_ad);
            setViewVisibility(holder.mark_ad, View.GONE);
        }
        if (showMixDeleteLikeIcon()) {
            d("右侧删除点赞-开启");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(30), Util.dip2px(20));
            params.setMargins(0, 0, Util.dip2px(10), 0);
            holder.mix_delete_like_iv = createBottomImageView(params, R.drawable.mix_delete_like);
            holder.mix_delete_like_iv.setPadding(Util.dip2px(3), Util.dip2px(2), Util.dip2px(3), Util.dip2px(2));
            holder.mix_bottom_right_contianer.addView(holder.mix_delete_like_iv);
            setViewVisibility(holder.mix_delete_like_iv, View.GONE);
        }
        // This is the author view that initView then keeps instead of looking one up by id.
        if (showAuthor == 1) {
            d("右侧作者--开启");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
            holder.author_tv = createBottomTextView(params, Gravity.NO_GRAVITY, Color.parseColor("#858585"), 11, true);
            holder.mix_bottom_right_contianer.addView(holder.author_tv);
            setViewVisibility(holder.author_tv, View.GONE);
        }
    }


    //底部栏位置2的样式
    private void initBottomLayout2Views(ListViewHolder holder) {
        if (holder.mix_bottom_right_contianer == null || holder.mix_bottom_left_container == null) {
            return;
        }
        if (!isShowBottomLayout2()) {
            return;
        }
        // This layout puts click and comment counts on the left. Source, time, mark and
        // delete-like go on the right.
        holder.mix_bottom_left_container.removeAllViews();
        if (showLeftClickNum()) {
            d("左侧点击-开启");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
            holder.click_tv = createBottomTextView(params, Gravity.NO_GRAVITY, Color.parseColor("#858585"), 11, false);
            holder.mix_bottom_left_container.addView(holder.click_tv);

            LinearLayout.LayoutParams hehe = new LinearLayout.LayoutParams(-2, -2);
            holder.click_num_tv = createBottomTextView(hehe, Gravity.NO_GRAVITY, Color.parseColor("#858585"), 11, false);
            holder.click_num_tv.setPadding(Util.dip2px(2), 0, Util.dip2px(5), 0);
            holder.mix_bottom_left_container.addView(holder.click_num_tv);
        }
        if (showLeftCommentNum()) {
            d("左侧评论-开启");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
            holder.comment_tv = createBottomTextView(params, Gravity.NO_GRAVITY, Color.parseColor("#858585"), 11, false);
            holder.comment_tv.setPadding(Util.dip2px(5), 0, 0, 0);
            holder.mix_bottom_left_container.addView(holder.comment_tv);

            LinearLayout.LayoutParams hehe = new LinearLayout.LayoutParams(-2, -2);
            holder.comment_num_tv = createBottomTextView(hehe, Gravity.NO_GRAVITY, Color.parseColor("#858585"), 11, false);
            holder.comment_num_tv.setPadding(Util.dip2px(2), 0, 0, 0);
            holder.mix_bottom_left_container.addView(holder.comment_num_tv);

        }
        holder.mix_bottom_right_contianer.removeAllViews();
        if (showSourceTv()) {
            d("右1来源-开启");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
            params.setMargins(0, 0, Util.dip2px(5), 0);
            holder.source_tv = createBottomTextView(params, Gravity.NO_GRAVITY, Color.parseColor("#858585"), 11, true);
            holder.mix_bottom_right_contianer.addView(holder.source_tv);
        }
        if (showTimeTv()) {
            d("右2时间-开启");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
            holder.time_tv = createBottomTextView(params, Gravity.NO_GRAVITY, Color.parseColor("#858585"), 11, true);
            holder.mix_bottom_right_contianer.addView(holder.time_tv);
        }
        if (showRightMarkIcon()) {
            d("右侧mark-开启");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, Util.dip2px(16));
            holder.mark_icon = createBottomImageView(params, -1);
            holder.mark_icon.setPadding(Util.dip2px(6), 0, 0, 0);
            holder.mix_bottom_right_contianer.addView(holder.mark_icon);
            setViewVisibility(holder.mark_icon, View.GONE);
        }
        if (showMixDeleteLikeIcon()) {
            d("右侧删除点赞-开启");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(30), Util.dip2px(20));
            params.setMargins(0, 0, Util.dip2px(10), 0);
            holder.mix_delete_like_iv = createBottomImageView(params, R.drawable.mix_delete_like);
            holder.mix_delete_like_iv.setPadding(Util.dip2px(3), Util.dip2px(2), Util.dip2px(3), Util.dip2px(2));
            holder.mix_bottom_right_contianer.addView(holder.mix_delete_like_iv);
            setViewVisibility(holder.mix_delete_like_iv, View.GONE);
        }

    }

    private void initBottomReadLayout(ListViewHolder holder) {
        if (holder.mix_bottom_right_contianer == null || holder.mix_bottom_left_container == null) {
            return;
        }
        if (!isShowBottomReadLayout()) {
            return;
        }
        // This layout puts source and time on the left, and the listen mark and delete-like button
        // on the right.
        holder.mix_bottom_left_container.removeAllViews();
        if (showSourceTv()) {
            d("左1来源-开启");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
            params.setMargins(0, 0, Util.dip2px(5), 0);
            holder.source_tv = createBottomTextView(params, Gravity.NO_GRAVITY, Color.parseColor("#858585"), 11, true);
            holder.mix_bottom_left_container.addView(holder.source_tv);
        }
        if (showTimeTv()) {
            d("左2时间-开启");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
            holder.time_tv = createBottomTextView(params, Gravity.NO_GRAVITY, Color.parseColor("#858585"), 11, true);
            holder.mix_bottom_left_container.addView(holder.time_tv);
        }

        holder.mix_bottom_right_contianer.removeAllViews();

        if (showMixListenerMark()) {
            d("右侧听新闻展开-开启");
            // This listen mark is 70dp wide with no padding and is not hidden at creation, unlike
            // the 90dp one in the default bar.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(70), Util.dip2px(24));
            holder.mix_item_listen_mark = createBottomImageView(params, -1);
            holder.mix_bottom_right_contianer.addView(holder.mix_item_listen_mark);
        }
        if (showMixDeleteLikeIcon()) {
            d("右侧删除点赞-开启");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(30), Util.dip2px(20));
            params.setMargins(0, 0, Util.dip2px(10), 0);
            holder.mix_delete_like_iv = createBottomImageView(params, R.drawable.mix_delete_like);
            holder.mix_delete_like_iv.setPadding(Util.dip2px(3), Util.dip2px(2), Util.dip2px(3), Util.dip2px(2));
            holder.mix_bottom_right_contianer.addView(holder.mix_delete_like_iv);
            setViewVisibility(holder.mix_delete_like_iv, View.GONE);
        }


    }

    private void initBottomCommentMarkView(ListViewHolder holder) {
        if (holder.mix_bottom_right_contianer == null || holder.mix_bottom_left_container == null) {
            return;
        }
        if (!isShowBottomMarkLayout()) {
            return;
        }

        // This layout uses icon-led counts: a hidden tag, a clock icon before the time and a
        // comment icon before its number.
        holder.mix_bottom_left_container.removeAllViews();
        if (showLeftItemTagTv()) {
            d("左1标签-开启");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, Util.dip2px(16));
            params.setMargins(0, 0, Util.dip2px(8), 0);
            holder.item_tag_tv = createBottomTextView(params, android.view.Gravity.CENTER, Color.parseColor("#858585"), 11, true);
            if (tagType == 0) {
                tagBorderCorner = Util.dip2px(4);
            } else {
                tagBorderCorner = Util.dip2px(8);
            }
            holder.item_tag_tv.setPadding(tagBorderCorner, 0, tagBorderCorner, 0);
            holder.mix_bottom_left_container.addView(holder.item_tag_tv);
            holder.item_tag_tv.setVisibility(View.GONE);
        }
        if (showTimeTv()) {
            d("左侧时间-开启");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(13), Util.dip2px(13));
            // The clock icon is a 13dp TextView with an icon background. No holder field keeps it,
            // so later binds cannot toggle it.
            TextView time = createBottomTextView(params, Gravity.NO_GRAVITY, Color.parseColor("#858585"), 11, false);
            time.setBackgroundResource(R.drawable.mxu_mix_time_icon);
            holder.mix_bottom_left_container.addView(time);

            LinearLayout.LayoutParams hehe = new LinearLayout.LayoutParams(-2, -2);
            hehe.setMargins(Util.dip2px(4), 0, 0, 0);
            holder.time_tv = createBottomTextView(hehe, Gravity.NO_GRAVITY, Color.parseColor("#858585"), 11, true);
            holder.mix_bottom_left_container.addView(holder.time_tv);
        }
        if (showLeftCommentNum()) {
            d("左侧评论-开启");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(13), Util.dip2px(13));
            params.setMargins(Util.dip2px(12), 0, 0, 0);
            // Here comment_tv is a 13dp box with a 12dp left gap. resetView can give it the
            // comment icon, or setData can leave the count beside it.
            holder.comment_tv = createBottomTextView(params, Gravity.NO_GRAVITY, Color.parseColor("#858585"), 11, false);
            holder.mix_bottom_left_container.addView(holder.comment_tv);

            LinearLayout.LayoutParams hehe = new LinearLayout.LayoutParams(-2, -2);
            hehe.setMargins(Util.dip2px(4), 0, 0, 0);
            holder.comment_num_tv = createBottomTextView(hehe, Gravity.NO_GRAVITY, Color.parseColor("#858585"), 11, false);
            holder.mix_bottom_left_container.addView(holder.comment_num_tv);
        }

        holder.mix_bottom_right_contianer.removeAllViews();
        if (showRightClickNum()) {
            d("右侧点击-开启");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
            holder.click_tv = createBottomTextView(params, Gravity.NO_GRAVITY, Color.parseColor("#858585"), 11, false);
            holder.mix_bottom_right_contianer.addView(holder.click_tv);

            LinearLayout.LayoutParams hehe = new LinearLayout.LayoutParams(-2, -2);
            holder.click_num_tv = createBottomTextView(hehe, Gravity.NO_GRAVITY, Color.parseColor("#858585"), 11, false);
            holder.click_num_tv.setPadding(Util.dip2px(2), 0, 0, 0);
            holder.mix_bottom_right_contianer.addView(holder.click_num_tv);
        }
        if (showRightMarkIcon()) {
            d("右侧mark-开启");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, Util.dip2px(16));
            holder.mark_icon = createBottomImageView(params, -1);
            holder.mark_icon.setPadding(Util.dip2px(6), 0, 0, 0);
            holder.mix_bottom_right_contianer.addView(holder.mark_icon);
            setViewVisibility(holder.mark_icon, View.GONE);
        }
        if (showTvMark()) {
            d("右侧TVMark-开启");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
            params.setMargins(Util.dip2px(15), 0, Util.dip2px(15), 0);
            // The mark text view gets 13sp text, 15dp side margins and a little padding.
            holder.mark_tv = createBottomTextView(params, Gravity.NO_GRAVITY, Color.parseColor("#858585"), 13, false);
            holder.mark_tv.setPadding(Util.dip2px(4), Util.dip2px(1), Util.dip2px(4), Util.dip2px(1));
            holder.mix_bottom_right_contianer.addView(holder.mark_tv);
        }
        if (showMixDeleteLikeIcon()) {
            d("右侧删除点赞-开启");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(30), Util.dip2px(20));
            params.setMargins(0, 0, Util.dip2px(10), 0);
            holder.mix_delete_like_iv = createBottomImageView(params, R.drawable.mix_delete_like);
            holder.mix_delete_like_iv.setPadding(Util.dip2px(3), Util.dip2px(2), Util.dip2px(3), Util.dip2px(2));
            holder.mix_bottom_right_contianer.addView(holder.mix_delete_like_iv);
            setViewVisibility(holder.mix_delete_like_iv, View.GONE);
        }

    }

    private void initBottomCommentAllRightView(ListViewHolder holder) {
        if (holder.mix_bottom_right_contianer == null || holder.mix_bottom_left_container == null) {
            return;
        }
        if (!isShowBottomRightLayout()) {
            return;
        }

        // Both containers are cleared and everything goes on the right, so the left container
        // stays empty in this layout.
        holder.mix_bottom_left_container.removeAllViews();
        holder.mix_bottom_right_contianer.removeAllViews();
        if (showSourceTv()) {
            d("右1来源-开启");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
            holder.source_tv = createBottomTextView(params, Gravity.NO_GRAVITY, Color.parseColor("#858585"), 11, true);
            holder.mix_bottom_right_contianer.addView(holder.source_tv);
        }
        if (showTimeTv()) {
            d("右2时间-开启");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
            holder.time_tv = createBottomTextView(params, Gravity.NO_GRAVITY, Color.parseColor("#858585"), 11, true);
            holder.time_tv.setPadding(Util.dip2px(5), 0, 0, 0);
            holder.mix_bottom_right_contianer.addView(holder.time_tv);
        }
        if (showRightClickNum()) {
            d("右侧点击-开启");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
            holder.click_tv = createBottomTextView(params, Gravity.NO_GRAVITY, Color.parseColor("#858585"), 11, false);
            holder.click_tv.setPadding(Util.dip2px(5), 0, 0, 0);
            holder.mix_bottom_right_contianer.addView(holder.click_tv);

            LinearLayout.LayoutParams hehe = new LinearLayout.LayoutParams(-2, -2);
            holder.click_num_tv = createBottomTextView(hehe, Gravity.NO_GRAVITY, Color.parseColor("#858585"), 11, false);
            holder.click_num_tv.setPadding(Util.dip2px(2), 0, 0, 0);
            // The click number starts as "0" until setClickText replaces it.
            holder.click_num_tv.setText("0");
            holder.mix_bottom_right_contianer.addView(holder.click_num_tv);
        }
        if (showRightCommentNum()) {
            d("右侧评论-开启");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
            holder.comment_tv = createBottomTextView(params, Gravity.NO_GRAVITY, Color.parseColor("#858585"), 11, false);
            holder.comment_tv.setPadding(Util.dip2px(5), 0, 0, 0);
            holder.mix_bottom_right_contianer.addView(holder.comment_tv);

            LinearLayout.LayoutParams hehe = new LinearLayout.LayoutParams(-2, -2);
            holder.comment_num_tv = createBottomTextView(hehe, Gravity.NO_GRAVITY, Color.parseColor("#858585"), 11, false);
            holder.comment_num_tv.setPadding(Util.dip2px(2), 0, 0, 0);
            holder.mix_bottom_right_contianer.addView(holder.comment_num_tv);
        }
        if (showRightMarkIcon()) {
            d("右侧mark-开启");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, Util.dip2px(16));
            holder.mark_icon = createBottomImageView(params, -1);
            holder.mark_icon.setPadding(Util.dip2px(6), 0, 0, 0);
            holder.mix_bottom_right_contianer.addView(holder.mark_icon);
        }
        if (showMixDeleteLikeIcon()) {
            d("右侧删除点赞-开启");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(30), Util.dip2px(20));
            params.setMargins(0, 0, Util.dip2px(10), 0);
            holder.mix_delete_like_iv = createBottomImageView(params, R.drawable.mix_delete_like);
            holder.mix_delete_like_iv.setPadding(Util.dip2px(3), Util.dip2px(2), Util.dip2px(3), Util.dip2px(2));
            holder.mix_bottom_right_contianer.addView(holder.mix_delete_like_iv);
            setViewVisibility(holder.mix_delete_like_iv, View.GONE);
        }

    }

    // ------------------------------------底部栏

    @Override
    public boolean isNewBottomLayout() {
        // The five layout selectors return false in this class, so initView uses the
        // container-based default bar or the fixed-id fallback.
        return false;
    }

    @Override
    public boolean isShowBottomLayout2() {
        return false;
    }

    @Override
    public boolean isShowBottomReadLayout() {
        return false;
    }

    @Override
    public boolean isShowBottomMarkLayout() {
        return false;
    }

    @Override
    public boolean isShowBottomRightLayout() {
        return false;
    }

    @Override
    public boolean showLeftItemTagTv() {
        // The configurable items map straight onto the switches that setModuleData reads. The
        // remaining items return fixed answers, which subclasses can override.
        return showTag == 1;
    }

    @Override
    public boolean showSourceTv() {
        return showSource == 1;
    }

    @Override
    public boolean showTimeTv() {
        return showTime == 1;
    }

    @Override
    public boolean showLeftMarkIcon() {
        return false;
    }

    @Override
    public boolean showLeftCommentNum() {
        return false;
    }

    @Override
    public boolean showLeftClickNum() {
        return false;
    }

    @Override
    public boolean showRightClickNum() {
        return showClick == 1;
    }

    @Override
    public boolean showRightCommentNum() {
        return showComment == 1;
    }

    @Override
    public boolean showRightMarkIcon() {
        return showLogoImage == 1;
    }

    @Override
    public boolean showMarkMoreIcon() {
        return false;
    }

    @Override
    public boolean showActionPriseNUm() {
        return false;
    }

    @Override
    public boolean showLikeNum() {
        return showLikeNum == 1;
    }

    @Override
    public boolean showActionMoreIcon() {
        return false;
    }

    @Override
    public boolean showMixListenerMark() {
        return false;
    }

    @Override
    public boolean showAdMarkTv() {
        // The ad tag view is always built in the default bar. setData decides per item whether it
        // shows.
        return true;
    }

    @Override
    public boolean showMixDeleteLikeIcon() {
        // Follows the showDeleteLikeBtn setting read in setModuleData.
        return showDeleteLike;
    }

    @Override
    public boolean showTvMark() {
        return false;
    }

}

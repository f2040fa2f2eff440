/*
 * Renders a list of spot entries held in two lists, with new_data_list shown ahead of data_list,
 * and binds each row's author, time, text, first attached video or audio, images, first ranked
 * reply and like/comment/manage buttons. Rows are laid out in full only when currentPostion is 0,
 * so setData should run before the list draws. Audio play state is kept per row position in
 * states; playAudio, resetState and setPlayState change it and call notifyDataSetChanged so
 * getView redraws the icons. Playback, reset and moderation results are passed to the host through
 * the Handler as message codes 0, 2, 3 and 4. Likes are checked against local FinalDb records,
 * sent to the server, then counted up in the bean.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.SpotAudioPlayBean;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.bean.SpotPraiseBean;
import com.zenbefen.android.factory.constants.SpotManageCallBack;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modspotbase.R;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotManageUtil;
import com.zenbefen.android.factory.util.SpotPraiseDataUtil;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

/**
 * Row positions run across both lists: with 2 new items and 5 older ones, positions 0 and 1 are
 * new_data_list[0..1] and position 3 is data_list[1].
 */
public class ModSpotDefaultDetailAdapter extends DataListAdapter {
    /**
     * Filled by appendData and shown after every item of new_data_list.
     */
    private List<SpotBean> data_list = new ArrayList<>();
    /**
     * Filled by setNewData and shown before data_list.
     */
    private List<SpotBean> new_data_list = new ArrayList<>();
    /**
     * Host handler that gets message codes 0 (play, obj = url, arg1 = position), 2 (stop), 3
     * (reset, arg1 = position) and 4 (moderation succeeded).
     */
    private Handler handle;
    private Map<String, String> api_data;
    private Map<String, String> module_data;
    private FinalDb fdb;
    private String topic_id;
    private String sign;
    /**
     * 0 selects the full row with actions, media and reply; any other value shows only name, time
     * and text.
     */
    private int currentPostion = 0;
    /**
     * Keyed by the row position as a decimal string, such as "3"; entries are created in getView
     * for rows with audio.
     */
    private Map<String, SpotAudioPlayBean> states = new HashMap<>();
    /**
     * -1 until playAudio first runs; after that it holds the last tapped audio row.
     */
    private int play_position = -1;
    private Context mContext;
    private boolean isManage;

    public ModSpotDefaultDetailAdapter(Handler sortHander, Context mContext, Map<String, String> module_data, Map<String, String> api_data, String sign) {
        this.module_data = module_data;
        this.api_data = api_data;
        this.sign = sign;
        this.mContext = mContext;

        handle = sortHander;
        // Database handle for the local like records read in getView and zanAction and written by
        // clickZanAction.
        fdb = Util.getFinalDb();
    }

    @Override
    public int getCount() {
        // Sum of both lists, matching the index split in getView.
        return data_list.size() + new_data_list.size();
    }

    @Override
    public void appendData(ArrayList data) {
        // Adds to data_list only; the elements must be SpotBean, because getView reads them as
        // such.
        data_list.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Only stores the values; it does not redraw, so rows already on screen keep their mode until
     * the next getView pass.
     */
    public void setData(boolean isManage, String topic_id, int currentPostion) {
        this.currentPostion = currentPostion;
        this.topic_id = topic_id;
        this.isManage = isManage;
    }

    @Override
    public void clearData() {
        // Both lists are emptied; states and play_position are left as they are.
        data_list.clear();
        new_data_list.clear();
        notifyDataSetChanged();
    }

    /**
     * New items are appended to new_data_list and so appear before every item of data_list.
     */
    public void setNewData(ArrayList data) {
        new_data_list.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; rows are bound straight from the two lists in getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Views are looked up once per inflated row and cached in a ViewHolder tag; recycled rows
        // reuse those lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.spot1_detail_list_item, null);
            holder.mSubmitHeadContentLayout = (RelativeLayout) convertView.findViewById(R.id.submit_head_content_layout);
            holder.mSpotDetailHeadImg = (CircleImageView) convertView.findViewById(R.id.spot_detail_head_img);
            holder.is_reporter = (ImageView) convertView.findViewById(R.id.is_reporter);
            // The reporter badge starts hidden and is shown per bean further down.
            holder.is_reporter.setVisibility(android.view.View.GONE);
            holder.mSpotDetailNameTv = (TextView) convertView.findViewById(R.id.spot_detail_name_tv);
            holder.mSpotDetailTimeTv = (TextView) convertView.findViewById(R.id.spot_detail_time_tv);
            holder.mSpotDetailContentTv = (TextView) convertView.findViewById(R.id.spot_detail_content_tv);
            holder.mContentLayout = (LinearLayout) convertView.findViewById(R.id.spot_detail_content_layout);
            holder.mSpotVideoLayout = (LinearLayout) convertView.findViewById(R.id.spot_video_layout);
            holder.mSpotImageLayout = (LinearLayout) convertView.findViewById(R.id.spot_image_layout);
            holder.mSpotAudioLayout = (LinearLayout) convertView.findViewById(R.id.spot_audio_layout);

            holder.spot_details_reports_bottom_view = convertView.findViewById(R.id.spot_details_reports_bottom_view);
            holder.spot_details_reports_top_view = convertView.findViewById(R.id.spot_details_reports_top_view);

            holder.function_main = (RelativeLayout) convertView.findViewById(R.id.function_main);
            holder.spot_funtion_1 = (LinearLayout) convertView.findViewById(R.id.spot_funtion_1);
            holder.spot_function_zan_iv = (ImageView) convertView.findViewById(R.id.spot_function_zan_iv);
            holder.spot_function_zan = (TextView) convertView.findViewById(R.id.spot_function_zan);

            holder.spot_funtion_2 = (LinearLayout) convertView.findViewById(R.id.spot_funtion_2);
            holder.spot_function_commemnt = (TextView) convertView.findViewById(R.id.spot_function_commemnt);

            holder.spot_funtion_3 = (LinearLayout) convertView.findViewById(R.id.spot_funtion_3);
            holder.spot_function_sets = (TextView) convertView.findViewById(R.id.spot_function_sets);
            // Name colour comes from the global config and card colour from the module config;
            // both are set only when a row is inflated because they don't vary by item.
            holder.mSpotDetailNameTv.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#333333"));
            convertView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/card_color", "#ffffff"));

            holder.reply_content_rl = (RelativeLayout) convertView.findViewById(R.id.reply_content_rl);
            holder.reply_name = (TextView) convertView.findViewById(R.id.reply_name);
            holder.reply_time = (TextView) convertView.findViewById(R.id.reply_time);
            holder.reply_content = (TextView) convertView.findViewById(R.id.reply_content);
            holder.reply_attachment_ll = (LinearLayout) convertView.findViewById(R.id.reply_attachment_ll);
            holder.reply_image_layout = (LinearLayout) convertView.findViewById(R.id.reply_image_layout);
            holder.reply_audio_layout = (LinearLayout) convertView.findViewById(R.id.reply_audio_layout);
            holder.reply_video_layout = (LinearLayout) convertView.findViewById(R.id.reply_video_layout);
            // The reply box background is built once per inflated row, not per bind.
            holder.reply_content_rl.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(8, 0xfff4f4f4, 1.0, 2, 0xffd4d4d4));

            // Avatar is forced to 22dp square; the same size is passed to SpotUtil.loadImage
            // below.
            RelativeLayout.LayoutParams user_img_params = (RelativeLayout.LayoutParams) holder.mSpotDetailHeadImg.getLayoutParams();
            user_img_params.height = Util.dip2px(22);
            user_img_params.width = Util.dip2px(22);
            holder.mSpotDetailHeadImg.setLayoutParams(user_img_params);

            // Reporter badge is 8dp square with a 13dp top and left margin inside its
            // RelativeLayout.
            RelativeLayout.LayoutParams is_reporter_params = (RelativeLayout.LayoutParams) holder.is_reporter.getLayoutParams();
            is_reporter_params.height = Util.dip2px(8);
            is_reporter_params.width = Util.dip2px(8);
            int margins = Util.dip2px(13);
            is_reporter_params.setMargins(margins, margins, 0, 0);
            holder.is_reporter.setLayoutParams(is_reporter_params);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Positions below new_data_list.size() read new_data_list; the rest subtract that size to
        // index data_list. With 2 new items, position 2 reads data_list[0].
        final SpotBean bean = new_data_list != null && position < new_data_list.size() ? new_data_list.get(position) : data_list.get(position - (new_data_list == null ? 0 : new_data_list.size()));
        holder.mSpotDetailNameTv.setText(bean.getUsername());
        String time;
        // create_time is read as seconds and multiplied by 1000 for milliseconds, so "1234"
        // becomes 1234000.
        try {
            time = TextUtils.isEmpty(bean.getCreate_time()) ? "" : DataConvertUtil.getRefrshTime(Long.parseLong(bean.getCreate_time()) * 1000, "yyyy-MM-dd HH:mm");
        } catch (NumberFormatException e) {
            e.printStackTrace();
            // A non-numeric create_time is parsed instead as a "yyyy-MM-dd HH:mm" string and
            // formatted with the same pattern.
            time = TextUtils.isEmpty(bean.getCreate_time()) ? "" : DataConvertUtil.getRefrshTime(bean.getCreate_time(), "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm");
        }
        holder.mSpotDetailTimeTv.setText(time);

        if (currentPostion == 0) {
            // In manage mode the status text is shown in brackets in status_colour (white when
            // missing) ahead of the content in black, all bold, through Html.fromHtml.
            if (isManage) {
                String status_text = "[ " + bean.getStatus_text() + " ]";
                String status_colour = TextUtils.isEmpty(bean.getStatus_colour()) ? "#ffffff" : bean.getStatus_colour();
                String text = TextUtils.isEmpty(bean.getContent()) ? "" : bean.getContent();
                String text_html = "<strong><font color='" + status_colour + "'>" + status_text + "</font><font color='#000000'>" + text + "</font></strong>";
                holder.mSpotDetailContentTv.setText(Html.fromHtml(text_html));
            } else {
                holder.mSpotDetailContentTv.setText(bean.getContent());
            }

            // The action bar shows in full mode; the manage button only when isManage is true.
            holder.function_main.setVisibility(View.VISIBLE);
            if (isManage) {
                Util.setVisibility(holder.spot_funtion_3, View.VISIBLE);
                holder.spot_funtion_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        manageComment(bean);
                    }
                });
            } else {
                Util.setVisibility(holder.spot_funtion_3, View.GONE);
            }
            // Restores the content area that the reduced mode hides on a recycled row.
            if (holder.mContentLayout.getVisibility() == View.GONE) {
                holder.mContentLayout.setVisibility(View.VISIBLE);
            }
            // A missing or "0" comment count shows a fixed label instead of a number.
            if (Util.isEmpty(bean.getCommentCount()) || TextUtils.equals("0", bean.getCommentCount())) {
                holder.spot_function_commemnt.setText("评论");
            } else {
                holder.spot_function_commemnt.setText(bean.getCommentCount());
            }

            // A missing like count is shown as "0".
            if (Util.isEmpty(bean.getDingCount()) || TextUtils.equals("0", bean.getDingCount())) {
                holder.spot_function_zan.setText("0");
            } else {
                holder.spot_function_zan.setText(bean.getDingCount());
            }

            // Media containers are emptied first because the row may be recycled and still hold
            // another bean's views.
            if ((bean.getMaterial() != null && bean.getMaterial().size() > 0)) {
                if (holder.mSpotImageLayout.getChildCount() > 0) {
                    holder.mSpotImageLayout.removeAllViews();
                }
                if (holder.mSpotVideoLayout.getChildCount() > 0) {
                    holder.mSpotVideoLayout.removeAllViews();
                }
                if (holder.mSpotAudioLayout.getChildCount() > 0) {
                    holder.mSpotAudioLayout.removeAllViews();
                }

                ImageData video_imageDate = null;
                ImageData audio_imageDate = null;
                // The scan stops at the first video or audio item, so at most one of the two is
                // picked. An audio item ahead of a video means the video is ignored.
                for (int i = 0, l = bean.getMaterial().size(); i < l; i++) {
                    ImageData imageData = bean.getMaterial().get(i);
                    if (TextUtils.equals(imageData.getTitle(), "video")) {
                        video_imageDate = imageData;
                        break;
                    }
                    if (TextUtils.equals(imageData.getTitle(), "audio")) {
                        audio_imageDate = imageData;
                        break;
                    }
                }

                if (video_imageDate != null) {
                    // Width is Variable.WIDTH minus 116 with a 0.6 ratio: WIDTH 1080 gives w = 964
                    // and h = (int) 578.4 = 578.
                    int w = Variable.WIDTH - 116;
                    int h = (int) (w * 0.6);
                    // A video hides the audio area. Without one, both are hidden and the audio
                    // check below decides whether audio is filled.
                    Util.setVisibility(holder.mSpotAudioLayout, View.GONE);
                    SpotUtil.addVideoToView(mContext, w, h, video_imageDate, holder.mSpotVideoLayout);
                } else {
                    Util.setVisibility(holder.mSpotVideoLayout, View.GONE);
                    Util.setVisibility(holder.mSpotAudioLayout, View.GONE);
                }

                if (audio_imageDate != null) {
                    Util.setVisibility(holder.mSpotVideoLayout, View.GONE);
                    SpotAudioPlayBean audioBean;
                    // An existing state for this position is reused, so a playing row keeps its
                    // animation after notifyDataSetChanged. A missing one is created as not
                    // playing and stored.
                    if (states.size() > 0) {
                        if (states.containsKey("" + position)) {
                            audioBean = states.get("" + position);
                        } else {
                            audioBean = new SpotAudioPlayBean();
                            audioBean.setPlay_state(false);
                            states.put("" + position, audioBean);
                        }
                    } else {
                        audioBean = new SpotAudioPlayBean();
                        audioBean.setPlay_state(false);
                        states.put("" + position, audioBean);
                    }
                    ImageView audioImg = SpotUtil.addAudioToView(mContext, audio_imageDate, audioBean, holder.mSpotAudioLayout);
                    // A playing row gets the looping frame animation; others get the static player
                    // icon.
                    if (audioBean != null && audioBean.isPlay_state()) {
                        startAnim(audioImg);
                    } else {
                        ThemeUtil.setImageResource(mContext, audioImg, R.drawable.audio_player_icon);
                    }
                    final String audio_url = audio_imageDate.getContent();
                    // A tap toggles playback for this position through playAudio; any exception is
                    // printed and swallowed.
                    holder.mSpotAudioLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                playAudio(audio_url, position);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    Util.setVisibility(holder.mSpotAudioLayout, View.GONE);
                }

                // Only items titled "image" are drawn; getPicList must not return null here, since
                // its size is read directly. imageList is never null, so only its size matters.
                ArrayList<String> picsList = bean.getPicsUrlList();
                ArrayList<ImageData> picList = bean.getPicList();
                ArrayList<ImageData> imageList = new ArrayList<>();
                for (int i = 0; i < picList.size(); i++) {
                    ImageData imageData = picList.get(i);
                    if (imageData != null && TextUtils.equals(imageData.getTitle(), "image")) {
                        imageList.add(imageData);
                    }
                }
                if (imageList != null && imageList.size() > 0) {
                    int w = Variable.WIDTH - 116;
                    int h = (int) (w * 0.6);
                    SpotUtil.addImagesToView(sign, mContext, picsList, imageList, holder.mSpotImageLayout, w, h, true);
                } else {
                    holder.mSpotImageLayout.setVisibility(View.GONE);
                }
            } else {
                Util.setVisibility(holder.mSpotAudioLayout, View.GONE);
                Util.setVisibility(holder.mSpotImageLayout, View.GONE);
                Util.setVisibility(holder.mSpotVideoLayout, View.GONE);
            }


            // Only the first ranked reply is shown; a null first entry hides the reply box.
            ArrayList<SpotBean> ranking_replyList = bean.getRanking_reply();
            if (ranking_replyList != null && ranking_replyList.size() > 0 && ranking_replyList.get(0) != null) {
                SpotBean replyBean = ranking_replyList.get(0);
                if (replyBean != null) {
                    holder.reply_name.setText(replyBean.getUsername());
                    String s;
                    try {
                        // Appending "000" to the seconds string turns it into milliseconds, so
                        // "1234" is parsed as 1234000. A non-numeric time leaves the field empty.
                        s = TextUtils.isEmpty(replyBean.getCreate_time()) ? "" : DataConvertUtil.timestampToString(Long.parseLong(replyBean.getCreate_time() + "000"), "yyyy-MM-dd HH:mm");
                        holder.reply_time.setText(s);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        holder.reply_time.setText("");
                    }
                    String text = TextUtils.isEmpty(replyBean.getContent()) ? "" : replyBean.getContent();
                    holder.reply_content.setText(text);

                    // Reply media follows the same clearing and first-video-or-audio scan as the
                    // post, with a narrower width.
                    if (replyBean.getMaterial() != null && replyBean.getMaterial().size() > 0) {
                        if (holder.reply_image_layout.getChildCount() > 0) {
                            holder.reply_image_layout.removeAllViews();
                        }
                        if (holder.reply_audio_layout.getChildCount() > 0) {
                            holder.reply_audio_layout.removeAllViews();
                        }
                        if (holder.reply_video_layout.getChildCount() > 0) {
                            holder.reply_video_layout.removeAllViews();
                        }
                        ImageData video_imageDate = null;
                        ImageData audio_imageDate = null;
                        for (int i = 0, l = replyBean.getMaterial().size(); i < l; i++) {
                            ImageData imageData = replyBean.getMaterial().get(i);
                            if (TextUtils.equals(imageData.getTitle(), "video")) {
                                video_imageDate = imageData;
                                break;
                            }
                            if (TextUtils.equals(imageData.getTitle(), "audio")) {
                                audio_imageDate = imageData;
                                break;
                            }
                        }

                        if (video_imageDate != null) {
                            // Reply width is Variable.WIDTH minus 136: WIDTH 1080 gives w = 944
                            // and h = (int) 566.4 = 566.
                            int w = Variable.WIDTH - 136;
                            int h = (int) (w * 0.6);
                            Util.setVisibility(holder.reply_audio_layout, View.GONE);
                            SpotUtil.addVideoToView(mContext, w, h, video_imageDate, holder.reply_video_layout);
                        } else {
                            Util.setVisibility(holder.reply_audio_layout, View.GONE);
                            Util.setVisibility(holder.reply_video_layout, View.GONE);
                        }

                        if (audio_imageDate != null) {
                            Util.setVisibility(holder.reply_video_layout, View.GONE);
                            // Reply audio gets a fresh non-playing state that is not kept in
                            // states and has no click listener, so it always shows the static
                            // icon.
                            SpotAudioPlayBean audioBean = new SpotAudioPlayBean();
                            audioBean.setPlay_state(false);
                            ImageView audioImg = SpotUtil.addAudioToView(mContext, audio_imageDate, audioBean, holder.reply_audio_layout);
                            ThemeUtil.setImageResource(mContext, audioImg, R.drawable.audio_player_icon);
                        } else {
                            Util.setVisibility(holder.reply_audio_layout, View.GONE);
                        }
                        ArrayList<String> picsList = replyBean.getPicsUrlList();
                        ArrayList<ImageData> picList = replyBean.getPicList();
                        // Reply images are drawn whenever the URL list is non-empty, passing the
                        // unfiltered picture list.
                        if (picsList != null && picsList.size() > 0) {
                            int w = Variable.WIDTH - 136;
                            int h = (int) (w * 0.6);
                            SpotUtil.addImagesToView(sign, mContext, picsList, picList, holder.reply_image_layout, w, h, true);
                            Util.setVisibility(holder.reply_image_layout, View.VISIBLE);
                        } else {
                            Util.setVisibility(holder.reply_image_layout, View.GONE);
                        }
                        // The attachment block is shown only when the reply has material.
                        Util.setVisibility(holder.reply_attachment_ll, View.VISIBLE);
                    } else {
                        Util.setVisibility(holder.reply_attachment_ll, View.GONE);
                    }
                    Util.setVisibility(holder.reply_content_rl, View.VISIBLE);
                } else {
                    Util.setVisibility(holder.reply_content_rl, View.GONE);
                }
            } else {
                Util.setVisibility(holder.reply_content_rl, View.GONE);
            }
        } else {
            // Reduced mode: text only, with the reply box, action bar and content area hidden.
            Util.setVisibility(holder.reply_content_rl, View.GONE);
            holder.mSpotDetailContentTv.setText(bean.getContent());
            holder.function_main.setVisibility(View.GONE);
            holder.mContentLayout.setVisibility(android.view.View.GONE);
        }
        // After 200 ms, the like icon is set from the local record for this bean id and the
        // current user: any record shows the filled icon.
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                ArrayList<SpotPraiseBean> praiseNum = SpotPraiseDataUtil.getSupportDate(fdb, sign, bean.getId(), Variable.SETTING_USER_ID);
                if (praiseNum != null && praiseNum.size() > 0) {
                    ThemeUtil.setImageResource(mContext, holder.spot_function_zan_iv, R.drawable.spot_detail_zan_on);
                } else {
                    ThemeUtil.setImageResource(mContext, holder.spot_function_zan_iv, R.drawable.spot_detail_zan);
                }
            }
        }, 200);
        // Both like views are tagged with the row position, and the comment button with the bean
        // id that commentListener reads back.
        holder.spot_function_zan.setTag(position);
        holder.spot_function_zan_iv.setTag(position);
        holder.spot_funtion_2.setOnClickListener(commentListener);
        holder.spot_funtion_2.setTag(bean.getId());

        // A null avatar falls back to the default user image; the loaded image is sized to the
        // 22dp set at inflation.
        if (bean.getAvatar() != null) {
            SpotUtil.loadImage(mContext, bean.getAvatar(), holder.mSpotDetailHeadImg, Util.dip2px(22), Util.dip2px(22), 0);
        } else {
            ThemeUtil.setImageResource(mContext, holder.mSpotDetailHeadImg, R.drawable.spot_default_user_2x);
        }
        // The badge shows only when is_reporter is exactly "1".
        if (TextUtils.equals(bean.getIs_reporter(), "1")) {
            Util.setVisibility(holder.is_reporter, View.VISIBLE);
        } else {
            Util.setVisibility(holder.is_reporter, View.GONE);
        }
        // A tap on the like area passes the bean, its row position and the like icon to zanAction.
        holder.spot_funtion_1.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                zanAction(bean, position, holder.spot_function_zan_iv);
            }
        });

        // A header tap opens the comment detail only in full mode with a non-empty id, passing
        // topic_id, thread_id and isManage.
        holder.mSubmitHeadContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentPostion == 0 && !TextUtils.isEmpty(bean.getId())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("topic_id", topic_id);
                    bundle.putString("thread_id", bean.getId());
                    bundle.putBoolean("isManage", isManage);
                    Go2Util.goTo(mContext, Go2Util.join(sign, "SpotCommentDetail", null), null, null, bundle);
                }

            }
        });
        return convertView;
    }

    /**
     * One listener is shared by all rows and reads the thread id from the view tag. Without a
     * token it shows a toast and opens login after 500 ms; otherwise it opens the comment editor
     * for a result with request code 111.
     */
    View.OnClickListener commentListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                CustomToast.showToast(mContext, "请先登录", 100);
                Util.getHandler(mContext).postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        LoginUtil.getInstance(mContext).goLogin(sign, null);
                    }
                }, 500);
            } else {
                String id = (String) view.getTag();
                Bundle bundle = new Bundle();
                bundle.putString("topic_id", topic_id);
                bundle.putString("thread_id", id);
                bundle.putBoolean("sendComment", true);
                Go2Util.startDetailActivityForResult(mContext, sign, "SpotCreateComment", null, bundle, 111);
            }
        }
    };


    /**
     * Caches the row's views so recycled rows skip findViewById.
     */
    class ViewHolder {
        RelativeLayout mSubmitHeadContentLayout;
        RelativeLayout reply_content_rl;
        LinearLayout reply_image_layout;
        LinearLayout reply_audio_layout;
        LinearLayout reply_video_layout;
        LinearLayout reply_attachment_ll;
        CircleImageView mSpotDetailHeadImg;
        ImageView is_reporter;
        TextView mSpotDetailNameTv, mSpotDetailTimeTv, mSpotDetailContentTv;

        TextView reply_name;
        TextView reply_time;
        TextView reply_content;

        LinearLayout mContentLayout;
        LinearLayout mSpotVideoLayout, mSpotImageLayout, mSpotAudioLayout;
        View spot_details_reports_bottom_view, spot_details_reports_top_view;
        RelativeLayout function_main;
        LinearLayout spot_funtion_1, spot_funtion_2, spot_funtion_3;
        TextView spot_function_commemnt, spot_function_zan;
        TextView spot_function_sets;
        ImageView spot_function_zan_iv;
    }

    /**
     * 管理评论
     */
    protected void manageComment(final SpotBean bean) {
        // Status "0" or "2" offers approve and delete, status "1" offers send back and delete, and
        // any other status returns without a dialog.
        final String status = bean.getStatus();
        final String id = bean.getId();
        String[] items = null;
        if (TextUtils.equals("0", status) || TextUtils.equals("2", status)) {
            items = new String[]{"通过", "删除"};
        } else {
            if (TextUtils.equals("1", status)) {
                items = new String[]{"打回", "删除"};
            } else {
                return;
            }
        }
        MMAlert.showAlert(mContext, null, items, null, new MMAlert.OnAlertSelectId() {
            @Override
            public void onClick(int whichButton) {
                // The shared callback is installed before the request starts so the result finds
                // it. On success it sends code 4 to the host handler; both outcomes call
                // clearManageCallBack.
                SpotManageUtil.MANAGE_CALLBACK = new SpotManageCallBack() {
                    @Override
                    public void manageSuccess(String state) {
                        super.manageSuccess(state);
                        Message msg = new Message();
                        msg.what = 4;
                        handle.sendMessage(msg);
                        clearManageCallBack();
                    }

                    @Override
                    public void manageFailed() {
                        super.manageFailed();
                        clearManageCallBack();
                    }

                };
                switch (whichButton) {
                    case 0:
                        // Item 0 posts the audit with status=1 for items in status "0" or "2", and
                        // status=2 for items in status "1".
                        String url = ConfigureUtils.getUrl(api_data, "tuwenol_thread_audit") + "&id=" + id;
                        if (TextUtils.equals("0", status) || TextUtils.equals("2", status)) {
                            url += "&status=1";
                        } else {
                            url += "&status=2";
                        }
                        SpotManageUtil.doPassOrBack(mContext, url);
                        break;
                    case 1:
                        // Item 1 deletes the item by id with type=2.
                        String deleteurl = ConfigureUtils.getUrl(api_data, "tuwenol_delete") + "&id=" + id + "&type=2";
                        SpotManageUtil.doDelete(mContext, deleteurl);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Without a token it shows a toast and opens login with an empty listener. Otherwise, after
     * 200 ms, it sends the like only when no local record exists for this id and user, so the
     * local record allows one like each.
     */
    protected void zanAction(final SpotBean bean, final int position, final ImageView imageview) {
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            CustomToast.showToast(mContext, "需登录后才可点赞", 100);
            LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                @Override
                public void onLoginSuccess(Context mContext) {

                }
            });
        } else {
            Util.getHandler(mContext).postDelayed(new Runnable() {

                @Override
                public void run() {
                    ArrayList<SpotPraiseBean> praiseNum = SpotPraiseDataUtil.getSupportDate(fdb, sign, bean.getId(), Variable.SETTING_USER_ID);
                    if (praiseNum == null || praiseNum.size() <= 0) {
                        clickZanAction(bean.getId(), position, imageview);
                    }
                }
            }, 200);
        }
    }

    /**
     * Runs only when states has entries and a row has been played. If that row is playing, it is
     * marked stopped and code 3 is sent with its position; the loop checks the same entry on each
     * pass and leaves after the first hit. The list is redrawn either way.
     */
    public void resetState() {
        if (states != null && states.size() > 0 && play_position >= 0) {
            for (int i = 0, size = states.size(); i < size; i++) {
                if (states.get("" + play_position) != null && states.get("" + play_position).isPlay_state()) {
                    states.get("" + play_position).setPlay_state(false);
                    Message msg = new Message();
                    msg.what = 3;
                    msg.arg1 = play_position;
                    handle.sendMessage(msg);
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Builds a new looping drawable of three frames, 500 ms each, for every bind of a playing row.
     */
    public void startAnim(ImageView img) {
        AnimationDrawable animation = new AnimationDrawable();
        int[] res = {R.drawable.audio_player_one_icon, R.drawable.audio_player_two_icon,
                R.drawable.audio_player_three_icon};
        for (int i = 0; i < res.length; i++) {
            animation.addFrame(mContext.getResources().getDrawable(res[i]), 500);
        }
        animation.setOneShot(false);
        img.setImageDrawable(animation);
        animation.start();
    }

    /**
     * An entry for position must already exist in states, since the result of get is used
     * directly.
     */
    public void setPlayState(int position) {
        states.get("" + position).setPlay_state(false);
        notifyDataSetChanged();
    }

    /**
     * A position with no entry does nothing. A playing row is marked stopped and code 2 is sent. A
     * stopped row is marked playing, AudioService gets a pause intent in live mode, any other
     * playing row is marked stopped, and code 0 is sent with the url and position. Example: row 2
     * playing, tap row 5: row 2 becomes false, row 5 true, and play_position is 5.
     */
    private void playAudio(String url, int position) {
        SpotAudioPlayBean audiobean = states.get("" + position);
        if (audiobean != null) {
            if (audiobean.isPlay_state()) {
                audiobean.setPlay_state(false);
                handle.sendEmptyMessage(2);
            } else {
                audiobean.setPlay_state(true);
                Intent intent = new Intent(mContext, AudioService.class);
                intent.putExtra("state", "pause");
                intent.putExtra("mode", "live");
                mContext.startService(intent);

                if (play_position != position && play_position > -1) {
                    // play_position is set only after an entry for it was found, so this lookup
                    // has an entry.
                    states.get("" + play_position).setPlay_state(false);

                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = url;
                    msg.arg1 = position;
                    handle.sendMessage(msg);

                } else {
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = url;
                    msg.arg1 = position;
                    handle.sendMessage(msg);
                }
            }
            // The position is stored and the list redrawn so the old row loses its animation and
            // the new one gains it.
            this.play_position = position;
            notifyDataSetChanged();
        }
    }

    /**
     * An id of "-1" likes the topic itself; any other id adds thread_id to like that follow-up
     * post.
     */
    private void clickZanAction(final String id, final int position, final ImageView mSpotItemzanImg) {
        String url;
        if (id.equals("-1")) {
            url = ConfigureUtils.getUrl(api_data, "tuwenol_interact") + "&type=ding&topic_id=" + topic_id; //主贴点赞
        } else {
            url = ConfigureUtils.getUrl(api_data, "tuwenol_interact") + "&type=ding&topic_id=" + topic_id + "&thread_id=" + id; //跟帖点赞
        }
        DataRequestUtil dataRequestUtil = DataRequestUtil.getInstance(mContext);
        dataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Nothing changes unless ValidateHelper accepts the response.
                if (ValidateHelper.isHogeValidData(mContext, response)) {
                    // The position is mapped to new_data_list or data_list the same way getView
                    // does, so the count lands on the bean that was tapped.
                    if (position != -1) {
                        List<SpotBean> list = position < new_data_list.size() ? new_data_list : data_list;
                        int index = position < new_data_list.size() ? position : position - new_data_list.size();
                        if (list != null && list.size() > index) {
                            SpotBean b = list.get(index);
                            try {
                                // A count equal to the like label becomes "1"; a numeric count is
                                // incremented, so "4" becomes "5". In both cases the icon is
                                // filled and a local record is saved after 200 ms, which makes
                                // later checks in getView and zanAction see the like.
                                if (TextUtils.equals("赞", b.getDingCount())) {
                                    b.setDingCount("1");
                                    ThemeUtil.setImageResource(mContext, mSpotItemzanImg, R.drawable.spot_detail_zan_on);
                                    Util.getHandler(mContext).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            SpotPraiseDataUtil.saveSupportDate(fdb, sign, id, Variable.SETTING_USER_ID);
                                        }
                                    }, 200);
                                } else {
                                    b.setDingCount(Integer.parseInt(b.getDingCount()) + 1 + "");
                                    ThemeUtil.setImageResource(mContext, mSpotItemzanImg, R.drawable.spot_detail_zan_on);
                                    Util.getHandler(mContext).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            SpotPraiseDataUtil.saveSupportDate(fdb, sign, id, Variable.SETTING_USER_ID);
                                        }
                                    }, 200);
                                }
                            } catch (NumberFormatException e) {
                                // Any other non-numeric count is reset to "1", without changing
                                // the icon or saving a record.
                                b.setDingCount("1");
                            }
                            // The same bean is stored back and the list redrawn to show the new
                            // count.
                            list.set(index, b);
                            notifyDataSetChanged();
                        }
                    } else {
                        // A position of -1 updates only the given icon and saves the local record
                        // under topic_id instead of a post id.
                        ThemeUtil.setImageResource(mContext, mSpotItemzanImg, R.drawable.spot_z2_active);
                        Util.getHandler(mContext).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SpotPraiseDataUtil.saveSupportDate(fdb, sign, topic_id, Variable.SETTING_USER_ID);
                            }
                        }, 200);
                    }
                }
            }
        }, null);
    }

}

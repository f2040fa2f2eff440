/*
 * Feeds a live interactive chat list, drawing each message as a right-hand bubble when it was sent
 * by the current user and as a left-hand bubble otherwise. Each bubble can show text, location,
 * tag icon, an audio clip, the first image and a video cover. Audio play state lives in a states
 * list kept parallel to items by row index, and play_position holds the last tapped row.
 * appendData puts older messages at the front of both lists. Audio taps go through playAudio,
 * which flips the row's flag, starts AudioService and posts codes to the Handler passed in. Image
 * and video taps open other screens through Go2Util under the given sign.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ComLiveInteractiveAudioBean;
import com.zenbefen.android.factory.bean.ComLiveInteractiveMessageBean;
import com.zenbefen.android.factory.compLiveInteractivestyle1.R;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class LiveInteractiveChatTypeTwoAdapter extends DataListAdapter {
    private Context mContext;
    /**
     * Receives the playback messages built in playAudio: an empty message 2, or what 0 or 1 with
     * the audio URL in obj and the row in arg1.
     */
    private Handler record_handler;
    /**
     * One play-state bean per row, at the same index as items; only appendData grows it, so
     * getView and playAudio check its size before reading.
     */
    private ArrayList<ComLiveInteractiveAudioBean> states = new ArrayList<ComLiveInteractiveAudioBean>();
    /**
     * Index of the row whose audio button was last tapped; -1 until the first tap.
     */
    private int play_position = -1;
    private LinearLayout.LayoutParams imageLayout;
    private int imageWidth;
    private int imageHeight;
    private String sign;

    public LiveInteractiveChatTypeTwoAdapter(Context context, Handler handler, String sign) {
        mContext = context;
        this.sign = sign;
        record_handler = handler;

        // Image and video areas are 48% of the screen width with a 4:3 height; integer division
        // truncates, e.g. WIDTH 1080 gives 518 wide and 518 / 4 * 3 = 387 high.
        imageWidth = (int) (Variable.WIDTH * 0.48);
        imageHeight = imageWidth / 4 * 3;
        imageLayout = new LinearLayout.LayoutParams(imageWidth, imageHeight);
        imageLayout.setMargins(0, Util.toDip(5), 0, 0);
    }


    /**
     * Clears the play flag of one row and redraws, which turns its audio button back to the off
     * drawables; a position outside states throws IndexOutOfBoundsException.
     */
    public void setPlayState(int position) {
        states.get(position).setPlay_state(false);
        notifyDataSetChanged();
    }

    @Override
    public void appendData(ArrayList data) {
        // Prepending n messages moves every existing row down by n, so the remembered row index
        // moves with it, e.g. row 3 becomes row 8 after 5 older messages arrive.
        play_position = play_position + data.size();
        items.addAll(0, data);
        // Adds one not-playing state per new message at the front of states, in step with items,
        // so that state indices keep matching row indices.
        ArrayList<ComLiveInteractiveAudioBean> l = new ArrayList<>();
        for (int i = 0, size = data.size(); i < size; i++) {
            ComLiveInteractiveAudioBean bean = new ComLiveInteractiveAudioBean();
            bean.setPlay_state(false);
            l.add(bean);
        }
        states.addAll(0, l);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.live_interacitve_chat_message_list_item2, null);
            holder.item_left_layout = (RelativeLayout) convertView.findViewById(R.id.item_left_layout);
            holder.item_left_header = (CircleImageView) convertView.findViewById(R.id.item_left_header);
            holder.item_left_content_layout = (LinearLayout) convertView.findViewById(R.id.item_left_content_layout);
            holder.item_left_name = (TextView) convertView.findViewById(R.id.item_left_name);
            holder.item_left_message = (TextView) convertView.findViewById(R.id.item_left_message);
            holder.item_left_audio_layout = (LinearLayout) convertView.findViewById(R.id.item_left_audio_layout);
            holder.item_left_audio_icon = (ImageView) convertView.findViewById(R.id.item_left_audio_icon);
            holder.item_left_audio_time = (TextView) convertView.findViewById(R.id.item_left_audio_time);
            holder.item_left_img = (ImageView) convertView.findViewById(R.id.item_left_img);
            holder.item_left_tag_icon = (ImageView) convertView.findViewById(R.id.item_left_tag_icon);
            holder.item_left_date = (TextView) convertView.findViewById(R.id.item_left_date);
            holder.item_left_video_layout = (RelativeLayout) convertView.findViewById(R.id.item_left_video_layout);
            holder.item_left_video_img = (ImageView) convertView.findViewById(R.id.item_left_video_img);
            holder.item_left_address = (TextView) convertView.findViewById(R.id.item_left_address);
            holder.item_right_layout = (RelativeLayout) convertView.findViewById(R.id.item_right_layout);
            holder.item_right_header = (CircleImageView) convertView.findViewById(R.id.item_right_header);
            holder.item_right_content_layout = (LinearLayout) convertView.findViewById(R.id.item_right_content_layout);
            holder.item_right_name = (TextView) convertView.findViewById(R.id.item_right_name);
            holder.item_right_message = (TextView) convertView.findViewById(R.id.item_right_message);
            holder.item_right_audio_layout = (LinearLayout) convertView.findViewById(R.id.item_right_audio_layout);
            holder.item_right_audio_icon = (ImageView) convertView.findViewById(R.id.item_right_audio_icon);
            holder.item_right_audio_time = (TextView) convertView.findViewById(R.id.item_right_audio_time);
            holder.item_right_img = (ImageView) convertView.findViewById(R.id.item_right_img);
            holder.item_right_tag_icon = (ImageView) convertView.findViewById(R.id.item_right_tag_icon);
            holder.item_right_date = (TextView) convertView.findViewById(R.id.item_right_date);
            holder.item_right_video_layout = (RelativeLayout) convertView.findViewById(R.id.item_right_video_layout);
            holder.item_right_video_img = (ImageView) convertView.findViewById(R.id.item_right_video_img);
            holder.item_right_address = (TextView) convertView.findViewById(R.id.item_right_address);

            // Layout params and side padding are set only when the row is first inflated; recycled
            // rows keep them.
            holder.item_left_img.setLayoutParams(imageLayout);
            holder.item_right_img.setLayoutParams(imageLayout);
            holder.item_left_video_layout.setLayoutParams(imageLayout);
            holder.item_right_video_layout.setLayoutParams(imageLayout);
            // The 30% padding keeps each bubble off one side of the screen, e.g. 324 px on a 1080
            // px wide screen: left bubbles stop short of the right edge, right bubbles of the left
            // edge.
            holder.item_left_layout.setPadding(0, 0, (int) (Variable.WIDTH * 0.3), 0);
            holder.item_right_layout.setPadding((int) (Variable.WIDTH * 0.3), 0, 0, 0);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Items are cast to ComLiveInteractiveMessageBean, so items must hold only that type.
        final ComLiveInteractiveMessageBean bean = (ComLiveInteractiveMessageBean) items.get(position);

        // Because views are recycled, each branch sets the visibility of every optional part, so
        // nothing from the message shown before in this row stays visible.
        if (bean.getSend_uid().equals(Variable.SETTING_USER_ID)) {//自己说话信息
            Util.setVisibility(holder.item_left_layout, View.GONE);
            Util.setVisibility(holder.item_right_layout, View.VISIBLE);
            // playAudio later reads the message back from this tag to get its audio URL.
            holder.item_right_audio_layout.setTag(bean);

            holder.item_right_name.setText(Variable.SETTING_USER_NAME);
            // send_time is taken as seconds and multiplied by 1000 into milliseconds for getTime;
            // a result of 0 shows an empty date.
            holder.item_right_date.setText(getTime(ConvertUtils.toLong(bean.getSend_time()) * 1000));
            ImageLoaderUtil.loadingImgWithOutAnim(mContext, Variable.SETTING_USER_AVATAR, holder.item_right_header, R.drawable.live_chat_avatar, 100, 100);
            if (!TextUtils.isEmpty(bean.getTag_url())) {
                Util.setVisibility(holder.item_right_tag_icon, View.VISIBLE);
                ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getTag_url(), holder.item_right_tag_icon, R.drawable.transparent_pic, Util.toDip(40), Util.toDip(23));
            } else {
                Util.setVisibility(holder.item_right_tag_icon, View.GONE);
            }

            if (!Util.isEmpty(bean.getLocation())) {
                holder.item_right_address.setText(bean.getLocation());
                Util.setVisibility(holder.item_right_address, View.VISIBLE);
            } else {
                Util.setVisibility(holder.item_right_address, View.GONE);
            }

            if (!Util.isEmpty(bean.getMessage())) {
                holder.item_right_message.setText(bean.getMessage());
                Util.setVisibility(holder.item_right_message, View.VISIBLE);
            } else {
                Util.setVisibility(holder.item_right_message, View.GONE);
            }

            if (Util.isEmpty(bean.getAudio_url())) {
                Util.setVisibility(holder.item_right_audio_layout, View.GONE);
            } else {
                Util.setVisibility(holder.item_right_audio_layout, View.VISIBLE);
                try {
                    // Duration is in milliseconds, rounded to whole seconds with a trailing quote
                    // mark, e.g. "4600" shows 5". If parsing fails, the text is left as it was.
                    holder.item_right_audio_time.setText(Math.round(Double.parseDouble(bean.getAudio_duration()) / 1000) + "\"");
                } catch (Exception e) {

                }

                ComLiveInteractiveAudioBean audiobean = null;
                // A row beyond the end of states gets a null state, which setAudioLayout draws as
                // not playing.
                if (states.size() > position) {
                    audiobean = states.get(position);
                }
                setAudioLayout(holder.item_right_audio_layout, holder.item_right_audio_icon, audiobean);
                // The listener captures this row's position, which playAudio uses as the index
                // into states.
                holder.item_right_audio_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playAudio(v, position);
                    }
                });
            }


            // Only the first image URL is shown in the bubble; tapping it passes the whole list to
            // showImage.
            if (bean.getImgs() != null && bean.getImgs().size() > 0) {
                Util.setVisibility(holder.item_right_img, View.VISIBLE);
                ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getImgs().get(0), holder.item_right_img, imageWidth, imageHeight);
                holder.item_right_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showImage(bean);
                    }
                });
            } else {
                Util.setVisibility(holder.item_right_img, View.GONE);
            }

            if (Util.isEmpty(bean.getVideo_url())) {
                Util.setVisibility(holder.item_right_video_layout, View.GONE);
            } else {
                Util.setVisibility(holder.item_right_video_layout, View.VISIBLE);
                ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getVideo_pic_url(), holder.item_right_video_img, imageWidth, imageHeight);
                holder.item_right_video_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goPlayVideo(bean);
                    }
                });
            }
        } else {
            // Messages from other users show the sender's own name and avatar from the bean,
            // instead of the current user's values in Variable.
            Util.setVisibility(holder.item_right_layout, View.GONE);
            Util.setVisibility(holder.item_left_layout, View.VISIBLE);

            holder.item_left_audio_layout.setTag(bean);

            holder.item_left_name.setText(bean.getSend_uname());
            holder.item_left_date.setText(getTime(ConvertUtils.toLong(bean.getSend_time()) * 1000));
            ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getSend_uavatar(), holder.item_left_header, R.drawable.live_chat_avatar, 100, 100);
            if (!TextUtils.isEmpty(bean.getTag_url())) {
                Util.setVisibility(holder.item_left_tag_icon, View.VISIBLE);
                ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getTag_url(), holder.item_left_tag_icon, R.drawable.transparent_pic, Util.toDip(40), Util.toDip(23));
            } else {
                Util.setVisibility(holder.item_left_tag_icon, View.GONE);
            }

            if (!Util.isEmpty(bean.getLocation())) {
                holder.item_left_address.setText(bean.getLocation());
                Util.setVisibility(holder.item_left_address, View.VISIBLE);
            } else {
                Util.setVisibility(holder.item_left_address, View.GONE);
            }

            if (!Util.isEmpty(bean.getMessage())) {
                holder.item_left_message.setText(bean.getMessage());
                Util.setVisibility(holder.item_left_message, View.VISIBLE);
            } else {
                Util.setVisibility(holder.item_left_message, View.GONE);
            }

            if (Util.isEmpty(bean.getAudio_url())) {
                Util.setVisibility(holder.item_left_audio_layout, View.GONE);
            } else {
                Util.setVisibility(holder.item_left_audio_layout, View.VISIBLE);
                try {
                    holder.item_left_audio_time.setText(Math.round(Double.parseDouble(bean.getAudio_duration()) / 1000) + "\"");
                } catch (Exception e) {

                }

                ComLiveInteractiveAudioBean audiobean = null;
                if (states.size() > position) {
                    audiobean = states.get(position);
                }
                setAudioLayout(holder.item_left_audio_layout, holder.item_left_audio_icon, audiobean);
                holder.item_left_audio_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playAudio(v, position);
                    }
                });
            }


            if (bean.getImgs() != null && bean.getImgs().size() > 0) {
                Util.setVisibility(holder.item_left_img, View.VISIBLE);
                ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getImgs().get(0), holder.item_left_img, imageWidth, imageHeight);
                holder.item_left_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showImage(bean);
                    }
                });
            } else {
                Util.setVisibility(holder.item_left_img, View.GONE);
            }

            if (Util.isEmpty(bean.getVideo_url())) {
                Util.setVisibility(holder.item_left_video_layout, View.GONE);
            } else {
                Util.setVisibility(holder.item_left_video_layout, View.VISIBLE);
                ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getVideo_pic_url(), holder.item_left_video_img, imageWidth, imageHeight);
                holder.item_left_video_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goPlayVideo(bean);
                    }
                });
            }
        }

        return convertView;
    }

    /**
     * Puts the video URL in the bundle under "url" and opens the target that Go2Util.join builds
     * from sign and "VideoPlayer".
     */
    private void goPlayVideo(ComLiveInteractiveMessageBean bean) {
        Bundle bundle = new Bundle();
        bundle.putString("url", bean.getVideo_url());
        Go2Util.goTo(mContext, Go2Util.join(sign, "VideoPlayer", null), "", "", bundle);
    }

    /**
     * Picks the on or off drawables for the audio bubble and icon from the row's play flag; a null
     * state counts as off.
     */
    private void setAudioLayout(LinearLayout audio_layout, ImageView audio_icon, ComLiveInteractiveAudioBean audiobean) {
        if (audiobean != null && audiobean.isPlay_state()) {
            ThemeUtil.setBackground(mContext, audio_layout, R.drawable.live_interaction_button_message_recording_on);
            ThemeUtil.setImageResource(mContext, audio_icon, R.drawable.live_interaction_icon_message_recording_on);
        } else {
            ThemeUtil.setBackground(mContext, audio_layout, R.drawable.live_interaction_button_message_recording_off);
            ThemeUtil.setImageResource(mContext, audio_icon, R.drawable.live_interaction_icon_message_recording_off);
        }
    }


    /**
     * Copies the image URL list into a String array under "urls" for the ImageViewer detail
     * screen. getView attaches this only to messages whose image list is non-empty.
     */
    private void showImage(ComLiveInteractiveMessageBean bean) {
        if (bean == null) {
            return;
        }
        if (bean.getImgs().size() == 0) {
            return;
        }
        String[] imgUrls = bean.getImgs().toArray(new String[bean.getImgs().size()]);
        Bundle bundle = new Bundle();
        bundle.putSerializable("urls", imgUrls);
        Go2Util.startDetailActivity(mContext, sign, "ImageViewer", null, bundle);
    }

    /**
     * Flips the tapped row's play flag and tells AudioService and the handler about it. A row with
     * no state bean sends nothing, but play_position is still moved to it. The redraw at the end
     * updates every audio button.
     */
    private void playAudio(View view, int position) {
        ComLiveInteractiveMessageBean bean = (ComLiveInteractiveMessageBean) view.getTag();

        ComLiveInteractiveAudioBean audiobean = null;
        if (states.size() > position) {
            audiobean = states.get(position);
        }
        if (audiobean != null) {
            // Tapping a row that is marked playing clears its flag, starts AudioService with state
            // "playing" and mode "live", and sends the empty message 2.
            if (audiobean.isPlay_state()) {
                audiobean.setPlay_state(false);
                Intent intent = new Intent(mContext, AudioService.class);
                intent.putExtra("state", "playing");
                intent.putExtra("mode", "live");
                mContext.startService(intent);
                record_handler.sendEmptyMessage(2);
            } else {
                // Tapping a row that is not marked playing sets its flag and starts AudioService
                // with state "pause" and mode "live" before choosing which message to send.
                audiobean.setPlay_state(true);

                Intent intent = new Intent(mContext, AudioService.class);
                intent.putExtra("state", "pause");
                intent.putExtra("mode", "live");
                mContext.startService(intent);

                // When a different row was tapped before, that row's flag is cleared and what 0 is
                // sent; on the first tap or the same row, what 1 is sent. Both carry the URL and
                // position.
                if (play_position != position && play_position > -1) {
                    states.get(play_position).setPlay_state(false);

                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = bean.getAudio_url();
                    msg.arg1 = position;
                    record_handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = bean.getAudio_url();
                    msg.arg1 = position;
                    record_handler.sendMessage(msg);
                }
            }
        }
        // Runs on every tap, so the next tap compares against this row.
        play_position = position;

        notifyDataSetChanged();
    }

    /**
     * 格式化时间
     */
    private String getTime(long time) {
        // A zero time yields an empty string, so a missing send time shows no date.
        if (time == 0) {
            return "";
        }
        // Shows only HH:mm when DataConvertUtil.getDaysBetween labels the date as 今天, and
        // yyyy-MM-dd HH:mm otherwise, both formatted with Locale.CHINA.
        if ("今天".equals(DataConvertUtil.getDaysBetween(new Date(time)))) {
            return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(time));
        } else {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
        }
    }

    /**
     * Caches the child views of one inflated row, with a matching set of fourteen views for the
     * left bubble and for the right bubble, so findViewById runs only once per row.
     */
    static class ViewHolder {
        RelativeLayout item_left_layout;
        CircleImageView item_left_header;
        LinearLayout item_left_content_layout;
        TextView item_left_name;
        TextView item_left_message;
        LinearLayout item_left_audio_layout;
        ImageView item_left_audio_icon;
        TextView item_left_audio_time;
        ImageView item_left_img;
        ImageView item_left_tag_icon;
        TextView item_left_date;
        RelativeLayout item_left_video_layout;
        ImageView item_left_video_img;
        TextView item_left_address;
        RelativeLayout item_right_layout;
        CircleImageView item_right_header;
        LinearLayout item_right_content_layout;
        TextView item_right_name;
        TextView item_right_message;
        LinearLayout item_right_audio_layout;
        ImageView item_right_audio_icon;
        TextView item_right_audio_time;
        ImageView item_right_img;
        ImageView item_right_tag_icon;
        TextView item_right_date;
        RelativeLayout item_right_video_layout;
        ImageView item_right_video_img;
        TextView item_right_address;
    }

}

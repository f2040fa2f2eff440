/*
 * Holds public references to the views of one list item, with no constructor logic or methods.
 * Whatever code fills it must assign each field itself, and any field it leaves unassigned stays
 * null.
 */
package com.zenbefen.android.factory.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;

public class ListViewHolder {
    /**
     * Field names are used exactly as spelled here, so code that reads this holder must use the
     * same spellings. Fields are grouped by view type only, so one declaration line can mix
     * containers from different parts of the item.
     */
    public LinearLayout mix_bottom_left_container, mix_bottom_right_contianer, video_view, list_item_bottom_layout, list_item_comment_layout,list_item_new_bottom_layout;
    public TextView title_tv, time_tv, mark_tv, img_type_tv, column_tv, source_tv, author_tv, item_spot_time, item_spot_type, vodtime_tv, click_num_tv, history_tuji_num, left_click_num_tv, brief_tv, keywords_tv, tuji_num, comment_num_tv, left_comment_num_tv, comment_tv,click_tv,item_tag_tv;
    public ImageView index_img, play_img,  pic_1, pic_2, pic_3, left_mark_icon, dialog_show_img, mix_delete_like_iv, history_play_img, item_spot_time_img, item_spot_type_img, item_like_iv,action_prise,action_more;
    public TextView  item_like_num_tv, action_prise_num;
    public TextView content_duanzi;
    public RelativeLayout index_layout;
    public LinearLayout content_layout, item_title_layout;
    public TextView mark_ad, mix_is_top_tv, list_item_bottom_source;
    public ImageView mark_icon, mark_more_icon, mix_item_listen_mark;
    public CircleImageView list_item_bottom_head_image;
    public View bottom_line,top_line;
}

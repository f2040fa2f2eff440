/*
 * Draws a comment row with an avatar on top of CommentBaseView: it inflates its own layout, sizes
 * and loads the avatar, restores the like state from local vote records, and adjusts the bottom
 * divider and padding by row position. headSize is set in setSize, which super.initView calls, so
 * initView must run before setData.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.SupportBean;
import com.zenbefen.android.factory.compcomment.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.SupportUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;

public class CommentStyle1 extends CommentBaseView {

	public CommentStyle1(Context context) {
		super(context);

		// Inflated in the constructor so the findViewById calls in initView can find the layout's
		// children.
		View view = LayoutInflater.from(context).inflate(
				R.layout.comment_item_style1, null);
		addView(view);
	}

	@Override
	public void initView() {
		super.initView();

		setBackgroundColor(Color.WHITE);
		comment_item1_main_rl = (RelativeLayout) findViewById(R.id.comment_item1_main_rl);
		commentAvatar = (CircleImageView) findViewById(R.id.comment_avatar);
	}

	@Override
	public void setData(CommentBean bean, int newSize,int totalSize, int position, boolean CommentExist) {
		super.setData(bean, newSize, totalSize, position, CommentExist);

		// The avatar is a square of headSize pixels on each side. If initView has not run,
		// headSize is still 0.
		commentAvatar.getLayoutParams().width = headSize;
		commentAvatar.getLayoutParams().height = headSize;
		
		if(isNight){
			comment_item1_main_rl.setBackgroundResource(R.color.night_bg_color);
		}

		
		if (!Util.isEmpty(bean.getAvatar())) {
			ImageLoaderUtil.loadingImg(mContext, bean.getAvatar(), commentAvatar,
					R.drawable.comment_user_default, headSize, headSize);
		} else {
			ThemeUtil.setImageResource(mContext, commentAvatar, R.drawable.comment_user_default);
		}

		if (!showZan) {
			Util.setVisibility(commentBottomLayout,View.GONE);
		}else{
			Util.setVisibility(commentBottomLayout,View.VISIBLE);
			Util.setVisibility(commentZanLl, View.VISIBLE);
			Util.setVisibility(commentZanImg, View.VISIBLE);
			Util.setVisibility(commentZanNum, View.VISIBLE);
			ArrayList<SupportBean> zanNum ;
			// The vote records are keyed by the anonymous id when no token exists, matching how
			// goZanAction saves them.
			if(TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)){
				zanNum = SupportUtil.getUnLoginSupportDate(fdb, sign, bean.getId(),Variable.ANONYMITY_SETTING_USER_ID);
			}else{
				zanNum = SupportUtil.getSupportDate(fdb, sign, bean.getId(),Variable.SETTING_USER_ID);
			}
			if(commentZanNum!=null){
				if(zanNum!=null && zanNum.size()>0){
					// An already-liked row is disabled so it cannot be liked again, and its bean
					// is marked praised.
					commentZanLl.setEnabled(false);
					commentZanLl.setClickable(true);
					bean.setPraise(true);
					ThemeUtil.setImageResource(mContext, commentZanImg, zan_pressed);
					commentZanNum.setTextColor(zanNumPressColor);
				} else{
					commentZanLl.setEnabled(true);
					commentZanLl.setClickable(true);
					bean.setPraise(false);
					ThemeUtil.setImageResource(mContext, commentZanImg, zan_common);
					commentZanNum.setTextColor(zanNumColor);
				}	
				
				commentZanNum.setText(Util.isEmpty(bean.getUseful())?"0":bean.getUseful());//用来刷新数据
			}			
		}
		
		LinearLayout.LayoutParams bottom_line_params = (LinearLayout.LayoutParams) commentBottomLine.getLayoutParams();
		// Full-width divider on the last new row or the very last row, inset by 10dp elsewhere:
		// with newSize 3, row 2 gets no margins.
		if (position == newSize -1 || position == totalSize -1) {
			bottom_line_params.setMargins(0, 0, 0, 0);
		} else {
			bottom_line_params.setMargins(Util.toDip(10), 0, Util.toDip(10), 0);
		}
		commentBottomLine.setLayoutParams(bottom_line_params);
		
		// The first row gets 2dp of top padding instead of 10dp.
		if (position == 0) {
			comment_item1_main_rl.setPadding(Util.toDip(10), Util.toDip(2), Util.toDip(10), Util.toDip(12));
		} else {
			comment_item1_main_rl.setPadding(Util.toDip(10), Util.toDip(10), Util.toDip(10), Util.toDip(12));
		}
		
	}

	@Override
	public void setSize() {
		super.setSize();
		// The avatar takes 10.67% of the screen width: at 1080 pixels, 1080 × 0.1067 = 115.2,
		// truncated to 115.
		headSize = (int) (Variable.WIDTH * 0.1067);
	}

	
}

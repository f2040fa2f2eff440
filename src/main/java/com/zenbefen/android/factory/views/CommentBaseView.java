/*
 * Renders one comment row: a FrameLayout that finds its child views, fills them from a
 * CommentBean, and wires a like button plus a row tap that opens a reply/report chooser. The code
 * needs init, setBundle and setModuleData to run before initView, since assignViews reads
 * showCommentFloor and the handlers read mContext, bundle and isNight; setData then fills each row
 * and setListener attaches handlers. A like is recorded locally through SupportUtil in the
 * FinalDb, bumps the shown count and sends a vote request. A report builds a parameter map from
 * the bundle and shows the server's result in a toast.
 */
package com.zenbefen.android.factory.views;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.ReasonBean;
import com.zenbefen.android.factory.compcomment.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SupportUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentBaseView extends FrameLayout implements ICommentBaseView {
	protected Bundle bundle;
	protected String sign;
	protected Context mContext;
	/**
	 * Read from the bundle's "is_night_mode" flag in setBundle; selects night backgrounds and text
	 * colours in setData, setCommonStyle and the item dialog.
	 */
	protected boolean isNight;
	protected boolean isShowLink;
	protected boolean isCloseReply;
	/**
	 * Stays 0 in this class because setSize is empty here; subclasses such as CommentStyle1 assign
	 * it from the screen width.
	 */
	protected int headSize;
	protected LinearLayout comment4_content_layout;
	protected View commentTitleView;
	protected RoundedImageView comment0Header;
	protected RoundedImageView comment2Header;
	protected RelativeLayout comment0Rl;
	protected RelativeLayout comment2Rl;
	protected FinalDb fdb;

	protected RelativeLayout comment_item1_main_rl;
	protected CircleImageView commentAvatar;
	protected TextView commentItemName;
	protected TextView commentItemTime;

	protected RelativeLayout commentContentLayout;
	protected TextView commentItemContent;

	protected LinearLayout commentBottomLayout;
	protected View commentBottomLine;
	protected LinearLayout commentZanLl;
	protected ImageView commentZanImg;
	protected TextView commentZanNum;

	protected ImageView commentCommentImg;
	protected TextView commentCommentNum;

	protected LinearLayout commentItemPreLl;
	protected ImageView commentItemPreArrow;
	protected TextView commentItemPreName;
	protected TextView commentItemPreTime;
	protected TextView commentItemPreContent;

	protected TextView commentItemAddress;
	protected LinearLayout commentItemLayout;
	private View newView;
	/**
	 * Like icon drawables for the idle and liked states; goZanAction switches to zan_pressed, and
	 * subclasses pick one when they restore the state.
	 */
	protected int zan_common = R.drawable.comment_base_like;
	protected int zan_pressed = R.drawable.comment_base_like_active;

	/**
	 * ARGB colours for the like count: the red one is used once the comment is liked, the grey one
	 * otherwise.
	 */
	protected int zanNumPressColor = 0xffef4850;
	protected int zanNumColor = 0xff999999;

	protected boolean zanNeedLogin;

	protected LinearLayout comment_item_link;
	protected TextView comment_item_link_text;
	protected TextView comment_item_reply;

	protected boolean showZan;
	private Animation zanAnimation;

	protected boolean showCommentFloor;
	protected TextView comment_item_floor;

	/**
	 * When initParams supplies this map, vote and report URLs are looked up in it; otherwise the
	 * global api_map is used under "comment/"-prefixed keys.
	 */
	private Map<String, String> detailApiData;
	private TextView commentNewTitleView;
	/**
	 * Read again on every setData call, so setCommonStyle, which runs afterwards, compares against
	 * the current configured style.
	 */
	private String commentStyle;
	private RelativeLayout commentNewViewLayout;
	private View viewLine;

	public CommentBaseView(Context context) {
		super(context);
	}

	@Override
	public void init(Context mContext, String sign, FinalDb fdb) {
		this.mContext = mContext;
		this.sign = sign;
		this.fdb = fdb;
	}

	/**
	 * The display name falls back to the user name when the nickname is empty. An empty or null
	 * content becomes an empty string.
	 */
	@Override
	public void setData(CommentBean bean, int newSize, int totalSize, int position, boolean CommentExist) {

		if (!Util.isEmpty(bean.getNickName())) {
			Util.setText(commentItemName, bean.getNickName());
		} else {
			Util.setText(commentItemName, bean.getUserName());
		}

		String time = "";
		if (!Util.isEmpty(bean.getPubTime())) {
			// pubTime holds seconds, and appending "000" to the string turns it into milliseconds:
			// "12" becomes 12000. A non-numeric value makes parseLong throw.
			time = DataConvertUtil.getRefrshTime(
					Long.parseLong(bean.getPubTime() + "000"), "yyyy-MM-dd HH:mm");
		}
		Util.setText(commentItemTime, time);
		Util.setText(commentItemContent,Util.isEmpty(bean.getContent()) ? "" : bean.getContent());
		// The quoted original block and its arrow appear only when original content exists. Inside
		// the block, the original author's name is hidden when empty.
		if (!Util.isEmpty(bean.getOri_content())) {
			Util.setText(commentItemPreContent, bean.getOri_content());
			if (!TextUtils.isEmpty(bean.getOri_username())){
				Util.setText(commentItemPreName, bean.getOri_username());
				Util.setVisibility(commentItemPreName, View.VISIBLE);
			}else{
				Util.setVisibility(commentItemPreName, View.GONE);
			}
			Util.setVisibility(commentItemPreLl, View.VISIBLE);
			Util.setVisibility(commentItemPreArrow, View.VISIBLE);
			if (commentItemPreLl != null){
				if(isNight){
					commentItemPreLl.setBackgroundResource(R.drawable.comment_item_bg_night);
				}else{
					commentItemPreLl.setBackgroundResource(R.drawable.comment_item_bg);
				}
			}
		} else {
			Util.setVisibility(commentItemPreLl, View.GONE);
			Util.setVisibility(commentItemPreArrow, View.GONE);
		}
		
		if(comment_item_floor != null){
			comment_item_floor.setText(bean.getFloor()+"楼");
		}

		// The style comes from the global config map and defaults to "default". Only
		// "CompCommentStyle2" and "CompCommentStyle3" change the title's look here.
		commentStyle = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/commentStyle", "default");
		if (TextUtils.equals("CompCommentStyle2", commentStyle)) {
			commentNewViewLayout.setBackgroundColor(Color.TRANSPARENT);
			commentNewTitleView.setTextColor(Color.BLACK);
		} else if (TextUtils.equals("CompCommentStyle3", commentStyle)) {
			commentNewTitleView.setTextColor(Color.BLACK);
			// The count is totalSize minus newSize: with 20 comments of which 5 are new, the title
			// ends in "(15)".
			Util.setText(commentNewTitleView, Util.getString(R.string.comment_list_new) + "(" + (totalSize - newSize) + ")");
		}

		// Runs last, so its night-mode colours override the black title text set just above.
		setCommonStyle(newSize, position, CommentExist);
	}

	@SuppressLint("NewApi")
	protected void setCommonStyle(int newSize, int position, boolean CommentExist) {
		if (newView != null) {
			// The marker gets a rounded shape with a 6dp radius, filled with the configured colour
			// scheme or #ef4850 by default.
			newView.setBackground(ViewBackGroundUtil.myCustomShape(Util.toDip(6), ConfigureUtils.getMultiColor(
					ConfigureUtils.config_map, "attrs/colorScheme",
					"#ef4850"), 0, 0));
		}
		
		if(isNight){
			viewLine.setBackgroundColor(0xff555555);
			commentNewViewLayout.setBackgroundColor(getResources().getColor(R.color.night_gloable_bg_color));
			commentNewTitleView.setTextColor(getResources().getColor(R.color.night_text_color));
		}

		// The divider is only shown when there are new comments.
		if (newSize == 0) {
			Util.setVisibility(viewLine,View.GONE);
		}else{
			Util.setVisibility(viewLine,View.VISIBLE);
		}
		
		//是否显示热评标题
		if (position == newSize && !TextUtils.equals("CompCommentStyle3", commentStyle) && CommentExist) {
			Util.setVisibility(commentTitleView,View.VISIBLE);
		} else {
			Util.setVisibility(commentTitleView,View.GONE);
		}
	}

	/**
	 * Builds a dialog 90% of the screen width with reply and report entries. Each entry dismisses
	 * the dialog after acting.
	 */
	protected void onCommentItemClick(final CommentBean bean) {
		View childView = LayoutInflater.from(mContext).inflate(R.layout.comment_item_dialog, null);
		LinearLayout commentItemLayout = (LinearLayout) childView.findViewById(R.id.comment_item_layout);
		LinearLayout replay_layout = (LinearLayout) childView.findViewById(R.id.replay_layout);
		LinearLayout report_layout = (LinearLayout) childView.findViewById(R.id.report_layout);
		TextView report_text = (TextView) childView.findViewById(R.id.report_text);
		TextView replay_text = (TextView) childView.findViewById(R.id.replay_text);
		
		final Dialog dialog = MMAlert.showAlert(mContext, childView, true, (int)(0.9d * Variable.WIDTH), 0);
				
		if(isNight){
			commentItemLayout.setBackgroundResource(R.color.night_bg_color);
			replay_text.setTextColor(getResources().getColor(R.color.night_text_color));
			report_text.setTextColor(getResources().getColor(R.color.night_text_color));
		}
		
		replay_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View paramView) {
				createComment(bean.getId(), bean.getMemberId(), bean);
				dialog.dismiss();
			}
		});
		
		report_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View paramView) {
				// An empty token means no user is logged in. The report chooser then opens only
				// from the login-success callback.
				if(TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)){
					LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
						@Override
						public void onLoginSuccess(Context paramContext) {
							showReportDailog(bean.getTablename(), bean.getMemberId(), bean.getId());
							dialog.dismiss();
						}
					});
				}else{
					showReportDailog(bean.getTablename(), bean.getMemberId(), bean.getId());		
					dialog.dismiss();
				}				
			}
		});
	}
	
	/**
	 * Reason texts, built from report_list on first use and reused by every later call.
	 */
	private String[] items;
	private void showReportDailog(final String tableName,final String userId,final String comment_id){
		// With no reasons set through setReportList, tapping report shows nothing.
		if(report_list == null || report_list.size()==0){
			return;
		}
		final int size = report_list.size();
		if(items == null){
			items = new String[size];
			for(int l=size,i=0;i<l;i++){
				items[i] = report_list.get(i).getReason();
			}
		}
		MMAlert.showAlert(mContext, "请选择举报理由", items,null, new MMAlert.OnAlertSelectId() {
			@Override
			public void onClick(int whichButton) {
				// The chosen index picks the reason id from report_list. Indices at or beyond the
				// list size send nothing.
				if(whichButton<report_list.size()){					
					sendReport(tableName,userId,report_list.get(whichButton).getReason_id(),comment_id);
				}
			}

		}, null, isNight);	
	}

	/**
	 * Writes the reply target and content fields into the shared bundle itself, so they stay in it
	 * afterwards, then opens the comment editor. Nothing happens when no bundle was set.
	 */
	public void createComment(String fid, String uid_reply,CommentBean bean) {
		if (bundle != null) {
			bundle.putInt("is_reply", 1);
			bundle.putString("uid_reply", uid_reply);
			bundle.putString("fid", fid);
			bundle.putString("content_title", bean.getTitle());
			bundle.putString("content_id", bean.getContentID());
			bundle.putString("app_uniqueid", bean.getApp_uniqueid());
			bundle.putString("mod_uniqueid", bean.getMod_uniqueid());
			bundle.putString("client_url", bean.getClient_url());

			Go2Util.goToComment(mContext, sign, true, bundle);
		}
	}

	@Override
	public void setModuleData(Map<String, String> module_data) {
		/**评论是否显示点赞 (默认==1 显示)**/
		showZan = ConvertUtils.toBoolean(ConfigureUtils
				.getMultiValue(ConfigureUtils.config_map, "attrs/comment_should_vote", "1"));
		/**评论点赞是否需要登录 (默认==1 需要登录)**/
		zanNeedLogin = ConvertUtils.toBoolean(ConfigureUtils
				.getMultiValue(ConfigureUtils.config_map, "attrs/zanNeedLogin", "1"));
		/**是否屏蔽评论回复功能 (默认==0 不屏蔽回复)**/
		isCloseReply = ConvertUtils.toBoolean(ConfigureUtils
				.getMultiValue(ConfigureUtils.config_map, "attrs/comment_should_restore", "0"));
		/**是否显示楼层**/
		showCommentFloor = ConvertUtils.toBoolean(ConfigureUtils
				.getMultiValue(ConfigureUtils.config_map, "attrs/showCommentFloor", "0"));
	}

	private ArrayList<ReasonBean> report_list;
	/**
	 * The bundle must be non-null here, because its night-mode flag is read immediately.
	 */
	public void setBundle(Bundle bundle) {
		this.bundle = bundle;
		isNight= bundle.getBoolean("is_night_mode");
	}

	public void isShowLink(boolean isShowLink) {
		this.isShowLink = isShowLink;
	}
	
	public void setReportList(ArrayList<ReasonBean> report_list){
		this.report_list = report_list;
	}

	@Override
	public void initView() {
		assignViews();
		setSize();
		setItemIcons();
		setZanNumColor();
	}

	/**
	 * Looks views up by id in whatever layout the subclass added. Ids absent from that layout
	 * leave their fields null, which the null checks elsewhere tolerate.
	 */
	private void assignViews() {
		commentTitleView = findViewById(R.id.comment_title_layout);
		viewLine = findViewById(R.id.view);
		commentNewViewLayout = (RelativeLayout) findViewById(R.id.comment_new_view_layout);
		newView = findViewById(R.id.comment_new_view);
		commentNewTitleView = (TextView) findViewById(R.id.comment_new_title);
		commentItemName = (TextView) findViewById(R.id.comment_item_name);
		commentItemTime = (TextView) findViewById(R.id.comment_item_time);

		commentContentLayout = (RelativeLayout) findViewById(R.id.comment_content_layout);
		comment4_content_layout = (LinearLayout) findViewById(R.id.comment4_content_layout);
		commentItemContent = (TextView) findViewById(R.id.comment_item_content);

		commentBottomLayout = (LinearLayout) findViewById(R.id.comment_bottom_layout);
		commentBottomLine = findViewById(R.id.comment_bottom_line);
		commentZanLl = (LinearLayout) findViewById(R.id.comment_zan_ll);
		commentZanImg = (ImageView) findViewById(R.id.comment_zan_img);
		commentItemLayout = (LinearLayout) findViewById(R.id.comment_item_layout);
		commentZanNum = (TextView) findViewById(R.id.comment_zan_num);
		commentCommentImg = (ImageView) findViewById(R.id.comment_comment_img);
		commentCommentNum = (TextView) findViewById(R.id.comment_comment_num);
		commentItemPreArrow = (ImageView) findViewById(R.id.comment_item_pre_arrow);
		commentItemPreLl  = (LinearLayout) findViewById(R.id.comment_item_pre_ll);
		commentItemPreName = (TextView) findViewById(R.id.comment_item_pre_name);
		commentItemPreTime = (TextView) findViewById(R.id.comment_item_pre_time);
		commentItemPreContent = (TextView) findViewById(R.id.comment_item_pre_content);

		comment_item_floor = (TextView) findViewById(R.id.comment_item_floor);
		// Uses showCommentFloor as it stands at this moment, so a later setModuleData call does
		// not change the label.
		Util.setVisibility(comment_item_floor, showCommentFloor ? View.VISIBLE : View.GONE);
		Util.setVisibility(commentItemLayout,View.GONE);
	}

	@Override
	public void setSize() {
	}

	@Override
	public void setItemIcons() {
	}

	@Override
	public void setZanNumColor() {
	}

	@Override
	public void setListener(final CommentBean bean) {
		if (commentZanLl != null) {
			commentZanLl.setOnClickListener(new OnClickEffectiveListener() {
				@Override
				public void onClickEffective(View v) {
					if (!bean.isPraise()) {
						if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN) && zanNeedLogin) {
							LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
								@Override
								public void onLoginSuccess(Context paramContext) {
									goZanAction(commentZanImg, bean);
								}
							});
						} else {
							goZanAction(commentZanImg, bean);
						}
					}
				}
			});

		}

		// Attaches to the whole row, in addition to the like button's own listener.
		setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The whole row opens the reply/report chooser unless replies are closed.
				if (bean != null && !isCloseReply ) {
					onCommentItemClick(bean);
				}
			}
		});
	}

	/**
	 * Does nothing when the icon view or the bean is null. Order: animate the icon, record the
	 * vote locally, bump the count in the bean and on screen, then fire the request.
	 */
	protected void goZanAction(ImageView zan, final CommentBean bean) {
		if (zan == null || bean == null) {
			return;
		}
		zanAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_click_scale);
		zanAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The listener is told when the animation finishes, not when the server answers.
				if (listener != null) {
					listener.onPraiseAction();
				}
			}
		});
		ThemeUtil.setImageResource(mContext, zan, zan_pressed);
		zan.startAnimation(zanAnimation);

		// Without a token the vote is saved as anonymous; otherwise it is keyed by the user id.
		// CommentStyle1 reads these records back to show the liked state.
		if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
			SupportUtil.saveUnLoginSupportDate(fdb, sign, bean.getId());
		} else {
			SupportUtil.saveSupportDate(fdb, sign, bean.getId(), Variable.SETTING_USER_ID);
		}

		// An empty or null count is taken as 0; any other value must be a numeric string, or
		// parseInt throws before the view updates.
		bean.setUseful(""+((Util.isEmpty(bean.getUseful()) ? 0 : Integer.parseInt(bean.getUseful()))+1));
		// Marking the bean praised makes later taps do nothing, because the click handler checks
		// isPraise. The count line above turns "7" into "8".
		bean.setPraise(true);
		commentZanNum.setTextColor(zanNumPressColor);
		commentZanNum.setText(Util.isEmpty(bean.getUseful())?"0":bean.getUseful());//用来刷新数据
		String url ;
		if(detailApiData != null){
			url = ConfigureUtils.getUrl(detailApiData, "comment_vote_url");
		}else{
			url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_vote_url");
		}	
		// The parameters are appended with "&" directly to the configured URL.
		url = url + "&app_uniqueid=" + bean.getApp_uniqueid() + "&mod_uniqueid=" + bean.getMod_uniqueid() + "&content_id=" + bean.getContentID()
				+ "&id=" + bean.getId() + "&cmid=" + bean.getCmid();
		// Passes null for both listeners, so the on-screen count and liked state stay as set
		// above.
		DataRequestUtil.getInstance(mContext).request(url, null, null);
	}

	/**
	 * Sends nothing when no bundle was set. The request combines ids from the bundle, the
	 * comment's table, author and id, the chosen reason and the current access token.
	 */
	private void sendReport(final String tableName, String userId, final String reasonId,final  String comment_id) {
		if (bundle != null) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("cid", bundle.getString("cid"));
			map.put("contentid", bundle.getString("contentid"));
			map.put("content_id", bundle.getString("content_id"));
			map.put("mod_uniqueid", bundle.getString("mod_uniqueid"));
			map.put("app_uniqueid", bundle.getString("app_uniqueid"));
			// cmid is added only when the bundle holds a non-empty value.
			if (!TextUtils.isEmpty(bundle.getString("cmid"))) {
				map.put("cmid", bundle.getString("cmid"));
			}
			if (!TextUtils.isEmpty(bundle.getString("cid"))) {
				map.put("cid", bundle.getString("cid"));
			}
			map.put("column_id", bundle.getString("column_id"));
			map.put("tablename", tableName);
			map.put("comment_id", comment_id);
			map.put("user_id", userId);
			map.put("reason_id", reasonId);
			map.put("access_token", Variable.SETTING_USER_TOKEN);

			String url ;
			if(detailApiData != null){
				url = ConfigureUtils.getUrl(detailApiData, "comment_report", map);
			}else{
				url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_report", map);
			}
			DataRequestUtil.getInstance(mContext).request(url,
					new DataRequestUtil.SuccessResponseListener() {
						@Override
						public void successResponse(String response) {
							// On a valid response, the toast shows the JSON "result" field. A
							// parse failure is only printed.
							if (ValidateHelper.isValidData(mContext, response)) {
								try {
									JSONObject jsonObject = new JSONObject(response);
									String result = JsonUtil.parseJsonBykey(jsonObject, "result");
									CustomToast.showToast(mContext, result, 0);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}, new DataRequestUtil.ErrorResponseListener() {
						@Override
						public void errorResponse(String error) {
							// Network errors show a fixed failure message instead of a server
							// text.
							CustomToast.showToast(mContext, "举报失败", 0);
						}
					});
		}
	}

	/**
	 * In this class, only onPraiseAction is ever invoked, from goZanAction.
	 */
	private ICommentItemClickListener listener;

	public interface ICommentItemClickListener {
		void onReportAction();
		void onReplyAction();
		void onPraiseAction();
	}

	public void setCommentItemListner(ICommentItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Passing null switches the vote and report URLs back to the global api_map.
	 */
	public void initParams(Map<String, String> detailApiData) {
		this.detailApiData = detailApiData;
	}
}

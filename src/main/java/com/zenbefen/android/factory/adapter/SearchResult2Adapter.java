/*
 * Binds SearchResultBean items into search result rows. Each row can show a thumbnail, a video
 * marker with a play time for livmedia items, the title and the column name. Thumbnail size comes
 * from list style ratios read in the constructor; module-level values take priority over the
 * global list style map. The title is passed with the em label and a color to setWordColorByLabel,
 * and the result is rendered with Html.fromHtml. A tap hands the item's module id, id,
 * content_fromid and outlink to Go2Util.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SearchResultBean;
import com.zenbefen.android.factory.modsearchstyle2.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.utils.SearchParseJson;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.HashMap;
import java.util.Map;

public class SearchResult2Adapter extends DataListAdapter {

	static class ViewHolder {
		ImageView search_result_image;// 显示的图片
		RelativeLayout search_result_text;// 显示的文字内容
		TextView search_result_title_tv;// 文章的标题
		TextView search_result_brief_tv;// 简介
		TextView search_time_tv;
		ImageView search_vido_iv;
		View search_result_topline;
	}

	/**
	 * Default thumbnail size, replaced in the constructor when ratios are configured.
	 */
	private int picWidth = Util.toDip(86);
	private int picHeight = Util.toDip(70);
	private Context mContext;
	private String sign;
	private FrameLayout.LayoutParams indexpicpar;
	private String columnCheckColor;
	private Map<String, String> list_data;

	public SearchResult2Adapter(Context context, String sign,
			Map<String, String> module_data) {
		mContext = context;
		this.sign = sign;
		
		// toHexString of a negative int gives eight hex digits. Dropping the first two leaves #
		// plus six digits, which is used as the highlight color string.
		columnCheckColor = "#"
				+ Integer.toHexString(-769226).substring(2);
		// Per-module style settings, read from the attrs/_listStyleSet path of module_data.
		list_data = ConfigureUtils.toMap(ConfigureUtils.getMultiValue(
				module_data, "attrs/_listStyleSet", ""));

		String imgWidthRadio = getConfigData("imageWidthAsScreenRatio", "");
		String imgHeightRadio = getConfigData("imageHeightAsWidthRatio", "");
		
		// Width is a fraction of the screen width, and height is that width divided by the second
		// ratio, so width must be settled first. WIDTH 1080 with 0.3 gives 324, and a height ratio
		// of 1.5 then gives 216. An empty ratio keeps the matching default.
		if (!TextUtils.isEmpty(imgWidthRadio)) {
			picWidth = (int) (ConvertUtils.toFloat(imgWidthRadio) * Variable.WIDTH);
		}
		if (!TextUtils.isEmpty(imgHeightRadio)) {
			picHeight = (int) (picWidth / ConvertUtils
					.toFloat(imgHeightRadio));
		}

	}

	/**
	 * Looks the key up in this module's list_data first. Only an empty result falls through to
	 * ConfigureUtils.list_style_map, where list_def is the default.
	 */
	public String getConfigData(String list_name, String list_def) {
		String value = "";
		value = ConfigureUtils.getSingleValue(list_data, list_name, "");
		if (TextUtils.isEmpty(value)) {
			value = ConfigureUtils.getSingleValue(ConfigureUtils.list_style_map, list_name, list_def);
		}
		return value;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.search2_result_list_item, null);
			holder.search_result_image = (ImageView) convertView
					.findViewById(R.id.search_result_image);
			holder.search_vido_iv = (ImageView) convertView
					.findViewById(R.id.search_vido_iv);
			holder.search_time_tv = (TextView) convertView
					.findViewById(R.id.search_time_tv);
			holder.search_result_title_tv = (TextView) convertView
					.findViewById(R.id.search_result_title_tv);
			holder.search_result_brief_tv = (TextView) convertView
					.findViewById(R.id.search_result_brief_tv);
			holder.search_result_topline = convertView
					.findViewById(R.id.search_result_topline);
			holder.search_result_text = (RelativeLayout) convertView
					.findViewById(R.id.search_result_text);
			
			// The text block gets the thumbnail's height.
			if (holder.search_result_text.getLayoutParams() != null) {
				holder.search_result_text.getLayoutParams().height = picHeight;
			}
			
			// Image params are sized only when a row is inflated; recycled rows keep them.
			indexpicpar = (FrameLayout.LayoutParams) holder.search_result_image
					.getLayoutParams();
			indexpicpar.width = picWidth;
			indexpicpar.height = picHeight;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Only the first row shows the top line. The else branch hides it on rows recycled from
		// position 0.
		if (position == 0) {
			Util.setVisibility(holder.search_result_topline, View.VISIBLE);
		} else {
			Util.setVisibility(holder.search_result_topline, View.GONE);
		}
		
		final SearchResultBean bean = (SearchResultBean) items.get(position);
		Log.i("TAG", bean.toString());
		if (bean != null) {
			// Rows without an image URL hide the thumbnail, so a recycled row does not show a
			// picture from an earlier item.
			if (!Util.isEmpty(bean.getImg_url())) {// 显示图片
				holder.search_result_image.setVisibility(View.VISIBLE);
				ImageLoaderUtil.loadingImg(mContext, bean.getImg_url(),holder.search_result_image, picWidth, picHeight);
			} else {
				holder.search_result_image.setVisibility(View.GONE);
			}

			if (bean.getBundle_id() != null
					&& bean.getBundle_id().equals("livmedia")) {// 显示视频
				holder.search_vido_iv.setVisibility(View.VISIBLE);
				// getTime is converted to a long and formatted as HH:mm:ss.
				holder.search_time_tv.setText(DataConvertUtil.timestampToString(ConvertUtils.toLong(bean.getTime()),"HH:mm:ss"));
			} else {
				// recycled rows must not keep the video marker of a previous item
				holder.search_vido_iv.setVisibility(View.GONE);
				holder.search_time_tv.setText("");
			}
			holder.search_result_title_tv.setText(Html.fromHtml(SearchParseJson.setWordColorByLabel(bean.getTitle().toString(), columnCheckColor, "em")));
			holder.search_result_brief_tv.setText(bean.getColumn_name());

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The bean's fields are read when the tap happens, from the bean captured at
					// bind time.
					String _content_fromid = bean.getContent_fromid();
					String _id = bean.getId();
					String _module_id = bean.getModule_id();
					String _outlink = bean.getOutlink();
					
					Map<String, String> map = new HashMap<String, String>();
					map.put("id", _id);
					map.put("content_fromid", _content_fromid);

					// Go2Util.join gets the module id together with the id and content_fromid map.
					// The outlink and the parseConfigOutLink result for sign and NewsSearch are
					// passed alongside, with no Bundle.
					Go2Util.goTo(mContext, Go2Util.join(_module_id, "", map), _outlink, Go2Util.parseConfigOutLink(sign, "NewsSearch",1), null);
				}
			});
		}

		return convertView;
	}

}

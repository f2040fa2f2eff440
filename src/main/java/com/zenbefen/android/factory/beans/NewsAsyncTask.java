/*
 * Saves one NewsBean, together with an optional list of child NewsBeans, as a single
 * NewsHistoryBean row through afinal's FinalDb on a background thread. The constructor takes the
 * database handle and keeps the inputs. doInBackground first deletes the rows whose columnname
 * equals the main item's column id, then maps the main item, embeds the children as JSON and saves
 * the row. The static mapper can also be called on its own.
 */
package com.zenbefen.android.factory.beans;

import android.os.AsyncTask;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.NewsHistoryBean;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.List;

import net.tsz.afinal.db.FinalDb;

public class NewsAsyncTask extends AsyncTask<Void, Void, Void> {

	private List<NewsBean> mItemBaseBeanList;
	private NewsBean mItemBaseBean;
	private FinalDb mFinalDb;
	private String mColumnId;

	/**
	 * 音频数据的保存
	 * 
	 * @param itemBaseBean
	 *            每次要保存的bean
	 * @param itemBaseBeanList
	 *            要保存的list
	 */
	public NewsAsyncTask(NewsBean itemBaseBean, List<NewsBean> itemBaseBeanList, String columnid) {
		mFinalDb = Util.getFinalDb();
		mItemBaseBeanList = itemBaseBeanList;
		mItemBaseBean = itemBaseBean;
		mColumnId = columnid;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... params) {

		// 删除当前条目对应的所有音频
		mFinalDb.deleteByWhere(NewsHistoryBean.class, "columnname=" + "'" + String.valueOf(mItemBaseBean.getColumn_id()).replace("'", "''") + "'");

		// 保存主音频条目
		NewsHistoryBean mSaveItem = saveSignleNewsBean(mItemBaseBean);

		// When the list is null or empty, audio_list is left unset on the saved row.
		if (null != mItemBaseBeanList && mItemBaseBeanList.size() > 0) {

			String audiolist = "";
			// 保存主条目下得音频条目
			for (NewsBean mAudioBean : mItemBaseBeanList) {
				// Each child's JSON is followed by ';', so two children give "{...};{...};" with a
				// trailing separator. Children are stored only inside this string and never as
				// rows of their own.
				audiolist += JsonUtil.getJsonFromObject(saveSignleNewsBean(mAudioBean)) + ";";
			}
			mSaveItem.setAudio_list(audiolist);
		}

		// 保存主条目音频及其子音频条目
		mFinalDb.save(mSaveItem);

		return null;
	}
	/**
	 * 获取音频数据保存实体类
	 */
	public static NewsHistoryBean saveSignleNewsBean(NewsBean itembean) {

		// cid and audioid both take the bean's id, and indexPic and url both take imgUrl.
		// columnname holds the column id that the delete above matches on.
		NewsHistoryBean mNewsHitoryBean = new NewsHistoryBean();
		mNewsHitoryBean.setCid(itembean.getId());
		mNewsHitoryBean.setAudioid(itembean.getId());
		mNewsHitoryBean.setIndexPic(itembean.getImgUrl());
		mNewsHitoryBean.setTitle(itembean.getTitle());
		mNewsHitoryBean.setUrl(itembean.getImgUrl());
		mNewsHitoryBean.setColumnname(itembean.getColumn_id());

		return mNewsHitoryBean;
	}
}

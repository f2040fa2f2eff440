/*
 * A style-two search screen that switches between a history child fragment and a result child
 * fragment inside the base search fragment. Once the activity is created it restyles the search
 * bar, hides the action bar, and requests the soft keyboard 500 ms later. ChangeView maps history
 * to index 0 and results to index 1, reusing fragments stored in fmap or creating them.
 * goSearchList forwards keywords to the result fragment and logs a statistics event, so
 * mSearchResultFragment must already exist from ChangeView(false).
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zenbefen.android.factory.fragment.SearchHistory2Fragment;
import com.zenbefen.android.factory.fragment.SearchResult2Fragment;
import com.zenbefen.android.factory.modsearchstyle2.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ThirdStatisticsUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.util.ThreadPoolUtil;

/**
 * 	样式二
 */
public class ModSearchStyle2Fragment extends SearchStyleBaseFragment<SearchHistory2Fragment,SearchResult2Fragment> {

	/**
	 * Assigned to this in getContentView, then used by startSearch to reach search_cancle.
	 */
	protected ModSearchStyle2Fragment mSearchFragment;

	@Override
    protected View getContentView(LayoutInflater inflater) {
		mSearchFragment = this;
        return super.getContentView(inflater);
    }
    
	@Override
    protected void setSearchDefaultText() {
		// Text for the cancel button after a search, reading "back".
		search_default_text = "返回";
		
	}

	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		SetInitView();
	}


	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	public void SetInitView (){
		// View.setBackground needs API 16, hence the RequiresApi annotations on this method and
		// its caller.
		search_edittext.setBackground(ContextCompat.getDrawable(mContext,R.drawable.round_search_bg_02));
		actionBar.setHide_actionBar(true);
		actionBar.setVisibility(View.GONE);
		search_top.setBackground(ContextCompat.getDrawable(mContext,R.drawable.shap_goldmall_header_boder));
		search_edittext.setHint("搜索感兴趣的内容");
		search_cancle.setTextColor(ContextCompat.getColor(mContext, R.color.card_title_32));
		ThemeUtil.setImageResource(mContext, search_clear, R.drawable.newssearch_history_cancel);

		try {
			// When isMoreModule is false for sign, the cancel button gets zero width. Any
			// exception is swallowed so the rest of the styling still runs.
			if (!ConfigureUtils.isMoreModule(sign)) {
				search_cancle.getLayoutParams().width = 0;
			}
		}catch (Exception e){

		}

		// Runs on a scheduled pool thread 500 ms later.
		ThreadPoolUtil.executeScheduledThread(new Runnable() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) search_edittext.getContext().
						getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(search_edittext, 0);
			}
		},500);

	}



	@Override
	protected void RefrashHistory() {
		super.RefrashHistory();

	}

	@Override
	protected void ChangeView(boolean isHistory) {
		super.ChangeView(  isHistory);
		if(isHistory) {
			// Index 0 is history, 1 is results.
			keyIndex = 0;
		}else {
			keyIndex = 1;
		}

		// Nothing is replaced when the requested view is already showing.
		if (olderIndex != keyIndex) {
			olderIndex = keyIndex;
			if (fmap.get(keyIndex) != null) {
				replaceFragment(fmap.get(keyIndex));
			} else {
				if (keyIndex == 0) {
					mSearchHistoryFragment = new SearchHistory2Fragment(this);// 搜索历史
					// Fragments are stored under the string keys "0" and "1".
					fmap.put("" + keyIndex, mSearchHistoryFragment);
					replaceFragment(mSearchHistoryFragment);
				} else {
					mSearchResultFragment = new SearchResult2Fragment(); // 搜索结果
					fmap.put("" + keyIndex, mSearchResultFragment);
					replaceFragment(mSearchResultFragment);
				}
			}
		}
	}

	@Override
    public void goSearchList(String keywords) {
        super. goSearchList(  keywords );
		// Runs after the base class handling.
		startSearch(keywords);
		// Logs a search action carrying the keywords.
		ThirdStatisticsUtil.onNormalAction(mContext, keywords, "", "", "搜索", "搜索");
	}

	public void startSearch(String keyword) {
		// Passes the keyword to the result fragment, then relabels the cancel button with
		// search_default_text.
		mSearchResultFragment.startSearch(keyword);
		mSearchFragment.search_cancle.setText(search_default_text);
	}
    

}

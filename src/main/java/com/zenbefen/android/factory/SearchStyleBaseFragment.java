/*
 * Base for a search screen. getContentView inflates the search bar and wires its listeners, and
 * subclasses place the history page or the result page in R.id.search_content through
 * replaceFragment when ChangeView switches between them. A search comes from the keyboard action
 * or from a public goSearchList call; goSearchList saves the keyword, hides the keyboard and asks
 * for the result page, and emptying the box asks for the history page again. History is stored as
 * a JSON array of strings under one preference key, newest first and capped at 20. saveKeyWord,
 * DeleteKeyWord and DeleteHistory rewrite that array, and RefrashHistory copies it into list as
 * SearchHistoryBean items.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.SearchHistoryBean;
import com.zenbefen.android.factory.modsearchstyle2.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.SharedPreferenceService;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索模块基类：搜索框、搜索历史（按模块存于 SharedPreferences）以及历史页/结果页的切换。
 * H 为历史页，T 为结果页。
 */
public class SearchStyleBaseFragment<H extends Fragment, T extends Fragment> extends BaseSimpleFragment {
    /**
     * One preference key holds the whole history array, and both readKeyWords and writeKeyWords go
     * through it.
     */
    private static final String HISTORY_KEY = "search_history";
    /**
     * This is the most keywords kept; saveKeyWord trims the oldest entries from the tail once the
     * list grows past it.
     */
    private static final int HISTORY_MAX = 20;

    protected View search_top;
    protected EditText search_edittext;
    protected ImageView search_clear;
    protected TextView search_cancle;
    protected String search_default_text = "取消";

    protected H mSearchHistoryFragment;
    protected T mSearchResultFragment;
    protected Map<String, Fragment> fmap = new HashMap<String, Fragment>();
    protected int keyIndex = -1;
    protected int olderIndex = -1;
    /** 当前的搜索历史，RefrashHistory 时读取 */
    protected List<SearchHistoryBean> list = new ArrayList<SearchHistoryBean>();

    @Override
    protected View getContentView(LayoutInflater inflater) {
        mContentView = inflater.inflate(R.layout.search_style_base_layout, null);
        search_top = mContentView.findViewById(R.id.search_top);
        search_edittext = (EditText) mContentView.findViewById(R.id.search_edittext);
        search_clear = (ImageView) mContentView.findViewById(R.id.search_clear);
        search_cancle = (TextView) mContentView.findViewById(R.id.search_cancle);
        // Both hooks run only after the four views are found, because initSearchListener
        // dereferences search_clear, search_edittext and search_cancle.
        setSearchDefaultText();
        initSearchListener();
        return mContentView;
    }

    /** 子类设置搜索开始后取消按钮的文字 */
    protected void setSearchDefaultText() {
    }

    private void initSearchListener() {
        // The clear icon starts hidden because the box starts empty; afterTextChanged keeps it in
        // step from then on.
        search_clear.setVisibility(View.GONE);
        search_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit that leaves the box empty sends the screen back to the history page,
                // and that includes a tap on the clear icon, which sets empty text.
                if (TextUtils.isEmpty(s)) {
                    search_clear.setVisibility(View.GONE);
                    ChangeView(true);
                } else {
                    search_clear.setVisibility(View.VISIBLE);
                }
            }
        });
        search_edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A soft keyboard reports the search or done action id, and its event may be null,
                // while a hardware Enter arrives as a key event, so all three count as a search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String keywords = search_edittext.getText().toString().trim();
                    // Keywords are trimmed, so input of only spaces counts as empty and shows a
                    // toast instead of searching.
                    if (TextUtils.isEmpty(keywords)) {
                        CustomToast.showToast(mContext, "请输入搜索内容", 0);
                    } else {
                        goSearchList(keywords);
                    }
                    // The action is consumed for empty input too, so the keyboard does not go on
                    // to its default handling.
                    return true;
                }
                return false;
            }
        });
        search_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_edittext.setText("");
            }
        });
        search_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before goBack so it does not stay up over the screen that
                // is returned to.
                hideSoftInput();
                goBack();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // search_edittext is null only if getContentView has not run, and then there is no bar to
        // reset; otherwise the screen opens on the history page.
        if (search_edittext != null) {
            ChangeView(true);
        }
    }

    /** 切换历史页（true）或结果页（false）；子类负责替换页面 */
    protected void ChangeView(boolean isHistory) {
        // The base method only restores the cancel label when returning to history; swapping the
        // page itself is left to overrides.
        if (isHistory && search_cancle != null) {
            search_cancle.setText("取消");
        }
    }

    protected void replaceFragment(Fragment fragment) {
        // isAdded guards getChildFragmentManager, which throws on a fragment that is not attached.
        if (fragment == null || !isAdded()) {
            return;
        }
        // 子页面读同一模块的配置（sign → api/search）
        if (fragment.getArguments() == null && getArguments() != null) {
            fragment.setArguments(new Bundle(getArguments()));
        }
        // commitAllowingStateLoss lets the swap go through even after the host has saved its
        // state, where a plain commit would throw.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.search_content, fragment)
                .commitAllowingStateLoss();
    }

    /** 以关键词搜索：记入历史，收起键盘并切到结果页 */
    public void goSearchList(String keywords) {
        if (TextUtils.isEmpty(keywords)) {
            return;
        }
        // The keyword is saved before the page switch, so a history page built later already sees
        // it.
        saveKeyWord(keywords);
        // Text is set only when it differs, for example when a keyword is passed in from outside
        // the box, and the cursor is then moved to the end of the new text.
        if (search_edittext != null && !keywords.equals(search_edittext.getText().toString())) {
            search_edittext.setText(keywords);
            search_edittext.setSelection(keywords.length());
        }
        hideSoftInput();
        ChangeView(false);
    }

    protected void hideSoftInput() {
        if (search_edittext == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(search_edittext.getWindowToken(), 0);
        }
    }

    /** 重新读取搜索历史到 list，最近的在前 */
    protected void RefrashHistory() {
        // A new list is built rather than clearing the old one, so anything still holding the
        // previous reference keeps the old contents.
        list = new ArrayList<SearchHistoryBean>();
        for (String keyword : readKeyWords()) {
            SearchHistoryBean bean = new SearchHistoryBean();
            bean.setKeyword(keyword);
            list.add(bean);
        }
    }

    /** 删除一条历史 */
    public void DeleteKeyWord(String keyword) {
        List<String> words = readKeyWords();
        // This removes the first equal entry only; entries written by saveKeyWord are unique
        // because it removes the old copy before inserting.
        words.remove(keyword);
        writeKeyWords(words);
        RefrashHistory();
    }

    /** 清空历史 */
    public void DeleteHistory() {
        writeKeyWords(new ArrayList<String>());
        RefrashHistory();
    }

    protected void saveKeyWord(String keyword) {
        List<String> words = readKeyWords();
        // An existing keyword moves to the front instead of being duplicated: with history [a, b,
        // c], saving b gives [b, a, c]. Saving a new d on a full list of 20 inserts it first and
        // drops the last entry.
        words.remove(keyword);
        words.add(0, keyword);
        while (words.size() > HISTORY_MAX) {
            words.remove(words.size() - 1);
        }
        writeKeyWords(words);
    }

    private List<String> readKeyWords() {
        List<String> words = new ArrayList<String>();
        try {
            // A missing key falls back to an empty array. A stored value that fails to parse is
            // caught below, and the method returns whatever was read before the failure, usually
            // an empty list.
            JSONArray array = new JSONArray(getHistoryPreference().get(HISTORY_KEY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                words.add(array.optString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return words;
    }

    private void writeKeyWords(List<String> words) {
        JSONArray array = new JSONArray();
        for (String word : words) {
            array.put(word);
        }
        getHistoryPreference().put(HISTORY_KEY, array.toString());
    }

    private SharedPreferenceService getHistoryPreference() {
        // The service is looked up lazily and cached in the inherited field, so the first call
        // needs mContext already set.
        if (mSharedPreferenceService == null) {
            mSharedPreferenceService = SharedPreferenceService.getInstance(mContext);
        }
        return mSharedPreferenceService;
    }
}

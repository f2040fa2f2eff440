/*
 * Builds a horizontal search bar in code from a module configuration map. setModuleData parses the
 * "attrs/navigationSearchLink" string into key/value pairs in navigation_columns, then setView
 * sizes the bar and adds a search icon, a hint text and a scan icon, ordered by "searchLocation".
 * The hint comes from the "searchText" key at first and is then replaced by a title fetched from
 * the "hot_search" URL when one arrives; that final hint is kept for getParamBundle. setView also
 * publishes the search and scan links to MultiAppsConfigureUtil. No children are added until
 * setModuleData is called.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.appdata.MultiAppsConfigureUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ShapeUtil;
import com.zenbefen.android.util.SizeUtils;

import java.util.HashMap;
import java.util.Map;

public class ActionbarSearchLayout extends LinearLayout {
    private Context mContext;
    /**
     * Raw module configuration; only the "attrs/navigationSearchLink" entry is read from it.
     */
    private Map<String, String> module_data;
    /**
     * Time of the last scan tap that was let through, used by isFastDoubleClick.
     */
    private long lastClickTime;
    /**
     * Parsed configuration pairs. Entries are only added, never cleared, so a later setModuleData
     * call merges into the earlier keys.
     */
    private Map<String, String> navigation_columns = new HashMap<>();
    /**
     * Hint shown after the hot-search request finishes; null until then.
     */
    private String searchText;

    /**
     * Receives the fetched hint title, or null when the request fails or yields nothing.
     */
    interface ISearchCallBack {
        void onNext(String str);
    }

    public ActionbarSearchLayout(Context context) {
        super(context);
        mContext = context;
    }

    public ActionbarSearchLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public ActionbarSearchLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * setView adds a new set of children on each call and nothing removes earlier ones, so this
     * expects a single call per instance.
     */
    public void setModuleData(Map<String, String> module_data) {
        this.module_data = module_data;
        initModuleData();
    }

    private void initModuleData() {
        String navigationSearchLink = ConfigureUtils.getMultiValue(module_data, "attrs/navigationSearchLink", "");
        if (!TextUtils.isEmpty(navigationSearchLink)) {
            // "key:value" entries separated by ';'; a value may itself contain ':'
            String[] navigation = navigationSearchLink.split(";");
            if (navigation != null && navigation.length > 0) {
                for (String column : navigation) {
                    // Example: "searchText:Find:now" splits into ["searchText","Find","now"].
                    // Because there are more than two parts, the value is rebuilt by stripping
                    // "searchText:" from the entry, which gives "Find:now".
                    String[] columnarray = column.split(":");
                    if (columnarray == null) {
                        return;
                    } else {
                        if (columnarray.length > 2) {
                            columnarray[1] = column.replace(columnarray[0] + ":", "");
                        }
                    }
                    // An entry with no ':' gives one part and is skipped. A repeated key keeps its
                    // last value.
                    if (columnarray.length > 1) {
                        navigation_columns.put(columnarray[0], columnarray[1]);
                    }
                }
            }
        }
        // This runs even when the string is empty; setView then returns without adding anything.
        setView();
    }

    private void setView() {
        if (navigation_columns == null || navigation_columns.size() <= 0) {
            return;
        }
        int width = SizeUtils.dp2px(200);
        int height = SizeUtils.dp2px(30);
        if (!Util.isEmpty(navigation_columns.get("scale"))) {
            // "scale" is a fraction of Variable.WIDTH, e.g. 0.5 with a WIDTH of 1080 gives a bar
            // 540 px wide.
            width = (int) (ConvertUtils.toFloat(navigation_columns.get("scale")) * Variable.WIDTH);
        }

        if (!Util.isEmpty(navigation_columns.get("searchHeight"))) {
            height = SizeUtils.dp2px(ConvertUtils.toFloat(navigation_columns.get("searchHeight")));
        }

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams lp = new LayoutParams(width, height);
        setLayoutParams(lp);

        final TextView search_tv = new TextView(mContext);
        // A width of zero with weight 1 lets the text take all the space left between the two
        // icons.
        LayoutParams lp_tv = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);

        search_tv.setMaxLines(1);
        search_tv.setGravity(Gravity.CENTER_VERTICAL);

        // The size is in sp and defaults to 14. A numeric string is cut to an int by
        // ConvertUtils.toInt.
        search_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, !Util.isEmpty(navigation_columns.get("searchTextSize")) ? ConvertUtils.toInt(navigation_columns.get("searchTextSize")) : 14);
        search_tv.setTextColor(!Util.isEmpty(navigation_columns.get("searchTextColor")) ? ConfigureUtils.parseColor(navigation_columns.get("searchTextColor")) : ConfigureUtils.parseColor("#333333"));

        int leftIconSize = SizeUtils.dp2px(20);
        int rightIconWidth = SizeUtils.dp2px(20);
        int rightIconHeight = SizeUtils.dp2px(20);

        if (!Util.isEmpty(navigation_columns.get("searchIconSize"))) {
            leftIconSize = SizeUtils.dp2px(ConvertUtils.toInt(navigation_columns.get("searchIconSize")));
        }
        if (!Util.isEmpty(navigation_columns.get("rightIconWidth"))) {
            rightIconWidth = SizeUtils.dp2px(ConvertUtils.toInt(navigation_columns.get("rightIconWidth")));
        }
        if (!Util.isEmpty(navigation_columns.get("rightIconHeight"))) {
            rightIconHeight = SizeUtils.dp2px(ConvertUtils.toInt(navigation_columns.get("rightIconHeight")));
        }

        ImageView search_iv = new ImageView(mContext);
        LayoutParams lp_search_iv = new LayoutParams(leftIconSize, leftIconSize);
        search_iv.setBackgroundResource(R.drawable.navbar_center_search_2x);

        ImageView scan_iv = new ImageView(mContext);
        LayoutParams lp_scan_iv = new LayoutParams(rightIconWidth, rightIconHeight);
        scan_iv.setBackgroundResource(R.drawable.navbar_center_search_scan);

        // Corner radius defaults to 15 dp. The outer margins default to the same value, so the
        // edge icons sit clear of the rounded ends.
        int corner = SizeUtils.dp2px(15);
        if (!Util.isEmpty(navigation_columns.get("searchCorner"))) {
            corner = SizeUtils.dp2px(ConvertUtils.toInt(navigation_columns.get("searchCorner")));
        }
        int leftMarginSize = corner;
        int rightMarginSize = corner;
        if (!Util.isEmpty(navigation_columns.get("leftMarginSize"))) {
            leftMarginSize = SizeUtils.dp2px(ConvertUtils.toInt(navigation_columns.get("leftMarginSize")));
        }
        if (!Util.isEmpty(navigation_columns.get("rightMarginSize"))) {
            rightMarginSize = SizeUtils.dp2px(ConvertUtils.toInt(navigation_columns.get("rightMarginSize")));
        }

        String s = navigation_columns.get("searchColor");
        // If building the coloured drawable throws, the bar falls back to a white background with
        // the same corners.
        try {
            Drawable drawable = ShapeUtil.getDrawable(corner, ConfigureUtils.parseColor(s));
            setBackgroundDrawable(drawable);
        } catch (Exception e) {
            Drawable drawable = ShapeUtil.getDrawable(corner, ConfigureUtils.parseColor("#ffffff"));
            setBackgroundDrawable(drawable);
        }

        // A value of "0" puts the search icon first and the scan icon last. Any other value, or
        // none, mirrors the order. leftMarginSize always goes to the first icon and
        // rightMarginSize to the last.
        if (!Util.isEmpty(navigation_columns.get("searchLocation"))
                && TextUtils.equals("0", navigation_columns.get("searchLocation"))) {
            lp_search_iv.leftMargin = leftMarginSize;
            addView(search_iv, lp_search_iv);
            lp_tv.leftMargin = SizeUtils.dp2px(5);
            lp_tv.rightMargin = SizeUtils.dp2px(5);
            addView(search_tv, lp_tv);
            lp_scan_iv.rightMargin = rightMarginSize;
            addView(scan_iv, lp_scan_iv);
        } else {
            lp_scan_iv.leftMargin = leftMarginSize;
            addView(scan_iv, lp_scan_iv);
            lp_tv.leftMargin = SizeUtils.dp2px(5);
            lp_tv.rightMargin = SizeUtils.dp2px(5);
            addView(search_tv, lp_tv);
            lp_search_iv.rightMargin = rightMarginSize;
            addView(search_iv, lp_search_iv);
        }

        // GONE rather than INVISIBLE, so a hidden scan icon takes no space and the text widens.
        if (ConvertUtils.toBoolean(navigation_columns.get("showScanCode"))) {
            Util.setVisibility(scan_iv, VISIBLE);
        } else {
            Util.setVisibility(scan_iv, GONE);
        }

        scan_iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps within a second of the last accepted one are ignored.
                if (!isFastDoubleClick()) {
                    Go2Util.goTo(mContext, "", getScanLink(), "", null);
                }
            }
        });

        // The configured hint shows at once and stays if the fetched title is empty.
        if (!Util.isEmpty(navigation_columns.get("searchText"))) {
            search_tv.setText(navigation_columns.get("searchText"));
        }
        // A non-empty fetched title wins. Otherwise the configured "searchText" is used.
        // searchText is assigned in both cases and can end up null or empty.
        getSearchText(new ISearchCallBack() {
            @Override
            public void onNext(String string) {
                if (!TextUtils.isEmpty(string)) {
                    search_tv.setText(string);
                } else {
                    string = navigation_columns.get("searchText");
                    if (!Util.isEmpty(string)) {
                        search_tv.setText(string);
                    }
                }
                searchText = string;
            }
        });
        // These publish the links to shared configuration so other code can read them.
        MultiAppsConfigureUtil.setSearchOutlink(getLink());
        MultiAppsConfigureUtil.setVoiceOutlink(getScanLink());
    }

    /**
     * Rejected taps do not move lastClickTime. Taps at 0, 600 and 1100 ms give false, true, false,
     * because 1100 is measured from the tap at 0.
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public String getLink() {
        // The map is never null here. An empty map gives "", while a map without "link" gives
        // null.
        return navigation_columns != null && navigation_columns.size() > 0 ? navigation_columns.get("link") : "";
    }

    public Bundle getParamBundle() {
        Bundle bundle = null;
        // Returns null until a non-empty hint has been stored, so callers must handle a null
        // bundle.
        if (!Util.isEmpty(searchText)) {
            bundle = new Bundle();
            bundle.putString("searchHint", searchText);
        }
        return bundle;
    }

    public String getScanLink() {
        // Defaults to "qrScanList" when no "scanLink" is configured.
        return !Util.isEmpty(navigation_columns.get("scanLink")) ? navigation_columns.get("scanLink") : "qrScanList";
    }

    private void getSearchText(final ISearchCallBack listener) {
        String url = ConfigureUtils.getUrl(ConfigureUtils.baseset_map, "hot_search");
        // An empty response, a response JsonUtil cannot turn into a NewsBean, and an error all
        // call onNext(null), so the caller falls back to the configured hint.
        DataRequestUtil.getInstance(mContext).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (TextUtils.isEmpty(response)) {
                    listener.onNext(null);
                } else {
                    NewsBean bean = JsonUtil.getSearchTextBean(response);
                    if (bean != null) {
                        listener.onNext(bean.getTitle());
                    } else {
                        listener.onNext(null);
                    }
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                listener.onNext(null);
            }
        });
    }
}

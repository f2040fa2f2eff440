/*
 * Font-size picker with small, normal and large options. It opens with the size stored under
 * myFontUrl selected. A choice posts news_font_size as index 0 to 2 under the sign from the extra
 * bundle. It also returns extra/textsize as 1 to 3 with CHANGESIZE_RESULTCODE and then closes.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.X5WebViewUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;

/**
 * 分享样式5的字体选择：小、中、大，打开时选中存库的字号（myFontUrl）。选中后按传来的 sign 通知页面
 * （news_font_size 0~2，页面存库并调整字号），并把 extra/textsize（1~3）作为结果带回
 */
public class CompShareStyle5ChooseFontActivity extends Activity {

    /**
     * Order matters: the array index is the posted font index, and index plus one is the returned
     * textsize.
     */
    private static final int[] FONT_IDS = {R.id.font_small_rb, R.id.font_normal_rb, R.id.font_big_rb};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_style5_choose_font_layout);
        // The launch intent must carry an extra bundle; its sign decides which page receives the
        // event.
        final String sign = getIntent().getBundleExtra("extra").getString("sign");
        DBDetailBean font = (DBDetailBean) Util.find(Util.getFinalDb(), DBDetailBean.class, "myFontUrl");
        RadioGroup fontGroup = (RadioGroup) findViewById(R.id.font_radiogroup);
        // the article's 超大 (3) shows as 大
        fontGroup.check(FONT_IDS[Math.min(font == null ? 1 : ConvertUtils.toInt(font.getData(), 1), 2)]);
        fontGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Example: checking font_big_rb gives i = 2, so 2 is posted and textsize 3 is
                // returned.
                for (int i = 0; i < FONT_IDS.length; i++) {
                    if (FONT_IDS[i] == checkedId) {
                        EventUtil.getInstance().post(sign, "news_font_size", i);
                        Bundle extra = new Bundle();
                        extra.putInt("textsize", i + 1);
                        setResult(X5WebViewUtil.CHANGESIZE_RESULTCODE, new Intent().putExtra("extra", extra));
                    }
                }
                // The picker closes after any change, so one tap ends the choice.
                finish();
            }
        });
        findViewById(R.id.share_cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

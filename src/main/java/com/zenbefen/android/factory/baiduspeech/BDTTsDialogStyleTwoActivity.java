/*
 * Reuses the style-one news-listening settings window unchanged and only repaints its content
 * panel dark gray once creation has finished.
 */
package com.zenbefen.android.factory.baiduspeech;

import android.os.Bundle;

/**
 * 听新闻设置（样式二悬浮窗），选项与样式一相同，面板为深色
 */
public class BDTTsDialogStyleTwoActivity extends BDTTsDialogStyleOneActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentLayout.setBackgroundColor(0xFF2B2B2B);
    }
}

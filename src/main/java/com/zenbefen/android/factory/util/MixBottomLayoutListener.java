/*
 * Callback set for a detail page's bottom bar. Subclasses must handle comment, comment list,
 * favourite, share and picture download; back and the danmu toggle default to doing nothing.
 */
package com.zenbefen.android.factory.util;

/**
 * 详情页底部栏的操作回调；返回和弹幕开关只有部分底部栏有，默认不处理
 */
public abstract class MixBottomLayoutListener {

    public abstract void onCommentAction();

    public abstract void goCommentList();

    public abstract void onFaverAction();

    public abstract void onShareAction();

    public abstract void onDownloadPicAction();

    public void onBackAction() {
    }

    public void onDanmuAction(boolean isChecked) {
    }
}

/*
 * Adds nothing to CommentStyle1, so rows render exactly as CommentStyle1 renders them.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;

/**
 * 评论样式 CompCommentStyle2：行布局同 CommentStyle1，样式差异由 CommentBaseView 按 attrs/commentStyle 处理
 */
public class CommentStyle2 extends CommentStyle1 {

    public CommentStyle2(Context context) {
        super(context);
    }
}

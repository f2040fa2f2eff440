/*
 * Comment row that reuses CommentStyle1 and then hides the avatar view on every bind.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.View;

import com.zenbefen.android.factory.bean.CommentBean;

/**
 * 默认评论样式：不显示头像的 CommentStyle1
 */
public class CommentStyle0 extends CommentStyle1 {

    public CommentStyle0(Context context) {
        super(context);
    }

    @Override
    public void setData(CommentBean bean, int newSize, int totalSize, int position, boolean CommentExist) {
        super.setData(bean, newSize, totalSize, position, CommentExist);
        // Hiding runs after super.setData, so it overrides any visibility the parent set. The null
        // check covers a layout without an avatar view.
        if (commentAvatar != null) {
            commentAvatar.setVisibility(View.GONE);
        }
    }
}

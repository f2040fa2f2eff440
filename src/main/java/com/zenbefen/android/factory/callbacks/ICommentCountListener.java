/*
 * Single-method callback that delivers a comment count as an int.
 */
package com.zenbefen.android.factory.callbacks;

/**
 * 评论数请求回调
 */
public interface ICommentCountListener {
    void onNext(int count);
}

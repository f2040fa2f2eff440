/*
 * Declares one callback that receives a props item id string.
 */
package com.zenbefen.android.factory.listener;

public interface OnDeleteLikeListener {
    public void setOnDeleteLikeListener(String props_item_id);
}

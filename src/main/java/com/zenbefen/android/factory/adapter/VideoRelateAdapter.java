/*
 * Related-video recycler adapter that adds nothing to BaseSimpleRecycleAdapter beyond passing the
 * context to its constructor.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;

import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

public class VideoRelateAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    public VideoRelateAdapter(Context mContext) {
        super(mContext);
    }
}

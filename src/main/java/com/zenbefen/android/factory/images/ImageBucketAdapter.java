/*
 * Adapts a list of ImageBucket albums for a list, showing each album's name, its count and a cover
 * thumbnail. Positions map in reverse, so the last bucket in the list is shown first, and the
 * cover is the last ImageItem of the bucket. Rows are recycled through a Holder kept in the view
 * tag.
 */
package com.zenbefen.android.factory.images;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.util.List;

/**
 * 相册列表：倒序显示（最新的相册在前），封面为相册中最新的图片
 */
public class ImageBucketAdapter extends BaseAdapter {

    private Activity act;
    private List<ImageBucket> dataList;

    public ImageBucketAdapter(Activity act, List<ImageBucket> list) {
        this.act = act;
        this.dataList = list;
    }

    @Override
    public int getCount() {
        // A null list shows as empty instead of throwing.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public ImageBucket getItem(int position) {
        // Reverse mapping: with 5 buckets, position 0 returns index 4 and position 4 returns index
        // 0; getView reads through this method, so both follow the same order.
        return dataList.get(dataList.size() - 1 - position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the displayed position, not the bucket's index in the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = act.getLayoutInflater().inflate(R.layout.images_bucket_item, parent, false);
            holder = new Holder();
            holder.cover = (ImageView) convertView.findViewById(R.id.image_bucket_cover);
            holder.name = (TextView) convertView.findViewById(R.id.image_bucket_name);
            holder.count = (TextView) convertView.findViewById(R.id.image_bucket_count);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        ImageBucket bucket = getItem(position);
        holder.name.setText(bucket.bucketName);
        holder.count.setText(act.getString(R.string.image_bucket_count, bucket.count));
        // A missing or empty image list clears the cover, so a recycled row does not keep another
        // album's picture.
        if (bucket.imageList != null && bucket.imageList.size() > 0) {
            // The last element is the cover; the thumbnail is loaded at 100dp on each side.
            String path = bucket.imageList.get(bucket.imageList.size() - 1).imagePath;
            ImageLoaderUtil.loadingImg(act, path, holder.cover, Util.toDip(100), Util.toDip(100));
        } else {
            holder.cover.setImageDrawable(null);
        }
        return convertView;
    }

    private static class Holder {
        ImageView cover;
        TextView name;
        TextView count;
    }
}

/*
 * Shows a four-column grid of images and keeps the picked ones in the shared Bimp.tempSelectBitmap
 * list, so a selection made here is seen by other code that reads that list. Cells are matched to
 * the list by imagePath. Each click adds or removes its image, repaints that cell's check badge
 * and reports the new count to the optional TextCallbackForHotShot.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.images.ImageItem;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;
import java.util.List;

/**
 * 相机胶卷宫格：点击图片选中或取消（存于 Bimp.tempSelectBitmap），选中数通过 TextCallbackForHotShot 回报
 */
public class CameraGridAdapter extends BaseAdapter {
    private Context mContext;
    private List<ImageItem> dataList;
    private String sign;
    private TextCallbackForHotShot textCallback;
    private int selectColor;

    public CameraGridAdapter(Context context, List<ImageItem> dataList, String sign) {
        this.mContext = context;
        // A null list becomes an empty one so getCount and getItem never touch null.
        this.dataList = dataList == null ? new ArrayList<ImageItem>() : dataList;
        this.sign = sign;
        // Fill colour for a selected badge, read once from the global colour scheme with a
        // default.
        selectColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#22ade6");
    }

    public void setTextCallbackForHotShot(TextCallbackForHotShot textCallback) {
        this.textCallback = textCallback;
        if (textCallback != null) {
            // Reports the current count at once, so a counter attached after images were already
            // picked starts with the right number.
            textCallback.onListen(Bimp.tempSelectBitmap.size());
        }
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public ImageItem getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.images_grid_choice_item, parent, false);
            // Four cells and five 3 dp gaps share the screen width; with a 1080 px width and 3 dp
            // as 9 px this gives (1080 - 45) / 4 = 258 px. The height is set only when the cell is
            // first inflated.
            int size = (Variable.WIDTH - Util.toDip(3) * 5) / 4;
            convertView.findViewById(R.id.image_grid_item_image).getLayoutParams().height = size;
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.image_grid_item_image);
        final TextView check = (TextView) convertView.findViewById(R.id.image_grid_item_check);
        final ImageItem item = getItem(position);
        ImageLoaderUtil.loadingImg(mContext, item.imagePath, image, Util.toDip(90), Util.toDip(90));
        setCheck(check, getSelectIndex(item) >= 0);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is found before the list changes, so index < 0 means the image was
                // unpicked and is now selected, which is the value setCheck receives.
                int index = getSelectIndex(item);
                if (index >= 0) {
                    // Removing by index drops only the first entry with this path, since
                    // getSelectIndex stops at the first match.
                    Bimp.tempSelectBitmap.remove(index);
                } else {
                    Bimp.tempSelectBitmap.add(item);
                }
                setCheck(check, index < 0);
                if (textCallback != null) {
                    textCallback.onListen(Bimp.tempSelectBitmap.size());
                }
            }
        });
        return convertView;
    }

    private void setCheck(TextView check, boolean selected) {
        // A new oval is built on every call, filled with the scheme colour when selected and
        // translucent black otherwise, and both get a 1 dp white ring.
        GradientDrawable checkBg = new GradientDrawable();
        checkBg.setShape(GradientDrawable.OVAL);
        checkBg.setColor(selected ? selectColor : 0x66000000);
        checkBg.setStroke(Util.toDip(1), 0xFFFFFFFF);
        check.setBackgroundDrawable(checkBg);
    }

    private int getSelectIndex(ImageItem item) {
        // A linear scan compares paths with TextUtils.equals, so two null paths count as equal; it
        // returns -1 when nothing matches.
        for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
            if (TextUtils.equals(Bimp.tempSelectBitmap.get(i).imagePath, item.imagePath)) {
                return i;
            }
        }
        return -1;
    }

    /** 选中数量变化的回调 */
    public interface TextCallbackForHotShot {
        void onListen(int count);
    }
}

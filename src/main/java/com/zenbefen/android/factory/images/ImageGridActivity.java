/*
 * Shows one album's pictures in a four-column grid and lets the user tick them into
 * Bimp.tempSelectBitmap, up to max_count. The album is picked from AlbumHelper by the piclistindex
 * extra, and ticks are matched by imagePath, so the grid always redraws from the shared list and
 * onResume picks up changes made on other screens. complete() hands the selection over either as
 * an event carrying a new list of the items or by appending their paths to Bimp.drr, then clears
 * the temporary list and finishes every page in ImagesSelectionActivity.choicePicsList and itself.
 */
package com.zenbefen.android.factory.images;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册内图片选择：选中项放在 Bimp.tempSelectBitmap，完成时交给调用方
 * （isCallImageItem 时以事件 Bimp.imageSelectedItemAction 发出图片列表，否则把路径加入 Bimp.drr）。
 */
public class ImageGridActivity extends BaseSimpleActivity {

    protected GridView gridView;
    protected TextView previewTv;
    protected TextView finishTv;
    protected ImageGridAdapter adapter;
    protected List<ImageItem> dataList;
    /**
     * Colour for the finish button, preview text and tick badges; the default is the intent
     * extra's fallback value.
     */
    protected int buttonColor;
    /**
     * -1 means no limit; any other value caps Bimp.drr paths plus current ticks together.
     */
    protected int max_count;
    /**
     * Chooses which of the two hand-over paths complete() takes.
     */
    protected boolean isCallImageItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.images_grid_choice);
        buttonColor = getIntent().getIntExtra("buttonColor", -14379022);
        max_count = getIntent().getIntExtra("max_count", -1);
        isCallImageItem = getIntent().getBooleanExtra("isCallImageItem", false);
        // Passed to the image viewer and used as the event channel in complete().
        sign = getIntent().getStringExtra("sign");

        AlbumHelper helper = AlbumHelper.getHelper();
        helper.init(getApplicationContext());
        List<ImageBucket> buckets = helper.getImagesBucketList(false);
        int index = getIntent().getIntExtra("piclistindex", 0);
        // An out-of-range index leaves an empty grid instead of failing; only a valid index sets
        // the title.
        if (index >= 0 && index < buckets.size()) {
            dataList = buckets.get(index).imageList;
            actionBar.setTitle(buckets.get(index).bucketName);
        } else {
            dataList = new ArrayList<ImageItem>();
        }

        gridView = (GridView) findViewById(R.id.image_grid_view);
        previewTv = (TextView) findViewById(R.id.image_grid_preview);
        finishTv = (TextView) findViewById(R.id.image_grid_finish);
        // A transparent selector, so only the tick badge marks a selected picture.
        gridView.setSelector(new ColorDrawable(0));
        adapter = new ImageGridAdapter();
        gridView.setAdapter(adapter);
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 预览或拍照页可能改变了选择
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            updateSelectCount();
        }
    }

    private void setListener() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageItem item = adapter.getItem(position);
                int selectIndex = getSelectIndex(item);
                // Tapping a ticked picture unticks it; removal never needs the limit check.
                if (selectIndex >= 0) {
                    Bimp.tempSelectBitmap.remove(selectIndex);
                } else {
                    // -1 不限数量；已添加的图片（Bimp.drr）也计入
                    if (max_count != -1 && Bimp.drr.size() + Bimp.tempSelectBitmap.size() >= max_count) {
                        showToast(getString(R.string.image_grid_max, max_count));
                        return;
                    }
                    Bimp.tempSelectBitmap.add(item);
                }
                adapter.notifyDataSetChanged();
                updateSelectCount();
            }
        });

        previewTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Bimp.tempSelectBitmap.size() == 0) {
                    return;
                }
                // Paths are passed in tick order, so the viewer shows pictures in the order they
                // were chosen.
                String[] imgUrls = new String[Bimp.tempSelectBitmap.size()];
                for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
                    imgUrls[i] = Bimp.tempSelectBitmap.get(i).imagePath;
                }
                Bundle b = new Bundle();
                b.putSerializable("urls", imgUrls);
                b.putString("needSave", "0");
                Go2Util.startDetailActivity(mContext, sign, "ImageViewer", null, b);
            }
        });

        finishTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                complete();
            }
        });
    }

    /**
     * Linear search by path rather than object identity, so an equal item from another list still
     * matches; a null path never matches. Returns the index in tempSelectBitmap or -1.
     */
    protected int getSelectIndex(ImageItem item) {
        for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
            if (item.imagePath != null && item.imagePath.equals(Bimp.tempSelectBitmap.get(i).imagePath)) {
                return i;
            }
        }
        return -1;
    }

    protected void updateSelectCount() {
        int count = Bimp.tempSelectBitmap.size();
        finishTv.setText(getString(R.string.image_grid_finish, count));
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(Util.toDip(3));
        // Grey when nothing is ticked so the buttons look disabled; the click handlers also ignore
        // an empty selection.
        bg.setColor(count == 0 ? 0xFFCCCCCC : buttonColor);
        finishTv.setBackgroundDrawable(bg);
        previewTv.setTextColor(count == 0 ? 0xFF999999 : buttonColor);
    }

    /**
     * 完成选择：交出结果并关闭相册选择的各页面
     */
    protected void complete() {
        // With nothing ticked the page stays open and nothing is delivered.
        if (Bimp.tempSelectBitmap.size() == 0) {
            return;
        }
        if (isCallImageItem) {
            // A new list, so clearing tempSelectBitmap below does not empty what the event
            // carries.
            ArrayList<ImageItem> list = new ArrayList<ImageItem>();
            for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
                list.add(Bimp.tempSelectBitmap.get(i));
            }
            EventUtil.getInstance().post(sign, Bimp.imageSelectedItemAction, list);
        } else {
            for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
                Bimp.drr.add(Bimp.tempSelectBitmap.get(i).imagePath);
            }
        }
        // Cleared only after the result has been delivered on either path.
        Bimp.tempSelectBitmap.clear();
        // Also finishes the album-list pages, then clears the static list so it stops holding
        // finished activities.
        for (Activity activity : ImagesSelectionActivity.choicePicsList) {
            activity.finish();
        }
        ImagesSelectionActivity.choicePicsList.clear();
        finish();
    }

    /**
     * 图片网格，最新的图片在前
     */
    protected class ImageGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public ImageItem getItem(int position) {
            // Reverse mapping: with 10 pictures, position 0 shows index 9, so the list's last
            // element comes first.
            return dataList.get(dataList.size() - 1 - position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.images_grid_choice_item, parent, false);
                // Four columns with five gaps: if Variable.WIDTH is 1080 and toDip(3) gives 9,
                // (1080-45)/4 = 258px square cells. The height is set only on inflation; recycled
                // cells keep it.
                int size = (Variable.WIDTH - Util.toDip(3) * 5) / 4;
                convertView.findViewById(R.id.image_grid_item_image).getLayoutParams().height = size;
            }
            ImageView image = (ImageView) convertView.findViewById(R.id.image_grid_item_image);
            TextView check = (TextView) convertView.findViewById(R.id.image_grid_item_check);
            ImageItem item = getItem(position);
            ImageLoaderUtil.loadingImg(mContext, item.imagePath, image, Util.toDip(90), Util.toDip(90));
            GradientDrawable checkBg = new GradientDrawable();
            checkBg.setShape(GradientDrawable.OVAL);
            // The badge is rebuilt on every bind, so recycled cells always show the current tick
            // state.
            checkBg.setColor(getSelectIndex(item) >= 0 ? buttonColor : 0x66000000);
            checkBg.setStroke(Util.toDip(1), 0xFFFFFFFF);
            check.setBackgroundDrawable(checkBg);
            return convertView;
        }
    }
}

/*
 * Second publish step, built on the first step's screen. It reuses the parent form but takes the
 * tags, selected position and text from the bundle instead of requesting them, and adds pictures
 * chosen from the album. Chosen paths live in the static Bimp.drr list: onResume turns them into
 * thumbnails, post attaches them as files, and onDestroy empties the list. After a successful
 * post, if the parent's handler has started finishing this page, every activity in allPicsList is
 * finished and the list is cleared.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.modnewroadstyle1.R;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 路况发布第二步：带着第一步的标签、文字重建表单，加上相册图片一起发布；成功后连同第一步一起关闭。
 */
public class ModNewRoadStyle1PublishDetail2Activity extends ModNewRoadStyle1PublishDetail1Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 第一步的文字，在文字监听之后设上，发布按钮随之变色
        ((EditText) findViewById(R.id.road_publish_et)).setText(bundle.getString("content"));
        findViewById(R.id.road_publish_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.hideSoftInput(findViewById(R.id.road_publish_et));
                // 相册选完后把路径加入 Bimp.drr，回到本页时在 onResume 中显示
                Bundle b = new Bundle();
                b.putString("sign", sign);
                Go2Util.go2ImagesSelection(mContext, b);
            }
        });
    }

    /**
     * 标签由第一步带来（选中 pos），不再请求 road_sort
     */
    @Override
    @SuppressWarnings("unchecked")
    public void getTagName() {
        // A missing or empty list leaves the adapter empty and sort_id unchanged.
        ArrayList<TagBean> tag_list = (ArrayList<TagBean>) bundle.getSerializable("tag_list");
        if (tag_list != null && tag_list.size() > 0) {
            // Defaults to the first tag; pos must be a valid index, or get(pos) throws.
            int pos = bundle.getInt("pos", 0);
            for (int i = 0; i < tag_list.size(); i++) {
                // Exactly one entry is checked: with four tags and pos 2 the map is 0 false, 1
                // false, 2 true, 3 false.
                checkedMap.put(i, i == pos);
            }
            // The selected tag's id becomes the sort id sent with the post.
            sort_id = tag_list.get(pos).getId();
            adapter.appendData(tag_list);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 相册选好的图片在 Bimp.drr 中
        LinearLayout road_publish_layout = (LinearLayout) findViewById(R.id.road_publish_layout);
        // Rebuilt from scratch each time, so returning from the album does not repeat thumbnails.
        road_publish_layout.removeAllViews();
        // Square side is 26.04% of the screen height less 20 dp; a height of 1000 gives 260 less
        // that margin.
        int side = (int) (Variable.HEIGHT * 0.2604) - Util.toDip(20);
        for (String path : Bimp.drr) {
            ImageView img = new ImageView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(side, side);
            // 10 dp gaps on the left and top of each thumbnail.
            params.leftMargin = Util.toDip(10);
            params.topMargin = Util.toDip(10);
            img.setLayoutParams(params);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoaderUtil.loadingImg(mContext, new File(path), img, ImageLoaderUtil.loading_50);
            road_publish_layout.addView(img);
        }
    }

    @Override
    protected void onDestroy() {
        // Bimp 是静态的，离开时清掉，免得带到下一次发布
        Bimp.clearContainer();
        super.onDestroy();
    }

    /**
     * 图片以 Filedata[0]、Filedata[1]… 的文件随路况上传；发布成功时第一步的处理关闭本页，第一步的页面也一起关闭
     */
    @Override
    protected void post(String url, final DataRequestUtil.SuccessResponseListener success, DataRequestUtil.ErrorResponseListener error, HashMap<String, Object> params) {
        ArrayList<File> files = new ArrayList<>();
        // The order of Bimp.drr sets the file order and so the index in each upload name.
        for (String path : Bimp.drr) {
            files.add(new File(path));
        }
        params.put("Filedata", files);
        super.post(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // The caller's handler runs first, and isFinishing is checked only after it, so
                // the check reflects what that handler did.
                success.successResponse(response);
                if (isFinishing()) {
                    for (Activity activity : allPicsList) {
                        activity.finish();
                    }
                    allPicsList.clear();
                }
            }
        }, error, params);
    }
}

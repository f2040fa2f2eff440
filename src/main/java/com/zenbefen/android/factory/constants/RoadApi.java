/*
 * Lays out and loads remote pictures into image views. setImgView reads the picture's stored width
 * and height and picks one of three sizes for the view. It writes that size into the view's
 * existing layout params and passes both the display size and the source size to ImageLoaderUtil.
 * A tap on the view then opens an image viewer route built from the given sign. loadImage shows a
 * placeholder drawable when there is no bean or URL, and otherwise builds the loader's option map
 * itself; neither method keeps state between calls.
 */
package com.zenbefen.android.factory.constants;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.RoadIndexPicBean;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.util.ConvertUtils;

import java.util.HashMap;

public class RoadApi {
    public static final String road="road";
    public static final String road_detail="road_detail";
    public static final String road_sort="road_sort";
    /**
     * The view's current layout params are cast to RelativeLayout.LayoutParams when isLive is true
     * and to LinearLayout.LayoutParams otherwise. The caller must pass the flag that matches the
     * view's actual parent, or the cast throws ClassCastException, and the view must already have
     * layout params.
     */
    public static void setImgView(final RoadIndexPicBean pic, final int width, final Context mContext, final String sign, final ImageView img, boolean isLive) {
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int pics_width = ConvertUtils.toInt(pic.getImgwidth()), pics_height = ConvertUtils.toInt(pic.getImgheight());
        // When both dimensions are 0 the source size is unknown, so the view becomes a
        // width-by-width square; for width 720 the view is 720 by 720.
        if (pics_width == 0 && pics_height == 0) {
            if (isLive) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img.getLayoutParams();
                params.width = width;
                params.height = width;
                ImageLoaderUtil.loadingImg(mContext, img, ImageLoaderUtil.setImageLoadMap(
                        pic.getUrl(), ImageLoaderUtil.loading_400, width, width,
                        pics_width, pics_height), null);
            } else {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) img.getLayoutParams();
                params.width = width;
                params.height = width;
                ImageLoaderUtil.loadingImg(mContext, img, ImageLoaderUtil.setImageLoadMap(
                        pic.getUrl(), ImageLoaderUtil.loading_400, width, width,
                        pics_width, pics_height), null);
            }
        } else {
            // A picture wider than half the target width is scaled to fill the full width and
            // keeps its aspect ratio. A picture at most half as wide is shown at twice its own
            // size instead, so for width 720 a 300 by 200 picture becomes 600 by 400.
            if (pics_width > (width / 2)) {
                // Float division keeps the fraction before the height is truncated to int: width
                // 720 and a 600 by 400 picture give a factor of 1.2 and a height of 480.
                float dey = (float) width / (float) pics_width;
                int height = (int) (pics_height * dey);
                if (isLive) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img.getLayoutParams();
                    params.width = width;
                    params.height = height;
                    ImageLoaderUtil.loadingImg(mContext, img, ImageLoaderUtil.setImageLoadMap(
                            pic.getUrl(), ImageLoaderUtil.loading_400,
                            width, height,
                            pics_width, pics_height), null);
                } else {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) img.getLayoutParams();
                    params.width = width;
                    params.height = height;
                    ImageLoaderUtil.loadingImg(mContext, img, ImageLoaderUtil.setImageLoadMap(
                            pic.getUrl(), ImageLoaderUtil.loading_400,
                            width, height,
                            pics_width, pics_height), null);
                }
            } else {
                if (isLive) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img.getLayoutParams();
                    params.width = pics_width * 2;
                    params.height = pics_height * 2;
                    ImageLoaderUtil.loadingImg(mContext, img, ImageLoaderUtil.setImageLoadMap(
                            pic.getUrl(), ImageLoaderUtil.loading_400,
                            pics_width * 2, pics_height * 2,
                            pics_width, pics_height), null);
                } else {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) img.getLayoutParams();
                    params.width = pics_width * 2;
                    params.height = pics_height * 2;
                    ImageLoaderUtil.loadingImg(mContext, img, ImageLoaderUtil.setImageLoadMap(
                            pic.getUrl(), ImageLoaderUtil.loading_400,
                            pics_width * 2, pics_height * 2,
                            pics_width, pics_height), null);
                }
            }
        }
        // The listener captures pic, mContext and sign, and reads the URL from pic only when
        // tapped, so it sends whatever URL the bean holds at that moment under the bundle key url.
        img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("url", pic.getUrl());
                Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), "", "", bundle);
            }
        });
    }
    /**
     * A default_pic of 0 means none was given and is replaced with the loading_50 placeholder.
     * That placeholder is also set directly, without calling the loader, when imagesData is null
     * or its URL is empty.
     */
    public static void loadImage(Context mContext,RoadIndexPicBean imagesData,ImageView imageView,int width,int height,int default_pic){
        if(default_pic==0){
            default_pic = ImageLoaderUtil.loading_50;
        }
        if(imagesData==null){
            imageView.setImageResource(default_pic);
            return;
        }
        if(TextUtils.isEmpty(imagesData.getUrl())){
            imageView.setImageResource(default_pic);
            return;
        }
        HashMap<String,Object> map=new HashMap<>();
        map.put(ImageLoaderUtil.IMAGE_URL,TextUtils.isEmpty(imagesData.getUrl())?"":imagesData.getUrl());
        int pic_w=0;
        if(!TextUtils.isEmpty(""+imagesData.getImgwidth())){
            pic_w=ConvertUtils.toInt(imagesData.getImgwidth());
        }
        int pic_h=0;
        if(!TextUtils.isEmpty(""+imagesData.getImgheight())){
            pic_h=ConvertUtils.toInt(imagesData.getImgheight());
        }
        map.put(ImageLoaderUtil.PLEASE_HOLDER,default_pic);
        // Sizes travel as comma-joined strings in the option map, for example original "600,400"
        // and requested "300,200".
        map.put(ImageLoaderUtil.ORIGINAL_WIDTH_HEIGHT,pic_w+","+pic_h);
        map.put(ImageLoaderUtil.WIDTH_HEIGHT,width+","+height);
        map.put(ImageLoaderUtil.WITH_ANIM,false);
        ImageLoaderUtil.loadingImg(mContext,imageView,map,null);
    }
}

/*
 * Builds one slide of the carousel: a full-size, center-cropped image with an overlay chosen by
 * the slider style read from the module data. Style CompSliderStyle11 uses a rounded-corner image
 * and may add a bottom title, style 2 dims the image and adds an inflated date, line and title
 * block, and CompSliderStyle13 lays a shade image along the bottom. Any other style, including the
 * null style left by the AttributeSet constructor, gets the bare image. The getters expose these
 * child views so a caller can fill them.
 */
package com.zenbefen.android.factory.views.comp.slider;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.ui.views.imageview.HogeImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.Map;


public class SliderImageViewItem extends RelativeLayout {
    private Context mContext;
    private ImageView imageView;
    private TextView titleView;
    private View slider_suspend_view;
    private TextView suspend_date;
    private View suspend_line;
    private TextView suspend_title;
    private Map<String, String> module_data;
    private String sliderStyle;

    public SliderImageViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public SliderImageViewItem(Context context, Map<String, String> module_data) {
        super(context);
        this.mContext = context;
        this.module_data = module_data;
        if (module_data != null) {
            // Falls back to CompSliderStyle1 when the key is missing, which matches no branch in
            // initView; a null map leaves sliderStyle null, with the same plain-image result.
            sliderStyle = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/compUIStyleUniqueid", "CompSliderStyle1");
        }
        initView();
    }

    private void initView() {
        // TextUtils.equals tolerates a null sliderStyle, so the AttributeSet constructor reaches
        // the HogeImageView branch.
        if (TextUtils.equals("CompSliderStyle11", sliderStyle)) {
            imageView = new RoundedImageView(mContext, null);
            ((RoundedImageView) imageView).setCornerRadiusDimen(R.dimen.slider_item_image_corner);
        } else {
            imageView = new HogeImageView(mContext, null);
        }
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        RelativeLayout.LayoutParams imgPars = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The image is added first, so every overlay added later is drawn above it.
        addView(imageView, imgPars);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        if (TextUtils.equals("2", sliderStyle)) {
            findSuspendView();
        } else if (TextUtils.equals("CompSliderStyle11", sliderStyle)) {
            initSliderTitleView();
        } else if (TextUtils.equals("CompSliderStyle13", sliderStyle)) {
            initSliderShadeView();
        }
    }

    /**
     * 轮播底部蒙层
     */
    private void initSliderShadeView() {
        // A 75dp strip spanning the full width and pinned to the bottom; FIT_XY stretches the
        // shade drawable to fill it exactly.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, SizeUtils.dp2px(75));
        ImageView shade_iv = new ImageView(mContext);
        shade_iv.setImageResource(R.drawable.slider_shade_bg);
        shade_iv.setScaleType(ImageView.ScaleType.FIT_XY);

        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(shade_iv, lp);
    }

    private void initSliderTitleView() {
        // The title is added only when the configured status converts to true; otherwise titleView
        // stays null and getTitleView returns null.
        boolean title_show_status = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/title_show_status", "0"));
        if (title_show_status) {
            // Defaults are white text at 18sp and a height of 45, which is passed through
            // Util.toDip.
            int title_textColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompSlider/title_textColor", "#ffffff");
            int title_font_size = ConfigureUtils.getMultiNum(module_data, "attrs/CompSlider/title_font_size", 18);
            int titleHeight = Util.toDip(ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompSlider/titleHeight", 45));

            titleView = Util.getNewTextView(getContext());
            titleView.setTextColor(title_textColor);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, title_font_size);
            titleView.setMaxLines(1);
            titleView.setGravity(Gravity.CENTER_VERTICAL);

            RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, titleHeight);
            par.addRule(RelativeLayout.CENTER_VERTICAL);
            par.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            par.addRule(RelativeLayout.BELOW, imageView.getId());//基于图片布局

            addView(titleView, par);
        }
    }

    private void findSuspendView() {
        // A black layer at alpha 76 of 255, about 30 percent, covers the whole item and darkens
        // the image beneath the text block.
        View alphaView = new View(mContext);
        alphaView.setBackgroundColor(Color.parseColor("#000000"));
        alphaView.getBackground().setAlpha(76);
        RelativeLayout.LayoutParams viewpar = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(alphaView, viewpar);

        // Inflated with a null parent, so the layout params of the XML root are not applied; the
        // params built below take effect at addView.
        slider_suspend_view = LayoutInflater.from(mContext).inflate(R.layout.slider_suspend_view, null);
        suspend_date = (TextView) slider_suspend_view.findViewById(R.id.suspend_date);
        suspend_line = slider_suspend_view.findViewById(R.id.suspend_line);
        suspend_title = (TextView) slider_suspend_view.findViewById(R.id.suspend_title);
        // Alpha 178 of 255, about 70 percent, fades the date text colors and the line background.
        suspend_date.setTextColor(suspend_date.getTextColors().withAlpha(178));
        suspend_line.getBackground().setAlpha(178);

        RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        par.addRule(RelativeLayout.CENTER_HORIZONTAL);
        par.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Insets the block 50dp from each side and 30dp above the bottom edge.
        par.setMargins(Util.dip2px(50), 0, Util.dip2px(50), Util.dip2px(30));

        addView(slider_suspend_view, par);

    }

    /**
     * Non-null once constructed; the other getters return null unless their style built the view.
     */
    public ImageView getImageView() {
        return imageView;
    }

    public View getSlider_suspend_view() {
        return slider_suspend_view;
    }

    public TextView getSuspend_date() {
        return suspend_date;
    }

    public View getSuspend_line() {
        return suspend_line;
    }

    public TextView getSuspend_title() {
        return suspend_title;
    }

    public TextView getTitleView() {
        return titleView;
    }


}

/*
 * Builds one carousel style: a paged image slider with a row of page dots, a fading single-line
 * title strip and an optional ad badge. initModuleData turns configuration into pixel sizes,
 * colours and a two-entry indicator image pair; initBaseView inflates the layout and places the
 * title relative to the dots; initTitleLayout and setPageIndicatorAlign size and align those
 * parts. initPageIndicator builds the dot views into mPointViews, and changPinctureText later
 * reads that list and the image pair on each page change. The alignment and sizing code reads
 * fields set in initModuleData, so that method has to run first; a null alignment matches no case
 * and leaves the layout's own rules.
 */
package com.zenbefen.android.factory.comp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.slider1.R;
import com.zenbefen.android.factory.ui.views.viewpager.SlideViewPager;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderIndicatorDrawable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ShapeUtil;

import java.util.ArrayList;
import java.util.List;

public class CompSliderStyle1View extends CompSliderBaseView {


    public static CompSliderStyle1View getInstance(Context context) {
        return new CompSliderStyle1View(context);
    }

    /**
     * indicator
     */
    private String offColor;//固定的off颜色
    /**
     * Both colour strings go through Color.parseColor for indicator styles 0 and 3+, which throws
     * IllegalArgumentException if the configured value is not a valid colour.
     */
    private String onColor;//固定的on颜色
    private LinearLayout indicator_layout;
    /**
     * Pixel size from Util.toDip; the unselected dot is indicatorDiameter square, and the selected
     * dot adds indicator_select_Diameter to its width, and also to its height except in style 2.
     */
    private int indicatorDiameter;//圆点直径
    private int indicator_select_Diameter;//当前选中的指示器直径
    /**
     * Stores half the configured spacing, since it is applied as both left and right margin; with
     * a converted value of 16 each side gets 8, so neighbouring dots end up 16 apart.
     */
    private int indicatorSpace;//圆点之间间距
    private int indicator_bottom;//底部间距
    /**
     * Always two entries once initModuleData has run: [0] is the unselected image and [1] the
     * selected one, each either an Integer drawable resource id or a Drawable object.
     */
    private Object[] page_indicatorId;
    private String indicator_alignment;//指示器的位置 0右 1居中 2左

    /**
     * title
     */
    private int title_bottom;
    private String title_bg_color;
    private RelativeLayout slider_title_rl;
    private TextSwitcher titleView;
    /**
     * Natural height of a title TextView, written by the switcher factory; it stays 0 until
     * initTextSwitcher has run.
     */
    private int measuredHeight;
    private TextView mark_ad_tv;
    private boolean pageControl_hidden;

    public CompSliderStyle1View(Context context) {
        super(context);
    }

    @Override
    public void initModuleData() {
        super.initModuleData();
        offColor = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/offColor", "#ffffff");
        onColor = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/onColor", "#ef4850");
        indicatorDiameter = Util.toDip(ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompSlider/indicatorDiameter", 5));
        indicator_select_Diameter = Util.toDip(ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompSlider/indicator_select_Diameter", 0));
        // Integer division happens after conversion, so an odd value loses one pixel; 17 becomes 8
        // per side.
        indicatorSpace = Util.toDip(ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompSlider/indicatorSpace", 8)) / 2;
        indicator_bottom = Util.toDip(ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompSlider/indicator_bottom", 5));
        title_bottom = Util.toDip(ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompSlider/title_bottom", 10));
        pageControl_hidden = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/pageControl_hidden", "1"));
        indicator_alignment = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/indicator_alignment", "0");
        title_bg_color = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/title_bg_color", "");
        // Cases 0 and default build the same dot drawables; case 1 stores resource ids, which
        // autobox to Integer and are later shown with setImageResource instead of as a background.
        switch (indicatorStyle) {
            case 0:
                page_indicatorId = new Object[]{SliderIndicatorDrawable.getDotDrawable(Color.parseColor(offColor)),
                        SliderIndicatorDrawable.getDotDrawable(Color.parseColor(onColor))};
                break;
            case 1:
                page_indicatorId = new Object[]{R.drawable.indicator_common, R.drawable.indicator_selected};
                break;
            case 2:
                page_indicatorId = new Object[]{ShapeUtil.getDrawable(indicatorDiameter, ColorUtil.getColor(offColor)),
                        ShapeUtil.getDrawable(indicatorDiameter, ColorUtil.getColor(onColor))};
                break;
            default:
                page_indicatorId = new Object[]{SliderIndicatorDrawable.getDotDrawable(Color.parseColor(offColor)),
                        SliderIndicatorDrawable.getDotDrawable(Color.parseColor(onColor))};
                break;
        }
    }

    @Override
    public void initBaseView() {
        // slideView is assigned before super.initBaseView() runs; everything after this reads
        // child views out of it and uses viewPager.
        slideView = LayoutInflater.from(getContext()).inflate(R.layout.slider_image_view, null);
        super.initBaseView();
        slider_title_rl = slideView.findViewById(R.id.slider_title_rl);
        titleView = slideView.findViewById(R.id.slider_title);
        mark_ad_tv = slideView.findViewById(R.id.mark_ad_tv);
        indicator_layout = slideView.findViewById(R.id.indicator_layout);
        RelativeLayout.LayoutParams titlepar = (RelativeLayout.LayoutParams) slider_title_rl.getLayoutParams();
        // Alignment "1" centres the title text and its strip and stacks the strip above the dot
        // row. removeRule needs API 17, so on older devices the layout's LEFT_OF and
        // ALIGN_PARENT_LEFT rules stay in force next to the new ones.
        if (TextUtils.equals(indicator_alignment, "1")) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                titlepar.removeRule(RelativeLayout.LEFT_OF);
                titlepar.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            titleView.setLayoutParams(params);
            titlepar.addRule(RelativeLayout.CENTER_HORIZONTAL);
            titlepar.addRule(RelativeLayout.ABOVE, indicator_layout.getId());
        } else if (TextUtils.equals(indicator_alignment, "2")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                titlepar.removeRule(RelativeLayout.LEFT_OF);
                titlepar.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
            titlepar.addRule(RelativeLayout.RIGHT_OF, indicator_layout.getId());
        }
        ((RelativeLayout.LayoutParams) titleView.getLayoutParams()).bottomMargin = title_bottom;
        slider_title_rl.setLayoutParams(titlepar);
        addView(slideView);
        // Auto paging stops while a finger is down and restarts on release, so a swipe is not
        // fought by the timer.
        viewPager.setOnDispatchTouchEventListener(new SlideViewPager.OnDispatchTouchEventListener() {
            @Override
            public void onTouchDown() {
                setPageStop();
            }

            @Override
            public void onTouchUp() {
                setPageStart(getContext());
            }
        });

        initTextSwitcher();
    }

    /**
     * Does nothing if the layout has no slider_title view. ViewSwitcher.setFactory creates its two
     * child views at once, so makeView runs here twice and measuredHeight is set before
     * initTitleLayout reads it.
     */
    public void initTextSwitcher() {
        if (titleView != null) {
            final FrameLayout.LayoutParams title_tvpar = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            titleView.setFactory(new ViewSwitcher.ViewFactory() {

                @Override
                public View makeView() {
                    TextView tv = Util.getNewTextView(getContext());
                    tv.setSingleLine(true);
                    tv.setTextColor(title_textColor);
                    tv.setTextSize(title_font_size);
                    tv.setEllipsize(TextUtils.TruncateAt.END);
                    // Measures with UNSPECIFIED in both directions to get the single-line height
                    // for the configured text size; fake bold is set only after this measurement.
                    int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    tv.measure(spec, spec);
                    measuredHeight = tv.getMeasuredHeight();
                    if (isFontBold) {
                        tv.getPaint().setFakeBoldText(true);
                    }
                    tv.setGravity(Gravity.CENTER_VERTICAL);
                    tv.setLayoutParams(title_tvpar);
                    return tv;
                }

            });
            Animation in = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
            Animation out = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
            titleView.setInAnimation(in);
            titleView.setOutAnimation(out);
        }
    }

    @Override
    public void initTitleLayout() {
        super.initTitleLayout();
        // Title sizing runs only when there is slider data or a titles list; otherwise the title
        // keeps its current visibility.
        if ((sliderDatas != null && sliderDatas.size() > 0) || (titles != null && titles.size() > 0)) {
            if (showTitle) {
                Util.setVisibility(titleView, View.VISIBLE);
                RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) titlelayout.getLayoutParams();
                par.width = width;
                // With no title_bg_color the strip covers the full slider height; with one it is
                // measuredHeight plus Util.toDip(20). For example, if the measure gives 40 and
                // Util.toDip(20) returns 40, the strip is 80 tall.
                par.height = TextUtils.isEmpty(title_bg_color) ? height : measuredHeight + Util.toDip(20);
                titlelayout.setLayoutParams(par);
                titlelayout.setGravity(Gravity.BOTTOM);
                // An explicit title_bg_color takes priority over the bundled slide_item_title_bg
                // drawable; neither is applied unless isShowtitleBackground is set.
                if (isShowtitleBackground) {
                    if (!TextUtils.isEmpty(title_bg_color)) {
                        titlelayout.setBackgroundColor(ColorUtil.getColor(title_bg_color));
                    } else {
                        titlelayout.setBackgroundResource(R.drawable.slide_item_title_bg);
                    }
                }
            } else {
                Util.setVisibility(titleView, View.GONE);
            }
        }
        //设置指示器位置
        if (TextUtils.equals(indicator_alignment, "0")) {
            setPageIndicatorAlign(SliderImageViewBase.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
        } else if (TextUtils.equals(indicator_alignment, "1")) {
            setPageIndicatorAlign(SliderImageViewBase.PageIndicatorAlign.CENTER_HORIZONTAL);
        } else if (TextUtils.equals(indicator_alignment, "2")) {
            setPageIndicatorAlign(SliderImageViewBase.PageIndicatorAlign.ALIGN_PARENT_LEFT);
        }
        ((RelativeLayout.LayoutParams) indicator_layout.getLayoutParams()).bottomMargin = indicator_bottom;
        // title_show_status is checked last, so "1" hides the dots and "0" hides the title
        // whatever the earlier settings chose.
        if (TextUtils.equals(title_show_status, "1")) {
            Util.setVisibility(indicator_layout, View.GONE);
        }
        if (TextUtils.equals(title_show_status, "0")) {
            Util.setVisibility(titleView, View.GONE);
        }
    }

    /**
     * Each of the three rules is written every time, set to TRUE for the chosen side and 0 for the
     * others. Passing 0 to addRule clears that rule, so only one horizontal rule stays active
     * without needing removeRule.
     */
    public void setPageIndicatorAlign(SliderImageViewBase.PageIndicatorAlign align) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) indicator_layout.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, align == SliderImageViewBase.PageIndicatorAlign.ALIGN_PARENT_LEFT ? RelativeLayout.TRUE : 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, align == SliderImageViewBase.PageIndicatorAlign.ALIGN_PARENT_RIGHT ? RelativeLayout.TRUE : 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, align == SliderImageViewBase.PageIndicatorAlign.CENTER_HORIZONTAL ? RelativeLayout.TRUE : 0);
        indicator_layout.setLayoutParams(layoutParams);
    }

    private ArrayList<ImageView> mPointViews = new ArrayList<>();

    @Override
    public void initPageIndicator() {
        if (indicator_layout != null) {
            indicator_layout.removeAllViews();
            mPointViews.clear();
            if (views != null) {
                // Makes two fewer dots than views holds; with 5 views there are 3 dots. With fewer
                // than 3 views the loop makes none.
                for (int count = 0; count < views.size() - 2; count++) {
                    ImageView pointView = new ImageView(getContext());
                    LinearLayout.LayoutParams pointpar;
                    // Style 1 uses a fixed bar of Util.toDip(7f) by Util.toDip(3); the other
                    // styles use a square of indicatorDiameter.
                    if (indicatorStyle == 1) {
                        pointpar = new LinearLayout.LayoutParams(Util.toDip(7f), Util.toDip(3));
                    } else {
                        pointpar = new LinearLayout.LayoutParams(indicatorDiameter, indicatorDiameter);
                    }
                    pointpar.leftMargin = indicatorSpace;
                    pointpar.rightMargin = indicatorSpace;
                    Object page_indicator;
                    // The first dot is created in the selected state. Its size is replaced here
                    // for every style, style 1 included, so its bar size is not kept.
                    if (mPointViews.isEmpty()) {
                        page_indicator = page_indicatorId[1];
                        if (indicatorStyle == 2) {
                            pointpar.height = indicatorDiameter;
                            pointpar.width = indicatorDiameter + indicator_select_Diameter;
                        } else {
                            pointpar.height = indicatorDiameter + indicator_select_Diameter;
                            pointpar.width = indicatorDiameter + indicator_select_Diameter;
                        }
                    } else {
                        page_indicator = page_indicatorId[0];
                    }
                    // A resource id is shown as the image and a Drawable as the background, so the
                    // two kinds are drawn in different layers of the ImageView.
                    if (page_indicator instanceof Integer) {
                        pointView.setImageResource((int)page_indicator);
                    } else if (page_indicator instanceof Drawable) {
                        pointView.setBackgroundDrawable((Drawable)page_indicator);
                    }
                    mPointViews.add(pointView);
                    indicator_layout.addView(pointView, pointpar);
                }
            }
        }
    }

    @Override
    public void changPinctureText() {
        super.changPinctureText();
        // pos is the page index from getRealPosition(); it is used for the titles list and as an
        // index into mPointViews, so it must be below both sizes.
        int pos = getRealPosition();
        //更新标题
        if (sliderDatas != null && sliderDatas.size() > 0 && showTitle) {
            if (titleView != null) {
                SliderDataBean sliderDataBean = null;
                // The data title is picked by the pager's raw current item, not by pos, and is
                // skipped when that item is past the end of sliderDatas.
                if (sliderDatas != null && viewPager.getCurrentItem() < sliderDatas.size()) {
                    sliderDataBean = sliderDatas.get(viewPager.getCurrentItem());
                }
                if (sliderDataBean != null) {
                    String title = sliderDataBean.getTitle();
                    titleView.setText(TextUtils.isEmpty(title)?"":title);
                    // Each ad value falls back to this view's default when the item leaves it
                    // empty; ConvertUtils.toInt receives that default as its second argument for
                    // size and corner.
                    if (sliderDataBean.isAd()){
                        String ad_text = sliderDataBean.getAd_text();
                        String ad_textFontSize = sliderDataBean.getAd_textFontSize();
                        String ad_bgColor = sliderDataBean.getAd_bgColor();
                        String ad_textColor = sliderDataBean.getAd_textColor();
                        String ad_bgCorner = sliderDataBean.getAd_bgCorner();
                        mark_ad_tv.setText(TextUtils.isEmpty(ad_text)?Util.getString(R.string.slider_ad):ad_text);
                        mark_ad_tv.setTextSize(ConvertUtils.toInt(ad_textFontSize,adTextFontSize));
                        mark_ad_tv.setTextColor(TextUtils.isEmpty(ad_textColor)?adTextColor:ColorUtil.getColor(ad_textColor));
                        mark_ad_tv.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(ConvertUtils.toInt(ad_bgCorner,adBackgroundCorner),TextUtils.isEmpty(ad_bgColor)?adBackgroundColor:ColorUtil.getColor(ad_bgColor),0,0));
                        Util.setVisibility(mark_ad_tv,View.VISIBLE);
                    }else {
                        Util.setVisibility(mark_ad_tv,View.GONE);
                    }
                }
            }
        } else {
            // Used when there is no slider data. When mCount is above 1 the copy drops its first
            // entry before indexing; for example, 4 titles and mCount 3 leave 3 titles for pos 0
            // to 2.
            if (titles != null && titleView != null && showTitle) {
                List<String> titleCopy = new ArrayList<>();
                titleCopy.addAll(titles);
                if (mCount > 1) {
                    titleCopy.remove(0);
                }
                String title = titleCopy.get(pos);
                titleView.setText(title);
            }
        }
        // A single page, or none, shows no dots; otherwise pageControl_hidden decides whether the
        // row is shown.
        if (mCount <= 1) {
            Util.setVisibility(indicator_layout, View.GONE);
        } else {
            Util.setVisibility(indicator_layout, pageControl_hidden ? View.GONE : View.VISIBLE);
            // Each pass marks the dot at pos as selected and resets dot i to unselected when i
            // differs from pos. The size reset to indicatorDiameter happens only for Drawable
            // images, so resource-based dots keep their creation size.
            for (int i = 0; i < mPointViews.size(); i++) {
                if (page_indicatorId[1] instanceof Integer) {
                    mPointViews.get(pos).setImageResource((int)page_indicatorId[1]);
                } else if (page_indicatorId[1] instanceof Drawable) {
                    mPointViews.get(pos).setBackgroundDrawable((Drawable)page_indicatorId[1]);
                }
                if (pos != i) {
                    if (page_indicatorId[0] instanceof Integer) {
                        mPointViews.get(i).setImageResource((int)page_indicatorId[0]);
                    } else if (page_indicatorId[0] instanceof Drawable) {
                        mPointViews.get(i).setBackgroundDrawable((Drawable)page_indicatorId[0]);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mPointViews.get(i).getLayoutParams();
                        params.width = indicatorDiameter;
                        params.height = indicatorDiameter;
                        mPointViews.get(i).setLayoutParams(params);
                    }
                } else {
                    // The selected dot is enlarged: style 2 widens it only, and the other styles
                    // grow both sides. For example, a diameter of 10 with a selected extra of 6
                    // gives 16 by 10 in style 2 and 16 by 16 otherwise.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mPointViews.get(i).getLayoutParams();
                    if (indicatorStyle == 2) {
                        params.width = indicatorDiameter + indicator_select_Diameter;
                        params.height = indicatorDiameter;
                    } else {
                        params.width = indicatorDiameter + indicator_select_Diameter;
                        params.height = indicatorDiameter + indicator_select_Diameter;
                    }
                    mPointViews.get(i).setLayoutParams(params);
                }
            }
        }
    }

}

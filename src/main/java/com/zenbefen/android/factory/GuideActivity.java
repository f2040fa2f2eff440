/*
 * Shows guide images, whose asset paths come from ConfigureUtils.getGuidePicPath, in a ViewPager.
 * An empty list skips straight to the main activity. mCanR2L, a BaseActivity field, is true only
 * while the last page is showing, and right2Left leads to go2Main. Tapping the last image also
 * calls go2Main, while the jump button goes through goBack. go2Main saves the version name, starts
 * the configured main activity and finishes this one.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.List;

/**
 * <p>名称：GuideActivity.java</p>
 * <p>描述：引导页面</p>
 */
public class GuideActivity extends BaseActivity {

    private ViewPager mViewPager;
    private ImageView mJumpIv;
    private List<String> guidesPicPath;
    private LayoutInflater mInflater;

    @Override
    protected void onCreate(Bundle savedinstancestate) {
        super.onCreate(savedinstancestate);
        setContentView(R.layout.guide);
        mInflater = this.mLayoutInflater;
        guidesPicPath = ConfigureUtils.getGuidePicPath();
        if (guidesPicPath.size() == 0) {
            go2Main();
        } else {
            initView();
            setListener();
        }
    }


    /**
     * find view and set adapter
     */
    private void initView() {
        // With a single page the first page is also the last. The flag must be set here because
        // onPageSelected is not called for the initial page.
        mCanR2L = guidesPicPath.size() - 1 == 0 ? true : false;
        this.mViewPager = (ViewPager) this.findViewById(R.id.viewpager);
        mJumpIv = (ImageView) this.findViewById(R.id.jump_iv);
        this.mViewPager.setAdapter(new GuideViewPagerAdapter());
    }

    private void setListener() {
        mJumpIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                goBack();
            }
        });

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Recomputed on every page change; for example, with 3 images only position 2 sets
                // it true.
                mCanR2L = position == guidesPicPath.size() - 1 ? true : false;
            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private class GuideViewPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            ((ViewPager) container).removeView((View) view);
        }

        @Override
        public int getCount() {
            return guidesPicPath.size();
        }

        @Override
        public Object instantiateItem(View container, final int position) {
            // Each page inflates a fresh layout and loads its image from the asset path at that
            // position. Only the last page's image gets a click listener leading to the main
            // activity.
            View view = mInflater.inflate(R.layout.guide_img, null);
            ImageView pagerImg = (ImageView) view.findViewById(R.id.guide_pager_img);
            ThemeUtil.setAssetsDrawable(mContext, pagerImg, guidesPicPath.get(position), 0);
            if (position == guidesPicPath.size() - 1) {
                pagerImg.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        go2Main();
                    }
                });
            }
            ((ViewPager) container).addView(view, 0);
            return view;
        }

        @Override
        public boolean isViewFromObject(View collection, Object view) {
            return collection == view;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed, so all pages are rebuilt
            // whenever the data set is reported as changed.
            return PagerAdapter.POSITION_NONE;
        }
    }

    @Override
    public void left2Right() {

    }

    @Override
    public void right2Left() {
        go2Main();
    }

    @Override
    public void goBack() {
        // On first open, the flag is cleared and the main activity is started before the base
        // goBack runs. On later opens only the base goBack happens.
        if (Variable.IS_FIRST_OPEN) {
            Variable.IS_FIRST_OPEN = false;
            go2Main();
        }
        super.goBack();
    }

    private void go2Main() {
        try {
            // The current version name is stored under "APP_VERSION_NAME" before leaving. Any
            // exception here is only printed, so the guide stays open.
            mSharedPreferenceService.put("APP_VERSION_NAME", Variable.APP_VERSION_NAME);
            Intent intent = new Intent(this, ConfigureUtils.getMainActivity());
            startActivity(intent);
            this.finish();
            overridePendingTransition(R.anim.anim_welcome_in, R.anim.anim_welcome_out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

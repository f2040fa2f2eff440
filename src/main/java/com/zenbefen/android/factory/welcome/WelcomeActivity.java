/*
 * Runs a strict chain of asynchronous steps: configuration init, then app data, then the welcome
 * ad, then a single exit to the guide or the main screen. Each step moves on after both success
 * and failure, and an empty URL skips its step, so every path ends in goNext. goNext is guarded by
 * isGoNext because the ad click, the ad timer and the no-ad paths can all reach it. The only
 * content view is the full-screen ad image.
 */
package com.zenbefen.android.factory.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.factory.GuideActivity;
import com.zenbefen.android.factory.base.BaseFragmentActivity;
import com.zenbefen.android.factory.bean.DBAppBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.interfaces.AdDownLoadListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ScreenUtil;
import com.zenbefen.android.factory.util.ThirdStatisticsUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.appdata.AppJsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.SharedPreferenceService;

/**
 * 启动页：加载配置，取应用数据与启动广告（配置 api/app/app_data、api/app/welcome_ad 有地址时），
 * 然后首次启动（本版本未看过引导页）进入引导页，否则进入主界面，并处理推送重启带来的 "extra" 与 H5 唤起链接
 */
public class WelcomeActivity extends BaseFragmentActivity {
    private ImageView mAdImage;
    private DataRequestUtil mDataRequestUtil;
    /**
     * 点击启动广告后要打开的链接，进入主界面后打开
     */
    private String mAdOutLink;
    /**
     * Set by the first goNext call so a later call (ad timer after a click) starts no second
     * screen and finishes nothing twice.
     */
    private boolean isGoNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdImage = new ImageView(this);
        mAdImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        setContentView(mAdImage);
        ScreenUtil.initScreenProperties(this);
        // Must be set before goNext runs, since goNext compares it with the version stored when
        // the guide was last seen.
        Variable.APP_VERSION_NAME = Util.getVersionName(this);
        mDataRequestUtil = DataRequestUtil.getInstance(this);

        ConfigureUtils.init(this, new ConfigureUtils.InItCallBack() {
            @Override
            public void onFinish(String err) {
                // On init failure the activity closes after the toast, and none of the later steps
                // run.
                if (err != null) {
                    CustomToast.showToast(mContext, getString(R.string.shell_init_failed), 0, 0);
                    finish();
                    return;
                }
                Variable.initSuccess = true;
                ThirdStatisticsUtil.initThirdStatisticsInWel(mContext);
                // Started only after init succeeds, because the URL lookups read
                // ConfigureUtils.api_map.
                loadAppData();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDataRequestUtil.cancel(mContext);
    }

    /**
     * 应用数据：成功时缓存并交给 ConfigureUtils.initAppData；失败时 initAppData 使用缓存或配置中的模块列表
     */
    private void loadAppData() {
        final String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "app/app_data");
        if (TextUtils.isEmpty(url)) {
            loadWelcomeAd();
            return;
        }
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // The raw response is cached under its URL before it is parsed.
                Util.save(Util.getFinalDb(), DBAppBean.class, response, url);
                ConfigureUtils.initAppData(response);
                loadWelcomeAd();
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A failed request still leads on to the ad step.
                ConfigureUtils.initAppData("");
                loadWelcomeAd();
            }
        });
    }

    /**
     * 启动广告：解析后有图片则显示 adtime 秒，点击记下广告链接
     */
    private void loadWelcomeAd() {
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "app/welcome_ad");
        if (TextUtils.isEmpty(url)) {
            goNext();
            return;
        }
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // The ad is shown only when the parser calls onNext; showAd then reads the ad
                // fields in Variable.
                AppJsonUtil.parseWelcomeAd(response, new AdDownLoadListener() {
                    @Override
                    public void onNext() {
                        showAd();
                    }
                });
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                goNext();
            }
        });
    }

    private void showAd() {
        // Example: adtime "3" with an image gives a 3000 ms delay; an empty image or a time of 0
        // or less skips the ad.
        int time = ConvertUtils.toInt(Variable.adtime);
        if (TextUtils.isEmpty(Variable.adimg) || time <= 0) {
            goNext();
            return;
        }
        ImageLoaderUtil.loadingImg(mContext, Variable.adimg, mAdImage);
        // The click handler is set only when an ad link exists; otherwise a tap does nothing and
        // the timer leads on.
        if (Variable.adBean != null && !TextUtils.isEmpty(Variable.adBean.getAd_outlink())) {
            mAdImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The link is only recorded here; goLink opens it after the main screen
                    // starts, and only on the non-guide path.
                    mAdOutLink = Variable.adBean.getAd_outlink();
                    goNext();
                }
            });
        }
        // The timer still fires after a click, where isGoNext turns its goNext into a no-op.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                goNext();
            }
        }, time * 1000L);
    }

    /**
     * 本版本未看过引导页（GuideActivity 离开时记下 APP_VERSION_NAME）则进入引导页，否则进入主界面
     */
    private void goNext() {
        if (isGoNext) {
            return;
        }
        isGoNext = true;
        String guideVersion = SharedPreferenceService.getInstance(mContext).get("APP_VERSION_NAME", "");
        // Example: a stored value of "" (guide never seen) differs from any current version name,
        // so the guide opens.
        Variable.IS_FIRST_OPEN = !TextUtils.equals(guideVersion, Variable.APP_VERSION_NAME);
        try {
            if (Variable.IS_FIRST_OPEN) {
                // The guide path skips goLink, so push extras, the H5 link and the ad link are not
                // followed on a first open.
                startActivity(new Intent(this, GuideActivity.class));
            } else {
                startActivity(new Intent(this, ConfigureUtils.getMainActivity()));
                goLink();
            }
        } catch (Exception e) {
            // A failed start shows the toast, but finish still runs below, so the app closes.
            CustomToast.showToast(mContext, getString(R.string.shell_init_failed), 0, 0);
        }
        finish();
        // Called right after finish so the welcome enter and exit animations replace the default
        // transition.
        overridePendingTransition(R.anim.anim_welcome_in, R.anim.anim_welcome_out);
    }

    /**
     * 推送重启带来的 "extra"（sign、id、outLink）、H5 唤起链接（…hogeapp/sign/页面名）或启动广告链接
     */
    private void goLink() {
        Bundle extra = getIntent().getBundleExtra("extra");
        String h5Link = Util.getH5OpenAppLink(this);
        // Only one target opens, in this order: push extra with a sign or outLink, then the H5
        // link, then the ad link.
        if (extra != null && (!TextUtils.isEmpty(extra.getString("sign")) || !TextUtils.isEmpty(extra.getString("outLink")))) {
            Go2Util.goToForPush(this, extra.getString("sign"), extra.getString("id"), extra.getString("outLink"));
        } else if (!TextUtils.isEmpty(h5Link)) {
            Go2Util.goTo(this, "", h5Link, "", null);
        } else if (!TextUtils.isEmpty(mAdOutLink)) {
            Go2Util.goTo(this, "", mAdOutLink, "", null);
        }
    }
}

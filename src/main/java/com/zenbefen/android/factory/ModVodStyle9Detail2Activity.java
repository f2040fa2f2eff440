/*
 * Shows one video or audio item: the "id" from the bundle is requested from the item endpoint,
 * parsed into a VodBean, and an audio or video fragment is placed into root_view according to the
 * item's is_audio value. onNewIntent clears the current bean and repeats the load for the new
 * item. The activity is registered with EventUtil from onCreate to onDestroy and passes
 * "drama_change" and "video_change" events on to the video fragment. Back, by key or goBack, first
 * returns a landscape screen to portrait and only leaves when already in portrait.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.fragment.ModVodStyle9DetailAudioFragment;
import com.zenbefen.android.factory.fragment.ModVodStyle9DetailVideoFragment;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.modvodstyle9.R;
import com.zenbefen.android.factory.parse.VodJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.InjectByName;
import com.zenbefen.android.factory.util.Injection;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ModVodStyle9Detail2Activity extends BaseActivity implements HomeEvent {

    /**
     * Id of the item being shown; the fragment constructor receives it too.
     */
    private String id_2;
    private String column_id;
    /**
     * Parsed item; null until a load succeeds, and reset to null for each new intent.
     */
    private VodBean bean;
    private BaseSimpleFragment mFragment;
    /**
     * Filled by Injection.init, which must run after setContentView so the view can be found.
     */
    @InjectByName
    private RelativeLayout root_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventUtil.getInstance().register(this);
        setContentView(R.layout.vod_detail2_mainlayout);
        Injection.init(this);
        initBaseViews();
        loadVodData();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        getModuleData();

        // Clearing the bean means a failed parse of the new item shows the failure view instead of
        // the previous item.
        bean = null;
        loadVodData();
    }

    private void loadVodData() {
        id_2 = bundle.getString("id");

        String data_url = ConfigureUtils.getUrl(api_data, "item") + "&id=" + id_2;
        mDataRequestUtil.request(data_url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String t) {
                if (!ValidateHelper.isValidData(ModVodStyle9Detail2Activity.this, t)) {
                    showLoadingFailureContainer(false, root_view);
                } else {
                    try {
                        // On a JSONException the bean stays null, so getDetailFragment shows the
                        // failure view.
                        bean = VodJsonParse.getVodBean(new JSONObject(t));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    getDetailFragment();
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // The connection-error toast appears only when a network is present; the failure
                // view is shown either way.
                if (Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
                showLoadingFailureContainer(false, root_view);
                // Tapping the failure view shows progress and repeats the whole request.
                mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showProgressView(false, root_view);
                        loadVodData();
                    }
                });
            }
        });
    }

    private void getDetailFragment() {
        if (bean == null) {
            showLoadingFailureContainer(false, root_view);
        } else {
            showContentView(false, root_view);
            // Picks the audio fragment when is_audio converts to true; any other value gives the
            // video fragment.
            if (ConvertUtils.toBoolean(bean.getIs_audio())) {
                mFragment = new ModVodStyle9DetailAudioFragment(id_2, bean);
            } else {
                mFragment = new ModVodStyle9DetailVideoFragment(id_2, bean);
            }
            // The fragment receives the activity's own bundle as its arguments.
            mFragment.setArguments(bundle);
            // Bundle is ignored; gotoChild only places mFragment into root_view.
            gotoChild(null);
        }
    }

    @Override
    public void toHome() {
        goBack();
    }

    @Override
    public void gotoChild(Bundle bundle) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.root_view, mFragment);
        // The response can arrive after the state is saved, when a plain commit would throw
        // IllegalStateException.
        ft.commitAllowingStateLoss();
    }

    @Override
    public boolean isMenuOpen() {
        return false;
    }

    @Override
    public void rightClick() {

    }

    @Override
    public void left2Right() {
        if (mFragment != null) {
            mFragment.left2Right();
        }
    }

    @Override
    public void right2Left() {
        if (mFragment != null) {
            mFragment.right2Left();
        }
    }

    @Override
    public void goBack() {
        // In landscape, back only switches to portrait and the activity stays open.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.goBack();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key always goes through goBack, so it obeys the landscape rule and is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        // The event object is the episode position; only the video fragment takes it, and an audio
        // fragment ignores it.
        if (EventUtil.isEvent(event, "vod", "drama_change")) {
            int position = (Integer) event.object;
            if (mFragment instanceof ModVodStyle9DetailVideoFragment) {
                ((ModVodStyle9DetailVideoFragment) mFragment).refreshData(position);
            }
        }
        // This event is matched by the activity's sign rather than "vod", and its object is the
        // new VodBean.
        if (EventUtil.isEvent(event, sign, "video_change")) {
            VodBean bean = (VodBean) event.object;
            if (mFragment instanceof ModVodStyle9DetailVideoFragment) {
                ((ModVodStyle9DetailVideoFragment) mFragment).refreshData(bean);
            }
        }
    }
}

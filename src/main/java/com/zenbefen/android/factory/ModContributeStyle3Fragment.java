/*
 * Container with a two-tab bottom bar ("all" and "mine") that swaps child fragments into a frame,
 * plus a send button that opens the contribution editor. Tab clicks recolour the bar and create or
 * reuse the child fragment kept in fragmentMap under "0" or "1". The inherited index picks the
 * initial tab by simulating a click. The fragment registers with LoginUtil in getContentView and
 * unregisters in onDestroy.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modcontributestyle3.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModContributeStyle3Fragment extends BaseSimpleFragment {
    private FrameLayout contribute3_content;

    private ImageView contribute3_send_img;

    private LinearLayout contribute_bottom_left;
    private ImageView contribute_all_img;
    private TextView contribute_all_tv;

    private LinearLayout contribute_bottom_right;
    private ImageView contribute_mine_img;
    private TextView contribute_mine_tv;

    /**
     * Colour for the selected tab's text, read from module config with white as the default.
     */
    private int clickColor;
    private List<TextView> mTabTexts = null;
    private List<ImageView> mTabImgs = null;
    /**
     * Tab icons indexed like mTabImgs: 0 is "all", 1 is "mine". mTabClicked holds the selected
     * versions at the same positions.
     */
    private int[] mTabCommon = {R.drawable.contribute3_tab_all_2x,
            R.drawable.contribute3_icon_mine};
    private int[] mTabClicked = {R.drawable.contribute3_tab_all_2x_active,
            R.drawable.contribute3_icon_mine_active};

    private Map<String, Fragment> fragmentMap = new HashMap<>();

    @Override
    protected View getContentView(LayoutInflater inflater) {
        mContentView = inflater.inflate(R.layout.contribute_style3_layout, null);
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.VISIBLE);
        clickColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#ffffff");
        assignViews();
        initViews();
        setListeners();
        // Index 1 opens the "mine" tab; any other value opens "all". The click must come after
        // setListeners, or it would reach no listener.
        switch (index) {
            case 0:
                contribute_bottom_left.performClick();
                break;
            case 1:
                contribute_bottom_right.performClick();
                break;
            default:
                contribute_bottom_left.performClick();
                break;
        }
        LoginUtil.getInstance(mContext).register(this);
        return mContentView;
    }

    private void assignViews() {
        contribute3_content = (FrameLayout) mContentView.findViewById(R.id.contribute3_content);

        contribute3_send_img = (ImageView) mContentView.findViewById(R.id.contribute3_send_img);

        contribute_bottom_left = (LinearLayout) mContentView.findViewById(R.id.contribute_bottom_left);
        contribute_all_img = (ImageView) mContentView.findViewById(R.id.contribute_all_img);
        contribute_all_tv = (TextView) mContentView.findViewById(R.id.contribute_all_tv);

        contribute_bottom_right = (LinearLayout) mContentView.findViewById(R.id.contribute_bottom_right);
        contribute_mine_img = (ImageView) mContentView.findViewById(R.id.contribute_mine_img);
        contribute_mine_tv = (TextView) mContentView.findViewById(R.id.contribute_mine_tv);


    }

    /**
     * The order of these lists must match the tab indexes used in TabClickListener and the icon
     * arrays.
     */
    private void initViews() {
        mTabImgs = new ArrayList<>();
        mTabImgs.add(contribute_all_img);
        mTabImgs.add(contribute_mine_img);

        mTabTexts = new ArrayList<>();
        mTabTexts.add(contribute_all_tv);
        mTabTexts.add(contribute_mine_tv);

    }

    private void setListeners() {
        TabClickListener mTabClickListener = new TabClickListener();
        contribute_bottom_left.setOnClickListener(mTabClickListener);
        contribute_bottom_right.setOnClickListener(mTabClickListener);

        contribute3_send_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSubmitAction();
            }
        });
    }

    /**
     * Without a user token, a toast is shown and the login flow opens after 1000 ms. A successful
     * login then goes to the editor. With a token, the editor opens at once.
     */
    private void onSubmitAction() {
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            showToast("请登录后再报料", 0);
            // The handler is bound to the looper of the thread calling onSubmitAction, here the
            // click's thread.
            new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context mContext) {
                            // 要执行的下一个操作
                            Go2Util.goTo(mContext, Go2Util.join(sign, "ModContributeStyle3Edit", null), "", "", null);
                        }
                    });
                }
            }.sendEmptyMessageDelayed(0, 1000);
        } else {
            Go2Util.goTo(mContext, Go2Util.join(sign, "ModContributeStyle3Edit", null), "", "", null);
        }
    }

    /**
     * Gives the fragment fresh arguments holding this module's sign and the HIDE_ACTIONBAR value
     * from this fragment's own arguments. It stores the fragment under the tag and puts it into
     * the content frame.
     */
    private void replaceFragment(Fragment fragment, String tag) {
        Bundle bundle = new Bundle();
        bundle.putString("sign", sign);
        bundle.putString("HIDE_ACTIONBAR", getArguments().getString("HIDE_ACTIONBAR"));
        fragment.setArguments(bundle);
        fragmentMap.put(tag, fragment);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.contribute3_content, fragment);
        transaction.commit();
    }

    private class TabClickListener implements View.OnClickListener {
        /**
         * Starts at -1 so the first click, including the simulated one, always switches. A later
         * click on the already selected tab is ignored.
         */
        private int index = -1;

        @Override
        public void onClick(View view) {
            int tempIndex = -1;
            if (view == contribute_bottom_left) {
                tempIndex = 0;
            } else if (view == contribute_bottom_right) {
                tempIndex = 1;
            } else {
                return;
            }
            if (tempIndex == index) {
                return;
            } else {
                index = tempIndex;
            }
            // Exactly one tab gets the config colour and active icon; the other gets grey #999999
            // and its normal icon.
            for (int i = 0; i < 2; i++) {
                if (i == index) {
                    mTabTexts.get(i).setTextColor(clickColor);
                    ThemeUtil.setImageResource(mContext, mTabImgs.get(i),
                            mTabClicked[i]);
                } else {
                    mTabTexts.get(i).setTextColor(Color.parseColor("#999999"));
                    ThemeUtil.setImageResource(mContext, mTabImgs.get(i),
                            mTabCommon[i]);
                }
            }
            // A fragment created earlier for this tab is reused instead of rebuilt.
            if (fragmentMap.get(index + "") != null) {
                replaceFragment(fragmentMap.get(index + ""), index + "");
            } else {
                switch (index) {
                    case 0:
                        replaceFragment(new ModContributeStyle3AllFragment(), index + "");
                        break;
                    case 1:
                        replaceFragment(new ModContributeStyle3MineFragment(), index + "");
                        break;
                    default:
                        replaceFragment(new ModContributeStyle3AllFragment(), index + "");
                        break;
                }
            }
        }
    }

    @Override
    protected boolean isBelowActionBar() {
        return true;
    }

    @Override
    public void left2Right() {

    }

    @Override
    public void onDetach() {
        super.onDetach();

        try {
            // Sets the support Fragment's private child manager field to null by reflection.
            // getChildFragmentManager then builds a new one on its next call. A missing or
            // inaccessible field is rethrown as a RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoginUtil.getInstance(mContext).unregister(this);
    }
}

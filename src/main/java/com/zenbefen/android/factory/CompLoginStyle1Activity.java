/*
 * Login screen that combines an account-and-password form with a grid of third-party login
 * platforms, and hides the register, forgot-password, quick-login and platform entries when the
 * "attrs/hideLoginNovel" setting is "1". onCreate sets the layout and creates the MobileLoginUtil
 * before initView, because initView and setListener use it to disable and watch the login button.
 * initLoginPlat receives the platform JSON, keeps the sina, qq and weixin entries, and passes them
 * to initPlatGrid. initPlatGrid picks the column count and cell width that PlatGridAdapter uses
 * for every cell. The register actions pass the is_register_verifycode flag found in that JSON
 * through the shared bundle.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.bean.UserConfigBean;
import com.zenbefen.android.factory.comploginstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.LoginJsonUtil;
import com.zenbefen.android.factory.util.MobileLoginUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.LoginGridView;

import java.util.ArrayList;

@SuppressLint({"ViewHolder", "InflateParams"})
public class CompLoginStyle1Activity extends LoginBaseActivity {
    // Becomes true when any platform entry has is_register_verifycode equal to "1", and nothing
    // here sets it back to false.
    private boolean is_register_verifycode;
    // Read in initActionBar; if initView runs first, it is still null, TextUtils.equals(null, "1")
    // is false, and no view is hidden.
    private String hideLoginNovel;
    private MobileLoginUtil loginUtil;
    // Cell width in pixels, set by initPlatGrid before the adapter is attached; it stays 0 until
    // then.
    private int itemWidth = 0;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.login1_layout_new);
        // Must be created before initView, which calls loginUtil.enableButton and, through
        // setListener, loginUtil.listenEditView.
        loginUtil = MobileLoginUtil.getInstance(mActivity, 1);
        initView();
        getPlatData();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // Falls back to "0" when the config has no value, so the register menu is shown by
        // default.
        hideLoginNovel = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/hideLoginNovel", "0");
        actionBar.setTitle(getResources().getString(R.string.user_login));
        if (!Util.isEmpty(hideLoginNovel) && TextUtils.equals(hideLoginNovel, "1")) {
            actionBar.removeAllMenu();
            actionBar.removeAllLeftView();
        } else {
            TextView menuView = Util.getNewTextView(mContext);
            menuView.setText(getResources().getString(R.string.user_register));
            menuView.setGravity(Gravity.CENTER_VERTICAL);
            menuView.setPadding(0, 0, Util.toDip(10), 0);
            menuView.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor",
                    ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff")));
            // Menu id 11 is the id that onMenuClick routes to the register screen.
            actionBar.addMenu(11, menuView, false);
        }
    }

    @Override
    public void onMenuClick(int mid, View v) {
        switch (mid) {
            case 11:
                // Writes the flag into the inherited shared bundle, which is then passed whole to
                // the register page.
                bundle.putBoolean("is_register_verifycode", is_register_verifycode);
                Go2Util.goTo(mContext, Go2Util.join(sign, "RegisterStyle1", null), null, null, bundle);
                break;
            default:
                super.onMenuClick(mid, v);
                break;
        }
    }

    /**
     * 初始化View
     */
    @Override
    protected void initView() {
        super.initView();
        mGridLayout = (LoginGridView) findViewById(R.id.login_layout_gv);
        mLoginDecscription = (TextView) findViewById(R.id.login_decscription);
        mNameEt = (EditText) findViewById(R.id.login_name_et);
        mPwdEt = (EditText) findViewById(R.id.login_pwd_et);
        mLoginBtn = (Button) findViewById(R.id.login_btn);
        mM2oLayout = (LinearLayout) findViewById(R.id.login_m2o_layout);
        mEditLayout = (LinearLayout) findViewById(R.id.login_edit_layout);
        mLoginLine = (LinearLayout) findViewById(R.id.login_line);

        forgot_psw = (TextView) findViewById(R.id.forgot_psw);
        mobile_quick_login = (TextView) findViewById(R.id.mobile_quick_login);
        // The login button starts disabled; setListener then gives it to loginUtil.listenEditView
        // together with both input fields.
        loginUtil.enableButton(mLoginBtn, false);

        if (!Util.isEmpty(hideLoginNovel) && TextUtils.equals(hideLoginNovel, "1")) {
            Util.setVisibility(forgot_psw, View.GONE);
            Util.setVisibility(mobile_quick_login, View.GONE);
            Util.setVisibility(mLoginLine, View.GONE);
            Util.setVisibility(mGridLayout, View.GONE);
            Util.setVisibility(mLoginDecscription, View.GONE);
        }

        // Called at the end of initView so that the listeners are attached only after every view
        // has been looked up.
        setListener();
    }

    @Override
    protected void setListener() {
        super.setListener();
        loginUtil.listenEditView(mLoginBtn, mNameEt, mPwdEt);

    }

    @Override
    protected void forgetPwdAction() {
        Go2Util.goTo(mContext, Go2Util.join(sign, "RetrievePasswordStyle1", null), null, null, null);
    }

    @Override
    void registerAction() {
        bundle.putBoolean("is_register_verifycode", is_register_verifycode);
        Go2Util.goTo(mContext, Go2Util.join(sign, "RegisterStyle1", null), null, null, bundle);
    }

    @Override
    protected void mobileLoginQiuck() {
        // Uses a fresh Bundle rather than the shared one, so the register page gets only
        // opration_type 3 and no verify-code flag.
        Bundle bundle = new Bundle();
        bundle.putInt("opration_type", 3);
        Go2Util.goTo(mContext, Go2Util.join(sign, "RegisterStyle1", null), null, null, bundle);
    }


    @Override
    public void initLoginPlat(String t) {
        super.initLoginPlat(t);
        // Shows the form and hides the request layout whatever the response, before the platform
        // section is decided.
        mM2oLayout.setVisibility(View.VISIBLE);
        mRequestLayout.setVisibility(View.GONE);
        // An empty response, or the hide setting, turns the third-party section off without
        // parsing anything.
        if (TextUtils.isEmpty(t)) {
            changeThirdPlatState(false);
        } else if (!Util.isEmpty(hideLoginNovel) && TextUtils.equals(hideLoginNovel, "1")) {
            changeThirdPlatState(false);
        } else {
            try {
                ArrayList<UserBean> list1 = JsonUtil.getSettingList(t);
                if (list1 != null) {
                    ArrayList<UserBean> list = new ArrayList<>();
                    int l = list1.size();
                    for (int i = 0; i < l; i++) {
                        String mark = list1.get(i).getMark();
                        if ("sina".equals(mark) || "qq".equals(mark) || "weixin".equals(mark)) {
                            list.add(list1.get(i));
                        }
                        // Any single entry with "1" is enough; the flag is checked on every entry,
                        // including ones the filter above drops.
                        if (TextUtils.equals("1", list1.get(i).getIs_register_verifycode())) {
                            is_register_verifycode = true;
                        }
                    }
                    // The filtered list may be empty, in which case initPlatGrid hides the
                    // section.
                    initPlatGrid(list);
                } else {
                    changeThirdPlatState(false);
                }
                // Config parsing depends only on the raw text containing "config", not on whether
                // the platform list parsed.
                if (t.contains("config")) {
                    ArrayList<UserConfigBean> configBeans = LoginJsonUtil.getSettingConfigList(t);
                    handlerPlatConfig(configBeans);
                }
            } catch (Exception e) {
                // A parse failure in either step hides the platform section.
                e.printStackTrace();
                changeThirdPlatState(false);
            }

        }
    }


    private void initPlatGrid(final ArrayList<UserBean> list) {
        if (list.size() > 0) {
            mLoginLine.setVisibility(View.VISIBLE);
            changeThirdPlatState(true);
            // Example column counts: 2 items give 2 columns; 8 give 4; 5, 6 or 7 fall through and
            // keep 3.
            int column = 3;
            int size = list.size();
            if (size <= 4) {
                column = size;
            } else if (size % 4 == 0) {
                column = 4;
            }

            mGridLayout.setNumColumns(column);
            // Width left after 90dp is split evenly; for instance, with WIDTH 1080 and toDip(90)
            // at 270, 3 columns give 270 pixels each.
            itemWidth = (Variable.WIDTH - Util.toDip(90)) / column;
            PlatGridAdapter adapter = new PlatGridAdapter(list);
            mGridLayout.setAdapter(adapter);
            mGridLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes the same list that the adapter shows, so the clicked
                    // cell and its bean always match.
                    UserBean sbean = list.get(position);
                    if (sbean != null) {
                        String mark = sbean.getMark();
                        if ("sina".equals(mark)) {
                            loginOfSina(sbean);
                        } else if ("qq".equals(mark)) {
                            loginOfQQ(sbean);
                        } else if ("weixin".equals(mark)) {
                            loginOfWeixin(sbean);
                        } else if ("shouji".equals(mark)) {
                            loginOfShouji(sbean);
                        }
                    }
                }
            });
        } else {
            changeThirdPlatState(false);
        }
    }


    // Grid adapter that draws one icon and label per platform and sizes each cell from itemWidth.
    public class PlatGridAdapter extends BaseAdapter {

        private ArrayList<UserBean> list;

        public PlatGridAdapter(ArrayList<UserBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list != null ? list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, and the holder is used only within this call.
            View view = mLayoutInflater.inflate(R.layout.login0_plat_item3, null);
            ViewHolder holder = new ViewHolder();
            holder.plat_icon = (ImageView) view.findViewById(R.id.login_plat_icon_img);
            holder.plat_name = (TextView) view.findViewById(R.id.login_plat_text);
            UserBean bean = list.get(position);
            if ("shouji".equals(bean.getMark())) {
                // Remembers the phone entry in the inherited telBean field as the cell is drawn.
                telBean = bean;
                holder.plat_icon.setImageResource(R.drawable.user_icon_phone_2x);
                holder.plat_name.setText(getString(R.string.login_tel3));
            } else if ("sina".equals(bean.getMark())) {
                ThemeUtil.setImageResource(mContext, holder.plat_icon, R.drawable.login_4_sina);
                holder.plat_name.setText(getString(R.string.login_weibo3));
            } else if ("qq".equals(bean.getMark())) {
                ThemeUtil.setImageResource(mContext, holder.plat_icon, R.drawable.login_4_qq);
                holder.plat_name.setText(getString(R.string.login_qq3));
            } else if ("weixin".equals(bean.getMark())) {
                ThemeUtil.setImageResource(mContext, holder.plat_icon, R.drawable.login_4_wx);
                holder.plat_name.setText(getString(R.string.login_weixin3));
            }
            LinearLayout.LayoutParams text_par = (LinearLayout.LayoutParams) holder.plat_name.getLayoutParams();
            // The label width matches the cell width so that text lines up under the icon; each
            // cell is itemWidth wide and 70dp high.
            text_par.width = itemWidth;
            holder.plat_name.setLayoutParams(text_par);
            AbsListView.LayoutParams par = new AbsListView.LayoutParams(itemWidth, Util.toDip(70));
            view.setLayoutParams(par);
            return view;
        }

    }


    static class ViewHolder {
        private ImageView plat_icon;
        private TextView plat_name;
    }

    @Override
    public void loginOfM2o(String name, String pwd) {
        // Both fields must be non-empty; otherwise only a toast is shown and no request is made.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(pwd)) {
            UserBean bean = new UserBean();
            // The password travels inside the bean, while the name goes as goLogin's first
            // argument.
            bean.setPassword(pwd);
            loginPresenter.goLogin(name, "", bean, "", null);
        } else {
            showToast(R.string.ucenter_name_empty, 100);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The keyboard is hidden through the name field after the base teardown.
        Util.hideSoftInput(mNameEt);
    }
}

/*
 * Backs the user-center and settings screens, and works through an Activity context plus a FinalDb
 * store and a preference store supplied by the caller. Display settings such as night mode and
 * font size live as DBDetailBean rows, while toggles such as image loading and 4G use preferences
 * and global Variable flags. The avatar flow runs in order: a select method launches the camera or
 * gallery and may set avatarPath, the Activity forwards onActivityResult to goHandelAvatarFile,
 * and that method can start uploadPhoto. Logout, check-in and navigation to other screens go
 * through Variable, ConfigureUtils and Go2Util, and navigation targets are prefixed with the
 * module sign.
 */
package com.zenbefen.android.factory.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbefen.android.core.dialog.MMProgress;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.CheckInBean;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.bean.YouZanBean;
import com.zenbefen.android.factory.fileupload.SingleFileUploadService;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.file.ClearCacheTask;
import com.zenbefen.android.factory.util.file.UpDateInfoUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImagePathUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.utils.AccessTokenKeeper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.SelectAvatarView;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.GlideConfiguration;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ReflectUtil;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.StorageUtils;
import com.zenbefen.android.util.bitmap.BitmapCompressUtil;
import com.zenbefen.android.util.file.FileHelper;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONObject;

/**
 * Holds per-screen state between calls: avatarPath links the picker, the result handler and the
 * upload, and userCanCheckIn guards against overlapping check-in requests. Methods that cast
 * mContext to Activity need the constructor to receive an Activity.
 */
public class UserSettingUtil {
    /**
     * 当前系统是否是4.4或者以上版本
     */
    private final boolean mIsKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

    /**
     * Created only when uploadPhoto runs with autoUpload set, and cancelled by both upload
     * callbacks.
     */
    private ProgressDialog mDialog;
    /**
     * Request code for the gallery picker, matched again in goHandelAvatarFile, so the Activity
     * must pass its onActivityResult arguments through unchanged.
     */
    private static final int IMAGE_CODE = 23;// 选择图片时的常量值
    /**
     * Request code for the camera capture, which goHandelAvatarFile resolves by reading the file
     * already named in avatarPath.
     */
    private static final int IMAGE_CAPTURE_CODE = 12;// 拍摄照片时的常量值
    /**
     * The camera branches set this before launch, and the gallery branch sets it when the result
     * arrives. uploadPhoto then reads it, so the same instance must handle the whole flow.
     */
    private String avatarPath;// 设置头像的地址
    /**
     * Holds the media query cursor for the pre-KitKat gallery path and is closed in that path's
     * finally block.
     */
    private Cursor cursor;
    private SharedPreferenceService mSharedPreferenceService;

    private UserBean infoBean;
    private DataRequestUtil mDataRequestUtil;
    private FinalDb fdb;
    private String oldresponse;
    private Context mContext;
    /**
     * Cleared when a check-in request starts and set again by either callback, so a second tap
     * while the request is pending takes the "already signed" branch of goCheckIn.
     */
    private boolean userCanCheckIn = true;
    private String imgField = "";
    /**
     * Chooses the upload endpoint and form field name in uploadPhoto and is set through
     * setXinHuaShe.
     */
    private boolean isXinHuaShe = false;
    private String sign;

    /**
     * An empty or null sign falls back to "user". The sign is passed to Go2Util.join and LoginUtil
     * as the module prefix for every screen opened here.
     */
    public UserSettingUtil(Context mContext, FinalDb fdb, SharedPreferenceService mSharedPreferenceService, String sign) {
        this.sign = TextUtils.isEmpty(sign) ? "user" : sign;
        this.fdb = fdb;
        this.mContext = mContext;
        this.mSharedPreferenceService = mSharedPreferenceService;
        this.mDataRequestUtil = DataRequestUtil.getInstance(mContext);
    }

    /**
     * 设置夜间模式与白天模式
     */
    public void setNewsDetailNeight(final CheckBox setting_neight) {
        // Night mode is stored as a DBDetailBean row keyed "myStyleUrl". With no row, or text that
        // does not convert, the box starts unchecked because the default is false.
        DBDetailBean bean = (DBDetailBean) Util.find(fdb, DBDetailBean.class, "myStyleUrl");
        boolean isNeight = false;
        if (bean != null) {
            isNeight = ConvertUtils.toBoolean(bean.getData(), false);
        }
        // The box is checked before the listener is attached, so showing the stored state does not
        // write it back.
        setting_neight.setChecked(isNeight);
        setting_neight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Saves "1" or "0", which is the text that the conversion above reads back on the
                // next call.
                Util.save(fdb, DBDetailBean.class, isChecked ? "1" : "0",
                        "myStyleUrl");
            }
        });
    }

    /**
     * 字体大小设置
     */
    public void setNewsDetailFont(final RadioGroup fontRadioGroup, final ISetFont listener) {
        // The font size is stored as a DBDetailBean row keyed "myFontUrl" and holds "0", "1" or
        // "2".
        int rb_id;
        DBDetailBean bean = (DBDetailBean) Util.find(fdb, DBDetailBean.class,
                "myFontUrl");
        String fontsize = null;
        if (bean != null) {
            fontsize = bean.getData();
        }
        // Maps the stored text to a radio button: "0" is small, "2" is big, and anything else,
        // including "1" or a missing row (null), is normal.
        if (TextUtils.equals("0", fontsize))//小号
        {
            rb_id = R.id.font_small_rb;
        } else if (TextUtils.equals("2", fontsize))//大号
        {
            rb_id = R.id.font_big_rb;
        } else //默认中号
        {
            rb_id = R.id.font_normal_rb;
        }
        // With a listener, the raw stored value is handed over, and it may be null when nothing
        // was saved. The radio group is then left unchecked instead of being set.
        if (listener != null) {
            listener.setFont(fontsize);
        } else {
            fontRadioGroup.check(rb_id);
        }
        // Attached after the initial check so that restoring the saved value does not trigger a
        // save. Each tap writes the code that the mapping above reads back.
        fontRadioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Three separate tests, so an id that matches none of the three buttons
                        // saves nothing.
                        if (checkedId == R.id.font_small_rb) {
                            Util.save(fdb, DBDetailBean.class, "0",
                                    "myFontUrl");
                        }
                        if (checkedId == R.id.font_normal_rb) {
                            Util.save(fdb, DBDetailBean.class, "1",
                                    "myFontUrl");
                        }
                        if (checkedId == R.id.font_big_rb) {
                            Util.save(fdb, DBDetailBean.class, "2",
                                    "myFontUrl");
                        }
                    }
                });

    }


    /**
     * 选取用户头像的按钮
     */
    public void goSelectUserAvatar2(String title) {
        // Shows the avatar chooser as a dialog 80% of Variable.WIDTH wide. In this variant button
        // 0 is the album and button 1 is the camera.
        final SelectAvatarView view = new SelectAvatarView(mContext, title);
        final Dialog dialog = MMAlert.showAlert(mContext, view, true, (int) (Variable.WIDTH * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setOnAvatarSelectListener(new SelectAvatarView.OnAvatarSelectListener() {
            @Override
            public void onAvatarSelect(int whichButton) {
                switch (whichButton) {
                    case 0://相册
                        // ACTION_GET_CONTENT with an image type lets any picker answer. The result
                        // comes back under IMAGE_CODE, and the cast on the next line requires
                        // mContext to be an Activity.
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        intent.setType("image/*");
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        ((Activity) mContext).startActivityForResult(intent, IMAGE_CODE);
                        break;
                    case 1://拍照
                        Intent i = new Intent("android.media.action.IMAGE_CAPTURE");
                        // avatarPath first holds the storage directory. The directory is created
                        // if missing, and mkdir creates only its last level.
                        avatarPath = StorageUtils.getPath(BaseApplication.getInstance());
                        File dateFile = new File(avatarPath);
                        if (!dateFile.exists()) {
                            dateFile.mkdir();
                        }

                        // The file name is the current time in yyyyMMdd_HHmmss form plus ".jpg",
                        // appended directly to the directory text with no separator added. The
                        // camera writes to this file, and the result handler reads it back.
                        avatarPath = avatarPath
                                + new SimpleDateFormat("yyyyMMdd_HHmmss",
                                Locale.CHINA).format(new Date()) + ".jpg";
                        File file = new File(avatarPath);
                        if (Build.VERSION.SDK_INT >= 24) {// 针对android7.0版本特殊处理
                            Uri uri = FileProvider.getUriForFile(mContext,
                                    mContext.getPackageName() + ".fileprovider", file);
                            i.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        } else {
                            i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                        }
                        ((Activity) mContext).startActivityForResult(i, IMAGE_CAPTURE_CODE);
                        break;
                }
            }

            @Override
            public void goFinish() {
                // Choosing a button does not close the dialog here; it closes only through
                // goFinish.
                dialog.dismiss();
            }
        });
    }

    /**
     * 选取用户头像的按钮
     */
    public void goSelectUserAvatar() {
        // List dialog variant with the order reversed: index 0 takes a photo and index 1 opens the
        // album. Otherwise it does the same work as goSelectUserAvatar2.
        MMAlert.showAlert(mContext, mContext.getResources().getString(
                R.string.update_head), new String[]{
                mContext.getResources().getString(
                        R.string.user_take_camera),
                mContext.getResources()
                        .getString(R.string.user_choose_from_album)},
                null, new MMAlert.OnAlertSelectId() {
                    @Override
                    public void onClick(int whichButton) {
                        switch (whichButton) {
                            case 0:
                                Intent i = new Intent(
                                        "android.media.action.IMAGE_CAPTURE");
                                // Same path building as the other variant: the directory is
                                // created if absent, then a timestamped ".jpg" name is appended to
                                // form avatarPath.
                                avatarPath = StorageUtils
                                        .getPath(BaseApplication
                                                .getInstance());
                                File dateFile = new File(avatarPath);
                                if (!dateFile.exists()) {
                                    dateFile.mkdir();
                                }

                                avatarPath = avatarPath
                                        + new SimpleDateFormat("yyyyMMdd_HHmmss",
                                        Locale.CHINA).format(new Date()) + ".jpg";
                                File file = new File(avatarPath);
                                // Uses a content URI on API 24 and above and a file URI below, for
                                // the same reason as in goSelectUserAvatar2.
                                if (Build.VERSION.SDK_INT >= 24) {// 针对android7.0版本特殊处理
                                    Uri uri = FileProvider.getUriForFile(
                                            mContext,
                                            mContext.getPackageName() + ".fileprovider",
                                            file);
                                    i.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                    i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                } else {
                                    i.putExtra(MediaStore.EXTRA_OUTPUT,
                                            Uri.fromFile(file));
                                }
                                ((Activity) mContext).startActivityForResult(i, IMAGE_CAPTURE_CODE);
                                break;
                            case 1:
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_GET_CONTENT);
                                intent.setType("image/*");
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                ((Activity) mContext).startActivityForResult(intent, IMAGE_CODE);
                                break;
                        }
                    }
                });
    }

    /**
     * 处理选取或拍摄的头像图片
     */
    public void goHandelAvatarFile(final ImageView mHeadImg, int requestCode, int resultCode, Intent data, final UploadUserAvatarListener uploadUserAvatarListener, final boolean autoUpload) {
        // Does nothing unless resultCode is RESULT_OK, so a cancelled picker leaves the image view
        // and avatarPath untouched.
        Bitmap bitmap = null;
        ContentResolver cr = mContext.getContentResolver();
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                // 选择图片
                case IMAGE_CODE: {
                    if (data != null) {
                        if (data.getData() != null) {
                            try {
                                Uri uri = data.getData();
                                String[] filePath = {MediaStore.Images.Media.DATA};
                                if (null != data.getData() && data.getData().toString().startsWith("file:///")) {
                                    avatarPath = data.getData().toString().split("///")[1];
                                } else if (mIsKitKat) {
                                    avatarPath = ImagePathUtil.getPath(mContext, uri);
                                } else {
                                    cursor = cr.query(uri, filePath, null, null, null);
                                    cursor.moveToFirst();
                                    avatarPath = cursor.getString(cursor.getColumnIndex(filePath[0]));
                                }
                                // Any failure in resolving or decoding is swallowed, which leaves
                                // bitmap null, so the preview is not updated.
                                bitmap = BitmapCompressUtil.getSmallBitmap(avatarPath);
                            } catch (Exception e) {
                            } finally {
                                if (cursor != null) {
                                    cursor.close();
                                }
                            }
                        } else {
                            // Without a URI, the bitmap comes from the "data" extra. avatarPath is
                            // not changed in this branch, so it keeps whatever value it held
                            // before.
                            Object obj = data.getExtras().get("data");
                            bitmap = (Bitmap) obj;
                        }
                    }
                }
                break;
                // 选择拍摄的照片
                case IMAGE_CAPTURE_CODE: {
                    // The camera wrote straight to avatarPath, so it is decoded from there.
                    bitmap = BitmapCompressUtil.getSmallBitmap(avatarPath);
                }
                break;
            }
            // The preview changes only when decoding produced a bitmap.
            if (bitmap != null) {
                mHeadImg.setImageBitmap(bitmap);
            }
            // Called whether or not a bitmap was decoded. The upload starts only from the success
            // callback and only when autoUpload is true; otherwise the caller must call
            // uploadPhoto itself.
            BitmapCompressUtil.saveBitmapToSD(avatarPath, bitmap, new BitmapCompressUtil.ISaveImageListener() {

                @Override
                public void success(String bitmapPath) {
                    if (autoUpload) {
                        uploadPhoto(uploadUserAvatarListener, autoUpload);
                    }

                }

                @Override
                public void failed() {

                }
            });
        }
    }


    /**
     * 前往修改用户信息页面
     */
    public void goUpdateInfo2(UserBean bean, String type) {

        // Opens the "UpdateInfoForWX" screen under this sign and passes the field type to edit
        // along with the serialized user bean.
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putSerializable("bean", bean);
        Go2Util.goTo(mContext,
                Go2Util.join(sign, "UpdateInfoForWX", null), "",
                "", bundle);

    }
    /**
     * 前往修改用户信息页面
     */
    public void goUpdateInfoNew(UserBean bean, String type) {

        // Same bundle as goUpdateInfo2 ("type" and "bean"), but the target is the "UpdateInfo"
        // screen.
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putSerializable("bean", bean);
        Go2Util.goTo(mContext,
                Go2Util.join(sign, "UpdateInfo", null), "",
                "", bundle);

    }
    /**
     * 前往修改用户信息页面
     */
    public void goUpdateInfo14(UserBean bean, String type) {

        // Same bundle again, sent to the "ModUserCenterStyle14UpdateInfo" screen.
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putSerializable("bean", bean);
        Go2Util.goTo(mContext,
                Go2Util.join(sign, "ModUserCenterStyle14UpdateInfo", null), "",
                "", bundle);

    }

    /**
     * 前往修改用户信息页面
     */
    public void goUpdateInfoForFlagShip(UserBean bean, String type) {
        // Same bundle, sent to the "ModUserCenterStyle1UpdateInfo" screen.
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putSerializable("bean", bean);
        Go2Util.goTo(mContext, Go2Util.join(sign, "ModUserCenterStyle1UpdateInfo", null), "", "", bundle);
    }

    /**
     * 邀请码模块
     */
    public void goInvite() {
        // An empty token counts as logged out and sends the user to login instead of the
        // "InvitePersonNew" screen.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            LoginUtil.getInstance(mContext).goLogin(sign, null);
        } else {
            Go2Util.goTo(mContext, Go2Util.join(sign, "InvitePersonNew", null), "", "", null);
        }
    }

    /**
     * 邀请码模块
     */
    public void goOldInvite() {
        // Same login check as goInvite, but the target is the "InvitePerson" screen.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            LoginUtil.getInstance(mContext).goLogin(sign, null);
        } else {
            Go2Util.goTo(mContext, Go2Util.join(sign, "InvitePerson", null), "", "", null);
        }
    }

    /**
     * 根据wifi情况选择是否有图片
     */
    public void setNoWifiNoPic(final CheckBox setting_nowifi) {
        // Flips the global flag without reading the checkbox, saves the new value and then sets
        // the box to match. Each call toggles once, so it belongs in a click handler and not in a
        // checked-change listener.
        Variable.NO_WIFI_NO_PIC = !Variable.NO_WIFI_NO_PIC;
        mSharedPreferenceService.put("No_Wifi_No_Pic",
                Variable.NO_WIFI_NO_PIC);
        setting_nowifi.setChecked(Variable.NO_WIFI_NO_PIC);
    }

    /**
     * 4G网络是否播放广告
     */
    public void setNoWifiNoVideo(final CheckBox setting_nowifi) {
        // Also toggles rather than reading the box: the first call on a fresh install stores true,
        // because the default is false.
        boolean last = mSharedPreferenceService.get("IS_USE_4G", false);
        mSharedPreferenceService.put("IS_USE_4G", !last);
        setting_nowifi.setChecked(!last);
    }

    /**
     * 关于接收通知的开关
     */
    public void setPushSwitcher2(CheckBox setting_push) {
        // Each change calls PushUtil.setPushType and then forces the box to the state of
        // Variable.IS_RECEIVE_NOTIFY, so the global flag decides what the box shows.
        setting_push.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                PushUtil.setPushType(mContext);
                if (Variable.IS_RECEIVE_NOTIFY) {
                    buttonView.setChecked(true);
                } else {
                    buttonView.setChecked(false);
                }
            }
        });
    }


    /**
     * 点击项目跳转到关于我们列表界面
     */
    public void goAboutUs() {
        // ABOUT_TYPE "0" selects the plain about page on the shared "About" screen, and
        // goAboutUsForUserLevel sends "2" to the same screen.
        Bundle bundle = new Bundle();
        bundle.putString("ABOUT_TYPE", "0");
        Go2Util.goTo(mContext, Go2Util.join(sign, "About", null), "", "", bundle);
    }

    /**
     * 点击项目跳转到个人主页
     */
    public void goPersonalCentre(String userId) {
        // The target screen receives the user id under the key "id".
        Bundle bundle = new Bundle();
        bundle.putString("id", userId);
        Go2Util.goTo(mContext, Go2Util.join(sign, "ModUserCenterStyle14Personal", null), "", "", bundle);
    }

    /**
     * 点击项目跳转到每日一图
     */
    public void goDailyPicture() {
        // Opens the detail screen "ModUserCenterStyle14DailyPicture" with no extra data.
        Go2Util.startDetailActivity(mContext,
                sign,
                "ModUserCenterStyle14DailyPicture",
                null, null);
    }

    /**
     * 检查更新功能
     */
    public void goCheckUpdate() {
        // The toast appears first, and then UpDateInfoUtil does the actual check.
        showToast(mContext.getString(R.string.umeng_update_check_update), 0);
        UpDateInfoUtil.checkUpdate(mContext);
    }

    /**
     * 打分功能
     */
    public void goScoreAction() {
        try {
            // Opens the market details page for this package. NEW_TASK lets the launch work from a
            // non-Activity context, and a failure such as having no store app is caught and only
            // printed.
            Uri uri = Uri.parse("market://details?id="
                    + mContext.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 前往引导页
     */
    public void goGuide() {
        Go2Util.goTo(mContext, Go2Util.join(sign, "Guide", null), "", "", null);
    }

    /**
     * 推荐给好友
     */
    public void goRecommendPersonActivity() {
        // A configured recommendation URL takes priority. Only without one does the login check
        // and the native recommend screen apply.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "baseset/recommendUserLink");
        if (!TextUtils.isEmpty(url)) {
            Go2Util.goTo(mContext, "", url, "", null);
        } else {
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                Go2Util.goLoginActivity(mContext, sign);
            } else {
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModUserCenterRecommendPerson", null), "", "", null);
            }

        }

    }

    /**
     * 推荐给好友
     */
    public void goRecommendbyShare() {

        String title = ConfigureUtils.getMultiValue(ConfigureUtils.baseset_map, "recommend_words", "");
        String content = ConfigureUtils.getMultiValue(ConfigureUtils.baseset_map, "recommend_words_brief", "");
        try {
            // The configured title may carry both parts as "title&&content". For example, "Join
            // us&&Read daily" gives the title "Join us" and the content "Read daily"; without
            // "&&", both configured values are used as they are.
            if (!Util.isEmpty(title) && title.contains("&&")) {
                String[] recommend = title.split("&&");
                if (recommend.length > 0) {
                    title = recommend[0];
                }
                if (recommend.length > 1) {
                    content = recommend[1];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The share screen receives the title, the content, the default share URL and this sign as
        // the module.
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putString("content_url", Variable.SHARE_URL_DEFAULT);
        bundle.putString("module", sign);
        Go2Util.goShareActivity(mContext, sign, bundle, JsonUtil.getShareMap(null));
    }

    /**
     * 推荐给好友支持H5链接的处理分享
     */
    public void goRecommendbyShare(Map<String, String> module_data) {
        // A configured "attrs/inviterUserUrl" in the module data opens as a page; otherwise it
        // falls back to the config-based share.
        String recommendUrl = ConfigureUtils.getMultiValue(module_data, "attrs/inviterUserUrl", "");
        if (!TextUtils.isEmpty(recommendUrl)) {
            Go2Util.goTo(mContext, "", recommendUrl, null, null);
        } else {
            goRecommendbyShare();
        }
    }

    /**
     * 推荐给好友
     */
    public void goRecommendbyMessage() {
        // The configured words serve as both the title and the content of the share.
        String title = ConfigureUtils.getMultiValue(ConfigureUtils.api_map, "baseset/recommend_words", "");
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", title);
        bundle.putString("content_url", Variable.SHARE_URL_DEFAULT);
        bundle.putString("module", sign);
        Go2Util.goShareActivity(mContext, sign, bundle, JsonUtil.getShareMap(null));
    }

    /**
     * 设置技术支持
     */
    public void getTechnicalSupport(final TextView setting_support_name) {
        // The label shows the configured support text, and tapping it restores the default theme.
        setting_support_name.setText(ConfigureUtils.getMultiValue(ConfigureUtils.baseset_map, "technical_support", ""));
        setting_support_name.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ThemeUtil.restoreDefaultTheme(mContext);
            }
        });
    }

    /**
     * 当前的版本号
     */
    public void getVersion(boolean isHasVersion, final TextView setting_version_name) {
        // Builds the text as app_name + the version label + the version name. A tap loads a new
        // theme only when Variable.IS_MXU_DEBUG is set.
        if (isHasVersion) {
            Util.setVisibility(setting_version_name, View.VISIBLE);
            String app_name = ConfigureUtils.config_map.get("app_name");
            setting_version_name.setText(app_name + mContext.getResources().getString(R.string.user_android_version) + Util.getVersionName(mContext));
            setting_version_name.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (Variable.IS_MXU_DEBUG) {
                        ThemeUtil.getNewTheme(mContext);
                    }

                }
            });

        } else {
            Util.setVisibility(setting_version_name, View.GONE);
        }

    }

    /**
     * 清除缓存
     */
    public void clearCacheSize(final TextView setting_clear_cache_size) {
        // Without storage, only a toast appears. A null label skips the whole clearing task, not
        // just the text update.
        if (!Util.hasStorage()) {
            showToast(R.string.no_sdcard, Toast.LENGTH_SHORT);
        } else {
            if (setting_clear_cache_size != null) {
                new ClearCacheTask(mContext, true, new ClearCacheTask.ClearListener() {
                    @Override
                    public void clearNext() {
                        try {
                            // After the file cache task, the database history is cleared and any
                            // error is ignored. The label is then reset to "0Byte" in every case.
                            deleteReadData();
                        } catch (Exception e) {
                        }
                        setting_clear_cache_size.setText("0Byte");
                    }
                }).execute();
            }
        }
    }

    /**
     * 将阅读记录列表一并删掉
     */
    private void deleteReadData() throws Exception {
        // Resolves each bean class by name through Go2Util.getClassName before deleting anything,
        // so a lookup that throws leaves every table untouched. A null where-clause removes all
        // rows of each table.
        Class<? extends Activity> DBDetailBeanClazz = (Class<? extends Activity>) ReflectUtil.getClass(Go2Util.getClassName("DBDetailBean"));
        Class<? extends Activity> ReadArticleDetailBeanClazz = (Class<? extends Activity>) ReflectUtil.getClass(Go2Util.getClassName("ReadArticleDetailBean"));
        Class<? extends Activity> RReadArticleListBeanClazz = (Class<? extends Activity>) ReflectUtil.getClass(Go2Util.getClassName("ReadArticleListBean"));
        Class<? extends Activity> ReadMagazineBeanClazz = (Class<? extends Activity>) ReflectUtil.getClass(Go2Util.getClassName("ReadMagazineBean"));
        Class<? extends Activity> DBReadedBeanClazz = (Class<? extends Activity>) ReflectUtil.getClass(Go2Util.getClassName("DBReadedBean"));
        Class<? extends Activity> TagBeanClazz = (Class<? extends Activity>) ReflectUtil.getClass(Go2Util.getClassName("TagBean"));
        Class<? extends Activity> BrowseHistoryClazz = (Class<? extends Activity>) ReflectUtil.getClass(Go2Util.getClassName("BrowseHistoryBean"));
        fdb.deleteByWhere(DBDetailBeanClazz, null);// 字体样式
        fdb.deleteByWhere(ReadArticleDetailBeanClazz, null);// 阅读记录详情
        fdb.deleteByWhere(RReadArticleListBeanClazz, null);// 阅读记录文章列表
        fdb.deleteByWhere(ReadMagazineBeanClazz, null);// 阅读记录期刊列表
        fdb.deleteByWhere(DBReadedBeanClazz, null);// 已阅读信息
        fdb.deleteByWhere(TagBeanClazz, null);
        fdb.deleteByWhere(BrowseHistoryClazz, null);// 浏览历史
    }

    /**
     * 获取当前缓存文件夹的大小
     */
    public void getCacheSize(final TextView setting_clear_cache_size) {
        // Measures the image cache directory one second after the call and writes its formatted
        // size into the label.
        Util.getHandler(mContext).postDelayed(new Runnable() {

            @Override
            public void run() {
                String cacheDir = Util.getPath() + GlideConfiguration.CACHEDIR + "/";
                setting_clear_cache_size.setText(FileHelper.getFileSize(new File(cacheDir)));
            }
        }, 1000);
    }

    /**
     * 退出登录前弹出确认框
     */
    public void goLoginOut(final LoginOutExtraActionListener mLoginOutExtraActionListener) {
        // Only the OK button leads to loginOut. Cancel and the other callback do nothing.
        MMAlert.showAlert(mContext, null, mContext.getResources().getString(
                R.string.user_exit_login), mContext.getResources().getString(
                R.string.user_tips), null, null, new MMAlert.OnDialogClick() {

            @Override
            public void onOkListener(String content) {
                loginOut(mLoginOutExtraActionListener);
            }

            @Override
            public void onClickPreListener(EditText et) {
            }

            @Override
            public void onCancelListener(EditText et) {
            }
        }, true);
    }

    /**
     * 前往 内容质量等级
     */
    public void goAboutUsForUserLevel() {
        // ABOUT_TYPE "2" on the "About" screen shows the content quality level page.
        Bundle bundle = new Bundle();
        bundle.putString("ABOUT_TYPE", "2");
        Go2Util.goTo(mContext, Go2Util.join(sign, "About", null), "", "", bundle);
    }

    public void loginOut(final LoginOutExtraActionListener mLoginOutExtraActionListener) {
        // Stops pending uploads first, then removes the stored user rows and resets message
        // counters and first-run flags in preferences.
        SingleFileUploadService.stopUpload(mContext);
        //清除个人信息
        fdb.deleteByWhere(UserBean.class, null);
        mSharedPreferenceService.put("MSGNUM", 0);
        mSharedPreferenceService.put("MSGCHECKED", true);
        mSharedPreferenceService.put("ISFIRSTIN", true);
        mSharedPreferenceService.put("READALL", true);

        mSharedPreferenceService.put("usercenter11_my_comment_num", 0);
        mSharedPreferenceService.put("usercenter11_my_contribute_num", 0);
        mSharedPreferenceService.put("usercenter11_my_publish_num", 0);
        // Third-party sessions are ended here because SETTING_USER_TYPE is still set. This has to
        // run before the type is cleared further down.
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TYPE) && "sina".equals(Variable.SETTING_USER_TYPE)) {
            AccessTokenKeeper.clear(mContext);
        }

        if (TextUtils.equals("qq", Variable.SETTING_USER_TYPE)) {
            Tencent mQQAuth = Tencent.createInstance(Variable.TENCENT_ZONE_APP_ID, mContext);
            if (mQQAuth != null && mQQAuth.isSessionValid()) {
                mQQAuth.logout(mContext);
            }
        }
        /*-------------------------------退出有赞sdk切换账户 -----------------------------*/

        Util.getHandler(mContext).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Class<?> clazz = Class.forName("com.youzan.sdk.YouzanSDK");
                    Method method = clazz.getMethod("userLogout", Context.class);
                    method.invoke(null, mContext);
                } catch (Exception e) {
                }
            }
        });
        // Removes the stored YouZanBean rows and blanks the matching token and cookie globals.
        fdb.deleteByWhere(YouZanBean.class, null);
        Variable.YOUZAN_ACCESS_TOKEN = "";
        Variable.YOUZAN_COOKIE_KEY = "";
        Variable.YOUZAN_COOKIE_VALUE = "";

        // Clearing SETTING_USER_TOKEN is what makes the empty-token checks in goInvite, goCheckIn
        // and uploadPhoto's request treat the user as logged out.
        Variable.SETTING_USER_NAME = "";
        Variable.SETTING_USER_TOKEN = "";
        Variable.SETTING_USER_ID = "";
        Variable.SETTING_AUTH_ID = "";
        Variable.SETTING_USER_MOBILE = "";
        Variable.SETTING_USER_AVATAR = "";
        Variable.SETTING_USER_TYPE = "";
        Variable.IS_EXIST_PASSWORD = "";

        //非持久显示tab的情况下，退出登陆时清除浮动标签
        if (!ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/tabBarInteractiveModelStyle", "0"))) {
            ConfigureUtils.mAppFloatList.clear();
        }
        ConfigureUtils.mauthorityList.clear();//退出登入时，权限清除

        showToast(R.string.user_exit_success, 102);
        // When "startAppLoginFirst" is "1", the login screen opens right after logout.
        String value = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/startAppLoginFirst", "");
        Variable.user_name = "";
        Variable.pwd = "";
        //退出时发送权限失效事件
        EventUtil.getInstance().post("", "AUTHORITY_PRMS_FAIL", "");
        if (TextUtils.equals("1", value)) {
            goLogin();
        }
        // The caller's extra action runs last, after all state has been cleared.
        if (mLoginOutExtraActionListener != null) {
            mLoginOutExtraActionListener.loginOutExtraAction();
        }
    }

    /**
     * 跳转到登录界面
     */
    public void goLogin() {
        // On a successful login, the returned context returns to the home screen if it implements
        // HomeEvent. That callback parameter shadows the mContext field, and cancelling does
        // nothing.
        LoginUtil.getInstance(mContext)
                .goLogin("sign", new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context mContext) {
                        if (mContext instanceof HomeEvent) {
                            ((HomeEvent) mContext).toHome();
                        }
                    }

                    @Override
                    public void onLoginCancel(Context mContext) {
                    }
                });
    }

    /**
     * 签到功能
     */
    @SuppressLint("NewApi")
    public void goCheckIn(int isSign, final TextView user_center_checkin_tv, final CheckInActionListener mCheckInActionListener) {
        // Logged-out users go to login. A request is sent only when the caller reports isSign 0
        // and no earlier request is still pending.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            Go2Util.goLoginActivity(mContext, sign);
            return;
        } else {
            if (isSign == 0 && userCanCheckIn) {
                checkInBase(user_center_checkin_tv, mCheckInActionListener);
            } else {
                // Any other case shows the "already checked in" toast and greys the label: signed
                // text, alpha 0.3 and white text.
                showToast(mContext.getResources().getString(R.string.checkin_already), 100);
                if (user_center_checkin_tv != null) {
                    user_center_checkin_tv.setText(mContext.getResources().getString(R.string.user_signed));
                    user_center_checkin_tv.setAlpha(0.3f);
                    user_center_checkin_tv.setTextColor(Color.parseColor("#ffffff"));
                }
            }
        }
    }

    /**
     * Toast显示
     */
    private void showToast(String msg,
                           int type) {
        // Always uses the short duration and forwards type unchanged to CustomToast.
        CustomToast.showToast(mContext, msg,
                Toast.LENGTH_SHORT, type);
    }

    /**
     * Toast显示
     */
    private void showToast(int resId,
                           int type) {
        // Resource-id version of the helper above, with the same duration and type handling.
        CustomToast.showToast(mContext, resId,
                Toast.LENGTH_SHORT, type);
    }

    /**
     * 自动签到功能
     */
    private void checkInBase(final TextView user_center_checkin_tv, final CheckInActionListener mCheckInActionListener) {
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_membersign");
        // Cleared before sending, and each callback sets it back, so the guard in goCheckIn holds
        // only while the request is pending.
        userCanCheckIn = false;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

            @SuppressLint("NewApi")
            @Override
            public void successResponse(String response) {
                userCanCheckIn = true;
                // Only responses that pass ValidateHelper are parsed; the check-in error text is
                // handed to the validator.
                if (ValidateHelper.isHogeValidData(mContext, response, mContext.getResources().getString(R.string.user_signed_error))) {
                    try {
                        CheckInBean bean = JsonUtil.getCheckInBean(response);
                        // Status "1" means success: it shows the score animation with the credit
                        // and streak values, greys the label and notifies the listener. Any other
                        // status, or a parse exception, shows the error toast.
                        if (bean != null && "1".equals(bean.getStatus())) {
                            ShareCallBack.showScoreAnimofCenterText(mContext, bean.getCredit1(), bean.getLasted(), "", 0, true);
                            if (user_center_checkin_tv != null) {
                                user_center_checkin_tv.setText(mContext.getResources().getString(R.string.user_signed));
                                user_center_checkin_tv.setAlpha(0.3f);
                                user_center_checkin_tv.setTextColor(Color.parseColor("#ffffff"));
                            }
                            if (mCheckInActionListener != null) {
                                mCheckInActionListener.checkInAction();
                            }
                        } else {
                            showToast(R.string.user_signed_error, 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(R.string.user_signed_error, 0);
                    }

                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                userCanCheckIn = true;
                // Shows a connection toast chosen by network state, then the check-in error toast,
                // so a failure produces two toasts.
                if (!Util.isConnected()) {
                    showToast(mContext.getResources().getString(
                            R.string.no_connection), 0);
                } else {
                    showToast(mContext.getResources().getString(
                            R.string.error_connection), 0);
                }
                showToast(R.string.user_signed_error, 101);
            }
        });
    }

    /**
     * 上传头像
     */
    public void uploadPhoto(final UploadUserAvatarListener uploadUserAvatarListener, boolean autoUpload) {
        // Returns silently when no avatar has been picked or captured yet.
        if (TextUtils.isEmpty(avatarPath)) {
            return;
        }
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 100);
        } else {
            // The progress dialog appears only for automatic uploads. Manual calls upload without
            // one.
            if (autoUpload) {
                mDialog = MMProgress.showProgressDlg(mContext, null,
                        R.string.user_upload_avatar, false, true, null);
            }
            try {
                // Every upload carries the access token. The xinhua mode sends the file as "file"
                // to the base-info endpoint, with "usernumber" taken from the "login_token"
                // preference; the default sends it as "avatar" to the avatar endpoint.
                HashMap<String, Object> params = new HashMap<>();
                params.put("access_token", Variable.SETTING_USER_TOKEN);
                String url = "";
                if (isXinHuaShe) {
                    params.put("file", new File(avatarPath));
                    url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_update_baseinfo") + "&usernumber=" + SharedPreferenceService.getInstance(mContext).get("login_token", "");
                } else {
                    params.put("avatar", new File(avatarPath));
                    url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_update_avatar");
                }
                mDataRequestUtil
                        .post(url, new DataRequestUtil.SuccessResponseListener() {
                            @Override
                            public void successResponse(String t) {
                                if (mDialog != null) {
                                    mDialog.cancel();
                                }
                                // An empty response counts as a failed upload.
                                if (TextUtils.isEmpty(t)) {
                                    showToast(R.string.user_upload_avatar_error,
                                            101);
                                } else {
                                    try {
                                        // A response containing both "ErrorCode" and "ErrorText"
                                        // is treated as an error. The code is shown when
                                        // non-empty, otherwise the text, otherwise the generic
                                        // message.
                                        if (t.contains("ErrorCode") && t.contains("ErrorText")) {
                                            JSONObject obj = new JSONObject(t);
                                            if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "ErrorCode"))) {
                                                showToast(JsonUtil.parseJsonBykey(obj, "ErrorCode"), 101);
                                            } else if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "ErrorText"))) {
                                                showToast(JsonUtil.parseJsonBykey(obj, "ErrorText"), 101);
                                            } else {
                                                showToast(R.string.user_upload_avatar_error, 101);
                                            }
                                        } else {
                                            if (!isXinHuaShe) {
                                                // Saves the first returned user. An empty list
                                                // throws, the catch below takes it, and the listener
                                                // is then not notified. The credit animation shows
                                                // only when the credit value is non-empty and
                                                // neither "false" nor "0".
                                                UserBean bean = JsonUtil.getSettingList(t).get(0);
                                                if (bean != null) {
                                                    Util.saveUserInfo(bean);
                                                    if (!TextUtils.isEmpty(bean.getCopywriting_credit()) && !"false".equals(bean.getCopywriting_credit()) && !"0".equals(bean.getCopywriting_credit())) {
                                                        ShareCallBack.showScoreAnimofCenterText(mContext, bean.getCopywriting_credit(), "", 0, true);
                                                    }
                                                }
                                            }
                                            // In xinhua mode, the response is not parsed; the user
                                            // info is fetched again instead.
                                            if (isXinHuaShe) {
                                                Util.getXinHuaUserInfo(mContext, null);
                                            }
                                            // Reached only on responses that do not look like
                                            // errors, so the listener means the upload succeeded.
                                            if (null != uploadUserAvatarListener) {
                                                uploadUserAvatarListener.uploadUserAvatar();
                                            }
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }, new DataRequestUtil.ErrorResponseListener() {
                            @Override
                            public void errorResponse(String error) {
                                if (mDialog != null) {
                                    mDialog.cancel();
                                }
                                // The dialog is cancelled and the error toast shown for any
                                // transport failure.
                                showToast(R.string.user_upload_avatar_error, 101);
                            }
                        }, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called after an avatar upload that the server did not report as an error.
     */
    public interface UploadUserAvatarListener {
        void uploadUserAvatar();
    }

    /**
     * Called after a check-in that returned status "1".
     */
    public interface CheckInActionListener {
        void checkInAction();
    }

    /**
     * Called at the end of loginOut, once all state has been cleared.
     */
    public interface LoginOutExtraActionListener {
        void loginOutExtraAction();
    }

    public void setImageField(String imageField) {
        this.imgField = imageField;
    }

    /**
     * Must be called before uploadPhoto, since it decides both the endpoint and how the reply is
     * handled.
     */
    public void setXinHuaShe(boolean isXinHuaShe) {
        this.isXinHuaShe = isXinHuaShe;
    }

    /**
     * Receives the raw stored font code ("0", "1", "2" or null) in place of the radio group being
     * checked.
     */
    public interface ISetFont {
        void setFont(String font);
    }

}

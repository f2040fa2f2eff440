/*
 * Asks a remote service whether a newer build exists and guides the user through getting it.
 * checkUpdate parses the reply into an AppUpdateBean, then reads the attrs/isforceUpdate config
 * flag. That flag chooses between a dialog that hands the download address to the browser and one
 * that downloads the APK inside the app. The in-app path clears and recreates a per-package folder
 * under Variable.FILE_PATH and downloads there while a static progress dialog shows megabytes. It
 * then checks that the archive carries this app's package name and signatures before opening the
 * installer. When the server marks the update as forced, each button and each download outcome
 * ends the process, which needs the Context to be an Activity.
 */
package com.zenbefen.android.factory.util.file;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.zenbefen.android.core.dialog.MMProgress;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.AppUpdateBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.util.ConvertUtils;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class UpDateInfoUtil {

    /** 应用程序APK文件存放的目录 **/
    public static final String UPDATEAPKDIR = "updateapk/";

    /**
     * app更新check接口
     */
    public static void checkUpdate(final Context context) {
        // The bundle id and the current version name let the service decide whether a newer build
        // exists. A null error listener means failures are ignored.
        // The service address is the config's api/app/check_update, by default the update service.
        String url = ConfigureUtils.getMultiValue(ConfigureUtils.api_map, "app/check_update", "https://update-service.example")
                + "?m=version&c=version&bundle_id="
                + context.getPackageName() +
                "&app_version=" + Util.getVersionName(context) + "&client_type=android";

        // Nothing happens unless the reply parses and carries a non-empty download address. The
        // config flag "1" picks the in-app download, and any other value, including the default
        // "0", picks the browser flow. The server's force_update value, converted by
        // ConvertUtils.toBoolean, decides whether choosing a button later ends the process.
        DataRequestUtil.getInstance(context).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String responseString) {
                AppUpdateBean appUpdateBean = JsonUtil.getJsonBean(responseString, AppUpdateBean.class);
                String isforceUpdate = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/isforceUpdate", "0");
                if (appUpdateBean != null && !TextUtils.isEmpty(appUpdateBean.getDownload_addr())) {
                    if ("1".equals(isforceUpdate)) {
                        updateAppDirectly(context,ConvertUtils.toBoolean(appUpdateBean.getForce_update()), appUpdateBean.getVersion(), appUpdateBean.getTitle(), appUpdateBean.getContent(), appUpdateBean.getDownload_addr());
                    } else {
                        showUpgradeDialog(context, ConvertUtils.toBoolean(appUpdateBean.getForce_update()), appUpdateBean.getVersion(), appUpdateBean.getTitle(), appUpdateBean.getContent(), appUpdateBean.getDownload_addr());
                    }
                }
            }
        }, null);
    }

    /**
     * 版本检测提示框
     */
    public static void showUpgradeDialog(final Context mContext, final boolean isForece, String version, String title, String message, final String upUrl) {
        // The dialog cannot be cancelled, so the user must press one of the two buttons. With a
        // forced update, both buttons end the process.
        CustomDialog customDialog = new CustomDialog(mContext);
        customDialog.setDialogCancleable(false);

        customDialog.addButton(Util.getString(R.string.update_now), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The browser is opened before the process is killed, so the download address is
                // handed off first.
                Util.openBrowser(mContext, upUrl);
                if (isForece) {
                    BaseApplication.getInstance().killProcess((Activity) mContext);
                }
            }
        });


        customDialog.addButton(Util.getString(R.string.update_no), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isForece) {
                    BaseApplication.getInstance().killProcess((Activity) mContext);
                }
            }
        });

        // An empty title falls back to the app_tip string and leaves out the version. Otherwise,
        // title "New" and version "2.1" show "New v:2.1".
        customDialog.setTitle(TextUtils.isEmpty(title) ? Util.getString(R.string.app_tip) : title + " v:" + version);
        customDialog.setMessage(message);
        customDialog.show();
    }


    /**
     * 返回更新APK文件名的格式
     **/
    private static String getfilename(Context mContext, String version) {
        // Joins the package name, the server's version and the installed version code with no
        // separator. For example, com.example.app, 2.1 and 15 give com.example.app2.115, and the
        // caller appends .apk.
        return mContext.getPackageName() + version + "" + Util.getVersionCode(mContext);
    }

    /**
     * 校验下载的APK与当前应用包名及签名一致
     **/
    private static boolean isSignedLikeInstalledApp(Context context, String apkPath) {
        // Accepts the archive only if it parses, has at least one signature and declares this
        // app's package name. Its signatures must also match the installed app's as sets, so order
        // and duplicates do not matter. Any exception, such as an unreadable file or a missing
        // package, gives false.
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null
                    && new HashSet<>(Arrays.asList(installed.signatures)).equals(new HashSet<>(Arrays.asList(archive.signatures)));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Suffix appended to the generated file name in downloadAPK.
     */
    public static String apkName = ".apk";
    /**
     * Shared across the download callbacks. It is set when a download starts and nulled when it
     * finishes, so later progress callbacks skip it.
     */
    private static ProgressDialog progressDialog;

    /**
     * 应用更新提示
     */
    public static void updateAppDirectly(final Context mContext, final boolean isForece, final String version, String title, String message, final String upUrl) {
        // Same dialog as showUpgradeDialog, but "update now" downloads inside the app. For a
        // forced update, the process then ends according to downloadAPK's outcome rather than
        // here.
        CustomDialog customDialog = new CustomDialog(mContext);
        customDialog.setDialogCancleable(false);

        customDialog.addButton(Util.getString(R.string.update_now), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadAPK(mContext, version, isForece, upUrl);
            }
        });

        customDialog.addButton(Util.getString(R.string.update_no), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isForece)
                    BaseApplication.getInstance().killProcess((Activity) mContext);
            }
        });

        customDialog.setTitle(TextUtils.isEmpty(title) ? Util.getString(R.string.app_tip) : title + " v:" + version);
        customDialog.setMessage(message);
        customDialog.show();
    }

    /**
     * 递归删除文件或目录
     **/
    public static void deleteFile(File file) {
        // Depth-first: children are removed before their directory, because File.delete fails on a
        // non-empty directory. A null listFiles result, as on an I/O error, is handled like an
        // empty folder. A path that is neither a file nor a directory, such as a missing one, is
        // left alone.
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File[] childFile = file.listFiles();
            if (childFile == null || childFile.length == 0) {
                file.delete();
                return;
            }

            for (File f : childFile) {
                deleteFile(f);
            }
            file.delete();
        }
    }

    /**
     * 下载APK，非apk地址则用浏览器打开
     */
    private static void downloadAPK(final Context mContext, String version, final boolean isForece, String upUrl) {
        String fileNamePath;

        // Only addresses ending in .apk are downloaded. Anything else goes to the browser under
        // the same forced-exit rule.
        if (!upUrl.endsWith(".apk")) {
            Util.openBrowser(mContext, upUrl);
            if (isForece) {
                BaseApplication.getInstance().killProcess((Activity) mContext);
            }
            return;
        }

        fileNamePath = Variable.FILE_PATH + UPDATEAPKDIR + mContext.getPackageName() + "/";
        final String apkdir = getfilename(mContext, version) + apkName;
        File file = new File(fileNamePath);
        // Deleting and recreating the folder removes APKs left by earlier downloads before the new
        // one is saved.
        if (file.exists()) {
            deleteFile(file);
            file.mkdirs();
        } else {
            file.mkdirs();
        }

        // The dialog's maximum and progress are both in whole megabytes, set by the total and
        // progress callbacks below.
        progressDialog = MMProgress.showProgressDlg(mContext, null, "有版本更新，请稍后...", false);
        DataRequestUtil.getInstance(mContext).downLoad(upUrl, fileNamePath, apkdir, new DataRequestUtil.FileResponseListener() {
            @Override
            public void successResponse(File response) {
                /** 停止进度条 **/
                if (progressDialog != null) {
                    progressDialog.cancel();
                    progressDialog = null;
                }
                // A file that fails the check is deleted, so an archive from another package or
                // signer never reaches the installer.
                if (!isSignedLikeInstalledApp(mContext, response.getPath())) {
                    response.delete();
                    Toast.makeText(mContext, "下载失败...", Toast.LENGTH_SHORT).show();
                    if (isForece) {
                        BaseApplication.getInstance().killProcess((Activity) mContext);
                    }
                    return;
                }
                /** 跳转软件安装页面 **/
                Util.InstallApp(mContext, response.getPath());
                // The installer is launched before a forced update ends the process.
                if (isForece) {
                    BaseApplication.getInstance().killProcess((Activity) mContext);
                }

            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String responseString) {
                if (progressDialog != null) {
                    progressDialog.cancel();
                    progressDialog = null;
                }
                // A download error shows the same failure toast as a rejected signature and
                // follows the same forced-exit rule.
                Toast.makeText(mContext, "下载失败...", Toast.LENGTH_SHORT).show();
                if (isForece) {
                    BaseApplication.getInstance().killProcess((Activity) mContext);
                }
            }
        }, new DataRequestUtil.ProgressFileResponseListener() {
            @Override
            public void progressResponse(int progressratio, Progress progress) {
                if (progressDialog != null) {
                    // Converts bytes to whole megabytes by integer division. For example,
                    // 5,767,168 bytes shows 5.
                    progressDialog.setProgress((int) (progress.currentSize / 1024 / 1024));
                }
            }
        }, new DataRequestUtil.TotalFileResponseListener() {
            @Override
            public void totalFileResponse(long response) {
                if (progressDialog != null) {
                    // Sets the total size in whole megabytes. For example, 12,582,912 bytes gives
                    // a maximum of 12.
                    progressDialog.setMax((int) response / 1024 / 1024);
                }
            }
        });
    }
}

/*
 * Gives callers one entry point to the floating news-reading service in either style. BindSercice
 * picks ReadNewsStyleOneService for style 0 or ReadNewsStyleTwoService for style 1, passes the
 * sign extra and binds with auto-create. The shared static connection then stores the service in
 * mReadNewsService once the system connects. InitDataByIdView and DownLoadFile depend on that
 * connection having arrived, while CloseServices checks for null first. The remaining methods
 * compare the playing id, test for the offline voice file and show the download dialog.
 */
package com.zenbefen.android.factory.baiduspeech.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentManager;

import com.zenbefen.android.factory.baiduspeech.popuwindows.DownLoadSpeechDialog;
import com.zenbefen.android.factory.baiduspeech.services.ReadNewsService;
import com.zenbefen.android.factory.baiduspeech.services.ReadNewsStyleOneService;
import com.zenbefen.android.factory.baiduspeech.services.ReadNewsStyleTwoService;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
public class ReflectServices {
    public static ReadNewsService mReadNewsService;
    private DownLoadSpeechDialog mDownLoadSpeechDialog;
    private static int mReadNewsStyle;
    private static Intent mServiceIntent;
    /**
     * Static, so every ReflectServices instance binds and unbinds with the same connection object
     * and shares the service reference it sets.
     */
    private static ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The cast follows the style recorded by the last BindSercice call: 1 means style two,
            // and any other value means style one.
            if(mReadNewsStyle == 1){
                mReadNewsService = ((ReadNewsStyleTwoService.NewsBinder) iBinder).getService();
            }else{
                mReadNewsService = ((ReadNewsStyleOneService.NewsBinder) iBinder).getService();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };


    /**
     * 绑定服务
     */
    public void BindSercice(Context context,int ReadNewsStyle,String sign){
        mReadNewsStyle = ReadNewsStyle;
        // Only 0 and 1 create a new intent; any other value reuses the intent from an earlier
        // call.
        if(mReadNewsStyle == 0){
            mServiceIntent = new Intent(context, ReadNewsStyleOneService.class);
        }else if(mReadNewsStyle == 1){
            mServiceIntent = new Intent(context, ReadNewsStyleTwoService.class);
        }
        mServiceIntent.putExtra("sign",sign);
        // Binding is asynchronous. When this returns, mReadNewsService still holds its earlier
        // value or null, and it is set later in onServiceConnected.
        context.bindService(mServiceIntent,mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 判断 CId是否在正在播放的CId相同
     */
    public boolean mCidEqualId(String CId){
        return ReadNewsService.mCid.equals(CId);
    }

    /**
     * 更新 view
     */
    public void InitDataByIdView(String id, String Column_id){
        // Passes the ids to the bound service and then calls show; both calls need
        // onServiceConnected to have set mReadNewsService.
        mReadNewsService.initDataByIdView(id,Column_id);
        mReadNewsService.show();
    }


    /**
     * 判断离线语音文件是否下载
     */
    public boolean ExitsSpeechFile(){
        return BDTTsUtils.ExitsSpeechFile();
    }


    /**
     * 显示下载离线语音的对话框
     * @param fragmentManager
     */
    public void InitDownLoadSpeechDialog(FragmentManager fragmentManager){
        mDownLoadSpeechDialog = new DownLoadSpeechDialog();
        mDownLoadSpeechDialog.show(fragmentManager,"downloadspeechdialog");
    }


    /**
     * 解绑服务
     * @param context
     */
    public void UnBindServices(Context context){
        // Unbinds the shared connection; mReadNewsService is not cleared here and keeps pointing
        // at the last connected service.
        context.unbindService(mServiceConnection);
    }

    /**
     * 关闭小球和收起的 view
     * @param context
     */
    public void CloseServices(Context context){
        if (mReadNewsService != null){
            mReadNewsService.closeFloatView();
        }
    }

    /**
     * 下载文件
     */
    public void DownLoadFile(){
        mReadNewsService.DownLoadNewsFile();
    }
}

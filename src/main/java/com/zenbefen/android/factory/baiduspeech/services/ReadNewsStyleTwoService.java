/*
 * Second visual style of the floating news-reading service. Like the first style, it builds the
 * menu and floating views on creation and hands them to FloatWindows, but it inflates
 * news_speech_menu_style_two_layout and looks up no news icon button. Binding stores the bind
 * intent and copies its "sign" extra into the inherited sign field before returning a NewsBinder
 * for direct access. After the base class sees each click, this class handles settings, dismiss
 * and download.
 */
package com.zenbefen.android.factory.baiduspeech.services;

import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.baiduspeech.BDTTsDialogStyleTwoActivity;
import com.zenbefen.android.factory.baiduspeech.R;
import com.zenbefen.android.factory.baiduspeech.views.FloatWindows;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
public class ReadNewsStyleTwoService extends ReadNewsService implements View.OnClickListener{
    /**
     * Intent received by onBind, kept so the dismiss button can pass the same component intent to
     * stopService; it is null until a client binds.
     */
    private Intent mReadNewsStyleTwoIntent;


    @Override
    public void onCreate() {
        super.onCreate();
        initFloatWindows();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // ReflectServices.BindSercice puts the sign extra on this intent; getStringExtra returns
        // null if the binding intent carries none.
        mReadNewsStyleTwoIntent = intent;
        sign = mReadNewsStyleTwoIntent.getStringExtra("sign");
        return new NewsBinder();
    }

    public class NewsBinder extends Binder{
        public ReadNewsStyleTwoService getService(){
            return ReadNewsStyleTwoService.this;
        }
    }

    public void initFloatWindows() {
        initSpreadView();
        initFloatView();
        mFloatWindows = new FloatWindows(this);
        mFloatWindows.setFloatView(mFloatView);
        mFloatWindows.setSpreadView(mSpreadView);
    }

    protected void initSpreadView() {
        mSpreadView = LayoutInflater.from(this).inflate(R.layout.news_speech_menu_style_two_layout, null);
        close_spread_iv = (ImageView) mSpreadView.findViewById(R.id.close_spread_iv);
        close_spread_iv.setOnClickListener(this);
        menu_news_title_tv = (TextView) mSpreadView.findViewById(R.id.menu_news_title_tv);
        menu_back_iv = (ImageView) mSpreadView.findViewById(R.id.menu_back_iv);
        menu_back_iv.setOnClickListener(this);
        menu_resume_iv = (ImageView) mSpreadView.findViewById(R.id.menu_resume_iv);
        menu_resume_iv.setOnClickListener(this);
        menu_go_iv = (ImageView) mSpreadView.findViewById(R.id.menu_go_iv);
        menu_go_iv.setOnClickListener(this);
        menu_download_iv = (ImageView) mSpreadView.findViewById(R.id.menu_download_iv);
        menu_download_iv.setOnClickListener(this);
        menu_setting_iv = (ImageView) mSpreadView.findViewById(R.id.menu_setting_iv);
        menu_setting_iv.setOnClickListener(this);
        menu_dismiss_iv = (ImageView) mSpreadView.findViewById(R.id.menu_dismiss_iv);
        menu_dismiss_iv.setOnClickListener(this);
        menu_setting_iv = (ImageView) mSpreadView.findViewById(R.id.menu_setting_iv);
        menu_setting_iv.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);

        // Unlike style one, settings starts the dialog activity without folding the menu first;
        // NEW_TASK is needed because the start comes from a Service.
        if (view.getId() == R.id.menu_setting_iv){
            Intent intent = new Intent(ReadNewsStyleTwoService.this, BDTTsDialogStyleTwoActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }else if(view.getId() == R.id.menu_dismiss_iv){
            // A service bound with BIND_AUTO_CREATE is not destroyed by stopService alone while
            // clients remain bound, so it can keep running until ReflectServices unbinds.
            stopService(mReadNewsStyleTwoIntent);
        }else if (view.getId() == R.id.menu_download_iv){
            DownLoadNewsFile();
        }
    }
}

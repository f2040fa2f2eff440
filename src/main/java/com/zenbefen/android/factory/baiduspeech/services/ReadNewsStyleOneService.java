/*
 * Floating news-reading service in its first visual style. On creation it inflates the expanded
 * menu from layout_menu and builds the small floating view through the inherited initFloatView. It
 * then hands both views to a FloatWindows instance. Clients bind to it and get the service object
 * itself through NewsBinder, so they call its methods directly. Clicks go to the base class first,
 * and this class adds only the settings button, which folds the menu and opens the style-one
 * dialog activity.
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

import com.zenbefen.android.factory.baiduspeech.BDTTsDialogStyleOneActivity;
import com.zenbefen.android.factory.baiduspeech.R;
import com.zenbefen.android.factory.baiduspeech.views.FloatWindows;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
public class ReadNewsStyleOneService extends ReadNewsService implements View.OnClickListener{

    @Override
    public void onCreate() {
        super.onCreate();
        initFloatWindows();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new NewsBinder();
    }
    /**
     * Local binder whose getService returns this running instance; ReflectServices casts to it
     * whenever the requested style is not 1.
     */
    public class NewsBinder extends Binder{
        public ReadNewsStyleOneService getService(){
            return ReadNewsStyleOneService.this;
        }
    }

    /**
     * Both views must be inflated before FloatWindows is built, because the setters receive
     * whatever the inherited mSpreadView and mFloatView fields hold at that moment.
     */
    public void initFloatWindows() {
        initSpreadView();
        initFloatView();
        mFloatWindows = new FloatWindows(this);
        mFloatWindows.setFloatView(mFloatView);
        mFloatWindows.setSpreadView(mSpreadView);
    }

    /**
     * Inflates the menu with no parent and registers this service as click listener on each image
     * button; the title TextView is looked up but given no listener.
     */
    protected void initSpreadView() {
        mSpreadView = LayoutInflater.from(this).inflate(R.layout.layout_menu, null);
        close_spread_iv = (ImageView) mSpreadView.findViewById(R.id.close_spread_iv);
        close_spread_iv.setOnClickListener(this);
        menu_news_iv = (ImageView) mSpreadView.findViewById(R.id.menu_news_iv);
        menu_news_iv.setOnClickListener(this);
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
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The base class has already seen this click. For settings the menu is folded first, and
        // FLAG_ACTIVITY_NEW_TASK is required because a Service has no activity task to start the
        // dialog in.
        if (view.getId() == R.id.menu_setting_iv){
            mFloatWindows.closeSpreadView();
            Intent intent = new Intent(ReadNewsStyleOneService.this, BDTTsDialogStyleOneActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }


}

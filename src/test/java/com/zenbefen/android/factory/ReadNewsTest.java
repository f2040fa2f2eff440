package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenbefen.android.factory.baiduspeech.R;
import com.zenbefen.android.factory.baiduspeech.beans.NewsHistoryBean;
import com.zenbefen.android.factory.baiduspeech.services.ReadNewsStyleOneService;
import com.zenbefen.android.factory.baiduspeech.utils.ReflectServices;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.beans.NewsAsyncTask;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.ReflectUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Read aloud (J103): a list item's listen button, through ReflectServices as the list reaches it. */
@RunWith(RobolectricTestRunner.class)
public class ReadNewsTest extends AppTest {

    private static final String SERVICES = "com.zenbefen.android.factory.baiduspeech.utils.ReflectServices";

    // J103: the column's items saved for listening, the read-aloud service bound, a listen tap shows the
    // floating control holding the item's title
    @Test
    public void aListenTapShowsTheReadAloudControl() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainTabActivity main = AppStart.main();
        NewsBean first = news("3", "Harbour at dawn");
        new NewsAsyncTask(first, List.of(first, news("4", "Bridge opens")), "12").execute();
        assertTrue(waitFor(() -> !Util.getFinalDb().findAllByWhere(NewsHistoryBean.class, "columnname='12'").isEmpty()));

        // the service the binding creates (Robolectric creates none for bindService)
        Intent intent = new Intent(app, ReadNewsStyleOneService.class);
        ReadNewsStyleOneService service = Robolectric.buildService(ReadNewsStyleOneService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ReadNewsStyleOneService.class), service.onBind(intent));
        new ReflectServices().BindSercice(main, 0, "news");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(service, ReflectServices.mReadNewsService);

        ReflectUtil.invoke(SERVICES, "InitDataByIdView", new Class[]{String.class, String.class}, "3", "12");
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        assertTrue(views.get(views.size() - 1).findViewById(R.id.float_view_cv) != null);
        View menu = ReflectionHelpers.getField(service, "mSpreadView");
        assertEquals("Harbour at dawn", ((TextView) menu.findViewById(R.id.menu_news_title_tv)).getText().toString());
    }

    private static NewsBean news(String id, String title) {
        NewsBean bean = new NewsBean();
        bean.setId(id);
        bean.setTitle(title);
        bean.setColumn_id("12");
        return bean;
    }
}

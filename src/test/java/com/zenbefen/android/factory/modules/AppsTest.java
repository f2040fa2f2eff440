package com.zenbefen.android.factory.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;

import com.zenbefen.android.factory.AppStart;
import com.zenbefen.android.factory.AppTest;
import com.zenbefen.android.factory.ModSpecialStyle1Fragment;
import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.util.Go2Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import server.ContentServer;

/** J90: the apps grid by section; a tapped app opens its module. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class AppsTest extends AppTest {

    @Test
    public void aFailedAnswerShowsTheFailurePageUnlessAnEarlierGridWasKept() throws Exception {
        MainTabActivity main = AppStart.main();
        ContentServer.stop();
        View failed = open(main).getWindow().getDecorView();
        assertTrue(waitFor(() -> failed.findViewById(R.id.loading_failure_layout).isShown()));

        ContentServer.start(ContentServer.port());
        View loaded = open(main).getWindow().getDecorView();
        assertTrue(waitFor(() -> AppStart.texts(loaded).contains("首页卡片")));

        ContentServer.stop();
        View kept = open(main).getWindow().getDecorView();
        assertTrue(waitFor(() -> AppStart.texts(kept).contains("首页卡片")));
        assertFalse(kept.findViewById(R.id.loading_failure_layout).isShown());
        ContentServer.start(ContentServer.port());
    }

    private static ModuleActivity open(MainTabActivity main) throws Exception {
        Go2Util.goTo(main, "", "apps", "", null);
        return (ModuleActivity) AppStart.next(main);
    }

    @Test
    public void theGridShowsTheAppsBySectionAndATappedAppOpensItsModule() throws Exception {
        MainTabActivity main = AppStart.main();
        Go2Util.goTo(main, "", "apps", "", null);
        ModuleActivity module = (ModuleActivity) AppStart.next(main);
        View root = module.getWindow().getDecorView();
        // modules.json: two sections, each heading its apps
        assertTrue(waitFor(() -> AppStart.texts(root).contains("首页卡片")));
        assertEquals(Arrays.asList("资讯服务", "搜索", "专题", "生活服务", "首页卡片"), AppStart.texts(root).subList(0, 5));

        View app = AppStart.find(root, "专题");
        while (!(app.getParent() instanceof AdapterView)) {
            app = (View) app.getParent();
        }
        AdapterView<?> grid = (AdapterView<?>) app.getParent();
        grid.performItemClick(app, grid.getPositionForView(app), 0);
        ModuleActivity special = (ModuleActivity) AppStart.next(module);
        assertTrue(special.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof ModSpecialStyle1Fragment);
    }
}

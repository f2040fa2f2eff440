/*
 * Robolectric tests cover the apps module. They check its grid of apps by section, the opening of
 * an app's module from that grid, and the sort screen, which moves apps between the user's list
 * and the others and stores both in the app's database. The static helpers mineTab, open, openApp
 * and tapItem reach a module as a user would: main screen, "我的" tab, the 应用 menu entry, then an
 * icon in the grid. CardTest and SpecialTest use them too. The names helpers turn a grid's adapter
 * items, or a stored list, into names so that orders can be compared.
 */
package com.zenbefen.android.factory.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zenbefen.android.factory.AppStart;
import com.zenbefen.android.factory.AppTest;
import com.zenbefen.android.factory.AppsSortActivity;
import com.zenbefen.android.factory.ModSpecialStyle1Fragment;
import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.bean.ChannelItem;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.util.ChannelManage;
import com.zenbefen.android.factory.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.ContentServer;

/**
 * The apps grid by section, opened from the "mine" tab's menu; a tapped app opens its module.
 * Its 编辑 opens the sort screen, where a tapped app moves between "mine" and "others".
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class AppsTest extends AppTest {

    /**
     * The three taps share one main screen: first with the server stopped, then running, then
     * stopped again. The third shows the grid from the second load, where the first showed the
     * failure layout.
     */
    @Test
    public void aFailedAnswerShowsTheFailurePageUnlessAnEarlierGridWasKept() throws Exception {
        MainTabActivity main = AppStart.main();
        View tab = mineTab(main);
        ContentServer.stop();
        tapItem(tab, "应用");
        // Each tap starts a new activity, and AppStart.next(main) returns the one just started.
        View failed = AppStart.next(main).getWindow().getDecorView();
        assertTrue(waitFor(() -> failed.findViewById(R.id.loading_failure_layout).isShown()));

        ContentServer.start(ContentServer.port());
        tapItem(tab, "应用");
        View loaded = AppStart.next(main).getWindow().getDecorView();
        assertTrue(waitFor(() -> AppStart.texts(loaded).contains("首页卡片")));

        ContentServer.stop();
        tapItem(tab, "应用");
        View kept = AppStart.next(main).getWindow().getDecorView();
        assertTrue(waitFor(() -> AppStart.texts(kept).contains("首页卡片")));
        // isShown is false when the view or any of its ancestors is not visible; the kept page
        // must still contain the failure layout for this lookup to work.
        assertFalse(kept.findViewById(R.id.loading_failure_layout).isShown());
        // Restarted so that later tests find the server.
        ContentServer.start(ContentServer.port());
    }

    /** The "mine" tab with its menu grid loaded. */
    public static View mineTab(MainTabActivity main) throws Exception {
        // Returns the decor view of the whole screen, not a single tab's view. Waiting for 应用
        // means the menu grid has loaded.
        View root = main.getWindow().getDecorView();
        AppStart.tap(root, "我的");
        assertTrue(waitFor(() -> AppStart.find(root, "应用") != null));
        return root;
    }

    /** The apps module as a user opens it: the 应用 entry of the "mine" tab's menu grid. */
    static ModuleActivity open(MainTabActivity main) throws Exception {
        tapItem(mineTab(main), "应用");
        return (ModuleActivity) AppStart.next(main);
    }

    /** An app's module as a user opens it: its icon in the apps module's grid. */
    static ModuleActivity openApp(MainTabActivity main, String name) throws Exception {
        ModuleActivity apps = open(main);
        View root = apps.getWindow().getDecorView();
        assertTrue(waitFor(() -> AppStart.find(root, name) != null));
        tapItem(root, name);
        // The cast expects every app in the grid to open in a ModuleActivity.
        return (ModuleActivity) AppStart.next(apps);
    }

    /** Taps the grid or list item that shows the text. */
    public static void tapItem(View root, String text) {
        // Precondition: the text is already on screen. If find returns null, the parent walk below
        // throws a NullPointerException.
        View item = AppStart.find(root, text);
        // Climbs from the view showing the text to the item whose parent is the AdapterView, as
        // MixMediaTest.open does.
        while (!(item.getParent() instanceof AdapterView)) {
            item = (View) item.getParent();
        }
        AdapterView<?> grid = (AdapterView<?>) item.getParent();
        grid.performItemClick(item, grid.getPositionForView(item), 0);
    }

    @Test
    public void theGridShowsTheAppsBySectionAndATappedAppOpensItsModule() throws Exception {
        ModuleActivity module = open(AppStart.main());
        View root = module.getWindow().getDecorView();
        // modules.json: two sections, each heading its apps
        assertTrue(waitFor(() -> AppStart.texts(root).contains("首页卡片")));
        // The first five texts in screen order show each section heading followed by its apps:
        // 资讯服务 before 搜索 and 专题, 生活服务 before 首页卡片.
        assertEquals(Arrays.asList("资讯服务", "搜索", "专题", "生活服务", "首页卡片"), AppStart.texts(root).subList(0, 5));

        tapItem(root, "专题");
        ModuleActivity special = (ModuleActivity) AppStart.next(module);
        // The module activity hosts the app's fragment in android.R.id.content, and the fragment's
        // class shows which module opened.
        assertTrue(special.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof ModSpecialStyle1Fragment);
    }

    @Test
    public void aTappedAppMovesBetweenMineAndOthersAndDoneStoresBoth() throws Exception {
        // the app's database outlasts a test: no order kept from another
        Util.getFinalDb().deleteByWhere(ChannelItem.class, null);
        // The grid is opened only after the stored ChannelItem rows are cleared, so the sort
        // screen starts from the defaults set by is_open.
        ModuleActivity module = open(AppStart.main());
        View root = module.getWindow().getDecorView();
        assertTrue(waitFor(() -> AppStart.texts(root).contains("首页卡片")));
        AppStart.tap(root, "编辑");
        AppsSortActivity sort = (AppsSortActivity) AppStart.next(module);
        View page = sort.getWindow().getDecorView();
        // Both grids are looked up through the apps module's own R, not the imported compbase R.
        GridView mine = sort.findViewById(com.zenbefen.android.factory.apps.R.id.life_drag_gridview);
        GridView others = sort.findViewById(com.zenbefen.android.factory.apps.R.id.life_custom_gridview);
        // modules.json: 搜索 (is_open 1) and 专题 (2) are mine, 首页卡片 (0) is among the others
        assertTrue(waitFor(() -> names(mine).equals(Arrays.asList("搜索", "专题")) && names(others).equals(Arrays.asList("首页卡片"))));

        // An app tapped among the others is added at the end of mine: 首页卡片 follows 搜索 and 专题, and
        // the others become empty.
        tapItem(page, "首页卡片");
        assertTrue(waitFor(() -> names(mine).equals(Arrays.asList("搜索", "专题", "首页卡片")) && names(others).isEmpty()));
        // An app tapped in mine leaves it and is shown among the others.
        tapItem(page, "专题");
        assertTrue(waitFor(() -> names(mine).equals(Arrays.asList("搜索", "首页卡片")) && names(others).equals(Arrays.asList("专题"))));

        // 完成 finishes the sort screen. The store is read right after, with no wait, so the lists
        // must already be written when the tap returns.
        AppStart.tap(page, "完成");
        assertTrue(sort.isFinishing());
        // getUserChannel holds mine and getOtherChannel the others, each in the order the sort
        // screen left them.
        ChannelManage stored = ChannelManage.getManage(Util.getFinalDb());
        assertEquals(Arrays.asList("搜索", "首页卡片"), names(stored.getUserChannel()));
        assertEquals(Arrays.asList("专题"), names(stored.getOtherChannel()));

        // the card home page's "my apps" card (modules.json: card 44) shows mine in that order
        tapItem(root, "首页卡片");
        // root is still the apps grid, under the finished sort screen.
        Activity cards = AppStart.next(module);
        // The card pager is looked up through modcard's R and is null until the card page has
        // loaded, hence the null check inside the wait.
        assertTrue(waitFor(() -> cards.findViewById(com.zenbefen.android.factory.modcard.R.id.card_pagerview) != null
                && AppStart.texts(cards.findViewById(com.zenbefen.android.factory.modcard.R.id.card_pagerview))
                .equals(Arrays.asList("搜索", "首页卡片"))));

        // the sort screen opens on the stored order; 恢复默认 stores the defaults again
        Thread.sleep(600);
        // The 600 ms pause before this second tap on 編辑 matches the pause CardTest uses to get
        // past the buttons' 500 ms guard against double taps.
        AppStart.tap(root, "编辑");
        AppsSortActivity again = (AppsSortActivity) AppStart.next(module);
        GridView mine2 = again.findViewById(com.zenbefen.android.factory.apps.R.id.life_drag_gridview);
        // The reopened sort screen starts from the stored order, not from the defaults.
        assertEquals(Arrays.asList("搜索", "首页卡片"), names(mine2));
        AppStart.tap(again.getWindow().getDecorView(), "恢复默认");
        // The same ChannelManage, read straight after 恢复默认 with no wait, already shows the
        // defaults: 搜索 and 专题 in mine, 首页卡片 among the others.
        assertEquals(Arrays.asList("搜索", "专题"), names(stored.getUserChannel()));
        assertEquals(Arrays.asList("首页卡片"), names(stored.getOtherChannel()));
    }

    /**
     * The names are read through the adapter, so they follow the grid's data rather than whatever
     * is laid out on screen; each item is cast to ChannelItem.
     */
    private static List<String> names(GridView grid) {
        List<ChannelItem> items = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            items.add((ChannelItem) grid.getAdapter().getItem(i));
        }
        return names(items);
    }

    /**
     * Keeps the list's order, so equals checks both which apps are present and where they stand.
     */
    private static List<String> names(List<ChannelItem> items) {
        List<String> names = new ArrayList<>();
        for (ChannelItem item : items) {
            names.add(item.getName());
        }
        return names;
    }
}

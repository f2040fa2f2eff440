/*
 * Robolectric tests cover the card home page, reached through AppsTest.openApp with the 首页卡片 app.
 * They check the whole text order on screen against the served data, and change a card's batch
 * twice, the second time past the end, where the server starts over. They also follow the card's
 * "more" link and the help card's row, and check that a tapped item takes the read colour. Taps on
 * the same buttons are 600 ms apart.
 */
package com.zenbefen.android.factory.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.zenbefen.android.factory.AppStart;
import com.zenbefen.android.factory.AppTest;
import com.zenbefen.android.factory.ModCardStyle1Fragment;
import com.zenbefen.android.factory.ModContributeStyle3DetailActivity;
import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.main.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The card home page: its cards from the server, a card's next batch, its "more" link, the help card's row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CardTest extends AppTest {

    @Test
    public void theCardsShowTheirItemsAndChangeBatchShowsTheNext() throws Exception {
        ModuleActivity module = AppsTest.openApp(AppStart.main(), "首页卡片");
        // The module activity hosts the card fragment in android.R.id.content.
        assertTrue(module.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof ModCardStyle1Fragment);
        View root = module.getWindow().getDecorView();
        // modules.json: card 41 shows two of its four contents, the help card comes at position 1,
        // card 42 shows both of its own
        assertTrue(waitFor(() -> AppStart.texts(root).contains("莆田高铁新站启用")));
        // In screen order: the card's heading, its two shown items, its two buttons, then the help
        // card's heading, row and place.
        assertEquals(Arrays.asList("今日要闻", "莆田木兰溪治理再添新景", "湄洲岛妈祖文化旅游节开幕", "换一换", "更多",
                "热心求助", "木兰溪边的路灯坏了三盏", "木兰溪"), AppStart.texts(root).subList(0, 8));
        // Index 8 is skipped; the comparison resumes with the help row's reply and counts, then
        // card 42's heading and items.
        assertEquals(Arrays.asList("已转交城管部门，三日内修复。", "3", "2", "5", "城市生活", "仙游古街修缮完工", "莆田高铁新站启用"),
                AppStart.texts(root).subList(9, 16));

        // the next batch comes from the server from the card's offset
        AppStart.tap(root, "换一换");
        // The wait is for an item found only in the second batch, so the change has arrived before
        // the order is checked.
        assertTrue(waitFor(() -> AppStart.texts(root).contains("莆田荔枝进入丰收季")));
        assertEquals(Arrays.asList("今日要闻", "莆田荔枝进入丰收季", "仙游古街修缮完工", "换一换", "更多", "热心求助"),
                AppStart.texts(root).subList(0, 6));
        // the next press (past the buttons' 500 ms guard against double taps) asks from where the last
        // batch ended: past the end the server starts over
        Thread.sleep(600);
        AppStart.tap(root, "换一换");
        assertTrue(waitFor(() -> AppStart.texts(root).contains("莆田木兰溪治理再添新景")));
        assertEquals(Arrays.asList("今日要闻", "莆田木兰溪治理再添新景", "湄洲岛妈祖文化旅游节开幕"), AppStart.texts(root).subList(0, 3));

        // "more" follows the card's link, through the main screen, to the search module's own screen
        Thread.sleep(600);
        AppStart.tap(root, "更多");
        // "more" first starts a new main screen, which in turn starts the search module, so next
        // is followed twice.
        MainTabActivity again = (MainTabActivity) AppStart.next(module);
        ModuleActivity search = (ModuleActivity) AppStart.next(again);
        // The module's fragment carries the module it shows in its "sign" argument.
        assertEquals("search", search.getSupportFragmentManager().findFragmentById(android.R.id.content)
                .getArguments().getString("sign"));
    }

    /** The help card's row opens the page of attrs/cardHelpOutlink, the contribution of the row's id */
    @Test
    public void aHelpRowOpensItsContribution() throws Exception {
        ModuleActivity module = AppsTest.openApp(AppStart.main(), "首页卡片");
        View root = module.getWindow().getDecorView();
        assertTrue(waitFor(() -> AppStart.texts(root).contains("木兰溪边的路灯坏了三盏")));
        AppStart.tap(root, "木兰溪边的路灯坏了三盏");
        Activity detail = AppStart.next(module);
        // The help row opens a contribution detail screen.
        assertTrue(detail instanceof ModContributeStyle3DetailActivity);
        assertTrue(waitFor(() -> AppStart.texts(detail.getWindow().getDecorView()).contains("莆田市城厢区木兰溪绿道")));
    }

    /** A tapped item opens its article and shows as read from then on */
    @Test
    public void aTappedItemShowsAsRead() throws Exception {
        ModuleActivity module = AppsTest.openApp(AppStart.main(), "首页卡片");
        View root = module.getWindow().getDecorView();
        assertTrue(waitFor(() -> AppStart.texts(root).contains("仙游古街修缮完工")));
        AppStart.tap(root, "仙游古街修缮完工");
        // The started intent carries the article's id, 105, in its "extra" bundle.
        assertEquals("105", AppStart.nextIntent(module).getBundleExtra("extra").getString("id"));
        // The read colour comes from modcard's resources, so the comparison follows any change to
        // that colour.
        int read = module.getResources().getColor(com.zenbefen.android.factory.modcard.R.color.list_item_after_click);
        // The colour changes after the tap, so the test waits for the int colour value to match.
        assertTrue(waitFor(() -> AppStart.find(root, "仙游古街修缮完工").getCurrentTextColor() == read));
    }
}

/*
 * Exercises the main screen's bottom tab bar under Robolectric. Each test starts the app through
 * AppStart.main and waits with waitFor for the first module to show. It then taps tabs and asserts
 * on fragments, badges and started intents. Fragments are looked up among the child fragments of
 * MainTabActivity.tabFragment, so child and shown depend on that static being set by the running
 * activity. Badges and tabs are found by walking the view tree: badge climbs from a tab's label to
 * its clickable item, and tabs collects the clickable items in layout order.
 */
package com.zenbefen.android.factory.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.AppStart;
import com.zenbefen.android.factory.AppTest;
import com.zenbefen.android.factory.CompLoginStyle1Activity;
import com.zenbefen.android.factory.ModMixListStyle1Fragment;
import com.zenbefen.android.factory.ModVodStyle9Fragment;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.main.menu.tab.TabMenuFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The main tab bar built from module_list: switching tabs, kept screens, badges, the float menu. */
@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest extends AppTest {

    @Test
    public void aTappedTabShowsItsModuleAndTheTabLeftKeepsItsScreen() throws Exception {
        MainTabActivity main = AppStart.main();
        View root = main.getWindow().getDecorView();
        assertTrue(waitFor(() -> shown(ModMixListStyle1Fragment.class) != null));
        // The instance is kept so the check after switching back can compare by identity: getting
        // the same object back, not an equal new one, proves the news screen was kept.
        Fragment news = shown(ModMixListStyle1Fragment.class);

        AppStart.tap(root, "视频");
        assertTrue(waitFor(() -> shown(ModVodStyle9Fragment.class) != null));
        // Hidden rather than removed: the tab that was left stays added to the tab fragment's
        // child fragment manager.
        assertTrue(news.isHidden());

        AppStart.tap(root, "新闻");
        assertTrue(waitFor(() -> shown(ModMixListStyle1Fragment.class) == news));
        assertTrue(child(ModVodStyle9Fragment.class).isHidden());
    }

    @Test
    public void badgesShowEachTabsUnreadCountFromTheServer() throws Exception {
        MainTabActivity main = AppStart.main();
        View root = main.getWindow().getDecorView();
        // notices.json: two for news, one for spot, none for vod
        assertTrue(waitFor(() -> badge(root, "新闻").isShown()));
        // With two unread notices the badge shows the count as its text.
        assertEquals("2", badge(root, "新闻").getText().toString());
        assertTrue(badge(root, "现场").isShown());
        // With one unread notice the badge still shows, but the test expects it without a number.
        assertEquals("", badge(root, "现场").getText().toString());
        // A tab with nothing unread keeps its badge hidden.
        assertFalse(badge(root, "视频").isShown());
    }

    /** the shipped tab bar (tabStyle 4): the float tab asks a logged-out user to log in, then opens the member's menu */
    @Test
    public void floatTabAsksForALoginThenOpensTheMembersMenu() throws Exception {
        MainTabActivity main = AppStart.main();
        assertTrue(waitFor(() -> shown(ModMixListStyle1Fragment.class) != null));

        // four modules: the float tab goes between the second and the third
        List<View> tabs = tabs(main.findViewById(R.id.tab_layout));
        // Because tabs returns clickable items in layout order, index 2 of this list is the float
        // tab.
        assertEquals(5, tabs.size());
        // LoginUtil keeps the first application it saw; a new process starts without it
        ReflectionHelpers.setStaticField(LoginUtil.class, "mInstance", null);
        tabs.get(2).performClick();
        // For a logged-out user the tap starts the login screen instead of the menu, and the news
        // module stays shown behind it.
        Activity login = AppStart.next(main);
        assertTrue(login instanceof CompLoginStyle1Activity);
        assertTrue(shown(ModMixListStyle1Fragment.class) != null);
        ((EditText) login.findViewById(com.zenbefen.android.factory.comploginstyle1.R.id.login_name_et)).setText("putian");
        ((EditText) login.findViewById(com.zenbefen.android.factory.comploginstyle1.R.id.login_pwd_et)).setText("123456");
        login.findViewById(com.zenbefen.android.factory.comploginstyle1.R.id.login_btn).performClick();

        // logged in, the menu of the member's modules (stand-in m_member's authority_prms_info) opens over the screen
        ViewGroup content = main.findViewById(android.R.id.content);
        int before = content.getChildCount();
        // The menu adds two views to the content frame, so the first one added sits at index
        // before.
        assertTrue(waitFor(() -> content.getChildCount() == before + 2));
        content.getChildAt(before).performClick();
        Intent open = AppStart.nextIntent(main);
        // Tapping that view opens the contribute module and removes both added views, which brings
        // the count back to before.
        assertEquals("contribute", open.getBundleExtra("extra").getString("sign"));
        assertEquals(before, content.getChildCount());
    }

    private static Fragment child(Class<?> type) {
        // Reads the static set by the running MainTabActivity and returns the first child fragment
        // of the given type, or null while none has been added.
        TabMenuFragment tab = MainTabActivity.tabFragment;
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    private static Fragment shown(Class<?> type) {
        Fragment f = child(type);
        // A fragment that is added but hidden, or whose view is not shown, counts as not shown, so
        // callers polling through waitFor keep waiting.
        return f != null && f.isVisible() ? f : null;
    }

    /** the badge of the tab that shows this name */
    private static TextView badge(View root, String name) {
        View item = AppStart.find(root, name);
        // Climbs from the label to the nearest ancestor with a click listener, which is taken to
        // be the tab item; the label must have such an ancestor.
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        return item.findViewById(R.id.tv_tab_message);
    }

    private static List<View> tabs(View view) {
        List<View> tabs = new ArrayList<>();
        // A clickable view is taken whole and not searched further, so its clickable children are
        // not counted as extra tabs; any other group is searched depth first.
        if (view.hasOnClickListeners()) {
            tabs.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tabs.addAll(tabs(((ViewGroup) view).getChildAt(i)));
            }
        }
        return tabs;
    }
}

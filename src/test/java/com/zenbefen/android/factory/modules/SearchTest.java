/*
 * Robolectric tests cover the search module, opened directly through Go2Util.goTo with the
 * "search" sign instead of through menus. The module's fragment swaps child fragments: a history
 * list while the box is empty, and results after a search. The child helper finds the visible one
 * of a given class. search types a word and fires the search action on the box, as the keyboard's
 * search key does. shows waits for the exact list of texts on screen and then asserts it.
 */
package com.zenbefen.android.factory.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.inputmethod.EditorInfo;
import android.view.View;
import android.widget.EditText;

import com.zenbefen.android.factory.AppStart;
import com.zenbefen.android.factory.AppTest;
import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.fragment.SearchHistory2Fragment;
import com.zenbefen.android.factory.fragment.SearchResult2Fragment;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.modsearchstyle2.R;
import com.zenbefen.android.factory.util.Go2Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The search module: a typed word searched on the server, its hits highlighted, kept in the history. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTest {

    @Test
    public void aTypedWordShowsTheHitsWithTheWordHighlightedAndIsKeptInTheHistory() throws Exception {
        ModuleActivity module = open();
        search("木兰溪", module);

        // modules.json: two contents name 木兰溪
        assertTrue(waitFor(() -> AppStart.texts(module.getWindow().getDecorView()).contains("莆田木兰溪治理再添新景")));
        assertTrue(AppStart.texts(module.getWindow().getDecorView()).contains("木兰溪畔的晨跑人"));
        // The wait above is over, so the list is complete and the missing title is a real miss.
        assertTrue(!AppStart.texts(module.getWindow().getDecorView()).contains("湄洲岛妈祖文化旅游节开幕"));
        // the server marks the word with em; the list colours it
        Spanned title = (Spanned) AppStart.find(module.getWindow().getDecorView(), "莆田木兰溪治理再添新景").getText();
        ForegroundColorSpan[] spans = title.getSpans(0, title.length(), ForegroundColorSpan.class);
        // Exactly one span: only the searched word is coloured, not the whole title.
        assertEquals(1, spans.length);
        // The span's start and end cover exactly the word.
        assertEquals("木兰溪", title.subSequence(title.getSpanStart(spans[0]), title.getSpanEnd(spans[0])).toString());

        // clearing the box goes back to the history, which now holds the word
        ((EditText) module.findViewById(R.id.search_edittext)).setText("");
        // With the box empty, the history is back and shows the word as one of its own texts.
        assertTrue(waitFor(() -> AppStart.find(module.getWindow().getDecorView(), "木兰溪") != null));
    }

    @Test
    public void theHistoryKeepsTheLatestWordFirstSearchesATappedWordAndDeletesOne() throws Exception {
        ModuleActivity module = open();
        View root = module.getWindow().getDecorView();
        // the history outlives the screen: clear what earlier searches left
        module.findViewById(R.id.iv_search_delete).performClick();
        // After clearing all, only the 取消 text is left on screen.
        shows(root, "取消");
        // A word of spaces only counts as empty. It shows the toast and leaves the history in
        // place, without searching.
        search("  ", module);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        // The history fragment is still the visible child.
        assertTrue(child(module, SearchHistory2Fragment.class) != null);

        search("湄洲岛", module);
        assertTrue(waitFor(() -> AppStart.texts(root).contains("湄洲岛妈祖文化旅游节开幕")));
        search("莆田", module);
        assertTrue(waitFor(() -> AppStart.texts(root).contains("莆田高铁新站启用")));
        assertTrue(AppStart.texts(root).containsAll(Arrays.asList("莆田木兰溪治理再添新景", "莆田荔枝进入丰收季")));
        assertFalse(AppStart.texts(root).contains("湄洲岛妈祖文化旅游节开幕"));
        // Waiting for a 莆田 hit to vanish shows the list has been replaced by the new results.
        search("湄洲岛", module);
        assertTrue(waitFor(() -> !AppStart.texts(root).contains("莆田高铁新站启用")));

        ((EditText) module.findViewById(R.id.search_edittext)).setText("");
        // Latest first: 湄洲岛, searched last, comes before 莆田. Searching it twice kept one entry.
        shows(root, "取消", "湄洲岛", "莆田");
        AppStart.tap(root, "莆田");
        assertTrue(waitFor(() -> AppStart.texts(root).contains("莆田高铁新站启用")));
        // A tapped history word is also put into the box.
        assertEquals("莆田", ((EditText) module.findViewById(R.id.search_edittext)).getText().toString());

        ((EditText) module.findViewById(R.id.search_edittext)).setText("");
        // The tapped 莆田 has moved to the top of the history.
        shows(root, "取消", "莆田", "湄洲岛");
        ((View) AppStart.find(root, "莆田").getParent()).findViewById(R.id.search_history_list_item_delete).performClick();
        // The row's delete icon removes only that word.
        shows(root, "取消", "湄洲岛");
        module.findViewById(R.id.iv_search_delete).performClick();
        // The delete-all icon empties the history.
        shows(root, "取消");
    }

    @Test
    public void aWordWithoutHitsShowsTheEmptyList() throws Exception {
        ModuleActivity module = open();
        search("没有的词", module);
        // 暂无数据 is the text shown for an empty result list.
        assertTrue(waitFor(() -> AppStart.texts(module.getWindow().getDecorView()).contains("暂无数据")));
    }

    /** waits until the screen shows just these texts, in order */
    private static void shows(View root, String... texts) throws Exception {
        // The result of waitFor is ignored; the assertEquals after it reports the actual texts if
        // the wait runs out.
        waitFor(() -> AppStart.texts(root).equals(Arrays.asList(texts)));
        assertEquals(Arrays.asList(texts), AppStart.texts(root));
    }

    static ModuleActivity open() throws Exception {
        MainTabActivity main = AppStart.main();
        Go2Util.goTo(main, "", "search", "", null);
        ModuleActivity module = (ModuleActivity) AppStart.next(main);
        // The module counts as ready once its history fragment is visible.
        assertTrue(waitFor(() -> child(module, SearchHistory2Fragment.class) != null));
        return module;
    }

    static void search(String word, ModuleActivity module) {
        EditText box = (EditText) module.findViewById(R.id.search_edittext);
        box.setText(word);
        // onEditorAction passes IME_ACTION_SEARCH to the box's editor-action listener, which
        // starts the search.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    static Fragment child(ModuleActivity module, Class<?> type) {
        // The fragment in android.R.id.content holds the history and result fragments as its
        // children.
        Fragment search = module.getSupportFragmentManager().findFragmentById(android.R.id.content);
        for (Fragment f : search.getChildFragmentManager().getFragments()) {
            // isVisible skips child fragments that are hidden or not added. The first match is
            // returned, or null if none matches.
            if (type.isInstance(f) && f.isVisible()) {
                return f;
            }
        }
        return null;
    }
}

/*
 * Exercises the comment list screen against the server's fixed comments. The first test reaches
 * the list from the main tab through an article's comment count. The others open it through
 * Go2Util for a content without hot comments, one without comments, and one whose list opens while
 * the server is down. Rows are checked through the adapter's items by id, like count and floor,
 * and the header's hot block by its visibility. Paging is driven by calling onLoadMore directly:
 * false asks for the next page after the rows held, true reloads from the start.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.compcomment.R;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import server.ContentServer;

/** A content's comments, hot ones first, then the newest 20 a page. */
@RunWith(RobolectricTestRunner.class)
public class CommentListActivityTest extends CommentAppTest {

    /** from the app's start: the news tab's article 1001 (comments under its content_fromid 5001), its bar's comment count (a screen tall enough for its row) */
    @Test
    @Config(qualifiers = "h960dp")
    public void listShowsHotCommentsThenPagesOfNewest() throws Exception {
        String title = "荔城区：木兰溪治理最新进展（1）";
        // AppStart.main gives the main tab screen; the article is found by its title text and
        // opened by tapping it.
        MainTabActivity main = AppStart.main();
        View root = main.getWindow().getDecorView();
        assertTrue(waitFor(() -> AppStart.find(root, title) != null));
        AppStart.tap(root, title);
        Activity article = AppStart.next(main);
        // The count is read inside detail_bottom_layout6, the bar whose count view the test taps.
        TextView count = article.findViewById(com.zenbefen.android.factory.modnewsdetailstyle1.R.id.detail_bottom_layout6)
                .findViewById(com.zenbefen.android.factory.modnewsdetailstyle1.R.id.detail_bottom_comment_num);
        // 23 is the number of shown comments under 5001; tapping the count opens the comment list.
        assertTrue(waitFor(() -> "23".equals(count.getText().toString())));
        count.performClick();
        CommentListActivity list = next(article, CommentListActivity.class);
        assertTrue(waitFor(() -> rows(list).size() == 23));
        // hot: the three most liked; then the newest first, floor = place in time
        assertEquals(List.of("8", "2", "5", "23", "22"), ids(rows(list)).subList(0, 5));
        assertEquals("40", rows(list).get(0).getUseful());
        // The first regular row, comment 23, has floor 23, because floors follow posting order.
        assertEquals("23", rows(list).get(3).getFloor());
        assertEquals(View.VISIBLE, hot(list).getVisibility());

        // the layout asks for more at the end of the list: offset 20 regular rows, the last 3 comments
        list.onLoadMore(null, false);
        assertTrue(waitFor(() -> rows(list).size() == 26));
        assertEquals(List.of("3", "2", "1"), ids(rows(list)).subList(23, 26));
    }

    @Test
    public void noHotCommentsStillLoadsTheListAndNoCommentsShowsEmpty() throws Exception {
        // content 9102: one shown comment with 1 like (none hot), one awaiting review (not shown)
        Go2Util.goToComment(welcome, "news", false, content("9102", "湄洲岛妈祖文化旅游节开幕"));
        CommentListActivity list = next(welcome, CommentListActivity.class);
        // Only the one shown comment of 9102 arrives; the one awaiting review is left out.
        assertTrue(waitFor(() -> rows(list).size() == 1));
        assertEquals("今年一定要去看看", rows(list).get(0).getContent());
        assertEquals(View.GONE, hot(list).getVisibility());

        // A second list, for content 999, opens from the same welcome screen; next() takes only
        // the newer intent.
        Go2Util.goToComment(welcome, "news", false, content("999", "无评论"));
        CommentListActivity empty = next(welcome, CommentListActivity.class);
        assertTrue(waitFor(() -> shown(empty.findViewById(R.id.comment_list), "暂无评论,快来抢沙发吧")));
        assertEquals(0, rows(empty).size());
    }

    /** a failed hot-comment request still asks for the list, so the load ends; a refresh then shows the comments */
    @Test
    public void aFailedHotCommentRequestStillEndsTheLoad() throws Exception {
        // While the server is down, both requests fail; the empty text appearing shows the load
        // ended instead of hanging.
        ContentServer.stop();
        CommentListActivity list;
        try {
            Go2Util.goToComment(welcome, "news", false, content("9102", "湄洲岛妈祖文化旅游节开幕"));
            list = next(welcome, CommentListActivity.class);
            assertTrue(waitFor(() -> shown(list.findViewById(R.id.comment_list), "暂无评论,快来抢沙发吧")));
        } finally {
            ContentServer.start(ContentServer.port());
        }
        // Once the server is back, a refresh shows 9102's one comment.
        list.onLoadMore(null, true);
        assertTrue(waitFor(() -> rows(list).size() == 1));
        assertEquals("今年一定要去看看", rows(list).get(0).getContent());
    }

    /** the hot block of the list's header */
    static View hot(CommentListActivity list) {
        RecyclerViewLayout layout = (RecyclerViewLayout) list.findViewById(R.id.comment_list);
        return layout.getAdapter().getHeaderView().findViewById(R.id.comment_new_hot_view_layout);
    }

    /**
     * Returns ids in adapter order with duplicates kept, so a comment in both the hot block and
     * the list appears twice.
     */
    static List<String> ids(List<CommentBean> rows) {
        List<String> ids = new ArrayList<>();
        for (CommentBean b : rows) {
            ids.add(b.getId());
        }
        return ids;
    }
}

package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.compcomment.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** J24: a content's comments, hot ones first, then the newest 20 a page. */
@RunWith(RobolectricTestRunner.class)
public class CommentListActivityTest extends CommentAppTest {

    @Test
    public void listShowsHotCommentsThenPagesOfNewest() throws Exception {
        Go2Util.goToComment(welcome, "news", false, content("101", "木兰溪治理迎来新进展"));
        CommentListActivity list = next(welcome, CommentListActivity.class);
        assertTrue(waitFor(() -> rows(list).size() == 23));
        // hot: the three most liked; then the newest first, floor = place in time
        assertEquals(List.of("8", "2", "5", "23", "22"), ids(rows(list)).subList(0, 5));
        assertEquals("40", rows(list).get(0).getUseful());
        assertEquals("23", rows(list).get(3).getFloor());
        assertEquals(View.VISIBLE, hot(list).getVisibility());

        // the layout asks for more at the end of the list: offset 20 regular rows, the last 3 comments
        list.onLoadMore(null, false);
        assertTrue(waitFor(() -> rows(list).size() == 26));
        assertEquals(List.of("3", "2", "1"), ids(rows(list)).subList(23, 26));
    }

    @Test
    public void noHotCommentsStillLoadsTheListAndNoCommentsShowsEmpty() throws Exception {
        // content 102: one shown comment with 1 like (none hot), one awaiting review (not shown)
        Go2Util.goToComment(welcome, "news", false, content("102", "湄洲妈祖文化旅游节开幕"));
        CommentListActivity list = next(welcome, CommentListActivity.class);
        assertTrue(waitFor(() -> rows(list).size() == 1));
        assertEquals("今年一定要去看看", rows(list).get(0).getContent());
        assertEquals(View.GONE, hot(list).getVisibility());

        Go2Util.goToComment(welcome, "news", false, content("999", "无评论"));
        CommentListActivity empty = next(welcome, CommentListActivity.class);
        assertTrue(waitFor(() -> shown(empty.findViewById(R.id.comment_list), "暂无评论,快来抢沙发吧")));
        assertEquals(0, rows(empty).size());
    }

    /** the hot block of the list's header */
    static View hot(CommentListActivity list) {
        RecyclerViewLayout layout = (RecyclerViewLayout) list.findViewById(R.id.comment_list);
        return layout.getAdapter().getHeaderView().findViewById(R.id.comment_new_hot_view_layout);
    }

    static List<String> ids(List<CommentBean> rows) {
        List<String> ids = new ArrayList<>();
        for (CommentBean b : rows) {
            ids.add(b.getId());
        }
        return ids;
    }
}

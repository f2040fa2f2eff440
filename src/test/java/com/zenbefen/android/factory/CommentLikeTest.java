/*
 * Opens content 5001's comment list from the welcome screen and taps the like button on its rows.
 * After each tap, the main looper runs 2 s so that the like request and the row update complete.
 * The tests check the row's shown count, that a reload brings back the server's count, and that a
 * second like on the same comment adds nothing. They also check that an empty count becomes 1 and
 * that a visitor is sent to the login screen. The static click time is reset before each test so
 * the button's guard against quick taps lets the first tap through.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.compcomment.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.views.CommentBaseView;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

/** Liking a comment raises its count once, on the row and on the server. */
@RunWith(RobolectricTestRunner.class)
public class CommentLikeTest extends CommentAppTest {

    private CommentListActivity open() throws Exception {
        Go2Util.goToComment(welcome, "news", false, content("5001", "荔城区：木兰溪治理最新进展（1）"));
        CommentListActivity list = next(welcome, CommentListActivity.class);
        // The wait covers all 23 comments and a laid-out row, so firstRow can be used right after.
        assertTrue(waitFor(() -> rows(list).size() == 23 && firstRow(list) != null));
        return list;
    }

    /** the row of the first item (the most liked comment, id 8, 40 likes) */
    static CommentBaseView firstRow(CommentListActivity list) {
        // Returns the first child that is a comment row, passing over other children such as the
        // header.
        RecyclerView rv = ((RecyclerViewLayout) list.findViewById(R.id.comment_list)).getRecyclerview();
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (rv.getChildAt(i) instanceof CommentBaseView) {
                return (CommentBaseView) rv.getChildAt(i);
            }
        }
        return null;
    }

    @Before
    public void forgetLastClick() throws Exception {
        // the like button ignores a tap soon after the last one; Robolectric's clock starts again
        // for each test, so the time of the last test's tap is forgotten
        Field last = OnClickEffectiveListener.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // Half of Long.MIN_VALUE lies far in the past, yet the current time minus it still fits in
        // a long without overflowing.
        last.setLong(null, Long.MIN_VALUE / 2);
    }

    private static void tapLike(View row) {
        row.findViewById(R.id.comment_zan_ll).performClick();
        // Two seconds of looper time let the tap's request answer and the row redraw before the
        // test reads it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void likeRaisesTheCountOnceAndTheServerKeepsIt() throws Exception {
        login();
        CommentListActivity list = open();
        tapLike(firstRow(list));
        // 40 likes plus this one makes 41.
        assertEquals("41", ((TextView) firstRow(list).findViewById(R.id.comment_zan_num)).getText().toString());

        // the next list comes with the server's count; the row, rebound as liked, takes no second like
        list.onLoadMore(null, true);
        assertTrue(waitFor(() -> rows(list).size() == 23 && "41".equals(rows(list).get(0).getUseful())));
        // The row is now bound as liked, so this tap must not add a like: after the next reload
        // comment 8 still has 41.
        tapLike(firstRow(list));
        list.onLoadMore(null, true);
        assertTrue(waitFor(() -> rows(list).size() == 23));
        assertEquals("41", rows(list).get(0).getUseful());
    }

    @Test
    public void likeOnACommentWithoutACountMakesItOne() throws Exception {
        login();
        CommentListActivity list = open();
        // the second comment (the first may be liked already in an earlier test), its count left
        // empty in the server's answer
        RecyclerView rv = ((RecyclerViewLayout) list.findViewById(R.id.comment_list)).getRecyclerview();
        // Takes the row one adapter position after the first comment row.
        View row = rv.findViewHolderForAdapterPosition(rv.getChildAdapterPosition(firstRow(list)) + 1).itemView;
        // The bean's count is emptied before the tap, and the tap then shows 1 on the row.
        rows(list).get(1).setUseful("");
        tapLike(row);
        assertEquals("1", ((TextView) row.findViewById(R.id.comment_zan_num)).getText().toString());
    }

    @Test
    public void likeWithoutLoginOpensTheLoginScreen() throws Exception {
        CommentListActivity list = open();
        // The count is read before the tap, so the check holds whether or not an earlier test's
        // like reached the server.
        String before = rows(list).get(0).getUseful();
        tapLike(firstRow(list));
        // The login screen is started from the application, so the intent is read from the
        // application's queue, not the list's.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CompLoginStyle1Activity.class.getName(), login.getComponent().getClassName());
        assertEquals(before, ((TextView) firstRow(list).findViewById(R.id.comment_zan_num)).getText().toString());
    }
}

/*
 * Checks the comment count that CommentCountProcessor reports, read from message 2000 on a
 * main-looper handler, against the server's comments and again after a new post raises it.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

import com.zenbefen.android.factory.compcomment.R;
import com.zenbefen.android.factory.util.CommentCountProcessor;
import com.zenbefen.android.factory.util.Go2Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** The comment count a detail screen shows (CommentCountProcessor, message 2000). */
@RunWith(RobolectricTestRunner.class)
public class CommentCountTest extends CommentAppTest {

    private int count(String contentId) throws Exception {
        // -1 marks that no answer has come yet, because a real count can be 0; only message 2000
        // writes its arg1 here.
        final int[] total = {-1};
        Map<String, String> map = new HashMap<>();
        map.put("content_id", contentId);
        map.put("mod_uniqueid", "news");
        new CommentCountProcessor().getCommentCount(welcome, map, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 2000) {
                    total[0] = msg.arg1;
                }
            }
        });
        // Fails when no count arrives within waitFor's limit.
        assertTrue(waitFor(() -> total[0] >= 0));
        return total[0];
    }

    @Test
    public void countFollowsTheShownCommentsAndAPost() throws Exception {
        // Content 5001 has 23 shown comments, the same number the list test loads.
        assertEquals(23, count("5001"));
        // one shown, one awaiting review; none at all
        assertEquals(1, count("9102"));
        assertEquals(0, count("999"));

        // Posting needs a member; once the editor finishes, content 999 goes from 0 comments to 1.
        login();
        Go2Util.goToComment(welcome, "news", true, content("999", "新内容"));
        CreateCommentActivity editor = next(welcome, CreateCommentActivity.class);
        ((EditText) editor.findViewById(R.id.comment_edit_input)).setText("第一条评论");
        editor.findViewById(R.id.comment_submit_to_layout).performClick();
        assertTrue(waitFor(editor::isFinishing));
        assertEquals(1, count("999"));
    }
}

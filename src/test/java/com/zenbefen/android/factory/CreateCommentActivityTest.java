/*
 * Opens the comment editor through Go2Util with a detail screen's bundle, types text, taps the
 * send button by its label and waits for the editor to finish. Each post is checked by opening the
 * list for the same content and reading its first row. A reply bundle also names the answered
 * comment (fid) and its author (uid_reply), which come back as the quoted content and user name.
 * Empty text sends nothing. Without login, the server refuses the post and the login screen opens.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.compcomment.R;
import com.zenbefen.android.factory.util.Go2Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A logged-in member posts a comment or a reply; the next list shows it. */
@RunWith(RobolectricTestRunner.class)
public class CreateCommentActivityTest extends CommentAppTest {

    private CreateCommentActivity editor(Bundle bundle) {
        // true opens the editor; newest() passes false to open the list.
        Go2Util.goToComment(welcome, "news", true, bundle);
        return next(welcome, CreateCommentActivity.class);
    }

    private static void post(CreateCommentActivity editor, String text) {
        ((EditText) editor.findViewById(R.id.comment_edit_input)).setText(text);
        // The send button is found by its visible label anywhere in the window, not by id.
        AppStart.tap(editor.getWindow().getDecorView(), "发送");
    }

    private CommentBean newest(String contentId) throws Exception {
        Go2Util.goToComment(welcome, "news", false, content(contentId, ""));
        CommentListActivity list = next(welcome, CommentListActivity.class);
        // The first row is the newest post because 9102 has no hot comments.
        assertTrue(waitFor(() -> rows(list).size() > 0));
        return rows(list).get(0);
    }

    @Test
    public void postedCommentShowsFirstInTheList() throws Exception {
        login();
        CreateCommentActivity editor = editor(content("9102", "湄洲岛妈祖文化旅游节开幕"));
        post(editor, "妈祖故里欢迎你");
        assertTrue(waitFor(editor::isFinishing));

        CommentBean bean = newest("9102");
        assertEquals("妈祖故里欢迎你", bean.getContent());
        assertEquals("莆田网友", bean.getNickName());
        // Floor 2 follows the content's existing shown comment.
        assertEquals("2", bean.getFloor());
    }

    @Test
    public void replyQuotesTheCommentItAnswers() throws Exception {
        login();
        Bundle bundle = content("9102", "湄洲岛妈祖文化旅游节开幕");
        bundle.putInt("is_reply", 1);
        // Comment 24 is 9102's shown comment and user 2 is its author; its text and author's name
        // come back quoted on the reply.
        bundle.putString("fid", "24");
        bundle.putString("uid_reply", "2");
        CreateCommentActivity editor = editor(bundle);
        post(editor, "同去同去");
        assertTrue(waitFor(editor::isFinishing));

        CommentBean bean = newest("9102");
        assertEquals("同去同去", bean.getContent());
        assertEquals("今年一定要去看看", bean.getOri_content());
        assertEquals("木兰溪", bean.getOri_username());
    }

    @Test
    public void emptyTextSendsNothingAndNoLoginOpensTheLoginScreen() throws Exception {
        CreateCommentActivity editor = editor(content("103", "无评论的内容"));
        // After 2 s of looper time the editor is still open, so the empty text sent nothing.
        post(editor, "");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertFalse(editor.isFinishing());

        // not logged in: the server refuses (NO_ACCESS_TOKEN), the editor opens the login screen
        post(editor, "游客评论");
        // the login helper starts it from the application
        assertTrue(waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CompLoginStyle1Activity.class.getName(), login.getComponent().getClassName());
        assertFalse(editor.isFinishing());
        // A fresh list for content 103 shows that the refused comment was not stored.
        Go2Util.goToComment(welcome, "news", false, content("103", ""));
        CommentListActivity list = next(welcome, CommentListActivity.class);
        assertTrue(waitFor(() -> shown(list.findViewById(R.id.comment_list), "暂无评论,快来抢沙发吧")));
        assertEquals(0, rows(list).size());
    }
}

/*
 * Checks reporting a comment from the comment list. row() opens the list for a news content
 * through Go2Util.goToComment, taps the first comment row under the header, and picks the report
 * choice in the chooser that opens. The tests then check what follows for a logged-in user and a
 * logged-out one. CommentApi.REPORTS collects the reports the test server receives and is shared
 * across tests, so each test compares its size before and after.
 */
package com.zenbefen.android.factory.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.zenbefen.android.factory.AppStart;
import com.zenbefen.android.factory.CommentAppTest;
import com.zenbefen.android.factory.CommentListActivity;
import com.zenbefen.android.factory.CompLoginStyle1Activity;
import com.zenbefen.android.factory.compcomment.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.CommentApi;

/**
 * Reporting a comment with one of the server's reasons (attrs/isExistReport=1): a tap on a
 * row of the comment list opens the reply/report chooser.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentReportTest extends CommentAppTest {

    private CommentBaseView row() throws Exception {
        Go2Util.goToComment(welcome, "news", false, content("5001", "荔城区：木兰溪治理最新进展（1）"));
        CommentListActivity list = next(welcome, CommentListActivity.class);
        RecyclerViewLayout layout = (RecyclerViewLayout) list.findViewById(R.id.comment_list);
        // the first row under the list's header (热门评论)
        assertTrue(waitFor(() -> rows(list).size() == 23 && layout.getRecyclerview().getChildAt(layout.getAdapter().getStart()) instanceof CommentBaseView));
        CommentBaseView row = (CommentBaseView) layout.getRecyclerview().getChildAt(layout.getAdapter().getStart());
        row.performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        // Picks the chooser's report entry by its text; this is also where a logged-out user is
        // sent to log in.
        AppStart.tap(chooser.getWindow().getDecorView(), "举报");
        return row;
    }

    @Test
    public void reportSendsTheChosenReasonAndShowsTheAnswer() throws Exception {
        // Logs in before the row is opened, so choosing a reason sends the report.
        login();
        // The count is taken first because earlier tests may already have filled REPORTS.
        int reports = CommentApi.REPORTS.size();
        row();
        ShadowAlertDialog reasons = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("人身攻击", reasons.getItems()[2].toString());
        // Index 2 is the third reason listed, and it is sent as reason_id "3".
        reasons.clickOnItem(2);
        assertTrue(waitFor(() -> CommentApi.REPORTS.size() == reports + 1));
        // comment_id "8" belongs to the comment in the first row, and member_id "1" is the
        // logged-in user.
        assertEquals("8", CommentApi.REPORTS.get(reports).getString("comment_id"));
        assertEquals("3", CommentApi.REPORTS.get(reports).getString("reason_id"));
        assertEquals("1", CommentApi.REPORTS.get(reports).getString("member_id"));
        assertTrue(waitFor(() -> "举报成功，我们会尽快处理".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void reportWithoutLoginOpensTheLoginScreenFirst() throws Exception {
        int reports = CommentApi.REPORTS.size();
        row();
        // The login screen is started through the application context, so it is looked for on the
        // application's shadow.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CompLoginStyle1Activity.class.getName(), login.getComponent().getClassName());
        // An unchanged count shows that nothing reached the server.
        assertEquals(reports, CommentApi.REPORTS.size());
    }
}

/*
 * Opens the report screen as the share panel does. NewReport receives a bundle for news content
 * 101 along with the configured attrs/newReportLink. The test then waits for the six reason cells
 * to be laid out. A member picks a reason, writes text and submits, and the test checks the toast,
 * that the screen finishes, and the entry added to CommentApi.CONTENT_REPORTS. Without login,
 * submitting opens the login screen and records nothing.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.GridView;

import com.zenbefen.android.factory.compreportstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.utils.func.NewReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.CommentApi;

/** The share panel's "new report" opens the report screen (attrs/newReportLink); a member reports the content. */
@RunWith(RobolectricTestRunner.class)
public class CompReportStyle1ActivityTest extends CommentAppTest {

    private CompReportStyle1Activity open() throws Exception {
        // the share panel's bundle for a news item (NewsDetailSimpleUtil)
        Bundle bundle = new Bundle();
        bundle.putString("app_uniqueid", "news");
        bundle.putString("mod_uniqueid", "news");
        bundle.putString("content_id", "101");
        // The link comes from the config loaded during the welcome screen's startup, with an empty
        // default.
        bundle.putString("newReportLink", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/newReportLink", ""));
        new NewReport(welcome).send(bundle);
        CompReportStyle1Activity report = next(welcome, CompReportStyle1Activity.class);
        GridView grid = (GridView) report.findViewById(R.id.report_reason_nsg);
        // Both the adapter's 6 reasons and 6 child views are awaited, since the test clicks a
        // child by its position.
        assertTrue(waitFor(() -> grid.getAdapter().getCount() == 6 && grid.getChildCount() == 6));
        return report;
    }

    @Test
    public void memberReportsTheContentWithAReasonAndText() throws Exception {
        login();
        // Counting before the test lets the checks ignore reports that other tests left in the
        // list; the new one is read at that index.
        int reports = CommentApi.CONTENT_REPORTS.size();
        CompReportStyle1Activity report = open();
        GridView grid = (GridView) report.findViewById(R.id.report_reason_nsg);
        // The third cell, position 2, is sent as reason_id 3.
        grid.getChildAt(2).performClick();
        ((EditText) report.findViewById(R.id.report_content_et)).setText("标题与事实不符");
        report.findViewById(R.id.report_btn).performClick();
        assertTrue(waitFor(report::isFinishing));
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        assertEquals(reports + 1, CommentApi.CONTENT_REPORTS.size());
        assertEquals("101", CommentApi.CONTENT_REPORTS.get(reports).getString("content_id"));
        assertEquals("3", CommentApi.CONTENT_REPORTS.get(reports).getString("reason_id"));
        assertEquals("标题与事实不符", CommentApi.CONTENT_REPORTS.get(reports).getString("report_content"));
        // Member 1 is the member login() stores.
        assertEquals("1", CommentApi.CONTENT_REPORTS.get(reports).getString("member_id"));
    }

    @Test
    public void withoutLoginTheLoginScreenOpensFirst() throws Exception {
        int reports = CommentApi.CONTENT_REPORTS.size();
        CompReportStyle1Activity report = open();
        report.findViewById(R.id.report_btn).performClick();
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CompLoginStyle1Activity.class.getName(), login.getComponent().getClassName());
        // The screen stays open and the report list keeps its size.
        assertFalse(report.isFinishing());
        assertEquals(reports, CommentApi.CONTENT_REPORTS.size());
    }
}

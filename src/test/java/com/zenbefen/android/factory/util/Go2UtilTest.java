/*
 * Drives Go2Util.goTo with each kind of link it follows, from a main screen started by
 * AppStart.main. For each link it checks the intent that is started, or the dialog or toast shown
 * instead. The link is usually the third argument. The second argument is a default link, and the
 * fourth is a configured link that replaces it. The started intent is taken with
 * AppStart.nextIntent, and its "extra" bundle holds the link's query params together with the sign
 * the link resolved to.
 */
package com.zenbefen.android.factory.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.zenbefen.android.factory.AppStart;
import com.zenbefen.android.factory.AppTest;
import com.zenbefen.android.factory.CompLoginStyle1Activity;
import com.zenbefen.android.factory.ModVodStyle9Detail2Activity;
import com.zenbefen.android.factory.ModUserCenterDefaultFavoriteActivity;
import com.zenbefen.android.factory.ModVodStyle9Fragment;
import com.zenbefen.android.factory.VideoDetailActivity;
import com.zenbefen.android.factory.WebActivity;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.main.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Each form of link Go2Util.goTo follows, from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class Go2UtilTest extends AppTest {

    @Test
    public void aSignClassLinkOpensThatActivityWithItsParamsUnderExtra() throws Exception {
        MainTabActivity main = AppStart.main();
        // The form sign/Name?query resolves here to ModVodStyle9Detail2Activity, the name with
        // Activity appended, and each query pair becomes a string in extra. For example, id=7 and
        // title=abc arrive as "7" and "abc" next to sign "vod".
        Go2Util.goTo(main, "", "vod/ModVodStyle9Detail2?id=7&title=abc", "", null);
        Intent intent = AppStart.nextIntent(main);
        assertEquals(ModVodStyle9Detail2Activity.class.getName(), intent.getComponent().getClassName());
        Bundle extra = intent.getBundleExtra("extra");
        assertEquals("vod", extra.getString("sign"));
        assertEquals("7", extra.getString("id"));
        assertEquals("abc", extra.getString("title"));
    }

    @Test
    public void oldSignIdLinksAndConfiguredLinksAreRewrittenBeforeTheyAreFollowed() throws Exception {
        MainTabActivity main = AppStart.main();
        // "vod#8" through module_go (vod -> vod/VideoDetail)
        Go2Util.goTo(main, "", "vod#8", "", null);
        Intent old = AppStart.nextIntent(main);
        assertEquals(VideoDetailActivity.class.getName(), old.getComponent().getClassName());
        assertEquals("8", old.getBundleExtra("extra").getString("id"));
        // a configured link takes the query of the default one
        Go2Util.goTo(main, "news?id=9", "", "vod/ModVodStyle9Detail2", null);
        assertEquals("9", AppStart.nextIntent(main).getBundleExtra("extra").getString("id"));
    }

    @Test
    public void aTabsSignOrAPageItLacksReturnsToTheMainScreenOnThatTab() throws Exception {
        MainTabActivity main = AppStart.main();
        // The sign names a tab but the page does not exist, so the main screen opens instead and
        // still receives the query params.
        Go2Util.goTo(main, "", "vod/NoSuchPage?id=7", "", null);
        Intent missing = AppStart.nextIntent(main);
        assertEquals(MainTabActivity.class.getName(), missing.getComponent().getClassName());
        assertEquals("7", missing.getBundleExtra("extra").getString("id"));

        // A bare sign sends the main screen to that tab, with the sign carried in extra.
        Go2Util.goTo(main, "", "vod", "", null);
        Intent intent = AppStart.nextIntent(main);
        assertEquals("vod", intent.getBundleExtra("extra").getString("sign"));
        // The main screen is built from that intent so the test can see which tab it shows.
        Robolectric.buildActivity(MainTabActivity.class, intent).setup();
        assertTrue(waitFor(() -> MainTabActivity.tabFragment.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof ModVodStyle9Fragment && f.isVisible())));
        // its programmes answered and shown: a late answer would lay the list out in the next test
        assertTrue(waitFor(() -> com.lzy.okgo.OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0));
        // Calls that have ended may still lay out their rows; a further second lets that happen
        // inside this test.
        long shown = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > shown);
    }

    @Test
    public void aWebLinkOpensTheWebScreen() throws Exception {
        MainTabActivity main = AppStart.main();
        Go2Util.goTo(main, "", "www.example.com/a.html", "", null);
        Intent intent = AppStart.nextIntent(main);
        assertEquals(main.getPackageName() + ".webview", intent.getAction());
        assertEquals("http://www.example.com/a.html", intent.getBundleExtra("extra").getString("url"));
        assertEquals("web", intent.getBundleExtra("extra").getString("sign"));
        // The manifest resolves that action to WebActivity.
        assertEquals(WebActivity.class.getName(), main.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
    }

    @Test
    public void specialWordsDialBrowseOrOpenAnotherApp() throws Exception {
        MainTabActivity main = AppStart.main();
        // A tel: link first shows a dialog, and nothing dials until its positive button is tapped.
        Go2Util.goTo(main, "", "tel:0594123", "", null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent dial = AppStart.nextIntent(main);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent keeps the number exactly as the link gave it.
        assertEquals("tel:0594123", dial.getDataString());

        Go2Util.goTo(main, "", "ue://example.com/x", "", null);
        Intent view = AppStart.nextIntent(main);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://example.com/x", view.getDataString());

        // goApp/ followed by a package that is not installed only shows a toast;
        // peekNextStartedActivity confirms that nothing was started.
        Go2Util.goTo(main, "", "goApp/com.example.notinstalled", "", null);
        assertEquals(main.getString(R.string.app_not_install), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).peekNextStartedActivity());
    }

    /** an app link whose download address after {_appurl} is empty: the app is missing, and it says so */
    @Test
    public void anAppLinkWithAnEmptyDownloadAddressSaysTheAppIsMissing() throws Exception {
        MainTabActivity main = AppStart.main();
        // Nothing follows {_appurl}, so there is no download to offer, and the result is the same
        // as when the marker is absent.
        Go2Util.goTo(main, "", "goApp/com.example.notinstalled{_appurl}", "", null);
        assertEquals(main.getString(R.string.app_not_install), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void builtInWordsOpenTheUserCentresPages() throws Exception {
        MainTabActivity main = AppStart.main();
        // "collect" is a built-in word rather than a sign. It opens the user centre's favourites
        // under sign "mine".
        Go2Util.goTo(main, "", "collect", "", null);
        Intent intent = AppStart.nextIntent(main);
        assertEquals(ModUserCenterDefaultFavoriteActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("mine", intent.getBundleExtra("extra").getString("sign"));
    }

    @Test
    public void goToBackClosesASecondaryScreen() throws Exception {
        MainTabActivity main = AppStart.main();
        // goToForPush opens the vod module as its own screen on top of the main one, and
        // AppStart.next builds that screen.
        Go2Util.goToForPush(main, "vod", "", "");
        Activity module = AppStart.next(main);
        // app/goToBack finishes whichever activity goTo is given, here the secondary screen.
        Go2Util.goTo(module, "", "app/goToBack", "", null);
        assertTrue(module.isFinishing());
    }

    @Test
    public void aLoginFirstLinkAsksALoggedOutUserToLogInAndLetsALoggedInOneThrough() throws Exception {
        MainTabActivity main = AppStart.main();
        // The goToLogin/ prefix stops a logged-out user at the login screen, and the rest of the
        // link is not followed.
        Go2Util.goTo(main, "", "goToLogin/vod/ModVodStyle9Detail2?id=3", "", null);
        assertEquals(CompLoginStyle1Activity.class.getName(), AppStart.nextIntent(main).getComponent().getClassName());

        // A saved user with a member id and an access token counts as logged in.
        UserBean user = new UserBean();
        user.setMember_id("1");
        user.setAccess_token("token-putian-1");
        Util.saveUserInfo(user);
        try {
            // The same link now skips the login and follows the rest of it, keeping its query.
            Go2Util.goTo(main, "", "goToLogin/vod/ModVodStyle9Detail2?id=3", "", null);
            Intent intent = AppStart.nextIntent(main);
            assertEquals(ModVodStyle9Detail2Activity.class.getName(), intent.getComponent().getClassName());
            assertEquals("3", intent.getBundleExtra("extra").getString("id"));
        } finally {
            // The finally clears the saved user, so later tests start logged out even if an
            // assertion above fails.
            Util.saveUserInfo(null);
        }
    }
}

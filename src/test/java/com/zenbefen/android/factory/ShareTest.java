/*
 * Exercises the app's share flows under Robolectric, from the share sheet and the live share panel
 * to the screens that receive WeChat and DingTalk results. Sheet tests go through openSheet, which
 * starts the app with startApp, asks Go2Util for the share screen and builds that activity from
 * the intent the app started. Entries are then tapped by their visible text through click and
 * find, and the outcome is read back as started intents, toasts or the sheet's finishing state.
 * The result-screen tests collect what the app posts on its event bus with a Listener registered
 * by listen, and check how many events arrive.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.zenbefen.android.app.putian.ddshare.DDShareActivity;
import com.zenbefen.android.app.putian.wxapi.WXEntryActivity;
import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.welcome.WelcomeActivity;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.SharedPreferenceService;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Share sheet and live share panel, opened from the running app with Go2Util; the platforms
 * are the config's attrs/share_plant.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest extends AppTest {

    /**
     * Page on the local content server, at the port ContentServer reports; WebTest reuses it as
     * its PAGE.
     */
    static final String LINK = "http://127.0.0.1:" + server.ContentServer.port() + "/web/page.html";

    /** Starts the app from its launcher to the main tab screen. */
    static MainTabActivity startApp() throws Exception {
        // Puts a version name into the app's shared preferences before the welcome screen is set
        // up, so the launch reads a stored version.
        SharedPreferenceService.getInstance(RuntimeEnvironment.getApplication()).put("APP_VERSION_NAME", "1.0.0");
        final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Polls until the welcome screen has started its next activity; without that intent there
        // is nothing to build the main screen from.
        assertTrue(waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null));
        // The main tab screen is built from the exact intent the welcome screen started, so any
        // extras it added reach the main screen.
        return Robolectric.buildActivity(MainTabActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
    }

    /** The share sheet as the app opens it (attrs/shareStyle "new"). */
    private static CompShareBaseActivity openSheet(Bundle bundle) throws Exception {
        MainTabActivity main = startApp();
        // "news" is the sign of the asking screen; the Weibo test later finds it stored in
        // ShareUtils.sign.
        Go2Util.goShareActivity(main, "news", bundle, null);
        Intent next = shadowOf(main).getNextStartedActivity();
        // With the configured share style the app opens CompShareStyle2Activity; any other style
        // fails here before the sheet is built.
        assertEquals(CompShareStyle2Activity.class.getName(), next.getComponent().getClassName());
        final CompShareBaseActivity sheet = Robolectric.buildActivity(CompShareStyle2Activity.class, next).setup().get();
        // The mail entry is the last platform in the list, so its presence shows the list has been
        // filled, which may happen after setup returns.
        assertTrue(waitFor(() -> find(sheet.getWindow().getDecorView(), "邮件") != null));
        return sheet;
    }

    /**
     * Sheet bundles use the keys title, content and content_url; the live panel test uses title,
     * text and url instead.
     */
    private static Bundle share(String title, String content) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putString("content_url", LINK);
        return bundle;
    }

    @Test
    public void shareSheetSendsBySms() throws Exception {
        CompShareBaseActivity sheet = openSheet(share("莆田新闻标题", "新闻摘要"));
        // Order follows the view tree, since names collects share_plat_item_text labels depth
        // first.
        assertEquals(List.of("微信好友", "微信朋友圈", "QQ", "新浪微博", "短信", "邮件"), names(sheet.getWindow().getDecorView()));

        // The SMS share goes out as an intent rather than through a platform app.
        click(sheet, "短信");
        Intent sms = shadowOf(sheet).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        // The body is content, a newline, the link, two spaces and the client label; the title is
        // left out. For "新闻摘要" this gives "新闻摘要\n" + LINK + "  来自莆田新闻客户端".
        assertEquals("新闻摘要\n" + LINK + "  来自莆田新闻客户端", sms.getStringExtra("sms_body"));
    }

    @Test
    public void emptyTitleAndContentTakeTheAppNameAndClientLabel() throws Exception {
        CompShareBaseActivity sheet = openSheet(share("", ""));
        click(sheet, "邮件");
        Intent mail = shadowOf(sheet).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        // An empty title falls back to the app name as the mail subject.
        assertEquals("莆田新闻", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // An empty content drops the leading text and newline, so the mail text starts with the
        // link.
        assertEquals(LINK + "  来自莆田新闻客户端", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void pictureIsFetchedFromTheServerBeforeTheShareGoesOut() throws Exception {
        Bundle bundle = share("标题", "摘要");
        // The picture is an image served by the same content server as the page.
        bundle.putString("pic_url", "http://127.0.0.1:" + server.ContentServer.port() + "/img/share_120x80_e60012.png");
        final CompShareBaseActivity sheet = openSheet(bundle);
        click(sheet, "短信");
        // The SMS intent appears only once the picture has been fetched, so the test waits for it
        // instead of reading it right after the tap.
        assertTrue(waitFor(() -> shadowOf(sheet).peekNextStartedActivity() != null));
        assertEquals(Intent.ACTION_SENDTO, shadowOf(sheet).getNextStartedActivity().getAction());
        // The fetched picture is kept in the static ShareUtils.loadBitmap field.
        assertNotNull(ShareUtils.loadBitmap);
    }

    @Test
    public void absentPlatformAppsReportFailureOrCloseTheSheet() throws Exception {
        CompShareBaseActivity sheet = openSheet(share("标题", "摘要"));
        click(sheet, "QQ");
        // A failed QQ share reports failure but leaves the sheet open for another platform.
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        assertFalse(sheet.isFinishing());

        Thread.sleep(600);
        click(sheet, "微信好友");
        assertTrue(ShadowToast.showedToast("请先安装微信客户端"));
        // The WeChat entry shows an install prompt and, unlike the QQ entry, closes the sheet.
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void weiboResultComingBackClosesTheSheet() throws Exception {
        CompShareBaseActivity sheet = openSheet(share("标题", "摘要"));
        click(sheet, "新浪微博");
        // The sheet stays open after the Weibo tap, waiting for the result to come back.
        assertFalse(sheet.isFinishing());
        // the share carries the sign of the screen that asked for it
        assertEquals("news", ReflectionHelpers.getStaticField(ShareUtils.class, "sign"));
        // Weibo hands its answer back to the sheet as a new intent
        sheet.onNewIntent(new Intent().putExtra("_weibo_resp_errcode", 0));
        // Error code 0 in the returned intent counts as success: a success toast, then the sheet
        // finishes.
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.isFinishing());
    }

    /** A module's share template keeps its own text and fills every placeholder from the item */
    @Test
    public void shareTemplateFillsEveryPlaceholder() throws Exception {
        // The module's shareSetTitle template replaces each {name} with the item's field of that
        // name and keeps the other text: "{title} - {brief}" with title 直播间 and brief 正在直播 gives
        // "直播间 - 正在直播".
        JsonUtil.setModuleData(Map.of("attrs", "{\"shareSetTitle\":\"{title} - {brief}\"}"));
        try {
            assertEquals("直播间 - 正在直播", JsonUtil.getShareMap(new JSONObject("{\"title\":\"直播间\",\"brief\":\"正在直播\"}")).get("title"));
        } finally {
            // Module data is static, so it is reset even when the assertion fails, keeping the
            // template out of later tests.
            JsonUtil.setModuleData(null);
        }
    }

    @Test
    public void liveSharePanelShowsTheConfiguredPlatforms() throws Exception {
        MainTabActivity main = startApp();
        Bundle bundle = new Bundle();
        bundle.putString("title", "直播间");
        bundle.putString("text", "正在直播");
        bundle.putString("url", LINK);
        // The live panel is reached through goToXXShare with the sign "live", not through
        // goShareActivity.
        Go2Util.goToXXShare(main, "live", bundle);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CompShareXXActivity.class.getName(), next.getComponent().getClassName());
        Activity panel = Robolectric.buildActivity(CompShareXXActivity.class, next).setup().get();

        // Button visibility follows the configured platforms: WeChat session and timeline, QQ and
        // Weibo are shown, and the Qzone button is hidden (GONE).
        assertEquals(View.VISIBLE, panel.findViewById(R.id.xx_core_live_share_weixin_session).getVisibility());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.xx_core_live_share_weixin_timeline).getVisibility());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.xx_core_live_share_qq).getVisibility());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.xx_core_live_share_weibo).getVisibility());
        assertEquals(View.GONE, panel.findViewById(R.id.xx_core_live_share_qzone).getVisibility());

        // each button shows its platform's word
        find(panel.getWindow().getDecorView(), "QQ").performClick();
        waitFor(() -> true);
        // As on the sheet, QQ reports failure without closing the panel.
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        find(panel.getWindow().getDecorView(), "微信好友").performClick();
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
        // The WeChat button both prompts for installation and finishes the panel.
        assertTrue(panel.isFinishing());
    }

    /** The intent WeChat starts the app's WXEntryActivity with, built by the WeChat SDK's own channel. */
    private static Intent fromWeChat(BaseResp resp) {
        // The response is written into a bundle the same way the WeChat SDK writes it, so
        // WXEntryActivity parses it as a real reply.
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The SDK's token entry is added so the bundle carries the message token the SDK's channel
        // uses.
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        // Targets this app's own package, so the channel starts this app's WXEntryActivity.
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.content = "weixin://sendreq?appid=";
        args.bundle = bundle;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        // MMessageActV2.send starts the activity from the application context, so the intent is
        // taken from the application's shadow rather than from an activity.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void weChatShareResultReachesTheApp() throws Exception {
        List<EventBean> events = listen();
        SendMessageToWX.Resp ok = new SendMessageToWX.Resp();
        ok.errCode = BaseResp.ErrCode.ERR_OK;
        // create() alone is enough: the event and the finishing state are already checked right
        // after creation.
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(ok)).create().get();
        // A share response is posted as a "weixin" event with the action weixin_share_action.
        assertTrue(EventUtil.isEvent(events.get(0), "weixin", "weixin_share_action"));
        assertTrue(entry.isFinishing());
    }

    @Test
    public void weChatLoginCodeAndRefusalsAreHandled() throws Exception {
        List<EventBean> events = listen();
        SendAuth.Resp login = new SendAuth.Resp();
        login.errCode = BaseResp.ErrCode.ERR_OK;
        login.code = "wx-code-1";
        Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(login)).create();
        // A login response is posted under weixin_entry_action, and the authorisation code travels
        // as the event's object.
        assertTrue(EventUtil.isEvent(events.get(0), "weixin", "weixin_entry_action"));
        assertEquals("wx-code-1", events.get(0).object);

        SendMessageToWX.Resp cancelled = new SendMessageToWX.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(cancelled)).create().get();
        // A cancelled share posts no event; it only shows a toast and closes the entry screen.
        assertEquals("已取消", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        SendMessageToWX.Resp denied = new SendMessageToWX.Resp();
        denied.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(denied)).create();
        // A denied authorisation likewise only shows a toast.
        assertEquals("授权被拒绝", ShadowToast.getTextOfLatestToast());
        // Of the three responses, only the login produced an event; the cancel and the denial did
        // not.
        assertEquals(1, events.size());
    }

    @Test
    public void dingTalkResultsReachTheApp() throws Exception {
        List<EventBean> events = listen();
        // DingTalk results arrive in the extra _dd_resp_errcode; 0 means success.
        Activity entry = Robolectric.buildActivity(DDShareActivity.class, new Intent().putExtra("_dd_resp_errcode", 0)).create().get();
        // Success posts a "dingtalk" event with the action dingtalk_share_action, shows a toast
        // and finishes the screen.
        assertTrue(EventUtil.isEvent(events.get(0), "dingtalk", "dingtalk_share_action"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());

        // -2 is reported as cancelled and -1 as failed, and neither posts an event, so the list
        // still holds one.
        Robolectric.buildActivity(DDShareActivity.class, new Intent().putExtra("_dd_resp_errcode", -2)).create();
        assertEquals("分享已取消", ShadowToast.getTextOfLatestToast());
        Robolectric.buildActivity(DDShareActivity.class, new Intent().putExtra("_dd_resp_errcode", -1)).create();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        assertEquals(1, events.size());
    }

    /** Events the app posts on its event bus during the test. */
    private static List<EventBean> listen() {
        // The listener joins the app's EventUtil bus; the returned list is the listener's own, so
        // it keeps filling as events arrive.
        Listener listener = new Listener();
        EventUtil.getInstance().register(listener);
        return listener.events;
    }

    public static class Listener {
        final List<EventBean> events = new ArrayList<>();

        @Subscribe
        public void onEvent(EventBean event) {
            events.add(event);
        }
    }

    private static void click(Activity activity, String name) throws Exception {
        // The label's parent is tapped, because the clickable item is the row holding the text;
        // find returns null when no label matches, so a missing entry throws NullPointerException
        // here.
        View item = (View) find(activity.getWindow().getDecorView(), name).getParent();
        item.performClick();
        waitFor(() -> true);
    }

    /**
     * Depth-first search that returns the first TextView whose whole text equals the given string,
     * or null when none matches.
     */
    static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> names(View view) {
        List<String> names = new ArrayList<>();
        // Only labels with the id share_plat_item_text are collected, in tree order, so other text
        // on the sheet is ignored.
        if (view instanceof TextView && view.getId() == R.id.share_plat_item_text) {
            names.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                names.addAll(names(((ViewGroup) view).getChildAt(i)));
            }
        }
        return names;
    }
}

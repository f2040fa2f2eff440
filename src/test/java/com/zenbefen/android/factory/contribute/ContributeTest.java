/*
 * Tests of the contribution module, opened the way a user opens it from the "mine" tab's menu into
 * a `ModuleActivity`. Helpers follow screens the way the app starts them. `next` builds whichever
 * screen was started by the activity or by the application. `controller` keeps the controller when
 * a test must later deliver a new intent. `login` fills in and submits the login screen and waits
 * for it to finish. Sending goes through the action bar button tagged 1 and then a phone dialog
 * (`submit`), and `choose` picks from the two-item menu dialogs. The server keeps what it received
 * in `ContributeApi.POSTED` and `CommentApi.CONTENT_REPORTS`, which the tests read back.
 */
package com.zenbefen.android.factory.contribute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenbefen.android.factory.AppStart;
import com.zenbefen.android.factory.AppTest;
import com.zenbefen.android.factory.CameraActivity;
import com.zenbefen.android.factory.CompLoginStyle1Activity;
import com.zenbefen.android.factory.CreateCommentActivity;
import com.zenbefen.android.factory.ModContributeStyle3DetailActivity;
import com.zenbefen.android.factory.ModContributeStyle3EditActivity;
import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.modules.AppsTest;
import com.zenbefen.android.factory.modcontributestyle3.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import server.CommentApi;
import server.ContentServer;
import server.ContributeApi;

/** The contribution module (all by category, mine, one contribution with its counted comments, a new one). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ContributeTest extends AppTest {

    @Before
    public void device() throws Exception {
        // the login helper keeps the application it was first made with; each test has a new one
        ReflectionHelpers.setStaticField(LoginUtil.class, "mInstance", null);
        // a device on wifi
        connectedBy(ConnectivityManager.TYPE_WIFI);
    }

    /** the module as a user opens it (我的报料 in the "mine" tab's menu), on its "all" tab */
    private static ModuleActivity open() throws Exception {
        // The menu item starts the module's screen, which opens on its "all" tab.
        MainTabActivity main = AppStart.main();
        AppsTest.tapItem(AppsTest.mineTab(main), "我的报料");
        return (ModuleActivity) AppStart.next(main);
    }

    /** the next screen, started by the activity or, as the login gate does, by the application */
    private static Activity next(Activity from) throws Exception {
        // Waits for a start from either source. The activity's own start is taken first, and the
        // application's is used only when the activity started nothing.
        assertTrue(waitFor(() -> shadowOf(from).peekNextStartedActivity() != null
                || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // The class is looked up from the intent's component and fully set up, so the returned
        // screen is created, started and resumed.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** the next screen as next() opens it, with its controller */
    @SuppressWarnings("unchecked")
    private static ActivityController<Activity> controller(Activity from) throws Exception {
        Intent intent = AppStart.nextIntent(from);
        // Unchecked, since the class comes from a name in the intent.
        Class<Activity> cls = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        // The controller is returned after setup so that the test can later deliver a new intent
        // to the same screen.
        return Robolectric.buildActivity(cls, intent).setup();
    }

    private static void login(Activity screen, String name, String pwd) throws Exception {
        // The cast fails if the started screen is not the login screen.
        CompLoginStyle1Activity login = (CompLoginStyle1Activity) screen;
        ((EditText) login.findViewById(com.zenbefen.android.factory.comploginstyle1.R.id.login_name_et)).setText(name);
        ((EditText) login.findViewById(com.zenbefen.android.factory.comploginstyle1.R.id.login_pwd_et)).setText(pwd);
        login.findViewById(com.zenbefen.android.factory.comploginstyle1.R.id.login_btn).performClick();
        // The login screen finishing is the sign that the login succeeded.
        assertTrue(waitFor(login::isFinishing));
    }

    private static boolean shows(Activity a, String text) {
        // Matches only a whole text of the screen, not part of one.
        return AppStart.texts(a.getWindow().getDecorView()).contains(text);
    }

    @Test
    public void allListsTheContributionsOfTheChosenCategory() throws Exception {
        ModuleActivity module = open();
        View root = module.getWindow().getDecorView();
        assertTrue(waitFor(() -> shows(module, "木兰溪边的路灯坏了三盏")));
        // The contribution with a reply carries the replied label; the other category's
        // contribution is not on the default tab.
        assertTrue(shows(module, "已回复"));
        assertFalse(shows(module, "荔城大道早高峰拥堵"));

        // Choosing a category tab reloads the list with that category's contributions.
        AppStart.tap(root, "交通");
        assertTrue(waitFor(() -> shows(module, "荔城大道早高峰拥堵")));
        // a category with none shows the list's empty page
        AppStart.tap(root, "环境");
        // The category page is found by its list layout's index. Its empty layout must become
        // visible, since that category has no contributions.
        assertTrue(waitFor(() -> list(root, 2) != null && list(root, 2).findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE));
    }

    @Test
    public void mineAsksForALoginThenShowsTheMembersOwn() throws Exception {
        ModuleActivity module = open();
        View root = module.getWindow().getDecorView();
        AppStart.tap(root, "我的");
        // The "mine" tab asks a logged-out reader to log in before listing anything.
        assertTrue(waitFor(() -> shows(module, "登录后查看我的报料")));
        AppStart.tap(root, "登录");
        // The login is started from the module, and after it the tab lists the member's own
        // contributions, both of them.
        login(next(module), "mulan", "654321");
        assertTrue(waitFor(() -> shows(module, "荔城大道早高峰拥堵")));
        assertTrue(shows(module, "木兰溪边的路灯坏了三盏"));
    }

    @Test
    public void aTappedContributionShowsItsTextPicturesAndReply() throws Exception {
        ModuleActivity module = open();
        assertTrue(waitFor(() -> shows(module, "木兰溪边的路灯坏了三盏")));
        AppStart.tap(module.getWindow().getDecorView(), "木兰溪边的路灯坏了三盏");
        Activity detail = next(module);
        assertTrue(detail instanceof ModContributeStyle3DetailActivity);
        assertTrue(waitFor(() -> shows(detail, "已转交城管部门，三日内修复。")));
        assertTrue(shows(detail, "木兰溪边的路灯坏了三盏，晚上散步很不方便，希望有关部门尽快修理。"));
        assertTrue(shows(detail, "莆田市城厢区木兰溪绿道"));
        // The header's picture layout holds one child per picture of the contribution.
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.contribute_header_pic_layout)).getChildCount());

        // its menu (a reviewed contribution has one): share, then report
        View menu = detail.getWindow().getDecorView().findViewWithTag(3);
        // The menu button must be shown, since only a reviewed contribution has one.
        assertTrue(menu.isShown());
        menu.performClick();
        // The second item shares; the share intent carries the module name and content that starts
        // with the title.
        choose(1);
        Intent share = AppStart.nextIntent(detail);
        assertEquals("contribute", share.getBundleExtra("extra").getString("module"));
        assertTrue(share.getBundleExtra("extra").getString("content").startsWith("木兰溪边的路灯坏了三盏"));

        // A token set directly lets the report go through without a login screen.
        Variable.SETTING_USER_TOKEN = "token-putian-1";
        menu.performClick();
        choose(0);
        Activity report = next(detail);
        ViewGroup reasons = report.findViewById(com.zenbefen.android.factory.compreportstyle1.R.id.report_reason_nsg);
        // The report reasons come from the server, so the test waits for the group to be filled
        // before picking the first one.
        assertTrue(waitFor(() -> reasons.getChildCount() > 0));
        reasons.getChildAt(0).performClick();
        report.findViewById(com.zenbefen.android.factory.compreportstyle1.R.id.report_btn).performClick();
        assertTrue(waitFor(report::isFinishing));
        // The newest report is checked, so reports from other tests do not matter.
        JSONObject reported = CommentApi.CONTENT_REPORTS.get(CommentApi.CONTENT_REPORTS.size() - 1);
        assertEquals("501", reported.getString("content_id"));
        assertEquals("contribute", reported.getString("app_uniqueid"));

        // its comments are counted: comments.json's two, then one more the member posts
        assertEquals("2", ((TextView) detail.findViewById(R.id.contribute2_comment_num_tv)).getText().toString());
        // a user's taps are more than the click guard's half second (real time) apart
        ReflectionHelpers.setStaticField(OnClickEffectiveListener.class, "lastClickTime", 0L);
        // Opens the comment editor, which the member is allowed into because the token is still
        // set.
        detail.findViewById(R.id.contribute2_detail_comment_layout).performClick();
        Activity editor = next(detail);
        ((EditText) editor.findViewById(com.zenbefen.android.factory.compcomment.R.id.comment_edit_input)).setText("路灯修好了");
        editor.findViewById(com.zenbefen.android.factory.compcomment.R.id.comment_submit_to_layout).performClick();
        assertTrue(waitFor(editor::isFinishing));
        // Reset again, since the next tap follows the last one closely in real time.
        ReflectionHelpers.setStaticField(OnClickEffectiveListener.class, "lastClickTime", 0L);
        AppStart.tap(module.getWindow().getDecorView(), "木兰溪边的路灯坏了三盏");
        Activity again = next(module);
        // "3" is the two comments from the file plus the one just posted, counted on a freshly
        // opened detail screen.
        assertTrue(waitFor(() -> "3".equals(((TextView) again.findViewById(R.id.contribute2_comment_num_tv)).getText().toString())));
    }

    /** The comment button asks a logged-out reader to log in, then opens the comment editor */
    @Test
    public void theCommentButtonOpensTheEditorAfterTheLogin() throws Exception {
        ModuleActivity module = open();
        assertTrue(waitFor(() -> shows(module, "木兰溪边的路灯坏了三盏")));
        AppStart.tap(module.getWindow().getDecorView(), "木兰溪边的路灯坏了三盏");
        Activity detail = next(module);
        assertTrue(waitFor(() -> shows(detail, "已转交城管部门，三日内修复。")));
        // a tap within half a second of the last one is taken as a double tap and dropped
        Thread.sleep(500);
        detail.findViewById(R.id.contribute2_detail_comment_layout).performClick();
        // The login is started from the detail screen, and after it the detail screen starts the
        // comment editor.
        login(next(detail), "putian", "123456");
        assertEquals(CreateCommentActivity.class.getName(), AppStart.nextIntent(detail).getComponent().getClassName());
    }

    @Test
    public void aNewContributionWithAPhotoReachesTheServerAndShowsInMine() throws Exception {
        ModuleActivity module = open();
        View root = module.getWindow().getDecorView();
        // A logged-out tap on send shows a toast and starts the login; after the login the editor
        // opens.
        module.findViewById(R.id.contribute3_send_img).performClick();
        assertTrue(waitFor(() -> ShadowToast.showedToast("请登录后再报料")));
        login(next(module), "putian", "123456");
        Activity edit = next(module);
        assertTrue(edit instanceof ModContributeStyle3EditActivity);
        // The category list loads from the server, and the editor is ready once the first category
        // is shown.
        assertTrue(waitFor(() -> shows(edit, "民生")));

        ((EditText) edit.findViewById(R.id.contribute_edit_content)).setText("拱辰街道积水严重");
        pickPhoto(edit);
        submit(edit, "13800000001");
        assertTrue(waitFor(edit::isFinishing));
        // The first post carries the chosen category id, the phone number and exactly one picture,
        // the one picked above.
        JSONObject posted = ContributeApi.POSTED.get(0);
        assertEquals("1", posted.getString("sort_id"));
        assertEquals("13800000001", posted.getString("tel"));
        assertEquals(1, posted.getJSONArray("picList").size());

        AppStart.tap(root, "我的");
        // The new contribution appears in the member's own list.
        assertTrue(waitFor(() -> shows(module, "拱辰街道积水严重")));
    }

    @Test
    public void aVideoShotWithTheCameraGoesWithTheContribution() throws Exception {
        ModuleActivity module = open();
        // Token and member id are set directly, so the send button opens the editor without the
        // login screen.
        Variable.SETTING_USER_TOKEN = "token-putian-1";
        Variable.SETTING_USER_ID = "1";
        module.findViewById(R.id.contribute3_send_img).performClick();
        // The controller is kept because the camera's result comes back as a new intent to this
        // same editor.
        ActivityController<Activity> editor = controller(module);
        Activity edit = editor.get();
        assertTrue(waitFor(() -> shows(edit, "民生")));
        ((EditText) edit.findViewById(R.id.contribute_edit_content)).setText("东圳水库边有人钓鱼");

        // the device has a back camera; the video button's "shoot" opens the app's camera
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registering a back-facing camera with id 0 gives the camera screen a device to open.
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        edit.findViewById(R.id.contribute_edit_video_img).performClick();
        // The first item of the video menu opens the app's camera.
        choose(0);
        Activity camera = next(edit);
        assertTrue(camera instanceof CameraActivity);
        // In this mode the camera screen hides its photo button.
        assertEquals(View.GONE, camera.findViewById(R.id.camera_shot).getVisibility());
        camera.findViewById(R.id.camera_record).performClick();
        // The record button is pressed twice before finishing.
        camera.findViewById(R.id.camera_record).performClick();
        // what the recorder wrote (Robolectric's recorder writes nothing)
        assertTrue(new File(CameraConfig.video_url).createNewFile());
        camera.findViewById(R.id.camera_finish).performClick();
        assertTrue(camera.isFinishing());
        // the editor (single task) gets the camera's return as a new intent
        Intent back2Edit = AppStart.nextIntent(camera);
        assertEquals(ModContributeStyle3EditActivity.class.getName(), back2Edit.getComponent().getClassName());
        // Delivered through the controller, so the same editor that the test holds receives the
        // video.
        editor.newIntent(back2Edit);

        submit(edit, "13800000001");
        assertTrue(waitFor(edit::isFinishing));
        JSONObject posted = ContributeApi.POSTED.get(0);
        // The post marks a video with "1" and names the recorded file as its source.
        assertEquals("1", posted.getString("videolog"));
        assertTrue(posted.getString("videoSource").endsWith(new File(CameraConfig.video_url).getName()));
    }

    @Test
    public void aWrongPhoneOrAFailedPostKeepsTheEditor() throws Exception {
        ModuleActivity module = open();
        Variable.SETTING_USER_TOKEN = "token-putian-1";
        Variable.SETTING_USER_ID = "1";
        module.findViewById(R.id.contribute3_send_img).performClick();
        Activity edit = next(module);
        assertTrue(waitFor(() -> shows(edit, "民生")));
        // no text: nothing is sent
        edit.getWindow().getDecorView().findViewWithTag(1).performClick();
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

        ((EditText) edit.findViewById(R.id.contribute_edit_content)).setText("拱辰街道积水严重");
        // A number the editor rejects gives a toast and sends nothing.
        submit(edit, "12345");
        assertTrue(ShadowToast.showedToast("请输入正确的电话号码"));

        // With the server down, the upload fails with a toast and the editor stays open. The
        // `finally` restarts the server for later tests.
        ContentServer.stop();
        try {
            submit(edit, "13800000001");
            assertTrue(waitFor(() -> ShadowToast.showedToast(edit.getString(R.string.upload_fail))));
            assertFalse(edit.isFinishing());
        } finally {
            ContentServer.start(ContentServer.port());
        }
    }

    /** the photo button's gallery pick answered with a picture file */
    private static void pickPhoto(Activity edit) throws Exception {
        // Permissions are granted first, so the tap goes straight to the gallery pick instead of a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        edit.findViewById(R.id.contribute_edit_camera_img).performClick();
        // The pick is started for a result, and the test answers that request itself below.
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A small 40 by 30 bitmap written as a JPEG at quality 90 gives the editor a real picture
        // file to read.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "rain.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Answers the pick as a successful gallery result pointing at the file.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    /** the action bar's submit, then the phone dialog's number and OK */
    private static void submit(Activity edit, String phone) {
        edit.getWindow().getDecorView().findViewWithTag(1).performClick();
        // The phone dialog is the latest dialog, and its number field is the first edit text found
        // in it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText et = findEdit(dialog.getWindow().getDecorView());
        et.setText(phone);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper so the work that the OK click posts runs before the test checks
        // anything.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** the item of the menu dialog shown last */
    private static void choose(int item) {
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // Asserting exactly two items makes `choose` fail when the latest dialog is not the
        // expected menu. Position and id are passed the same.
        assertEquals(2, menu.getListView().getAdapter().getCount());
        menu.getListView().performItemClick(null, item, item);
    }

    /** the list of the category page at this index */
    private static ListViewLayout list(View v, int index) {
        // A depth-first search that returns the first list layout with that index, or null when
        // none exists yet.
        if (v instanceof ListViewLayout && ((ListViewLayout) v).getIndex() == index) {
            return (ListViewLayout) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListViewLayout l = list(((ViewGroup) v).getChildAt(i), index);
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    private static EditText findEdit(View v) {
        // A depth-first search that returns the first edit text found, or null.
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = findEdit(((ViewGroup) v).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }
}

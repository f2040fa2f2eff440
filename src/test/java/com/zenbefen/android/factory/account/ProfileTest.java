/*
 * Robolectric tests that drive the profile screen (UpdateInfoActivity) against the local
 * ContentServer as a logged-in member. Before each test the server is started, MainTabActivity is
 * launched and logged in from the mine tab, and the test waits until the user centre shows 莆田网友;
 * after each test every activity is closed. The main activity's controller is shared state:
 * openProfile pauses it, and tests that return to the user centre close the child screens and
 * resume it before reading NAME. Small helpers tap rows, fill dialog inputs and open the inviter
 * and password screens, and each outcome is checked through toasts, view text or a reopened
 * profile.
 */
package com.zenbefen.android.factory.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbefen.android.factory.AppTest;
import com.zenbefen.android.factory.CompLoginStyle1Activity;
import com.zenbefen.android.factory.InvitePersonNewActivity;
import com.zenbefen.android.factory.PasswordSettingStyle1Activity;
import com.zenbefen.android.factory.RegisterStyle1Activity;
import com.zenbefen.android.factory.UpdateInfoActivity;
import com.zenbefen.android.factory.UpdateInfoCreateAddressActivity;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.variable.Variable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;

import server.ContentServer;

/** Edit profile: opened by tapping the logged-in user's avatar in the user centre. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTest {

    /**
     * HEAD and NAME come from the user-centre style 3 module's R, not from the usercenter R
     * imported above; the tests tap HEAD to reach the profile and read NAME to see which member
     * the user centre shows.
     */
    private static final int HEAD = com.zenbefen.android.factory.modusercenterstyle3.R.id.user_center_head_img;
    private static final int NAME = com.zenbefen.android.factory.modusercenterstyle3.R.id.user_center_name_tv;

    /**
     * Kept so openProfile can pause the main activity and tests can resume it;
     * setsThenChangesThePasswordAndLogsInWithIt replaces it each time it restarts the app.
     */
    private ActivityController<MainTabActivity> ctrl;
    private MainTabActivity main;

    @Before
    public void logInFromTheUserCentre() throws Exception {
        // The server starts before the app launches, so the app's first requests during start-up
        // and log-in reach it.
        ContentServer.start(ContentServer.port());
        ctrl = App.start();
        main = ctrl.get();
        App.logInFromMineTab(ctrl);
        // Log-in counts as done only once the user centre shows this nickname; every test then
        // assumes member 莆田网友, whose sex is 男 and whose birthday is 1990-01-01.
        assertTrue(waitFor(() -> "莆田网友".equals(((TextView) main.findViewById(NAME)).getText().toString())));
    }

    @After
    public void closeApp() {
        App.closeAll();
    }

    /**
     * Tapping the avatar starts the profile screen; pausing the main controller first mirrors the
     * main activity leaving the foreground, and App.next returns the activity that was started.
     */
    private UpdateInfoActivity openProfile() throws Exception {
        main.findViewById(HEAD).performClick();
        ctrl.pause();
        return App.next(main, UpdateInfoActivity.class);
    }

    /** taps the nickname row and answers its input dialog */
    private static void enterNickname(UpdateInfoActivity profile, String nickname) throws Exception {
        App.tap(profile, "昵称");
        // Works only because the nickname row opens an AlertDialog at once; the latest one
        // Robolectric recorded is the nickname input.
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        EditText et = findEditText(input.getWindow().getDecorView());
        et.setText(nickname);
        // The positive button submits the typed text; what follows (toast, refusal, finishing) is
        // left to the caller to check.
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Depth-first search in child order that returns the first EditText found, or null when the
     * tree has none; a null here makes the caller fail with an exception rather than an assertion.
     */
    private static EditText findEditText(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                EditText et = findEditText(((android.view.ViewGroup) v).getChildAt(i));
                if (et != null) {
                    return et;
                }
            }
        }
        return null;
    }

    @Test
    public void changesTheNickname() throws Exception {
        UpdateInfoActivity profile = openProfile();
        TextView nickname = profile.findViewById(R.id.update_info_nickname_text);
        assertEquals("莆田网友", nickname.getText().toString());
        assertEquals("男", ((TextView) profile.findViewById(R.id.update_info_sex_text)).getText().toString());
        enterNickname(profile, "湄洲湾");
        // The success toast comes only after the server accepted the change, so the row is checked
        // after it.
        assertTrue(waitFor(() -> ShadowToast.showedToast("修改成功")));
        assertEquals("湄洲湾", nickname.getText().toString());

        App.close(profile);
        // Closing the profile and resuming main lets the user centre load the member again, which
        // is how the new nickname reaches NAME.
        ctrl.resume();
        assertTrue(waitFor(() -> "湄洲湾".equals(((TextView) main.findViewById(NAME)).getText().toString())));
    }

    /** Avatar: a photo taken from the avatar row is uploaded and becomes the member's avatar */
    @Test
    public void takenPhotoBecomesTheAvatar() throws Exception {
        UpdateInfoActivity profile = openProfile();
        // The screen keeps the loaded member in a private field named bean; the test waits for it
        // and reads the old avatar through reflection so it can later tell the new one apart.
        assertTrue(waitFor(() -> ReflectionHelpers.getField(profile, "bean") != null));
        String before = ((UserBean) ReflectionHelpers.getField(profile, "bean")).getAvatar();
        // With both permissions already granted, tapping the avatar row leads straight to the
        // photo chooser with no permission request in between.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        profile.findViewById(R.id.update_info_avatar_layout).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && App.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照") != null));
        App.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照").performClick();
        // Choosing 拍照 starts an activity for result; its intent carries in EXTRA_OUTPUT the uri
        // where the photo is expected.
        Intent capture = shadowOf(profile).getNextStartedActivityForResult().intent;
        // the camera writes its photo to the address it was handed
        try (OutputStream out = profile.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            // A 160×160 bitmap is written to that uri as JPEG at quality 90, so a file exists
            // there when the result arrives.
            Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result data is null, so the screen has to read the photo from the uri it handed out,
        // not from the returned intent.
        shadowOf(profile).receiveResult(capture, Activity.RESULT_OK, null);
        // the profile reloads the member and shows the avatar the server now names
        assertTrue(waitFor(() -> Variable.SETTING_USER_AVATAR.startsWith("http") && !before.equals(Variable.SETTING_USER_AVATAR)));
    }

    /** Birthday: the picker opens on the stored day (1990-01-01), and confirming it keeps that day */
    @Test
    public void birthdayPickerOpensOnTheStoredDay() throws Exception {
        UpdateInfoActivity profile = openProfile();
        TextView birthday = profile.findViewById(R.id.update_info_birth_text);
        // Waiting matters: the row is filled only once the member has loaded.
        assertTrue(waitFor(() -> "1990-01-01".equals(birthday.getText().toString())));
        profile.findViewById(R.id.update_info_birth_layout).performClick();
        App.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // The picker writes the date without zero padding, so the stored 1990-01-01 comes back as
        // 1990-1-1 even though the day is unchanged.
        assertEquals("1990-1-1", birthday.getText().toString());
    }

    /** Extension fields: the member's editable one (爱好) has its row; a value typed there is kept by the server */
    @Test
    public void anExtensionRowIsEditedAndKept() throws Exception {
        UpdateInfoActivity profile = openProfile();
        View root = profile.getWindow().getDecorView();
        // The 设置爱好 row appears only after the member's extension fields have loaded, so the test
        // waits for it before tapping.
        assertTrue(waitFor(() -> App.text(root, "设置爱好") != null));
        App.tap(profile, "设置爱好");
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        findEditText(input.getWindow().getDecorView()).setText("书法");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> ShadowToast.showedToast("修改成功")));

        // the profile opened again shows it
        profile.finish();
        App.close(profile);
        ctrl.resume();
        // Gives the user centre 1.5 s to settle before the profile is opened again and reloads
        // from the server.
        App.settle(1500);
        UpdateInfoActivity again = openProfile();
        // Finding 书法 in the reopened screen shows the value came back from the server, not from
        // the screen that saved it.
        assertTrue(waitFor(() -> App.text(again.getWindow().getDecorView(), "书法") != null));
    }

    @Test
    public void emptyNicknameIsNotSent() throws Exception {
        UpdateInfoActivity profile = openProfile();
        enterNickname(profile, "");
        // Nothing is awaited here, so a fixed 1 s pause lets any request start before the test
        // checks that none changed the row.
        App.settle(1000);
        assertTrue(ShadowToast.showedToast("当前内容不能为空"));
        assertEquals("莆田网友", ((TextView) profile.findViewById(R.id.update_info_nickname_text)).getText().toString());
        // An empty nickname is refused on the spot: the screen stays open and the row keeps 莆田网友.
        assertFalse(profile.isFinishing());
    }

    @Test
    public void refusedNicknameClosesTheScreenAndKeepsTheOld() throws Exception {
        UpdateInfoActivity profile = openProfile();
        // 木兰溪 is already another member's nickname on the server, which refuses it; the screen
        // then finishes and shows 昵称已被使用.
        enterNickname(profile, "木兰溪");
        assertTrue(waitFor(profile::isFinishing));
        assertTrue(ShadowToast.showedToast("昵称已被使用"));

        App.close(profile);
        ctrl.resume();
        App.settle(1500);
        // The user centre still shows the old name after it resumes, so the refusal changed
        // nothing.
        assertEquals("莆田网友", ((TextView) main.findViewById(NAME)).getText().toString());
    }

    @Test
    public void setsTheAddressPickedOnTheAddressScreen() throws Exception {
        UpdateInfoActivity profile = openProfile();
        profile.findViewById(R.id.update_info_address_layout).performClick();
        UpdateInfoCreateAddressActivity picker = App.next(profile, UpdateInfoCreateAddressActivity.class);
        // The address screen is submitted without any choice being made, and the test expects
        // 北京市,北京市,东城区 (province, city and district joined by commas) to be set.
        picker.findViewById(R.id.btnSubmit).performClick();
        assertTrue(picker.isFinishing());
        assertTrue(waitFor(() -> ShadowToast.showedToast("修改成功")));
        String address = "北京市,北京市,东城区";
        assertEquals(address, ((TextView) profile.findViewById(R.id.update_info_address)).getText().toString());

        // the server keeps it: the profile opened again shows it
        App.close(picker);
        profile.finish();
        App.close(profile);
        ctrl.resume();
        App.settle(1500);
        UpdateInfoActivity again = openProfile();
        assertTrue(waitFor(() -> address.equals(((TextView) again.findViewById(R.id.update_info_address)).getText().toString())));
    }

    /** the profile's invite row → the inviter screen */
    private static InvitePersonNewActivity openInviter(UpdateInfoActivity profile) throws Exception {
        TextView row = profile.findViewById(R.id.update_info_invite_person_txt);
        assertTrue(waitFor(() -> profile.getString(R.string.user_set_invitation).equals(row.getText().toString())));
        profile.findViewById(R.id.update_info_invite_person_layout).performClick();
        InvitePersonNewActivity invite = App.next(profile, InvitePersonNewActivity.class);
        assertTrue(waitFor(() -> invite.findViewById(R.id.invite_code_et).isShown()));
        return invite;
    }

    private static void enterInviteCode(InvitePersonNewActivity invite, String code) throws Exception {
        ((EditText) invite.findViewById(R.id.invite_code_et)).setText(code);
        App.pause();
        // The submit button sends the code; callers decide whether to await a toast.
        invite.findViewById(R.id.invite_submit_btn).performClick();
    }

    /** Inviter: another member's invite code, saved on the inviter screen, names that member as the inviter */
    @Test
    public void savedInviteCodeShowsTheInviter() throws Exception {
        UpdateInfoActivity profile = openProfile();
        InvitePersonNewActivity invite = openInviter(profile);
        // 木兰溪 (member 2) handed out her code
        enterInviteCode(invite, "PT1002");
        assertTrue(waitFor(() -> ShadowToast.showedToast("修改成功")));
        assertTrue(waitFor(() -> App.text(invite.getWindow().getDecorView(), "邀请人：木兰溪（PT1002）") != null));
        // Once an inviter is saved, the code field is hidden and a line naming the inviter and the
        // code appears in its place.
        assertFalse(invite.findViewById(R.id.invite_code_et).isShown());

        // the profile opened again shows the code in its invite row
        invite.finish();
        App.close(invite);
        profile.finish();
        App.close(profile);
        ctrl.resume();
        UpdateInfoActivity again = openProfile();
        // The reopened profile shows the code itself (PT1002) in the invite row, not the inviter's
        // name.
        assertTrue(waitFor(() -> "PT1002".equals(((TextView) again.findViewById(R.id.update_info_invite_person_txt)).getText().toString())));
    }

    @Test
    public void emptyOrUnknownInviteCodeIsRefused() throws Exception {
        InvitePersonNewActivity invite = openInviter(openProfile());
        enterInviteCode(invite, "");
        // Checked without waiting, so an empty code is refused before any request is made.
        assertTrue(ShadowToast.showedToast("邀请码不能为空"));
        enterInviteCode(invite, "PT9999");
        // An unknown code goes to the server and is refused there, which is why this toast is
        // awaited; the field stays shown for another try.
        assertTrue(waitFor(() -> ShadowToast.showedToast("邀请码不存在")));
        assertTrue(invite.findViewById(R.id.invite_code_et).isShown());
    }

    /** the profile's password row, once it reads this label, → the password screen */
    private static PasswordSettingStyle1Activity openPassword(UpdateInfoActivity profile, String label) throws Exception {
        TextView row = profile.findViewById(R.id.update_info_pwd_text);
        assertTrue(waitFor(() -> label.equals(row.getText().toString()) && row.isShown()));
        profile.findViewById(R.id.update_info_pwd_layout).performClick();
        return App.next(profile, PasswordSettingStyle1Activity.class);
    }

    private static EditText oldPassword(PasswordSettingStyle1Activity screen) {
        // The id belongs to the comploginstyle1 module's R, where the password screen's layout
        // lives.
        return screen.findViewById(com.zenbefen.android.factory.comploginstyle1.R.id.old_pwd_et);
    }

    /** Password: a member of an SMS log-in (no password) sets one, changes it, and logs in with it */
    @Test
    public void setsThenChangesThePasswordAndLogsInWithIt() throws Exception {
        // Starts over without the @Before log-in and signs in by SMS as 13912348888, a member with
        // no password, who shows as 手机用户8888.
        App.closeAll();
        ctrl = App.start();
        main = ctrl.get();
        App.openMineTab(main);
        main.findViewById(HEAD).performClick();
        ctrl.pause();
        CompLoginStyle1Activity login = App.next(main, CompLoginStyle1Activity.class);
        App.tap(login, "短信验证码登录");
        RegisterStyle1Activity sms = App.next(login, RegisterStyle1Activity.class);
        App.sendCodeAndLogin(sms, "13912348888", null);
        assertTrue(waitFor(sms::isFinishing));
        App.close(sms);
        App.close(login);
        ctrl.resume();
        assertTrue(waitFor(() -> "手机用户8888".equals(((TextView) main.findViewById(NAME)).getText().toString())));

        UpdateInfoActivity profile = openProfile();
        PasswordSettingStyle1Activity set = openPassword(profile, "设置密码");
        // For a member with no password, the old-password field is hidden and only the two new
        // fields count.
        assertFalse(oldPassword(set).isShown());
        App.setPassword(set, "pt2026", "pt2026");
        assertTrue(waitFor(set::isFinishing));
        App.close(set);
        // Resuming the profile makes it load the member again, which turns the row's label from
        // 设置密码 into 修改密码.
        App.resume(profile);

        PasswordSettingStyle1Activity change = openPassword(profile, "修改密码");
        oldPassword(change).setText("pt2026");
        App.setPassword(change, "pt2027", "pt2027");
        assertTrue(waitFor(change::isFinishing));
        // The toast is already there when the screen finishes, so it is checked without waiting.
        assertTrue(ShadowToast.showedToast("修改成功"));

        // logged out, the member logs in with the mobile and the new password
        App.closeAll();
        ctrl = App.start();
        main = ctrl.get();
        App.openMineTab(main);
        main.findViewById(HEAD).performClick();
        // Logging in with the mobile and pt2027 works only if the server kept the second change.
        App.logInOver(ctrl, "13912348888", "pt2027");
        assertTrue(waitFor(() -> "手机用户8888".equals(((TextView) main.findViewById(NAME)).getText().toString())));
    }

    @Test
    public void wrongOldPasswordOrUnequalNewOnesChangeNothing() throws Exception {
        PasswordSettingStyle1Activity change = openPassword(openProfile(), "修改密码");
        // The @Before member already has a password, so the old-password field is shown.
        assertTrue(oldPassword(change).isShown());
        oldPassword(change).setText("000000");
        App.setPassword(change, "pt2027", "pt2027");
        // The wrong old password 000000 is refused by the server, so its toast is awaited.
        assertTrue(waitFor(() -> ShadowToast.showedToast("原密码错误")));
        oldPassword(change).setText("123456");
        // With old password 123456, the unequal new passwords pt2027 and pt2028 are refused at
        // once (checked without waiting) with the user_pwd_error string.
        App.setPassword(change, "pt2027", "pt2028");
        assertTrue(ShadowToast.showedToast(change.getString(com.zenbefen.android.factory.comploginstyle1.R.string.user_pwd_error)));
        // A 500 ms pause lets any late finish happen before the test checks that the screen is
        // still open.
        App.settle(500);
        assertFalse(change.isFinishing());
    }
}

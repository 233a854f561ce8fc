/*
 * Tests profile editing as a user reaches it. ownProfile routes to a user's detail page from a
 * bare host and waits for the given name; that page's edit button opens
 * MineInformationSettingActivity. The first test rejects an empty nickname, then saves a new name,
 * male gender and an avatar picked from device images. It checks the result Intent, the bytes
 * served at the avatar URL and the server's user detail JSON. The second test signs up a new user
 * through the verification code screen and checks that saving only a name keeps sex 0, both in the
 * result and on the server.
 */
package ink.qingli.qinglireader.pages.mine.subpage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.api.bean.userinfo.UserChangedInfo;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.login.VerificationCodeActivity;
import ink.qingli.qinglireader.pages.login.tool.SpCountDownTimer;
import ink.qingli.qinglireader.pages.user.UserDetailActivity;
import stubs.server.StubServer;

/** M5: editing one's own profile (name, gender, an uploaded avatar), opened from the edit button of one's profile page. */
@RunWith(AppTestRunner.class)
public class MineInformationSettingActivityTest {

    private static UserDetailActivity ownProfile(String name) {
        // Defaults the uid to 10001, the user the first test signs in as.
        return ownProfile("10001", name);
    }

    private static UserDetailActivity ownProfile(String uid, String name) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpRouter.goOtherDetail(host, uid);
        UserDetailActivity profile = TestSupport.open(UserDetailActivity.class, shadowOf(host).getNextStartedActivity());
        // The name serves as a load marker: the page is returned only after its header shows it.
        TestSupport.waitFor("the header", () -> TestSupport.shows(profile.getWindow().getDecorView(), name));
        return profile;
    }

    @Test
    public void editedNameAndGenderReachTheServer() {
        TestSupport.signIn(TestSupport.server(), "10001");
        UserDetailActivity profile = ownProfile("青梨读者");
        // Visibility is asserted first because performClick would still fire on a hidden view.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.edit_mine_info).getVisibility());
        profile.findViewById(R.id.edit_mine_info).performClick();
        MineInformationSettingActivity activity = TestSupport.open(MineInformationSettingActivity.class, shadowOf(profile).getNextStartedActivity());
        EditText name = activity.findViewById(R.id.post_mine_nickname);
        // The form must be pre-filled from the current profile.
        assertEquals("青梨读者", name.getText().toString());

        // an empty nickname only warns
        name.setText("");
        // actionbar_more_text is the save action. With an empty name it must toast and keep the
        // activity open.
        activity.findViewById(R.id.actionbar_more_text).performClick();
        assertEquals(activity.getString(R.string.nickname_not_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        name.setText("梨子");
        activity.findViewById(R.id.post_mine_gender).performClick();
        // Option 1 sets the label to male, which is sent as sex 1 and checked below.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_option_1).performClick();
        assertEquals(activity.getString(R.string.my_gender_male), ((android.widget.TextView) activity.findViewById(R.id.post_mine_gender)).getText().toString());
        // a new avatar from the device's images
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // READ_EXTERNAL_STORAGE is granted just above so the album choice isn't held up by a
        // permission request.
        activity.findViewById(R.id.mine_avatar_setting).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.local_album).performClick();
        // pickImage answers the picker and returns the image's bytes for the comparison below.
        byte[] avatar = TestSupport.pickImage(activity);
        activity.findViewById(R.id.actionbar_more_text).performClick();
        // The save runs asynchronously and the activity finishes when it is done, so the result is
        // read only after this wait.
        TestSupport.waitFor("the save", activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        UserChangedInfo changed = shadowOf(activity).getResultIntent().getParcelableExtra("user_info_changed");
        assertEquals("梨子", changed.getUser_name());
        assertEquals(1, changed.getUser_sex());
        // The avatar URL in the result must serve exactly the picked bytes, which shows the upload
        // reached the server.
        assertArrayEquals(avatar, TestSupport.fetch(changed.getUser_avatar()));
        String served = new String(TestSupport.fetch("https://api.novelapp.example/api/user/detail?uid=10001"), StandardCharsets.UTF_8);
        // The server's user detail for 10001 must hold the same avatar URL as the result Intent.
        assertEquals(changed.getUser_avatar(), JsonParser.parseString(served).getAsJsonObject().getAsJsonObject("data").get("avatar").getAsString());

        // A fresh profile page must load and show the new name.
        ownProfile("梨子");
    }

    /** A new user, whose gender is unset, changes only the name: the gender stays unset. */
    @Test
    public void savingKeepsAnUnsetGender() {
        StubServer server = TestSupport.server();
        TestSupport.agreed();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A phone sign-in gives the new user this test needs, with its gender unset.
        SpRouter.goVerificationCode(host, "13900000009");
        VerificationCodeActivity code = TestSupport.open(VerificationCodeActivity.class, shadowOf(host).getNextStartedActivity());
        // The server records the code it sends, and the code is typed in once the send has
        // happened.
        TestSupport.waitFor("the code sent", () -> server.api().lastCode() != null);
        ((EditText) code.findViewById(R.id.verification_code)).setText(server.api().lastCode());
        code.findViewById(R.id.phone_login_post).performClick();
        TestSupport.waitFor("the session", () -> SessionStore.getInstance().isLogin(code));
        // The countdown is a singleton, so it is reset and cancelled to keep its timer from
        // running on past this test.
        SpCountDownTimer timer = SpCountDownTimer.getInstance(code);
        timer.reset();
        timer.cancel();
        String uid = SessionStore.getInstance().getSession(code).getUid();

        // Waits for the name the server gives this new account before editing.
        UserDetailActivity profile = ownProfile(uid, "用户0009");
        profile.findViewById(R.id.edit_mine_info).performClick();
        MineInformationSettingActivity activity = TestSupport.open(MineInformationSettingActivity.class, shadowOf(profile).getNextStartedActivity());
        ((EditText) activity.findViewById(R.id.post_mine_nickname)).setText("新梨");
        activity.findViewById(R.id.actionbar_more_text).performClick();
        TestSupport.waitFor("the save", activity::isFinishing);
        UserChangedInfo changed = shadowOf(activity).getResultIntent().getParcelableExtra("user_info_changed");
        // Sex 0 is the unset gender; it is kept because the gender control was never touched.
        assertEquals(0, changed.getUser_sex());
        String served = new String(TestSupport.fetch("https://api.novelapp.example/api/user/detail?uid=" + uid), StandardCharsets.UTF_8);
        // The server must store sex 0 too, not only the result Intent.
        assertEquals(0, JsonParser.parseString(served).getAsJsonObject().getAsJsonObject("data").get("sex").getAsInt());
    }
}

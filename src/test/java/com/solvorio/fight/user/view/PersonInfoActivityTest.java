/*
 * Exercises a logged-in user's profile screens: renaming through ModifyNameActivity, choosing an
 * avatar from the gallery, a failed avatar upload, and the sex dialog. Results are checked in
 * UserModel, on the profile's own views and in the latest toast or dialog. The gallery test writes
 * a PNG itself and returns it as the pick result. It then downloads the saved avatar from the OSS
 * endpoint, which is read from the fight.oss.endpoint system property.
 */
package com.solvorio.fight.user.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.solvorio.fight.AppTestRunner;
import com.solvorio.fight.AppTests;
import com.solvorio.fight.R;
import com.solvorio.fight.SocialTests;
import com.solvorio.fight.user.model.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile screen: nickname, avatar upload, sex, against the stand-in server. */
@RunWith(AppTestRunner.class)
public class PersonInfoActivityTest {

    @Test
    public void aNewNicknameReachesTheServerAndTheProfile() throws Exception {
        SocialTests.login();
        final PersonInfoActivity profile = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        profile.findViewById(R.id.person_info_name_ll).performClick();
        // The name row starts ModifyNameActivity, and the rename screen is built from that exact
        // intent so any extras reach it.
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(ModifyNameActivity.class.getName(), next.getComponent().getClassName());

        final ModifyNameActivity modify = Robolectric.buildActivity(ModifyNameActivity.class, next).setup().get();
        EditText name = modify.findViewById(R.id.modify_name_et);
        // The edit field starts with the current user name.
        assertEquals(UserModel.getInstance().getUserName(), name.getText().toString());
        name.setText("铁拳阿强");
        modify.findViewById(R.id.btn_right).performClick();

        AppTests.waitFor(modify::isFinishing);
        assertEquals("修改昵称成功", ShadowToast.getTextOfLatestToast());
        // After the rename screen finishes, the profile activity, which is still alive, must show
        // the new name in its own view.
        assertEquals("铁拳阿强", ((TextView) profile.findViewById(R.id.person_info_name_et)).getText().toString());
    }

    @Test
    public void anEmptyNicknameIsRefused() throws Exception {
        SocialTests.login();
        String before = UserModel.getInstance().getUserName();
        ModifyNameActivity modify = Robolectric.buildActivity(ModifyNameActivity.class).setup().get();
        // The clear icon empties the field, so saving is attempted with an empty nickname.
        modify.findViewById(R.id.modify_name_clear_iv).performClick();
        modify.findViewById(R.id.btn_right).performClick();

        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertFalse(modify.isFinishing());
        // A refused rename leaves the stored name unchanged.
        assertEquals(before, UserModel.getInstance().getUserName());
    }

    @Test
    public void anAvatarFromTheGalleryIsUploadedAndSaved() throws Exception {
        SocialTests.login();
        PersonInfoActivity profile = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        profile.findViewById(R.id.person_info_head_ll).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        // The choices are the children of the first view inside the dialog's content. Index 1 is
        // the gallery choice.
        ViewGroup items = (ViewGroup) ((ViewGroup) choose.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("从相册选择", ((TextView) items.getChildAt(1)).getText().toString());
        items.getChildAt(1).performClick();

        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        // Choosing the gallery item must start an ACTION_PICK request for a result.
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picture = new File(profile.getCacheDir(), "gallery.png");
        // A 400 by 300 red bitmap is written as a PNG to the cache folder, and its file Uri is
        // returned as the picked image.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        final String endpoint = System.getProperty("fight.oss.endpoint");
        // The test waits until the saved icon URL lies under the endpoint's client_fight/head/
        // path, which shows the upload finished.
        AppTests.waitFor(() -> UserModel.getInstance().getUserIcon().startsWith(endpoint + "/client_fight/head/"));
        assertEquals("修改头像成功", ShadowToast.getTextOfLatestToast());
        String avatar = UserModel.getInstance().getUserIcon();
        try (InputStream in = new URL(avatar).openStream()) {
            // The stored file begins with the bytes FF D8, the JPEG start marker, so the picked
            // PNG is not stored in its original format.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
    }

    @Test
    public void aFailedAvatarUploadClosesTheSpinner() throws Exception {
        SocialTests.login();
        PersonInfoActivity profile = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        String avatar = UserModel.getInstance().getUserIcon();
        // takeSuccess is called directly with the path of a file that does not exist, so the
        // upload cannot succeed.
        profile.takeSuccess(Collections.singletonList(new File(profile.getCacheDir(), "gone.png").getPath()));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // The loading dialog must close even though the upload failed, and the icon must stay
        // unchanged.
        AppTests.waitFor(() -> !loading.isShowing());
        assertEquals(avatar, UserModel.getInstance().getUserIcon());
    }

    @Test
    public void theSexDialogSavesTheChoice() throws Exception {
        SocialTests.login();
        PersonInfoActivity profile = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        final TextView sex = profile.findViewById(R.id.person_info_sex_et);
        // The test user starts as 男. Clicking select_sex_nv must change the shown value to 女 and
        // close the dialog.
        assertEquals("男", sex.getText().toString());
        profile.findViewById(R.id.person_info_sex_ll).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SelectSexDialog);
        dialog.findViewById(R.id.select_sex_nv).performClick();

        AppTests.waitFor(() -> "女".equals(sex.getText().toString()));
        assertFalse(dialog.isShowing());
    }
}

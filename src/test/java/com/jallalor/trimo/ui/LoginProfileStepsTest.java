/*
 * Takes a fresh tourist account through the profile page with taps on its dialogs: sex, then
 * region, then a typed nickname, then a gallery photo that is fed straight into the picture
 * library's result callback. The test then waits for the page to finish and finds the HomeActivity
 * intent among the screens it started. Last, it reads the profile back through the API and checks
 * that the nickname and avatar match the local store.
 */
package com.jallalor.trimo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.jallalor.yyhj_lib.model.InfoBean;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import apiconfig.ApiProvider;

/** A new account's profile page: sex, country, nickname and a photo from the gallery, then on to the home page. */
@RunWith(RobolectricTestRunner.class)
public class LoginProfileStepsTest {
    private SharedManager shared;

    @Before
    public void setUp() {
        shared = StartUpDevice.setUp();
    }

    /** The gallery (the device's part): the user picks one photo, which the library hands to the app's callback. */
    private static void pickPhoto() throws Exception {
        // Writes a real 8×8 PNG into the app's cache, so the picked media points at a file that
        // can be read and uploaded.
        Application app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = LocalMedia.generateLocalMedia(app, photo.getPath());
        media.setWidth(8);
        media.setHeight(8);
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        // Calls the selector config's result listener directly in place of a user's choice, so
        // this has to run after the avatar tap that opens the gallery.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(picked);
    }

    @Test
    public void profilePageFilledInGoesHome() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A tourist log-in gives a fresh account with no profile, and that brings up the profile
        // page.
        login.findViewById(R.id.fl_tourist_login).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        StartUpDevice.await(() -> !shared.getUser_Access_Token().isEmpty());

        login.findViewById(R.id.fl_sex).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_boy).performClick();
        assertEquals(login.getString(R.string.boy), ((TextView) login.findViewById(R.id.tv_sex2)).getText().toString());

        login.findViewById(R.id.ll_country).performClick();
        Dialog regions = ShadowDialog.getLatestDialog();
        // Runs the main thread's pending work so the region list is filled before its row is
        // tapped.
        ShadowLooper.idleMainLooper();
        regions.findViewById(R.id.rll_select).performClick();
        regions.findViewById(io.rong.sight.R.id.tv_confirm).performClick();
        // The label shows the "other" string, while the stored country checked later is MY.
        assertEquals(login.getString(R.string.other), ((TextView) login.findViewById(R.id.tv_country)).getText().toString());

        ((TextView) login.findViewById(R.id.edit_nickname2)).setText("Ann");
        // Both permissions are granted up front, so the avatar tap goes on to the gallery without
        // a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the gallery ignores taps in the first 600 ms of uptime
        login.findViewById(R.id.fl_add_avatar2).performClick();
        pickPhoto();

        login.findViewById(R.id.btn_go_to_trimo).performClick();
        // The page finishes once the profile has been submitted, and only after that are the
        // started screens searched.
        StartUpDevice.await(login::isFinishing);

        Intent next = shadowOf(login).getNextStartedActivity();
        // The login screen may start other screens before the home page, so recorded intents are
        // taken one by one until HomeActivity turns up.
        while (next != null && !HomeActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(login).getNextStartedActivity();
        }
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Ann", shared.getUserNickName());
        assertEquals(1, shared.getUserSex());
        assertEquals("MY", shared.getCountry());
        // the photo went to the object store; the backend keeps its address and serves it
        InfoBean me = ApiProvider.getApi().getUserPerson().blockingFirst().getData().getInfo();
        assertEquals("Ann", me.getNickname());
        assertEquals(shared.getUser_Icon(), me.getAvatar());
        assertTrue(me.getAvatar().startsWith(ApiProvider.baseUrl));
    }
}

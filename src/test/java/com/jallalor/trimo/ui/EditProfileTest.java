/*
 * Drives Ann's own profile edits from the mine tab and checks each saved value two ways: from the
 * backend through the same API the app uses, and from the screens after they reload. Each test
 * starts from the same state: one account, a local tag catalogue of five hobby tags (ids 51 to
 * 55), and home built with its fourth tab tapped. The open helper builds the next queued activity
 * of a given class, and tap lets the looper run a second before clicking. The turn helper drags a
 * wheel with touch events. The home controller is kept so tests can put home through a pause and
 * resume to reload it, and so the teardown can destroy it.
 */
package com.jallalor.trimo.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.networklib.bean.PersonalInfoBean;
import com.jallalor.networklib.bean.PhotoBean;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.jallalor.trimo.R;
import com.jallalor.trimo.dialog.DateOfBirthDialog;
import com.jallalor.trimo.ui.fragment.MbtiTypeFragment;
import com.jallalor.trimo.ui.mine.MineEditPhotoAlbumActivity;
import com.jallalor.trimo.ui.mine.ModifyUserInfoActivity;
import com.jallalor.trimo.ui.mine.MyMbtiTypeActivity;
import com.jallalor.trimo.ui.mine.SettingActivity;
import com.jallalor.trimo.ui.personalinfo.DeclarationOfFriendshipActivity;
import com.jallalor.trimo.ui.personalinfo.EditDataActivity;
import com.jallalor.trimo.ui.personalinfo.TagActivity;
import com.jallalor.trimo.ui.square.VoiceActivity;
import com.jallalor.yyhj_lib.model.TagEntity;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.widget.wheelview.view.WheelView;
import com.jallalor.yyhj_lib.util.GsonUtils;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;

import apiconfig.ApiProvider;

/** Editing one's own profile from the mine tab: the nickname, tags, the voice intro and the album, read back. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {
    /**
     * Built in setUp and torn down in logOut, so each test gets a fresh home on the mine tab.
     */
    private ActivityController<HomeActivity> home;

    /** The phone is left logged out, as later tests of other screens expect it. */
    @After
    public void logOut() {
        // Home is destroyed before the device is cleaned, so it is not left running against a
        // logged-out state.
        home.pause().stop().destroy();
        StartUpDevice.shared.cleanAll();
    }

    @Before
    public void setUp() {
        StartUpDevice.setUp();
        Profiles.account("ann@example.com", "Ann");
        // The tag catalogue as the app keeps it once the backend's tag config has loaded.
        SaveJsonUtil.setTagList(RuntimeEnvironment.getApplication(), GsonUtils.getListFromGson("[{id:51,type:5,name:'Hiking'},"
                + "{id:52,type:5,name:'Chess'},{id:53,type:5,name:'Jazz'},{id:54,type:5,name:'Tea'},{id:55,type:5,name:'Kites'}]",
                TagEntity.class));
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        StartUpDevice.await(() -> false);
        // Taps the fourth bottom tab, the mine tab, whose fragment every test reads through
        // mineFragment.
        home.get().findViewById(R.id.home_check_tab4).performClick();
        StartUpDevice.await(() -> false);
    }

    private static <T extends Activity> T open(Class<T> type) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Skips queued intents for other screens until one names the wanted class. If none does,
        // the loop ends with next as null.
        while (next != null && !next.getComponent().getClassName().equals(type.getName())) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        T activity = Robolectric.buildActivity(type, next).setup().get();
        StartUpDevice.await(() -> false);
        return activity;
    }

    private static void tap(View view) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // past the app's guard against double taps
        view.performClick();
    }

    /** A finger drags the wheel down by that many items (towards its first one; negative: up), slowly, and lets go. */
    private static void turn(WheelView wheel, int items) {
        // Each item counts as 40 dp of drag. For example, with density 1 and 20 items, the finger
        // moves from y 100 to y 900.
        float y = 100, to = y + items * 40 * wheel.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        // All four events share the same down time and are spread over 1.5 s, and the finger rests
        // at the end point before lifting, so the wheel takes the move as a slow drag rather than
        // a fling.
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 50, to, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 50, to, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, 50, to, 0));
    }

    private static PersonalInfoBean myProfile() {
        // Reads her profile straight from the backend and blocks, so assertions see what was
        // saved, not what a screen shows.
        return ApiProvider.getApi().getUserPerson().blockingFirst().getData();
    }

    @Test
    public void theNicknameAndHobbyTagsAreSavedAndShownAgain() {
        View mine = home.get().mineFragment.getView();
        tap(mine.findViewById(R.id.tv_name));
        ModifyUserInfoActivity modify = open(ModifyUserInfoActivity.class);
        // The nickname field starts with her current name before it is replaced.
        assertEquals("Ann", ((EditText) modify.findViewById(R.id.et_content)).getText().toString());
        ((EditText) modify.findViewById(R.id.et_content)).setText("Annabel");
        modify.findViewById(R.id.tv_complete).performClick();
        StartUpDevice.await(modify::isFinishing);
        assertEquals("Annabel", myProfile().getInfo().getNickname());
        // A full stop and restart of home makes the mine tab reload her profile, so the label then
        // shows the saved name.
        home.pause().stop().restart().start().resume();
        StartUpDevice.await(() -> false);
        assertEquals("Annabel", ((TextView) mine.findViewById(R.id.tv_name)).getText().toString());

        tap(mine.findViewById(R.id.iv_setting));
        tap(open(SettingActivity.class).findViewById(R.id.tv_edit_personal_data));
        // The controller is kept, not just the activity, so the edit screen can later be paused
        // and resumed to reload.
        ActivityController<EditDataActivity> edit = Robolectric.buildActivity(EditDataActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        StartUpDevice.await(() -> false);
        tap(edit.get().findViewById(R.id.fl_my_hobby));
        TagActivity tags = open(TagActivity.class);
        RecyclerView chips = tags.findViewById(R.id.recyclerView);
        chips.measure(1080, 1920);
        chips.layout(0, 0, 1080, 1920);
        // Child 0 and child 2 are the catalogue's first and third tags, Hiking (51) and Jazz (53).
        chips.getChildAt(0).findViewById(R.id.tv_name).performClick();
        chips.getChildAt(2).findViewById(R.id.tv_name).performClick();
        tags.findViewById(R.id.tv_comfirm).performClick();
        StartUpDevice.await(tags::isFinishing);
        // The backend keeps the picked tag ids as one comma-joined string in the order they were
        // picked: "51,53".
        assertEquals("51,53", myProfile().getMaterial().getHobby());
        edit.pause().resume();
        StartUpDevice.await(() -> false);
        // The screen shows the tag names joined with a full-width comma, not the ASCII comma used
        // for the ids.
        assertEquals("Hiking，Jazz", ((TextView) edit.get().findViewById(R.id.tv_my_hobby)).getText().toString());
    }

    @Test
    public void aRecordedVoiceIntroAndAnAlbumPhotoAreUploadedAndKept() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        Profiles.edit("isblogger", "1"); // a blogger: her profile has a voice intro
        View mine = home.get().mineFragment.getView();
        tap(mine.findViewById(R.id.iv_setting));
        tap(open(SettingActivity.class).findViewById(R.id.tv_edit_personal_data));
        EditDataActivity edit = open(EditDataActivity.class);
        tap(edit.findViewById(R.id.fl_voice_introduce));
        VoiceActivity voice = open(VoiceActivity.class);
        // The first tap on the record button starts recording, which creates voiceFile. The test
        // fills that file before the second tap stops recording.
        voice.findViewById(R.id.iv_record).performClick();
        Files.write(voice.voiceFile.toPath(), new byte[] {1, 2, 3, 4}); // what the microphone gave
        // Advances the main looper three seconds while recording, before the stop tap.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        voice.findViewById(R.id.iv_record).performClick();
        voice.findViewById(R.id.nav_right3).performClick();
        StartUpDevice.await(voice::isFinishing);
        String url = myProfile().getMaterial().getVoice();
        // The saved voice address must sit under the API's base URL and end in .mp3.
        assertTrue(url, url.startsWith(ApiProvider.baseUrl) && url.endsWith(".mp3"));
        // Downloading the saved address must return exactly the four bytes written, so the upload
        // kept the recording's content.
        assertArrayEquals(new byte[] {1, 2, 3, 4}, new okhttp3.OkHttpClient().newCall(new Request.Builder().url(url).build())
                .execute().body().bytes());

        tap(mine.findViewById(R.id.iv_edit));
        MineEditPhotoAlbumActivity album = open(MineEditPhotoAlbumActivity.class);
        RecyclerView photos = album.findViewById(R.id.view_pager).findViewById(R.id.recyclerview);
        photos.measure(1080, 400);
        photos.layout(0, 0, 1080, 400);
        // Child 0 of the album list is the add tile, whose add view opens the picture selector.
        photos.getChildAt(0).findViewById(R.id.siv_add).performClick();
        // The gallery answers with one picked photo (a file on the phone) and its square crop.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "beach.jpg");
        Files.write(picked.toPath(), new byte[] {9, 8, 7});
        LocalMedia media = LocalMedia.generateLocalMedia(RuntimeEnvironment.getApplication(), picked.getPath());
        media.setWidth(1080);
        media.setHeight(1440);
        // Calling the result listener registered in the selector's config hands the pick to the
        // album screen the way a finished gallery pick would.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(new ArrayList<>(List.of(media)));
        StartUpDevice.await(() -> !myProfile().getPhotos().getPhoto1().isEmpty());
        PhotoBean kept = myProfile().getPhotos().getPhoto1().get(0);
        // The stored image name ends with the width and height set on the picked media, 1080 by
        // 1440.
        assertTrue(kept.getImage(), kept.getImage().startsWith(ApiProvider.baseUrl) && kept.getImage().endsWith("-1080x1440.jpg"));
        StartUpDevice.await(() -> photos.getAdapter().getItemCount() == 2);
        assertEquals(2, photos.getAdapter().getItemCount()); // the add tile and the new photo
    }

    @Test
    public void deletingTheFirstOfEightAlbumPhotosPreviewsTheNextOne() {
        // A status of 0 and eight comma-separated image addresses are posted with the same API
        // call the app uses to add photos, which fills her album.
        Map<String, Object> eight = new HashMap<>();
        eight.put("status", 0);
        eight.put("image", "http://127.0.0.1/p1.jpg,http://127.0.0.1/p2.jpg,http://127.0.0.1/p3.jpg,http://127.0.0.1/p4.jpg,"
                + "http://127.0.0.1/p5.jpg,http://127.0.0.1/p6.jpg,http://127.0.0.1/p7.jpg,http://127.0.0.1/p8.jpg");
        ApiProvider.getApi().addPhotoAlbum(eight).blockingFirst(); // her album is full
        home.pause().stop().restart().start().resume(); // the mine tab reloads her profile
        StartUpDevice.await(() -> false);
        tap(home.get().mineFragment.getView().findViewById(R.id.iv_edit));
        View page = open(MineEditPhotoAlbumActivity.class).findViewById(R.id.view_pager);
        RecyclerView photos = page.findViewById(R.id.recyclerview);
        tap(page.findViewById(R.id.iv_trash)); // the first photo, previewed
        // The deletion waits for the confirm dialog's yes button.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        // The list is measured and laid out again on each check, because its rows change after the
        // deletion.
        StartUpDevice.await(() -> { // the add tile is back in front
            photos.measure(1080, 400);
            photos.layout(0, 0, 1080, 400);
            return photos.getChildAt(0).findViewById(R.id.siv_add).getVisibility() == View.VISIBLE;
        });
        // After the scroll and a layout pass, child 0 is the row at position 1. The add tile sits
        // at position 0, so this row is the photo that moved into first place.
        photos.scrollToPosition(1); // the thumbnail of her former second photo
        photos.measure(1080, 400);
        photos.layout(0, 0, 1080, 400);
        assertEquals(View.VISIBLE, photos.getChildAt(0).findViewById(R.id.view_select).getVisibility()); // marked as the one previewed
    }

    @Test
    public void herBirthdayMbtiAndDeclarationAreSavedAndShownOnHerOwnPage() {
        View mine = home.get().mineFragment.getView();
        tap(mine.findViewById(R.id.iv_setting));
        tap(open(SettingActivity.class).findViewById(R.id.tv_edit_personal_data));
        ActivityController<EditDataActivity> edit = Robolectric.buildActivity(EditDataActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        StartUpDevice.await(() -> false);

        tap(edit.get().findViewById(R.id.fl_date_of_birth));
        DateOfBirthDialog picker = edit.get().birthdayDialog;
        turn(picker.yearWheel, 20); // from the latest year allowed (18 years ago) 20 years back
        // Dragging down by 12 months and 31 days pushes both wheels to their first items, January
        // and day 1.
        turn(picker.monthWheel, 12);
        turn(picker.dayWheel, 31);
        picker.confirmView.performClick();
        // The latest year allowed is 18 years back, and the year wheel turned 20 years further, so
        // the expected year is 38 years ago. If the current year is Y, the expected birthday is
        // (Y-38)-01-01.
        String birthday = (Calendar.getInstance().get(Calendar.YEAR) - 38) + "-01-01";
        StartUpDevice.await(() -> edit.get().birthday.getText().toString().equals(birthday));
        assertEquals(birthday, myProfile().getInfo().getBirthday());

        tap(edit.get().findViewById(R.id.fl_declaration_of_friendship));
        DeclarationOfFriendshipActivity declaration = open(DeclarationOfFriendshipActivity.class);
        ((EditText) declaration.findViewById(R.id.et_content)).setText("Tea first, then chess.");
        declaration.findViewById(R.id.nav_right3).performClick();
        StartUpDevice.await(declaration::isFinishing);

        tap(edit.get().findViewById(R.id.fl_mbti));
        MyMbtiTypeActivity mbti = open(MyMbtiTypeActivity.class);
        // The first fragment's card list holds the types. Its first card is INTJ.
        RecyclerView cards = ((MbtiTypeFragment) mbti.fragments.get(0)).recyclerView;
        cards.measure(1080, 1920);
        cards.layout(0, 0, 1080, 1920);
        cards.getChildAt(0).findViewById(R.id.iv_bg).performClick(); // INTJ
        mbti.findViewById(R.id.tv_complete).performClick();
        StartUpDevice.await(mbti::isFinishing);
        assertEquals("INTJ", myProfile().getMbti());

        edit.pause().resume(); // the edit screen reloads her profile
        StartUpDevice.await(() -> false);
        EditDataActivity shown = edit.get();
        assertEquals(birthday, ((TextView) shown.findViewById(R.id.tv_date_of_birth)).getText().toString());
        // The expected constellation is computed with DateUtil.getTime2Tower2 from the same
        // birthday rather than written out, so it follows whatever sign that method gives.
        String capricorn = DateUtil.getTime2Tower2(shown, birthday);
        assertEquals(capricorn, ((TextView) shown.findViewById(R.id.tv_constellation)).getText().toString());
        assertEquals("Tea first, then chess.", ((TextView) shown.findViewById(R.id.tv_declaration_of_friendship)).getText().toString());
        // The edit screen shows the bracketed MBTI string, while the mine tab below shows the
        // plain one.
        assertEquals(shown.getString(R.string.mbti_intj_bracket), ((TextView) shown.findViewById(R.id.tv_mbti_type)).getText().toString());

        // The edit screen is destroyed before home comes back to the front, as it would be after
        // the user leaves it.
        edit.pause().stop().destroy();
        home.pause().stop().restart().start().resume(); // back on her own page, the mine tab
        StartUpDevice.await(() -> false);
        assertEquals("Tea first, then chess.", ((TextView) mine.findViewById(R.id.tv_declaration)).getText().toString());
        assertEquals(birthday, ((TextView) mine.findViewById(R.id.tv_birthday)).getText().toString());
        assertEquals(capricorn, ((TextView) mine.findViewById(R.id.tv_constellation)).getText().toString());
        assertEquals(shown.getString(R.string.mbti_intj), ((TextView) mine.findViewById(R.id.tv_mbti)).getText().toString());
    }

    @Test
    public void aNewUsersFirstMbtiPickLightsCompleteAndIsSaved() {
        // A bare intent without the "mbti" extra is what a user with no type yet would open.
        MyMbtiTypeActivity mbti = Robolectric.buildActivity(MyMbtiTypeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyMbtiTypeActivity.class)).setup().get(); // no type yet: no "mbti" extra
        RecyclerView cards = ((MbtiTypeFragment) mbti.fragments.get(0)).recyclerView;
        cards.measure(1080, 1920);
        cards.layout(0, 0, 1080, 1920);
        cards.getChildAt(0).findViewById(R.id.iv_bg).performClick(); // INTJ
        TextView complete = mbti.findViewById(R.id.tv_complete);
        // After the first pick the complete button's text is white.
        assertEquals(mbti.getColor(R.color.white), complete.getCurrentTextColor());
        complete.performClick();
        StartUpDevice.await(mbti::isFinishing);
        assertEquals("INTJ", myProfile().getMbti());
    }

    @Test
    public void aBlankDeclarationIsRefusedAndTheLatestBirthdayIsEighteenYearsAgo() {
        DeclarationOfFriendshipActivity declaration = Robolectric.buildActivity(DeclarationOfFriendshipActivity.class).setup().get();
        ((EditText) declaration.findViewById(R.id.et_content)).setText("   ");
        declaration.findViewById(R.id.nav_right3).performClick();
        assertEquals(declaration.getString(R.string.please_enter_the_friendship_declaration), StartUpDevice.toast());
        // The refusal means nothing is sent, so the backend still holds an empty declaration.
        assertEquals("", myProfile().getMaterial().getDeclaration());

        EditDataActivity edit = Robolectric.buildActivity(EditDataActivity.class).setup().get();
        StartUpDevice.await(() -> false);
        tap(edit.findViewById(R.id.fl_date_of_birth));
        // A negative count drags upward, towards later years. The wheel cannot pass the latest
        // allowed year, so it stays on today's date 18 years back.
        turn(edit.birthdayDialog.yearWheel, -5); // up, towards later years: the wheel ends at the latest allowed
        edit.birthdayDialog.confirmView.performClick();
        Calendar latest = Calendar.getInstance();
        latest.add(Calendar.YEAR, -18);
        // %tF formats the calendar as yyyy-MM-dd, the form the screen and backend use.
        String birthday = String.format("%tF", latest);
        StartUpDevice.await(() -> edit.birthday.getText().toString().equals(birthday));
        assertEquals(birthday, myProfile().getInfo().getBirthday());
    }

    @Test
    public void aHobbyListTakesOneToFourTags() {
        TagActivity tags = Robolectric.buildActivity(TagActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TagActivity.class).putExtra("type", 1)).setup().get();
        // Confirming with no tag picked is refused with a toast.
        tags.findViewById(R.id.tv_comfirm).performClick();
        assertEquals(tags.getString(R.string.please_select_tag), StartUpDevice.toast());
        RecyclerView chips = tags.findViewById(R.id.recyclerView);
        chips.measure(1080, 1920);
        chips.layout(0, 0, 1080, 1920);
        // Five taps: the first four are accepted, and the fifth is refused with a toast naming
        // "4".
        for (int i = 0; i < 5; i++) {
            chips.getChildAt(i).findViewById(R.id.tv_name).performClick();
        }
        assertEquals(tags.getString(R.string.a_maximum_of_three_labels_can_be_selected, "4"), StartUpDevice.toast());
        tags.findViewById(R.id.tv_comfirm).performClick();
        StartUpDevice.await(tags::isFinishing);
        // Only the first four tag ids are saved, 51 through 54. The refused fifth, 55, is left
        // out.
        assertEquals("51,52,53,54", myProfile().getMaterial().getHobby());
    }
}

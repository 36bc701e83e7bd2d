/*
 * Exercises the effect demo activity's panels against the effect kit's singleton controllers.
 * Helpers walk the latest dialog's view tree to click labelled items and move seek bars, and the
 * tests read the face effect's named parameters back. The first test seeds a filter file and a lip
 * makeup file in the app's files directory so those panels list them. The second checks that
 * holding the compare button clears the beauty value until release, and that saving twice keeps
 * one configuration for the signed-in user id.
 */
package com.meicam.effectsdkdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.model.UserBeautyConfBean;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.meicam.effect.sdk.NvsVideoEffect;
import com.veltatix.nveffectkit.controller.arScene.ArSceneController;
import com.veltatix.nveffectkit.controller.filter.FilterController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.util.List;

// WkApplication (the manifest's application) is not in the build yet.
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Searches depth first, parent before children, and returns the first match or null. With text
     * null any view of the type matches; otherwise only a TextView whose text equals it matches,
     * which is why SeekBar searches pass null.
     */
    private static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || root instanceof TextView && text.contentEquals(((TextView) root).getText()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void click(View root, String text) {
        TextView view = find(root, TextView.class, text);
        // The assertion message is the label, so a failure names the item that was not found.
        assertNotNull(text, view);
        view.performClick();
    }

    /**
     * Each panel is a dialog, so after one is opened the newest dialog is the panel on screen.
     */
    private static View panel() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static void download(File dir, String name) throws IOException {
        // mkdirs returns false when the folder already exists, hence the isDirectory fallback;
        // createNewFile fails if the file is already there.
        assertTrue(dir.mkdirs() || dir.isDirectory());
        assertTrue(new File(dir, name).createNewFile());
    }

    @Test
    public void panelsChangeTheEffectParametersOfTheKit() throws IOException {
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        // The panels show these files by name without the extension, as warm and red below.
        download(new File(files, "filter"), "warm.videofx");
        download(new File(files, "makeup/lip"), "red.makeup");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.findViewById(R.id.tv_beauty).performClick();
        click(panel(), "Whitening A");
        // Progress 80 reads back as 0.8 on the face effect, and 100 reads back as 1.0.
        find(panel(), SeekBar.class, null).setProgress(80);
        click(panel(), "Shape");
        click(panel(), "Face width");
        find(panel(), SeekBar.class, null).setProgress(100);
        // The face effect comes from a kit singleton, so it holds the values set through any
        // panel.
        NvsVideoEffect face = ArSceneController.getInstance().getArSceneFaceEffect();
        assertEquals(0.8, face.getFloatVal("Beauty Whitening"), 1e-6);
        assertEquals(1.0, face.getFloatVal("Face Mesh Face Width Degree"), 1e-6);
        assertTrue(face.getBooleanVal("Beauty Effect"));

        // The filter panel opens from the side bar rather than from a button like the other
        // panels.
        click(activity.findViewById(R.id.main_sidebar), "Filter");
        click(panel(), "warm");
        // Choosing warm leaves exactly one filter effect in the controller, built from the warm
        // package.
        List<NvsVideoEffect> filters = FilterController.getInstance().getFilterEffect();
        assertEquals(1, filters.size());
        assertEquals("warm", filters.get(0).getVideoFxPackageId());

        activity.findViewById(R.id.tv_bar_makeup).performClick();
        click(panel(), "Lip");
        click(panel(), "red");
        assertEquals("red", face.getStringVal("Makeup Lip Package Id"));
        // Picking a lip package sets its intensity to 1.0 without any seek bar being moved.
        assertEquals(1.0, face.getFloatVal("Makeup Lip Intensity"), 1e-6);

        // the filter and makeup panels leave the beauty parameters as they were
        assertEquals(0.8, face.getFloatVal("Beauty Whitening"), 1e-6);
    }

    @Test
    public void holdingCompareTurnsTheBeautyOffUntilReleasedAndSaveKeepsOneEntryPerUser() {
        Application app = RuntimeEnvironment.getApplication();
        // The user id is stored before the activity starts, and the saved entry carries it as 42.
        SharedManager.getInstance(app).setUser_Id("42");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        activity.findViewById(R.id.tv_beauty).performClick();
        click(panel(), "Smooth HD 2");
        find(panel(), SeekBar.class, null).setProgress(60);
        NvsVideoEffect face = ArSceneController.getInstance().getArSceneFaceEffect();
        assertEquals(0.6, face.getFloatVal("Advanced Beauty Intensity"), 1e-6);

        View compare = activity.findViewById(R.id.tv_compare);
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state. Pressing
        // sets the advanced beauty intensity to zero, and lifting restores 0.6.
        compare.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(0.0, face.getFloatVal("Advanced Beauty Intensity"), 1e-6);
        compare.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(0.6, face.getFloatVal("Advanced Beauty Intensity"), 1e-6);

        activity.findViewById(R.id.tv_save).performClick();
        // The second save, made after progress changes to 30, replaces the first entry. One entry
        // remains, with the newer intensity and blur type 2 after Smooth HD 2 was chosen.
        find(panel(), SeekBar.class, null).setProgress(30);
        activity.findViewById(R.id.tv_save).performClick();
        List<UserBeautyConfBean> saved = SaveJsonUtil.getUserBeautyConfList(app);
        assertEquals(1, saved.size());
        assertEquals(42, saved.get(0).getUserid());
        assertEquals(2, saved.get(0).getBlurType());
        assertEquals(0.3f, saved.get(0).getBlurIntensity(), 1e-6);
        assertTrue(saved.get(0).isOpenBeauty());
        // Takes the activity through pause, stop and destroy at the end of the test.
        controller.pause().stop().destroy();
    }
}

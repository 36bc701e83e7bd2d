package com.jallalor.trimo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The hand-written R classes keep their numbers in the linked resource table (res/values/public.xml):
 * a layout inflated through com.miretix.vdialoglib.R holds its views under that class's ids.
 * The manifest names WkApplication, which is not in the build yet, so this runs on a plain
 * Application for now.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void pinnedLayoutIsFoundByPinnedIds() {
        Context context = RuntimeEnvironment.getApplication();
        View root = LayoutInflater.from(context).inflate(com.miretix.vdialoglib.R.layout.dialog_simple, null);

        assertTrue(root.findViewById(com.miretix.vdialoglib.R.id.tv_title) instanceof TextView);
        assertTrue(root.findViewById(com.miretix.vdialoglib.R.id.tv_right) instanceof TextView);
        assertEquals(2131624254, com.jallalor.trimo.R.layout.dialog_simple);
        assertEquals(com.miretix.vdialoglib.R.id.tv_content, com.jallalor.trimo.R.id.tv_content);
    }
}

package com.jallalor.trimo.ui.guardian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.trimo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
// The manifest names WkApplication, which is not in the build yet; a plain Application will do here.
public class MyEquipmentLockerActivityTest {

    @Test
    public void tappingAnEquipmentShowsItsDetailUntilClosed() {
        MyEquipmentLockerActivity activity = Robolectric.buildActivity(MyEquipmentLockerActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, activity.listAdapter.getItemCount());

        firstEquipmentOfRow(activity, 0).performClick();
        firstEquipmentOfRow(activity, 1).performClick();

        // One detail at a time: the tap on the second row replaced the first detail.
        assertEquals(1, activity.contentLayout.getChildCount());
        View detail = activity.contentLayout.getChildAt(0);
        assertEquals("888", ((TextView) detail.findViewById(R.id.tv_equipment_value)).getText().toString());
        assertEquals("动动枪", ((TextView) detail.findViewById(R.id.tv_equipment_name)).getText().toString());

        detail.findViewById(R.id.iv_close).performClick();
        assertEquals(0, activity.contentLayout.getChildCount());
        assertNull(activity.contentLayout.getChildAt(0));
    }

    private static View firstEquipmentOfRow(MyEquipmentLockerActivity activity, int row) {
        RecyclerView items = activity.equipmentList.getChildAt(row).findViewById(R.id.rv_equipment_item);
        return items.getChildAt(0).findViewById(R.id.iv_equipment);
    }
}

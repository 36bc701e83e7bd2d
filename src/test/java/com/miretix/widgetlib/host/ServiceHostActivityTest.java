package com.miretix.widgetlib.host;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miretix.vwidgetlib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the manifest's WkApplication is not in the build yet
public class ServiceHostActivityTest {

    // The confirm button restarts the app one second later (System.exit): no test lets the clock run.

    @Test
    public void aConfirmedHostIsKeptAndOfferedAgain() {
        ServiceHostActivity first = Robolectric.buildActivity(ServiceHostActivity.class).setup().get();
        ((EditText) first.findViewById(R.id.et_host)).setText("127.0.0.1:8080");
        first.findViewById(R.id.tv_confirm).performClick();
        ((EditText) first.findViewById(R.id.et_host)).setText("127.0.0.1:9090");
        first.findViewById(R.id.tv_confirm).performClick();

        // The later confirm wins, and the history lists the newest host first.
        assertEquals("http://127.0.0.1:9090", HostStore.getHost());
        assertEquals(Arrays.asList("http://127.0.0.1:9090", "http://127.0.0.1:8080"), HostStore.getHostHistory());

        ServiceHostActivity again = Robolectric.buildActivity(ServiceHostActivity.class).setup().get();
        assertEquals("http://127.0.0.1:9090", ((EditText) again.findViewById(R.id.et_host)).getText().toString());
        RecyclerView history = again.findViewById(R.id.mrv_host);
        assertEquals(2, history.getAdapter().getItemCount());
        // picking a history row puts it in the input
        history.measure(0, 0);
        // Without a measure and layout the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition returns null.
        history.layout(0, 0, 400, 800);
        // Position 1 is the older entry, port 8080.
        RecyclerView.ViewHolder row = history.findViewHolderForAdapterPosition(1);
        row.itemView.performClick();
        assertEquals("http://127.0.0.1:8080", ((EditText) again.findViewById(R.id.et_host)).getText().toString());
        assertEquals("http://127.0.0.1:8080", ((TextView) row.itemView.findViewById(android.R.id.text1)).getText().toString());
    }

    @Test
    public void aLongPressForgetsAHost() {
        // The store is filled before any activity starts, so it is given the context here.
        HostStore.init(org.robolectric.RuntimeEnvironment.getApplication());
        HostStore.addHostHistory("http://127.0.0.1:1");
        HostStore.addHostHistory("http://127.0.0.1:2");
        ServiceHostActivity activity = Robolectric.buildActivity(ServiceHostActivity.class).setup().get();
        RecyclerView history = activity.findViewById(R.id.mrv_host);
        history.measure(0, 0);
        history.layout(0, 0, 400, 800);
        // Position 0 is the host added last, port 2; removing it leaves only port 1.
        history.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        assertEquals(Arrays.asList("http://127.0.0.1:1"), HostStore.getHostHistory());
    }
}

/*
 * Checks FastClickChecker's half-second window on Robolectric's controllable clock, with idleFor
 * advancing time between calls.
 */
package app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the manifest's WkApplication is not in the build yet
public class FastClickCheckerTest {

    @Test
    public void aSecondTapWithinHalfASecondIsIgnored() {
        assertFalse(FastClickChecker.isFastClick());
        // This is 300 ms after the first tap, inside the 500 ms window, so the next call reports a
        // fast click. After the further 250 ms, the total is 550 ms from the first tap.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(FastClickChecker.isFastClick());
        // the ignored tap does not restart the wait
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertFalse(FastClickChecker.isFastClick());
    }
}

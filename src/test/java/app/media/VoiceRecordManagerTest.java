/*
 * Tests the voice recorder singleton on Robolectric's clock. The record helper starts a recording,
 * advances the fake system clock by an exact amount and stops. The manager is shared across tests,
 * so setUp resets it and turns callbacks off. Each test then sets the callback flag and the
 * listener in the order under test. The listener receives the file path and the length in whole
 * seconds.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;

import io.rong.imlib.model.ConversationIdentifier;

@RunWith(RobolectricTestRunner.class)
public class VoiceRecordManagerTest {

    private final View root = new View(RuntimeEnvironment.getApplication());
    private VoiceRecordManager manager;
    private String path;
    private int seconds = -1;

    @Before
    public void setUp() {
        manager = VoiceRecordManager.getInstance();
        manager.resetRecord();
        // Callbacks start off in every test; tests that need delivery turn them on themselves.
        manager.callbackEnabled = false;
    }

    private void record(long millis) {
        manager.startRecord(root, new ConversationIdentifier());
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
        manager.stopRecord();
    }

    @Test
    public void aHeldRecordIsHandedOnceToTheListenerWhenCallbacksAreOn() {
        record(3200);
        assertTrue(manager.isRecordValid());
        // as the drift-bottle screens do: the listener is armed after the release
        manager.callbackEnabled = true;
        // The listener is set after stopRecord, yet it receives the held record at once: 3200 ms
        // is reported as 3 seconds.
        manager.setOnRecordFinishedListener((p, d) -> { path = p; seconds = d; });
        assertEquals(3, seconds);
        assertTrue(new File(path).exists());

        // A second listener receives nothing, so a held record is handed on only once.
        path = null;
        manager.setOnRecordFinishedListener((p, d) -> path = p);
        assertNull(path);
    }

    @Test
    public void aCancelledOrTooShortRecordIsDroppedAndNotHandedOn() {
        manager.callbackEnabled = true;
        manager.setOnRecordFinishedListener((p, d) -> path = p);
        manager.startRecord(root, new ConversationIdentifier());
        // Marking the record for cancellation before the stop drops it, even though 2 seconds
        // pass.
        manager.willCancelRecord();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        manager.stopRecord();
        assertFalse(manager.isRecordValid());

        // A 400 ms record is too short to be valid, and neither dropped record reached the
        // listener that was set first.
        record(400);
        assertFalse(manager.isRecordValid());
        assertNull(path);
    }

    @Test
    public void noRecordReachesTheListenerWhileCallbacksAreOff() {
        manager.setOnRecordFinishedListener((p, d) -> path = p);
        // 1500 ms is long enough to be valid, but with callbacks off the listener set earlier
        // receives nothing.
        record(1500);
        assertTrue(manager.isRecordValid());
        assertNull(path);
    }
}

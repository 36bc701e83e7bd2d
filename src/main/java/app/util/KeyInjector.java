/*
 * Sends key events through Instrumentation and listens for the system close-dialogs broadcast to
 * tell home presses from recent-apps presses. Injection runs on a new thread, because
 * Instrumentation.sendKeySync may not be called from the main thread; sendBackKey and sendKey
 * build the action and key-code arrays and pass them to sendKeysAsync. registerHomeKeyReceiver
 * wraps a HomeKeyListener in a HomeKeyReceiver and registers it for that broadcast.
 */
package app.util;

import android.app.Instrumentation;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;

import androidx.annotation.WorkerThread;

public class KeyInjector {

    // Injects each (action, keyCode) pair as a key event, synchronously.
    public static void sendKeySequence(int[] downs, int[] keyCodes) {
        // downs and keyCodes are parallel arrays; downs sets the length, so keyCodes must be at
        // least as long, and each pair becomes a KeyEvent(action, code).
        for (int i = 0; i < downs.length; i++) {
            Instrumentation instrumentation = new Instrumentation();
            instrumentation.sendKeySync(new KeyEvent(downs[i], keyCodes[i]));
        }
    }

    @WorkerThread
    public static void sendKeysAsync(int[] downs, int[] keyCodes) {
        // Injection runs on its own thread; the caller then pauses 10 ms, and an interrupt during
        // that pause is only printed.
        new Thread(() -> sendKeySequence(downs, keyCodes)).start();
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    
    public static void sendBackKey(){
        // A down followed by an up with the same code makes one complete back press.
        int[] downs = {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP};
        int[] keyCodes = {KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_BACK};
        sendKeysAsync(downs, keyCodes);
    }
    
    public static void sendKey(int down, int code) {
        // Sends a single event, so a full press needs separate down and up calls.
        sendKeysAsync(new int[]{down}, new int[]{code});
    }
    
    public static void registerHomeKeyReceiver(Context context, HomeKeyListener listener) {
        // A new receiver is built on each call and is neither returned nor stored, so each call
        // adds another registration.
        context.registerReceiver(
            new HomeKeyReceiver(listener),
            new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        );
    }
    
    public interface HomeKeyListener {
        // true for the home key, false for the recent-apps key
        void onHomeKeyEvent(boolean isHomeKey);
    }
    
    public static class HomeKeyReceiver extends BroadcastReceiver {
        public final String SYSTEM_REASON = "reason";
        public final String SYSTEM_HOME_KEY = "homekey";
        public final String SYSTEM_HOME_KEY_LONG = "recentapps";
        public HomeKeyListener listener;

        public HomeKeyReceiver(HomeKeyListener listener) {
            this.listener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The reason extra tells which key closed the dialogs: homekey maps to true,
            // recentapps to false, and any other or missing reason is ignored.
            if (!Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) return;

            String reason = intent.getStringExtra(SYSTEM_REASON);
            if (reason == null) {
                return;
            }

            if (reason.equals(SYSTEM_HOME_KEY)) {
                if (listener != null) listener.onHomeKeyEvent(true);
            } else if (reason.equals(SYSTEM_HOME_KEY_LONG)) {
                if (listener != null) listener.onHomeKeyEvent(false);
            }
        }
    }
}

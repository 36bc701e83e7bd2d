/*
 * Wraps a CountDownTimer that ticks once per second and keeps the time left in remaining, so pause
 * can cancel the timer and resume can start a new one from that point. Subclasses receive ticks
 * and completion through onTick2 and onFinish2. start7 does nothing while a timer exists, so pause
 * and stop clear countDownTimer to allow the next start.
 */
package app.util;

import android.os.CountDownTimer;
import android.os.Looper;

public abstract class CountdownHelper {
	
	public long remaining = 0, duration = 0;
	public boolean paused = false;
	public CountDownTimer countDownTimer;
	private Looper looper;
	
	public abstract void onTick2(long milliseconds);
	
	public abstract void onFinish2();
	
	public final void start7(long millis) {
		if (countDownTimer != null) return;
		
		// CountDownTimer needs a Looper on the creating thread. On a thread without one, one is
		// prepared, and Looper.loop then blocks this call until the timer finishes or is stopped.
		boolean ownLooper = Looper.myLooper() == null;
		if (ownLooper)
			Looper.prepare();
		
		remaining = millis;
		countDownTimer = new CountDownTimer(millis, 1000) {
			@Override
            public void onTick(long machine_milliseconds) {
				// Stored before the callback so that a later pause resumes from this value.
				remaining = machine_milliseconds;
                onTick2(machine_milliseconds);
            }
			
			@Override
			public void onFinish() {
				// stop runs before onFinish2 so that the callback can start a new countdown.
				stop();
				onFinish2();
			}
		};
		
		countDownTimer.start();
		
		if (ownLooper) {
			looper = Looper.myLooper();
			Looper.loop();
		}
	}
	
	public long getRemaining() { return remaining; }
	
	public void pause() {
		paused = true;
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}
	
	public void resume() {
		if (paused) {
			paused = false;
			start7(remaining);
		}
	}
	
	public CountdownHelper setDuration(long duration) {
		this.duration = duration;
		return this;
	}
	
	public void startWithDuration() {
		if (duration == 0) return;
		
		if (!paused) {
			start7(this.duration);
		}
	}
	
	public CountdownHelper restart(long newDuration) {
		setDuration(newDuration);
		// stop clears paused, so startWithDuration below is not skipped.
		stop();
		startWithDuration();
		
		return this;
	}
	
	public final void stop() {
		paused = false;
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		if (looper != null) {
			// Ends the Looper.loop call that blocks start7 on its own thread.
			looper.quit();
			looper = null;
		}
	}
}

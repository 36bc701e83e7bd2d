/*
 * Calls onTick repeatedly either from a java.util.Timer with a fixed delay and period in
 * milliseconds, or from a background thread that sleeps random gaps and reports finishing or
 * interruption. Callbacks run on the Timer thread or on that background thread. scheduleTimer does
 * nothing while a timer exists, so restart cancels first.
 */
package app.util;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import androidx.annotation.IntRange;

public abstract class IntervalTimer {

    public Timer timer;
	public TimerTask timerTask;
	public Thread thread;
	public float delay, period;

	public abstract void onTick();
	public void onFinished() {}
	public void onInterrupted() {}
	
	public final void restart(final float delay, final float period) {
		this.delay  = delay;
		this.period = period;
		
		cancelTimer();
		startTimer();
	}
	
	public final void startTimer() {
		scheduleTimer(delay, period);
	}
	
	public final void scheduleTimer(final float delay, final float period) {
		if (timer != null) return;
		
		timer 	  = new Timer();
		timerTask = new TimerTask() {
				@Override
				public void run() {
					onTick();
				}
			};
		// Delay and period are rounded to whole milliseconds; Timer.schedule rejects a negative
		// delay and a period of zero or less.
		timer.schedule(timerTask, Math.round(delay), Math.round(period));
	}
	
	public final void runInBackground(final long delay, final int random_min, final int random_max, final long duration) {
		thread = new Thread(() -> runLoop(delay, random_max, random_min, duration));
		thread.start();
	}
	
	// Ticks after the initial delay, then after random gaps of random_min..random_max ms
	// until the duration has passed (forever if duration <= 0).
	public final void runLoop(long timeline, int random_max, int random_min, long duration) {
		long s;
		
		try {
			Thread.sleep(timeline);
		} catch (InterruptedException e) {
			onInterrupted();
			e.printStackTrace();
			return;
		}

		onTick();
		
		Random random = new Random();
		while (true) {
			// The bound is max - min + 1, so each gap falls in min..max inclusive; for 100 and 300
			// it is 100 to 300 ms.
			s = random.nextInt(random_max - random_min + 1) + random_min;
			
			try {
				Thread.sleep((long)s);
			} catch (InterruptedException e) {
				e.printStackTrace();
				onInterrupted();
				return;
			}
			
			
			onTick();
			
			// timeline starts at the initial delay and grows by each gap, so the duration is
			// counted from the call with the delay included.
			timeline += s;
			if (timeline > duration && duration > 0) {
				interruptThread();
				onFinished();
				break;
			}
		}
	}
	
	public final void setRandomDelay(float delay, @IntRange(from=1, to=10) int min, @IntRange(from=1, to=10) int max, float multiplier) {
		// The period is chosen once: min 1, max 3 and multiplier 1000 give from 1000 up to just
		// under 4000 ms, used for every tick until the next call.
		restart(delay, (float)(multiplier * (Math.random() * (max - min + 1) + min)));
	}
	
	public final void setDelays(float delay, float period) {
		this.delay = delay;
		this.period = period;
	}
	
	public final void cancelTimer() {
		if (timer != null) {
			timerTask.cancel();
			timer.cancel();
			timer.purge();
			
			timerTask = null;
			timer	  = null;
		}
	}
	
	public final void interruptThread() { thread.interrupt(); }
}

/*
 * Immutable holder of a start time, end time, interval and repeat flag that can be passed wherever
 * a Runnable is expected.
 */
package app.scheduler;

public final class TimedTask implements Runnable {

	public final long startTime;

	public final long endTime;

	public final long interval;

	public final boolean repeating;

	public TimedTask(long startTime, long endTime, long interval, boolean repeating) {
		this.startTime = startTime;
		this.endTime = endTime;
		this.interval = interval;
		this.repeating = repeating;
	}

	@Override
	public void run() {

	}

}

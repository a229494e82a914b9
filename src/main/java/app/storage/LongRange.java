/*
 * Serializable pair of long bounds with no check on their order.
 */
package app.storage;

import java.io.Serializable;

public class LongRange implements Serializable{
	public long start, end;

	public LongRange(long start, long end) {
		this.start = start;
		this.end = end;
	}
}

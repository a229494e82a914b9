/*
 * Serializable pair of a long timestamp and a string value.
 */
package app.model;

import java.io.Serializable;

public class TimedValue implements Serializable
{
	public long timestamp;
	public String value;
	
	public TimedValue(long aTimestamp, String aValue)
	{
		timestamp = aTimestamp;
		value = aValue;
	}
}

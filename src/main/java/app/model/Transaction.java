/*
 * Holder for one transaction record. Points arrive as a double and are truncated toward zero when
 * stored as a long, so 12.9 becomes 12.
 */
package app.model;

import java.util.Date;

public class Transaction
{
	public String name;
	public String currency;
	public Date date;
	public long points; 
	public String status;
	public double amount;
	
	public Transaction(String aName, String aCurrency, double aPoints,  
			String aIgnoredStatus, Date aDate, long aEarnings,  String aStatus, double aAmount)
	{
		name = aName;
		currency = aCurrency;
		date = aDate;
		points = (long) aPoints;
		status = aStatus;
		amount = aAmount;
		
	}
}

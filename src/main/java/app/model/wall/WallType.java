/*
 * Kinds of wall, each carrying a fixed integer typeId from 1 to 6.
 */
package app.model.wall;

public enum WallType 
{
	OFFER_WALL(1), 
	REWARDED_VIDEO(2), 
	NON_INCENT_WALL(3),
	SURVEYS(4), 
	SA(5), 
	SDK_WALL(6);
	
	public final int typeId;

	WallType(int typeId)
	{
		this.typeId = typeId;
	}
}

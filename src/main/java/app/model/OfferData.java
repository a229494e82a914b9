/*
 * Plain holder for one offer: its id, title, URL, description, image URL, a long timestamp and its
 * category names. All are public fields set by the constructor, and the categories list is stored
 * by reference, not copied.
 */
package app.model;

import java.util.ArrayList;

public class OfferData 
{
	public String offerId;
	public String offerTitle;
	public String offerUrl;
	public long timestamp;
	public String offerDescription;
	public String imageUrl;
	public ArrayList< String > categories;

	public OfferData(String aOfferId, String aOfferTitle, String aOfferUrl, String aOfferDescription, long aTimestamp, String aImageUrl, ArrayList< String > aCategories)
	{
		offerId = aOfferId;
		offerTitle = aOfferTitle;
		offerUrl = aOfferUrl;
		timestamp = aTimestamp;
		offerDescription = aOfferDescription;
		imageUrl = aImageUrl;
		categories = aCategories;
	}
}

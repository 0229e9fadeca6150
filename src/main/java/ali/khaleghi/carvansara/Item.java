/*
 * Pairs a list entry's title with its thumbnail drawable resource id.
 */
package ali.khaleghi.carvansara;

public class Item {
	
	String title;
	int photoId;

	Item(String title, int photoId) {
		this.title = title;
		this.photoId = photoId;
	}

}

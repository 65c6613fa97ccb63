/*
 * List subclass that passes its title and list type straight to List.
 */
package unnamed;

import javax.microedition.lcdui.List;

public class SelectList extends List{
	public SelectList(java.lang.String title,
			int listType){
		super(title, listType);
	}
}

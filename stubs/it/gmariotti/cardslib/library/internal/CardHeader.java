// Stand-in for the card library's card header, which no registry here serves: the members the app
// calls, written for this project.
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.view.View;

/** A card header, drawn from its own layout. */
public class CardHeader {
	/** The title. */
	public String mTitle;
	public final int layoutId;

	public CardHeader(Context context, int layoutId) {
		this.layoutId = layoutId;
	}

	/** Sets the title. */
	public void setTitle(String title) {
		mTitle = title;
	}

	/** Called with the header's inflated view, to fill it. */
	public void setupInnerViewElements(View view) {
	}
}

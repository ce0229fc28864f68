// Stand-in for the card library's card header (under the obfuscated name the app calls), which no
// registry serves under this name: the members the app calls, written for this project.
package it.gmariotti.cardslib.library.a;

import android.content.Context;
import android.view.View;

/** A card header, drawn from its own layout. */
public class i {
	/** The title. */
	public String A;
	public final int layoutId;

	public i(Context context, int layoutId) {
		this.layoutId = layoutId;
	}

	/** Sets the title. */
	public void a(String title) {
		A = title;
	}

	/** Called with the header's inflated view, to fill it. */
	public void a(View view) {
	}
}

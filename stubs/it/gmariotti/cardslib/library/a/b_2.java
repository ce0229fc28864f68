// Stand-in for the card library's card (under the obfuscated name the app calls), which no registry
// serves under this name: the members the app calls, written for this project.
package it.gmariotti.cardslib.library.a;

import android.content.Context;

/** A card. */
public class b_2 {
	private final Context context;
	/** Whether the card is drawn raised, with a shadow; CardViewNative honours it. */
	public boolean shadow = true;

	public b_2(Context context) {
		this.context = context;
	}

	/** The card's Context. */
	public Context m() {
		return context;
	}

	/** Sets whether the card is drawn raised. */
	public void a(boolean shadow) {
		this.shadow = shadow;
	}
}

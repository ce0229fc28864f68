// Stand-in for the card library's card, which no registry here serves: the members the app calls,
// written for this project.
package it.gmariotti.cardslib.library.internal;

import android.content.Context;

/** A card. */
public class Card {
	private final Context context;
	/** Whether the card is drawn raised, with a shadow; CardViewNative honours it. */
	public boolean shadow = true;

	public Card(Context context) {
		this.context = context;
	}

	/** The card's Context. */
	public Context getContext() {
		return context;
	}

	/** Sets whether the card is drawn raised. */
	public void setShadow(boolean shadow) {
		this.shadow = shadow;
	}
}

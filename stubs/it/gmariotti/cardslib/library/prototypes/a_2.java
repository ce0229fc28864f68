// Stand-in for the card library's card with a list (under the obfuscated name the app calls), which
// no registry serves under this name: the members the app calls, written for this project.
package it.gmariotti.cardslib.library.prototypes;

import android.content.Context;
import android.view.View;

import it.gmariotti.cardslib.library.a.b_2;
import it.gmariotti.cardslib.library.a.i;

import java.util.List;

/** A card with a header and a list of rows. */
public abstract class a_2 extends b_2 {
	/** A row. */
	public interface c {
	}

	/** A row click listener. */
	public interface d {
		void a(c row);
	}

	/** A row of a card, with its click listener. */
	public static class a_3 implements c {
		public final b_2 parent;
		public d listener;

		public a_3(b_2 parent) {
			this.parent = parent;
		}

		public void a(d listener) {
			this.listener = listener;
		}
	}

	public i header;
	public List<c> rows;

	public a_2(Context context) {
		super(context);
	}

	/** Builds the card: header, rows, then the card's own setup. */
	public void A() {
		header = a();
		rows = c();
		b();
	}

	protected abstract i a();

	protected abstract List<c> c();

	protected abstract void b();

	/** The row layout. */
	public abstract int d();

	/** Binds a row to its inflated view. */
	public abstract View a(c row, View rowView);
}

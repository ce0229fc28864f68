// Stand-in for the card library's card with a list, which no registry here serves: the members the
// app calls, written for this project.
package it.gmariotti.cardslib.library.prototypes;

import android.content.Context;
import android.view.View;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;

import java.util.List;

/** A card with a header and a list of rows. */
public abstract class CardWithList extends Card {
	/** A row. */
	public interface ListObject {
	}

	/** A row click listener. */
	public interface OnItemClickListener {
		/**
		 * Cardslib also passes the list view, clicked view and position with the row; here only
		 * the row.
		 */
		void onItemClick(ListObject row);
	}

	/** A row of a card, with its click listener. */
	public static class DefaultListObject implements ListObject {
		public final Card parent;
		public OnItemClickListener listener;

		public DefaultListObject(Card parent) {
			this.parent = parent;
		}

		public void setOnItemClickListener(OnItemClickListener listener) {
			this.listener = listener;
		}
	}

	public CardHeader header;
	public List<ListObject> rows;

	public CardWithList(Context context) {
		super(context);
	}

	/** Builds the card: header, rows, then the card's own setup. */
	public void init() {
		header = initCardHeader();
		rows = initChildren();
		initCard();
	}

	protected abstract CardHeader initCardHeader();

	protected abstract List<ListObject> initChildren();

	protected abstract void initCard();

	/** The row layout. */
	public abstract int getChildLayoutId();

	/** Binds a row to its inflated view. */
	public abstract View setupChildView(ListObject row, View rowView);
}

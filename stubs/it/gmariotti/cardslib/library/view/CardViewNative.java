// Stand-in for the card library's card view, which no registry here serves: a view usable in layouts
// that draws a card's header and rows and wires the row clicks, written for this project.
package it.gmariotti.cardslib.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.prototypes.CardWithList;

/**
 * Cardslib's CardViewNative extends CardView; this stub is a vertical LinearLayout, and only
 * CardWithList cards get content.
 */
public class CardViewNative extends LinearLayout {
	private Card card;

	public CardViewNative(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public Card getCard() {
		return card;
	}

	public void setCard(Card card) {
		this.card = card;
		removeAllViews();
		setElevation(card.shadow ? 4 * getResources().getDisplayMetrics().density : 0);
		if (!(card instanceof CardWithList)) {
			return;
		}
		final CardWithList list = (CardWithList) card;
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View headerView = inflater.inflate(list.header.layoutId, this, false);
		list.header.setupInnerViewElements(headerView);
		addView(headerView);
		for (final CardWithList.ListObject row : list.rows) {
			View rowView = list.setupChildView(row, inflater.inflate(list.getChildLayoutId(), this, false));
			if (row instanceof CardWithList.DefaultListObject) {
				rowView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						CardWithList.OnItemClickListener listener = ((CardWithList.DefaultListObject) row).listener;
						if (listener != null) {
							listener.onItemClick(row);
						}
					}
				});
			}
			addView(rowView);
		}
	}

	/** Replaces the shown card. */
	public void replaceCard(Card card) {
		setCard(card);
	}
}

// Stand-in for the card library's card view, which can't be had here: a view usable in layouts
// that draws a card's header and rows and wires the row clicks, written for this project.
package it.gmariotti.cardslib.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import it.gmariotti.cardslib.library.a.b_2;
import it.gmariotti.cardslib.library.prototypes.a_2;

public class CardViewNative extends LinearLayout {
	private b_2 card;

	public CardViewNative(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public b_2 getCard() {
		return card;
	}

	public void setCard(b_2 card) {
		this.card = card;
		removeAllViews();
		setElevation(card.shadow ? 4 * getResources().getDisplayMetrics().density : 0);
		if (!(card instanceof a_2)) {
			return;
		}
		final a_2 list = (a_2) card;
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View headerView = inflater.inflate(list.header.layoutId, this, false);
		list.header.a(headerView);
		addView(headerView);
		for (final a_2.c row : list.rows) {
			View rowView = list.a(row, inflater.inflate(list.d(), this, false));
			if (row instanceof a_2.a_3) {
				rowView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						a_2.d listener = ((a_2.a_3) row).listener;
						if (listener != null) {
							listener.a(row);
						}
					}
				});
			}
			addView(rowView);
		}
	}

	/** Replaces the shown card. */
	public void a(b_2 card) {
		setCard(card);
	}
}

/*
 * Collects boarding cards in insertion order and exposes them by count and index, so callers loop
 * from zero to getBoardCardSize() minus one.
 */
package com.tallevia.model.output;

import java.util.ArrayList;
import java.util.List;

public class AcceptPsrOutputBean {

	private List<BoardingCard> boardingCardList = new ArrayList<BoardingCard>();

	public void addBoardingCard(BoardingCard card) {
		this.boardingCardList.add(card);
	}

	public int getBoardCardSize() {
		return boardingCardList.size();
	}

	public BoardingCard getBoardingCard(int index) {
		return boardingCardList.get(index);
	}
}

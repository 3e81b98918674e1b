package com.tallevia.model.output;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects boarding cards in the order they are added, the same way PUOutputBean does.
 * getBoardCardSize gives the bound for the indexed lookup.
 */
public class ReprintOutputBean {
	private List<BoardingCard> boardingCardList = new ArrayList<BoardingCard>();

	public void addBoardingCard(BoardingCard boardingCard){
		boardingCardList.add(boardingCard);
	}

	public int getBoardCardSize() {
		return boardingCardList.size();
	}

	/**
	 * An index outside 0 up to size minus 1 throws IndexOutOfBoundsException from the list.
	 */
	public BoardingCard getBoardingCard(int index) {
		return boardingCardList.get(index);
	}
}

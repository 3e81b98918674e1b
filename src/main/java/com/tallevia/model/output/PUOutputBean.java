/*
 * Collects boarding cards in the order they are added and exposes them by position.
 * getBoardCardSize gives the bound for getBoardingCard.
 */
package com.tallevia.model.output;

import java.util.ArrayList;
import java.util.List;

public class PUOutputBean {
	private List<BoardingCard> boardingCardList = new ArrayList<BoardingCard>();

	public void addBoardingCard(BoardingCard boardingCard){
		boardingCardList.add(boardingCard);
	}

	public int getBoardCardSize() {
		return boardingCardList.size();
	}

	/**
	 * An index below zero or not below getBoardCardSize throws IndexOutOfBoundsException from the
	 * list.
	 */
	public BoardingCard getBoardingCard(int index) {
		return boardingCardList.get(index);
	}
}

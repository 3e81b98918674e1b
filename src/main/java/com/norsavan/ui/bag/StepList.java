/*
 * Holds one int, stepList, with a getter, a setter and a toString that prints it.
 */
package com.norsavan.ui.bag;

public class StepList {

	private int stepList;


	public int getStepList() {
		return stepList;
	}

	public void setStepList(int stepList) {
		this.stepList = stepList;
	}

	@Override
	public String toString() {
		return "StepList [stepList=" + stepList + "]";
	}
}

package com.gs.gapp.metamodel;

/**
 * What an element answers after a visitor was accepted: go on with the walk or end it.
 */
public enum AcceptState {
	CONTINUE,
	/**
	 * INTERRUPT reaches the top: Module stops visiting its remaining elements once a child answers
	 * it.
	 */
	INTERRUPT,
	;
}

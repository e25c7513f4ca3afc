package com.gs.gapp.metamodel;

/**
 * What a visitor answers for an element: go into its children, skip them, or end the walk.
 */
public enum VisitorState {
	CONTINUE,
	/**
	 * STOP_PATH skips only the children of the element; the walk goes on with its siblings.
	 */
	STOP_PATH,
	INTERRUPT,
	;
}

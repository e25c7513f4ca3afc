package com.gs.gapp.metamodel;

/**
 * An element that a visitor of type V can walk.
 */
public interface AcceptableI<V> {

	/**
	 * A Module stops visiting its remaining elements when one of them answers INTERRUPT.
	 */
	AcceptState accept(V visitor);
}

/*
 * Plain named model element, used here as a conversion result.
 */
package com.gs.gapp.metamodel.basic;

public class TargetElement extends ModelElement {

	private static final long serialVersionUID = 1L;

	public TargetElement(String name) {
		super(name);
	}
}

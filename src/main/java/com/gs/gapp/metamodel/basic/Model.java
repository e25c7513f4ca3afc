/*
 * Model element subclass that adds only a name-taking constructor.
 */
package com.gs.gapp.metamodel.basic;

public class Model extends ModelElement {

	private static final long serialVersionUID = 1L;

	public Model(String name) {
		super(name);
	}
}

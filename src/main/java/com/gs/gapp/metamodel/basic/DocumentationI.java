/*
 * Reads and replaces the documentation text body of an element.
 */
package com.gs.gapp.metamodel.basic;

public interface DocumentationI {

	String getBody();
	void setBody(String body);
}

// Stand-in for the outside model converter library of this package; no part of this library.
package org.jenerateit.modelconverter;

/**
 * Thrown when a model conversion fails on an element.
 */
public class ModelConverterException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ModelConverterException(String message, Object element) {
		super(message);
	}
}

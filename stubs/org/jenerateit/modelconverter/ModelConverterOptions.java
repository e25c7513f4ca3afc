// Stand-in for the outside model converter library of this package; no part of this library.
package org.jenerateit.modelconverter;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The options a model converter is run with, by key.
 */
public class ModelConverterOptions extends HashMap<String, Serializable> {

	private static final long serialVersionUID = 1L;
}

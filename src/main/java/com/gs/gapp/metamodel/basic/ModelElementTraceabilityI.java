package com.gs.gapp.metamodel.basic;

import java.util.List;
import java.util.Set;

/**
 * Traceability from a converted element to the element it originates from, and from an element to
 * the elements that were converted from it (its resulting or extension elements).
 */
public interface ModelElementTraceabilityI {

	/**
	 * The origin need not be a model element; a plain string such as a file name is allowed.
	 */
	Object getOriginatingElement();
	<T> T getOriginatingElement(Class<T> clazz);
	void setOriginatingElement(Object originatingElement);

	/**
	 * A null or empty id clears all resulting elements, else only those of that model converter.
	 */
	void clearResultingElements(String modelConverterId);
	/**
	 * Only the direct results; the getAllExtensionElementDeeply methods also go down into the
	 * results of results.
	 */
	Set<ModelElementI> getResultingModelElements();

	<T extends ModelElementI> T getSingleExtensionElement(Class<T> type);
	<T extends ModelElementI> T getSingleExtensionElement(Class<T> type, boolean exactMatch);
	<T1 extends ModelElementI, T2 extends ModelElementI> T1 getSingleExtensionElementDeeply(Class<T1> type, Class<T2> subsequentType, ModelElementI potentialResultingElement, boolean exactMatch);

	<T1 extends ModelElementI, T2 extends ModelElementI> List<T1> getAllExtensionElementDeeply(Class<T1> type, boolean exactMatch);
	<T1 extends ModelElementI, T2 extends ModelElementI> List<T1> getAllExtensionElementDeeply(Class<T1> type, Class<T2> subsequentType, ModelElementI potentialResultingElement, boolean exactMatch);

	/**
	 * A result of a result, at any depth, counts as well.
	 */
	boolean hasExtensionElement(ModelElementI element);
}

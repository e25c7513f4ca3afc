/*
 * Gives an object from outside the model the traceability methods of a model element. Resulting
 * elements arrive through addResultingModelElement and are kept once each, in insertion order. The
 * lookups walk that set and hand each deeper level to the element's own
 * getAllExtensionElementDeeply or hasExtensionElement, so matches come out depth first. Equality
 * and hash code depend on the wrapped object alone, which need not be a model element; the
 * originating element takes no part in either.
 */
package com.gs.gapp.metamodel.basic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Wraps an element from outside the model being converted, so that the elements converted from it
 * can trace back to it. Two wrappers of equal elements are equal.
 */
public class ModelElementWrapper implements ModelElementTraceabilityI {

	/**
	 * May be null; two wrappers around null are then equal, and both hash to 0.
	 */
	private final Object wrappedElement;
	/**
	 * Any object; it is not part of equals or hashCode, so changing it keeps the wrapper's place
	 * in a hash set.
	 */
	private Object originatingElement;
	/**
	 * Adding an element twice keeps its first position; the deep lookups report matches in this
	 * order.
	 */
	private final Set<ModelElement> resultingElements = new LinkedHashSet<ModelElement>();

	public ModelElementWrapper(Object wrappedElement) {
		this.wrappedElement = wrappedElement;
	}

	public Object getWrappedElement() {
		return wrappedElement;
	}

	@Override
	public Object getOriginatingElement() {
		return originatingElement;
	}

	@Override
	public <T> T getOriginatingElement(Class<T> clazz) {
		// isInstance is false for null, so an unset origin, or one of another type, yields null
		// rather than a ClassCastException.
		return clazz.isInstance(this.originatingElement) ? clazz.cast(this.originatingElement) : null;
	}

	@Override
	public void setOriginatingElement(Object originatingElement) {
		this.originatingElement = originatingElement;
	}

	/**
	 * Final, so a subclass cannot change how resulting elements get into the set, and this is the
	 * only place that adds to it.
	 */
	protected final void addResultingModelElement(ModelElement element) {
		this.resultingElements.add(element);
	}

	@Override
	public void clearResultingElements(String modelConverterId) {
		// Null and "" both clear everything; a wrapper with two results is emptied by
		// clearResultingElements("").
		if (modelConverterId == null || modelConverterId.length() == 0) {
			this.resultingElements.clear();
		} else {
			// An element with no conversion details always survives a targeted clear.
			this.resultingElements.removeIf(element -> element.getConversionDetails() != null
					&& element.getConversionDetails().getModelConverterId().equals(modelConverterId));
		}
	}

	@Override
	public Set<ModelElementI> getResultingModelElements() {
		// A read-only view of the live set: later additions show through it, and callers cannot
		// add through it.
		return Collections.unmodifiableSet(this.resultingElements);
	}

	/**
	 * With exactMatch the element's class must be the very type, so a subclass or an anonymous
	 * subclass does not match; otherwise any subtype does.
	 */
	private static boolean isMatching(Class<?> type, ModelElementI element, boolean exactMatch) {
		return exactMatch ? type == element.getClass() : type.isAssignableFrom(element.getClass());
	}

	@Override
	public <T extends ModelElementI> T getSingleExtensionElement(Class<T> type) {
		return getSingleExtensionElement(type, false);
	}

	@Override
	public <T extends ModelElementI> T getSingleExtensionElement(Class<T> type, boolean exactMatch) {
		// Stays null when nothing matches; a second match throws instead of picking one.
		T result = null;
		for (ModelElement element : this.resultingElements) {
			if (isMatching(type, element, exactMatch)) {
				if (result != null) {
					throw new RuntimeException("more than one extension element found on wrapper '" + this + "', type " + type.getName() + ", first element found:" + result + ", second element found:" + element);
				}
				result = type.cast(element);
			}
		}
		return result;
	}

	@Override
	public <T1 extends ModelElementI, T2 extends ModelElementI> T1 getSingleExtensionElementDeeply(Class<T1> type, Class<T2> subsequentType, ModelElementI potentialResultingElement, boolean exactMatch) {
		// Collects every match at every depth first, so two matches on different levels also
		// throw.
		List<T1> resultList = getAllExtensionElementDeeply(type, subsequentType, potentialResultingElement, exactMatch);
		if (resultList.size() > 1) {
			throw new RuntimeException("more than one extension element of type " + type.getName() + ", elements found:" + resultList + " (searching deeply)");
		}
		return resultList.isEmpty() ? null : resultList.get(0);
	}

	@Override
	public <T1 extends ModelElementI, T2 extends ModelElementI> List<T1> getAllExtensionElementDeeply(Class<T1> type, boolean exactMatch) {
		return getAllExtensionElementDeeply(type, null, null, exactMatch);
	}

	/**
	 * A match comes before the matches found below it, and it counts only when it has a deep
	 * extension of subsequentType and potentialResultingElement below it, where these are given.
	 */
	@Override
	public <T1 extends ModelElementI, T2 extends ModelElementI> List<T1> getAllExtensionElementDeeply(Class<T1> type, Class<T2> subsequentType, ModelElementI potentialResultingElement, boolean exactMatch) {
		List<T1> resultList = new ArrayList<T1>();
		for (ModelElement element : this.resultingElements) {
			// Example: wrapper holds converted, which holds Module below. With subsequentType
			// Module, converted has a Module under it and is kept, while below has nothing under
			// it and is dropped.
			if (isMatching(type, element, exactMatch)
					&& (subsequentType == null || !element.getAllExtensionElementDeeply(subsequentType, null, potentialResultingElement, exactMatch).isEmpty())
					&& (potentialResultingElement == null || element.hasExtensionElement(potentialResultingElement))) {
				resultList.add(type.cast(element));
			}
			// Runs for every element, matched or not, so matches under a non-matching element are
			// still found.
			resultList.addAll(element.getAllExtensionElementDeeply(type, subsequentType, potentialResultingElement, exactMatch));
		}
		return resultList;
	}

	@Override
	public boolean hasExtensionElement(ModelElementI element) {
		if (element == null) {
			throw new NullPointerException("parameter 'element' must not be null");
		}
		for (ModelElement resultingElement : this.resultingElements) {
			// The direct level compares by identity; deeper levels use each element's own check,
			// so the search covers the whole tree of results.
			if (resultingElement == element || resultingElement.hasExtensionElement(element)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Agrees with equals, since both use only the wrapped object.
		return Objects.hashCode(this.wrappedElement);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// The getClass comparison means a subclass wrapper never equals a plain one, even around
		// the same object.
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		return Objects.equals(this.wrappedElement, ((ModelElementWrapper) obj).wrappedElement);
	}
}

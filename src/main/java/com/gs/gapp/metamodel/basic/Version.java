package com.gs.gapp.metamodel.basic;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A version keeps its own registry of the elements that have it as their version, as the version
 * they exist since, and as the version they are deprecated since.
 */
public class Version extends ModelElement {

	private static final long serialVersionUID = 1L;

	/**
	 * Three separate sets: an element is in one only if added through that set's own method.
	 */
	private final Set<ModelElement> modelElements = new LinkedHashSet<ModelElement>();
	private final Set<ModelElement> modelElementsSince = new LinkedHashSet<ModelElement>();
	private final Set<ModelElement> modelElementsDeprecatedSince = new LinkedHashSet<ModelElement>();

	public Version(String name) {
		super(name);
	}

	/**
	 * The set ignores an element added twice.
	 */
	public void addModelElement(ModelElement element) {
		this.modelElements.add(element);
	}

	public void addModelElementSince(ModelElement element) {
		this.modelElementsSince.add(element);
	}

	public void addModelElementDeprecatedSince(ModelElement element) {
		this.modelElementsDeprecatedSince.add(element);
	}

	/**
	 * Read-only views; only the add methods change the sets.
	 */
	public Set<ModelElement> getModelElements() {
		return Collections.unmodifiableSet(this.modelElements);
	}

	public Set<ModelElement> getModelElementsSince() {
		return Collections.unmodifiableSet(this.modelElementsSince);
	}

	public Set<ModelElement> getModelElementsDeprecatedSince() {
		return Collections.unmodifiableSet(this.modelElementsDeprecatedSince);
	}
}

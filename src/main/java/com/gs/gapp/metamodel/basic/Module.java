package com.gs.gapp.metamodel.basic;

import com.gs.gapp.metamodel.AcceptState;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A module holds model elements and may lie in a namespace.
 */
public class Module extends ModelElement {

	private static final long serialVersionUID = 1L;

	/**
	 * Keeps add order and drops duplicates, so an element added twice is listed once.
	 */
	private final Set<ModelElement> elements = new LinkedHashSet<ModelElement>();
	private Namespace namespace;

	public Module(String name) {
		super(name);
	}

	/**
	 * @return the elements in the order they were added, each once
	 */
	public Set<ModelElement> getElements() {
		return Collections.unmodifiableSet(this.elements);
	}

	public void addElement(ModelElement element) {
		this.elements.add(element);
	}

	public Namespace getNamespace() {
		return namespace;
	}

	public void setNamespace(Namespace namespace) {
		this.namespace = namespace;
	}

	/**
	 * The namespace's name, a dot and the module's name, or the module's name alone when it has no
	 * namespace.
	 */
	@Override
	public String getQualifiedName() {
		// E.g. namespace "com.example" and module "Shop" give "com.example.Shop".
		return this.namespace == null ? getName() : this.namespace.getName() + "." + getName();
	}

	/**
	 * Visits the elements in order. An INTERRUPT from one of them ends the walk.
	 */
	@Override
	protected AcceptState visitChilds(ModelElementVisitorI visitor) {
		for (ModelElement element : this.elements) {
			if (element.accept(visitor) == AcceptState.INTERRUPT) {
				return AcceptState.INTERRUPT;
			}
		}
		return AcceptState.CONTINUE;
	}
}

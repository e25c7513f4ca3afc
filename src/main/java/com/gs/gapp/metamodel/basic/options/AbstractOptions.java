package com.gs.gapp.metamodel.basic.options;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Options read by key, and the definitions of the options known.
 */
public abstract class AbstractOptions {

	protected abstract Serializable getOptionValue(String key);

	protected abstract List<String> getProvidedOptionKeys();

	/**
	 * @return the definitions these options know: none here, a subclass adds its own to this set
	 */
	public Set<OptionDefinition<?>> getOptionDefinitions() {
		// A new mutable set on each call.
		return new LinkedHashSet<OptionDefinition<?>>();
	}
}

package com.gs.gapp.metamodel.basic.options;

import java.io.Serializable;

/**
 * Defines an option: its key in the model converter options, its name and its default value.
 */
public class OptionDefinition<T extends Serializable> implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String key;
	private final String name;
	/**
	 * Of the same type T as the values held by OptionValue.
	 */
	private final T defaultValue;

	public OptionDefinition(String key, String name, T defaultValue) {
		this.key = key;
		this.name = name;
		this.defaultValue = defaultValue;
	}

	public String getKey() {
		return key;
	}

	public String getName() {
		return name;
	}

	public T getDefaultValue() {
		return defaultValue;
	}

	/**
	 * A value of this option, e.g. given to an element with addOptions.
	 */
	public class OptionValue implements Serializable {

		private static final long serialVersionUID = 1L;

		private final T optionValue;

		/**
		 * An inner class: created as definition.new OptionValue(value), which ties the value to
		 * that definition.
		 */
		public OptionValue(T optionValue) {
			this.optionValue = optionValue;
		}

		public T getOptionValue() {
			return optionValue;
		}

		public OptionDefinition<T> getOptionDefinition() {
			// The enclosing definition, so a value can never lose its key or name.
			return OptionDefinition.this;
		}
	}
}

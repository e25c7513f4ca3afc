/*
 * Option values of an element: read them all, or add several at once.
 */
package com.gs.gapp.metamodel.basic;

import com.gs.gapp.metamodel.basic.options.OptionDefinition;

import java.util.Set;

public interface OptionsI {

	Set<OptionDefinition<?>.OptionValue> getOptions();
	void addOptions(OptionDefinition<?>.OptionValue... options);
}

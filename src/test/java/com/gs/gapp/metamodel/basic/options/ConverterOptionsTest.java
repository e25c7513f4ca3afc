/*
 * Checks how ConverterOptions reads raw string entries from a ModelConverterOptions map and turns
 * them into defaults, generator info, module choices and rules. Each test first reads through
 * converterOptions, then puts entries into the shared options map and reads again, so the
 * assertions rely on values being read from the map at each call.
 */
package com.gs.gapp.metamodel.basic.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.gs.gapp.metamodel.basic.GeneratorInfo;
import com.gs.gapp.metamodel.basic.ModelFilterI.RuleElementsByNameAndType;
import com.gs.gapp.metamodel.basic.ModelValidatorI.RuleOccurrence;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.jenerateit.modelconverter.ModelConverterOptions;
import org.junit.Test;

public class ConverterOptionsTest {

	/**
	 * The default "java" is returned for the key "gen.language"; the test shows that a lookup by
	 * "Language" finds nothing.
	 */
	private static final OptionDefinition<String> LANGUAGE = new OptionDefinition<>("gen.language", "Language", "java");

	private final ModelConverterOptions options = new ModelConverterOptions();

	/**
	 * Adds LANGUAGE to the set the superclass returns, so that its default is known to
	 * getOptionValueOrDefault.
	 */
	private final ConverterOptions converterOptions = new ConverterOptions(options) {
		@Override
		public Set<OptionDefinition<?>> getOptionDefinitions() {
			Set<OptionDefinition<?>> definitions = super.getOptionDefinitions();
			definitions.add(LANGUAGE);
			return definitions;
		}
	};

	@Test
	public void testOptionValues() {
		// With an empty map, the expected results are the namespace "com.vd", the language default
		// and no generator info.
		assertEquals("com.vd", converterOptions.getNameOfDefaultNamespace());
		assertEquals("java", converterOptions.getOptionValueOrDefault("gen.language"));
		assertNull(converterOptions.getOptionValueOrDefault("Language"));
		assertNull(converterOptions.getGeneratorInfo());

		options.put(ConverterOptions.PARAMETER_DEFAULT_NAMESPACE, "com.acme");
		options.put("gen.language", "kotlin");
		// "gen:1.2" is expected to split at the colon into id "gen" and version "1.2"; "a:b:c",
		// with three parts, gives null.
		options.put(ConverterOptions.PARAMETER_VD_GENERATOR_INFO, "gen:1.2");
		assertEquals("com.acme", converterOptions.getNameOfDefaultNamespace());
		assertEquals("kotlin", converterOptions.getOptionValueOrDefault("gen.language"));
		GeneratorInfo generatorInfo = converterOptions.getGeneratorInfo();
		assertEquals("gen", generatorInfo.getId());
		assertEquals("1.2", generatorInfo.getVersion());

		options.put(ConverterOptions.PARAMETER_VD_GENERATOR_INFO, "a:b:c");
		assertNull(converterOptions.getGeneratorInfo());
	}

	@Test
	public void testModulesToBeGenerated() {
		// With no module list set, every module is expected to be generated.
		assertTrue(converterOptions.isModuleToBeGenerated("Any"));
		// Entries are trimmed regexes matched without regard to case: "core.*" matches "CoreTest"
		// and "api" matches "API".
		options.put(ConverterOptions.PARAMETER_MODULES_FOR_GENERATION, "core.*, api");
		assertTrue(converterOptions.isModuleToBeGenerated("CoreTest"));
		assertTrue(converterOptions.isModuleToBeGenerated("API"));
		assertFalse(converterOptions.isModuleToBeGenerated("Web"));
		// Exclusion wins, so "CoreTest" is dropped even though "core.*" matches it.
		options.put(ConverterOptions.PARAMETER_MODULES_NOT_FOR_GENERATION, " web, coretest");
		assertFalse(converterOptions.isModuleToBeGenerated("CoreTest"));
		assertTrue(converterOptions.isModuleToBeGenerated("CoreApi"));
	}

	@Test
	public void testRules() {
		assertTrue(converterOptions.getOccurrenceRules().isEmpty());
		// Spaces are tolerated and the repeated Entity rule appears once, in first-seen order; "*"
		// maps to UNBOUNDED.
		options.put(ConverterOptions.PARAMETER_VALIDATION_OCCURRENCE, " Entity : 1..* , Module:0.. 1,Entity:1..*");
		assertEquals(List.of(new RuleOccurrence("Entity", 1, RuleOccurrence.UNBOUNDED), new RuleOccurrence("Module", 0, 1)),
				new ArrayList<>(converterOptions.getOccurrenceRules()));
		// A non-numeric bound throws NumberFormatException rather than being skipped.
		options.put(ConverterOptions.PARAMETER_VALIDATION_OCCURRENCE, "Entity:x..1");
		assertThrows(NumberFormatException.class, () -> converterOptions.getOccurrenceRules());

		options.put(ConverterOptions.PARAMETER_FILTER_BY_NAME_AND_TYPE, "Entity:Tmp.*, Module:test");
		assertEquals(List.of(new RuleElementsByNameAndType("Entity", "Tmp.*"), new RuleElementsByNameAndType("Module", "test")),
				new ArrayList<>(converterOptions.getFilterByNameAndTypeRules()));
	}
}

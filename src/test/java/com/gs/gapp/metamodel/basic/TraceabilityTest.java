/*
 * Checks the traceability links kept by model elements and by ModelElementWrapper, and the
 * equality and converter identity of ConversionDetails. A fresh tree is built before each test:
 * source has two results from different converters, and first has one result of its own. Setting
 * an originating element both records the origin and adds the element to the origin's resulting
 * elements, which the lookups then search.
 */
package com.gs.gapp.metamodel.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Set;

import org.jenerateit.modelconverter.ModelConverterOptions;
import org.junit.Before;
import org.junit.Test;

public class TraceabilityTest {

	/**
	 * Shared by the details of first and second, so their converter ids end in the same hash code.
	 */
	private final ModelConverterOptions options = new ModelConverterOptions();

	// source is converted into first and second (a subclass of TargetElement), first into deep
	private Namespace source;
	private TargetElement first;
	private TargetElement second;
	private Module deep;

	@Before
	public void setUp() {
		options.put("key", "value");
		source = new Namespace("source");
		first = new TargetElement("first");
		first.setConversionDetails(new ConversionDetails("a.FirstConverter", "a.ElementConverter", options));
		first.setOriginatingElement(source);
		// Anonymous subclass: an exact TargetElement match skips it, while a subtype match
		// includes it.
		second = new TargetElement("second") {
			private static final long serialVersionUID = 1L;
		};
		second.setConversionDetails(new ConversionDetails("a.SecondConverter", "a.ElementConverter", options));
		second.setOriginatingElement(source);
		deep = new Module("deep");
		// deep is first's result, so it sits two levels below source.
		deep.setOriginatingElement(first);
	}

	@Test
	public void testOriginatingElements() {
		// An origin need not be a model element; here a plain string ends the chain.
		source.setOriginatingElement("source.xml");
		source.setGenerated(false);
		Namespace additional = new Namespace("additional");
		// A second origin does not replace the first; it goes to the additional originating
		// elements.
		deep.setOriginatingElement(additional);

		assertSame(first, deep.getOriginatingElement());
		assertEquals(Set.of(additional), deep.getAdditionalOriginatingElements());
		assertEquals(Set.of(first, second), source.getResultingModelElements());
		// The root follows first origins: deep, first, source, then the string.
		assertEquals("source.xml", deep.getRootOriginatingElement());
		// An element without an origin is its own root.
		assertSame(additional, additional.getRootOriginatingElement());
		assertTrue(deep.hasOriginatingElement(source));
		assertFalse(source.hasOriginatingElement(deep));
		// Climbs the origins: an exact Namespace reaches source, with subtypes allowed the nearest
		// one, first, wins, and deep itself is not counted as a Module.
		assertSame(source, deep.getOriginatingElementDeeply(Namespace.class, true));
		assertSame(first, deep.getOriginatingElementDeeply(ModelElement.class, false));
		assertNull(deep.getOriginatingElementDeeply(Module.class, true));
		// source is marked not generated; deep, two levels down, reports it, while source does not
		// count its own flag.
		assertTrue(deep.isAnOriginatingElementNotGenerated());
		assertFalse(source.isAnOriginatingElementNotGenerated());
	}

	@Test
	public void testSingleExtensionElement() {
		// The exact match leaves out the anonymous second, so first is unique.
		assertSame(first, source.getSingleExtensionElement(TargetElement.class, true));
		// A subtype match sees both and throws.
		assertThrows(RuntimeException.class, () -> source.getSingleExtensionElement(TargetElement.class));
		// Matches on the model converter: the same class and equal options. The differing element
		// converter name does not matter.
		assertSame(second, source.getSingleExtensionElement(TargetElement.class, false, new ConversionDetails("a.SecondConverter", "b.Other", options)));
		// The same class with null options is another model converter, so nothing matches.
		assertNull(source.getSingleExtensionElement(TargetElement.class, false, new ConversionDetails("a.SecondConverter", "b.Other", null)));
		assertEquals(Set.of(first, second), source.getResultingModelElements(TargetElement.class));
	}

	@Test
	public void testLatestAndEarliestResultingModelElement() {
		// Latest is the last added and earliest the first added; with an exact match only first
		// qualifies.
		assertSame(second, source.getLatestResultingModelElement(TargetElement.class, false));
		assertSame(first, source.getEarliestResultingModelElement(TargetElement.class, false));
		assertSame(first, source.getLatestResultingModelElement(TargetElement.class, true));
		// No element is exactly of class ModelElement, so both give null.
		assertNull(source.getEarliestResultingModelElement(ModelElement.class, true));
		assertNull(source.getLatestResultingModelElement(ModelElement.class, true));
	}

	@Test
	public void testExtensionElementsDeeply() {
		// Depth first: first, then its result deep, then second.
		assertEquals(List.of(first, deep, second), source.getAllExtensionElementDeeply(ModelElement.class, false));
		// deep is the only Module anywhere below source.
		assertSame(deep, source.getSingleExtensionElementDeeply(Module.class));
		assertThrows(RuntimeException.class, () -> source.getSingleExtensionElementDeeply(TargetElement.class));
		// Only first has a Module below it, so requiring one narrows two TargetElements down to
		// first.
		assertSame(first, source.getSingleExtensionElementDeeply(TargetElement.class, Module.class, false));
		assertSame(first, source.getSingleExtensionElementDeeply(TargetElement.class, deep, false));
		assertTrue(source.hasExtensionElement(deep));
		// Siblings are not extensions of each other.
		assertFalse(first.hasExtensionElement(second));
		assertTrue(source.hasAlreadyTargets());
		// first has a result, deep, yet reports no targets, so this flag is not the same as having
		// resulting elements.
		assertFalse(first.hasAlreadyTargets());
	}

	@Test
	public void testClearResultingElements() {
		// Removes only second, whose id is a.SecondConverter followed by the options' hash code.
		source.clearResultingElements(second.getConversionDetails().getModelConverterId());
		assertEquals(Set.of(first), source.getResultingModelElements());
		source.clearResultingElements(null);
		assertTrue(source.getResultingModelElements().isEmpty());
	}

	@Test
	public void testWrappedOrigin() {
		Namespace external = new Namespace("external");
		Model upstream = new Model("upstream");
		ModelElementWrapper wrapper = new ModelElementWrapper(external);
		wrapper.setOriginatingElement(upstream);
		TargetElement converted = new TargetElement("converted");
		converted.setOriginatingElement(wrapper);
		// The new wrapper equals the first one, since both wrap external, so it adds no extra
		// origin and no second result.
		converted.setOriginatingElement(new ModelElementWrapper(external));

		assertTrue(converted.getAdditionalOriginatingElements().isEmpty());
		assertEquals(Set.of(converted), wrapper.getResultingModelElements());
		// The lookup passes through the wrapper: it finds the wrapped Namespace, and above that
		// the wrapper's own origin, upstream.
		assertSame(external, converted.getOriginatingElementDeeply(Namespace.class, true));
		assertSame(upstream, converted.getOriginatingElementDeeply(Model.class, true));
		assertSame(converted, wrapper.getSingleExtensionElement(TargetElement.class));

		// With null options the id is a.WrapperConverter alone, which the targeted clear below
		// uses.
		converted.setConversionDetails(new ConversionDetails("a.WrapperConverter", null, null));
		Module below = new Module("below");
		below.setOriginatingElement(converted);
		assertEquals(List.of(converted, below), wrapper.getAllExtensionElementDeeply(ModelElement.class, false));
		assertEquals(List.of(converted), wrapper.getAllExtensionElementDeeply(ModelElement.class, Module.class, null, false));
		assertSame(converted, wrapper.getSingleExtensionElementDeeply(ModelElement.class, null, below, false));
		assertTrue(wrapper.hasExtensionElement(below));

		new TargetElement("other").setOriginatingElement(wrapper);
		// A second result of the wrapper makes the single lookup throw.
		assertThrows(RuntimeException.class, () -> wrapper.getSingleExtensionElement(TargetElement.class));
		wrapper.clearResultingElements("a.WrapperConverter");
		// Only converted has details with that id; other has none and stays.
		assertEquals(1, wrapper.getResultingModelElements().size());
		wrapper.clearResultingElements("");
		assertTrue(wrapper.getResultingModelElements().isEmpty());
	}

	@Test
	public void testConversionDetails() {
		ModelConverterOptions sameOptions = new ModelConverterOptions();
		sameOptions.put("key", "value");
		ConversionDetails details = first.getConversionDetails();
		ConversionDetails equal = new ConversionDetails("a.FirstConverter", "a.ElementConverter", sameOptions);
		// The same class names and equal option contents give equal details and hashes, even with
		// two separate options objects.
		assertEquals(details, equal);
		assertEquals(details.hashCode(), equal.hashCode());
		// A different element converter name breaks equality.
		assertNotEquals(details, new ConversionDetails("a.FirstConverter", "b.Other", options));
		// The timestamp is a date and a time to the second.
		assertTrue(details.getTimestamp().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));

		// The model converter is identical when class names and options match, whatever the
		// element converters are.
		assertTrue(details.hasIdenticalModelConverter(new ConversionDetails("a.FirstConverter", "b.Other", sameOptions)));
		// Options on one side and null on the other count as different.
		assertFalse(details.hasIdenticalModelConverter(new ConversionDetails("a.FirstConverter", null, null)));
		assertTrue(new ConversionDetails("a.FirstConverter", null, null).hasIdenticalModelConverter(new ConversionDetails("a.FirstConverter", "b.Other", null)));
		// A null class name never matches, not even another null.
		assertFalse(new ConversionDetails(null, null, null).hasIdenticalModelConverter(new ConversionDetails(null, null, null)));

		// The id is the class name followed by the options' hash code, or the class name alone
		// when there are no options.
		assertEquals("a.FirstConverter" + options.hashCode(), details.getModelConverterId());
		assertEquals("a.FirstConverter", new ConversionDetails("a.FirstConverter", null, null).getModelConverterId());
	}
}

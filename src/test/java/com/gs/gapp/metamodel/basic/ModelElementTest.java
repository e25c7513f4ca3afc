/*
 * Pins down the behaviour of ModelElement through its plain subclasses, from naming and ordering
 * through flags, visiting, documentation, options, versions and system-property modes. Each test
 * builds fresh elements, so nothing is shared between tests except two system properties, which
 * the last test clears in a finally block.
 */
package com.gs.gapp.metamodel.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.gs.gapp.metamodel.AcceptState;
import com.gs.gapp.metamodel.VisitorState;
import com.gs.gapp.metamodel.basic.options.OptionDefinition;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jenerateit.modelconverter.ModelConverterException;
import org.junit.Test;

public class ModelElementTest {

	@Test
	public void testModuleMembership() {
		Module module = new Module("Module");
		TargetElement element = new TargetElement("Element");
		element.setModule(module);
		// Setting the same module a second time is accepted, and the element still appears once.
		element.setModule(module);
		assertEquals(List.of(element), new ArrayList<>(module.getElements()));
		assertEquals("Module", module.getQualifiedName());
		// Moving to another module throws a RuntimeException; null throws
		// IllegalArgumentException.
		assertThrows(RuntimeException.class, () -> element.setModule(new Module("Other")));
		assertThrows(IllegalArgumentException.class, () -> element.setModule(null));
	}

	@Test
	public void testIdentity() {
		// Null names and whitespace-only names are rejected.
		assertThrows(IllegalArgumentException.class, () -> new TargetElement(null));
		assertThrows(IllegalArgumentException.class, () -> new TargetElement(" \t"));
		TargetElement element = new TargetElement("My Name-1.x/y");
		// The class name with dots turned to underscores, then the name with '-', '.' and '/'
		// turned to underscores; the space is kept.
		assertEquals("com_gs_gapp_metamodel_basic_TargetElement_My Name_1_x_y", element.getId());
		// Without a separator, spaces and '-', '.', '/' are dropped: MyName1xy. With "_", the
		// space becomes '_' and the rest are still dropped: My_Name1xy.
		assertEquals("MyName1xy", element.getTechnicalName());
		assertEquals("My_Name1xy", element.getTechnicalName("_"));
		// The same class and name give equal elements with equal hashes, while the same name in
		// another class is not equal.
		assertEquals(element, new TargetElement("My Name-1.x/y"));
		assertTrue(new HashSet<>(List.of(element)).contains(new TargetElement("My Name-1.x/y")));
		assertNotEquals(element, new Namespace("My Name-1.x/y"));
	}

	@Test
	public void testCompareTo() {
		TargetElement a = new TargetElement("a");
		TargetElement b = new TargetElement("b");
		// Without sort values, the order follows the names.
		assertTrue(a.compareTo(b) < 0);
		a.setSortValue(5);
		b.setSortValue(2);
		// With both sort values set, compareTo returns their difference: 5 - 2 = 3.
		assertEquals(3, a.compareTo(b));
		// Gives 0 against a fresh element of the same name, even though a now has a sort value.
		assertEquals(0, a.compareTo(new TargetElement("a")));
		// Module "z" sorts before Namespace "a", so elements of different classes are not ordered
		// by name.
		assertTrue(new Module("z").compareTo(new Namespace("a")) < 0);
		// an anonymous subclass sorts as its superclass, so by name here
		assertTrue(new TargetElement("z") {
			private static final long serialVersionUID = 1L;
		}.compareTo(new TargetElement("y")) > 0);
	}

	@Test
	public void testGeneratedAndGlobalCacheFlags() {
		Module module = new Module("Module");
		TargetElement element = new TargetElement("Element");
		element.setModule(module);
		// Generated defaults to true and follows the module: clearing it on the module makes the
		// member report false.
		assertTrue(element.isGenerated());
		module.setGenerated(false);
		assertFalse(element.isGenerated());
		// Once the flag is false, it cannot be set back to true.
		assertThrows(IllegalArgumentException.class, () -> module.setGenerated(true));

		TargetElement cached = new TargetElement("Cached");
		cached.setInGlobalCache(true);
		// The global cache flag also goes only one way, from false to true.
		assertThrows(IllegalArgumentException.class, () -> cached.setInGlobalCache(false));
		cached.setModule(module);
		cached.setModel(new Model("Model"));
		cached.setOriginatingElement(element);
		// A cached element silently ignores the module, model and origin setters, and its would-be
		// origin records no result.
		assertNull(cached.getModule());
		assertNull(cached.getModel());
		assertNull(cached.getOriginatingElement());
		assertTrue(element.getResultingModelElements().isEmpty());

		TargetElement converted = new TargetElement("Converted");
		converted.setOriginatingElement(cached);
		// A cached element cannot serve as an origin either; the link is not recorded.
		assertNull(converted.getOriginatingElement());
	}

	@Test
	public void testVisiting() {
		Module root = new Module("root");
		Module sub = new Module("sub");
		TargetElement a = new TargetElement("a");
		TargetElement b = new TargetElement("b");
		sub.setModule(root);
		a.setModule(sub);
		b.setModule(root);
		// Tree: root holds sub, b and c, and sub holds a.
		new TargetElement("c").setModule(root);

		List<String> visited = new ArrayList<>();
		assertEquals(AcceptState.CONTINUE, root.accept(element -> {
			visited.add(element.getName());
			return VisitorState.CONTINUE;
		}));
		// Preorder: each container comes before its children, and children come in the order they
		// were added.
		assertEquals(List.of("root", "sub", "a", "b", "c"), visited);

		visited.clear();
		assertEquals(AcceptState.INTERRUPT, root.accept(element -> {
			visited.add(element.getName());
			// STOP_PATH on sub skips a, but the walk goes on to b. INTERRUPT on b ends the walk
			// before c, and accept reports INTERRUPT.
			return element == sub ? VisitorState.STOP_PATH : element == b ? VisitorState.INTERRUPT : VisitorState.CONTINUE;
		}));
		assertEquals(List.of("root", "sub", "b"), visited);
	}

	@Test
	public void testDocumentation() {
		TargetElement element = new TargetElement("Element");
		element.addToBody(null);
		// addToBody(null) leaves an empty body, not null.
		assertEquals("", element.getBody());
		element.addToBody("a");
		element.addToBody("b");
		// Parts are joined with the platform line separator; setBody then replaces the whole text.
		assertEquals("a" + System.lineSeparator() + "b", element.getBody());
		element.setBody("c");
		assertEquals("c", element.getBody());
	}

	@Test
	public void testOptions() {
		OptionDefinition<String> language = new OptionDefinition<>("gen.language", "Language", "java");
		OptionDefinition<String> other = new OptionDefinition<>("gen.language.other", "language", "go");
		TargetElement element = new TargetElement("Element");
		element.addOptions(language.new OptionValue("kotlin"), other.new OptionValue("scala"));
		// The lookup matched the names, not the keys, ignoring case. Both "Language" and
		// "language" match "LANGUAGE", and the value added first, kotlin, comes back.
		assertEquals("kotlin", element.getOption("LANGUAGE", String.class).getOptionValue());
		assertNull(element.getOption("unknown", String.class));
	}

	@Test
	public void testVersions() {
		Version version = new Version("2.0");
		Version since = new Version("1.0");
		Version deprecatedSince = new Version("3.0");
		TargetElement element = new TargetElement("Element");
		element.setVersion(version);
		element.setSinceVersion(since);
		element.setDeprecatedSinceVersion(deprecatedSince);
		// Each setter registers the element in just the matching registry of its version, and not
		// in the other two.
		assertEquals(Set.of(element), version.getModelElements());
		assertEquals(Set.of(element), since.getModelElementsSince());
		assertEquals(Set.of(element), deprecatedSince.getModelElementsDeprecatedSince());
		assertTrue(version.getModelElementsSince().isEmpty());
	}

	@Test
	public void testCreatorClassname() {
		TargetElement element = new TargetElement("Element");
		element.setCreatorClassname("a.Creator");
		element.setCreatorClassname("a.Creator");
		// Repeating the same creator class name is fine, but a different one throws
		// ModelConverterException.
		assertThrows(ModelConverterException.class, () -> element.setCreatorClassname("b.Creator"));
	}

	@Test
	public void testDevelopmentAndAnalyticsMode() {
		String development = "org.jenerateit.server.developmentMode";
		String analytics = "org.jenerateit.server.analyticsMode";
		try {
			System.setProperty(analytics, "TRUE");
			// Analytics alone is not enough: with only the analytics property set, both modes
			// report false.
			assertFalse(ModelElement.isDevelopmentMode());
			assertFalse(ModelElement.isAnalyticsMode());
			System.setProperty(development, "true");
			// Once development mode is on, both modes report true.
			assertTrue(ModelElement.isDevelopmentMode());
			assertTrue(ModelElement.isAnalyticsMode());
		} finally {
			// Cleared in finally so that later tests run without either property.
			System.clearProperty(development);
			System.clearProperty(analytics);
		}
	}
}

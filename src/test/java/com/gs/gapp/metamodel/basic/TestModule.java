/*
 * A JUnit 4 test that links a Module and a Namespace in both directions before each test, then
 * checks the module's qualified name.
 */
package com.gs.gapp.metamodel.basic;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TestModule {

	private static final String MODULE_NAME = "Module";
	private static final String NAMESPACE   = "com.gs.gapp";

	private Module module;
	private Namespace namespace;

	/**
	 * @throws java.lang.Exception
	 */
	@Before
	public void setUp() throws Exception {
		module = new Module(MODULE_NAME);
		namespace = new Namespace(NAMESPACE);

		namespace.setModule(module);
		// Both links are set so that the module can reach its namespace when it builds the
		// qualified name.
		module.setNamespace(namespace);
	}

	/**
	 * @throws java.lang.Exception
	 */
	@After
	public void tearDown() throws Exception {
		module = null;
		namespace = null;
	}

	@Test
	public void testQualifiedName() {
		String qualifiedName = module.getQualifiedName();
		Assert.assertNotNull("no qualified module name", qualifiedName);
		// The expected value here is "com.gs.gapp.Module", the namespace and module name joined by
		// a dot.
		Assert.assertEquals("qualified module name is not as expected", qualifiedName, NAMESPACE + "." + MODULE_NAME);
	}

}

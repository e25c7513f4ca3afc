/*
 * Runnable walkthrough that prints its results rather than asserting them.
 */
package com.gs.gapp.metamodel.basic;

import com.gs.gapp.metamodel.VisitorState;
import com.gs.gapp.metamodel.basic.options.ConverterOptions;

import org.jenerateit.modelconverter.ModelConverterOptions;

/**
 * Uses the library as a caller would: a module in a namespace with two entities, one of them
 * converted into a target element, a visitor walking the module, and options read through
 * ConverterOptions.
 */
public class Example {

	/**
	 * An element of the caller's own metamodel.
	 */
	static class Entity extends ModelElement {

		private static final long serialVersionUID = 1L;

		Entity(String name) {
			super(name);
		}
	}

	public static void main(String[] args) {
		Namespace namespace = new Namespace("com.example");
		Module module = new Module("Shop");
		module.setNamespace(namespace);
		Entity customer = new Entity("Customer");
		Entity order = new Entity("Order");
		// Setting the module adds the entity to the module's elements, so the visitor below meets
		// both entities.
		customer.setModule(module);
		order.setModule(module);

		ModelConverterOptions options = new ModelConverterOptions();
		// A regular expression matched against module names; the answer for "Shop" is printed at
		// the end.
		options.put(ConverterOptions.PARAMETER_MODULES_FOR_GENERATION, "shop.*");
		// getGeneratorInfo reads this value back as an id and a version.
		options.put(ConverterOptions.PARAMETER_VD_GENERATOR_INFO, "java-generator:1.0");

		TargetElement target = new TargetElement("CustomerTarget");
		// The same options object also goes into the converter id, which is the class name
		// followed by the options' hash code.
		target.setConversionDetails(new ConversionDetails("com.example.ShopConverter", "com.example.EntityConverter", options));
		// Links both ways, so customer reports target as its single TargetElement extension.
		target.setOriginatingElement(customer);

		// Prints com.example.Shop: the namespace name, a dot, then the module name.
		System.out.println("module: " + module.getQualifiedName());
		System.out.println("extension element of Customer: " + customer.getSingleExtensionElement(TargetElement.class));
		System.out.println("converted by: " + target.getConversionDetails().getModelConverterClassName());
		StringBuilder visited = new StringBuilder();
		// Returning CONTINUE each time walks the module first, then its entities in the order they
		// were added.
		module.accept(element -> {
			visited.append(' ').append(element);
			return VisitorState.CONTINUE;
		});
		System.out.println("visited:" + visited);

		ConverterOptions converterOptions = new ConverterOptions(options);
		System.out.println("module Shop to be generated: " + converterOptions.isModuleToBeGenerated(module.getName()));
		GeneratorInfo generatorInfo = converterOptions.getGeneratorInfo();
		System.out.println("generator: " + generatorInfo.getId() + " " + generatorInfo.getVersion());
	}
}

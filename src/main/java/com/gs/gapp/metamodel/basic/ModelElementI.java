package com.gs.gapp.metamodel.basic;

import com.gs.gapp.metamodel.AcceptableI;

import java.io.Serializable;

public interface ModelElementI extends Serializable, AcceptableI<ModelElementVisitorI>, DocumentationI, Comparable<ModelElementI> {
	String getName();
	String getId();

	/**
	 * Returns the <code>Model</code> of this <code>ModelElement</code>.
	 * @return the <code>Model</code> of this <code>ModelElement</code>.
	 */
	Model getModel();


	/**
	 * Returns the module this model element is in
	 * @return the module of this model element
	 */
	Module getModule();

	/**
	 * Sets the model this model element is in
	 * @param model
	 */
	void setModel(Model model);

	/**
	 * Returns a flag whether this model element was created during the conversion process by generating it (e.g., a Java class
	 * from an Enterprise Architect model). The default value is false.
	 * @return a flag whether this element was generated (true) or not (false)
	 */
	boolean isGenerated();

	/**
	 * @return the originatingElementNotGenerated
	 */
	boolean isAnOriginatingElementNotGenerated();

	/**
	 * Sets a flag whether this model element was created during the conversion process by generating it (e.g., a Java class
	 * from an Enterprise Architect model). The default value is false.
	 *
	 * @param generated a flag whether this element was generated (true) or not (false)
	 */
	void setGenerated(boolean generated);

	/**
	 * Sets the conversion details of the model converter instance for this model element (only if isGenerated() == true)
	 *
	 * @param conversionDetails
	 */
	void setConversionDetails(ConversionDetails conversionDetails);

	/**
	 * @return the conversionDetails, will return null in case this model element is NOT generated
	 */
	ConversionDetails getConversionDetails();

	/**
	 * @return the sort value of this model element
	 */
	int getSortValue();

	public boolean isInGlobalCache();

	public default String getTechnicalName() {
		// Every character that is not an ASCII letter or digit is removed first. That already
		// strips spaces, so the replace after it never changes anything, e.g. "My Name-1" gives
		// "MyName1".
		return this.getName().replaceAll("[^a-zA-Z0-9]", "").replace(" ", "");
	}

	/**
	 * Spaces are kept by the regex and then replaced by the space argument, e.g. "My Name-1" with
	 * "_" gives "My_Name1". A null name throws a NullPointerException.
	 */
	public default String getTechnicalName(String space) {
		return this.getName().replaceAll("[^a-zA-Z0-9 ]", "").replace(" ", space);
	}

}

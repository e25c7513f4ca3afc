/*
 * Provides the common base for model elements: a mandatory name, documentation text, options,
 * module and model membership, version links, and a graph recording which object each element was
 * derived from and which elements were derived from it. setOriginatingElement builds this graph by
 * storing the first source, keeping later distinct sources aside, and registering this element in
 * the source's resulting set. The forward searches (getSingleExtensionElement, the Deeply
 * variants, hasExtensionElement) and the backward walks (getRootOriginatingElement,
 * getOriginatingElementDeeply) read those same links from opposite ends. Elements flagged as in
 * the global cache skip this tracking and ignore model and module assignment. Several properties
 * are one-way: generated only goes from true to false, inGlobalCache only from false to true, and
 * module and creatorClassname cannot be replaced by a different value once set.
 */
package com.gs.gapp.metamodel.basic;

import com.gs.gapp.metamodel.AcceptState;
import com.gs.gapp.metamodel.VisitorState;
import com.gs.gapp.metamodel.basic.options.OptionDefinition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jenerateit.modelconverter.ModelConverterException;
import org.jenerateit.util.StringTools;

/**
 * This is the base class for all model elements.
 * 
 *
 */
public abstract class ModelElement implements ModelElementI, ModelElementTraceabilityI, OptionsI, Comparable<ModelElementI> {

	/**
	 * Initial sortValue for every element; when two elements of the same class share a sort value,
	 * compareTo orders them by name.
	 */
	public static final int                                                                 DEFAULT_SORT_VALUE               = -1;

	private static final long                                                               serialVersionUID                 = -7902679373271939622L;

	// Traceability variables, this can be reconstructed and should not be serialized
	private transient Object                                                                originatingElement;
	/**
	 * Sources passed to setOriginatingElement after the primary one, kept in insertion order; like
	 * the other traceability fields it is not serialized.
	 */
	private final transient Set<Object>                                                     additionalOriginatingElements    = new LinkedHashSet<Object>();
	/**
	 * Elements derived from this one, filled by addResultingModelElement when they register this
	 * element as their primary origin. Insertion order matters: getLatestResultingModelElement
	 * returns the last match and getEarliestResultingModelElement the first.
	 */
	private final transient Set<ModelElementI>                                              resultingElements                = new LinkedHashSet<ModelElementI>();
	
	private String                                                                          creatorClassname;
	private Model                                                                           model;

	private ManualModificationStatus                                                        manualModificationStatus         = ManualModificationStatus.UNCHANGED;

	private ConversionDetails                                                               conversionDetails;
	/**
	 * One-way flag; setGenerated refuses to turn it back on once it is false.
	 */
	private boolean                                                                         generated                        = true;

	private final String                                                                    name;

	private String                                                                          documentation                    = null;

	private Module                                                                          module;

	/**
	 * Option values in insertion order; an option equal to one already present is not added again.
	 */
	private final Set<OptionDefinition<?>.OptionValue>                                      options                          = new LinkedHashSet<OptionDefinition<?>.OptionValue>();
	private Version                                                                         version;
	private Version                                                                         sinceVersion;
	private Version															deprecatedSinceVersion;
	/**
	 * Once true, this element no longer records origins, resulting elements, model or module.
	 */
	private boolean                                                                         inGlobalCache                    = false;

	private int                                                                             sortValue                        = DEFAULT_SORT_VALUE;

	public ModelElement(String name) {
		// The name is final and feeds getId, hashCode, equals and toString, so a null or empty
		// name is rejected at construction.
		if (!StringTools.isText(name)) {
			throw new IllegalArgumentException("The name of an element may not be empty or null");
		}
		this.name = name;
	}

	@Override
	public String getName() {
		return this.name;
	}

	/**
	 * convenience method - returns the same value as getName()
	 * 
	 * @return
	 */
	public String getQualifiedName() {
		return getName();
	}
	
	@Override
	public String getId() {
		// Replaces '.', '$' and '-' in the class name, and additionally '/' in the element name,
		// with underscores. Example: a class a.b.Foo$Bar with name "x.y-z" yields
		// "a_b_Foo_Bar_x_y_z".
		StringBuilder result = new StringBuilder(this.getClass().getName().replace(".", "_").replace("$", "_").replace("-", "_")).append("_").append(getName().replace(".", "_").replace("$", "_").replace("/", "_").replace("-", "_"));
		
		return result.toString();
	}
	
	@Override
    public boolean isGenerated() {
		// A module that is not generated overrides the element's own flag, so every element in
		// such a module reports false even while its generated field is still true.
		if (this.module != null && !this.module.isGenerated()) {
			return false;
		} else {
	        return generated;
		}
    }
	
	@Override
	public final boolean isAnOriginatingElementNotGenerated() {
		// Recurses along the primary origin chain and answers true at the first ModelElementI
		// origin that is not generated; the walk ends with false at the first origin that is not a
		// ModelElementI, including null.
		if (this.getOriginatingElement() instanceof ModelElementI) {
			
			ModelElementI originatingElement = (ModelElementI) this.getOriginatingElement();
			boolean isGenerated = originatingElement.isGenerated();
			
			if (!isGenerated) {
				return true;
			}
			
			return originatingElement.isAnOriginatingElementNotGenerated();
		}
		
		return false;
	}
	
	@Override
    public final void setGenerated(boolean generated) {
		// Allows true to false and repeated equal values, but never false back to true.
		if (!this.generated && generated) {
			throw new IllegalArgumentException("detected attempt to set model element's generated-flag to true where it was false before - this is not allowed");
		}
		
		this.generated = generated;
    }

	@Override
	public Object getOriginatingElement() {
		return this.originatingElement;
	}

	@Override
	public <T> T getOriginatingElement(Class<T> clazz) {
		
		T result = null;
		// isInstance is false for null, so a missing origin or a type mismatch both yield null.
		if (clazz.isInstance(this.getOriginatingElement())) {
			result = clazz.cast(this.getOriginatingElement());
		}
		
		return result;
	}
	
	/**
	 * This method returns the  {@link ModelElement} (parameter 'originatingElement') of a generated model element if available, otherwise
	 * it returns the model element current element itself.
	 * Example: In a simple model conversion from an element 'class_1' to a new element 'classExtension_1', the method invoked on 'classExtension_1'
	 * returns a reference to 'class_1'.
	 * @return
	 */
	public Object getRootOriginatingElement() {
		
		Object result = null;
		ModelElementTraceabilityI traceableElement = this;
		
		// Climbs through origins as long as they are traceable. Example: x derived from
		// classExtension_1, itself derived from class_1, ends the loop at class_1. The walk
		// assumes the chain has no cycles; only direct self-references are rejected when links are
		// set.
		while (traceableElement.getOriginatingElement() instanceof ModelElementTraceabilityI) {
			traceableElement = (ModelElementTraceabilityI)traceableElement.getOriginatingElement();
		}
		
		// If the last traceable element has a non-traceable origin, that object is returned;
		// otherwise the last traceable element itself is the root.
		if (traceableElement.getOriginatingElement() != null) {
			result = traceableElement.getOriginatingElement();
		} else {
			result = traceableElement;
		}
		
		return result;
		
	}
	
	@Override
	public final void setOriginatingElement(Object originatingElement) {
		
		// The guards below run before any state changes, so a rejected argument leaves both this
		// element and the argument untouched.
		if (originatingElement == null) {
			return;
		}

		if (originatingElement == this) {
			// break circular references
			return;
		}
		
		if (this.isInGlobalCache()) {
			// global cache elements don't track their originating element
			return;
		}

		// Passing the current primary origin again is a no-op.
		if (this.originatingElement != null && this.originatingElement == originatingElement) {
			return;
		}
		
		if (originatingElement instanceof ModelElement) {
			if (((ModelElement)originatingElement).isInGlobalCache()) {
				// global cache elements may not be a reason for new originating elements
				return;
			}
		}


		if ("PrimitiveType".equalsIgnoreCase(originatingElement.getClass().getSimpleName())) {
			
		}
		
		// The test uses the runtime class name, so it covers only classes whose package name
		// starts with the options package.
		if (this.getClass().getName().startsWith("com.gs.gapp.metamodel.basic.options")) {
			// protect options traceability from messing up by resultingElements
			return;
		}

		// Two wrappers that are equal count as the same origin even when they are distinct
		// objects.
		if (this.originatingElement != null &&
				this.originatingElement instanceof ModelElementWrapper &&
				originatingElement instanceof ModelElementWrapper) {
			
			ModelElementWrapper wrapper = (ModelElementWrapper) this.originatingElement;
			ModelElementWrapper wrapperParam = (ModelElementWrapper) originatingElement;
			
			if (wrapper.equals(wrapperParam)) {
				return;
			}
		}
		
		// The first accepted origin becomes primary and is never replaced; each later distinct one
		// goes to additionalOriginatingElements. Example: calling with a, then with b, leaves
		// originatingElement = a and additional = {b}.
		if (this.originatingElement != null && this.originatingElement != originatingElement) {
			this.additionalOriginatingElements.add(originatingElement);
		} else {
			this.originatingElement = originatingElement;
		}
		
		// The back-link always targets the primary origin, not the argument. In the example above,
		// the call with b registers this element in a's resulting set again (a set ignores the
		// duplicate), and b gets no back-link. If the argument is a wrapper but the primary origin
		// is a ModelElement, no registration happens.
		if (originatingElement instanceof ModelElementWrapper) {
			if (this.getOriginatingElement() instanceof ModelElementWrapper) {
				ModelElementWrapper modelElementWrapper = (ModelElementWrapper)this.getOriginatingElement();
				modelElementWrapper.addResultingModelElement(this);
			}
		} else if (originatingElement instanceof ModelElement &&
				this.getOriginatingElement() instanceof ModelElement) {
			
			ModelElement originatingModelElement = (ModelElement)this.getOriginatingElement();
			originatingModelElement.addResultingModelElement(this);
		}
		
	}
	
	/**
	 * Identity test along the primary origin chain, starting with the element itself; additional
	 * origins are not consulted.
	 */
	public boolean hasOriginatingElement(Serializable modelElement) {
		if (this == modelElement) {
			return true;
		}
		
		if (this.getOriginatingElement() == null) {
			return false;
		}
		
		// Only ModelElement origins continue the recursion; every other kind of origin ends the
		// search with false.
		if (this.getOriginatingElement() instanceof ModelElement) {
			ModelElement thisOriginatingElement = (ModelElement)this.getOriginatingElement();
			return thisOriginatingElement.hasOriginatingElement(modelElement);
		} else if (this.getOriginatingElement() instanceof ModelElementWrapper) {
			ModelElementWrapper modelElementWrapper = (ModelElementWrapper) this.getOriginatingElement();
			// ToDo: implement handling of ModelElementWrappers
		}
		
		return false;
	}

	protected final void addResultingModelElement(ModelElement element) {
		
		// The element is silently dropped, so a cached element never lists derived elements.
		if (this.isInGlobalCache()) {
			// global cache elements don't track their resulting elements
			return;
		}
		
		this.resultingElements.add(element);
	}

	protected final void removeResultingModelElement(ModelElementI resultingModelElement) {
		
		// A null argument is ignored.
		if (resultingModelElement != null) {
			this.resultingElements.contains(resultingModelElement);
			this.resultingElements.remove(resultingModelElement);
		}
		
	}

	@Override
	public void clearResultingElements(String modelConverterId) {
		
		// A null or empty converter id clears all resulting elements. Otherwise only those whose
		// conversion details carry exactly that converter id are removed; elements without
		// conversion details stay.
		if (modelConverterId == null || modelConverterId.length() == 0) {
			this.resultingElements.clear();
		} else {
			// Iterates over a copy because removeResultingModelElement modifies the set, which
			// would break iteration over the live set.
			for (ModelElementI resultingElement : new LinkedHashSet<>(this.resultingElements)) {
				if (resultingElement.getConversionDetails() != null
						&& resultingElement.getConversionDetails().getModelConverterId().equals(modelConverterId)) {
					this.removeResultingModelElement(resultingElement);
				}
			}
		}
		
	}

	@Override
	public Set<ModelElementI> getResultingModelElements() {

		// Read-only view; the set changes only through addResultingModelElement,
		// removeResultingModelElement and clearResultingElements.
		return Collections.unmodifiableSet(this.resultingElements);
	}
	
	/**
	 * This method returns a set of all resulting elements matching the
	 * provided type.
	 * 
	 * @param <T>
	 * @param type
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public <T extends ModelElement> Set<T> getResultingModelElements(Class<T> type) {
		
		Set<T> result = new LinkedHashSet<T>();
		
		// Only direct resulting elements are checked, subtypes of type match too, and the result
		// keeps insertion order.
		for (ModelElementI element : this.getResultingModelElements()) {
			if (type.isAssignableFrom(element.getClass())) {
				result.add((T) element);
			}
		}
		
		return result;
	}
	
	/**
	 * This method searches for the latest extension element of a certain type
	 * 
	 * @param <T>
	 * @param type
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public <T extends ModelElement> T getLatestResultingModelElement(Class<T> type, boolean exactMatch) {
		
		T result = null;
		
		// Scans the whole set and keeps overwriting result, so the last inserted match wins.
		// Example: resulting elements [A1, B, A2] searched for A yield A2. With exactMatch,
		// subclasses of type are ignored.
		for (ModelElementI element : this.getResultingModelElements()) {
			
			if (exactMatch && type == element.getClass()) {
				result = (T) element;
				
			} else if (!exactMatch && type.isAssignableFrom(element.getClass())) {
				result = (T) element;
			}
		}
		
		return result;
	}
	
	/**
	 * This method searches in the resulting element-hierarchy for elements of a certain type.
	 * 
	 * @param type
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public <T extends ModelElement> T getEarliestResultingModelElement(Class<T> type, boolean exactMatch) {
		
		T result = null;
		
		for (ModelElementI element : this.getResultingModelElements()) {
			
			if (exactMatch && type == element.getClass()) {
				result = (T) element;
				
			} else if (!exactMatch && type.isAssignableFrom(element.getClass())) {
				result = (T) element;
			}
			
			// Stops at the first match; for [A1, B, A2] searched for A this yields A1.
			if (result != null) {
				break;
			}

		}
		
		return result;
	}
	
	@Override
	public <T extends ModelElementI> T getSingleExtensionElement(Class<T> type) {
		// Defaults to subtype matching and no converter filter.
		return getSingleExtensionElement(type, false);
	}

	@Override
	public <T extends ModelElementI> T getSingleExtensionElement(Class<T> type, boolean exactMatch) {
		
		return this.getSingleExtensionElement(type, exactMatch, null);
	}
	
	public <T extends ModelElementI> T getSingleExtensionElement(Class<T> type, boolean exactMatch, ConversionDetails conversionDetails) {
		
		// Looks only at direct resulting elements and returns null when none match.
		if (type == null) {
			throw new NullPointerException("parameter 'type' must not be null");
		}

		T result = null;
		for (ModelElementI resultingModelElement : this.getResultingModelElements()) {
			
			if ( (exactMatch && type == resultingModelElement.getClass()) || (!exactMatch && type.isAssignableFrom(resultingModelElement.getClass()))) {
				// When conversionDetails is given, elements without details or from a different
				// converter are skipped before the duplicate check. Two matches from different
				// converters therefore do not clash under a filter.
				if (conversionDetails != null &&
				    (resultingModelElement.getConversionDetails() == null || !resultingModelElement.getConversionDetails().hasIdenticalModelConverter(conversionDetails))) {
					continue;
				}
				
				// A second accepted match is treated as an inconsistency and raises a
				// RuntimeException naming both elements.
				if (result != null) {
					throw new RuntimeException("more than one extension element found on element '" + this + "', " +
							"type " + type.getName() + ", " +
							"first element found:" + result + ", " +
							"second element found:" + resultingModelElement);
				}
				result = type.cast(resultingModelElement);
			}
		}
		return result;
	}
	
    public <T extends ModelElement> T getSingleExtensionElementDeeply(Class<T> type) {
    	return getSingleExtensionElementDeeply(type, false);
    }

    public <T extends ModelElement> T getSingleExtensionElementDeeply(Class<T> type, boolean exactMatch) {

    	// Searches the whole resulting tree with no subsequent type and no required descendant.
    	return getSingleExtensionElementDeeply(type, null, null, exactMatch); 
    
	}

    public boolean hasAlreadyTargets() {
 
	    // exactMatch is true, so only elements whose class is exactly TargetElement count;
	    // subclasses of TargetElement anywhere in the tree are not found.
	    List<TargetElement> allExtensionElementDeeply = this.getAllExtensionElementDeeply(TargetElement.class, true);
	    if (allExtensionElementDeeply.size() > 0) {
	    	return true;
	    } else {
	    	return false;
	    }
	    
    }
    
    
	public <T1 extends ModelElementI, T2 extends ModelElementI> T1 getSingleExtensionElementDeeply(Class<T1> type, Class<T2> subsequentType, boolean exactMatch) {
	
		return getSingleExtensionElementDeeply(type, subsequentType, null, exactMatch);
	}
    
	public <T extends ModelElementI> T getSingleExtensionElementDeeply(Class<T> type, ModelElementI potentialResultingElement, boolean exactMatch) {
 
		return getSingleExtensionElementDeeply(type, null, potentialResultingElement, exactMatch);
	}
    
	@Override
	public <T1 extends ModelElementI, T2 extends ModelElementI> T1 getSingleExtensionElementDeeply(Class<T1> type, Class<T2> subsequentType, ModelElementI potentialResultingElement, boolean exactMatch) {
		
		if (type == null) {
			throw new NullPointerException("parameter 'type' must not be null");
		}

		T1 result = null;
		List<T1> resultList = new ArrayList<T1>();
		
		// Collects matches across the whole resulting tree. Exactly one match is returned, none
		// gives null, and more raise an exception that shows the conversion details of the first
		// two.
		this.collectExtensionElements(resultList, type, subsequentType, potentialResultingElement, exactMatch);

		if (resultList.size() == 1) {
			result = resultList.get(0);
		} else if (resultList.size() > 1) {
			throw new RuntimeException("more than one extension element of type " + type.getName() + ", " +
					"elements found:" + resultList + " (searching deeply). Conversion details:" + resultList.get(0).getConversionDetails() + ", " + resultList.get(1).getConversionDetails());
		}
		
		return result;
	}
	
	@Override
	public <T1 extends ModelElementI, T2 extends ModelElementI> List<T1> getAllExtensionElementDeeply(Class<T1> type, boolean exactMatch) {

		return getAllExtensionElementDeeply(type, null, null, exactMatch);
	}

	@Override
	public <T1 extends ModelElementI, T2 extends ModelElementI> List<T1> getAllExtensionElementDeeply(Class<T1> type, Class<T2> subsequentType, ModelElementI potentialResultingElement, boolean exactMatch) {
      
		if (type == null) {
			throw new NullPointerException("parameter 'type' must not be null");
		}

		List<T1> resultList = new ArrayList<T1>();
		
		// Never returns null. The list is in depth-first pre-order: each match precedes matches
		// found beneath it.
		collectExtensionElements(resultList, type, subsequentType, potentialResultingElement, exactMatch);

		return resultList;

	}
	
	@SuppressWarnings("unchecked")
	public <T extends ModelElementI> T getOriginatingElementDeeply(Class<T> type, boolean exactMatch) {
		
		if (type == null) {
			throw new NullPointerException("parameter 'type' must not be null");
		}

		T result = null;
		ModelElementTraceabilityI element = this;
		// Walks toward the root and returns the nearest matching origin; this element itself is
		// never tested.
		while (element != null) {
			
			if (element.getOriginatingElement() instanceof ModelElementI) {
				element = (ModelElementTraceabilityI)element.getOriginatingElement();
				if ( (exactMatch && type == element.getClass()) || (!exactMatch && type.isAssignableFrom(element.getClass()))) {
					result = (T) element;
					break;
				}
			} else if (element.getOriginatingElement() instanceof ModelElementWrapper) {
				// For a wrapper origin the wrapped element is tested; on a mismatch the walk
				// continues from the wrapper's own origin.
				ModelElementWrapper modelElementWrapper = (ModelElementWrapper) element.getOriginatingElement();
				if ( (exactMatch && type == modelElementWrapper.getWrappedElement().getClass()) || (!exactMatch && type.isAssignableFrom(modelElementWrapper.getWrappedElement().getClass()))) {
					result = (T) modelElementWrapper.getWrappedElement();
					break;
				} else {
					element = modelElementWrapper;
				}
			} else {
				// Any other origin, including null, ends the walk and leaves result null.
				element = null;
			}
		}

		return result;

	}



	@SuppressWarnings({"unchecked", "rawtypes"})
	private final <T3 extends ModelElementI, T4 extends ModelElementI> List<T3> collectExtensionElements(List<T3> resultList, Class<T3> type, Class<T4> subsequentType, ModelElementI potentialResultingElement, boolean exactMatch) {
		
		if (resultList == null) {
			throw new NullPointerException("parameter 'resultList' must not be null");
		}
		
		if (type == null) {
			throw new NullPointerException("parameter 'type' must not be null");
		}

		// Iterates a snapshot, so changes to this element's resulting set during the nested calls
		// do not disturb the loop.
		for (ModelElementI resultingModelElement : new ArrayList<ModelElementI>(this.getResultingModelElements())) {

			ModelElementTraceabilityI traceableElement = null;
			// Resulting elements that are not traceable are skipped together with everything
			// beneath them.
			if (resultingModelElement instanceof ModelElementTraceabilityI) {
				traceableElement = (ModelElementTraceabilityI)resultingModelElement;
			} else {
				continue;
			}
			
		    // A matching element is added only if every given filter holds. subsequentType
		    // requires at least one element of that type somewhere below the match, searched with
		    // the same potentialResultingElement filter. potentialResultingElement requires that
		    // exact object to be reachable below the match.
		    if ( (exactMatch && type == resultingModelElement.getClass()) || (!exactMatch && type.isAssignableFrom(resultingModelElement.getClass()))) {
		    	if (subsequentType != null || potentialResultingElement != null) {
		    		boolean hasSubsequentType = true;
		    		if (subsequentType != null) {
		    			List<T4> extensionElementsForSubsequentType = traceableElement.getAllExtensionElementDeeply(subsequentType, null, potentialResultingElement, exactMatch);
		    			hasSubsequentType = extensionElementsForSubsequentType.size() > 0;
		    		}
		    		
		    		boolean hasPotentialResultingElement = true;
		    		if (potentialResultingElement != null) {
		    			hasPotentialResultingElement = traceableElement.hasExtensionElement(potentialResultingElement);
		    		}
		    		
		    		if (hasSubsequentType && hasPotentialResultingElement) {
		    			resultList.add((T3) resultingModelElement);
		    		}
		    		
		    	} else {
		    		resultList.add((T3) resultingModelElement);
		    	}
		    }

			// Descent happens for every resulting element, matching or not, so matches nested
			// under other matches are collected as well; only ModelElement instances are descended
			// into.
			if (traceableElement instanceof ModelElement) {
				ModelElement modelElement = (ModelElement)traceableElement;
				modelElement.collectExtensionElements(resultList, type, subsequentType, potentialResultingElement, exactMatch);
			}
		}
		
		return resultList;
	}

	@SuppressWarnings("unused")
	@Override
	public final boolean hasExtensionElement(ModelElementI element) {
		if (element == null) {
			throw new NullPointerException("parameter 'element' must not be null");
		}
		boolean result = false;
		for (ModelElementI resultingModelElement : this.getResultingModelElements()) {
			
			// Depth-first identity search. A direct hit or a hit in any subtree ends the loop with
			// true; otherwise result stays false.
			if (!(resultingModelElement instanceof ModelElementTraceabilityI)) {
				continue;
			}
			
			ModelElementTraceabilityI traceableElement = (ModelElementTraceabilityI)resultingModelElement;
			if (traceableElement == element) {
				result = true;
				break;
			}
			
			result = traceableElement.hasExtensionElement(element);

			if (result == true) {
				break;
			}

		}
		return result;
	}

	@SuppressWarnings("null")
    @Override
	public final AcceptState accept(ModelElementVisitorI visitor)  {

		// The visitor's answer decides the traversal: CONTINUE descends into children through
		// visitChilds, STOP_PATH skips this element's children but lets the caller go on, and
		// INTERRUPT propagates upward. A null state makes the switch throw NullPointerException.
		VisitorState state = visitor.visit(this);

		switch (state) {
			case CONTINUE : {
				return this.visitChilds(visitor); 
			} 
			case STOP_PATH : {
				return AcceptState.CONTINUE;
			}
			case INTERRUPT : {
				return AcceptState.INTERRUPT;
			}
			default : throw new RuntimeException("The Visitor state '" + state + "' is unknown");
		}
	}

	/**
	 * The base element has no children. Subclasses that have children override this, and whatever
	 * they return becomes the result of accept for CONTINUE.
	 */
	protected AcceptState visitChilds(ModelElementVisitorI visitor) { 
		return AcceptState.CONTINUE;
	}
	
	@Override
	public void setBody(String body) {
		this.documentation = body;
	}

	public void addToBody(String textToAdd) {
		
		// A null or empty body is replaced by the text, with null turned into an empty string.
		// Otherwise the text follows a platform line separator. Example: body "a" plus "b" becomes
		// "a" + separator + "b". A null text appended to existing content becomes the characters
		// "null" by string concatenation.
		if (this.documentation == null || this.documentation.length() == 0) {
			this.documentation = (textToAdd == null) ? "" : textToAdd;
		} else {
			this.documentation = this.documentation + System.lineSeparator() + textToAdd;
		}
		
	}

	@Override
	public String getBody() {

		return this.documentation;
	}

	@Override
	public Module getModule() {
		return this.module;
	}
	
	public void setModule(Module module) {
		
		// it's not allowed to replace the module by an invalid (null) module
		if (this.module != null && module == null) {
			throw new IllegalArgumentException("module field must no be set to null when it has a value other than null");
		}
		
		// Passing null when no module is set does nothing.
		if (module != null) {
			
			// Global cache elements keep no module and are not added to any module's elements.
			if (this.isInGlobalCache()) {
				// ToDo: check if this is problematic
				return;
			}
			
			if (this.module == null) {
				this.module = module;
				// The first assignment also registers this element in the module's element list
				// unless it is already there.
				if (module != null && !module.getElements().contains(this)) {
					module.addElement(this);
				}
			} else if (this.module != module) {
				throw new RuntimeException("attempt to overwrite an already set module '" + this.module + "' with module '" + module + "' for element '" + this + "'");
			}

		}
	}

	@Override
	public int compareTo(ModelElementI element) {
		
		if (element == null) {
			throw new NullPointerException("cannot compare a null object to another object");
		}
		
		int result = 0;
		
		Class<?> thisClass = this.getClass();
		Class<?> otherClass = element.getClass();
		
		// An anonymous class is compared as its direct superclass, so an anonymous subclass sorts
		// together with its parent type.
		if (thisClass.isAnonymousClass()) {
			thisClass = thisClass.getSuperclass();
		}
		
		if (otherClass.isAnonymousClass()) {
			otherClass = otherClass.getSuperclass();
		}
	
		// Elements of different classes are ordered by fully qualified class name.
		if (thisClass != otherClass) {
			result = thisClass.getName().compareTo(otherClass.getName());
		} else {
			int nameComparison = this.name.compareTo(element.getName());
			int sortValueComparison = this.sortValue - element.getSortValue();
			// For the same class: differing names and differing sort values order by sort value
			// (e.g. sort values 2 and 1 give a positive result). Equal names with differing sort
			// values give 0. Differing names with equal sort values, for example both -1, order by
			// name.
			if (nameComparison != 0 && sortValueComparison != 0) {
				result = sortValueComparison;
			} else if (nameComparison == 0 && sortValueComparison != 0) {
				result = 0;
			} else if (nameComparison != 0 && sortValueComparison == 0) {
				// the element's names are different
				result = nameComparison;
			} else {
				// ToDo: think about what to do if the names are equal. Probably the models are either different or there's an error
				result = 0;
			}
		}
		
		return result;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		// Built from the exact runtime class and the name, matching equals, which also requires
		// the same class and equal names.
		int result = getClass().hashCode();
		result = prime * result + name.hashCode();
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}

		if (getClass() != obj.getClass()) {
			return false;
		}

		ModelElement other = (ModelElement) obj;

		// The constructor guarantees a non-null name, so this reduces to name equality within the
		// same class.
		return this.name != null ? this.name.equals(other.name) : this.name == null && other.name == null;
		
	}

	@Override
	public String toString() {
		// Produces "name/SimpleClassName", for example "Customer/Entity".
		return new StringBuilder(getName()).append("/").append(getClass().getSimpleName()).toString();
	}
	
	@Override
	public Model getModel() {
		return model;
	}
	
	@Override
	public void setModel(Model model) {

		// Global cache elements keep their model unchanged, and the call is silently ignored for
		// them.
		if (!this.isInGlobalCache()) {
			this.model = model;
		}
	}
	
	public String getCreatorClassname() {
		return creatorClassname;
	}

	/**
	 * As a convention 'creatorClassname' should be set from:
	 * - within a model converter on each model element being created
	 * - within the parser/reader where the model element is being created.
	 * 
	 * @param creatorClassname
	 */
	public void setCreatorClassname(String creatorClassname) {
		// Setting is allowed while the value is null or empty, or when the same value is passed
		// again. A different value raises a ModelConverterException that carries this element.
		if (this.creatorClassname != null && this.creatorClassname.length() >  0 && !this.creatorClassname.equals(creatorClassname)) {
			throw new ModelConverterException("it is not allowed to overwrite a creatorClassname (" + creatorClassname + ") once it is already set (" + this.creatorClassname + ")", this);
		}
		this.creatorClassname = creatorClassname;
	}

	public ManualModificationStatus getManualModificationStatus() {
		return manualModificationStatus;
	}

	public void setManualModificationStatus(
			ManualModificationStatus manualModificationStatus) {
		this.manualModificationStatus = manualModificationStatus;
	}

	@Override
	public Set<OptionDefinition<?>.OptionValue> getOptions() {
		return Collections.unmodifiableSet(this.options);
	}

	private boolean addOption(OptionDefinition<?>.OptionValue option) {
		// The set drops an equal option, and addOptions ignores the returned flag.
		return this.options.add(option);
	}

	@Override
	public void addOptions(OptionDefinition<?>.OptionValue... options) {
		// A null array is ignored; its entries are handed to the set one by one.
		if (options != null) {
			for (OptionDefinition<?>.OptionValue option : options) {
				this.addOption(option);
			}
		}
	}

	public <T extends Serializable> OptionDefinition<T>.OptionValue getOption(final String optionName, @SuppressWarnings("unused") Class<T> clazz) {

		// Returns the first option, in insertion order, whose definition name matches
		// case-insensitively, or null. clazz only fixes the generic type and is not checked
		// against the value, so the cast is unchecked.
		for (OptionDefinition<?>.OptionValue value : this.getOptions()) {
			if (value.getOptionDefinition().getName().equalsIgnoreCase(optionName)) {
				@SuppressWarnings("unchecked")
				final OptionDefinition<T>.OptionValue result = (OptionDefinition<T>.OptionValue) value;
				return result;
			}
		}

		return null;

	}
	
	@Override
	public ConversionDetails getConversionDetails() {
		return conversionDetails;
	}

	@Override
	public void setConversionDetails(ConversionDetails conversionDetails) {
		if (this.conversionDetails != null) {
			this.conversionDetails.equals(conversionDetails);
		}
		// The new value replaces the old one unconditionally, and null is accepted.
		this.conversionDetails = conversionDetails;
	}
	
	public Set<Object> getAdditionalOriginatingElements() {
		// Returns the live set, unlike getResultingModelElements, which wraps its set.
		return additionalOriginatingElements;
	}

	public Version getVersion() {
		return version;
	}

	public void setVersion(Version version) {
		// The element registers itself with the new version. A replaced or cleared version is not
		// called, so the element remains registered with any Version set earlier.
		this.version = version;
		if (version != null) {
			version.addModelElement(this);
		}
	}

	public Version getSinceVersion() {
		return sinceVersion;
	}

	public void setSinceVersion(Version sinceVersion) {
		// Same pattern as setVersion, using the version's since-registration.
		this.sinceVersion = sinceVersion;
		if (sinceVersion != null) {
			sinceVersion.addModelElementSince(this);
		}
	}

	
	public Version getDeprecatedSinceVersion() {
		return deprecatedSinceVersion;
	}

	public void setDeprecatedSinceVersion(Version deprecatedSinceVersion) {
		// Same pattern as setVersion, using the version's deprecation registration.
		this.deprecatedSinceVersion = deprecatedSinceVersion;
		if (deprecatedSinceVersion != null) {
			deprecatedSinceVersion.addModelElementDeprecatedSince(this);
		}
	}

	@Override
	public boolean isInGlobalCache() {
		return inGlobalCache;
	}

	public void setInGlobalCache(boolean inGlobalCache) {
		
		// One-way flag: true to false is refused, while false to true and repeated equal values
		// are accepted.
		if (this.inGlobalCache && !inGlobalCache) {
			throw new IllegalArgumentException("tried to set 'inGlobalCache' to false where its original value is true - this is not allowed");
		}
		
		this.inGlobalCache = inGlobalCache;
	}
	
	/**
	 * returns a value that can be used to influence the element's sorting - elements with lower values should be sorted first
	 * 
	 * @return int value
	 */
	@Override
	public int getSortValue() {
		return sortValue;
	}
	
	/**
	 * set this element's sort value - elements with lower values should be sorted first
	 * 
	 * @param sortValue
	 */
	public void setSortValue(int sortValue) {
		this.sortValue = sortValue;
	}
	
	/**
	 * Returns true if development mode is on and the system property
	 * 'org.jenerateit.server.analyticsMode' is set to "true".
	 * The analytics mode has to be set explicitly by a developer.
	 * 
	 * @return
	 */
	public static boolean isAnalyticsMode() {
		String analyticsMode = System.getProperty("org.jenerateit.server.analyticsMode");
		// Requires development mode as well; the property must equal "true" ignoring case, so
		// "TRUE" also qualifies.
		if (isDevelopmentMode() && analyticsMode != null && analyticsMode.length() > 0 && analyticsMode.equalsIgnoreCase("true")) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Returns true if the system property 'org.jenerateit.server.developmentMode' is set to "true".
	 * @return
	 */
	public static boolean isDevelopmentMode() {
		String developmentMode = System.getProperty("org.jenerateit.server.developmentMode");
		// Any value other than "true" ignoring case, including an absent property, means false.
		if (developmentMode != null && developmentMode.length() > 0 && developmentMode.equalsIgnoreCase("true")) {
			return true;
		} else {
			return false;
		}
	}

}

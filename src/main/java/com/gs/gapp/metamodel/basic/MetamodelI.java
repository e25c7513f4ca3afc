/*
 * Describes a metamodel by its metatypes. The default method treats a metatype as
 * conversion-checked only when it is both included and listed for conversion checks.
 */
package com.gs.gapp.metamodel.basic;

import java.util.Collection;

public interface MetamodelI {

	public abstract Collection<Class<? extends ModelElementI>> getMetatypes();
	public abstract Collection<Class<? extends ModelElementI>> getMetatypesForConversionCheck();
	public abstract boolean isIncluded(Class<? extends ModelElementI> metatype);
	public abstract boolean isExtendingOneOfTheMetatypes(Class<? extends ModelElementI> metatype);

	public default boolean isConversionChecked(Class<? extends ModelElementI> metatype) {
		if (this.isIncluded(metatype) && this.getMetatypesForConversionCheck().contains(metatype)) {
			return true;
		}
		return false;
	}
}

/*
 * Manual modification status; UNCHANGED is the one constant defined.
 */
package com.gs.gapp.metamodel.basic;

public enum ManualModificationStatus {
	UNCHANGED,
	;
}

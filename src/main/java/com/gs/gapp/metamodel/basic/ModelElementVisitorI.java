/*
 * Called for each element of a walk; its answer steers the walk.
 */
package com.gs.gapp.metamodel.basic;

import com.gs.gapp.metamodel.VisitorState;

public interface ModelElementVisitorI {

	VisitorState visit(ModelElementI element);
}

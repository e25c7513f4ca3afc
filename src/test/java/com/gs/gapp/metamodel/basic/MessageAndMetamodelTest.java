/*
 * Checks the default formatting of MessageI through a two-constant enum, and isConversionChecked
 * of MetamodelI through an anonymous metamodel. The qualified id joins organization, section and
 * id with hyphens. The message text adds ": " and the problem description. getMessage fills %s
 * placeholders from its arguments and appends a non-empty instruction after a line separator.
 */
package com.gs.gapp.metamodel.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.gs.gapp.metamodel.basic.ModelValidatorI.MessageStatus;

import java.util.Collection;
import java.util.List;

import org.junit.Test;

public class MessageAndMetamodelTest {

	/**
	 * Each constant fixes its status, id, description and instruction; organization and section
	 * are the same for both.
	 */
	private enum Messages implements MessageI {
		NOT_FOUND(MessageStatus.ERROR, "1", "Element %s not found.", "Add it."),
		/**
		 * With an empty instruction, the asserts show no line separator and no trailing text in
		 * the message.
		 */
		UNUSED(MessageStatus.INFO, "2", "Unused element.", ""),
		;

		private final MessageStatus status;
		private final String id;
		private final String problemDescription;
		private final String instruction;

		Messages(MessageStatus status, String id, String problemDescription, String instruction) {
			this.status = status;
			this.id = id;
			this.problemDescription = problemDescription;
			this.instruction = instruction;
		}

		@Override
		public MessageStatus getStatus() {
			return status;
		}

		@Override
		public String getOrganization() {
			return "GS";
		}

		@Override
		public String getSection() {
			return "BASIC";
		}

		@Override
		public String getId() {
			return id;
		}

		@Override
		public String getProblemDescription() {
			return problemDescription;
		}

		@Override
		public String getInstruction() {
			return instruction;
		}
	}

	@Test
	public void testMessages() {
		assertEquals("GS-BASIC-1", Messages.NOT_FOUND.getQualifiedId());
		assertEquals("GS-BASIC-2: Unused element.", Messages.UNUSED.getMessageText());

		// The argument fills the %s: "Element Order not found."
		ModelValidatorI.Message message = Messages.NOT_FOUND.getMessage("Order");
		assertEquals(MessageStatus.ERROR, message.getStatus());
		assertEquals("GS-BASIC-1: Element Order not found." + System.lineSeparator() + "Add it.", message.getMessage());
		assertNull(message.getThrowable());

		Throwable cause = new IllegalStateException();
		// The Throwable is kept as the same object, and the text has no placeholder to fill.
		ModelValidatorI.Message withCause = Messages.UNUSED.getMessage(cause);
		assertEquals(MessageStatus.INFO, withCause.getStatus());
		assertEquals("GS-BASIC-2: Unused element.", withCause.getMessage());
		assertSame(cause, withCause.getThrowable());
	}

	@Test
	public void testConversionChecked() {
		// Metatypes are Module and Namespace; the conversion check list is Module and Model.
		MetamodelI metamodel = new MetamodelI() {
			@Override
			public Collection<Class<? extends ModelElementI>> getMetatypes() {
				return List.of(Module.class, Namespace.class);
			}

			@Override
			public Collection<Class<? extends ModelElementI>> getMetatypesForConversionCheck() {
				return List.of(Module.class, Model.class);
			}

			@Override
			public boolean isIncluded(Class<? extends ModelElementI> metatype) {
				return getMetatypes().contains(metatype);
			}

			@Override
			public boolean isExtendingOneOfTheMetatypes(Class<? extends ModelElementI> metatype) {
				return false;
			}
		};
		// Module is in both lists and counts as checked; Namespace is missing from the check list
		// and Model is not a metatype, so both give false.
		assertTrue(metamodel.isConversionChecked(Module.class));
		assertFalse(metamodel.isConversionChecked(Namespace.class));
		assertFalse(metamodel.isConversionChecked(Model.class));
	}
}

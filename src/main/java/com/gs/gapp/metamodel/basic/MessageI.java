/*
 * Describes a validation message by status, organization, section and id, plus a problem
 * description and an instruction. The default methods build the display text from these parts and
 * wrap it, optionally with a cause, into a ModelValidatorI.Message.
 */
package com.gs.gapp.metamodel.basic;

public interface MessageI {

	public abstract ModelValidatorI.MessageStatus getStatus();
	public abstract String getOrganization();
	public abstract String getSection();
	public abstract String getId();

	default String getQualifiedId() {
		// Adding the char to a String gives text, so "ORG", "S1" and "007" give "ORG-S1-007".
		return this.getOrganization() + '-' + this.getSection() + '-' + this.getId();
	}

	public abstract String getProblemDescription();
	public abstract String getInstruction();

	/**
	 * Returns the message text composed as follows:<br>
	 *
	 * <pre>
	 * CompanyId-SectionId-MessageId: Problem description
	 * Instruction
	 * </pre>
	 *
	 * @return the message composed of the properties as described above
	 */
	default String getMessageText() {
		// The instruction goes on its own line only when it is non-null and non-empty. Otherwise
		// the text ends after the problem description.
		return this.getQualifiedId() + ": " + this.getProblemDescription() + (this.getInstruction() == null || this.getInstruction().length() <= 0 ? "" : System.lineSeparator() + this.getInstruction());
	}

	default ModelValidatorI.Message getMessage(Object ... additionalData) {
		return this.getMessage(null, additionalData);
	}

	default ModelValidatorI.Message getMessage(Throwable t, Object ... additionalData) {
		String messageText = null;
		if (additionalData != null && additionalData.length > 0) {
			// The text is treated as a format string only when arguments are given. In that case
			// placeholders are filled, and a bad specifier throws IllegalFormatException.
			messageText = String.format(this.getMessageText(), additionalData);
		} else {
			messageText = this.getMessageText();
		}

		ModelValidatorI.Message result = null;
		if (t != null) {
			result = new ModelValidatorI.Message(this.getStatus(), messageText, t);
		} else {
			result = new ModelValidatorI.Message(this.getStatus(), messageText);
		}

		return result;
	}

}

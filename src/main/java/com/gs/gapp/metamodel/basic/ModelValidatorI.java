package com.gs.gapp.metamodel.basic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

/**
 * The messages and rules of a model validation.
 */
public interface ModelValidatorI {

	public enum MessageStatus {
		ERROR,
		WARNING,
		INFO,
		;
	}

	/**
	 * Immutable; throwable is null when no cause was given.
	 */
	public static class Message {

		private final MessageStatus status;
		private final String message;
		private final Throwable throwable;

		public Message(MessageStatus status, String message) {
			this(status, message, null);
		}

		public Message(MessageStatus status, String message, Throwable throwable) {
			this.status = status;
			this.message = message;
			this.throwable = throwable;
		}

		public MessageStatus getStatus() {
			return status;
		}

		public String getMessage() {
			return message;
		}

		public Throwable getThrowable() {
			return throwable;
		}
	}

	public interface RuleI {
	}

	/**
	 * How often elements of a metatype may occur: from the minimum to the maximum, both included.
	 */
	public static class RuleOccurrence implements RuleI {

		/**
		 * The maximum of a rule written with '*', that has no upper bound.
		 */
		public static final int UNBOUNDED = Integer.MAX_VALUE;

		private final String metatypeName;
		private final int minimum;
		private final int maximum;

		public RuleOccurrence(String metatypeName, int minimum, int maximum) {
			this.metatypeName = metatypeName;
			this.minimum = minimum;
			this.maximum = maximum;
		}

		/**
		 * Rules are separated by ',' and each is written "Metatype:min..max", with '*' as max for
		 * no upper bound, e.g. "Entity:1..*, Module:0..1". Blanks around the parts are ignored.
		 */
		public static Collection<RuleI> createRulesFromExpression(String expression) {
			Collection<RuleI> rules = new ArrayList<RuleI>();
			for (String rule : expression.split(",")) {
				// Only parts 0 and 1 are read; anything after a second ':' is ignored.
				String[] typeAndRange = rule.split(":");
				// The dots are escaped because split takes a regular expression; "1..*" gives "1"
				// and "*".
				String[] range = typeAndRange[1].split("\\.\\.");
				// A range without ".." has no second part and throws
				// ArrayIndexOutOfBoundsException.
				String maximum = range[1].trim();
				// Integer.parseInt throws NumberFormatException on anything but a number, e.g. a
				// blank minimum.
				rules.add(new RuleOccurrence(typeAndRange[0].trim(), Integer.parseInt(range[0].trim()),
						"*".equals(maximum) ? UNBOUNDED : Integer.parseInt(maximum)));
			}
			return rules;
		}

		public String getMetatypeName() {
			return metatypeName;
		}

		public int getMinimum() {
			return minimum;
		}

		public int getMaximum() {
			return maximum;
		}

		@Override
		public int hashCode() {
			// Uses the same three fields as equals.
			return Objects.hash(metatypeName, minimum, maximum);
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (obj == null || getClass() != obj.getClass()) {
				return false;
			}
			RuleOccurrence other = (RuleOccurrence) obj;
			return Objects.equals(metatypeName, other.metatypeName) && minimum == other.minimum && maximum == other.maximum;
		}
	}
}

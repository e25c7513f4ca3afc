package com.gs.gapp.metamodel.basic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

/**
 * The rules that filter elements out of a model.
 */
public interface ModelFilterI {

	/**
	 * Marker interface with no methods.
	 */
	public interface RuleI {
	}

	/**
	 * Filters the elements of a metatype whose names match a regular expression.
	 */
	public static class RuleElementsByNameAndType implements RuleI {

		private final String metatypeName;
		private final String namePattern;

		public RuleElementsByNameAndType(String metatypeName, String namePattern) {
			this.metatypeName = metatypeName;
			this.namePattern = namePattern;
		}

		/**
		 * Rules are separated by ',' and each is written "Metatype:nameRegex", e.g.
		 * "Entity:Tmp.*, Module:test". Blanks around the parts are ignored.
		 */
		public static Collection<RuleI> createRulesFromExpression(String expression) {
			Collection<RuleI> rules = new ArrayList<RuleI>();
			// Split drops trailing empty strings, so a trailing ',' is ignored; an empty or null
			// expression fails.
			for (String rule : expression.split(",")) {
				// Limit 2 keeps any further ':' in the regex, e.g. "A:x:y" gives the pattern
				// "x:y".
				String[] typeAndName = rule.split(":", 2);
				// A rule without ':' has no second part and throws ArrayIndexOutOfBoundsException.
				rules.add(new RuleElementsByNameAndType(typeAndName[0].trim(), typeAndName[1].trim()));
			}
			return rules;
		}

		public String getMetatypeName() {
			return metatypeName;
		}

		public String getNamePattern() {
			return namePattern;
		}

		@Override
		public int hashCode() {
			return Objects.hash(metatypeName, namePattern);
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (obj == null || getClass() != obj.getClass()) {
				return false;
			}
			RuleElementsByNameAndType other = (RuleElementsByNameAndType) obj;
			return Objects.equals(metatypeName, other.metatypeName) && Objects.equals(namePattern, other.namePattern);
		}
	}
}

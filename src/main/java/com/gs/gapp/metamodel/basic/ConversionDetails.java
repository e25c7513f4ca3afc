/*
 * Records which model converter and which element converter produced something, together with the
 * converter options and a creation timestamp taken once in the constructor. equals and hashCode
 * use the two class names and the options but not the timestamp, so two records made at different
 * moments can still be equal. hasIdenticalModelConverter is looser: it ignores the element
 * converter name and compares only the model converter name and the options. getModelConverterId
 * turns the model converter name and options into a single string key.
 */
package com.gs.gapp.metamodel.basic;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Objects;

import org.jenerateit.modelconverter.ModelConverterOptions;

public class ConversionDetails {
	/**
	 * DateTimeFormatter is immutable and thread-safe, so every constructor call can share it.
	 */
	private static final DateTimeFormatter DATE_FORMAT_LONG = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	private final String modelElementConverterClassname;
	private final String modelConverterClassName;
	private final ModelConverterOptions modelConverterOptions;
	/**
	 * Set once at construction from local system time and left out of equals and hashCode.
	 */
	private final String timestamp;

	public ConversionDetails(String modelConverterClassName, String modelElementConverterClassname, ModelConverterOptions modelConverterOptions) {
		super();
		this.modelConverterClassName = modelConverterClassName;
		this.modelElementConverterClassname = modelElementConverterClassname;
		this.modelConverterOptions = modelConverterOptions;
		// The pattern has second resolution and no fraction, so objects built within the same
		// second get the same text.
		this.timestamp = DATE_FORMAT_LONG.format(LocalDateTime.now());
	}

	/**
	 * @return the modelElementConverterClassname
	 */
	public final String getModelElementConverterClassname() {
		return modelElementConverterClassname;
	}

	/**
	 * @return the modelConverterClassName
	 */
	public final String getModelConverterClassName() {
		return modelConverterClassName;
	}

	/**
	 * Returns true only when the model converter names match and the options are equal; the
	 * element converter name plays no part.
	 */
	public boolean hasIdenticalModelConverter(ConversionDetails otherDetails) {
		if (otherDetails == null) {
			return false;
		}

		// A null name on either side gives false, even when both are null, whereas equals treats
		// two nulls as a match.
		if (this.modelConverterClassName != null && otherDetails.modelConverterClassName != null) {
			if (this.modelConverterClassName.equals(otherDetails.modelConverterClassName)) {
				// The options are compared null-safely, as in equals().
				if (Objects.equals(otherDetails.modelConverterOptions, this.modelConverterOptions)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * @return the modelConverterOptions
	 */
	public ModelConverterOptions getModelConverterOptions() {
		return modelConverterOptions;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Uses the same three fields as equals, so equal objects hash alike even when their
		// timestamps differ.
		result = prime * result + ((this.modelConverterClassName == null) ? 0 : this.modelConverterClassName.hashCode());
		result = prime * result + ((this.modelConverterOptions == null) ? 0 : this.modelConverterOptions.hashCode());
		result = prime * result + ((this.modelElementConverterClassname == null) ? 0 : this.modelElementConverterClassname.hashCode());
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing exact classes means an instance of a subclass is never equal to an instance of
		// this class.
		if (this.getClass() != obj.getClass())
			return false;
		ConversionDetails other = (ConversionDetails) obj;
		if (this.modelConverterClassName == null) {
			if (other.modelConverterClassName != null)
				return false;
		} else if (!this.modelConverterClassName.equals(other.modelConverterClassName))
			return false;
		if (this.modelConverterOptions == null) {
			if (other.modelConverterOptions != null)
				return false;
		} else if (!this.modelConverterOptions.equals(other.modelConverterOptions))
			return false;
		if (this.modelElementConverterClassname == null) {
			if (other.modelElementConverterClassname != null)
				return false;
		} else if (!this.modelElementConverterClassname.equals(other.modelElementConverterClassname))
			return false;
		return true;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "ConversionDetails [modelElementConverterClassname=" + modelElementConverterClassname + ", modelConverterClassName=" + modelConverterClassName + ", modelConverterOptions="
				+ modelConverterOptions + ", timestamp=" + timestamp + "]";
	}

	public String getModelConverterId() {
		// Appends the options hash code to the name, so name "a.B" with options hashing to 42
		// gives "a.B42". Null options give just "a.B", and a null name becomes the text "null".
		return (this.modelConverterClassName) + (modelConverterOptions == null ? "" : (modelConverterOptions.hashCode() + ""));
	}

	/**
	 * @return the timestamp
	 */
	public String getTimestamp() {
		return timestamp;
	}


}

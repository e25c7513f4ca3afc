package com.gs.gapp.metamodel.basic;

/**
 * The id and version of a generator, as given by the option "vd.generator.info".
 */
public class GeneratorInfo {

	/**
	 * Both fields are final and set only by the constructor.
	 */
	private final String id;
	private final String version;

	public GeneratorInfo(String id, String version) {
		this.id = id;
		this.version = version;
	}

	public String getId() {
		return id;
	}

	public String getVersion() {
		return version;
	}
}

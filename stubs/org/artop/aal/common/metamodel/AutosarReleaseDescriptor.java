package org.artop.aal.common.metamodel;

/**
 * Stand-in for the AUTOSAR platform library's release descriptor: one AUTOSAR release, known by
 * the namespace URI of its metamodel.
 */
public class AutosarReleaseDescriptor {

	private final String namespace;

	protected AutosarReleaseDescriptor(String namespace) {
		this.namespace = namespace;
	}

	/** The namespace URI of the release's metamodel. */
	public String getNamespace() {
		return namespace;
	}
}

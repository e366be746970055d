package autosar3x.util;

import org.artop.aal.common.metamodel.AutosarReleaseDescriptor;

/** Stand-in for the AUTOSAR platform library's descriptor of the 3.x release. */
public final class Autosar3xReleaseDescriptor extends AutosarReleaseDescriptor {
	public static final Autosar3xReleaseDescriptor INSTANCE = new Autosar3xReleaseDescriptor();

	private Autosar3xReleaseDescriptor() {
		super(Autosar3xPackage.eNS_URI);
	}
}

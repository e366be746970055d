package emfstub;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;

/**
 * Stand-in support: the common root of the stand-in metamodel classes. Each object is a dynamic EMF
 * object of the EClass named like its Java class in the release's package; its getters and setters
 * go through the features of that EClass.
 */
public abstract class StubObject extends DynamicEObjectImpl {

	protected StubObject(EPackage ePackage) {
		eSetClass((EClass) ePackage.getEClassifier(getClass().getSimpleName()));
	}

	@SuppressWarnings("unchecked")
	protected <T> T get(String name) {
		return (T) eGet(eClass().getEStructuralFeature(name));
	}

	protected void set(String name, Object value) {
		eSet(eClass().getEStructuralFeature(name), value);
	}

	protected <T> EList<T> list(String name) {
		return get(name);
	}
}

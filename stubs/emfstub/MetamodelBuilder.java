package emfstub;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.Enumerator;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EEnumLiteral;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

/**
 * Stand-in support: builds the EPackage of one stand-in AUTOSAR release by reflection. The classes
 * are those returned by the factory's createX() methods, their superclasses up to the release's
 * root class and the model types their getters name. Each class gets one EClass of the same simple
 * name, with one feature per getter it declares.
 */
public final class MetamodelBuilder {

	private static final Map<Class<?>, EDataType> DATA_TYPES = new LinkedHashMap<Class<?>, EDataType>();
	static {
		EcorePackage e = EcorePackage.eINSTANCE;
		DATA_TYPES.put(String.class, e.getEString());
		DATA_TYPES.put(int.class, e.getEInt());
		DATA_TYPES.put(Integer.class, e.getEIntegerObject());
		DATA_TYPES.put(long.class, e.getELong());
		DATA_TYPES.put(Long.class, e.getELongObject());
		DATA_TYPES.put(boolean.class, e.getEBoolean());
		DATA_TYPES.put(Boolean.class, e.getEBooleanObject());
		DATA_TYPES.put(double.class, e.getEDouble());
		DATA_TYPES.put(Double.class, e.getEDoubleObject());
		DATA_TYPES.put(float.class, e.getEFloat());
		DATA_TYPES.put(Float.class, e.getEFloatObject());
		DATA_TYPES.put(BigInteger.class, e.getEBigInteger());
		DATA_TYPES.put(BigDecimal.class, e.getEBigDecimal());
		DATA_TYPES.put(Object.class, e.getEJavaObject());
	}

	private final Class<?> root;
	private final EPackage ePackage = EcoreFactory.eINSTANCE.createEPackage();
	private final Map<Class<?>, EClassifier> classifiers = new LinkedHashMap<Class<?>, EClassifier>();

	private MetamodelBuilder(Class<?> root) {
		this.root = root;
	}

	/**
	 * Builds and registers the package of a release.
	 *
	 * @param name the package name
	 * @param nsURI the namespace URI it is registered under
	 * @param factory the release's factory class, whose createX() methods name the types
	 * @param root the release's root class, which all its model classes extend
	 * @return the package
	 */
	public static EPackage build(String name, String nsURI, Class<?> factory, Class<?> root) {
		MetamodelBuilder b = new MetamodelBuilder(root);
		b.ePackage.setName(name);
		b.ePackage.setNsPrefix(name);
		b.ePackage.setNsURI(nsURI);
		for (Method m : factory.getMethods()) {
			if (m.getName().startsWith("create") && m.getParameterCount() == 0) {
				b.classifier(m.getReturnType());
			}
		}
		for (Class<?> c : b.classifiers.keySet().toArray(new Class<?>[0])) {
			if (b.classifiers.get(c) instanceof EClass) {
				b.features(c);
			}
		}
		b.opposites();
		b.ePackage.setEFactoryInstance(b.new Factory());
		EPackage.Registry.INSTANCE.put(nsURI, b.ePackage);
		return b.ePackage;
	}

	private boolean isModel(Class<?> c) {
		return root.isAssignableFrom(c) && c != root;
	}

	/** The EClass, EEnum or EDataType of a Java type, made on first use. */
	private EClassifier classifier(Class<?> c) {
		EClassifier known = classifiers.get(c);
		if (known != null) {
			return known;
		}
		if (DATA_TYPES.containsKey(c)) {
			return DATA_TYPES.get(c);
		}
		if (c.isEnum() && Enumerator.class.isAssignableFrom(c)) {
			EEnum eEnum = EcoreFactory.eINSTANCE.createEEnum();
			eEnum.setName(c.getSimpleName());
			eEnum.setInstanceClass(c);
			int value = 0;
			for (Object constant : c.getEnumConstants()) {
				Enumerator en = (Enumerator) constant;
				EEnumLiteral literal = EcoreFactory.eINSTANCE.createEEnumLiteral();
				literal.setName(en.getName());
				literal.setLiteral(en.getLiteral());
				// Literal values count from 0 in declaration order and do not come from
				// Enumerator.getValue(), unlike a generated EEnum, whose literals keep the values
				// the enum declares.
				literal.setValue(value++);
				literal.setInstance(en);
				eEnum.getELiterals().add(literal);
			}
			return register(c, eEnum);
		}
		if (!isModel(c)) {
			EDataType dataType = EcoreFactory.eINSTANCE.createEDataType();
			dataType.setName(c.getSimpleName());
			dataType.setInstanceClass(c);
			return register(c, dataType);
		}
		EClass eClass = EcoreFactory.eINSTANCE.createEClass();
		eClass.setName(c.getSimpleName());
		eClass.setInstanceClass(c);
		eClass.setAbstract(Modifier.isAbstract(c.getModifiers()));
		register(c, eClass);
		if (isModel(c.getSuperclass())) {
			eClass.getESuperTypes().add((EClass) classifier(c.getSuperclass()));
		}
		for (Method m : getters(c)) {
			Class<?> type = elementType(m);
			if (type != null) {
				classifier(type);
			}
		}
		return eClass;
	}

	private EClassifier register(Class<?> c, EClassifier classifier) {
		classifiers.put(c, classifier);
		ePackage.getEClassifiers().add(classifier);
		return classifier;
	}

	private static Iterable<Method> getters(Class<?> c) {
		java.util.List<Method> getters = new java.util.ArrayList<Method>();
		for (Method m : c.getDeclaredMethods()) {
			String n = m.getName();
			if (Modifier.isPublic(m.getModifiers()) && !Modifier.isStatic(m.getModifiers()) && m.getParameterCount() == 0
					&& !m.isSynthetic() && ((n.startsWith("get") && n.length() > 3) || (n.startsWith("is") && n.length() > 2))) {
				getters.add(m);
			}
		}
		getters.sort((a, b) -> a.getName().compareTo(b.getName()));
		return getters;
	}

	private static String featureName(Method m) {
		String n = m.getName().substring(m.getName().startsWith("is") ? 2 : 3);
		return Character.toLowerCase(n.charAt(0)) + n.substring(1);
	}

	/** The element type of a getter: the list's element type for a list, null for a map. */
	private static Class<?> elementType(Method m) {
		if (EMap.class.isAssignableFrom(m.getReturnType())) {
			return null;
		}
		if (EList.class.isAssignableFrom(m.getReturnType())) {
			Type t = ((ParameterizedType) m.getGenericReturnType()).getActualTypeArguments()[0];
			return (Class<?>) (t instanceof ParameterizedType ? ((ParameterizedType) t).getRawType() : t);
		}
		return m.getReturnType();
	}

	private void features(Class<?> c) {
		EClass eClass = (EClass) classifiers.get(c);
		for (Method m : getters(c)) {
			String name = featureName(m);
			EStructuralFeature feature;
			if (EMap.class.isAssignableFrom(m.getReturnType())) {
				EReference ref = EcoreFactory.eINSTANCE.createEReference();
				// Every map becomes a containment of string-to-string entries whatever its key and
				// value types, unlike generated EMF code, where a map feature is typed by its own
				// entry class.
				ref.setEType(EcorePackage.Literals.ESTRING_TO_STRING_MAP_ENTRY);
				ref.setContainment(true);
				ref.setUpperBound(-1);
				feature = ref;
			} else {
				Class<?> type = elementType(m);
				boolean many = EList.class.isAssignableFrom(m.getReturnType());
				if (isModel(type)) {
					EReference ref = EcoreFactory.eINSTANCE.createEReference();
					ref.setContainment(many ? !m.isAnnotationPresent(Ref.class) : m.isAnnotationPresent(Contained.class));
					feature = ref;
				} else {
					feature = EcoreFactory.eINSTANCE.createEAttribute();
					((EAttribute) feature).setUnique(false);
				}
				feature.setEType(classifier(type));
				feature.setUpperBound(many ? -1 : 1);
			}
			feature.setName(name);
			eClass.getEStructuralFeatures().add(feature);
		}
	}

	/** Pairs each getter marked as a container with the containment it names on the other side. */
	private void opposites() {
		for (Map.Entry<Class<?>, EClassifier> e : classifiers.entrySet()) {
			if (!(e.getValue() instanceof EClass)) {
				continue;
			}
			for (Method m : getters(e.getKey())) {
				Container container = m.getAnnotation(Container.class);
				if (container != null) {
					EReference ref = (EReference) ((EClass) e.getValue()).getEStructuralFeature(featureName(m));
					EReference containment = (EReference) ((EClass) ref.getEType()).getEStructuralFeature(container.value());
					ref.setEOpposite(containment);
					containment.setEOpposite(ref);
					ref.setTransient(true);
				}
			}
		}
	}

	/** Creates the Java class of an EClass, and reads and writes enumeration literals as the Java enums. */
	private class Factory extends EFactoryImpl {
		@Override
		public EObject create(EClass eClass) {
			try {
				return (EObject) eClass.getInstanceClass().getConstructor().newInstance();
			} catch (ReflectiveOperationException ex) {
				throw new IllegalArgumentException("Cannot create " + eClass.getName(), ex);
			}
		}

		@Override
		public Object createFromString(EDataType eDataType, String value) {
			if (eDataType instanceof EEnum) {
				EEnumLiteral literal = ((EEnum) eDataType).getEEnumLiteralByLiteral(value);
				if (literal == null) {
					throw new IllegalArgumentException("'" + value + "' is not a literal of " + eDataType.getName());
				}
				return literal.getInstance();
			}
			return super.createFromString(eDataType, value);
		}

		@Override
		public String convertToString(EDataType eDataType, Object value) {
			if (value instanceof Enumerator) {
				return ((Enumerator) value).getLiteral();
			}
			return super.convertToString(eDataType, value);
		}
	}
}

package autosar3x.util;

import autosar3x.genericstructure.infrastructure.autosar.ARPackage;
import autosar3x.swcomponent.components.ApplicationSoftwareComponentType;
import autosar3x.swcomponent.components.ComplexDeviceDriverComponentType;
import autosar3x.swcomponent.components.EcuAbstractionComponentType;
import autosar3x.swcomponent.components.PPortPrototype;
import autosar3x.swcomponent.components.RPortPrototype;
import autosar3x.swcomponent.components.SensorActuatorSoftwareComponentType;
import autosar3x.swcomponent.components.ServiceComponentType;
import autosar3x.swcomponent.composition.ComponentPrototype;
import autosar3x.swcomponent.composition.CompositionType;
import autosar3x.swcomponent.datatype.datatypes.ARLimit;
import autosar3x.swcomponent.datatype.datatypes.BooleanType;
import autosar3x.swcomponent.datatype.datatypes.CharType;
import autosar3x.swcomponent.datatype.datatypes.IntegerType;
import autosar3x.swcomponent.datatype.datatypes.OpaqueType;
import autosar3x.swcomponent.datatype.datatypes.RealType;
import autosar3x.swcomponent.datatype.datatypes.StringType;
import autosar3x.swcomponent.datatype.units.PhysicalDimension;
import autosar3x.swcomponent.datatype.units.Unit;
import autosar3x.swcomponent.portinterface.DataElementPrototype;
import autosar3x.swcomponent.swcinternalbehavior.InternalBehavior;
import autosar3x.swcomponent.swcinternalbehavior.RunnableEntity;
import autosar3x.swcomponent.swcinternalbehavior.dataelements.DataReadAccess;
import autosar3x.swcomponent.swcinternalbehavior.dataelements.DataReceivePoint;
import autosar3x.swcomponent.swcinternalbehavior.dataelements.DataSendPoint;
import autosar3x.swcomponent.swcinternalbehavior.dataelements.DataWriteAccess;
import autosar3x.swcomponent.swcinternalbehavior.dataelements.instanceref.DataReadAccessDataElement;
import autosar3x.swcomponent.swcinternalbehavior.dataelements.instanceref.DataReceivePointDataElement;
import autosar3x.swcomponent.swcinternalbehavior.dataelements.instanceref.DataSendPointDataElement;
import autosar3x.swcomponent.swcinternalbehavior.dataelements.instanceref.DataWriteAccessDataElement;
import autosar3x.swcomponent.swcinternalbehavior.interrunnablecommunication.InterRunnableVariable;
import autosar3x.swcomponent.swcinternalbehavior.servercall.AsynchronousServerCallPoint;
import autosar3x.swcomponent.swcinternalbehavior.servercall.SynchronousServerCallPoint;
import autosar3x.swcomponent.swcinternalbehavior.servercall.instanceref.ServerCallPointOperation;

/** Stand-in for the AUTOSAR 3.x metamodel: its factory. */
public class Autosar3xFactory {
	public static final Autosar3xFactory eINSTANCE = new Autosar3xFactory();
	public ARLimit createARLimit() { return new ARLimit(); }
	public ARPackage createARPackage() { return new ARPackage(); }
	public ApplicationSoftwareComponentType createApplicationSoftwareComponentType() { return new ApplicationSoftwareComponentType(); }
	public AsynchronousServerCallPoint createAsynchronousServerCallPoint() { return new AsynchronousServerCallPoint(); }
	public BooleanType createBooleanType() { return new BooleanType(); }
	public CharType createCharType() { return new CharType(); }
	public ComplexDeviceDriverComponentType createComplexDeviceDriverComponentType() { return new ComplexDeviceDriverComponentType(); }
	public ComponentPrototype createComponentPrototype() { return new ComponentPrototype(); }
	public CompositionType createCompositionType() { return new CompositionType(); }
	public DataElementPrototype createDataElementPrototype() { return new DataElementPrototype(); }
	public DataReadAccess createDataReadAccess() { return new DataReadAccess(); }
	public DataReadAccessDataElement createDataReadAccessDataElement() { return new DataReadAccessDataElement(); }
	public DataReceivePoint createDataReceivePoint() { return new DataReceivePoint(); }
	public DataReceivePointDataElement createDataReceivePointDataElement() { return new DataReceivePointDataElement(); }
	public DataSendPoint createDataSendPoint() { return new DataSendPoint(); }
	public DataSendPointDataElement createDataSendPointDataElement() { return new DataSendPointDataElement(); }
	public DataWriteAccess createDataWriteAccess() { return new DataWriteAccess(); }
	public DataWriteAccessDataElement createDataWriteAccessDataElement() { return new DataWriteAccessDataElement(); }
	public EcuAbstractionComponentType createEcuAbstractionComponentType() { return new EcuAbstractionComponentType(); }
	public IntegerType createIntegerType() { return new IntegerType(); }
	public InterRunnableVariable createInterRunnableVariable() { return new InterRunnableVariable(); }
	public InternalBehavior createInternalBehavior() { return new InternalBehavior(); }
	public OpaqueType createOpaqueType() { return new OpaqueType(); }
	public PPortPrototype createPPortPrototype() { return new PPortPrototype(); }
	public PhysicalDimension createPhysicalDimension() { return new PhysicalDimension(); }
	public RPortPrototype createRPortPrototype() { return new RPortPrototype(); }
	public RealType createRealType() { return new RealType(); }
	public RunnableEntity createRunnableEntity() { return new RunnableEntity(); }
	public SensorActuatorSoftwareComponentType createSensorActuatorSoftwareComponentType() { return new SensorActuatorSoftwareComponentType(); }
	public ServerCallPointOperation createServerCallPointOperation() { return new ServerCallPointOperation(); }
	public ServiceComponentType createServiceComponentType() { return new ServiceComponentType(); }
	public StringType createStringType() { return new StringType(); }
	public SynchronousServerCallPoint createSynchronousServerCallPoint() { return new SynchronousServerCallPoint(); }
	public Unit createUnit() { return new Unit(); }
}

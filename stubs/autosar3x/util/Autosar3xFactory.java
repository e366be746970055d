/*
 * Each method only calls a constructor. The real metamodel's factory is an EMF-generated interface
 * that extends EFactory. This stub is a plain class: it has no create(EClass), and its eINSTANCE
 * is just a new instance of the class.
 */
package autosar3x.util;

import autosar3x.ecucdescription.BooleanValue;
import autosar3x.ecucdescription.Container;
import autosar3x.ecucdescription.EnumerationValue;
import autosar3x.ecucdescription.FloatValue;
import autosar3x.ecucdescription.IntegerValue;
import autosar3x.ecucdescription.ModuleConfiguration;
import autosar3x.ecucdescription.StringValue;
import autosar3x.ecucparameterdef.ConfigParameter;
import autosar3x.ecucparameterdef.EnumerationLiteralDef;
import autosar3x.ecucparameterdef.EnumerationParamDef;
import autosar3x.ecucparameterdef.ModuleDef;
import autosar3x.ecucparameterdef.ParamConfContainerDef;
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
import autosar3x.swcomponent.portinterface.ClientServerInterface;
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
import autosar3x.swcomponent.portinterface.SenderReceiverInterface;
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
import autosar3x.swcomponent.swcinternalbehavior.modedeclarationgroup.instanceref.ModeSwitchPointModeGroup;
import autosar3x.swcomponent.swcinternalbehavior.rteevents.AsynchronousServerCallReturnsEvent;
import autosar3x.swcomponent.swcinternalbehavior.rteevents.DataReceiveErrorEvent;
import autosar3x.swcomponent.swcinternalbehavior.rteevents.DataReceivedEvent;
import autosar3x.swcomponent.swcinternalbehavior.rteevents.DataSendCompletedEvent;
import autosar3x.swcomponent.swcinternalbehavior.rteevents.ModeSwitchEvent;
import autosar3x.swcomponent.swcinternalbehavior.rteevents.ModeSwitchedAckEvent;
import autosar3x.swcomponent.swcinternalbehavior.rteevents.OperationInvokedEvent;
import autosar3x.swcomponent.swcinternalbehavior.rteevents.TimingEvent;
import autosar3x.swcomponent.swcinternalbehavior.rteevents.instanceref.DataReceiveErrorEventData;
import autosar3x.swcomponent.swcinternalbehavior.rteevents.instanceref.DataReceivedEventData;
import autosar3x.swcomponent.swcinternalbehavior.rteevents.instanceref.ModeSwitchEventMode;
import autosar3x.swcomponent.swcinternalbehavior.rteevents.instanceref.OperationInvokedEventOperation;
import autosar3x.swcomponent.swcinternalbehavior.interrunnablecommunication.InterRunnableVariable;
import autosar3x.swcomponent.swcinternalbehavior.servercall.AsynchronousServerCallPoint;
import autosar3x.swcomponent.swcinternalbehavior.servercall.SynchronousServerCallPoint;
import autosar3x.swcomponent.swcinternalbehavior.servercall.instanceref.ServerCallPointOperation;
import autosar3x.system.fibex.fibexcore.corecommunication.ISignal;
import autosar3x.system.fibex.fibexcore.corecommunication.ISignalToIPduMapping;
import autosar3x.system.fibex.fibexcore.corecommunication.SignalIPdu;
import autosar3x.system.fibex.fibexcore.corecommunication.SystemSignal;

/** Stand-in for the AUTOSAR 3.x metamodel: its factory. */
public class Autosar3xFactory {
	public static final Autosar3xFactory eINSTANCE = new Autosar3xFactory();
	public ARLimit createARLimit() { return new ARLimit(); }
	public ARPackage createARPackage() { return new ARPackage(); }
	public ApplicationSoftwareComponentType createApplicationSoftwareComponentType() { return new ApplicationSoftwareComponentType(); }
	public AsynchronousServerCallPoint createAsynchronousServerCallPoint() { return new AsynchronousServerCallPoint(); }
	public AsynchronousServerCallReturnsEvent createAsynchronousServerCallReturnsEvent() { return new AsynchronousServerCallReturnsEvent(); }
	public ClientServerInterface createClientServerInterface() { return new ClientServerInterface(); }
	public BooleanValue createBooleanValue() { return new BooleanValue(); }
	public BooleanType createBooleanType() { return new BooleanType(); }
	public CharType createCharType() { return new CharType(); }
	public ComplexDeviceDriverComponentType createComplexDeviceDriverComponentType() { return new ComplexDeviceDriverComponentType(); }
	public ComponentPrototype createComponentPrototype() { return new ComponentPrototype(); }
	public CompositionType createCompositionType() { return new CompositionType(); }
	public ConfigParameter createConfigParameter() { return new ConfigParameter(); }
	public Container createContainer() { return new Container(); }
	public DataElementPrototype createDataElementPrototype() { return new DataElementPrototype(); }
	public DataReadAccess createDataReadAccess() { return new DataReadAccess(); }
	public DataReadAccessDataElement createDataReadAccessDataElement() { return new DataReadAccessDataElement(); }
	public DataReceiveErrorEvent createDataReceiveErrorEvent() { return new DataReceiveErrorEvent(); }
	public DataReceiveErrorEventData createDataReceiveErrorEventData() { return new DataReceiveErrorEventData(); }
	public DataReceivePoint createDataReceivePoint() { return new DataReceivePoint(); }
	public DataReceivePointDataElement createDataReceivePointDataElement() { return new DataReceivePointDataElement(); }
	public DataReceivedEvent createDataReceivedEvent() { return new DataReceivedEvent(); }
	public DataReceivedEventData createDataReceivedEventData() { return new DataReceivedEventData(); }
	public DataSendCompletedEvent createDataSendCompletedEvent() { return new DataSendCompletedEvent(); }
	public DataSendPoint createDataSendPoint() { return new DataSendPoint(); }
	public DataSendPointDataElement createDataSendPointDataElement() { return new DataSendPointDataElement(); }
	public DataWriteAccess createDataWriteAccess() { return new DataWriteAccess(); }
	public DataWriteAccessDataElement createDataWriteAccessDataElement() { return new DataWriteAccessDataElement(); }
	public EcuAbstractionComponentType createEcuAbstractionComponentType() { return new EcuAbstractionComponentType(); }
	public EnumerationLiteralDef createEnumerationLiteralDef() { return new EnumerationLiteralDef(); }
	public EnumerationParamDef createEnumerationParamDef() { return new EnumerationParamDef(); }
	public EnumerationValue createEnumerationValue() { return new EnumerationValue(); }
	public FloatValue createFloatValue() { return new FloatValue(); }
	public ISignal createISignal() { return new ISignal(); }
	public ISignalToIPduMapping createISignalToIPduMapping() { return new ISignalToIPduMapping(); }
	public IntegerValue createIntegerValue() { return new IntegerValue(); }
	public InterRunnableVariable createInterRunnableVariable() { return new InterRunnableVariable(); }
	public InternalBehavior createInternalBehavior() { return new InternalBehavior(); }
	public ModeSwitchEvent createModeSwitchEvent() { return new ModeSwitchEvent(); }
	public ModeSwitchEventMode createModeSwitchEventMode() { return new ModeSwitchEventMode(); }
	public ModeSwitchPointModeGroup createModeSwitchPointModeGroup() { return new ModeSwitchPointModeGroup(); }
	public ModeSwitchedAckEvent createModeSwitchedAckEvent() { return new ModeSwitchedAckEvent(); }
	public OperationInvokedEvent createOperationInvokedEvent() { return new OperationInvokedEvent(); }
	public OperationInvokedEventOperation createOperationInvokedEventOperation() { return new OperationInvokedEventOperation(); }
	public ModuleConfiguration createModuleConfiguration() { return new ModuleConfiguration(); }
	public ModuleDef createModuleDef() { return new ModuleDef(); }
	public PPortPrototype createPPortPrototype() { return new PPortPrototype(); }
	public ParamConfContainerDef createParamConfContainerDef() { return new ParamConfContainerDef(); }
	public IntegerType createIntegerType() { return new IntegerType(); }
	public OpaqueType createOpaqueType() { return new OpaqueType(); }
	public PhysicalDimension createPhysicalDimension() { return new PhysicalDimension(); }
	public RPortPrototype createRPortPrototype() { return new RPortPrototype(); }
	public RealType createRealType() { return new RealType(); }
	public RunnableEntity createRunnableEntity() { return new RunnableEntity(); }
	public SenderReceiverInterface createSenderReceiverInterface() { return new SenderReceiverInterface(); }
	public SensorActuatorSoftwareComponentType createSensorActuatorSoftwareComponentType() { return new SensorActuatorSoftwareComponentType(); }
	public ServerCallPointOperation createServerCallPointOperation() { return new ServerCallPointOperation(); }
	public ServiceComponentType createServiceComponentType() { return new ServiceComponentType(); }
	public SignalIPdu createSignalIPdu() { return new SignalIPdu(); }
	public StringValue createStringValue() { return new StringValue(); }
	public SynchronousServerCallPoint createSynchronousServerCallPoint() { return new SynchronousServerCallPoint(); }
	public TimingEvent createTimingEvent() { return new TimingEvent(); }
	public SystemSignal createSystemSignal() { return new SystemSignal(); }
	public StringType createStringType() { return new StringType(); }
	public Unit createUnit() { return new Unit(); }
}

package autosar20.util;

import autosar20.genericstructure.infrastructure.ARPackage;
import autosar20.swcomponent.components.AtomicSoftwareComponentType;
import autosar20.swcomponent.components.PPortPrototype;
import autosar20.swcomponent.components.RPortPrototype;
import autosar20.swcomponent.components.SensorActuatorSoftwareComponentType;
import autosar20.swcomponent.composition.ComponentPrototype;
import autosar20.swcomponent.composition.CompositionType;
import autosar20.swcomponent.datatype.datatypes.BooleanType;
import autosar20.swcomponent.datatype.datatypes.CharType;
import autosar20.swcomponent.datatype.datatypes.IntegerType;
import autosar20.swcomponent.datatype.datatypes.OpaqueType;
import autosar20.swcomponent.datatype.datatypes.RealType;
import autosar20.swcomponent.datatype.datatypes.StringType;
import autosar20.swcomponent.datatype.localconstraints.Limit;
import autosar20.swcomponent.implementation.InterRunnableVariable;
import autosar20.swcomponent.internalbehavior.InternalBehavior;
import autosar20.swcomponent.internalbehavior.RunnableEntity;
import autosar20.swcomponent.internalbehavior.dataelements.DataReadAccess;
import autosar20.swcomponent.internalbehavior.dataelements.DataReceivePoint;
import autosar20.swcomponent.internalbehavior.dataelements.DataSendPoint;
import autosar20.swcomponent.internalbehavior.dataelements.DataWriteAccess;
import autosar20.swcomponent.internalbehavior.dataelements.instanceref.DataReadAccessDataElement;
import autosar20.swcomponent.internalbehavior.dataelements.instanceref.DataReceivePointDataElement;
import autosar20.swcomponent.internalbehavior.dataelements.instanceref.DataSendPointDataElement;
import autosar20.swcomponent.internalbehavior.dataelements.instanceref.DataWriteAccessDataElement;
import autosar20.swcomponent.internalbehavior.rteevents.AsynchronousServerCallReturnsEvent;
import autosar20.swcomponent.internalbehavior.rteevents.DataReceiveErrorEvent;
import autosar20.swcomponent.internalbehavior.rteevents.DataReceivedEvent;
import autosar20.swcomponent.internalbehavior.rteevents.DataSendCompletedEvent;
import autosar20.swcomponent.internalbehavior.rteevents.ModeSwitchEvent;
import autosar20.swcomponent.internalbehavior.rteevents.OperationInvokedEvent;
import autosar20.swcomponent.internalbehavior.rteevents.TimingEvent;
import autosar20.swcomponent.internalbehavior.rteevents.instanceref.DataReceiveErrorEventData;
import autosar20.swcomponent.internalbehavior.rteevents.instanceref.DataReceivedEventData;
import autosar20.swcomponent.internalbehavior.rteevents.instanceref.ModeSwitchEventMode;
import autosar20.swcomponent.internalbehavior.rteevents.instanceref.OperationInvokedEventOperation;
import autosar20.swcomponent.internalbehavior.servercall.AsynchronousServerCallPoint;
import autosar20.swcomponent.internalbehavior.servercall.SynchronousServerCallPoint;
import autosar20.swcomponent.internalbehavior.servercall.instanceref.ServerCallPointOperation;
import autosar20.swcomponent.portinterface.ClientServerInterface;
import autosar20.swcomponent.portinterface.DataElementPrototype;
import autosar20.swcomponent.portinterface.SenderReceiverInterface;

/** Stand-in for the AUTOSAR 2.0 metamodel: its factory. */
public class Autosar20Factory {
	public static final Autosar20Factory eINSTANCE = new Autosar20Factory();
	public ARPackage createARPackage() { return new ARPackage(); }
	public AtomicSoftwareComponentType createAtomicSoftwareComponentType() { return new AtomicSoftwareComponentType(); }
	public SensorActuatorSoftwareComponentType createSensorActuatorSoftwareComponentType() { return new SensorActuatorSoftwareComponentType(); }
	public PPortPrototype createPPortPrototype() { return new PPortPrototype(); }
	public RPortPrototype createRPortPrototype() { return new RPortPrototype(); }
	public CompositionType createCompositionType() { return new CompositionType(); }
	public ComponentPrototype createComponentPrototype() { return new ComponentPrototype(); }
	public InternalBehavior createInternalBehavior() { return new InternalBehavior(); }
	public RunnableEntity createRunnableEntity() { return new RunnableEntity(); }
	public SynchronousServerCallPoint createSynchronousServerCallPoint() { return new SynchronousServerCallPoint(); }
	public AsynchronousServerCallPoint createAsynchronousServerCallPoint() { return new AsynchronousServerCallPoint(); }
	public ServerCallPointOperation createServerCallPointOperation() { return new ServerCallPointOperation(); }
	public DataReceivePoint createDataReceivePoint() { return new DataReceivePoint(); }
	public DataSendPoint createDataSendPoint() { return new DataSendPoint(); }
	public DataReadAccess createDataReadAccess() { return new DataReadAccess(); }
	public DataWriteAccess createDataWriteAccess() { return new DataWriteAccess(); }
	public DataReceivePointDataElement createDataReceivePointDataElement() { return new DataReceivePointDataElement(); }
	public DataSendPointDataElement createDataSendPointDataElement() { return new DataSendPointDataElement(); }
	public DataReadAccessDataElement createDataReadAccessDataElement() { return new DataReadAccessDataElement(); }
	public DataWriteAccessDataElement createDataWriteAccessDataElement() { return new DataWriteAccessDataElement(); }
	public DataElementPrototype createDataElementPrototype() { return new DataElementPrototype(); }
	public InterRunnableVariable createInterRunnableVariable() { return new InterRunnableVariable(); }
	public BooleanType createBooleanType() { return new BooleanType(); }
	public CharType createCharType() { return new CharType(); }
	public IntegerType createIntegerType() { return new IntegerType(); }
	public OpaqueType createOpaqueType() { return new OpaqueType(); }
	public RealType createRealType() { return new RealType(); }
	public StringType createStringType() { return new StringType(); }
	public Limit createLimit() { return new Limit(); }
	public TimingEvent createTimingEvent() { return new TimingEvent(); }
	public DataReceivedEvent createDataReceivedEvent() { return new DataReceivedEvent(); }
	public DataReceivedEventData createDataReceivedEventData() { return new DataReceivedEventData(); }
	public DataReceiveErrorEvent createDataReceiveErrorEvent() { return new DataReceiveErrorEvent(); }
	public DataReceiveErrorEventData createDataReceiveErrorEventData() { return new DataReceiveErrorEventData(); }
	public DataSendCompletedEvent createDataSendCompletedEvent() { return new DataSendCompletedEvent(); }
	public ModeSwitchEvent createModeSwitchEvent() { return new ModeSwitchEvent(); }
	public ModeSwitchEventMode createModeSwitchEventMode() { return new ModeSwitchEventMode(); }
	public AsynchronousServerCallReturnsEvent createAsynchronousServerCallReturnsEvent() { return new AsynchronousServerCallReturnsEvent(); }
	public OperationInvokedEvent createOperationInvokedEvent() { return new OperationInvokedEvent(); }
	public OperationInvokedEventOperation createOperationInvokedEventOperation() { return new OperationInvokedEventOperation(); }
	public SenderReceiverInterface createSenderReceiverInterface() { return new SenderReceiverInterface(); }
	public ClientServerInterface createClientServerInterface() { return new ClientServerInterface(); }
}

package autosar21.util;

import autosar21.genericstructure.infrastructure.autosar.ARPackage;
import autosar21.swcomponent.components.AtomicSoftwareComponentType;
import autosar21.swcomponent.components.PPortPrototype;
import autosar21.swcomponent.components.RPortPrototype;
import autosar21.swcomponent.components.SensorActuatorSoftwareComponentType;
import autosar21.swcomponent.components.ServiceComponentType;
import autosar21.swcomponent.composition.ComponentPrototype;
import autosar21.swcomponent.composition.CompositionType;
import autosar21.swcomponent.datatype.computationmethod.Compu;
import autosar21.swcomponent.datatype.computationmethod.CompuMethod;
import autosar21.swcomponent.datatype.computationmethod.CompuNominatorDenominator;
import autosar21.swcomponent.datatype.computationmethod.CompuRationalCoeffs;
import autosar21.swcomponent.datatype.computationmethod.CompuScale;
import autosar21.swcomponent.datatype.computationmethod.CompuScaleRationalFormula;
import autosar21.swcomponent.datatype.computationmethod.CompuScales;
import autosar21.swcomponent.datatype.datatypes.ARLimit;
import autosar21.swcomponent.datatype.datatypes.BooleanType;
import autosar21.swcomponent.datatype.datatypes.CharType;
import autosar21.swcomponent.datatype.datatypes.IntegerType;
import autosar21.swcomponent.datatype.datatypes.OpaqueType;
import autosar21.swcomponent.datatype.datatypes.RealType;
import autosar21.swcomponent.datatype.datatypes.StringType;
import autosar21.swcomponent.datatype.localconstraints.Limit;
import autosar21.swcomponent.datatype.units.Unit;
import autosar21.swcomponent.internalbehavior.InternalBehavior;
import autosar21.swcomponent.internalbehavior.RunnableEntity;
import autosar21.swcomponent.internalbehavior.dataelements.DataReadAccess;
import autosar21.swcomponent.internalbehavior.dataelements.DataReceivePoint;
import autosar21.swcomponent.internalbehavior.dataelements.DataSendPoint;
import autosar21.swcomponent.internalbehavior.dataelements.DataWriteAccess;
import autosar21.swcomponent.internalbehavior.dataelements.instanceref.DataReadAccessDataElement;
import autosar21.swcomponent.internalbehavior.dataelements.instanceref.DataReceivePointDataElement;
import autosar21.swcomponent.internalbehavior.dataelements.instanceref.DataSendPointDataElement;
import autosar21.swcomponent.internalbehavior.dataelements.instanceref.DataWriteAccessDataElement;
import autosar21.swcomponent.internalbehavior.modedeclarationgroup.instanceref.ModeSwitchPointModeGroup;
import autosar21.swcomponent.internalbehavior.rteevents.AsynchronousServerCallReturnsEvent;
import autosar21.swcomponent.internalbehavior.rteevents.DataReceiveErrorEvent;
import autosar21.swcomponent.internalbehavior.rteevents.DataReceivedEvent;
import autosar21.swcomponent.internalbehavior.rteevents.DataSendCompletedEvent;
import autosar21.swcomponent.internalbehavior.rteevents.ModeSwitchEvent;
import autosar21.swcomponent.internalbehavior.rteevents.ModeSwitchedAckEvent;
import autosar21.swcomponent.internalbehavior.rteevents.OperationInvokedEvent;
import autosar21.swcomponent.internalbehavior.rteevents.RTEEvent;
import autosar21.swcomponent.internalbehavior.rteevents.TimingEvent;
import autosar21.swcomponent.internalbehavior.rteevents.instanceref.DataReceiveErrorEventData;
import autosar21.swcomponent.internalbehavior.rteevents.instanceref.DataReceivedEventData;
import autosar21.swcomponent.internalbehavior.rteevents.instanceref.ModeSwitchEventMode;
import autosar21.swcomponent.internalbehavior.rteevents.instanceref.OperationInvokedEventOperation;
import autosar21.swcomponent.internalbehavior.servercall.AsynchronousServerCallPoint;
import autosar21.swcomponent.internalbehavior.servercall.SynchronousServerCallPoint;
import autosar21.swcomponent.internalbehavior.servercall.instanceref.ServerCallPointOperation;
import autosar21.swcomponent.measurementandcalibration.datadefproperties.SwDataDefProps;
import autosar21.swcomponent.portinterface.ClientServerInterface;
import autosar21.swcomponent.portinterface.DataElementPrototype;
import autosar21.swcomponent.portinterface.SenderReceiverInterface;

/** Stand-in for the AUTOSAR 2.1 metamodel: its factory. */
public class Autosar21Factory {
	public static final Autosar21Factory eINSTANCE = new Autosar21Factory();
	public ARPackage createARPackage() { return new ARPackage(); }
	public AtomicSoftwareComponentType createAtomicSoftwareComponentType() { return new AtomicSoftwareComponentType(); }
	public SensorActuatorSoftwareComponentType createSensorActuatorSoftwareComponentType() { return new SensorActuatorSoftwareComponentType(); }
	public ServiceComponentType createServiceComponentType() { return new ServiceComponentType(); }
	public PPortPrototype createPPortPrototype() { return new PPortPrototype(); }
	public RPortPrototype createRPortPrototype() { return new RPortPrototype(); }
	public CompositionType createCompositionType() { return new CompositionType(); }
	public ComponentPrototype createComponentPrototype() { return new ComponentPrototype(); }
	public DataElementPrototype createDataElementPrototype() { return new DataElementPrototype(); }
	public InternalBehavior createInternalBehavior() { return new InternalBehavior(); }
	public RunnableEntity createRunnableEntity() { return new RunnableEntity(); }
	public RTEEvent createRTEEvent() { return new RTEEvent(); }
	public AsynchronousServerCallPoint createAsynchronousServerCallPoint() { return new AsynchronousServerCallPoint(); }
	public SynchronousServerCallPoint createSynchronousServerCallPoint() { return new SynchronousServerCallPoint(); }
	public ServerCallPointOperation createServerCallPointOperation() { return new ServerCallPointOperation(); }
	public DataSendPoint createDataSendPoint() { return new DataSendPoint(); }
	public DataReceivePoint createDataReceivePoint() { return new DataReceivePoint(); }
	public DataReadAccess createDataReadAccess() { return new DataReadAccess(); }
	public DataWriteAccess createDataWriteAccess() { return new DataWriteAccess(); }
	public DataSendPointDataElement createDataSendPointDataElement() { return new DataSendPointDataElement(); }
	public DataReceivePointDataElement createDataReceivePointDataElement() { return new DataReceivePointDataElement(); }
	public DataReadAccessDataElement createDataReadAccessDataElement() { return new DataReadAccessDataElement(); }
	public DataWriteAccessDataElement createDataWriteAccessDataElement() { return new DataWriteAccessDataElement(); }
	public Compu createCompu() { return new Compu(); }
	public CompuMethod createCompuMethod() { return new CompuMethod(); }
	public CompuNominatorDenominator createCompuNominatorDenominator() { return new CompuNominatorDenominator(); }
	public CompuRationalCoeffs createCompuRationalCoeffs() { return new CompuRationalCoeffs(); }
	public CompuScale createCompuScale() { return new CompuScale(); }
	public CompuScaleRationalFormula createCompuScaleRationalFormula() { return new CompuScaleRationalFormula(); }
	public CompuScales createCompuScales() { return new CompuScales(); }
	public ARLimit createARLimit() { return new ARLimit(); }
	public BooleanType createBooleanType() { return new BooleanType(); }
	public CharType createCharType() { return new CharType(); }
	public IntegerType createIntegerType() { return new IntegerType(); }
	public OpaqueType createOpaqueType() { return new OpaqueType(); }
	public RealType createRealType() { return new RealType(); }
	public StringType createStringType() { return new StringType(); }
	public Limit createLimit() { return new Limit(); }
	public Unit createUnit() { return new Unit(); }
	public SwDataDefProps createSwDataDefProps() { return new SwDataDefProps(); }
	public ModeSwitchPointModeGroup createModeSwitchPointModeGroup() { return new ModeSwitchPointModeGroup(); }
	public AsynchronousServerCallReturnsEvent createAsynchronousServerCallReturnsEvent() { return new AsynchronousServerCallReturnsEvent(); }
	public DataReceiveErrorEvent createDataReceiveErrorEvent() { return new DataReceiveErrorEvent(); }
	public DataReceivedEvent createDataReceivedEvent() { return new DataReceivedEvent(); }
	public DataSendCompletedEvent createDataSendCompletedEvent() { return new DataSendCompletedEvent(); }
	public ModeSwitchEvent createModeSwitchEvent() { return new ModeSwitchEvent(); }
	public ModeSwitchedAckEvent createModeSwitchedAckEvent() { return new ModeSwitchedAckEvent(); }
	public OperationInvokedEvent createOperationInvokedEvent() { return new OperationInvokedEvent(); }
	public TimingEvent createTimingEvent() { return new TimingEvent(); }
	public DataReceiveErrorEventData createDataReceiveErrorEventData() { return new DataReceiveErrorEventData(); }
	public DataReceivedEventData createDataReceivedEventData() { return new DataReceivedEventData(); }
	public ModeSwitchEventMode createModeSwitchEventMode() { return new ModeSwitchEventMode(); }
	public OperationInvokedEventOperation createOperationInvokedEventOperation() { return new OperationInvokedEventOperation(); }
	public ClientServerInterface createClientServerInterface() { return new ClientServerInterface(); }
	public SenderReceiverInterface createSenderReceiverInterface() { return new SenderReceiverInterface(); }
}

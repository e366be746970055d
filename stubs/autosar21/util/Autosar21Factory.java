package autosar21.util;

import autosar21.genericstructure.infrastructure.autosar.ARPackage;
import autosar21.swcomponent.components.AtomicSoftwareComponentType;
import autosar21.swcomponent.components.PPortPrototype;
import autosar21.swcomponent.components.RPortPrototype;
import autosar21.swcomponent.components.SensorActuatorSoftwareComponentType;
import autosar21.swcomponent.components.ServiceComponentType;
import autosar21.swcomponent.composition.ComponentPrototype;
import autosar21.swcomponent.composition.CompositionType;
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
import autosar21.swcomponent.internalbehavior.rteevents.RTEEvent;
import autosar21.swcomponent.internalbehavior.servercall.AsynchronousServerCallPoint;
import autosar21.swcomponent.internalbehavior.servercall.SynchronousServerCallPoint;
import autosar21.swcomponent.internalbehavior.servercall.instanceref.ServerCallPointOperation;
import autosar21.swcomponent.portinterface.DataElementPrototype;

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
}

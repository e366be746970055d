/*
 * Turns an implicit data access selected in the editor into the matching explicit point, built
 * with the autosar20 factory: a DataReadAccess becomes a DataReceivePoint and a DataWriteAccess
 * becomes a DataSendPoint. The host calls initialize to set how the entry appears, isActivable to
 * decide whether it is offered for the current selection, and run to carry it out. run passes the
 * selection to one of two private converters. Each converter builds the new point and its instance
 * reference, copies the shared naming and documentation attributes, and then detaches the old
 * access from the model.
 */
package scripts;

import autosar20.swcomponent.internalbehavior.dataelements.DataReadAccess;
import autosar20.swcomponent.internalbehavior.dataelements.DataReceivePoint;
import autosar20.swcomponent.internalbehavior.dataelements.DataSendPoint;
import autosar20.swcomponent.internalbehavior.dataelements.DataWriteAccess;
import autosar20.swcomponent.internalbehavior.dataelements.instanceref.DataReadAccessDataElement;
import autosar20.swcomponent.internalbehavior.dataelements.instanceref.DataReceivePointDataElement;
import autosar20.swcomponent.internalbehavior.dataelements.instanceref.DataSendPointDataElement;
import autosar20.swcomponent.internalbehavior.dataelements.instanceref.DataWriteAccessDataElement;
import autosar20.util.Autosar20Factory;

import com.calveria.ecl.pluglet.scripting.context.ActionScriptContext;
import com.calveria.ecl.pluglet.scripting.iscript.IActionScript;

import org.eclipse.emf.ecore.util.EcoreUtil;

public class ImplicitToExplicitData20 implements IActionScript{

	public void initialize(ActionScriptContext sc) {
		sc.setLabel("Explicit");
		sc.setCategory("Convert to");
	}

	public boolean isActivable(ActionScriptContext sc) {
		// True only for a read or write access. Any other selection, including null, gives false,
		// so run normally receives one of these two types.
		if(	sc.getSelection()!=null && (sc.getSelection() instanceof DataWriteAccess || sc.getSelection() instanceof DataReadAccess)) return true;
		return false;
	}

	public void release(ActionScriptContext sc) {

	}

	public boolean run(ActionScriptContext sc) {
		// Read and write are handled by separate converters because each one builds a different
		// point type and refers to a different kind of port.
		if(sc.getSelection() instanceof DataReadAccess) ImplicitReadToExplicit((DataReadAccess)sc.getSelection());
		else if(sc.getSelection() instanceof DataWriteAccess) ImplicitWriteToExplicit((DataWriteAccess)sc.getSelection());
		// The refresh follows either branch, so the view is updated even when a converter only
		// printed an error; run reports true in every case.
		sc.refresh();
		return true;
	}

	private void ImplicitReadToExplicit(
			DataReadAccess dra) {
		
		// This instance reference carries the data element and its port. Without it the new
		// receive point would have nothing to refer to, so the conversion is skipped.
		DataReadAccessDataElement draDe = dra.getDataElement();
		if(draDe != null)
		{//if the dataReadAccess is linked to a data element
			// The new point is not added to any list here; the references set on it below are the
			// only links the script makes to the model.
			DataReceivePoint drp = Autosar20Factory.eINSTANCE.createDataReceivePoint();
			//set the runnable entity of the DRP
			drp.setRunnableEntity(dra.getRunnableEntity());
			//create the DataReceivePointdataElement
			DataReceivePointDataElement drpDe = Autosar20Factory.eINSTANCE.createDataReceivePointDataElement();
			//add the data element prototype to the DRPdataElement
			drpDe.setDataElementPrototype(draDe.getDataElementPrototype());
			// The read side uses the required port, so the receive point keeps the same port and
			// data element pair as the access it replaces.
			drpDe.setRPortPrototype(draDe.getRPortPrototype());
			//set the drpdataElement attribute in the drp
			drp.setDataElement(drpDe);
			// The name is "drp_" followed by the data element's short name, so an element named
			// Speed yields drp_Speed. With no element set, the name is the empty string.
			if(draDe.getDataElementPrototype() != null) drp.setShortName("drp_" + draDe.getDataElementPrototype().getShortName());
			else drp.setShortName("");
			
			// These seven setters carry over the identifying and descriptive attributes, including
			// the uuid, so the point keeps the access's identity.
			drp.setAdminData(dra.getAdminData());
			drp.setCategory(dra.getCategory());
			drp.setChecksum(dra.getChecksum());
			drp.setDesc(dra.getDesc());
			drp.setLongName(dra.getLongName());
			drp.setTimestamp(dra.getTimestamp());
			drp.setUuid(dra.getUuid());
			
			// This runs last, after every value has been read from dra, so nothing above reads dra
			// once EcoreUtil has detached it from its container.
			EcoreUtil.remove(dra); //remove the replaced dataReadAccess
		}
		else System.out.println("Error: the Data Element of DataReadAccess + " + dra.getShortName() + " is undefined.");
			
	}

	private void ImplicitWriteToExplicit(DataWriteAccess dwa) {
	
		// A null reference means there is no data element or port to carry over, so the else
		// branch prints an error and leaves the model unchanged.
		DataWriteAccessDataElement dwaDe = dwa.getDataElement();
		if(dwaDe != null)
		{//if the dataWriteAccess is linked to a data element
			DataSendPoint dsp = Autosar20Factory.eINSTANCE.createDataSendPoint();
			//set the runnable entity of the DSP
			dsp.setRunnableEntity(dwa.getRunnableEntity());
			//create the DataSendPointdataElement
			DataSendPointDataElement dspDe = Autosar20Factory.eINSTANCE.createDataSendPointDataElement();
			//add the data element prototype to the DSPdataElement
			dspDe.setDataElementPrototype(dwaDe.getDataElementPrototype());
			// The write side uses the provided port, matching the send point's role, where the
			// read converter uses the required port.
			dspDe.setPPortPrototype(dwaDe.getPPortPrototype());
			//set the dspdataElement attribute in the DSP
			dsp.setDataElement(dspDe);
			// Same naming rule as the read side with the "dsp_" prefix, so Speed yields dsp_Speed.
			if(dwaDe.getDataElementPrototype() != null) dsp.setShortName("dsp_" + dwaDe.getDataElementPrototype().getShortName());
			else dsp.setShortName("");
			
			dsp.setAdminData(dwa.getAdminData());
			dsp.setCategory(dwa.getCategory());
			dsp.setChecksum(dwa.getChecksum());
			dsp.setDesc(dwa.getDesc());
			dsp.setLongName(dwa.getLongName());
			dsp.setTimestamp(dwa.getTimestamp());
			dsp.setUuid(dwa.getUuid());
			
			// The removal comes after every copy from dwa, so the send point is fully filled in
			// before the old access leaves the model.
			EcoreUtil.remove(dwa); //remove the replaced dataWriteAccess
		}
		else System.out.println("Error: the Data Element of DataWriteAccess " + dwa.getShortName() + " is undefined.");		
	}



}

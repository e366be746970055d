/*
 * Converts the selected explicit data access into its implicit counterpart: a data receive point
 * becomes a data read access, and a data send point becomes a data write access. isActivable
 * admits only those two selection types, and run dispatches on the type to the matching converter,
 * then refreshes the context. Each converter builds the new element through the factory, rebuilds
 * its data element reference, copies the runnable and descriptive attributes, and detaches the
 * source only when the source has a data element.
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

public class ExplicitToImplicit20 implements IActionScript {

	@Override
	public void initialize(ActionScriptContext sc) {
		sc.setLabel("Implicit");
		sc.setCategory("Convert to");
	}

	/**
	 * Convert Data Receive Point To Data Read Access, and Data Send Point to
	 * Data Write Access.
	 */
	@Override
	public boolean isActivable(ActionScriptContext sc) {
		// A null selection falls through to false, as does any type other than the two that run
		// handles.
		if (sc.getSelection() != null) {
			if (sc.getSelection() instanceof DataSendPoint
					|| sc.getSelection() instanceof DataReceivePoint) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void release(ActionScriptContext sc) {
	}

	@Override
	public boolean run(ActionScriptContext sc) {

		// The receive check runs first; a selection matching neither type converts nothing, yet
		// refresh still runs and true is still returned.
		if (sc.getSelection() instanceof DataReceivePoint) {
			this.ExplicitReadToImplicit((DataReceivePoint) sc.getSelection());
		} else if (sc.getSelection() instanceof DataSendPoint) {
			this.ExplicitWriteToImplicit((DataSendPoint) sc.getSelection());
		}

		// Runs after either branch, including when the converter only printed an error and changed
		// nothing.
		sc.refresh();

		return true;
	}

	void ExplicitReadToImplicit(DataReceivePoint drp) {
		// Create and populate DataReadAccess
		DataReceivePointDataElement drpDe = drp.getDataElement();
		// Without a data element the new access would have nothing to refer to, so the receive
		// point is left in place and only an error line is printed.
		if (drpDe != null) {

			DataReadAccess dra = Autosar20Factory.eINSTANCE
					.createDataReadAccess();
			dra.setRunnableEntity(drp.getRunnableEntity());

			// A fresh reference object is built instead of reusing drpDe, and it takes over the
			// data element prototype and R port prototype that drpDe points to.
			DataReadAccessDataElement draDe = Autosar20Factory.eINSTANCE
					.createDataReadAccessDataElement();
			draDe.setDataElementPrototype(drpDe.getDataElementPrototype());
			draDe.setRPortPrototype(drpDe.getRPortPrototype());
			dra.setDataElement(draDe);
			// The name derives from the prototype: for a prototype named Speed the new access is
			// named dra_Speed; with no prototype the name is the empty string.
			if (draDe.getDataElementPrototype() != null) {
				dra.setShortName("dra_"
						+ draDe.getDataElementPrototype().getShortName());
			} else {
				dra.setShortName("");
			}

			dra.setAdminData(drp.getAdminData());
			dra.setCategory(drp.getCategory());
			dra.setChecksum(drp.getChecksum());
			dra.setDesc(drp.getDesc());
			dra.setLongName(drp.getLongName());
			dra.setTimestamp(drp.getTimestamp());
			// Every value is read from drp before it is detached from its container on the next
			// line.
			dra.setUuid(drp.getUuid());
			// Remove drp
			EcoreUtil.remove(drp);
		} else {
			System.out
					.println("Error: the Data Element of DataReceivePoint + "
							+ drp.getShortName() + " is undefined.");
		}
	}

	void ExplicitWriteToImplicit(DataSendPoint dsp) {

		// Create and populate DataWriteAccess
		DataSendPointDataElement dspDe = dsp.getDataElement();
		// As in the read case, a missing data element leaves the send point untouched and prints
		// an error.
		if (dspDe != null) {

			DataWriteAccess dwa = Autosar20Factory.eINSTANCE
					.createDataWriteAccess();
			dwa.setRunnableEntity(dsp.getRunnableEntity());

			DataWriteAccessDataElement dwaDe = Autosar20Factory.eINSTANCE
					.createDataWriteAccessDataElement();
			// The write side uses the P port prototype where the read side uses the R port
			// prototype.
			dwaDe.setDataElementPrototype(dspDe.getDataElementPrototype());
			dwaDe.setPPortPrototype(dspDe.getPPortPrototype());
			dwa.setDataElement(dwaDe);
			// A prototype named Speed yields dwa_Speed; with no prototype the name is the empty
			// string.
			if (dwaDe.getDataElementPrototype() != null) {
				dwa.setShortName("dwa_"
						+ dwaDe.getDataElementPrototype().getShortName());
			} else {
				dwa.setShortName("");
			}

			dwa.setAdminData(dsp.getAdminData());
			dwa.setCategory(dsp.getCategory());
			dwa.setChecksum(dsp.getChecksum());
			dwa.setDesc(dsp.getDesc());
			dwa.setLongName(dsp.getLongName());
			dwa.setTimestamp(dsp.getTimestamp());
			dwa.setUuid(dsp.getUuid());
			// Remove dsp
			EcoreUtil.remove(dsp);
		} else {
			System.out.println("Error: the Data Element of DataSendPoint "
					+ dsp.getShortName() + " is undefined.");
		}
	}

}

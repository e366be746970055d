/*
 * Replaces a selected synchronous server call point with an asynchronous one from the autosar21
 * factory. isActivable allows only a SynchronousServerCallPoint. run moves the operations, name,
 * runnable entity, timeout and descriptive attributes onto the new point, then detaches the old
 * one with EcoreUtil.
 */
package scripts;

import autosar21.swcomponent.internalbehavior.servercall.AsynchronousServerCallPoint;
import autosar21.swcomponent.internalbehavior.servercall.SynchronousServerCallPoint;
import autosar21.util.Autosar21Factory;

import com.calveria.ecl.pluglet.scripting.context.ActionScriptContext;
import com.calveria.ecl.pluglet.scripting.iscript.IActionScript;

import org.eclipse.emf.ecore.util.EcoreUtil;

public class SynchToAsynch21 implements IActionScript {

	public boolean run(ActionScriptContext sc) {
		// This assumes isActivable passed, because a selection of another type would fail this
		// cast.
		SynchronousServerCallPoint sscp = (SynchronousServerCallPoint)sc.getSelection();
		AsynchronousServerCallPoint ascp = Autosar21Factory.eINSTANCE.createAsynchronousServerCallPoint();
		// Every operation of the synchronous point is added in its existing order.
		ascp.getOperations().addAll(sscp.getOperations());
		ascp.setShortName(sscp.getShortName());
		ascp.setRunnableEntity(sscp.getRunnableEntity());
		// The timeout value carries over as is, so the asynchronous point uses the same timeout as
		// the point it replaces.
		ascp.setTimeout(sscp.getTimeout());
		ascp.setAdminData(sscp.getAdminData());
		ascp.setCategory(sscp.getCategory());
		ascp.setChecksum(sscp.getChecksum());
		ascp.setDesc(sscp.getDesc());
		ascp.setLongName(sscp.getLongName());
		ascp.setTimestamp(sscp.getTimestamp());
		ascp.setUuid(sscp.getUuid());
		// This is the last step, after every value has been taken from sscp.
		EcoreUtil.remove(sscp);
		return true;
	}

	public void initialize(ActionScriptContext sc) {
		sc.setLabel("Asynchronous");
		sc.setCategory("Convert to");
	}

	public boolean isActivable(ActionScriptContext sc) {
		// Both the context and the selection are checked before the type test.
		if(sc != null){
			if(sc.getSelection() != null && sc.getSelection() instanceof SynchronousServerCallPoint){
				return true;
			};	
		};
		return false;
	}

	public void release(ActionScriptContext sc) {

	}

}

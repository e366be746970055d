/*
 * Converts the selected asynchronous server call point into a synchronous one: run builds a new
 * synchronous call point through the factory, copies the operations, name, runnable, timeout and
 * descriptive attributes onto it, then detaches the original from its container. isActivable
 * limits the action to that selection type, and run depends on it having done so.
 */
package scripts;

import autosar20.swcomponent.internalbehavior.servercall.AsynchronousServerCallPoint;
import autosar20.swcomponent.internalbehavior.servercall.SynchronousServerCallPoint;
import autosar20.util.Autosar20Factory;

import com.calveria.ecl.pluglet.scripting.context.ActionScriptContext;
import com.calveria.ecl.pluglet.scripting.iscript.IActionScript;

import org.eclipse.emf.ecore.util.EcoreUtil;

public class AsynchToSynch20 implements IActionScript {

	/**
	 * Convert Asynchronous to Synchronous
	 */
	public boolean run(ActionScriptContext as) {
		// The cast is unchecked, so run must only be invoked after isActivable returned true; any
		// other selection throws ClassCastException here.
		AsynchronousServerCallPoint ascp = (AsynchronousServerCallPoint) as.getSelection();
		SynchronousServerCallPoint sscp = Autosar20Factory.eINSTANCE.createSynchronousServerCallPoint();
		sscp.getOperations().addAll(ascp.getOperations());
		sscp.setShortName(ascp.getShortName());
		sscp.setRunnableEntity(ascp.getRunnableEntity());
		sscp.setTimeout(ascp.getTimeout());
		sscp.setAdminData(ascp.getAdminData());
		sscp.setCategory(ascp.getCategory());
		sscp.setChecksum(ascp.getChecksum());
		sscp.setDesc(ascp.getDesc());
		sscp.setLongName(ascp.getLongName());
		sscp.setTimestamp(ascp.getTimestamp());
		// The UUID is copied unchanged, so the new point carries the same identity value as the
		// point being detached below.
		sscp.setUuid(ascp.getUuid());
		
		// Remove ascp
		EcoreUtil.remove(ascp);
		return true;
	}

	public void initialize(ActionScriptContext as) {
		as.setLabel("Synchronous");
		as.setCategory("Convert to");
	}

	@Override
	public boolean isActivable(ActionScriptContext sc) {
		// Only Enabled for elements of type AsynchronousServerCallPoint
		if (sc != null) {
			if (sc.getSelection() != null) {
				if (sc.getSelection() instanceof AsynchronousServerCallPoint) {
					return true;
				}
	
			}
		}
		
		return false;
	}

	@Override
	public void release(ActionScriptContext sc) {
	}

}

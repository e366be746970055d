package com.calveria.ab.workspace;

import java.lang.invoke.MethodHandles;
import java.lang.reflect.Field;

import org.eclipse.swt.widgets.Display;

/**
 * Stand-in for the host tool's running workbench. The scripts run inside the tool, whose Eclipse
 * workbench is up, and the workbench's own UI jobs (such as the one that fills the list of an
 * {@code ElementListSelectionDialog}) run only while {@code PlatformUI.isWorkbenchRunning()}. A
 * workbench cannot start outside the tool (it needs the OSGi platform), so the real workbench
 * singleton is put in place without being built: it answers only {@code isRunning()} (true) and
 * {@code getDisplay()} (the display of the scripts' thread).
 */
final class RunningWorkbench {

	private RunningWorkbench() {
	}

	/** Marks the workbench running on this thread's display; does nothing without a screen. */
	static void start() {
		if (Display.getCurrent() == null && System.getenv("DISPLAY") == null) {
			return;
		}
		try {
			Class<?> type = Class.forName("org.eclipse.ui.internal.Workbench");
			MethodHandles.Lookup lookup = MethodHandles.privateLookupIn(type, MethodHandles.lookup());
			Object workbench = lookup.findStaticVarHandle(type, "instance", type).get();
			if (workbench == null) {
				Field theUnsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
				theUnsafe.setAccessible(true);
				Object unsafe = theUnsafe.get(null);
				workbench = unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, type);
				lookup.findVarHandle(type, "runEventLoop", boolean.class).set(workbench, true);
				lookup.findStaticVarHandle(type, "instance", type).set(workbench);
			}
			lookup.findVarHandle(type, "display", Display.class).set(workbench, Display.getDefault());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("The workbench cannot be marked running", e);
		}
	}
}

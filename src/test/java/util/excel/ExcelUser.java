/*
 * Drives the user's side of a test while a script blocks. play queues the steps, and a 50 ms
 * display timer looks for a visible window whose title matches the head step, then runs that
 * step's action with an ExcelUser wrapping that window. The timer and the blocking call share the
 * step queue, the first failure and the time of the last progress. Once play returns, a failure is
 * rethrown and an unplayed step fails the test. The instance methods act on one window by finding
 * its controls and sending them SWT events directly.
 */
package util.excel;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.ole.win32.OleClientSite;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * Plays the user on the windows a script opens while it blocks: the Excel window (read and type
 * cells, choose its Update and Print menu items, close it) and the dialogs before it (choose an
 * element of a list, press a button). The steps are armed before the blocking call; each runs on the
 * display once its window is open. A window that does not come, or stays open after the last step,
 * fails the test after {@link #TIMEOUT} ms instead of hanging it.
 */
public final class ExcelUser {
	/**
	 * Milliseconds without progress (no step started or finished) before play fails.
	 */
	public static final long TIMEOUT = 10000;
	/** The Excel window's title. */
	public static final String EXCEL = "Excel Edit";

	/** What the user does in one window. */
	public interface Action {
		void on(ExcelUser window) throws Exception;
	}

	/** An action and the title of the window it waits for. */
	public static final class Step {
		final String title;
		final Action action;

		Step(String title, Action action) {
			this.title = title;
			this.action = action;
		}
	}

	/** A step in the Excel window. */
	public static Step excel(Action action) {
		return new Step(EXCEL, action);
	}

	/** A step in the window of that title, such as a dialog. */
	public static Step dialog(String title, Action action) {
		return new Step(title, action);
	}

	/** Calls blocking (for example a script's run) while the steps play the user; returns its result. */
	public static <T> T play(Callable<T> blocking, Step... steps) throws Exception {
		Display display = Display.getDefault();
		Deque<Step> left = new ArrayDeque<>(Arrays.asList(steps));
		// One-element arrays let the anonymous timer and the step lambdas write values that the
		// method reads after the blocking call.
		Throwable[] failure = { null };
		long[] since = { System.currentTimeMillis() };
		// The timer also fires inside SWT's own waits (such as the one for the window to show), so a
		// step runs from the event loop, as an asyncExec.
		Runnable poll = new Runnable() {
			public void run() {
				Shell[] open = Arrays.stream(display.getShells()).filter(Shell::isVisible).toArray(Shell[]::new);
				try {
					Shell shell = left.isEmpty() || failure[0] != null ? null
							: Arrays.stream(open).filter(s -> left.peek().title.equals(s.getText())).findFirst().orElse(null);
					if (shell != null) {
						Step step = left.poll();
						// The progress clock restarts when a step starts and again when it ends,
						// so the timeout counts from the last step.
						since[0] = System.currentTimeMillis();
						display.asyncExec(() -> {
							try {
								step.action.on(new ExcelUser(shell));
							} catch (Throwable t) {
								failure[0] = t;
							}
							since[0] = System.currentTimeMillis();
						});
					} else if (failure[0] == null && (!left.isEmpty() || open.length > 0) && System.currentTimeMillis() - since[0] > TIMEOUT) {
						throw new AssertionError(left.isEmpty() ? "a window is still open after the last step: " + open[0].getText()
								: "no window \"" + left.peek().title + "\" within " + TIMEOUT + " ms");
					}
				} catch (Throwable t) {
					failure[0] = t;
				}
				// After a failure every window is closed, so that the blocking call returns.
				if (failure[0] != null) for (Shell s : open) s.close();
				// Reschedules itself each time, so polling goes on until it is cancelled.
				display.timerExec(50, this);
			}
		};
		display.timerExec(50, poll);
		T result;
		try {
			result = blocking.call();
		} finally {
			// A negative delay cancels the pending timer, so no poll runs after play returns.
			display.timerExec(-1, poll);
		}
		// A failure from a step or from the timer takes precedence over the blocking call's
		// result.
		if (failure[0] instanceof Exception e) throw e;
		if (failure[0] instanceof Error e) throw e;
		if (!left.isEmpty()) throw new AssertionError("returned before the window \"" + left.peek().title + "\" came");
		return result;
	}

	private final Shell shell;

	private ExcelUser(Shell shell) {
		this.shell = shell;
	}

	public Shell shell() {
		return shell;
	}

	/** The text shown in a cell of the Excel window, such as C2. */
	public String cell(String address) {
		int[] rc = cellOf(address);
		Table table = find(shell, Table.class, t -> true);
		// A row past the table's items reads as empty, which lets sheet check the row after the
		// expected ones.
		return rc[0] < table.getItemCount() ? table.getItem(rc[0]).getText(rc[1]) : "";
	}

	/** Clicks a cell of the Excel window, types the value and presses Enter. */
	public void type(String address, String value) {
		int[] rc = cellOf(address);
		Table table = find(shell, Table.class, t -> true);
		TableItem item = table.getItem(rc[0]);
		table.showItem(item);
		Rectangle bounds = item.getBounds(rc[1]);
		Event click = new Event();
		click.button = 1;
		// The click lands in the middle of the cell, as a mouse would.
		click.x = bounds.x + bounds.width / 2;
		click.y = bounds.y + bounds.height / 2;
		table.notifyListeners(SWT.MouseDown, click);
		// The cell editor is looked for among the table's children after the click, as a Text or a
		// CCombo.
		Control editor = find(table, Control.class, c -> c instanceof Text || c instanceof CCombo);
		if (editor instanceof Text t) t.setText(value);
		else ((CCombo) editor).setText(value);
		// DefaultSelection stands in for Enter and commits the typed value.
		editor.notifyListeners(SWT.DefaultSelection, new Event());
	}

	/** A format the Excel window keeps on a cell (Validation, Interior.ColorIndex, Font.Bold, ...). */
	public Object format(String address, String name) {
		return find(shell, OleClientSite.class, s -> true).format(address, name);
	}

	/** Chooses the Excel window's "Update ..." menu item. */
	public void update() {
		menu("Update");
	}

	/** Chooses the Excel window's "Print" menu item. */
	public void print() {
		menu("Print");
	}

	/** Closes the window, as its close box does (a dialog is then cancelled). */
	public void close() {
		shell.close();
	}

	/** Selects the element of that label in the window's list and presses OK. */
	public void choose(String label) {
		Table list = find(shell, Table.class, t -> true);
		for (TableItem item : list.getItems()) {
			if (item.getText().equals(label)) {
				list.setSelection(item);
				Event e = new Event();
				e.item = item;
				list.notifyListeners(SWT.Selection, e);
				press("OK");
				return;
			}
		}
		throw new AssertionError("no element " + label + " in " + shell.getText());
	}

	/** Presses the button of that label, such as OK or Cancel. */
	public void press(String label) {
		// Mnemonic '&' signs are dropped before comparing, so "OK" matches "&OK".
		find(shell, Button.class, b -> b.getText().replace("&", "").equals(label)).notifyListeners(SWT.Selection, new Event());
	}

	private void menu(String prefix) {
		for (MenuItem item : shell.getMenuBar().getItems()) {
			// The first top-level menu item whose text starts with the prefix is chosen.
			if (item.getText().startsWith(prefix)) {
				item.notifyListeners(SWT.Selection, new Event());
				return;
			}
		}
		throw new AssertionError("no menu item " + prefix + "... in " + shell.getText());
	}

	/** Row from 0 and table column (column 0 holds the row numbers) of an address such as C2. */
	private static int[] cellOf(String address) {
		int col = 0, i = 0;
		while (Character.isLetter(address.charAt(i))) col = col * 26 + address.charAt(i++) - 'A' + 1;
		return new int[] { Integer.parseInt(address.substring(i)) - 1, col };
	}

	private static <T extends Control> T find(Composite parent, Class<T> type, Predicate<T> test) {
		for (Control child : parent.getChildren()) {
			// Depth-first: a matching child is returned before its own children or later siblings
			// are searched.
			if (type.isInstance(child) && test.test(type.cast(child))) return type.cast(child);
			T found = child instanceof Composite c ? find(c, type, test) : null;
			if (found != null) return found;
		}
		// Only the top-level call, on the shell, fails; nested calls return null so the search
		// goes on.
		if (parent instanceof Shell) throw new AssertionError("no " + type.getSimpleName() + " in " + ((Shell) parent).getText());
		return null;
	}
}

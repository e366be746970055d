/*
 * Its dispose releases nothing in this stub, unlike SWT's Variant, which frees the OLE value it
 * holds.
 */
package org.eclipse.swt.ole.win32;

/**
 * Stand-in for SWT's Windows-only OLE classes and for Excel: a value passed to or returned by an
 * {@link OleAutomation}, either a plain value or an automation object.
 */
public final class Variant {
	final Object value;

	public Variant(boolean val) { value = val; }
	public Variant(int val) { value = val; }
	public Variant(String string) { value = string; }
	public Variant(OleAutomation automation) { value = automation; }

	public OleAutomation getAutomation() { return (OleAutomation) value; }
	public String getString() { return String.valueOf(value); }
	public void dispose() { }
}

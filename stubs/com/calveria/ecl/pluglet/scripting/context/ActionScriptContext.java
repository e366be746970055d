package com.calveria.ecl.pluglet.scripting.context;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Stand-in for the scripting host's API: what a script is given, the user's selection in the
 * explorer, and where it sets its menu entry.
 */
public class ActionScriptContext {

	private final Object selection;
	private final String selectionText;
	private final Object[] selectedElements;
	private String label;
	private String category;
	private ImageDescriptor imageDescriptor;

	/**
	 * @param selection the selected model element or project, null for a node without one
	 * @param selectionText the label of the selected explorer node
	 * @param selectedElements the selected elements (for a node without model element, its project)
	 */
	public ActionScriptContext(Object selection, String selectionText, Object[] selectedElements) {
		this.selection = selection;
		this.selectionText = selectionText;
		this.selectedElements = selectedElements;
	}

	public Object getSelection() { return selection; }
	public String getSelectionText() { return selectionText; }
	public Object[] getSelectedElements() { return selectedElements; }

	/** Whether the selection is an instance of the given type. */
	public boolean selectionMatches(Class<?> type) { return type.isInstance(selection); }

	/** Asks the explorer to show the model again; the runner's explorer has nothing to redraw. */
	public void refresh() { }

	public String getLabel() { return label; }
	public void setLabel(String label) { this.label = label; }
	public String getCategory() { return category; }
	public void setCategory(String category) { this.category = category; }
	public ImageDescriptor getImageDescriptor() { return imageDescriptor; }
	public void setImageDescriptor(ImageDescriptor imageDescriptor) { this.imageDescriptor = imageDescriptor; }
}

package autosar21.swcomponent.datatype.computationmethod;

import org.eclipse.emf.common.util.EList;

/** Stand-in for the AUTOSAR 2.1 metamodel. */
public class CompuScales extends CompuContent {
	public EList<CompuScale> getCompuScales() { return list("compuScales"); }
}

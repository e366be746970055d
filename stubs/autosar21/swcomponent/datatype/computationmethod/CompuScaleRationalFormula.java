package autosar21.swcomponent.datatype.computationmethod;

import emfstub.Contained;
import emfstub.Container;

/** Stand-in for the AUTOSAR 2.1 metamodel. */
public class CompuScaleRationalFormula extends CompuScaleContents {
	@Contained public CompuRationalCoeffs getCompuRationalCoeffs() { return get("compuRationalCoeffs"); }
	public void setCompuRationalCoeffs(CompuRationalCoeffs value) { set("compuRationalCoeffs", value); }
	@Container("compuScaleContentsType") public CompuScale getCompuScale() { return get("compuScale"); }
	public void setCompuScale(CompuScale value) { set("compuScale", value); }
}

package autosar21.swcomponent.datatype.computationmethod;

import autosar21.swcomponent.datatype.localconstraints.Limit;
import autosar21.util.Autosar21Object;

import emfstub.Contained;
import emfstub.Container;

/** Stand-in for the AUTOSAR 2.1 metamodel. */
public class CompuScale extends Autosar21Object {
	public String getShortLabel() { return get("shortLabel"); }
	public void setShortLabel(String value) { set("shortLabel", value); }
	@Contained public Limit getLowerLimit() { return get("lowerLimit"); }
	public void setLowerLimit(Limit value) { set("lowerLimit", value); }
	@Contained public Limit getUpperLimit() { return get("upperLimit"); }
	public void setUpperLimit(Limit value) { set("upperLimit", value); }
	@Contained public CompuScaleContents getCompuScaleContentsType() { return get("compuScaleContentsType"); }
	@Container("compuScales") public CompuScales getCompuScales() { return get("compuScales"); }
	public void setCompuScales(CompuScales value) { set("compuScales", value); }
}

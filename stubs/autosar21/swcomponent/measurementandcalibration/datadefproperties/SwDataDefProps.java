package autosar21.swcomponent.measurementandcalibration.datadefproperties;

import autosar21.swcomponent.datatype.computationmethod.CompuMethod;
import autosar21.swcomponent.datatype.units.Unit;
import autosar21.util.Autosar21Object;

/** Stand-in for the AUTOSAR 2.1 metamodel: the data definition properties of a data type. */
public class SwDataDefProps extends Autosar21Object {
	public Unit getUnit() { return get("unit"); }
	public void setUnit(Unit value) { set("unit", value); }
	public CompuMethod getCompuMethod() { return get("compuMethod"); }
	public void setCompuMethod(CompuMethod value) { set("compuMethod", value); }
}

package autosar21.genericstructure.infrastructure;

import autosar21.util.Autosar21Object;

import org.eclipse.emf.common.util.EMap;

/** Stand-in for the AUTOSAR 2.1 metamodel: the named elements and their descriptive attributes. */
public abstract class Identifiable extends Autosar21Object {
	public String getShortName() { return get("shortName"); }
	public void setShortName(String value) { set("shortName", value); }
	public String getAdminData() { return get("adminData"); }
	public void setAdminData(String value) { set("adminData", value); }
	public String getCategory() { return get("category"); }
	public void setCategory(String value) { set("category", value); }
	public String getChecksum() { return get("checksum"); }
	public void setChecksum(String value) { set("checksum", value); }
	public String getDesc() { return get("desc"); }
	public void setDesc(String value) { set("desc", value); }
	public String getLongName() { return get("longName"); }
	public void setLongName(String value) { set("longName", value); }
	public String getTimestamp() { return get("timestamp"); }
	public void setTimestamp(String value) { set("timestamp", value); }
	public String getUuid() { return get("uuid"); }
	public void setUuid(String value) { set("uuid", value); }
	public EMap<String, String> getExtensions() { return get("extensions"); }
}

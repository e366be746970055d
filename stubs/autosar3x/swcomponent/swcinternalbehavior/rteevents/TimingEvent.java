package autosar3x.swcomponent.swcinternalbehavior.rteevents;

/** Stand-in for the AUTOSAR 3.x metamodel. */
public class TimingEvent extends RTEEvent {
	public Double getPeriod() { return get("period"); }
	public void setPeriod(Double value) { set("period", value); }
}

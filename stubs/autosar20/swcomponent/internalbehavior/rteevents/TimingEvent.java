package autosar20.swcomponent.internalbehavior.rteevents;

/** Stand-in for the AUTOSAR 2.0 metamodel. */
public class TimingEvent extends RTEEvent {
	public double getPeriod() { return get("period"); }
	public void setPeriod(double value) { set("period", value); }
}

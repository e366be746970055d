package emfstub;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a single-valued getter of a stand-in model class as its container: the value names the
 * containment on the container's side, whose opposite this feature becomes.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Container {
	String value();
}

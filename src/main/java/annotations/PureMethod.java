/*
 * Marks a method with a pure flag, false by default, and a free-text value; both are kept in class
 * files but not at runtime.
 */
package annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.CLASS)
public @interface PureMethod {
    boolean pure() default false;

    String value() default "";
}

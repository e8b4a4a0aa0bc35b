package lab.askiphy.atom.api.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a static field of an @AutoConfig class as a config entry. Without min and max no range
 * is given.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ConfigEntry {
    String name() default ""; // Имя в файле; пусто - имя поля
    String comment() default "";
    /**
     * The most negative finite double, not Double.MIN_VALUE, which is the smallest positive one;
     * so the default leaves no lower bound.
     */
    double min() default -Double.MAX_VALUE;
    double max() default Double.MAX_VALUE;
}

package lab.askiphy.atom.api.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.minecraftforge.fml.config.ModConfig;

/**
 * Read reflectively at runtime, so it needs runtime retention.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AutoConfig {
    String value() default ""; // Имя файла, например "atom-particles"
    ModConfig.Type type() default ModConfig.Type.COMMON; // Тип конфига: COMMON, CLIENT или SERVER
}

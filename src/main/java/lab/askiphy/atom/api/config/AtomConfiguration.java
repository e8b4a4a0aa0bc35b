/*
 * Builds a Forge config spec from the @ConfigEntry static fields of an @AutoConfig class and
 * copies the loaded values back into those fields. register builds and registers the spec under
 * the annotation's type and optional file name, then hooks load and reload events, and both run
 * syncValues. FIELD_MAP is shared by every registered class, so any load or reload rewrites all
 * mapped fields. register calls ModLoadingContext.get() and FMLJavaModLoadingContext.get(), so it
 * has to run while the mod is loading.
 */
package lab.askiphy.atom.api.config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class AtomConfiguration {
    /**
     * Links each reflected field to its config value. Entries from every register call pile up
     * here.
     */
    private static final Map<Field, ForgeConfigSpec.ConfigValue<?>> FIELD_MAP = new HashMap<>();
    private static final List<Class<?>> REGISTERED_CLASSES = new ArrayList<>();

    // Регистрация класса конфига
    public static void register(Class<?> configClass) {
        if (!configClass.isAnnotationPresent(AutoConfig.class)) {
            throw new IllegalArgumentException("Класс " + configClass.getName() + " должен иметь аннотацию @AtomConfig!");
        }

        AutoConfig annotation = configClass.getAnnotation(AutoConfig.class);
        ModConfig.Type type = annotation.type(); // Берем тип из аннотации

        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        AtomConfiguration.buildSpec(configClass, builder);

        String fileName = annotation.value(); // Берем имя файла

        // Строим спеку и регистрируем в Forge
        ForgeConfigSpec spec = builder.build();
        ModLoadingContext context = ModLoadingContext.get();

        // An empty name leaves the file name to Forge's default.
        if (fileName.isEmpty()) {
            context.registerConfig(type, spec);
        } else {
            context.registerConfig(type, spec, fileName);
        }

        REGISTERED_CLASSES.add(configClass);

        // Подписываемся на события загрузки и перезагрузки конфига
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        // Each register call adds another pair of listeners, so with two registered classes each
        // event runs syncValues twice over the whole map.
        bus.addListener(AtomConfiguration::onLoad);
        bus.addListener(AtomConfiguration::onReload);
    }

    @SuppressWarnings("unchecked")
    private static void buildSpec(Class<?> clazz, ForgeConfigSpec.Builder builder) {
        // Every entry of the class is placed under the "general" section.
        builder.push("general");
        for (Field field : clazz.getDeclaredFields()) {
            if (field.isAnnotationPresent(ConfigEntry.class)) {
                ConfigEntry info = field.getAnnotation(ConfigEntry.class);
                field.setAccessible(true);

                String name = info.name().isEmpty() ? field.getName() : info.name();
                String comment = info.comment();

                if (!comment.isEmpty()) builder.comment(comment);

                try {
                    // The field's starting value becomes the default. Passing null only works for
                    // static fields; an instance field makes Field.get throw NullPointerException.
                    Object defaultValue = field.get(null);
                    ForgeConfigSpec.ConfigValue<?> configValue = null;

                    if (defaultValue instanceof Integer) {
                        // Bounds of exactly ±Double.MAX_VALUE mean the entry has no range.
                        // Otherwise they are cast to int, so a min of 0.5 becomes 0.
                        if (info.min() == -Double.MAX_VALUE && info.max() == Double.MAX_VALUE) {
                            configValue = builder.define(name, (Integer) defaultValue);
                        } else {
                            configValue = builder.defineInRange(name, (Integer) defaultValue, (int)info.min(), (int)info.max());
                        }
                    }
                    else if (defaultValue instanceof Double) {
                        // Doubles always go through defineInRange, even when the bounds are the
                        // extremes.
                        configValue = builder.defineInRange(name, (Double) defaultValue, info.min(), info.max());
                    }

                    else if (defaultValue instanceof Boolean) {
                        configValue = builder.define(name, ((Boolean) defaultValue).booleanValue());
                    }
                    // Строки и Списки
                    else if (defaultValue instanceof String) {
                        configValue = builder.define(name, (String) defaultValue);
                    } else if (defaultValue instanceof List) {
                        // The element check accepts anything, so list contents are never
                        // validated.
                        configValue = builder.defineList(name, (List<?>) defaultValue, element -> true);
                    }

                    // Any other type, or a null starting value, gets no entry and is never synced.
                    if (configValue != null) {
                        FIELD_MAP.put(field, configValue);
                    }
                } catch (IllegalAccessException e) {
                    throw new RuntimeException("Не удалось прочитать поле конфига: " + field.getName(), e);
                }
            }
        }
        builder.pop();
    }

    private static void onLoad(final ModConfigEvent.Loading event) {
        syncValues();
    }

    private static void onReload(final ModConfigEvent.Reloading event) {
        syncValues();
    }

    /**
     * Each field is overwritten with the current config value; a failed write is printed and the
     * rest continue. A field whose config is not loaded yet is left to that config's own loading.
     */
    private static void syncValues() {
        FIELD_MAP.forEach((field, configValue) -> {
            try {
                field.setAccessible(true);
                // The value is written into the static field, replacing what the code last set.
                field.set(null, configValue.get());
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalStateException notLoadedYet) {
            }
        });
        // Printed after every pass, even when some fields failed or were skipped.
        System.out.println("Atom: Конфигурация успешно обновлена.");
    }
}

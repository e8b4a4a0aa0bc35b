// Stand-in for Forge's ForgeConfigSpec (Forge is not served here): config entries with defaults, comments and
// ranges, loaded from a TOML file with night-config.
package net.minecraftforge.common;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    /**
     * Reads the file (made if missing), puts back the default of each value that is missing, of the
     * wrong type or out of range, writes the file when anything changed, and takes the values.
     */
    public void load(Path file) {
        try (CommentedFileConfig config = CommentedFileConfig.builder(file).preserveInsertionOrder().build()) {
            config.load();
            boolean changed = false;
            for (ConfigValue<?> value : values) {
                Object raw = config.get(value.path);
                if (raw == null || !value.valid.test(raw)) {
                    config.set(value.path, value.def);
                    changed = true;
                }
                // Only the comment given to the builder is written here, while Forge also writes a
                // "Range: min ~ max" line for values defined with a range.
                if (value.comment != null) config.setComment(value.path, value.comment);
                value.load(config.get(value.path));
            }
            if (changed) config.save();
        }
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder push(String name) {
            path.add(name);
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public <T> ConfigValue<T> define(String name, T defaultValue) {
            return add(name, defaultValue, defaultValue.getClass()::isInstance, o -> (T) o);
        }

        public ConfigValue<Integer> defineInRange(String name, int defaultValue, int min, int max) {
            return add(name, defaultValue, o -> o instanceof Integer i && i >= min && i <= max, o -> (Integer) o);
        }

        public ConfigValue<Double> defineInRange(String name, double defaultValue, double min, double max) {
            return add(name, defaultValue, o -> o instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max, o -> ((Number) o).doubleValue());
        }

        public <T> ConfigValue<List<? extends T>> defineList(String name, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return add(name, defaultValue, o -> o instanceof List<?> l && l.stream().allMatch(elementValidator), o -> (List<? extends T>) o);
        }

        private <T> ConfigValue<T> add(String name, T defaultValue, Predicate<Object> valid, Function<Object, T> convert) {
            List<String> full = new ArrayList<>(path);
            full.add(name);
            ConfigValue<T> value = new ConfigValue<>(full, defaultValue, comment, valid, convert);
            comment = null;
            values.add(value);
            return value;
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(new ArrayList<>(values));
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T def;
        private final String comment;
        private final Predicate<Object> valid;
        private final Function<Object, T> convert;
        private T value;

        ConfigValue(List<String> path, T def, String comment, Predicate<Object> valid, Function<Object, T> convert) {
            this.path = path;
            this.def = def;
            this.comment = comment;
            this.valid = valid;
            this.convert = convert;
        }

        private void load(Object raw) {
            value = convert.apply(raw);
        }

        /** The loaded value; there is none before the config is loaded. */
        public T get() {
            if (value == null) throw new IllegalStateException("Cannot get config value before config is loaded: " + String.join(".", path));
            return value;
        }
    }
}

// Stand-in for Forge's net.minecraftforge.common.ForgeConfigSpec: only what ordu calls, plus the host's
// load from and save to a TOML file (night-config).
package net.minecraftforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;

/**
 * Builds config values with their defaults and checks, and keeps them in memory or in one TOML
 * file that the host names through load.
 */
public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> sectionComments;
    private Path file;

    private ForgeConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> sectionComments) {
        this.values = values;
        this.sectionComments = sectionComments;
    }

    /**
     * Host: reads the values from a TOML file. A missing or invalid value takes its default, and
     * the file is written again (with comments) when anything was missing or corrected.
     */
    public void load(Path file) {
        this.file = file;
        CommentedConfig in = TomlFormat.instance().createParser().parse(file, FileNotFoundAction.READ_NOTHING);
        boolean fix = false;
        for (ConfigValue<?> v : values) fix |= !v.read(in.get(v.path));
        if (fix) save();
    }

    /** True once read from its file (and until unloaded). */
    public boolean isLoaded() {
        return file != null;
    }

    /** Host: forgets the file, values return to their defaults. */
    public void unload() {
        file = null;
        for (ConfigValue<?> v : values) v.read(null);
    }

    private void save() {
        if (file == null) return;
        CommentedConfig out = TomlFormat.newConfig();
        sectionComments.forEach((path, c) -> {
            out.set(path, TomlFormat.newConfig());
            out.setComment(path, c);
        });
        for (ConfigValue<?> v : values) {
            out.set(v.path, v.value);
            if (v.comment != null) out.setComment(v.path, v.comment);
        }
        try {
            Files.createDirectories(file.getParent());
            TomlFormat.instance().createWriter().write(out, file, WritingMode.REPLACE);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static class ConfigValue<T> {
        final List<String> path;
        final T defaultValue;
        final Predicate<Object> valid;
        String comment;
        ForgeConfigSpec spec;
        T value;

        ConfigValue(List<String> path, T defaultValue, Predicate<Object> valid) {
            this.path = path;
            this.defaultValue = value = defaultValue;
            this.valid = valid;
        }

        /** Takes a read value; false (and the default) when it is missing or invalid. */
        @SuppressWarnings("unchecked")
        boolean read(Object o) {
            boolean ok = o != null && valid.test(o);
            value = ok ? (T) o : defaultValue;
            return ok;
        }

        public T get() {
            return value;
        }

        public void set(T value) {
            this.value = value;
        }

        /** Writes the whole spec back to its file. */
        public void save() {
            spec.save();
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue) {
            super(path, defaultValue, o -> o instanceof Boolean);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        /**
         * A number out of range takes the default here, unlike Forge, which clamps it to the
         * nearer bound.
         */
        IntValue(List<String> path, int defaultValue, int min, int max) {
            super(path, defaultValue, o -> o instanceof Integer i && i >= min && i <= max);
        }
    }

    public static class Builder {
        private final List<String> section = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new HashMap<>();
        private String comment;

        /** The comment of the next value or section. */
        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String name) {
            section.addAll(Arrays.asList(name.split("\\.")));
            if (comment != null) sectionComments.put(List.copyOf(section), comment);
            comment = null;
            return this;
        }

        public Builder pop() {
            section.remove(section.size() - 1);
            return this;
        }

        private <V extends ConfigValue<?>> V add(V v) {
            v.comment = comment;
            comment = null;
            values.add(v);
            return v;
        }

        private List<String> path(String name) {
            List<String> p = new ArrayList<>(section);
            p.addAll(Arrays.asList(name.split("\\.")));
            return p;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path(path), defaultValue));
        }

        public <T> ConfigValue<T> define(String path, T defaultValue) {
            return add(new ConfigValue<>(path(path), defaultValue, o -> defaultValue.getClass().isInstance(o)));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            IntValue v = add(new IntValue(path(path), defaultValue, min, max));
            v.comment = (v.comment == null ? "" : v.comment + "\n") + "Range: " + min + " ~ " + max;
            return v;
        }

        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue,
                Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(path(path), defaultValue,
                    o -> o instanceof List<?> l && l.stream().allMatch(elementValidator)));
        }

        public ForgeConfigSpec build() {
            ForgeConfigSpec spec = new ForgeConfigSpec(values, sectionComments);
            values.forEach(v -> v.spec = spec);
            return spec;
        }
    }
}

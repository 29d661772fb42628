// Stand-in for NeoForge's ModConfigSpec: ordered config values with defaults, loaded by the host, so the mod can run here.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.neoforged.fml.config.IConfigSpec;

public class ModConfigSpec implements IConfigSpec {
    private final List<ConfigValue<?>> values;
    private boolean loaded;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = Collections.unmodifiableList(new ArrayList<>(values));
        for (ConfigValue<?> v : this.values) v.spec = this;
    }

    @Override
    public void acceptValues(Map<String, Object> raw) {
        for (ConfigValue<?> v : values) v.load(raw.get(v.getPath()));
        loaded = true;
    }

    public void unload() {
        loaded = false;
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String pendingComment;

        public Builder comment(String... lines) {
            pendingComment = String.join("\n", lines);
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            BooleanValue v = new BooleanValue(path, pendingComment, defaultValue);
            pendingComment = null;
            values.add(v);
            return v;
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values);
        }
    }

    public static class ConfigValue<T> {
        private final String path;
        private final T defaultValue;
        private ModConfigSpec spec;
        private T value;

        /**
         * The comment argument is dropped in this stub, unlike NeoForge, which keeps it for the
         * written config file.
         */
        ConfigValue(String path, String comment, T defaultValue) {
            this.path = path;
            this.defaultValue = defaultValue;
        }

        public String getPath() {
            return path;
        }

        public T getDefault() {
            return defaultValue;
        }

        public T get() {
            if (spec == null || !spec.loaded) throw new IllegalStateException("Config value " + path + " read before its config was loaded");
            return value;
        }

        /**
         * Here this only changes the held value, which the next acceptValues overwrites, unlike
         * NeoForge, which also writes it into the config.
         */
        public void set(T value) {
            this.value = value;
        }

        /** Turns a raw loaded value into T; null means the default. */
        @SuppressWarnings("unchecked")
        protected T convert(Object raw) {
            return (T) raw;
        }

        void load(Object raw) {
            value = raw == null ? defaultValue : convert(raw);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, String comment, boolean defaultValue) {
            super(path, comment, defaultValue);
        }

        @Override
        protected Boolean convert(Object raw) {
            if (raw instanceof Boolean b) return b;
            String s = raw.toString().trim();
            if (s.equalsIgnoreCase("true")) return true;
            if (s.equalsIgnoreCase("false")) return false;
            return getDefault();
        }
    }
}

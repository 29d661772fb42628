// Stand-in for Mojang's blaze3d InputConstants: only what this mod calls, so it can run here.
package com.mojang.blaze3d.platform;

import java.util.Objects;

/** Key kinds and keys, by GLFW code. */
public final class InputConstants {
    private InputConstants() {}

    public enum Type {
        KEYSYM("key.keyboard");

        private final String name;

        Type(String name) { this.name = name; }

        public Key getOrCreate(int value) { return new Key(this, value); }

        public String getName() { return name; }
    }

    public static final class Key {
        private final Type type;
        private final int value;

        public Key(Type type, int value) {
            this.type = type;
            this.value = value;
        }

        public String getName() { return type.getName() + "." + value; }

        @Override
        public boolean equals(Object o) {
            return o instanceof Key k && k.type == type && k.value == value;
        }

        @Override
        public int hashCode() { return Objects.hash(type, value); }

        @Override
        public String toString() { return getName(); }
    }
}

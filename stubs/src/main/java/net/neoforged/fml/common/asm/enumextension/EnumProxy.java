// Stand-in for FML's EnumProxy: holds the arguments of an enum constant added by enum extension, so the mod can run here.
package net.neoforged.fml.common.asm.enumextension;

import java.util.List;

public final class EnumProxy<T extends Enum<?>> {
    private final Class<T> enumClass;
    private final List<Object> args;
    private T value;

    public EnumProxy(Class<T> enumClass, Object... args) {
        this.enumClass = enumClass;
        this.args = List.of(args);
    }

    public List<Object> getArgs() {
        return args;
    }

    /** Set by the host once it has made the enum constant from the args. */
    public void setValue(T value) {
        if (!enumClass.isInstance(value)) throw new IllegalArgumentException(value + " is not a " + enumClass.getName());
        this.value = value;
    }

    public T getValue() {
        if (value == null) throw new IllegalStateException("Enum value of " + enumClass.getName() + " not made yet");
        return value;
    }
}

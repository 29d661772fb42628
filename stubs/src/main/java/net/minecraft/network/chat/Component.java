// Stand-in for Minecraft's chat Component: only what this mod calls, so it can run here.
package net.minecraft.network.chat;

/** A chat text: literal text, a translation key with arguments, or a key binding name, plus siblings. */
public interface Component {
    /** The plain text: literal text, the translation key or the key binding name, then the siblings'. */
    String getString();

    MutableComponent copy();

    static MutableComponent empty() {
        return literal("");
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(MutableComponent.Kind.LITERAL, text, new Object[0]);
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(MutableComponent.Kind.TRANSLATABLE, key, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(MutableComponent.Kind.TRANSLATABLE, key, args.clone());
    }

    static MutableComponent keybind(String name) {
        return new MutableComponent(MutableComponent.Kind.KEYBIND, name, new Object[0]);
    }
}

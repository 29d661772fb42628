// Stand-in for Minecraft's MutableComponent: only what this mod calls, so it can run here.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.ChatFormatting;

/** A component whose siblings and formatting can be changed. */
public class MutableComponent implements Component {
    public enum Kind { LITERAL, TRANSLATABLE, KEYBIND }

    private final Kind kind;
    private final String text;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private final List<ChatFormatting> formatting = new ArrayList<>();

    MutableComponent(Kind kind, String text, Object[] args) {
        this.kind = kind;
        this.text = text;
        this.args = args;
    }

    /** The literal text, translation key or key binding name. */
    public String getKey() { return text; }

    public Object[] getArgs() { return args.clone(); }

    public MutableComponent append(Component c) {
        siblings.add(c);
        return this;
    }

    public MutableComponent append(String s) {
        return append(Component.literal(s));
    }

    public MutableComponent withStyle(ChatFormatting format) {
        formatting.add(format);
        return this;
    }

    /**
     * Keys come back untranslated and args are ignored; Minecraft translates the key and fills in
     * the args.
     */
    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(text);
        for (Component c : siblings) sb.append(c.getString());
        return sb.toString();
    }

    @Override
    public MutableComponent copy() {
        MutableComponent c = new MutableComponent(kind, text, args.clone());
        c.siblings.addAll(siblings);
        c.formatting.addAll(formatting);
        return c;
    }

    @Override
    public boolean equals(Object o) {
        // Formatting is compared as an ordered list, so BOLD then ITALIC differs from the reverse;
        // Minecraft compares the merged style.
        return o instanceof MutableComponent m && m.kind == kind && m.text.equals(text)
            && Arrays.equals(m.args, args) && m.siblings.equals(siblings) && m.formatting.equals(formatting);
    }

    @Override
    public int hashCode() { return text.hashCode() * 31 + siblings.hashCode(); }

    @Override
    public String toString() {
        return kind.name().toLowerCase() + "{" + text + (args.length > 0 ? ", args=" + Arrays.toString(args) : "")
            + (siblings.isEmpty() ? "" : ", siblings=" + siblings) + (formatting.isEmpty() ? "" : ", style=" + formatting) + "}";
    }
}

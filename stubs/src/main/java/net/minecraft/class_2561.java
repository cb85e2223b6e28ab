// Stand-in for Minecraft's Text (class_2561): the literal and empty factories the mod calls, plus the
// plain string and the styled pieces that the stand-in client prints.
package net.minecraft;

import java.util.function.BiConsumer;

public interface class_2561 {
    static class_5250 method_43470(String text) {
        return new class_5250(text);
    }

    static class_5250 method_43473() {
        return new class_5250("");
    }

    /** Hands each non-empty piece of text, in order, to out with the style it is drawn in. */
    void visit(BiConsumer<String, class_2583> out, class_2583 parent);

    default String getString() {
        StringBuilder text = new StringBuilder();
        visit((piece, style) -> text.append(piece), class_2583.field_24360);
        return text.toString();
    }

    /** The plain text, then each piece with its colour, as the stand-in client prints them. */
    default String describe() {
        StringBuilder text = new StringBuilder('"' + escape(getString()) + '"');
        visit((piece, style) -> text.append(" [\"").append(escape(piece)).append('"').append(style).append(']'),
                class_2583.field_24360);
        return text.toString();
    }

    /** Writes private-use characters (the icon font) as \\uXXXX so a console can show them. */
    static String escape(String text) {
        StringBuilder out = new StringBuilder();
        text.chars().forEach(c -> out.append(c >= 0xE000 && c <= 0xF8FF ? String.format("\\u%04X", c) : String.valueOf((char) c)));
        return out.toString();
    }
}

// Stand-in for Minecraft's MutableText (class_5250): text with a style and appended siblings.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.UnaryOperator;

public class class_5250 implements class_2561 {
    private final String text;
    private class_2583 style = class_2583.field_24360;
    private final List<class_2561> siblings = new ArrayList<>();

    class_5250(String text) {
        this.text = text;
    }

    public class_5250 method_10852(class_2561 sibling) {
        siblings.add(sibling);
        return this;
    }

    public class_5250 method_27693(String text) {
        return method_10852(class_2561.method_43470(text));
    }

    public class_5250 method_27694(UnaryOperator<class_2583> styleUpdater) {
        style = styleUpdater.apply(style);
        return this;
    }

    public class_5250 method_27696(class_2583 styleOverride) {
        style = styleOverride.withParent(style);
        return this;
    }

    @Override
    public void visit(BiConsumer<String, class_2583> out, class_2583 parent) {
        class_2583 own = style.withParent(parent);
        if (!text.isEmpty()) out.accept(text, own);
        siblings.forEach(sibling -> sibling.visit(out, own));
    }
}

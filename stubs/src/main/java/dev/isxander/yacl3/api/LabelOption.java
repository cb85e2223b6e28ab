// Stand-in for YACL's LabelOption: text shown on its own rows.
package dev.isxander.yacl3.api;

import dev.isxander.yacl3.gui.YACLScreen;

import net.minecraft.class_2561;

public class LabelOption implements Option<class_2561> {
    private final class_2561 text;

    private LabelOption(class_2561 text) {
        this.text = text;
    }

    /**
     * Only create exists here; YACL also has a builder for multi-line labels.
     */
    public static LabelOption create(class_2561 text) {
        return new LabelOption(text);
    }

    @Override
    public String rowText() {
        return text.getString();
    }

    @Override
    public void click(YACLScreen screen) {
    }
}

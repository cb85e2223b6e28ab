// Stand-in for YACL's ButtonOption: a named row that runs its action when clicked.
package dev.isxander.yacl3.api;

import dev.isxander.yacl3.gui.YACLScreen;

import java.util.function.BiConsumer;

import net.minecraft.class_2561;

public class ButtonOption implements Option<BiConsumer<YACLScreen, ButtonOption>> {
    private final class_2561 name;
    private final BiConsumer<YACLScreen, ButtonOption> action;

    private ButtonOption(class_2561 name, BiConsumer<YACLScreen, ButtonOption> action) {
        this.name = name;
        this.action = action;
    }

    public static Builder createBuilder() {
        return new Builder();
    }

    @Override
    public String rowText() {
        return name.getString();
    }

    @Override
    public void click(YACLScreen screen) {
        action.accept(screen, this);
    }

    public static class Builder {
        private class_2561 name;
        private BiConsumer<YACLScreen, ButtonOption> action;

        public Builder name(class_2561 name) {
            this.name = name;
            return this;
        }

        /**
         * The description is dropped; YACL shows an option's description on its screen.
         */
        public Builder description(OptionDescription description) {
            return this;
        }

        public Builder action(BiConsumer<YACLScreen, ButtonOption> action) {
            this.action = action;
            return this;
        }

        public ButtonOption build() {
            return new ButtonOption(name, action);
        }
    }
}

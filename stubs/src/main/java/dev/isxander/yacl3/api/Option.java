// Stand-in for YACL's Option: a row of the config screen; the options built here have a name, a
// binding, a controller and the pending value that the screen edits.
package dev.isxander.yacl3.api;

import dev.isxander.yacl3.api.controller.ControllerBuilder;
import dev.isxander.yacl3.gui.YACLScreen;

import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.class_2561;

public interface Option<T> {
    static <T> Builder<T> createBuilder() {
        return new Builder<>();
    }

    /** The row's text on the screen. */
    String rowText();

    void click(YACLScreen screen);

    /** Starts the pending value from the binding's getter. */
    default void resetPending() {
    }

    /** Hands the pending value to the binding's setter. */
    default void applyValue() {
    }

    class Builder<T> {
        private class_2561 name;
        private Supplier<T> getter;
        private Consumer<T> setter;
        private Function<Option<T>, ControllerBuilder<T>> controller;

        public Builder<T> name(class_2561 name) {
            this.name = name;
            return this;
        }

        public Builder<T> description(OptionDescription description) {
            return this;
        }

        /** The default is what a reset would give; the stand-in screen has no reset. */
        public Builder<T> binding(T defaultValue, Supplier<T> getter, Consumer<T> setter) {
            this.getter = getter;
            this.setter = setter;
            return this;
        }

        public Builder<T> controller(Function<Option<T>, ControllerBuilder<T>> controller) {
            this.controller = controller;
            return this;
        }

        public Option<T> build() {
            return new Option<T>() {
                private final ControllerBuilder<T> control = controller.apply(this);
                private T pendingValue;

                @Override
                public String rowText() {
                    return name.getString() + ": " + control.format(pendingValue).getString();
                }

                @Override
                public void click(YACLScreen screen) {
                    pendingValue = control.next(pendingValue);
                }

                @Override
                public void resetPending() {
                    pendingValue = getter.get();
                }

                @Override
                public void applyValue() {
                    setter.accept(pendingValue);
                }
            };
        }
    }
}

// Stand-in for YACL's YetAnotherConfigLib: a titled set of categories, a save action, and its screen.
package dev.isxander.yacl3.api;

import dev.isxander.yacl3.gui.YACLScreen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_437;

/**
 * build() here accepts a missing title and an empty category list, while YACL's builder rejects
 * both.
 */
public class YetAnotherConfigLib {
    public final class_2561 title;
    public final Runnable saveFunction;
    public final List<ConfigCategory> categories;

    private YetAnotherConfigLib(Builder builder) {
        this.title = builder.title;
        this.saveFunction = builder.saveFunction;
        this.categories = builder.categories;
    }

    public static Builder createBuilder() {
        return new Builder();
    }

    public class_437 generateScreen(class_437 parent) {
        return new YACLScreen(this, parent);
    }

    public static class Builder {
        private class_2561 title;
        private Runnable saveFunction = () -> { };
        private final List<ConfigCategory> categories = new ArrayList<>();

        public Builder title(class_2561 title) {
            this.title = title;
            return this;
        }

        public Builder save(Runnable saveFunction) {
            this.saveFunction = saveFunction;
            return this;
        }

        public Builder category(ConfigCategory category) {
            categories.add(category);
            return this;
        }

        public YetAnotherConfigLib build() {
            return new YetAnotherConfigLib(this);
        }
    }
}

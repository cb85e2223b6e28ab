// Stand-in for YACL's config screen: the title, then a row for each category name, option, label line
// and button, then Save and Done. A click on a row cycles the option or runs the button; Save applies
// the pending values and runs the save action; Done or Escape returns to the parent screen.
package dev.isxander.yacl3.gui;

import dev.isxander.yacl3.api.ConfigCategory;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.YetAnotherConfigLib;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.class_11909;
import net.minecraft.class_332;
import net.minecraft.class_437;

public class YACLScreen extends class_437 {
    private static final int TOP = 30;
    private static final int ROW_HEIGHT = 16;

    private final YetAnotherConfigLib config;
    private final class_437 parent;

    public YACLScreen(YetAnotherConfigLib config, class_437 parent) {
        super(config.title);
        this.config = config;
        this.parent = parent;
        options().forEach(Option::resetPending);
    }

    private List<Option<?>> options() {
        return config.categories.stream().flatMap(category -> category.options.stream()).toList();
    }

    private List<Map.Entry<String, Runnable>> rows() {
        List<Map.Entry<String, Runnable>> rows = new ArrayList<>();
        for (ConfigCategory category : config.categories) {
            rows.add(Map.entry(category.name.getString(), () -> { }));
            for (Option<?> option : category.options) {
                for (String line : option.rowText().split("\n")) rows.add(Map.entry(line, () -> option.click(this)));
            }
        }
        rows.add(Map.entry("Save", () -> {
            options().forEach(Option::applyValue);
            config.saveFunction.run();
        }));
        rows.add(Map.entry("Done", this::method_25419));
        return rows;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25300(field_22793, field_22785.getString(), field_22789 / 2, 10, 0xFFFFFFFF);
        List<Map.Entry<String, Runnable>> rows = rows();
        for (int i = 0; i < rows.size(); i++) {
            context.method_51433(field_22793, rows.get(i).getKey(), 20, TOP + i * ROW_HEIGHT, 0xFFFFFFFF, false);
        }
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        List<Map.Entry<String, Runnable>> rows = rows();
        int row = (int) Math.floor((click.comp_4799() - TOP) / ROW_HEIGHT);
        if (row < 0 || row >= rows.size()) return false;
        rows.get(row).getValue().run();
        return true;
    }

    @Override
    public void method_25419() {
        field_22787.method_1507(parent);
    }
}

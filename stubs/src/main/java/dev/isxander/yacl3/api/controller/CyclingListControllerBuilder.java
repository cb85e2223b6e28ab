// Stand-in for YACL's CyclingListControllerBuilder: a click moves to the next value, wrapping round.
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;

import java.util.List;

import net.minecraft.class_2561;

public class CyclingListControllerBuilder<T> implements ControllerBuilder<T> {
    private List<? extends T> values = List.of();
    private ValueFormatter<T> formatter;

    /**
     * The option argument is ignored here, while YACL's builder keeps it to build that option's
     * controller.
     */
    public static <T> CyclingListControllerBuilder<T> create(Option<T> option) {
        return new CyclingListControllerBuilder<>();
    }

    public CyclingListControllerBuilder<T> values(List<? extends T> values) {
        this.values = values;
        return this;
    }

    public CyclingListControllerBuilder<T> formatValue(ValueFormatter<T> formatter) {
        this.formatter = formatter;
        return this;
    }

    @Override
    public class_2561 format(T value) {
        return formatter.format(value);
    }

    @Override
    public T next(T value) {
        return values.get((values.indexOf(value) + 1) % values.size());
    }
}

// Stand-in for YACL's ControllerBuilder: how an option's value is shown and changed on a click.
package dev.isxander.yacl3.api.controller;

import net.minecraft.class_2561;

public interface ControllerBuilder<T> {
    class_2561 format(T value);

    T next(T value);
}

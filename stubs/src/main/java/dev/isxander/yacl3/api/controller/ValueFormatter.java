// Stand-in for YACL's ValueFormatter.
package dev.isxander.yacl3.api.controller;

import net.minecraft.class_2561;

@FunctionalInterface
public interface ValueFormatter<T> {
    class_2561 format(T value);
}

// Stand-in for Minecraft's Formatting (class_124): the one colour the mod names.
package net.minecraft;

public enum class_124 {
    field_1080(0xAAAAAA);

    final int color;

    class_124(int color) {
        this.color = color;
    }
}

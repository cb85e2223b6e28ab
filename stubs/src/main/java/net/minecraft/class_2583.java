// Stand-in for Minecraft's Style (class_2583): colour and bold, unset values taken from the parent.
package net.minecraft;

public final class class_2583 {
    public static final class_2583 field_24360 = new class_2583(null, null);

    private final class_5251 color;
    private final Boolean bold;

    private class_2583(class_5251 color, Boolean bold) {
        this.color = color;
        this.bold = bold;
    }

    public class_2583 method_27703(class_5251 color) {
        return new class_2583(color, bold);
    }

    public class_2583 method_10982(Boolean bold) {
        return new class_2583(color, bold);
    }

    public class_2583 withParent(class_2583 parent) {
        return new class_2583(color != null ? color : parent.color, bold != null ? bold : parent.bold);
    }

    @Override
    public String toString() {
        // This prints only colour and bold for the console output, while Minecraft's Style prints
        // its own fuller form.
        return (color != null ? " " + color : "") + (Boolean.TRUE.equals(bold) ? " bold" : "");
    }
}

// Stand-in for Minecraft's TextColor (class_5251): an RGB colour from a formatting or from "#RRGGBB".
package net.minecraft;

import com.mojang.serialization.DataResult;

public final class class_5251 {
    private final int rgb;

    private class_5251(int rgb) {
        this.rgb = rgb;
    }

    public static class_5251 method_27718(class_124 formatting) {
        return new class_5251(formatting.color);
    }

    public static DataResult<class_5251> method_27719(String name) {
        // Only #RRGGBB is accepted here, while Minecraft's parser also takes colour names such as
        // red.
        if (name != null && name.matches("#[0-9A-Fa-f]{6}")) {
            return DataResult.success(new class_5251(Integer.parseInt(name.substring(1), 16)));
        }
        return DataResult.error(() -> "Invalid color value: " + name);
    }

    @Override
    public String toString() {
        return String.format("#%06X", rgb);
    }
}

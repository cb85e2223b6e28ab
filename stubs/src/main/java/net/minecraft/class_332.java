// Stand-in for Minecraft's DrawContext (class_332): prints each text and texture it draws with its
// position and colour or size; plain fills and borders are not printed.
package net.minecraft;

public class class_332 {
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }

    public void method_73198(int x, int y, int width, int height, int color) {
    }

    public void method_25300(class_327 textRenderer, String text, int centerX, int y, int color) {
        method_51433(textRenderer, text, centerX - textRenderer.width(text) / 2, y, color, true);
    }

    public void method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        System.out.printf("text \"%s\" at %d,%d #%08X%n", class_2561.escape(text), x, y, color);
    }

    public void method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
        System.out.printf("text %s at %d,%d #%08X%n", text.describe(), x, y, color);
    }

    public void method_25290(String pipeline, class_2960 texture, int x, int y, float u, float v,
                             int width, int height, int textureWidth, int textureHeight) {
        System.out.printf("texture %s at %d,%d size %dx%d%n", texture, x, y, width, height);
    }
}

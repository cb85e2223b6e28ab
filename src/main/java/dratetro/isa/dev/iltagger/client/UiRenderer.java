/*
 * Draws filled and outlined rounded rectangles using only axis-aligned fills. Straight parts are
 * rectangles, and each corner is approximated by small boxes along a quarter circle. Quadrant q
 * covers angles from q times 90 degrees to (q+1) times 90, with y growing downward. So quadrant 0
 * is bottom-right, 1 is bottom-left, 2 is top-left and 3 is top-right.
 */
package dratetro.isa.dev.iltagger.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_332;

@Environment(EnvType.CLIENT)
public final class UiRenderer {
    private UiRenderer() {
    }

    public static void fillRounded(class_332 g, int x, int y, int w, int h, int radius, int color) {
        // The radius is capped at half the shorter side, so corner arcs cannot cross each other. A
        // 480 by 320 panel with radius 12 keeps 12, and a result of zero or less falls back to one
        // plain fill.
        int r = Math.min(radius, Math.min(w, h) / 2);
        if (r <= 0) {
            g.method_25294(x, y, x + w, y + h, color);
            return;
        }

        // A full-height centre column, plus left and right strips between the corners, covers
        // everything except the four r by r corner squares.
        g.method_25294(x + r, y, x + w - r, y + h, color);
        g.method_25294(x, y + r, x + r, y + h - r, color);
        g.method_25294(x + w - r, y + r, x + w, y + h - r, color);

        fillCornerArc(g, x + r, y + r, r, 2, color);
        fillCornerArc(g, x + w - r, y + r, r, 3, color);
        fillCornerArc(g, x + w - r, y + h - r, r, 0, color);
        fillCornerArc(g, x + r, y + h - r, r, 1, color);
    }

    private static void fillCornerArc(class_332 g, int cx, int cy, int r, int quadrant, int color) {
        int steps = 12;
        for (int i = 0; i < steps; i++) {
            double a0 = Math.PI * (quadrant + (double) i / steps) / 2.0;
            double a1 = Math.PI * (quadrant + (double) (i + 1) / steps) / 2.0;

            int x0 = cx + (int) (Math.cos(a0) * r);
            int y0 = cy + (int) (Math.sin(a0) * r);
            int x1 = cx + (int) (Math.cos(a1) * r);
            int y1 = cy + (int) (Math.sin(a1) * r);

            int minX = Math.min(cx, Math.min(x0, x1));
            int maxX = Math.max(cx, Math.max(x0, x1));
            int minY = Math.min(cy, Math.min(y0, y1));
            int maxY = Math.max(cy, Math.max(y0, y1));

            // Each of the 12 slices fills the bounding box of the centre and two arc points,
            // inclusive on the far side by one pixel. Together the slices cover the quarter disc,
            // with small steps along the curve.
            g.method_25294(minX, minY, maxX + 1, maxY + 1, color);
        }
    }

    public static void outlineRounded(class_332 g, int x, int y, int w, int h, int radius, int thickness, int color) {
        int r = Math.min(radius, Math.min(w, h) / 2);
        if (r <= 0) {
            g.method_73198(x, y, w, h, color);
            return;
        }

        // Top and bottom bands run between the corner columns, and left and right bands between
        // the corner rows; each band is thickness pixels thick.
        g.method_25294(x + r, y, x + w - r, y + thickness, color);
        g.method_25294(x + r, y + h - thickness, x + w - r, y + h, color);
        g.method_25294(x, y + r, x + thickness, y + h - r, color);
        g.method_25294(x + w - thickness, y + r, x + w, y + h - r, color);

        outlineCornerArc(g, x + r, y + r, r, 2, thickness, color);
        outlineCornerArc(g, x + w - r, y + r, r, 3, thickness, color);
        outlineCornerArc(g, x + w - r, y + h - r, r, 0, thickness, color);
        outlineCornerArc(g, x + r, y + h - r, r, 1, thickness, color);
    }

    private static void outlineCornerArc(class_332 g, int cx, int cy, int r, int quad, int thickness, int color) {
        int steps = 16;
        for (int i = 0; i < steps; i++) {
            double a = Math.PI * (quad + (double) i / steps) / 2.0;

            int xOut = cx + (int) (Math.cos(a) * r);
            int yOut = cy + (int) (Math.sin(a) * r);
            // Each of the 16 sampled angles fills the box between its outer and inner radius
            // points, drawing the curved band one step at a time.
            int xIn = cx + (int) (Math.cos(a) * (r - thickness));
            int yIn = cy + (int) (Math.sin(a) * (r - thickness));

            g.method_25294(Math.min(xOut, xIn), Math.min(yOut, yIn),
                    Math.max(xOut, xIn) + 1, Math.max(yOut, yIn) + 1, color);
        }
    }
}

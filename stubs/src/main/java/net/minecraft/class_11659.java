// Stand-in for Minecraft's OrderedRenderCommandQueue (class_11659): prints each submitted label with
// its text, the colour of each part and its vertical offset.
package net.minecraft;

public class class_11659 {
    public void method_73482(class_4587 matrices, class_243 position, int y, class_2561 text, boolean notSneaking,
                             int light, double squaredDistance, class_12075 camera) {
        System.out.printf("label %s offset %.2f%n", text.describe(), matrices.offsetY());
    }
}

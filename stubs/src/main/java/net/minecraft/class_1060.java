// Stand-in for Minecraft's TextureManager (class_1060): prints each texture registered.
package net.minecraft;

public class class_1060 {
    public void method_4616(class_2960 id, class_1043 texture) {
        System.out.println("texture registered " + id + " " + texture.image.method_4307() + "x" + texture.image.method_4323());
    }
}

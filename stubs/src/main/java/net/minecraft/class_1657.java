// Stand-in for Minecraft's PlayerEntity (class_1657).
package net.minecraft;

import java.util.UUID;

public class class_1657 extends class_1297 {
    public class_1657(String name, UUID uuid) {
        super(name, uuid);
    }
}

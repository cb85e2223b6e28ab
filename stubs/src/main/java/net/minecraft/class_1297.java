// Stand-in for Minecraft's Entity (class_1297): its UUID and name.
package net.minecraft;

import java.util.UUID;

public class class_1297 {
    private final String name;
    private final UUID uuid;

    public class_1297(String name, UUID uuid) {
        this.name = name;
        this.uuid = uuid;
    }

    public UUID method_5667() {
        return uuid;
    }

    public String method_5820() {
        return name;
    }
}

// Stand-in for Minecraft's EntityRenderer (class_897): fills a render state from an entity and
// submits its name label.
package net.minecraft;

public class class_897<T extends class_1297, S extends class_10017> {
    public void method_62354(T entity, S state, float tickProgress) {
        state.field_53337 = class_2561.method_43470(entity.method_5820());
        state.field_53338 = new class_243(0.0, 2.3, 0.0);
        state.field_53334 = false;
        state.field_61820 = 0xF000F0;
        state.field_53332 = 16.0;
    }

    public void method_3926(S state, class_4587 matrices, class_11659 queue, class_12075 camera) {
        if (state.field_53337 != null) {
            queue.method_73482(matrices, state.field_53338, 0, state.field_53337, !state.field_53334,
                    state.field_61820, state.field_53332, camera);
        }
    }
}

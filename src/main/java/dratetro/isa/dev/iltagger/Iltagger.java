/*
 * Client-side entry point that loads the saved settings, then loads cached tier data and starts
 * its background refresh, and gives other code the loaded settings instance.
 */
package dratetro.isa.dev.iltagger;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.api.ModInitializer;

@Environment(EnvType.CLIENT)
public class Iltagger implements ModInitializer {
    public static final String MOD_ID = "iltagger";

    @Override
    public void onInitialize() {
        IltaggerConfig.load();
        PlayerTierManager.init();
    }

    public static IltaggerConfig getConfig() {
        return IltaggerConfig.HANDLER.instance();
    }
}

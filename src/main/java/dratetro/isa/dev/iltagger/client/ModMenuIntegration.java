/*
 * Gives Mod Menu a factory for the settings screen; IltaggerConfig.createScreen is called with the
 * parent screen Mod Menu supplies.
 */
package dratetro.isa.dev.iltagger.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import dratetro.isa.dev.iltagger.IltaggerConfig;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class ModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return IltaggerConfig::createScreen;
    }
}

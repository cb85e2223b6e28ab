/*
 * Gives each class_10017 instance one extra slot holding a player's tier data, through the
 * IltaggerRenderStateAccess getter and setter. EntityRendererMixin writes the slot while
 * extracting render state and reads it back when the name tag is submitted.
 */
package dratetro.isa.dev.iltagger.mixin;

import dratetro.isa.dev.iltagger.PlayerTierManager;
import dratetro.isa.dev.iltagger.client.IltaggerRenderStateAccess;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10017;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Environment(EnvType.CLIENT)
@Mixin(class_10017.class)
public class EntityRenderStateMixin implements IltaggerRenderStateAccess {

    /**
     * Stays null until the setter runs, and is set to null again for players with no tier data.
     */
    @Unique
    private PlayerTierManager.PlayerData iltagger$playerData;

    @Override
    public void iltagger$setPlayerData(PlayerTierManager.PlayerData data) {
        this.iltagger$playerData = data;
    }

    @Override
    public PlayerTierManager.PlayerData iltagger$getPlayerData() {
        return this.iltagger$playerData;
    }
}

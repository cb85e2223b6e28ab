/*
 * Declares a setter and getter that let a player's tier data be stored on, and read back from, any
 * implementing object.
 */
package dratetro.isa.dev.iltagger.client;

import dratetro.isa.dev.iltagger.PlayerTierManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public interface IltaggerRenderStateAccess {
    void iltagger$setPlayerData(PlayerTierManager.PlayerData data);
    PlayerTierManager.PlayerData iltagger$getPlayerData();
}

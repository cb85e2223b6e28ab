/*
 * Hooks two class_897 methods to show a tier label next to player name tags. When state extraction
 * (method_62354) ends, a class_1657's tier data is looked up with getPlayerDataByUuid, falling
 * back to getPlayerData, and stored on the state. In LEFT or RIGHT display mode the label is also
 * spliced into field_53337 at that point. When method_3926 ends, BELOW mode reads the stored data
 * back and submits the label as a separate line. Both paths build the label with
 * iltagger$getTierComponent, and the submit hook relies on extraction having stored data on the
 * same state first.
 */
package dratetro.isa.dev.iltagger.mixin;

import dratetro.isa.dev.iltagger.Iltagger;
import dratetro.isa.dev.iltagger.IltaggerConfig;
import dratetro.isa.dev.iltagger.PlayerTierManager;
import dratetro.isa.dev.iltagger.TierFormatting;
import dratetro.isa.dev.iltagger.client.IltaggerRenderStateAccess;

import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10017;
import net.minecraft.class_11659;
import net.minecraft.class_12075;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_4587;
import net.minecraft.class_5250;
import net.minecraft.class_5251;
import net.minecraft.class_897;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_897.class)
public class EntityRendererMixin<T extends class_1297, S extends class_10017> {

    /**
     * Runs at TAIL, so the original method has already filled field_53337 and the edit below is
     * not overwritten.
     */
    @Inject(method = "method_62354", at = @At("TAIL"))
    private void onExtractRenderState(T entity, S entityRenderState, float partialTick, CallbackInfo ci) {
        if (entity instanceof class_1657 player) {
            PlayerTierManager.PlayerData data = PlayerTierManager.getPlayerDataByUuid(player.method_5667());
            if (data == null) {
                // Used only when the first lookup finds nothing.
                data = PlayerTierManager.getPlayerData(player.method_5820());
            }
            // Render states are reused, so clear stale data for players without tiers
            if (entityRenderState instanceof IltaggerRenderStateAccess access) {
                access.iltagger$setPlayerData(data);
            }
            if (data != null) {
                IltaggerConfig config = Iltagger.getConfig();
                // The mode is matched case-insensitively; BELOW is handled in onSubmitNameTag, and
                // any other value leaves the name unchanged.
                if (entityRenderState.field_53337 != null && ("LEFT".equalsIgnoreCase(config.displayMode) || "RIGHT".equalsIgnoreCase(config.displayMode))) {
                    class_2561 tierComponent = iltagger$getTierComponent(data, config);
                    if (tierComponent != null) {
                        class_5250 newName = class_2561.method_43473();
                        if ("LEFT".equalsIgnoreCase(config.displayMode)) {
                            // LEFT gives the tier label, a space, then the original name; RIGHT
                            // puts the same three parts in reverse order.
                            newName.method_10852(tierComponent).method_27693(" ").method_10852(entityRenderState.field_53337);
                        } else {
                            newName.method_10852(entityRenderState.field_53337).method_27693(" ").method_10852(tierComponent);
                        }
                        entityRenderState.field_53337 = newName;
                    }
                }
            }
        }
    }

    /**
     * Runs after the original name tag has been submitted and uses only data stored by
     * onExtractRenderState.
     */
    @Inject(method = "method_3926", at = @At("TAIL"))
    private void onSubmitNameTag(S entityRenderState, class_4587 poseStack, class_11659 submitNodeCollector, class_12075 cameraRenderState, CallbackInfo ci) {
        if (entityRenderState instanceof IltaggerRenderStateAccess access) {
            PlayerTierManager.PlayerData data = access.iltagger$getPlayerData();
            if (data != null && entityRenderState.field_53337 != null) {
                IltaggerConfig config = Iltagger.getConfig();

                if ("BELOW".equalsIgnoreCase(config.displayMode)) {
                    class_2561 tierComponent = iltagger$getTierComponent(data, config);
                    if (tierComponent != null) {
                        // The push is paired with the pop below, so the downward shift applies
                        // only to this extra line and does not reach later submissions.
                        poseStack.method_22903();
                        // Shift the tier line below the name tag
                        poseStack.method_46416(0.0f, -0.28f, 0.0f);
                        // The other arguments come from the state that the name tag itself uses,
                        // with field_53334 negated.
                        submitNodeCollector.method_73482(
                                poseStack,
                                entityRenderState.field_53338,
                                0,
                                tierComponent,
                                !entityRenderState.field_53334,
                                entityRenderState.field_61820,
                                entityRenderState.field_53332,
                                cameraRenderState
                        );
                        poseStack.method_22909();
                    }
                }
            }
        }
    }

    @Unique
    private class_2561 iltagger$getTierComponent(PlayerTierManager.PlayerData data, IltaggerConfig config) {
        String modeName = config.gamemodeSelect;
        PlayerTierManager.ModeData modeData = null;

        // For "best", the mode name is replaced by the one getBestModeName returns, so the icon
        // matches the chosen mode.
        if ("best".equalsIgnoreCase(modeName)) {
            modeData = data.getBestMode();
            modeName = data.getBestModeName();
        } else {
            // Mode keys are looked up in lowercase, so a setting of "Sword" reads the "sword"
            // entry.
            modeData = data.modes.get(modeName.toLowerCase(Locale.ROOT));
        }

        // A null return means no label, and both callers then leave the name tag unchanged.
        if (modeData == null || modeData.current_rank == null || modeData.current_rank.isEmpty()) {
            return null;
        }

        String iconChar = TierFormatting.getIconCharacter(modeName, config.iconTheme);
        String shortRank = TierFormatting.getShortRank(modeData.current_rank);
        class_5251 rankColor = TierFormatting.getRankColor(modeData.current_rank);

        // The result is the icon in white, a space, then the short rank in the rank's colour.
        class_5250 component = class_2561.method_43473();
        component.method_10852(class_2561.method_43470(iconChar).method_27696(class_2583.field_24360.method_27703(TierFormatting.parseColor("#FFFFFF"))));
        component.method_10852(class_2561.method_43470(" " + shortRank).method_27696(class_2583.field_24360.method_27703(rankColor)));

        return component;
    }
}

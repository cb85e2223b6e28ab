package dratetro.isa.dev.iltagger.client;

import dratetro.isa.dev.iltagger.TierFormatting;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_5251;

@Environment(EnvType.CLIENT)
public class NametagTierManager {
    public static final NametagTierManager INSTANCE = new NametagTierManager();

    private NametagTierManager() {
    }

    /**
     * A null or empty rank gives an empty component. Otherwise its short form is bold and coloured
     * by rank.
     */
    public static class_2561 getRankComponent(String rankLabel) {
        if (rankLabel == null || rankLabel.isEmpty()) {
            return class_2561.method_43473();
        }
        // Color comes from the shared rank color mapping.
        class_5251 color = TierFormatting.getRankColor(rankLabel);
        return class_2561.method_43470(shortRank(rankLabel))
                .method_27694(style -> style.method_27703(color).method_10982(true));
    }

    /**
     * "High Tier 3" becomes "HT3" and "Low Tier 5" becomes "LT5", taking whatever follows the last
     * space. Other values pass through unchanged, and null, empty or any casing of "unranked"
     * become "Unranked".
     */
    public static String shortRank(String rank) {
        if (rank == null || rank.isEmpty()) return "Unranked";
        if (rank.equalsIgnoreCase("unranked")) return "Unranked";
        if (rank.startsWith("High Tier")) {
            return "HT" + rank.substring(rank.lastIndexOf(' ') + 1);
        }
        if (rank.startsWith("Low Tier")) {
            return "LT" + rank.substring(rank.lastIndexOf(' ') + 1);
        }
        return rank;
    }
}

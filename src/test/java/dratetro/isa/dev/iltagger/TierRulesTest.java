/*
 * Tests the tier formatting and ranking rules directly, with no client process. It covers icon
 * characters by theme and mode, short rank text, rank colours, and which mode counts as a player's
 * best. The player helper builds PlayerData with one ModeData per mode, with only current_rank
 * set.
 */
package dratetro.isa.dev.iltagger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import dratetro.isa.dev.iltagger.client.NametagTierManager;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class TierRulesTest {
    @Test
    void iconCharacterFollowsThemeAndModeWithFallbacks() {
        assertEquals("\uE017", TierFormatting.getIconCharacter("sword", "fire"));
        // Mode and theme names match in any case.
        assertEquals("\uE059", TierFormatting.getIconCharacter("CART", "Synth"));
        assertEquals("\uE004", TierFormatting.getIconCharacter("best", "plaid"));
        // A null theme still gives a character rather than null.
        assertEquals("\uE002", TierFormatting.getIconCharacter("spearmace", null));
        // An icon name the theme does not know still returns a character.
        assertEquals("\uE011", TierFormatting.getThemeIconChar("fire", "no-such-icon"));
    }

    @Test
    void shortRanks() {
        assertEquals("HT3", TierFormatting.getShortRank("High Tier 3"));
        assertEquals("LT5", TierFormatting.getShortRank("Low Tier 5"));
        // Text that is neither High Tier nor Low Tier is returned unchanged, and null gives an
        // empty string.
        assertEquals("Retired", TierFormatting.getShortRank("Retired"));
        assertEquals("", TierFormatting.getShortRank(null));
        assertEquals("LT2", NametagTierManager.shortRank("Low Tier 2"));
        // NametagTierManager.shortRank turns UNRANKED and the empty string into Unranked, unlike
        // getShortRank.
        assertEquals("Unranked", NametagTierManager.shortRank("UNRANKED"));
        assertEquals("Unranked", NametagTierManager.shortRank(""));
    }

    @Test
    void rankColoursFallBackToGray() {
        assertEquals("#60A5FA", TierFormatting.getRankColor("High Tier 3").toString());
        assertEquals("#F87171", TierFormatting.getRankColor("Low Tier 1").toString());
        // The int form adds full alpha, so #F87171 becomes 0xFFF87171.
        assertEquals(0xFFF87171, TierFormatting.getRankColorInt("Low Tier 1"));
        // Ranks without a tier, and null, fall back to gray #AAAAAA.
        assertEquals("#AAAAAA", TierFormatting.getRankColor("Champion").toString());
        assertEquals("#AAAAAA", TierFormatting.getRankColor(null).toString());
        // parseColor returns the gray fallback for 60A5FA written without a leading #.
        assertEquals("#AAAAAA", TierFormatting.parseColor("60A5FA").toString());
    }

    @Test
    void bestModeIsTheBestKnownRank() {
        PlayerTierManager.PlayerData player = player(Map.of("sword", "Low Tier 2", "mace", "High Tier 4", "uhc", "", "axe", "Champion"));
        // High Tier 4 beats Low Tier 2, and the empty rank and Champion are skipped.
        assertEquals("mace", player.getBestModeName());
        assertEquals("High Tier 4", player.getBestRank());
        assertSame(player.modes.get("mace"), player.getBestMode());
        // Between two low tiers the smaller number wins: Low Tier 1 beats Low Tier 3.
        assertEquals("sword", player(Map.of("sword", "Low Tier 1", "uhc", "Low Tier 3")).getBestModeName());

        PlayerTierManager.PlayerData unranked = player(Map.of("sword", "Champion", "uhc", ""));
        // With no ranked mode, the best mode and rank are null and the mode name is empty.
        assertNull(unranked.getBestMode());
        assertEquals("", unranked.getBestModeName());
        assertNull(unranked.getBestRank());
        unranked.modes = null;
        // A null modes map also gives an empty name instead of throwing.
        assertEquals("", unranked.getBestModeName());
    }

    private static PlayerTierManager.PlayerData player(Map<String, String> ranks) {
        PlayerTierManager.PlayerData player = new PlayerTierManager.PlayerData();
        player.modes = new HashMap<>();
        ranks.forEach((mode, rank) -> {
            PlayerTierManager.ModeData data = new PlayerTierManager.ModeData();
            data.current_rank = rank;
            player.modes.put(mode, data);
        });
        return player;
    }
}

package dratetro.isa.dev.iltagger;

import java.util.Locale;

import net.minecraft.class_124;
import net.minecraft.class_5251;

/**
 * Icons are private-use code points laid out in a grid: one block of THEME_STEP per theme, one
 * column per icon.
 */
public final class TierFormatting {

    public static final String[] THEMES    = {"emerald","fire","gold","neon","sunset","synth"};
    /**
     * Array position is the column, and it lines up with the numbers iconIndex returns (axe 0 …
     * vanilla 8).
     */
    public static final String[] ICON_KEYS = {"axe","mace","nethop","overall","pot","smp","sword","uhc","vanilla"};

    /**
     * Example: theme "fire" (index 1) with "sword" (column 6) gives 0xE001 + 1*16 + 6 = 0xE017.
     */
    private static final int ICON_BASE  = 0xE001;
    private static final int THEME_STEP = 16;

    private TierFormatting() {}

    // ── Index lookups ─────────────────────────────────────────────────────────

    public static int themeIndex(String theme) {
        // Null or unknown themes fall back to index 0, "emerald"; matching ignores case.
        if (theme == null) return 0;
        for (int i = 0; i < THEMES.length; i++)
            if (THEMES[i].equalsIgnoreCase(theme)) return i;
        return 0;
    }

    public static int iconIndex(String gamemode) {
        // Null, "best" and unknown modes all use column 3, the overall icon. Several modes share a
        // column.
        if (gamemode == null) return 3; // overall
        switch (gamemode.toLowerCase(Locale.ROOT)) {
            case "axe":       return 0;
            case "mace":      // fall through
            case "spearmace": return 1;
            case "nethpot":   return 2;
            case "overall":   return 3;
            case "creeper":   return 4;
            case "nethsmp":   // fall through
            case "diasmp":    return 5;
            case "sword":     return 6;
            case "uhc":       return 7;
            case "dia":       // fall through
            case "cart":      return 8;
            default:          return 3;
        }
    }

    // ── Icon character ────────────────────────────────────────────────────────

    /** Returns the display icon char for a gamemode, using the default green theme. */
    public static String getIconCharacter(String gamemode) {
        return getIconCharacter(gamemode, "emerald");
    }

    /** Returns the display icon char for a gamemode + theme name. */
    public static String getIconCharacter(String gamemode, String theme) {
        // The largest value is 0xE001 + 5*16 + 8 = 0xE059, so the result is always a single char.
        int cp = ICON_BASE + themeIndex(theme) * THEME_STEP + iconIndex(gamemode);
        return new String(Character.toChars(cp));
    }

    /** Returns the icon char for a raw theme icon key (axe/mace/sword/etc.). */
    public static String getThemeIconChar(String theme, String key) {
        // An unknown or null key falls back to column 0, unlike iconIndex, which falls back to
        // column 3.
        int row = 0;
        if (key != null)
            for (int i = 0; i < ICON_KEYS.length; i++)
                if (ICON_KEYS[i].equalsIgnoreCase(key)) { row = i; break; }
        int cp = ICON_BASE + themeIndex(theme) * THEME_STEP + row;
        return new String(Character.toChars(cp));
    }

    // ── Rank helpers ──────────────────────────────────────────────────────────

    public static String getShortRank(String rank) {
        if (rank == null) return "";
        // Takes the text after the last space, e.g. "High Tier 3" becomes "HT3". Other strings are
        // returned unchanged.
        if (rank.startsWith("High Tier")) return "HT" + rank.substring(rank.lastIndexOf(' ') + 1);
        if (rank.startsWith("Low Tier"))  return "LT" + rank.substring(rank.lastIndexOf(' ') + 1);
        return rank;
    }

    /** Returns a text color for the given rank, falling back to gray. */
    public static class_5251 getRankColor(String rank) {
        return getRankColor(rank, class_5251.method_27718(class_124.field_1080));
    }

    /** Returns a text color for the given rank, or the given fallback for unknown ranks. */
    public static class_5251 getRankColor(String rank, class_5251 fallback) {
        if (rank == null) return fallback;
        // The ranks listed here and in getRankColorInt must stay in step, with the same colours.
        switch (rank) {
            case "High Tier 1": return parseColor("#FACC15");
            case "High Tier 2": return parseColor("#22D3EE");
            case "High Tier 3": return parseColor("#60A5FA");
            case "High Tier 4": return parseColor("#4ADE80");
            case "High Tier 5": return parseColor("#34D399");
            case "Low Tier 1":  return parseColor("#F87171");
            case "Low Tier 2":  return parseColor("#FB923C");
            case "Low Tier 3":  return parseColor("#FBBF24");
            case "Low Tier 4":  return parseColor("#94A3B8");
            case "Low Tier 5":  return parseColor("#71717A");
            default:            return fallback;
        }
    }

    /** Returns the integer ARGB color for the given rank. */
    public static int getRankColorInt(String rank) {
        // The top byte FF makes every colour fully opaque.
        if (rank == null) return 0xFF888888;
        switch (rank) {
            case "High Tier 1": return 0xFFFACC15;
            case "High Tier 2": return 0xFF22D3EE;
            case "High Tier 3": return 0xFF60A5FA;
            case "High Tier 4": return 0xFF4ADE80;
            case "High Tier 5": return 0xFF34D399;
            case "Low Tier 1":  return 0xFFF87171;
            case "Low Tier 2":  return 0xFFFB923C;
            case "Low Tier 3":  return 0xFFFBBF24;
            case "Low Tier 4":  return 0xFF94A3B8;
            case "Low Tier 5":  return 0xFF71717A;
            default:            return 0xFF888888;
        }
    }

    // ── Internal ──────────────────────────────────────────────────────────────

    /** Parses {@code "#RRGGBB"} into a text color, falling back to gray. */
    public static class_5251 parseColor(String hex) {
        // An unparsable string gives an empty result(), which falls back to gray.
        return class_5251.method_27719(hex)
                .result()
                .orElse(class_5251.method_27718(class_124.field_1080));
    }
}

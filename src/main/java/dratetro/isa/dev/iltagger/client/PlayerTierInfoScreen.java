/*
 * Shows one player's tier profile in a centered rounded panel, with fetchState holding one of
 * three states: loading, found or not found. The constructor uses data PlayerTierManager already
 * holds when it can. Otherwise it starts a live fetch whose result is applied on the client
 * thread. The head texture is requested separately from DynamicTextureManager and drawn once its
 * callback delivers an identifier. Rendering and click handling compute the same button rectangles
 * from one panel origin, so both must change together for each state.
 */
package dratetro.isa.dev.iltagger.client;

import dratetro.isa.dev.iltagger.PlayerTierManager;

import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10799;
import net.minecraft.class_1109;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class PlayerTierInfoScreen extends class_437 {

    /**
     * The panel is a fixed 480 by 320; on a smaller screen the origin goes negative and the panel
     * spills past the edges.
     */
    private static final int PANEL_W = 480;
    private static final int PANEL_H = 320;
    private static final int RADIUS = 12;
    private static final int BTN_H = 24;

    private final class_437 parent;
    private final String targetName;

    /**
     * The fetch callback writes this on the client thread. fetchState becomes 1 only together with
     * non-null data, and renderProfile relies on that.
     */
    private volatile PlayerTierManager.PlayerData data;
    private volatile int fetchState; // 0 = loading, 1 = found, 2 = failed

    // Head texture state
    private volatile class_2960 headTextureId = null;
    /**
     * This limits requestHead to one request per fetch; requestLiveFetch resets it so Retry and
     * Refresh ask again.
     */
    private boolean headRequested = false;

    /**
     * Top-left corner of the panel, recomputed before every render and click.
     */
    private int px, py;

    public PlayerTierInfoScreen(String targetName, class_437 parent) {
        super(class_2561.method_43470("Israel Tiers Profile"));
        this.parent = parent;
        this.targetName = targetName;

        // With cached data the profile shows at once and only the head is needed; otherwise the
        // screen starts loading and fetches live.
        this.data = PlayerTierManager.getPlayerData(targetName);
        if (this.data != null) {
            this.fetchState = 1;
            requestHead();
        } else {
            this.fetchState = 0;
            requestLiveFetch();
        }
    }

    private void requestLiveFetch() {
        // Resetting the head state lets requestHead run again; a head already downloaded comes
        // straight back from the texture cache.
        this.fetchState = 0;
        this.headTextureId = null;
        this.headRequested = false;

        requestHead();

        // The result is applied on the client thread, so render sees data and fetchState change
        // together; a null result moves to the failed state.
        PlayerTierManager.fetchPlayerLive(this.targetName, result -> {
            class_310.method_1551().execute(() -> {
                this.data = result;
                this.fetchState = (result != null) ? 1 : 2;
            });
        });
    }

    private void requestHead() {
        if (headRequested) {
            return;
        }

        headRequested = true;
        System.out.println("[PlayerTierInfoScreen] Requesting head for: " + targetName);

        // The callback may deliver null on failure, which keeps the placeholder in place.
        DynamicTextureManager.getPlayerHead(targetName, id -> {
            System.out.println("[PlayerTierInfoScreen] Head texture callback received: " + id);
            headTextureId = id;
        });
    }

    /**
     * The Cancel and Close buttons call this; the screen hands over to its parent, or to no screen
     * when opened without one.
     */
    @Override
    public void method_25419() {
        if (parent != null) {
            this.field_22787.method_1507(parent);
        } else {
            this.field_22787.method_1507(null);
        }
    }

    private void playClick() {
        this.field_22787.method_1483()
                .method_4873(class_1109.method_47978(class_3417.field_15015, 1.0F));
    }

    /**
     * Centers the panel: on a 640 by 360 screen, px = (640 - 480) / 2 = 80 and py = (360 - 320) /
     * 2 = 20.
     */
    private void recalcOrigin() {
        this.px = (this.field_22789 - PANEL_W) / 2;
        this.py = (this.field_22790 - PANEL_H) / 2;
    }

    @Override
    public void method_25394(class_332 g, int mx, int my, float dt) {
        recalcOrigin();

        // Main glass panel background
        UiRenderer.fillRounded(g, this.px, this.py, PANEL_W, PANEL_H, RADIUS, 0xF00A0A0E);
        // Border
        UiRenderer.outlineRounded(g, this.px, this.py, PANEL_W, PANEL_H, RADIUS, 2, 0xFF1E1E30);

        // Any state other than 0 and 2 draws the profile.
        if (fetchState == 0) {
            renderLoading(g, mx, my);
        } else if (fetchState == 2) {
            renderNotFound(g, mx, my);
        } else {
            renderProfile(g, mx, my);
        }

        // Drawn last, so any child widgets appear over the panel.
        super.method_25394(g, mx, my, dt);
    }

    private void renderLoading(class_332 g, int mx, int my) {
        int cy = this.py + PANEL_H / 2;
        int cpx = this.px + PANEL_W / 2;

        // The tick advances every 500 ms, and time % 4 cycles from 0 to 3, so the label shows zero
        // to three dots.
        long time = System.currentTimeMillis() / 500;
        String dots = ".".repeat((int) (time % 4));
        g.method_25300(this.field_22793, "Loading" + dots, cpx, cy - 8, 0xFFFFFFFF);
        g.method_25300(this.field_22793, "Fetching tiers for " + targetName, cpx, cy + 8, 0xFFAAAAAA);

        // This Cancel rectangle, 100 wide and centered on cpx, must match the state 0 hit test in
        // the click handler.
        int btnY = this.py + PANEL_H - 36;
        renderButton(g, mx, my, cpx - 50, btnY, 100, "Cancel", 0xFF6B6B);
    }

    private void renderNotFound(class_332 g, int mx, int my) {
        int cy = this.py + PANEL_H / 2;
        int cpx = this.px + PANEL_W / 2;

        g.method_25294(cpx - 20, cy - 28, cpx + 20, cy + 12, 0x40FF4444);
        g.method_25300(this.field_22793, "X", cpx, cy - 14, 0xFFFF6666);

        g.method_25300(this.field_22793, "Player Not Found", cpx, cy + 18, 0xFFFF6666);
        g.method_25300(this.field_22793, "No tier data for " + targetName, cpx, cy + 32, 0xFF888888);

        int btnY = this.py + PANEL_H - 36;
        int bw = 90;
        // Two 90-wide buttons with a 12-pixel gap, centered on cpx: Retry spans cpx - 96 to cpx -
        // 6, and Close spans cpx + 6 to cpx + 96.
        int startX = cpx - bw - 6;
        renderButton(g, mx, my, startX, btnY, bw, "Retry", 0x22D3EE);
        renderButton(g, mx, my, startX + bw + 12, btnY, bw, "Close", 0xFF6B6B);
    }

    private void renderProfile(class_332 g, int mx, int my) {
        int leftMargin = this.px + 20;
        int topMargin = this.py + 20;
        int headSize = 56;

        // --- HEADER SECTION ---
        g.method_51433(this.field_22793, "Profile: " + targetName, leftMargin, topMargin, 0xFFFFFFFF, false);
        g.method_25294(leftMargin, topMargin + 12, this.px + PANEL_W - 20, topMargin + 13, 0x40FFFFFF);

        // --- HEAD AVATAR RENDERING ---
        int headY = topMargin + 24;
        int headX = leftMargin;
        
        // Solid Border Box
        g.method_25294(headX - 2, headY - 2, headX + headSize + 2, headY + headSize + 2, 0xFF1E1E30);

        // While the identifier is null a placeholder is drawn in the box instead of the head.
        if (headTextureId != null) {
            System.out.println("[PlayerTierInfoScreen] Rendering head texture: " + headTextureId);
            g.method_25290(
                    class_10799.field_56883,
                    headTextureId,
                    headX, headY,
                    0f, 0f,
                    headSize, headSize,
                    64, 64
            );
        } else {
            g.method_25300(this.field_22793, "...", headX + headSize / 2, headY + headSize / 2 - 4, 0xFF555566);
        }

        // --- GLOBAL STATISTICS ---
        int infoX = headX + headSize + 16;
        int infoY = headY;

        g.method_51433(this.field_22793, "Username: " + targetName, infoX, infoY, 0xFFFFFFFF, false);
        // data is non-null here, because only state 1 reaches this method.
        g.method_51433(this.field_22793, "Total Points: " + data.total_points, infoX, infoY + 14, 0xFFFACC15, false);

        String bestRank = data.getBestRank();
        // The best-rank line is left out when there is no rank.
        if (bestRank != null && !bestRank.isEmpty()) {
            class_2561 rankComp = NametagTierManager.getRankComponent(bestRank);
            g.method_51433(this.field_22793, "Best Rank: ", infoX, infoY + 28, 0xFFAAAAAA, false);
            g.method_51439(this.field_22793, rankComp, infoX + 70, infoY + 28, 0xFFFFFFFF, false);
        }

        // --- MODE GRID ---
        int modesY = headY + headSize + 16;
        g.method_51433(this.field_22793, "COMPETITIVE ACHIEVEMENTS", leftMargin, modesY, 0xFFD4AF37, false);
        g.method_25294(leftMargin, modesY + 12, this.px + PANEL_W - 20, modesY + 13, 0x30FFFFFF);

        // Each row holds a lookup key, a label and a colour; the key, lowercased, indexes
        // data.modes.
        Object[][] modesList = {
                {"axe", "\uE001 Axe PvP", 0xFFFFCC00},
                {"mace", "\uE002 Mace PvP", 0xFFFF6B6B},
                {"spearmace", "\uE003 Spearmace", 0xFF00FF88},
                {"sword", "\uE004 Sword PvP", 0xFF6B9BFF},
                {"uhc", "\uE005 UHC", 0xFFFF00FF},
                {"nethsmp", "\uE006 Neth SMP", 0xFF00FFFF},
                {"diasmp", "\uE007 Dia SMP", 0xFFFFAA00},
                {"cart", "\uE008 Cart PvP", 0xFFAA00FF},
                {"crystal", "\uE009 Crystal", 0xFFFFFFAA},
                {"dia", "\uE005 Pot PvP", 0xFF00FFFF},
                {"alter", "\uE00B Alter", 0xFFFF99FF},
                {"creeper", "\uE00A Creeper", 0xFF99FF99},
                {"nethpot", "\uE003 Neth Pot", 0xFFFFCC99}
        };

        int gridY = modesY + 20;
        int colWidth = 220;

        for (int idx = 0; idx < modesList.length; idx++) {
            String key = (String) modesList[idx][0];
            String displayName = (String) modesList[idx][1];
            int textColor = (int) modesList[idx][2];

            // Entries fill two columns left to right, 220 pixels apart, with 18 pixels per row.
            // For example, the 13th entry (idx 12) lands in column 0, row 6, 108 pixels below
            // gridY.
            int col = idx % 2;
            int row = idx / 2;

            int posX = leftMargin + (col * colWidth);
            int posY = gridY + (row * 18);

            PlayerTierManager.ModeData mData = data.modes != null ? data.modes.get(key.toLowerCase(Locale.ROOT)) : null;
            // A missing mode map, mode entry or rank shows plain Unranked text, drawn with the
            // entry's colour; any other rank uses the bold rank component.
            String rank = (mData != null && mData.current_rank != null) ? mData.current_rank : "Unranked";
            String shortRank = NametagTierManager.shortRank(rank);
            class_2561 rankComp = shortRank.equals("Unranked") ? class_2561.method_43470("Unranked") : NametagTierManager.getRankComponent(rank);

            g.method_51433(this.field_22793, displayName + ":", posX, posY, 0xFFFFFFFF, false);
            int rankX = posX + 90;
            g.method_51439(this.field_22793, rankComp, rankX, posY, textColor, false);
        }

        // Footer buttons (Aligned central)
        int btnY = this.py + PANEL_H - 36;
        int bw = 100;
        // Two 100-wide buttons with a 16-pixel gap are centered: (480 - 216) / 2 = 132, so Refresh
        // starts at px + 132 and Close at px + 248. The click handler repeats this math.
        int startXBtn = this.px + (PANEL_W - (bw * 2 + 16)) / 2;
        renderButton(g, mx, my, startXBtn, btnY, bw, "Refresh", 0x22D3EE);
        renderButton(g, mx, my, startXBtn + bw + 16, btnY, bw, "Close", 0xFF6B6B);
    }

    private void renderButton(class_332 g, int mx, int my, int x, int y, int w, String label, int accent) {
        boolean hovered = hit(mx, my, x, y, w, BTN_H);
        int bgAlpha = hovered ? 0x50 : 0x30;
        // Keeps the accent's RGB and replaces its alpha: accent 0x22D3EE gives 0x5022D3EE when
        // hovered and 0x3022D3EE otherwise.
        int fillColor = (bgAlpha << 24) | (accent & 0xFFFFFF);

        g.method_25294(x, y, x + w, y + BTN_H, fillColor);
        if (hovered) {
            g.method_25294(x + 1, y + 1, x + w - 1, y + BTN_H - 1, 0x20FFFFFF);
        }

        g.method_25300(this.field_22793, label, x + w / 2, y + 8, 0xFFFFFFFF);
    }

    @Override
    public boolean method_25402(class_11909 event, boolean focused) {
        // The origin is recomputed in case the window was resized after the last render, so the
        // hit rectangles match what was drawn.
        recalcOrigin();
        // Mouse coordinates arrive as doubles and are truncated to whole pixels.
        int mx = (int) event.comp_4798();
        int my = (int) event.comp_4799();

        int btnY = this.py + PANEL_H - 36;

        if (fetchState == 0) {
            int cpx = this.px + PANEL_W / 2;
            if (hit(mx, my, cpx - 50, btnY, 100, BTN_H)) {
                playClick();
                method_25419();
                return true;
            }
        } else if (fetchState == 2) {
            int cpx = this.px + PANEL_W / 2;
            int bw = 90;
            int startX = cpx - bw - 6;
            if (hit(mx, my, startX, btnY, bw, BTN_H)) {
                playClick();
                // Retry runs the live fetch again, which puts the screen back in the loading
                // state.
                requestLiveFetch();
                return true;
            }
            if (hit(mx, my, startX + bw + 12, btnY, bw, BTN_H)) {
                playClick();
                method_25419();
                return true;
            }
        } else {
            int bw = 100;
            int startX = this.px + (PANEL_W - (bw * 2 + 16)) / 2;
            if (hit(mx, my, startX, btnY, bw, BTN_H)) {
                playClick();
                requestLiveFetch();
                return true;
            }
            if (hit(mx, my, startX + bw + 16, btnY, bw, BTN_H)) {
                playClick();
                method_25419();
                return true;
            }
        }

        // Clicks outside the buttons fall through to the default handling.
        return super.method_25402(event, focused);
    }

    private boolean hit(int mx, int my, int x, int y, int w, int h) {
        // Both edges are inclusive, so a 100-wide button accepts x from its left edge through left
        // + 100.
        return mx >= x && mx <= x + w && my >= y && my <= y + h;
    }
}

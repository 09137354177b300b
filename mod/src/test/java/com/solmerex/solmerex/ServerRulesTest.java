/*
 * Checks rules the mod applies on the server. Setting the score kit_openning or tp_player to 1
 * must open the kit screen or teleport the player, and set that score back to 0. The game_heart
 * objective follows joining and leaving players. Adventure mode blocks actions on blocks, mobs and
 * items but not on other players.
 */
package com.solmerex.solmerex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solmerex.solmerex.client.gui.KitSelectScreen;

import java.util.List;

import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

class ServerRulesTest extends HostTestBase {

    @Test
    void scoreboardTriggersRunTheirCommandOnceAndReset() {
        host.console("scoreboard players set kit_openning game 1");
        assertTrue(host.waitUntil(() -> host.client().screen instanceof KitSelectScreen, 20));
        assertEquals(0, score("kit_openning", "game"));

        host.console("scoreboard players set tp_player game 1");
        assertTrue(host.waitUntil(() -> tagged(host.player), 100));
        assertEquals(0, score("tp_player", "game"));
    }

    @Test
    void joiningPlayersGetTheirHeartsAndLeavingOnesZero() {
        host.console("scoreboard objectives add game_heart dummy");
        class_3222 alex = host.join("Alex");
        // Health 7.2 is expected to show as score 8, rounded up; rounding to nearest would give 7.
        alex.health = 7.2f;
        // Right after joining, Alex has no game_heart entry; it must appear within 80 ticks.
        assertNull(host.call(() -> host.server.method_3845().method_1184(host.server.method_3845().method_1165("game_heart"))
            .stream().filter(s -> s.method_1129().equals("Alex")).findFirst().orElse(null)));
        assertTrue(host.waitUntil(() -> score("Alex", "game_heart") == 8, 80));
        host.leave("Alex");
        assertTrue(host.waitUntil(() -> score("Alex", "game_heart") == 0, 20));
    }

    @Test
    void adventurePlayersCannotTouchBlocksMobsOrItemsButCanReachPlayers() {
        host.join("Alex");
        host.command("/gamemode adventure");
        assertEquals(List.of(false, false, false, false, false, false, true, true), actions());
        host.command("/gamemode survival");
        assertEquals(List.of(true, true, true, true, true, true, true, true), actions());
    }

    /**
     * Fixed order: use, attack and break on a block, attack and use on a mob, use on an item, then
     * attack and use on Alex; the last two stay true in both modes.
     */
    private List<Boolean> actions() {
        return List.of(host.act("use", null), host.act("attack", null), host.act("break", null), host.act("attack", "mob"),
            host.act("use", "mob"), host.act("use", "item"), host.act("attack", "Alex"), host.act("use", "Alex"));
    }
}

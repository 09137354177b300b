/*
 * Runs two client scenarios through the host harness: the Death Swap HUD timer and player list,
 * including hiding it with V, and dropped items being pushed away from an adventure-mode player.
 * Each test drives the host with console commands, key presses and tick waits, then checks the
 * drawn HUD lines or the item's motion and pickup delay.
 */
package com.solmerex.solmerex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.class_1542;

import org.junit.jupiter.api.Test;

class ClientTest extends HostTestBase {

    @Test
    void hudShowsTheTimerAndEachPlayersHeartsAndVTogglesTheList() {
        // With this health, the expected Steve line shows 14 hearts.
        host.player.health = 13.2f;
        host.join("Alex");
        for (String line : List.of("scoreboard objectives add timer_min dummy", "scoreboard objectives add timer_sec dummy",
                "scoreboard players set Steve timer_min 4", "scoreboard players set Steve timer_sec 7", "gamemode spectator Alex")) {
            host.console(line);
        }
        // Без game_heart — справжнє здоров'я, округлене вгору
        List<String> shown = List.of("text 70,5 \"Swap in 04:07\" #FFFFFF", "text 70,20 \"Steve: 14 hearts\" #FFFFFF",
            "text 70,30 \"Alex (out)\" #AAAAAA");
        // On failure, the message shows the HUD lines actually drawn.
        assertTrue(host.waitUntil(() -> host.hud().equals(shown), 60), String.valueOf(host.hud()));

        // Ініціалізація гравців при вході (через 2 с) вже минула
        host.waitUntil(() -> host.server.ticks > 50, 60);
        // Once game_heart exists, Steve's line shows its score of 6 instead of his health.
        host.console("scoreboard objectives add game_heart dummy");
        host.console("scoreboard players set Steve game_heart 6");
        assertTrue(host.waitUntil(() -> host.hud().contains("text 70,20 \"Steve: 6 hearts\" #FFFFFF"), 60));

        // The first V leaves only the timer line. The second brings back all three lines.
        host.key("V");
        host.waitTicks(1);
        assertEquals(shown.subList(0, 1), host.hud());
        host.key("V");
        host.waitTicks(1);
        assertEquals(3, host.hud().size());
    }

    @Test
    void itemsNearAnAdventurePlayerArePushedAway() {
        host.command("/gamemode adventure");
        class_1542 item = host.drop();
        host.waitTicks(1);
        // Expects the push on the client copy as velocity 0.2 on x and 0.1 on y, plus a 20-tick
        // pickup delay.
        assertEquals(0.2, item.vx, 1e-9);
        assertEquals(0.1, item.vy, 1e-9);
        assertEquals(20, item.pickupDelay);
        // Підбирання вирішує сервер: його копія предмета теж має затримку
        class_1542 onServer = host.call(() -> {
            class_1542 copy = new class_1542(host.server.method_30002());
            copy.method_20620(host.player.x + 0.5, host.player.y, host.player.z);
            host.server.method_30002().entities.add(copy);
            return copy;
        });
        host.waitTicks(1);
        assertEquals(20, onServer.pickupDelay);
        host.waitTicks(20);
        // After those 20 ticks, the item must be more than 1.5 blocks from the player on x.
        assertTrue(item.x - host.player.x > 1.5);

        host.command("/gamemode creative");
        class_1542 kept = host.drop();
        host.waitTicks(2);
        // In creative mode the dropped item gets no push and no pickup delay.
        assertEquals(0.0, kept.vx);
        assertEquals(0, kept.pickupDelay);
    }
}

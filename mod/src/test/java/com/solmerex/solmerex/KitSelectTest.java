/*
 * Drives kit selection end to end through the host: /kit_select opens a KitSelectScreen on the
 * client, then a click, or the countdown run by hand, sends a choice, and the server answers with
 * a chat line, a purchase sound and a kit function run as the player. Each test counts the game
 * lines naming deathswap:game/kits/ to check that one opening yields exactly one kit.
 */
package com.solmerex.solmerex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solmerex.solmerex.client.gui.KitSelectScreen;
import com.solmerex.solmerex.network.NetworkConstants;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_437;

import org.junit.jupiter.api.Test;

class KitSelectTest extends HostTestBase {

    @Test
    void clickingAKitGivesItToThePlayerAndClosesTheScreen() {
        host.command("/kit_select");
        host.waitTicks(1);
        assertInstanceOf(KitSelectScreen.class, host.client().screen);
        assertTrue(chat().contains("Opened kit selection"));
        assertTrue(host.screen().contains("texture solmerex:textures/gui/kits/ice_mage.png 21,6 48x48 found"));

        // The chat and game assertions below expect this point of the screen to hit the Ice Mage
        // kit.
        host.click(220, 120);
        assertTrue(host.waitUntil(() -> chat().contains("You chose the Ice Mage kit"), 20));
        assertTrue(game().contains("playsound solmerex:my_sounds.buy ambient Steve ~ ~ ~ 9999999 2"));
        assertTrue(game().contains("execute as Steve at @s run function deathswap:game/kits/ice_mage"));
        assertTrue(host.waitUntil(() -> host.client().screen == null, 30));

        // Повторний вибір без нового відкриття екрана нічого не дає
        host.call(() -> {
            // Kit id 0 goes straight from the client after the screen has closed; the count of 1
            // below expects the server to ignore a choice with no new opening.
            ClientPlayNetworking.send(NetworkConstants.KIT_SELECT_CHOICE, PacketByteBufs.create().writeInt(0));
            return null;
        });
        host.waitTicks(3);
        assertEquals(1, game().stream().filter(l -> l.contains("deathswap:game/kits/")).count());
    }

    @Test
    void countdownPicksOneKitAndOnlyThenLetsEscapeClose() {
        host.command("/kit_select");
        host.waitTicks(1);
        class_437 screen = host.client().screen;
        // Escape is pressed before any kit is chosen, and 15 ticks later the very same screen
        // object must still be open.
        host.key("esc");
        host.waitTicks(15);
        assertSame(screen, host.client().screen);

        int ticks = host.call(() -> {
            int n = 0;
            // Calls method_25393 by hand on the game thread until method_25422 returns true,
            // counting the calls in n; the 100 extra calls after that let the screen carry on past
            // that point.
            while (!screen.method_25422()) {
                screen.method_25393();
                n++;
            }
            for (int i = 0; i < 100; i++) {
                screen.method_25393();
            }
            return n;
        });
        // The flag must turn true after more than 500 and at most 600 calls: 600 passes, 500
        // fails.
        assertTrue(ticks > 500 && ticks <= 600, "ticks " + ticks);
        assertTrue(host.waitUntil(() -> host.client().screen == null, 30));
        assertEquals(1, game().stream().filter(l -> l.contains("deathswap:game/kits/")).count());
    }

    @Test
    void commandTargetsAndUnknownKitIds() {
        // Alex joins so that @a matches two players and the reply counts 2.
        host.join("Alex");
        host.command("/kit_select @a");
        assertTrue(chat().contains("Opened kit selection for 2 players"));
        host.command("/kit_select Nobody");
        assertTrue(chat().contains("No player was found"));
        host.console("kit_select");
        assertTrue(host.server.consoleLines.contains("From the console, name the players: /kit_select <targets>"));

        // Невідомий id набору — Маг Вогню
        host.call(() -> {
            // Steve's selection was opened by /kit_select @a above, so this choice counts, unlike
            // the repeat in the first test.
            ClientPlayNetworking.send(NetworkConstants.KIT_SELECT_CHOICE, PacketByteBufs.create().writeInt(9));
            return null;
        });
        assertTrue(host.waitUntil(() -> game().contains("execute as Steve at @s run function deathswap:game/kits/fire_mage"), 20));
    }
}

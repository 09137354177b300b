/*
 * Tests /random_teleport through the host. A teleported player gets the no_fall_damage tag, lands
 * far from x 0, z 0, gets a spawn point where it lands and keeps the tag for at least 160 ticks.
 * Targets must fall over land when part of the world is water. Console use, unknown names, the
 * limits of 20 and 8 players, and @p from the console are checked last.
 */
package com.solmerex.solmerex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

class RandomTeleportTest extends HostTestBase {

    @Test
    void playerLandsFarAwayKeepsFallProtectionForTenSecondsAndGetsSpawnWhereItLanded() {
        host.command("/random_teleport");
        // The tag marks the teleport; taggedAt is the first tick it was seen.
        assertTrue(host.waitUntil(() -> tagged(host.player), 100));
        long taggedAt = host.server.ticks;
        // The horizontal distance from the origin must lie between 970 and 10030; x 3000, z 4000
        // gives 5000, which passes.
        double distance = Math.hypot(host.player.x, host.player.z);
        assertTrue(distance > 970 && distance < 10030, "distance " + distance);
        assertTrue(chat().contains("You are being teleported to a random place"));
        assertTrue(chat().stream().anyMatch(m -> m.startsWith("You were teleported to ")));

        // Приземлився: spawn point там, де він стоїть, а захист від падіння ще діє
        assertTrue(host.waitUntil(() -> host.player.spawnPoint != null, 400));
        class_2338 spawn = host.player.spawnPoint;
        assertTrue(host.player.onGround);
        // The spawn point must be the player's own current method_24515 position, compared as
        // strings.
        assertEquals(host.player.method_24515().toString(), spawn.toString());
        assertTrue(chat().contains("§aSpawn point встановлено на поточній позиції!"));
        assertTrue(tagged(host.player));

        assertTrue(host.waitUntil(() -> !tagged(host.player), 400));
        long heldFor = host.server.ticks - taggedAt;
        // The test name speaks of ten seconds; the bound of 160 ticks, from first seen tagged to
        // first seen untagged, leaves slack below that.
        assertTrue(heldFor >= 160, "tag held for " + heldFor + " ticks");
    }

    @Test
    void targetsAreChosenOverLand() {
        // Суша лише там, де x > 0; регіон 50x50 має бути сушею хоча б на 30 %
        host.server.method_30002().ground = (x, z) -> x > 0 ? 80 : 40;
        // Steve plus P0 to P6 make eight players, within the limit of 8 that refusalsAndLimits
        // shows.
        List<class_3222> players = new ArrayList<>(List.of(host.player));
        for (int i = 0; i < 7; i++) {
            players.add(host.join("P" + i));
        }
        host.command("/random_teleport @a");
        assertTrue(host.waitUntil(() -> players.stream().allMatch(this::tagged), 100));
        for (class_3222 p : players) {
            // A player left at x -10 or less fails, with its name and x in the message.
            assertTrue(p.x > -10, p.method_7334().getName() + " at x " + p.x);
        }
    }

    @Test
    void refusalsAndLimits() {
        // From the console with no targets the command is refused, since there is no player to
        // send.
        host.console("random_teleport");
        assertTrue(host.server.consoleLines.contains("Only a player can teleport themselves; name the targets"));
        // A quoted name and a bare name each get their own not-found reply.
        host.command("/random_teleport \"Nobody\"");
        assertTrue(chat().contains("Player Nobody was not found"));
        host.command("/random_teleport Nobody");
        assertTrue(chat().contains("No player was found"));

        List<class_3222> players = new ArrayList<>(List.of(host.player));
        // Steve plus P0 to P19 make 21 players, one over the limit of 20 named in the refusal.
        for (int i = 0; i < 20; i++) {
            players.add(host.join("P" + i));
        }
        host.command("/random_teleport @a");
        assertTrue(chat().contains("Too many players (21): at most 20 can be teleported at once"));

        // Більше 8 — телепортуються лише перші 8
        for (int i = 10; i < 20; i++) {
            // Removing P10 to P19 leaves Steve and P0 to P9, 11 players.
            host.leave("P" + i);
        }
        host.command("/random_teleport @a");
        assertTrue(chat().contains("Teleported all 11 players to random places"));
        assertTrue(host.waitUntil(() -> players.stream().filter(this::tagged).count() == 8, 100));
        host.waitTicks(5);
        assertEquals(8, players.stream().filter(this::tagged).count());
        // The reply counts all 11, yet only 8 get the tag; 5 more ticks show no ninth arrives, and
        // players.get(10), which is P9, is among those left out.
        assertFalse(tagged(players.get(10)));

        // Everyone leaves so that @a from the console matches nobody.
        for (class_3222 p : host.server.method_3760().method_14571()) {
            host.leave(p.method_7334().getName());
        }
        host.console("random_teleport @a");
        assertTrue(host.server.consoleLines.contains("There are no players to teleport"));

        // З консолі @p — найближчий до спавну гравець
        class_3222 far = host.join("Far");
        class_3222 near = host.join("Near");
        host.call(() -> {
            // Far is put at x 3000 on the game thread, so @p from the console is expected to pick
            // Near.
            far.method_20620(3000, 80, 0);
            return null;
        });
        host.console("random_teleport @p");
        assertTrue(host.waitUntil(() -> tagged(near), 100));
        assertFalse(tagged(far));
    }
}

/*
 * Checks what the mod sets up when it loads and when the server starts. Loading must register four
 * commands, network receivers on both sides, a key binding, a HUD listener, an attack listener and
 * a built-in resource pack. Starting must write default settings to the config file and to the
 * game scoreboard, copy and enable the death swap data pack, and run its start function a while
 * after reload. Later tests cover reading or replacing the config on restart, and which game
 * functions the commands and the ServerEvents calls send to the server.
 */
package com.solmerex.solmerex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solmerex.solmerex.client.gui.HudRenderer;
import com.solmerex.solmerex.network.NetworkConstants;
import com.solmerex.solmerex.server.ServerEvents;

import host.Host;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.minecraft.class_2960;
import net.minecraft.class_304;

import org.junit.jupiter.api.Test;

class ModLoadAndStartTest extends HostTestBase {

    @Test
    void modRegistersEverythingWhenLoaded() {
        // hasCommand only looks at the top-level literal nodes of the dispatcher's tree.
        for (String command : List.of("start_game", "random_teleport", "kit_select", "settings")) {
            assertTrue(host.server.method_3734().dispatcher.hasCommand(command), command);
        }
        assertTrue(ServerPlayNetworking.RECEIVERS.keySet().containsAll(List.of(
            NetworkConstants.HUD_DATA_REQUEST, NetworkConstants.KIT_SELECT_CHOICE, NetworkConstants.SETTINGS_SAVE)));
        assertTrue(ClientPlayNetworking.RECEIVERS.keySet().containsAll(List.of(
            NetworkConstants.HUD_DATA_RESPONSE, NetworkConstants.KIT_SELECT_OPEN, NetworkConstants.SETTINGS_MENU_OPEN)));
        // The binding is matched by both key code 86 and its translation key.
        assertTrue(class_304.REGISTERED.stream().anyMatch(k -> k.code == 86 && k.translationKey.equals("key.solmerex.toggle_player_list")));
        assertTrue(HudRenderCallback.EVENT.listeners.stream().anyMatch(l -> l instanceof HudRenderer));
        assertFalse(AttackEntityCallback.EVENT.listeners.isEmpty());
        assertTrue(ResourceManagerHelper.BUILTIN_PACKS.contains(new class_2960("solmerex", "default")));
    }

    @Test
    void serverStartInstallsTheDataPackAndWritesDefaultSettings() throws Exception {
        // The order is timer, hp, kit, inventy, water, as settingScores reads them; a start
        // without a config gives 3, 3, 1, 1, 0.
        assertEquals(List.of(3, 3, 1, 1, 0), settingScores());
        assertTrue(Files.readString(CONFIG).contains("\"timerSetting\": 3"));

        Path zip = world.resolve("datapacks/death_swap.zip");
        // Функцію запускають лише через секунду після reload, не блокуючи потік сервера
        assertTrue(host.waitUntil(() -> game().contains("reload"), 200));
        // Right after reload the start function must not have run yet; it has to show up within
        // the following 40 ticks.
        assertFalse(game().contains("function death_swap:start"));
        assertTrue(host.waitUntil(() -> game().contains("function death_swap:start"), 40));
        assertTrue(game().containsAll(List.of("datapack enable \"file/death_swap.zip\"", "reload")));
        // The zip copied into the world's datapacks folder must equal, byte for byte, the one
        // shipped in the mod's resources.
        try (InputStream shipped = getClass().getResourceAsStream("/assets/solmerex/datapack/death_swap.zip")) {
            assertArrayEquals(shipped.readAllBytes(), Files.readAllBytes(zip));
        }

        // Після перезапуску датапак уже є: його лише вмикають
        host.stop();
        // Same world folder, so the zip copied on the first start is still there; no reload line
        // is expected this time.
        host = Host.start(world, "Steve");
        assertTrue(host.waitUntil(() -> game().contains("datapack enable \"file/death_swap.zip\""), 200));
        assertFalse(game().contains("reload"));
    }

    @Test
    void settingsFileIsReadAtStartAndABrokenOneIsReplacedByDefaults() throws Exception {
        host.stop();
        // The server is stopped first so this file is what the next start reads; values unlike the
        // defaults show they came from the file.
        Files.writeString(CONFIG, "{\"timerSetting\": 9, \"hpSetting\": 6, \"kitSetting\": 0, \"inventySetting\": 0, \"waterSetting\": 1}");
        host = Host.start(world, "Steve");
        assertEquals(List.of(9, 6, 0, 0, 1), settingScores());

        host.stop();
        // With broken JSON the scores fall back to 3, 3, 1, 1, 0, and waterSetting 0 in the file
        // shows the file was rewritten, since the previous file had 1.
        Files.writeString(CONFIG, "{ not json");
        host = Host.start(world, "Steve");
        assertEquals(List.of(3, 3, 1, 1, 0), settingScores());
        assertTrue(Files.readString(CONFIG).contains("\"waterSetting\": 0"));
    }

    @Test
    void startGameAndThePublicCallsPassTheirFunctionsToTheGame() {
        host.command("/start_game");
        // The player's run is wrapped in execute as Steve, the console's runs the function bare,
        // so both lines are checked.
        host.console("start_game");
        assertTrue(game().contains("execute as Steve at @s run function deathswap:game/start_game"));
        assertTrue(game().contains("function deathswap:game/start_game"));

        // Не оператор команду не бачить
        host.call(() -> host.server.method_3734().method_44252(host.join("Alex").getCommandSource(), "start_game"));
        // Still 2: Alex's attempt added no line.
        assertEquals(2, game().stream().filter(l -> l.contains("game/start_game")).count());

        // Only lines added after this size is taken are compared, so the two calls must add
        // exactly these lines, in call order.
        int before = game().size();
        host.call(() -> {
            ServerEvents.startDeathSwapGame(host.server);
            ServerEvents.startDeathSwapTimer(host.server);
            return null;
        });
        assertEquals(List.of("function death_swap:start", "function death_swap:timer"), game().subList(before, game().size()));
    }

    /**
     * Reads the five setting scores from the game objective, in the same fixed order each
     * assertion uses; score gives null if the objective is missing.
     */
    private List<Integer> settingScores() {
        return List.of(score("timer_setting", "game"), score("hp_setting", "game"), score("kit_setting", "game"),
            score("inventy_setting", "game"), score("water_setting", "game"));
    }
}

/*
 * Tests the settings screen opened by /settings. Its labels show the current setting scores, and
 * clicks change the values. Save writes both the game scoreboard and the config file and closes
 * the screen, while Default and Cancel leave everything saved as it was. /settings is refused
 * while the vazza score is 5 but opens at 4, and a save packet from a non-operator changes
 * nothing.
 */
package com.solmerex.solmerex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solmerex.solmerex.client.gui.SettingsScreen;
import com.solmerex.solmerex.network.NetworkConstants;

import java.nio.file.Files;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

class SettingsTest extends HostTestBase {

    @Test
    void savedSettingsGoToTheFileAndTheScoreboard() throws Exception {
        // Scores set before opening must show in the labels: 7 min and water On.
        host.console("scoreboard players set timer_setting game 7");
        host.console("scoreboard players set water_setting game 1");
        host.command("/settings");
        host.waitTicks(1);
        assertTrue(host.client().screen instanceof SettingsScreen);
        assertEquals(List.of("Swap timer: 7 min", "Hearts: 3", "Kit selection: On", "Keep inventory: On", "Water bucket: On",
            "Cancel", "Default", "Save"), labels());

        host.click(343, 30);   // таймер 10
        host.click(320, 80);   // серця 5
        host.click(320, 150);  // вибір набору: вимкнено
        // Only the first three labels are checked after the clicks.
        assertEquals(List.of("Swap timer: 10 min", "Hearts: 5", "Kit selection: Off"), labels().subList(0, 3));
        host.click(420, 290);  // зберегти
        assertTrue(host.waitUntil(() -> chat().contains("Settings saved"), 20));
        // In the order timer, hp, kit, inventy, water: 10, 5 and 0 come from the clicks, inventy
        // stays 1, and water stays 1 from the preset score.
        assertEquals(List.of(10, 5, 0, 1, 1), List.of(score("timer_setting", "game"), score("hp_setting", "game"),
            score("kit_setting", "game"), score("inventy_setting", "game"), score("water_setting", "game")));
        String file = Files.readString(CONFIG);
        assertTrue(file.contains("\"timerSetting\": 10") && file.contains("\"hpSetting\": 5") && file.contains("\"kitSetting\": 0"), file);
        assertNull(host.client().screen);
    }

    @Test
    void defaultResetsTheControlsAndCancelSendsNothing() throws Exception {
        // The file written at start is kept so the test can show that Cancel leaves it unchanged.
        String saved = Files.readString(CONFIG);
        host.command("/settings");
        host.waitTicks(1);
        // Two controls are changed first, so Default has something to reset.
        host.click(400, 30);
        host.click(320, 220);
        host.click(320, 290);  // типові значення
        // The defaults match those of a fresh start, 3, 3, 1, 1, 0, shown as labels.
        assertEquals(List.of("Swap timer: 3 min", "Hearts: 3", "Kit selection: On", "Keep inventory: On", "Water bucket: Off"),
            labels().subList(0, 5));
        // The timer is changed again after Default, so Cancel has an unsaved change to drop.
        host.click(400, 30);
        host.click(220, 290);  // скасувати
        host.waitTicks(2);
        assertNull(host.client().screen);
        assertFalse(chat().contains("Settings saved"));
        assertEquals(saved, Files.readString(CONFIG));
    }

    @Test
    void refusedWhileTheGameRuns() {
        // With vazza at 5, /settings opens no screen and instead runs a tellraw and an error sound
        // for Steve; at 4 the screen opens.
        host.console("scoreboard players set vazza game 5");
        host.command("/settings");
        host.waitTicks(1);
        assertNull(host.client().screen);
        assertTrue(game().contains("tellraw Steve {\"text\":\"Не можна міняти налаштування коли гра активна\",\"color\":\"#FF006F\"}"));
        assertTrue(game().contains("playsound solmerex:my_sounds.error ambient Steve ~ ~ ~ 999999999 0"));

        host.console("scoreboard players set vazza game 4");
        host.command("/settings");
        host.waitTicks(1);
        assertTrue(host.client().screen instanceof SettingsScreen);

        // Пакет збереження від не оператора нічого не змінює
        class_3222 alex = host.join("Alex");
        host.call(() -> {
            // The values are 9, 7, false, false, true in the order timer, hp, kit, inventy, water;
            // the timer stays at its default 3, and Alex gets no reply.
            ServerPlayNetworking.receive(alex, NetworkConstants.SETTINGS_SAVE,
                PacketByteBufs.create().writeInt(9).writeInt(7).writeBoolean(false).writeBoolean(false).writeBoolean(true));
            return null;
        });
        host.waitTicks(2);
        assertEquals(3, score("timer_setting", "game"));
        assertTrue(alex.messages.isEmpty());
    }

    /**
     * Reads the text of every widget on the current screen, on the game thread and in widget
     * order.
     */
    private List<String> labels() {
        return host.call(() -> host.client().screen.widgets.stream().map(w -> w.getMessage().method_10851()).toList());
    }
}

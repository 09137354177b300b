/*
 * Registers the operator-only /settings command, which sends the calling player a packet carrying
 * the current game settings so the client can open a settings menu. Before sending, it reads the
 * game objective on the server scoreboard. When the entry vazza holds 5, the player instead gets a
 * chat message and an error sound, both run as server commands. The packet body is read from the
 * same objective, one score per setting, with a fixed default for each score that is missing or
 * unreadable, and for the case where the objective does not exist.
 */
package com.solmerex.solmerex.command;

import com.solmerex.solmerex.SolmeRexMod;
import com.solmerex.solmerex.network.NetworkConstants;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2540;
import net.minecraft.class_266;
import net.minecraft.class_269;
import net.minecraft.class_3222;
import net.minecraft.class_7157;

public class SettingsCommand {

    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess) {
        dispatcher.register(class_2170.method_9247("settings")
            .requires(source -> source.method_9259(2))
            .executes(SettingsCommand::execute)
        );
    }

    private static int execute(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        
        try {
            // Only a player can receive the packet, so other sources return 0 without any message.
            if (!(source.method_9228() instanceof class_3222 player)) {
                return 0;
            }
            
            // Чи дозволена зміна налаштувань
            if (!canChangeSettings(source)) {
                String playerName = player.method_7334().getName();
                // Both commands run with the server's own command source and name the player
                // explicitly, so the message and the sound reach only this player.
                source.method_9211().method_3734().method_44252(
                    source.method_9211().method_3739(),
                    String.format("tellraw %s {\"text\":\"Не можна міняти налаштування коли гра активна\",\"color\":\"#FF006F\"}",
                        playerName)
                );
                // The very large volume widens the distance at which the sound can be heard; the
                // last value is the pitch.
                source.method_9211().method_3734().method_44252(
                    source.method_9211().method_3739(),
                    String.format("playsound solmerex:my_sounds.error ambient %s ~ ~ ~ 999999999 0",
                        playerName)
                );

                return 0;
            }
            
            // Відправляємо пакет на клієнт
            openSettingsMenu(player);
            
            return 1;
            
        } catch (Exception e) {
            SolmeRexMod.LOGGER.error("Помилка при виконанні команди settings: ", e);
            return 0;
        }
    }
    
    /**
     * Перевіряємо чи дозволена зміна налаштувань
     */
    private static boolean canChangeSettings(class_2168 source) {
        try {
            class_269 scoreboard = source.method_9211().method_3845();
            class_266 gameObjective = scoreboard.method_1165("game");
            
            if (gameObjective == null) {
                // Якщо об'єкт не існує, дозволяємо зміну налаштувань
                return true;
            }
            
            // Стан гри 5 означає, що гра активна - зміна налаштувань заборонена
            boolean allowed = true;
            // This read also uses method_1180, which, per the note in getScoreboardValue, creates
            // a missing vazza score at 0, so an unset state counts as allowed. Any value other
            // than 5, such as 0 or 4, keeps settings open.
            int game = scoreboard.method_1180("vazza", gameObjective).method_1126();
            if (game == 5) {
                allowed = false;
            }
            
            return allowed;
            
        } catch (Exception e) {
            SolmeRexMod.LOGGER.warn("Помилка при перевірці стану гри: {}", e.getMessage());
            return true; // При помилці дозволяємо зміну
        }
    }
    
    private static void openSettingsMenu(class_3222 player) {
        try {
            // Створюємо буфер і записуємо значення
            class_2540 buf = PacketByteBufs.create();
            
            // Отримуємо поточні значення налаштувань
            class_269 scoreboard = player.method_5682().method_3845();
            class_266 gameObjective = scoreboard.method_1165("game");
            
            // The packet holds two ints and then three booleans, in this order, and the client
            // must read them in the same order. Both branches write the same layout and the same
            // defaults.
            if (gameObjective != null) {
                // Читаємо поточні значення налаштувань
                buf.writeInt(getScoreboardValue(scoreboard, gameObjective, "timer_setting", 3));
                buf.writeInt(getScoreboardValue(scoreboard, gameObjective, "hp_setting", 3));
                // Settings stored as scores become booleans by comparison with 1, so a score of 2
                // sends false, just like 0.
                buf.writeBoolean(getScoreboardValue(scoreboard, gameObjective, "kit_setting", 1) == 1);
                buf.writeBoolean(getScoreboardValue(scoreboard, gameObjective, "inventy_setting", 1) == 1);
                buf.writeBoolean(getScoreboardValue(scoreboard, gameObjective, "water_setting", 0) == 1);
            } else {
                // Значення за замовчуванням
                buf.writeInt(3);  // timer_setting
                buf.writeInt(3);  // hp_setting
                buf.writeBoolean(true); // kit_setting
                buf.writeBoolean(true); // inventy_setting
                buf.writeBoolean(false); // water_setting
            }
            
            // Відправляємо пакет гравцю
            ServerPlayNetworking.send(player, NetworkConstants.SETTINGS_MENU_OPEN, buf);
            
            SolmeRexMod.LOGGER.info("Відкрито меню налаштувань для гравця: {}", player.method_7334().getName());
            
        } catch (Exception e) {
            SolmeRexMod.LOGGER.error("Помилка при відкритті меню налаштувань: ", e);
        }
    }
    
    /**
     * A score that was never set, or any exception while reading it, yields the caller's default.
     * This lets one missing setting fall back without affecting the others.
     */
    private static int getScoreboardValue(class_269 scoreboard, class_266 objective, String name, int defaultValue) {
        try {
            // method_1180 створює відсутній рахунок зі значенням 0, тому спершу перевіряємо, чи він є
            if (scoreboard.method_1184(objective).stream().noneMatch(score -> score.method_1129().equals(name))) {
                return defaultValue;
            }
            return scoreboard.method_1180(name, objective).method_1126();
        } catch (Exception e) {
            return defaultValue;
        }
    }
}

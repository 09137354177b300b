/*
 * Writes a player's health, rounded up to a whole number, into the scoreboard objective named
 * "game_heart". initializePlayer reads the current health and hands it to updatePlayerHearts,
 * which fetches the scoreboard and objective again and sets the player's score. Both methods log
 * and return instead of throwing when the scoreboard, objective or score is missing, or when any
 * exception occurs.
 */
package com.solmerex.solmerex.util;

import com.solmerex.solmerex.SolmeRexMod;

import net.minecraft.class_266;
import net.minecraft.class_267;
import net.minecraft.class_269;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class ScoreboardManager {
    
    /**
     * Ініціалізує гравця в scoreboard objective game_heart при вході в гру
     */
    public static void initializePlayer(MinecraftServer server, class_3222 player) {
        // Catching every Exception here keeps a scoreboard failure from reaching the caller; it is
        // only logged.
        try {
            String playerName = player.method_7334().getName();
            class_269 scoreboard = server.method_3845();
            
            if (scoreboard == null) {
                SolmeRexMod.LOGGER.warn("Scoreboard не знайдено для ініціалізації гравця: {}", playerName);
                return;
            }
            
            class_266 heartObjective = scoreboard.method_1165("game_heart");
            
            // The objective is only looked up, never created, so if it does not exist yet no score
            // is written.
            if (heartObjective != null) {
                // Отримуємо поточну кількість HP гравця
                int currentHealth = (int) Math.ceil(player.method_6032());
                
                // Оновлюємо score в objective
                updatePlayerHearts(server, playerName, currentHealth);
                // The value passed on is health rounded up with Math.ceil: 17.5 becomes 18 and 0.2
                // becomes 1, so only a health of exactly 0 gives 0.
                SolmeRexMod.LOGGER.info("Ініціалізовано здоров'я для гравця {}: {}", playerName, currentHealth);
            } else {
                SolmeRexMod.LOGGER.warn("Objective 'game_heart' не знайдено для ініціалізації гравця: {}", playerName);
            }
        } catch (Exception e) {
            SolmeRexMod.LOGGER.error("Помилка при ініціалізації гравця {}: ", 
                player.method_7334().getName(), e);
        }
    }

    /**
     * Оновлює кількість сердець гравця в scoreboard objective game_heart
     */
    public static void updatePlayerHearts(MinecraftServer server, String playerName, int hearts) {
        // The lookups are repeated because this public method can also be called on its own, with
        // just a player name.
        try {
            class_269 scoreboard = server.method_3845();
            
            if (scoreboard == null) {
                SolmeRexMod.LOGGER.warn("Scoreboard не знайдено для оновлення сердець гравця: {}", playerName);
                return;
            }
            
            class_266 heartObjective = scoreboard.method_1165("game_heart");
            
            if (heartObjective != null) {
                // Встановлюємо серця для гравця
                class_267 score = scoreboard.method_1180(playerName, heartObjective);
                // When no score object comes back, nothing is written and only a warning is
                // logged.
                if (score != null) {
                    // The value is stored unchanged, with no range check, so any int, negative
                    // included, is accepted.
                    score.method_1128(hearts);
                    SolmeRexMod.LOGGER.debug("Оновлено сердця для гравця {}: {}", playerName, hearts);
                } else {
                    SolmeRexMod.LOGGER.warn("Не вдалося знайти score для гравця: {}", playerName);
                }
            } else {
                SolmeRexMod.LOGGER.warn("Objective 'game_heart' не знайдено для оновлення сердець");
            }
        } catch (Exception e) {
            SolmeRexMod.LOGGER.error("Помилка при оновленні сердець для гравця {}: ", 
                playerName, e);
        }
    }
}

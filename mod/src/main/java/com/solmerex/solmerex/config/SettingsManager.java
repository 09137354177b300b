/*
 * Keeps five game settings in a JSON file and mirrors them into scores under the scoreboard
 * objective game. initializeSettings creates that objective, loads the settings with loadSettings
 * and pushes them with applySettingsToScoreboard. saveAndApplySettings takes new values, writes
 * them with saveSettings and pushes them the same way. loadSettings falls back to writing defaults
 * when the file is missing, empty or unreadable.
 */
package com.solmerex.solmerex.config;

import com.solmerex.solmerex.SolmeRexMod;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import net.minecraft.server.MinecraftServer;

/**
 * Зберігає налаштування гри у файлі та переносить їх у scoreboard
 */
public class SettingsManager {
    /**
     * Relative path, so it resolves against the process's working directory rather than the world
     * folder.
     */
    private static final String CONFIG_FILE = "config/solmerex_settings.json";
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Gson maps JSON keys to these field names, so renaming a field loses its stored value. Fields
     * absent from the file keep these initializers because the no-argument constructor runs first.
     * Flags are ints so they go straight into scores.
     */
    public static class GameSettings {
        public int timerSetting = 3;
        public int hpSetting = 3;
        public int kitSetting = 1;
        public int inventySetting = 1;
        public int waterSetting = 0;

        public GameSettings() {}

        /**
         * Each boolean becomes 1 or 0; for example (5, 2, true, false, true) stores 5, 2, 1, 0, 1.
         * timer and hp are not range-checked.
         */
        public GameSettings(int timer, int hp, boolean kit, boolean inventy, boolean water) {
            this.timerSetting = timer;
            this.hpSetting = hp;
            this.kitSetting = kit ? 1 : 0;
            this.inventySetting = inventy ? 1 : 0;
            this.waterSetting = water ? 1 : 0;
        }
    }

    /**
     * Ініціалізувати систему налаштувань
     * Створює objective game та записує до нього значення налаштувань
     */
    public static void initializeSettings(MinecraftServer server) {
        // The objective is created first because every set command in applySettingsToScoreboard
        // targets game.
        try {
            // Створити scoreboard objective
            server.method_3734().method_44252(
                server.method_3739(),
                "scoreboard objectives add game dummy"
            );

            // Завантажити або створити налаштування
            GameSettings settings = loadSettings();

            // Встановити значення в scoreboard
            applySettingsToScoreboard(server, settings);

            SolmeRexMod.LOGGER.info("Налаштування успішно ініціалізовані");
        } catch (Exception e) {
            SolmeRexMod.LOGGER.error("Помилка при ініціалізації налаштувань: ", e);
        }
    }

    /**
     * Завантажити налаштування з файлу
     */
    public static GameSettings loadSettings() {
        Path configPath = Paths.get(CONFIG_FILE);

        try {
            if (Files.exists(configPath)) {
                try (FileReader reader = new FileReader(configPath.toFile())) {
                    // An empty file makes fromJson return null, which falls through to the default
                    // branch like a missing file.
                    GameSettings settings = GSON.fromJson(reader, GameSettings.class);
                    if (settings != null) {
                        SolmeRexMod.LOGGER.info("Налаштування завантажені з файлу");
                        return settings;
                    }
                }
            }
        } catch (Exception e) {
            // Read and parse errors continue to the defaults below, so a malformed file is
            // overwritten on disk with default values.
            SolmeRexMod.LOGGER.warn("Помилка при завантаженні налаштувань: {}", e.getMessage());
        }

        // Зберегти та повернути налаштування за замовчуванням
        GameSettings defaultSettings = new GameSettings();
        saveSettings(defaultSettings);
        SolmeRexMod.LOGGER.info("Створено файл налаштувань за замовчуванням");
        return defaultSettings;
    }

    /**
     * Зберегти налаштування у файл
     */
    public static void saveSettings(GameSettings settings) {
        try {
            Path configPath = Paths.get(CONFIG_FILE);
            // The parent is config for this relative path, so it is never null, and
            // createDirectories does nothing if the folder already exists.
            Files.createDirectories(configPath.getParent());

            try (FileWriter writer = new FileWriter(configPath.toFile())) {
                GSON.toJson(settings, writer);
                SolmeRexMod.LOGGER.info("Налаштування збережені у файл");
            }
        } catch (IOException e) {
            SolmeRexMod.LOGGER.error("Помилка при збереженні налаштувань: ", e);
        }
    }

    /**
     * Зберегти передані значення у файл та застосувати їх до scoreboard
     */
    public static void saveAndApplySettings(MinecraftServer server, int timer, int hp, boolean kit, boolean inventy, boolean water) {
        // The file is written first; a failed write is only logged and the scoreboard is still
        // updated, so file and scores can differ.
        GameSettings settings = new GameSettings(timer, hp, kit, inventy, water);
        saveSettings(settings);
        applySettingsToScoreboard(server, settings);
    }

    /**
     * Застосувати налаштування до scoreboard
     */
    private static void applySettingsToScoreboard(MinecraftServer server, GameSettings settings) {
        // One try covers all five commands, so an exception part way leaves the earlier scores
        // updated and the later ones unchanged.
        try {
            // Each setting becomes the score of a holder named after it, e.g. hpSetting 3 gives
            // scoreboard players set hp_setting game 3.
            server.method_3734().method_44252(
                server.method_3739(),
                String.format("scoreboard players set timer_setting game %d", settings.timerSetting)
            );
            server.method_3734().method_44252(
                server.method_3739(),
                String.format("scoreboard players set hp_setting game %d", settings.hpSetting)
            );
            server.method_3734().method_44252(
                server.method_3739(),
                String.format("scoreboard players set kit_setting game %d", settings.kitSetting)
            );
            server.method_3734().method_44252(
                server.method_3739(),
                String.format("scoreboard players set inventy_setting game %d", settings.inventySetting)
            );
            server.method_3734().method_44252(
                server.method_3739(),
                String.format("scoreboard players set water_setting game %d", settings.waterSetting)
            );

            SolmeRexMod.LOGGER.info("Налаштування застосовані до scoreboard");
        } catch (Exception e) {
            SolmeRexMod.LOGGER.error("Помилка при застосуванні налаштувань до scoreboard: ", e);
        }
    }
}

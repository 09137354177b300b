/*
 * Copies the death_swap.zip datapack bundled with the mod into the world's datapacks folder and
 * switches it on through server commands. installDatapack is the entry point. If the zip is
 * already there, it only runs the enable command. Otherwise it copies the zip and runs list,
 * enable and reload, then runs function death_swap:start one second later on the server thread.
 * startGame and startTimer run datapack functions on demand, so the pack must already be enabled.
 */
package com.solmerex.solmerex.util;

import com.solmerex.solmerex.SolmeRexMod;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

/**
 * Управління датапаком Death Swap
 * Відповідає за автоматичне встановлення та запуск датапака
 */
public class DatapackManager {

    /**
     * The leading slash makes getResourceAsStream resolve from the classpath root, not this
     * class's package.
     */
    private static final String DATAPACK_RESOURCE_PATH = "/assets/solmerex/datapack/death_swap.zip";
    /**
     * Must match the name written literally in the file/death_swap.zip enable commands below.
     */
    private static final String DATAPACK_NAME = "death_swap.zip";

    /**
     * Встановити датапак Death Swap у світ
     */
    public static void installDatapack(MinecraftServer server) {
        try {
            Path worldPath = server.method_27050(class_5218.field_24188);
            Path datapacksPath = worldPath.resolve("datapacks");
            Path datapackFile = datapacksPath.resolve(DATAPACK_NAME);

            // Створити папку datapacks якщо її немає
            if (!Files.exists(datapacksPath)) {
                Files.createDirectories(datapacksPath);
                SolmeRexMod.LOGGER.info("Створено папку datapacks");
            }

            // Перевірити чи датапак вже встановлений
            if (Files.exists(datapackFile)) {
                // On this path the file is not replaced, no reload runs and death_swap:start is
                // not scheduled; only a fresh copy triggers the automatic start.
                SolmeRexMod.LOGGER.info("Датапак Death Swap вже існує");
                enableDatapack(server);
                return;
            }

            // Скопіювати датапак з ресурсів мода
            if (copyDatapackFromResources(datapackFile)) {
                SolmeRexMod.LOGGER.info("Датапак Death Swap успішно скопійовано!");
                reloadAndEnableDatapack(server);
            } else {
                // Reached when the resource is absent or the copy threw; both cases are already
                // logged by copyDatapackFromResources, and nothing is enabled.
                SolmeRexMod.LOGGER.error("Не вдалося знайти датапак у ресурсах моду");
            }

        } catch (IOException e) {
            SolmeRexMod.LOGGER.error("Помилка при встановленні датапаку: ", e);
        }
    }

    /**
     * Скопіювати датапак з ресурсів мода
     */
    private static boolean copyDatapackFromResources(Path destination) {
        // try-with-resources accepts a null resource and skips closing it, so the null check below
        // is what handles a missing resource.
        try (InputStream inputStream = DatapackManager.class.getResourceAsStream(DATAPACK_RESOURCE_PATH)) {
            if (inputStream == null) {
                SolmeRexMod.LOGGER.error("Датапак не знайдено у ресурсах: " + DATAPACK_RESOURCE_PATH);
                return false;
            }

            Files.copy(inputStream, destination, StandardCopyOption.REPLACE_EXISTING);
            SolmeRexMod.LOGGER.info("Датапак скопійовано до: " + destination.toString());
            return true;

        } catch (IOException e) {
            SolmeRexMod.LOGGER.error("Помилка при копіюванні датапаку: ", e);
            return false;
        }
    }

    /**
     * Перезавантажити датапаки та увімкнути наш
     */
    private static void reloadAndEnableDatapack(MinecraftServer server) {
        // The commands run in the order list, enable, reload; list only reports the current state
        // and changes nothing.
        try {
            // Спочатку перевіримо стан датапаків
            server.method_3734().method_44252(
                server.method_3739(),
                "datapack list"
            );

            // Спробуємо увімкнути наш датапак
            server.method_3734().method_44252(
                server.method_3739(),
                "datapack enable \"file/death_swap.zip\""
            );

            // Перезавантажимо датапаки
            server.method_3734().method_44252(
                server.method_3739(),
                "reload"
            );

            SolmeRexMod.LOGGER.info("Датапак увімкнено та перезавантажено!");

            // Запускаємо функцію після затримки в 1 секунду: чекаємо поза потоком сервера, щоб він устиг завершити reload
            CompletableFuture.delayedExecutor(1, TimeUnit.SECONDS).execute(() -> server.execute(() -> {
                // The delayed executor runs the task on a common-pool thread, and server.execute
                // hands it back to the server thread. This inner try is needed because the outer
                // try has already exited when the task runs.
                try {
                    // Запускаємо функцію death_swap:start
                    server.method_3734().method_44252(
                        server.method_3739(),
                        "function death_swap:start"
                    );
                    SolmeRexMod.LOGGER.info("Функція death_swap:start виконана!");

                } catch (Exception e) {
                    SolmeRexMod.LOGGER.error("Помилка при запуску функції: ", e);
                }
            }));

        } catch (Exception e) {
            // Only errors from the three immediate commands or from scheduling the task reach this
            // catch.
            SolmeRexMod.LOGGER.error("Помилка при увімкненні датапаку: ", e);
        }
    }

    /**
     * Увімкнути існуючий датапак
     */
    private static void enableDatapack(MinecraftServer server) {
        try {
            server.method_3734().method_44252(
                server.method_3739(),
                "datapack enable \"file/death_swap.zip\""
            );
            SolmeRexMod.LOGGER.info("Датапак Death Swap увімкнено!");
        } catch (Exception e) {
            SolmeRexMod.LOGGER.error("Помилка при увімкненні існуючого датапаку: ", e);
        }
    }

    /**
     * Запустити гру Death Swap
     */
    public static void startGame(MinecraftServer server) {
        // Runs the same function that a fresh install schedules, but immediately and without the
        // reload.
        try {
            // Запускаємо основну функцію death_swap:start
            server.method_3734().method_44252(
                server.method_3739(),
                "function death_swap:start"
            );
            SolmeRexMod.LOGGER.info("Гра Death Swap запущена вручну!");
        } catch (Exception e) {
            SolmeRexMod.LOGGER.error("Помилка при запуску гри: ", e);
        }
    }

    /**
     * Запустити таймер Death Swap
     */
    public static void startTimer(MinecraftServer server) {
        try {
            // Runs death_swap:timer once per call; nothing in this method repeats it.
            server.method_3734().method_44252(
                server.method_3739(),
                "function death_swap:timer"
            );
            SolmeRexMod.LOGGER.info("Таймер Death Swap запущено!");
        } catch (Exception e) {
            SolmeRexMod.LOGGER.error("Помилка при запуску таймера: ", e);
        }
    }
}

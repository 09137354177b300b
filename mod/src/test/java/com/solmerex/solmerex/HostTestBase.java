package com.solmerex.solmerex;

import host.Host;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_266;
import net.minecraft.class_3222;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Запускає мод так, як його запускає хост: новий світ, оп-гравець Steve з клієнтом, без файлу налаштувань.
 */
abstract class HostTestBase {
    static final Path CONFIG = Path.of("config/solmerex_settings.json");

    @TempDir
    Path world;
    Host host;

    @BeforeEach
    void startHost() throws Exception {
        Files.deleteIfExists(CONFIG);
        host = Host.start(world, "Steve");
    }

    @AfterEach
    void stopHost() throws Exception {
        host.stop();
    }

    List<String> chat() {
        return host.player.messages;
    }

    List<String> game() {
        return host.server.method_3734().gameLines;
    }

    /** Score of the holder, or null when the objective is missing. */
    Integer score(String holder, String objective) {
        return host.call(() -> {
            class_266 o = host.server.method_3845().method_1165(objective);
            return o == null ? null : host.server.method_3845().method_1180(holder, o).method_1126();
        });
    }

    boolean tagged(class_3222 player) {
        return player.method_5752().contains("no_fall_damage");
    }
}

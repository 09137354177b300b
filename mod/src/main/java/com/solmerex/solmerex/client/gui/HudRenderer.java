package com.solmerex.solmerex.client.gui;

import com.solmerex.solmerex.network.NetworkConstants;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_1934;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * HUD Death Swap: таймер (хв:сек) і список гравців з їхніми серцями.
 * Раз на секунду запитує дані в сервера (HUD_DATA_REQUEST) і малює останню відповідь (HUD_DATA_RESPONSE).
 */
public class HudRenderer implements HudRenderCallback {
    private static final int REQUEST_INTERVAL_TICKS = 20;
    private static final int PANEL_CENTER_X = 70;

    private boolean showPlayerList = true;
    private boolean hasData = false;
    private int timerMinutes;
    private int timerSeconds;
    private List<PlayerEntry> players = new ArrayList<>();
    private int ticksUntilRequest = 0;

    private record PlayerEntry(String name, int gameModeId, int hearts) {}

    public HudRenderer() {
        // Відповідь сервера: хвилини, секунди, кількість гравців, далі для кожного ім'я, режим гри та серця.
        // Читаємо буфер одразу, бо він дійсний лише під час обробника
        ClientPlayNetworking.registerGlobalReceiver(NetworkConstants.HUD_DATA_RESPONSE, (client, handler, buf, responseSender) -> {
            int minutes = buf.readInt();
            int seconds = buf.readInt();
            int count = buf.readInt();
            List<PlayerEntry> entries = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                entries.add(new PlayerEntry(buf.method_19772(), buf.readInt(), buf.readInt()));
            }
            client.execute(() -> {
                timerMinutes = minutes;
                timerSeconds = seconds;
                players = entries;
                hasData = true;
            });
        });

        // Запитуємо дані приблизно раз на секунду, поки гравець у світі
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (client.field_1687 == null || --ticksUntilRequest > 0) return;
            ticksUntilRequest = REQUEST_INTERVAL_TICKS;
            ClientPlayNetworking.send(NetworkConstants.HUD_DATA_REQUEST, PacketByteBufs.create());
        });
    }

    @Override
    public void onHudRender(class_332 drawContext, float tickDelta) {
        // До першої відповіді сервера нічого не малюємо
        if (!hasData) return;

        class_327 textRenderer = class_310.method_1551().field_1772;
        String time = String.format("%02d:%02d", timerMinutes, timerSeconds);
        drawContext.method_27534(textRenderer, class_2561.method_43469("hud.solmerex.timer", time), PANEL_CENTER_X, 5, 0xFFFFFF);

        if (!showPlayerList) return;

        int y = 20;
        for (PlayerEntry player : players) {
            // Гравець-глядач уже вибув з гри
            boolean out = player.gameModeId() == class_1934.field_9219.method_8379();
            class_2561 line = out
                ? class_2561.method_43469("hud.solmerex.player_out", player.name())
                : class_2561.method_43469("hud.solmerex.player", player.name(), player.hearts());
            drawContext.method_27534(textRenderer, line, PANEL_CENTER_X, y, out ? 0xAAAAAA : 0xFFFFFF);
            y += 10;
        }
    }

    /**
     * Показує або ховає список гравців (клавіша V)
     */
    public void togglePlayerList() {
        showPlayerList = !showPlayerList;
    }
}

/*
 * Sets up the client side. It registers a built-in resource pack from the "solmerex" container, a
 * key binding, a HudRenderer, two end-of-tick handlers and two packet receivers that open screens.
 * The key binding and the renderer live in static fields that are written during setup and read
 * every tick by the key handler, so initializeKeyBindings and the renderer assignment must run
 * before registerKeyHandlers. One tick handler pushes nearby item entities away from the local
 * player when the interaction manager reports class_1934.field_9216. The receivers turn server
 * packets into KitSelectScreen or SettingsScreen instances on the client thread.
 */
package com.solmerex.solmerex.client;

import com.solmerex.solmerex.SolmeRexMod;
import com.solmerex.solmerex.client.gui.HudRenderer;
import com.solmerex.solmerex.client.gui.KitSelectScreen;
import com.solmerex.solmerex.client.gui.SettingsScreen;
import com.solmerex.solmerex.network.NetworkConstants;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.api.resource.ResourcePackActivationType;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1934;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

public class SolmeRexModClient implements ClientModInitializer {
    /**
     * Written once by initializeKeyBindings and then read without a null check by the tick handler
     * from registerKeyHandlers.
     */
    private static class_304 togglePlayerListKey;
    /**
     * This same instance is registered as a HUD render callback and has its player list toggled by
     * the key handler.
     */
    private static HudRenderer hudRenderer;
    
    @Override
    @SuppressWarnings("deprecation")
    public void onInitializeClient() {
        // Any failure here is rethrown and stops client start-up, including orElseThrow finding no
        // container with id "solmerex". The two packet receivers below are then never
        // registered.
        try {
            SolmeRexMod.LOGGER.info("Ініціалізація клієнтської частини Death Swap HUD мода...");
            
            // Реєструємо вбудований resource pack
            ResourceManagerHelper.registerBuiltinResourcePack(
                new class_2960("solmerex", "default"), 
                FabricLoader.getInstance().getModContainer("solmerex").orElseThrow(),
                ResourcePackActivationType.ALWAYS_ENABLED
            );
            
            // Ініціалізуємо клавіатурні біндинги
            initializeKeyBindings();
            
            // Ініціалізуємо HUD рендерер
            hudRenderer = new HudRenderer();
            // Реєструємо HUD рендерер
            HudRenderCallback.EVENT.register(hudRenderer);
            
            // Реєструємо обробники клавіш
            registerKeyHandlers();
            
            // Реєструємо клієнтський тік для відкидання стаків
            ClientTickEvents.END_CLIENT_TICK.register(client -> {
                // Nothing to do outside a loaded world, because both the player and the world are
                // dereferenced below.
                if (client.field_1724 == null || client.field_1687 == null) return;
                
                class_1657 player = client.field_1724;
                
                // Пропускаємо гравців у Creative/Spectator
                if (player.method_7337() || player.method_7325()) return;
                
                // Обмежуємо підбирання предметів у режимі Adventure (як і серверні обмеження)
                if (client.field_1761 != null && client.field_1761.method_2920() == class_1934.field_9216) {
                    // Searches the player's box grown by 1.0 on every side, then keeps only living
                    // items whose method_5858 value is under 2.25, which is the 1.5 threshold
                    // squared.
                    client.field_1687.method_8390(
                        class_1542.class,
                        player.method_5829().method_1014(1.0),
                        itemEntity -> itemEntity.method_5805() && itemEntity.method_5858(player) < (1.5 * 1.5)
                    ).forEach(itemEntity -> {
                        // Відштовхуємо предмет в напрямку від гравця
                        double dx = itemEntity.method_23317() - player.method_23317();
                        double dz = itemEntity.method_23321() - player.method_23321();
                        // Only horizontal distance is used; the height difference is ignored so
                        // the push stays in the XZ plane.
                        double distance = Math.sqrt(dx * dx + dz * dz);
                        
                        // Below 0.1 the direction is unreliable, and dividing by a near-zero
                        // distance would give a huge velocity, so a random direction is used
                        // instead.
                        if (distance < 0.1) {
                            // Якщо предмет дуже близько, відштовхуємо в випадковому напрямку
                            dx = (Math.random() - 0.5) * 2.0;
                            dz = (Math.random() - 0.5) * 2.0;
                            // Setting distance to 1.0 leaves the random dx and dz in [-1, 1)
                            // unscaled, so this push can reach 0.2 times root two, about 0.28,
                            // rather than exactly 0.2.
                            distance = 1.0;
                        }
                        
                        // Нормалізуємо і зменшуємо силу відштовхування
                        double pushStrength = 0.2;
                        // Example: an item 0.6 east and 0.8 south gives distance 1.0 and the
                        // velocity (0.12, 0.1, 0.16).
                        itemEntity.method_18800(
                            (dx / distance) * pushStrength,
                            0.1, // Невелика висота
                            (dz / distance) * pushStrength
                        );
                        
                        // Встановлюємо затримку підбирання
                        itemEntity.method_6982(20);
                    });
                }
            });
            
            SolmeRexMod.LOGGER.info("Клієнтська частина Death Swap HUD мода успішно ініціалізована!");
        } catch (Exception e) {
            // Логуємо помилку і прокидаємо її далі
            SolmeRexMod.LOGGER.error("Помилка при ініціалізації клієнтської частини: ", e);
            throw new RuntimeException("Не вдалося ініціалізувати клієнтську частину Death Swap HUD", e);
        }
        
        // Реєструємо обробник пакету для вибору кітів
        ClientPlayNetworking.registerGlobalReceiver(
            NetworkConstants.KIT_SELECT_OPEN, 
            (client, handler, buf, responseSender) -> {
                // Receivers run off the main client thread, so opening the screen is scheduled
                // through client.execute.
                client.execute(() -> {
                    // Відкриваємо екран вибору кітів
                    client.method_1507(new KitSelectScreen());
                });
            }
        );
        
        SolmeRexMod.LOGGER.info("Система вибору кітів ініціалізована на клієнті!");
        
        // Реєструємо обробник для відкриття меню налаштувань
        ClientPlayNetworking.registerGlobalReceiver(
            NetworkConstants.SETTINGS_MENU_OPEN, 
            (client, handler, buf, responseSender) -> {
                // The read order must match the server's write order: two ints, then three
                // booleans. Values are read here, before the hand-off, and the lambda captures
                // them as locals.
                int respawnTimer = buf.readInt();
                int maxHealth = buf.readInt();
                boolean keepKitOnSwap = buf.readBoolean();
                boolean clearInventory = buf.readBoolean();
                boolean autoClearWater = buf.readBoolean();
                
                client.execute(() -> {
                    // Відкриваємо екран налаштувань з поточними значеннями
                    class_310.method_1551().method_1507(
                        new SettingsScreen(respawnTimer, maxHealth, keepKitOnSwap, clearInventory, autoClearWater)
                    );
                });
            }
        );
    }
    
    private void initializeKeyBindings() {
        // Реєструємо клавішу V для перемикання списку гравців
        togglePlayerListKey = KeyBindingHelper.registerKeyBinding(new class_304(
            "key.solmerex.toggle_player_list",
            class_3675.class_307.field_1668,
            GLFW.GLFW_KEY_V,
            "category.solmerex.keys"
        ));
        SolmeRexMod.LOGGER.info("Зареєстровано бінд клавіші: V для перемикання списку гравців");
    }
    
    private void registerKeyHandlers() {
        // Обробник клавіші V для перемикання списку гравців
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Loops until method_1436 returns false, so several presses queued within one tick
            // each toggle once; an even number of presses leaves the list unchanged.
            while (togglePlayerListKey.method_1436()) {
                if (hudRenderer != null) {
                    hudRenderer.togglePlayerList();
                    SolmeRexMod.LOGGER.info("Перемкнуто відображення списку гравців");
                }
            }
        });
    }
}

/*
 * Wires up the mod's server side when it loads: receivers for the HUD-data, kit-choice and
 * settings packets, join and leave handlers, start and stop hooks, Adventure-mode interaction
 * limits, command registration, and an end-of-tick poll of the "game" scoreboard objective that
 * turns datapack flags into /kit_select and /random_teleport runs. Packet handlers read the buffer
 * on the receiving thread, then pass the work to server.execute so it runs on the server thread.
 * The static random-teleport helpers search for a landing point on CompletableFuture pool threads
 * and apply the result on the server thread. After a teleport, chained delayed tasks later drop a
 * no_fall_damage tag and set the spawn point once the player lands. State shared across handlers
 * lives in the server scoreboard (objectives game, timer_min, timer_sec, game_heart) and in
 * KitSelectCommand.AWAITING_CHOICE.
 */
package com.solmerex.solmerex.server;

import com.solmerex.solmerex.SolmeRexMod;
import com.solmerex.solmerex.command.GameStartCommand;
import com.solmerex.solmerex.command.KitSelectCommand;
import com.solmerex.solmerex.command.RandomTeleportCommand;
import com.solmerex.solmerex.command.SettingsCommand;
import com.solmerex.solmerex.config.SettingsManager;
import com.solmerex.solmerex.kit.KitData;
import com.solmerex.solmerex.network.NetworkConstants;
import com.solmerex.solmerex.util.DatapackManager;
import com.solmerex.solmerex.util.ScoreboardManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1269;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1934;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_267;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;

/**
 * Серверні події для Death Swap HUD
 */
public class ServerEvents implements ModInitializer {

    @Override
    public void onInitialize() {
        // Every callback and receiver in this class is registered from this one call, so nothing
        // here reacts to events until the mod initializer has run.
        initializeServerEvents();
    }

    /**
     * Ініціалізація серверних обробників
     */
    private void initializeServerEvents() {
        // Any exception inside this block is logged and rethrown as a RuntimeException. The
        // settings command and settings receiver registered after the block are therefore only
        // added when everything inside succeeds.
        try {
            SolmeRexMod.LOGGER.info("Death Swap HUD Server Events ініціалізується...");

            // Реєструємо обробник запитів HUD даних
            ServerPlayNetworking.registerGlobalReceiver(
                NetworkConstants.HUD_DATA_REQUEST,
                this::handleHudDataRequest
            );

            // Реєструємо обробник підключення гравців
            ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
                // The connection handler's method_32311 supplies the player object. onPlayerJoin
                // keeps that object for its delayed scoreboard setup.
                class_3222 player = handler.method_32311();
                this.onPlayerJoin(player);
            });

            // Реєструємо обробник відключення гравців
            ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
                class_3222 player = handler.method_32311();
                this.onPlayerLeave(player);
            });

            // Реєструємо події життєвого циклу сервера
            ServerLifecycleEvents.SERVER_STARTED.register(this::onServerStarted);
            // The stopping hook only writes a log line. Datapack install and settings setup happen
            // in onServerStarted.
            ServerLifecycleEvents.SERVER_STOPPING.register(this::onServerStopping);

            // Блокуємо взаємодію з блоками для Adventure режиму
            UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
                if (player instanceof class_3222 serverPlayer) {
                    // The Adventure test is field_13974.method_14257() compared with
                    // class_1934.field_9216. The same test appears in all five callbacks and in
                    // the tick loop, so players in any other mode pass through untouched.
                    if (serverPlayer.field_13974.method_14257() == class_1934.field_9216) { // Тільки Adventure режим
                        SolmeRexMod.LOGGER.debug("Заблоковано взаємодію з блоком для гравця {} в Adventure режимі", serverPlayer.method_7334().getName());
                        // Every blocking branch in these callbacks returns class_1269.field_5814.
                        return class_1269.field_5814;
                    }
                }
                // field_5811 is returned whenever the player is not a class_3222 or is not in the
                // Adventure mode, leaving the action to the rest of the event chain.
                return class_1269.field_5811;
            });

            // Блокуємо атаку блоків для Adventure гравців
            AttackBlockCallback.EVENT.register((player, world, hand, pos, direction) -> {
                if (player instanceof class_3222 serverPlayer) {
                    if (serverPlayer.field_13974.method_14257() == class_1934.field_9216) { // Тільки Adventure режим
                        SolmeRexMod.LOGGER.debug("Заблоковано атаку блоку для гравця {} в Adventure режимі", serverPlayer.method_7334().getName());
                        return class_1269.field_5814;
                    }
                }
                return class_1269.field_5811;
            });

            // Блокуємо ламання блоків для Adventure гравців
            PlayerBlockBreakEvents.BEFORE.register((world, player, pos, state, blockEntity) -> {
                if (player instanceof class_3222 serverPlayer) {
                    if (serverPlayer.field_13974.method_14257() == class_1934.field_9216) { // Тільки Adventure режим
                        SolmeRexMod.LOGGER.debug("Заблоковано ламання блоку для гравця {} в Adventure режимі", serverPlayer.method_7334().getName());
                        // For PlayerBlockBreakEvents.BEFORE, returning false cancels the break
                        // before it happens. Returning true lets it continue.
                        return false; // Забороняємо ламання
                    }
                }
                return true; // Дозволяємо ламання
            });

            // Блокуємо атаку мобів для Adventure гравців
            AttackEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
                if (player instanceof class_3222 serverPlayer) {
                    // class_1657 targets are exempt, so Adventure players can still hit each other
                    // while attacks on every other entity type are refused.
                    if (serverPlayer.field_13974.method_14257() == class_1934.field_9216 && !(entity instanceof class_1657)) {
                        // Блокуємо атаку всіх мобів, але дозволяємо атаку інших гравців
                        SolmeRexMod.LOGGER.debug("Заблоковано атаку моба для гравця {} в Adventure режимі", serverPlayer.method_7334().getName());
                        return class_1269.field_5814;
                    }
                }
                return class_1269.field_5811;
            });

            // Блокуємо взаємодію з мобами для Adventure гравців
            UseEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
                if (player instanceof class_3222 serverPlayer) {
                    if (serverPlayer.field_13974.method_14257() == class_1934.field_9216) { // Тільки Adventure режим
                        // The class_1542 branch and the non-class_1657 branch return the same
                        // result and differ only in their log text. In effect, only class_1657
                        // entities can be used by an Adventure player.
                        if (entity instanceof class_1542) {
                            // Блокуємо підбирання предметів
                            SolmeRexMod.LOGGER.debug("Заблоковано підбирання предмету для гравця {} в Adventure режимі", serverPlayer.method_7334().getName());
                            return class_1269.field_5814;
                        } else if (!(entity instanceof class_1657)) {
                            // Блокуємо взаємодію зі всіма мобами, але дозволяємо взаємодію з іншими гравцями
                            SolmeRexMod.LOGGER.debug("Заблоковано взаємодію з ентітею для гравця {} в Adventure режимі", serverPlayer.method_7334().getName());
                            return class_1269.field_5814;
                        }
                        // Дозволяємо взаємодію з іншими гравцями
                    }
                }
                return class_1269.field_5811;
            });

            // Реєструємо команди
            CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
                // These three commands share one registration callback. SettingsCommand gets its
                // own callback after the try block.
                KitSelectCommand.register(dispatcher);
                RandomTeleportCommand.register(dispatcher);
                GameStartCommand.register(dispatcher);
            });

            // Обробник вибору кіта від клієнта
            ServerPlayNetworking.registerGlobalReceiver(NetworkConstants.KIT_SELECT_CHOICE, (server, player, handler, buf, responseSender) -> {
                // Кіт видається лише раз на кожне відкриття екрана вибору
                if (!KitSelectCommand.AWAITING_CHOICE.remove(player.method_7334().getName())) return;
                // The player's name was already removed from AWAITING_CHOICE just above, so a
                // repeat packet for the same screen finds nothing and returns early. The kit id is
                // read here, before server.execute, because the deferred task runs only after this
                // receiver has returned.
                int kitId = buf.readInt();
                
                // Commands and chat messages for the kit are issued from the server thread, not
                // the packet thread.
                server.execute(() -> {
                    try {
                        // An id that getById cannot resolve surfaces as an exception or a null;
                        // either one makes the following lines throw into the catch below, which
                        // logs it.
                        KitData.KitType selectedKit = KitData.KitType.getById(kitId);
                        String playerName = player.method_7334().getName();
                        
                        SolmeRexMod.LOGGER.info("Гравець {} вибрав кіт: {}", playerName, selectedKit.getDisplayName());
                        
                        // Виконуємо команди кіту від імені сервера без виводу
                        for (String command : selectedKit.getCommands()) {
                            // Each command is a template. For a player named PlayerOne, every
                            // %player_name% in it becomes PlayerOne before it is run.
                            String processedCommand = command.replace("%player_name%", playerName);
                            // Commands run in the order getCommands returns them, using the
                            // method_3739().method_9217() source that the comment above calls
                            // output-free.
                            server.method_3734().method_44252(server.method_3739().method_9217(), processedCommand);
                        }
                        
                        // Надсилаємо підтвердження гравцю
                        player.method_7353(class_2561.method_43469("kit.solmerex.selected", selectedKit.getDisplayName()), false);
                    } catch (Exception e) {
                        // A failure partway through the list is only logged. Commands that ran
                        // before it stay in effect, and no confirmation message is sent.
                        SolmeRexMod.LOGGER.error("Помилка при виборі кіта для гравця {}: ", player.method_7334().getName(), e);
                    }
                });
            });

            // Обробник серверних тіків для моніторингу scoreboard
            ServerTickEvents.END_SERVER_TICK.register(server -> {
                // Runs at the end of every server tick. The scoreboard triggers are checked first,
                // then item entities near Adventure players are updated.
                checkKitOpeningAndTrigger(server);
                // Підбирання вирішує сервер, тож затримку ставимо і серверним копіям предметів біля Adventure гравців
                for (class_3222 player : server.method_3760().method_14571()) {
                    if (player.field_13974.method_14257() == class_1934.field_9216) {
                        // Items are first gathered from the player's box grown by 1.0, then kept
                        // only if their squared distance is under 2.25 (1.5 blocks). At 1.2
                        // blocks, 1.44 passes; at 1.6 blocks, 2.56 does not. method_6982(20) is
                        // reapplied every tick, so the delay never counts down while the player
                        // stays that close.
                        player.method_37908().method_8390(class_1542.class, player.method_5829().method_1014(1.0),
                            itemEntity -> itemEntity.method_5858(player) < (1.5 * 1.5)).forEach(itemEntity -> itemEntity.method_6982(20));
                    }
                }
            });
            
            // Reached only if every registration in the try block succeeded.
            SolmeRexMod.LOGGER.info("Death Swap HUD Server Events успішно ініціалізовано!");
            SolmeRexMod.LOGGER.info("Система вибору кітів ініціалізована на сервері!");
            
        } catch (Exception e) {
            SolmeRexMod.LOGGER.error("Критична помилка при ініціалізації серверних подій: ", e);
            // Rethrowing lets the mod loader see the failure instead of continuing with a partly
            // registered server.
            throw new RuntimeException("Не вдалося ініціалізувати Death Swap HUD Server", e);
        }

        // Реєструємо команду настройок
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            // SettingsCommand.register is the only command registration here that also receives
            // registryAccess.
            SettingsCommand.register(dispatcher, registryAccess);
        });

        // Обробник збереження налаштувань від клієнта
        ServerPlayNetworking.registerGlobalReceiver(NetworkConstants.SETTINGS_SAVE, (server, player, handler, buf, responseSender) -> {
            // Як і /settings, змінювати налаштування можуть лише оператори
            if (!player.method_5687(2)) return;
            // The order here (int timer, int health, then kit, inventory and water booleans) must
            // match what the client writes. The values are read before server.execute for the same
            // reason as the kit id.
            int timer = buf.readInt();
            int health = buf.readInt();
            boolean kit = buf.readBoolean();
            boolean inventory = buf.readBoolean();
            boolean water = buf.readBoolean();

            // Saving, applying and the confirmation message all happen on the server thread. A
            // failure is logged and the player gets no confirmation.
            server.execute(() -> {
                try {
                    SettingsManager.saveAndApplySettings(server, timer, health, kit, inventory, water);
                    player.method_7353(class_2561.method_43471("settings.solmerex.saved"), false);
                    SolmeRexMod.LOGGER.info("Налаштування збережені гравцем: {}", player.method_7334().getName());
                } catch (Exception e) {
                    SolmeRexMod.LOGGER.error("Помилка при збереженні налаштувань: ", e);
                }
            });
        });
    }

    /**
     * Обробник запуску сервера
     */
    private void onServerStarted(MinecraftServer server) {
        // Datapack installation waits 3 seconds on a pool thread, while
        // SettingsManager.initializeSettings at the end of this method is called right away on the
        // calling thread.
        SolmeRexMod.LOGGER.info("Сервер запущено, починаємо установку датапаку Death Swap...");
        
        // Встановлюємо датапак асинхронно
        CompletableFuture.runAsync(() -> {
            try {
                // After the pause, the install itself is handed back to the server thread through
                // server.execute.
                Thread.sleep(3000);
                server.execute(() -> {
                    try {
                        DatapackManager.installDatapack(server);
                        SolmeRexMod.LOGGER.info("Автоматична установка датапаку завершена");
                    } catch (Exception e) {
                        SolmeRexMod.LOGGER.error("Помилка при автоматичній установці датапаку: ", e);
                    }
                });
            } catch (InterruptedException e) {
                // The interrupt flag is restored, and that install attempt is dropped.
                Thread.currentThread().interrupt();
                SolmeRexMod.LOGGER.warn("Установка датапаку була перервана");
            }
        });

        // Ініціалізуємо налаштування
        SettingsManager.initializeSettings(server);
    }

    /**
     * Обробник зупинки сервера
     */
    private void onServerStopping(MinecraftServer server) {
        // Nothing is torn down here. Delayed teleport or tag tasks still pending are left as they
        // are.
        SolmeRexMod.LOGGER.info("Сервер зупиняється...");
    }

    /**
     * Перевіряє scoreboard kit_openning та tp_player і автоматично виконує /kit_select @a або /random_teleport @a
     * Значення повинно дорівнювати 1
     */
    private void checkKitOpeningAndTrigger(MinecraftServer server) {
        // Called every tick, so this method returns quickly whenever the scoreboard or the "game"
        // objective is absent.
        try {
            var scoreboard = server.method_3845();
            if (scoreboard == null) {
                return;
            }

            // Both triggers are score holders named kit_openning and tp_player under the single
            // objective "game".
            var objective = scoreboard.method_1165("game");
            if (objective == null) {
                return;
            }

            // Перевіряємо kit_openning
            int kitOpenningScore = scoreboard.method_1180("kit_openning", objective).method_1126();
            // Only the exact value 1 fires. The score is set back to 0 right after the command, so
            // one set-to-1 by the datapack gives one /kit_select @a, and other values such as 2
            // are ignored and left alone.
            if (kitOpenningScore == 1) {
                // kit_select @a через CommandManager
                server.method_3734().method_44252(server.method_3739(), "kit_select @a");
                // Скидаємо kit_openning до 0 аби не спрацював знову
                scoreboard.method_1180("kit_openning", objective).method_1128(0);
                SolmeRexMod.LOGGER.info("Активовано /kit_select @a через scoreboard, kit_openning скинуто.");
            }

            // Перевіряємо tp_player
            int tpPlayerScore = scoreboard.method_1180("tp_player", objective).method_1126();
            // The same one-shot pattern as kit_openning. When both are 1 in the same tick, kit
            // selection is issued before teleporting.
            if (tpPlayerScore == 1) {
                // random_teleport @a через CommandManager
                server.method_3734().method_44252(server.method_3739(), "random_teleport @a");
                // Скидаємо tp_player до 0 аби не спрацював знову
                scoreboard.method_1180("tp_player", objective).method_1128(0);
                SolmeRexMod.LOGGER.info("Активовано /random_teleport @a через scoreboard, tp_player скинуто.");
            }
        } catch (Exception e) {
            // One catch covers both triggers, so an exception in the first check also skips the
            // tp_player check for that tick.
            SolmeRexMod.LOGGER.error("Помилка при обробці scoreboard команд: ", e);
        }
    }

    /**
     * Обробник запитів HUD даних від клієнта
     */
    private void handleHudDataRequest(MinecraftServer server, class_3222 player, class_3244 handler, class_2540 buf, PacketSender responseSender) {
        // Requests from a missing player or a closed connection are dropped before any work is
        // queued.
        if (player == null || !player.field_13987.method_48106()) {
            SolmeRexMod.LOGGER.warn("Спроба обробити запит від відключеного гравця");
            return;
        }

        SolmeRexMod.LOGGER.debug("Отримано запит HUD даних від гравця: {}", player.method_7334().getName());

        // The response is built on the server thread, so the player list and scoreboard reads
        // happen there.
        server.execute(() -> {
            try {
                // Payload layout: int minutes, int seconds, int player count, then for each player
                // a string name, an int mode id from method_8379 and an int health. The client
                // must read it in this order.
                class_2540 response = PacketByteBufs.create();
                
                // Отримуємо дані таймера з scoreboard
                int[] timerData = getTimerData(server);
                // getTimerData always returns a two-element array, so indexes 0 and 1 are always
                // present.
                response.writeInt(timerData[0]); // timer_min
                response.writeInt(timerData[1]); // timer_sec
                
                // Отримуємо список гравців з даними
                var players = server.method_3760().method_14571();
                // The count comes before the entries so the reader knows how many name, mode and
                // health triples follow.
                response.writeInt(players.size());
                SolmeRexMod.LOGGER.debug("Відправляємо дані для {} гравців", players.size());
                
                for (class_3222 serverPlayer : players) {
                    String playerName = serverPlayer.method_7334().getName();
                    class_1934 gameMode = serverPlayer.field_13974.method_14257();
                    int health = getPlayerHealth(server, serverPlayer);
                    
                    // Health comes from getPlayerHealth, which prefers the game_heart score over
                    // the entity's own health.
                    response.method_10814(playerName);
                    response.writeInt(gameMode.method_8379());
                    response.writeInt(health);
                    
                    SolmeRexMod.LOGGER.debug("Гравець: {} | Режим: {} | Здоров'я: {}", playerName, gameMode, health);
                }
                
                // Відправляємо відповідь
                responseSender.sendPacket(NetworkConstants.HUD_DATA_RESPONSE, response);
                // The reply goes back only to the requesting player through responseSender.
                SolmeRexMod.LOGGER.debug("HUD дані успішно відправлено гравцю: {}", player.method_7334().getName());
                
            } catch (Exception e) {
                SolmeRexMod.LOGGER.error("Помилка при обробці запиту HUD даних від гравця {}: ", player.method_7334().getName(), e);
            }
        });
    }

    /**
     * Отримує дані таймера з scoreboard датапаку Death Swap
     * @return масив [minutes, seconds]
     */
    private int[] getTimerData(MinecraftServer server) {
        // Both values stay 0 unless one of the two scoreboard sources below supplies them.
        int minutes = 0;
        int seconds = 0;
        
        try {
            // Отримуємо scoreboard сервера
            var scoreboard = server.method_3845();
            if (scoreboard == null) {
                SolmeRexMod.LOGGER.warn("Scoreboard не знайдено на сервері");
                return new int[]{0, 0};
            }
            
            // Спробуємо використати objectives з датапаку: timer_min та timer_sec
            var timerMinObjective = scoreboard.method_1165("timer_min");
            // First source: separate timer_min and timer_sec objectives. It is used only when both
            // exist.
            var timerSecObjective = scoreboard.method_1165("timer_sec");
            
            if (timerMinObjective != null && timerSecObjective != null) {
                try {
                    // Отримуємо значення для першого гравця, який знайдений
                    var players = server.method_3760().method_14571();
                    // The timer is read from whichever player the list yields first, on the
                    // assumption that the datapack keeps the same value for everyone. With nobody
                    // online, this source is skipped.
                    if (!players.isEmpty()) {
                        var firstPlayer = players.iterator().next();
                        String playerName = firstPlayer.method_7334().getName();
                        
                        // Отримуємо значення таймера
                        var minutesScore = scoreboard.method_1180(playerName, timerMinObjective);
                        if (minutesScore != null) {
                            // A missing score leaves that part at 0. For example, a minutes score
                            // of 3 and no seconds score returns [3, 0].
                            minutes = minutesScore.method_1126();
                        }
                        
                        var secondsScore = scoreboard.method_1180(playerName, timerSecObjective);
                        if (secondsScore != null) {
                            seconds = secondsScore.method_1126();
                        }
                        
                        SolmeRexMod.LOGGER.debug("Отримано дані таймера з датапаку: {}:{:02d}", minutes, seconds);
                        // A successful read of the first source returns here, so the "game"
                        // objective is never consulted.
                        return new int[]{minutes, seconds};
                    }
                } catch (Exception e) {
                    // After an error here, control falls through to the "game" objective. Any
                    // minutes value already read stays in place unless that source overwrites it.
                    SolmeRexMod.LOGGER.warn("Помилка при читанні таймера з objectives датапаку: {}", e.getMessage());
                }
            }
            
            // Альтернативно: спробуємо прочитати з стандартних scoreboard values
            var objective = scoreboard.method_1165("game");
            // Second source: holders literally named timer_min and timer_sec under the "game"
            // objective.
            if (objective != null) {
                try {
                    var minutesScore = scoreboard.method_1180("timer_min", objective);
                    if (minutesScore != null) {
                        minutes = minutesScore.method_1126();
                    }
                    
                    var secondsScore = scoreboard.method_1180("timer_sec", objective);
                    if (secondsScore != null) {
                        seconds = secondsScore.method_1126();
                    }
                    
                    SolmeRexMod.LOGGER.debug("Отримано дані таймера з game objective: {}:{:02d}", minutes, seconds);
                } catch (Exception e) {
                    SolmeRexMod.LOGGER.warn("Помилка при читанні таймера з game objective: {}", e.getMessage());
                }
            } else {
                SolmeRexMod.LOGGER.debug("Objectives для таймера не знайдено в scoreboard");
            }
            
        } catch (Exception e) {
            SolmeRexMod.LOGGER.error("Помилка при отриманні даних таймера: ", e);
        }
        
        // Reached when the first source was skipped or failed. It returns whatever the second
        // source set, or [0, 0].
        return new int[]{minutes, seconds};
    }

    /**
     * Отримує здоров'я гравця з scoreboard objective "game_heart"
     */
    private int getPlayerHealth(MinecraftServer server, class_3222 player) {
        try {
            String playerName = player.method_7334().getName();
            
            int realHealth;
            
            // Отримуємо scoreboard сервера
            var scoreboard = server.method_3845();
            if (scoreboard == null) {
                SolmeRexMod.LOGGER.warn("Scoreboard не знайдено для сервера");
                // Without a scoreboard, the entity health is truncated, so 7.5 becomes 7. The
                // normal fallback below rounds up instead, so 7.5 becomes 8.
                return (int) player.method_6032();
            }

            // Шукаємо objective "game_heart"
            var heartObjective = scoreboard.method_1165("game_heart");
            if (heartObjective != null) {
                try {
                    // The holder list is searched by name first, so only players who already have
                    // a game_heart entry are read from the scoreboard. Everyone else falls through
                    // to real health.
                    if (scoreboard.method_1184(heartObjective).stream()
                            .anyMatch(score -> score.method_1129().equals(playerName))) {
                        class_267 playerScore = scoreboard.method_1180(playerName, heartObjective);
                        if (playerScore != null) {
                            int scoreValue = playerScore.method_1126();
                            SolmeRexMod.LOGGER.debug("Отримано здоров'я з scoreboard для {}: {}", playerName, scoreValue);
                            // The score is returned as stored, without limits, so its meaning is
                            // whatever the datapack writes.
                            return scoreValue;
                        }
                    }
                    
                } catch (Exception e) {
                    SolmeRexMod.LOGGER.warn("Помилка при читанні здоров'я з scoreboard для {}: {}", playerName, e.getMessage());
                }
            } else {
                SolmeRexMod.LOGGER.debug("Objective 'game_heart' не знайдено в scoreboard");
            }

            // Значення в scoreboard немає - повертаємо реальне здоров'я
            realHealth = (int) Math.ceil(player.method_6032());
            // Reached when game_heart is missing, the player has no entry in it, or reading it
            // failed.
            SolmeRexMod.LOGGER.debug("Використовуємо реальне здоров'я для {}: {}", playerName, realHealth);
            return realHealth;

        } catch (Exception e) {
            SolmeRexMod.LOGGER.error("Помилка при отриманні здоров'я гравця {}: ", player.method_7334().getName(), e);
            // Any unexpected error reports 20 for this player so the HUD payload can still be
            // completed.
            return 20; // fallback стандартне здоров'я
        }
    }

    /**
     * Обробник приєднання гравця до сервера
     */
    private void onPlayerJoin(class_3222 player) {
        String playerName = player.method_7334().getName();
        // The join event is only logged here. Scoreboard setup for the player is deferred.
        SolmeRexMod.LOGGER.info("Гравець приєднався: {}", playerName);
        
        // Ініціалізація гравця з затримкою
        CompletableFuture.runAsync(() -> {
            try {
                // The 2-second pause runs on a pool thread; ScoreboardManager.initializePlayer is
                // then run on the server thread through method_5682().execute.
                Thread.sleep(2000); // 2 секунди
                player.method_5682().execute(() -> {
                    try {
                        // Ініціалізуємо гравця за допомогою ScoreboardManager
                        ScoreboardManager.initializePlayer(player.method_5682(), player);
                        SolmeRexMod.LOGGER.info("Гравець {} успішно ініціалізований", playerName);
                    } catch (Exception e) {
                        SolmeRexMod.LOGGER.error("Помилка при ініціалізації гравця {}: ", playerName, e);
                    }
                });
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                // When the pause is interrupted, the player is never initialized by this path.
                SolmeRexMod.LOGGER.warn("Ініціалізація гравця {} була перервана", playerName);
            }
        });
    }

    /**
     * Обробник відключення гравця від сервера
     */
    private void onPlayerLeave(class_3222 player) {
        String playerName = player.method_7334().getName();
        SolmeRexMod.LOGGER.info("Гравець відключився: {}", playerName);
        
        // Встановлюємо 0 сердець при відключенні за допомогою ScoreboardManager
        try {
            // The player's hearts are set to 0 on the server thread, keyed by the name captured
            // above.
            player.method_5682().execute(() -> {
                try {
                    ScoreboardManager.updatePlayerHearts(player.method_5682(), playerName, 0);
                    SolmeRexMod.LOGGER.info("Встановлено 0 сердець для відключеного гравця: {}", playerName);
                } catch (Exception e) {
                    SolmeRexMod.LOGGER.error("Помилка при обробці відключення гравця {}: ", playerName, e);
                }
            });
        } catch (Exception e) {
            SolmeRexMod.LOGGER.error("Помилка при плануванні обробки відключення гравця {}: ", playerName, e);
        }
    }

    /**
     * Запускає гру Death Swap
     */
    public static void startDeathSwapGame(MinecraftServer server) {
        // Delegates to DatapackManager.startGame; no other state in this class is touched.
        DatapackManager.startGame(server);
    }

    /**
     * Запускає таймер Death Swap
     */
    public static void startDeathSwapTimer(MinecraftServer server) {
        // Delegates to DatapackManager.startTimer.
        DatapackManager.startTimer(server);
    }

    /**
     * Телепортує одного гравця до випадкової позиції за допомогою покращеного алгоритму
     */
    public static void randomTeleportPlayer(MinecraftServer server, class_3222 player) {
        // The position search runs on the common pool so scanning many chunks does not stall the
        // tick. Teleporting is done later on the server thread.
        CompletableFuture.runAsync(() -> {
            try {
                // Знаходимо безпечну позицію асинхронно
                class_2338 safePos = findSafePositionWithRegions(server.method_30002());
                
                server.execute(() -> {
                    try {
                        // The else branch covers both a null position and a connection that has
                        // closed in the meantime.
                        if (safePos != null && player.field_13987.method_48106()) {
                            // Встановлюємо максимальну висоту телепортації
                            int maxY = Math.min(320, player.method_5682().method_30002().method_31600());
                            
                            // The player is placed at the block centre (x + 0.5, z + 0.5) but at
                            // maxY, not at the surface height of safePos. For example, with a top
                            // of 320, the target (1200, 75, -40) becomes (1200.5, 320, -39.5), and
                            // the player then falls.
                            class_243 teleportPos = new class_243(safePos.method_10263() + 0.5, maxY, safePos.method_10260() + 0.5);
                            player.method_20620(teleportPos.field_1352, teleportPos.field_1351, teleportPos.field_1350);
                            
                            // Забороняємо фалдамаг на 200 тіків (10 секунд)
                            disableFallDamage(player);
                            
                            // Встановлюємо spawn point на місці телепортації
                            scheduleSpawnPointUpdate(server, player, new class_2338((int)teleportPos.field_1352, 0, (int)teleportPos.field_1350));
                            
                            // The message reports maxY as the height, matching where the player
                            // was actually put.
                            player.method_7353(class_2561.method_43469("command.solmerex.random_teleport.success", safePos.method_10263(), maxY, safePos.method_10260()), false);
                            
                            SolmeRexMod.LOGGER.info("Гравець {} телепортований до координат: {}, {}, {}", 
                                player.method_7334().getName(), safePos.method_10263(), maxY, safePos.method_10260());
                        } else {
                            // Any failure or missing position ends with a teleport to the world
                            // spawn.
                            teleportToSpawn(player);
                        }
                    } catch (Exception e) {
                        SolmeRexMod.LOGGER.error("Помилка при телепортації гравця {}: ", player.method_7334().getName(), e);
                        teleportToSpawn(player);
                    }
                });
            } catch (Exception e) {
                SolmeRexMod.LOGGER.error("Помилка при пошуку позиції для гравця {}: ", player.method_7334().getName(), e);
                // An error in the search itself is sent back to the server thread so the spawn
                // teleport still runs there.
                server.execute(() -> teleportToSpawn(player));
            }
        });
    }

    /**
     * Знаходить безпечну позицію використовуючи алгоритм перевірки регіонів 50x50
     * В радіусі від 1000 до 10000 блоків від спавну
     */
    private static class_2338 findSafePositionWithRegions(class_3218 world) {
        // Up to 20 random 50x50 areas are tried. After that, findSimpleSafePosition takes over
        // with a closer ring.
        Random random = new Random();
        int maxAttempts = 20;
        class_2338 spawnPos = world.method_43126();
        int minDistanceFromSpawn = 1000; // Мінімальна відстань від спавну
        int maxDistanceFromSpawn = 10000; // Максимальна відстань від спавну
        
        SolmeRexMod.LOGGER.info("Починаємо пошук безпечного діапазону. Спавн: {}, {}", spawnPos.method_10263(), spawnPos.method_10260());
        
        for (int attempt = 0; attempt < maxAttempts; attempt++) {
            try {
                // Генеруємо центр діапазону 50x50 в заданому радіусі від спавну
                double angle = random.nextDouble() * 2 * Math.PI;
                // The distance ranges from 1000 up to 9999, because nextInt(9000) returns 0 to
                // 8999.
                int distance = minDistanceFromSpawn + random.nextInt(maxDistanceFromSpawn - minDistanceFromSpawn);
                
                // The polar offset is truncated toward zero. With a spawn at (0, 0), angle 0 and
                // distance 2500, the centre is (2500, 0); at angle π the cosine term gives (-2500,
                // 0).
                int centerX = spawnPos.method_10263() + (int)(distance * Math.cos(angle));
                int centerZ = spawnPos.method_10260() + (int)(distance * Math.sin(angle));
                
                SolmeRexMod.LOGGER.debug("Спроба {}: тестуємо діапазон з центром ({}, {}) на відстані {}", 
                    attempt + 1, centerX, centerZ, distance);
                
                // Перевіряємо, чи підходить цей діапазон 50x50
                if (isRegionSuitable(world, centerX, centerZ)) {
                    // Знаходимо конкретну безпечну позицію в цьому діапазоні
                    class_2338 safePos = findSafePositionInRegion(world, centerX, centerZ);
                    // The in-region search never returns null, so this check always passes once
                    // isRegionSuitable has accepted the area.
                    if (safePos != null) {
                        SolmeRexMod.LOGGER.info("Знайдено підходящий діапазон з центром ({}, {}) на спробі {}", 
                            centerX, centerZ, attempt + 1);
                        return safePos;
                    }
                } else {
                    SolmeRexMod.LOGGER.debug("Діапазон ({}, {}) не підходить", centerX, centerZ);
                }
                
            } catch (Exception e) {
                // A failed attempt counts against the 20 and the loop moves on.
                SolmeRexMod.LOGGER.warn("Помилка на спробі {}: {}", attempt + 1, e.getMessage());
            }
        }
        
        SolmeRexMod.LOGGER.warn("Не вдалося знайти підходящий діапазон після {} спроб, пробуємо простіший алгоритм", maxAttempts);
        // The fallback is given the same minimum distance of 1000.
        return findSimpleSafePosition(world, spawnPos, minDistanceFromSpawn);
    }

    /**
     * Перевіряє, чи підходить діапазон 50x50 (сітка 5x5 точок з кроком 10 блоків)
     */
    private static boolean isRegionSuitable(class_3218 world, int centerX, int centerZ) {
        // Only grid points that are actually sampled are counted. Points past the coordinate limit
        // are not counted at all.
        int landBlocks = 0;
        int totalCheckedBlocks = 0;
        
        // Перевіряємо 5x5 сітку з кроком 10 блоків
        int[] checkPoints = {-20, -10, 0, 10, 20}; // ±20, ±10, 0 від центру
        
        SolmeRexMod.LOGGER.debug("Перевіряємо діапазон 50x50 з центром ({}, {})", centerX, centerZ);
        
        // The grid is 5 by 5 = 25 points at offsets -20 to 20 in steps of 10, so it spans 41
        // blocks each way around the centre.
        for (int xOffset : checkPoints) {
            for (int zOffset : checkPoints) {
                int x = centerX + xOffset;
                int z = centerZ + zOffset;
                
                try {
                    // Перевіряємо, чи в межах світу
                    if (Math.abs(x) > 29999984 || Math.abs(z) > 29999984) {
                        // A skipped point changes neither count, which can push the total below
                        // the 10-point minimum.
                        continue;
                    }
                    
                    // Перевіряємо висоту поверхні на цій точці (у незавантаженому чанку це дно світу, тож спершу завантажуємо його)
                    world.method_8497(x >> 4, z >> 4);
                    // x >> 4 and z >> 4 give chunk coordinates, flooring for negatives: x = 17
                    // gives 1, x = -1 gives -1. The height lookup follows the chunk request so it
                    // reads generated terrain.
                    int y = world.method_8624(class_2902.class_2903.field_13203, x, z);
                    
                    // Якщо поверхня щонайменше на 5 блоків вище рівня моря, це суша
                    if (y >= world.method_8615() + 5) {
                        // A point counts as land when its height is at least 5 above
                        // method_8615(). If that returns 63, heights of 68 and up count.
                        landBlocks++;
                    }
                    totalCheckedBlocks++;
                    
                } catch (Exception e) {
                    // Якщо помилка, вважаємо що це може бути суша
                    landBlocks++;
                    // A sampling error counts the point both as checked and as land, so errors
                    // push the area toward being accepted.
                    totalCheckedBlocks++;
                }
            }
        }
        
        // Рахуємо відсоток суші
        double landPercentage = totalCheckedBlocks > 0 ? (double) landBlocks / totalCheckedBlocks : 0;
        
        // Мінімум 30% має бути сушею
        boolean suitable = landPercentage >= 0.3 && totalCheckedBlocks >= 10;
        
        // The area needs at least 30% land and at least 10 counted points. 8 of 25 gives 0.32 and
        // passes; 7 of 25 gives 0.28 and fails.
        SolmeRexMod.LOGGER.debug("Діапазон ({}, {}) має {}% суші ({}/{}) - {}", 
            centerX, centerZ, Math.round(landPercentage * 100), landBlocks, totalCheckedBlocks,
            suitable ? "ПІДХОДИТЬ" : "НЕ ПІДХОДИТЬ");
        
        return suitable;
    }

    /**
     * Знаходить конкретну безпечну позицію в діапазоні 41x41 навколо центру
     */
    private static class_2338 findSafePositionInRegion(class_3218 world, int centerX, int centerZ) {
        // Any point inside the 41x41 area lies in a chunk the grid already requested, because grid
        // points are at most 10 apart, sit on both edges and chunks are 16 wide. The exception is
        // points the grid skipped near the coordinate limit.
        Random random = new Random();
        
        // Спочатку пробуємо центр регіону
        try {
            // The centre is tried first. Its chunk was requested by the grid's (0, 0) point.
            int surfaceY = world.method_8624(class_2902.class_2903.field_13203, centerX, centerZ);
            if (surfaceY >= world.method_8615() && surfaceY <= world.method_31600() - 10) {
                SolmeRexMod.LOGGER.debug("Використовуємо центр діапазону: ({}, {}, {})", centerX, surfaceY, centerZ);
                return new class_2338(centerX, surfaceY, centerZ);
            }
        } catch (Exception e) {
            // Продовжуємо до інших спроб
        }
        
        // Пробуємо випадкові позиції в діапазоні 41x41
        for (int i = 0; i < 5; i++) {
            // nextInt(41) - 20 gives offsets from -20 to 20 inclusive, the same span as the grid.
            int x = centerX + random.nextInt(41) - 20; // ±20 (діапазон 41x41)
            int z = centerZ + random.nextInt(41) - 20;
            
            try {
                int surfaceY = world.method_8624(class_2902.class_2903.field_13203, x, z);
                
                // A height is accepted when it is at least method_8615() and no more than 10 below
                // method_31600().
                if (surfaceY >= world.method_8615() && surfaceY <= world.method_31600() - 10) {
                    SolmeRexMod.LOGGER.debug("Знайдено позицію в діапазоні: ({}, {}, {})", x, surfaceY, z);
                    return new class_2338(x, surfaceY, z);
                }
            } catch (Exception e) {
                // Продовжуємо до наступної спроби
            }
        }
        
        // Якщо нічого не знайшли, повертаємо центр регіону з безпечною висотою
        int safeY = Math.max(world.method_8615() + 10, 70);
        // After one centre try and five random tries, the centre is returned at max(method_8615()
        // + 10, 70). If method_8615() returns 63, that is 73. This is why the method never returns
        // null.
        SolmeRexMod.LOGGER.debug("Використовуємо центр з безпечною висотою: ({}, {}, {})", centerX, safeY, centerZ);
        return new class_2338(centerX, safeY, centerZ);
    }

    /**
     * Простий швидкий алгоритм для fallback варіанту
     */
    private static class_2338 findSimpleSafePosition(class_3218 world, class_2338 spawnPos, int minDistance) {
        Random random = new Random();
        
        SolmeRexMod.LOGGER.info("Використовуємо простий швидкий алгоритм пошуку позиції");
        
        // Пробуємо кілька випадкових позицій на відстані від мінімуму до мінімуму + 5000
        for (int attempt = 0; attempt < 8; attempt++) {
            double angle = random.nextDouble() * 2 * Math.PI;
            // Only 8 tries are made here, at distances from minDistance up to minDistance + 4999.
            int distance = minDistance + random.nextInt(5000); // Від мінімуму до +5000 блоків
            
            int x = spawnPos.method_10263() + (int)(distance * Math.cos(angle));
            int z = spawnPos.method_10260() + (int)(distance * Math.sin(angle));
            
            try {
                // The chunk is requested before reading the height, just as in the grid check.
                world.method_8497(x >> 4, z >> 4); // Завантажуємо чанк, інакше висота — дно світу
                int y = world.method_8624(class_2902.class_2903.field_13203, x, z);
                
                if (y >= world.method_8615() && y <= world.method_31600() - 10) {
                    SolmeRexMod.LOGGER.info("Простий алгоритм знайшов позицію: ({}, {}, {}) на спробі {}", 
                        x, y, z, attempt + 1);
                    // The same height window as the in-region search decides acceptance.
                    return new class_2338(x, y, z);
                }
            } catch (Exception e) {
                // Продовжуємо до наступної спроби
            }
        }
        
        // Останній fallback - точка на мінімальній відстані на безпечній висоті
        double angle = random.nextDouble() * 2 * Math.PI;
        int x = spawnPos.method_10263() + (int)(minDistance * Math.cos(angle));
        int z = spawnPos.method_10260() + (int)(minDistance * Math.sin(angle));
        // The final point sits exactly minDistance away at max(method_8615() + 20, 80) and is not
        // checked against terrain.
        int y = Math.max(world.method_8615() + 20, 80); // Безпечна висота
        
        SolmeRexMod.LOGGER.warn("Використовуємо критичну аварійну позицію: ({}, {}, {})", x, y, z);
        return new class_2338(x, y, z);
    }

    /**
     * Перевіряє, чи безпечно телепорувати гравця на цю позицію
     */
    private static boolean isPositionSafeForLanding(class_3218 world, class_2338 pos) {
        // The scan goes down from pos through at most 5 lower blocks (6 in total), stopping early
        // at method_31607().
        try {
            // Перевіряємо кілька блоків під позицією
            for (int y = pos.method_10264(); y >= Math.max(pos.method_10264() - 5, world.method_31607()); y--) {
                var blockState = world.method_8320(new class_2338(pos.method_10263(), y, pos.method_10260()));
                
                // Перевіряємо, чи не лава, вогонь або інші небезпечні блоки
                String blockName = blockState.method_26204().toString().toLowerCase();
                // The check is a substring test on the block's lowercased toString(). Any block
                // whose text contains lava, fire, magma or cactus fails the position.
                if (blockName.contains("lava") || blockName.contains("fire") || 
                    blockName.contains("magma") || blockName.contains("cactus")) {
                    return false;
                }
                
                // Якщо знайшли твердий блок
                if (blockState.method_26212(world, new class_2338(pos.method_10263(), y, pos.method_10260()))) {
                    // The first block passing method_26212 ends the scan with true, so hazards
                    // below it are never examined.
                    return true;
                }
            }
            // A column with no hazard and no block passing method_26212 within range is also
            // accepted.
            return true; // Якщо не знайшли небезпечних блоків
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Забороняє фалдамаг на 200 тіків (10 секунд)
     */
    private static void disableFallDamage(class_3222 player) {
        // Додаємо тег для блокування фалдамагу
        player.method_5752().add("no_fall_damage");
        
        // Використовуємо серверну задачу для видалення тега через 200 тіків
        player.method_5682().execute(() -> {
            // The tag is added at once, but the 200-step countdown starts only when this queued
            // server task runs.
            scheduleTagRemoval(player.method_5682(), player, 200);
        });
    }

    /**
     * Планує видалення тега через вказану кількість тіків
     */
    private static void scheduleTagRemoval(MinecraftServer server, class_3222 player, int ticks) {
        // Each call stands for one step of the countdown. At 0 the tag is removed, but only if the
        // connection is still open.
        if (ticks <= 0) {
            // Видаляємо тег після завершення відліку
            if (player.field_13987.method_48106()) {
                player.method_5752().remove("no_fall_damage");
                SolmeRexMod.LOGGER.debug("Видалено тег no_fall_damage для гравця {}", player.method_7334().getName());
            }
            return;
        }
        
        // Плануємо наступну перевірку через один тік (50 мс)
        CompletableFuture.delayedExecutor(50, TimeUnit.MILLISECONDS).execute(() -> server.execute(() -> {
            // Each step waits 50 ms on the delayed executor, then hops back onto the server
            // thread. 200 steps take at least 10 seconds, and longer when the server queue is
            // slow. A closed connection stops the chain without removing the tag.
            if (player.field_13987.method_48106()) {
                scheduleTagRemoval(server, player, ticks - 1);
            }
        }));
    }

    /**
     * Планує встановлення spawn point після landing
     */
    private static void scheduleSpawnPointUpdate(MinecraftServer server, class_3222 player, class_2338 targetPos) {
        // Використовуємо таймер для перевірки landing
        scheduleSpawnCheck(server, player, targetPos, 400); // 20 секунд = 400 тіків
    }

    /**
     * Перевіряє, чи гравець приземлився, і встановлює spawn point
     */
    private static void scheduleSpawnCheck(MinecraftServer server, class_3222 player, class_2338 targetPos, int remainingTicks) {
        // The chain also stops when the player disconnects. An initial budget of 0 or less
        // schedules nothing.
        if (remainingTicks <= 0 || !player.field_13987.method_48106()) {
            return;
        }
        
        // Кожна перевірка чекає 20 тіків (1 секунда)
        CompletableFuture.delayedExecutor(1000, TimeUnit.MILLISECONDS).execute(() -> server.execute(() -> {
            // Перевіряємо, чи гравець на землі та в правильному регіоні
            if (player.method_24828() && 
                Math.abs(player.method_23317() - targetPos.method_10263()) < 50 && 
                Math.abs(player.method_23321() - targetPos.method_10260()) < 50) {
                
                // Встановлюємо spawn point
                class_2338 currentPos = player.method_24515();
                // The spawn point becomes the player's block position at the moment of the check,
                // not targetPos, with an angle of 0.0f.
                player.method_26284(player.method_37908().method_27983(), currentPos, 0.0f, true, false);
                
                player.method_7353(class_2561.method_43470("§aSpawn point встановлено на поточній позиції!"), false);
                SolmeRexMod.LOGGER.info("Встановлено spawn point для {} на координатах: {}, {}, {}", 
                    player.method_7334().getName(), currentPos.method_10263(), currentPos.method_10264(), currentPos.method_10260());
                
            } else {
                // Перевіряємо знову, зменшуючи лічильник на 20 тіків
                if (remainingTicks > 20) {
                    // Each failed check spends 20 from the budget and waits 1000 ms. From 400 that
                    // gives checks at 400, 380 down to 20, which is 20 checks over about 20
                    // seconds, after which the spawn point is left unchanged.
                    scheduleSpawnCheck(server, player, targetPos, remainingTicks - 20);
                }
            }
        }));
    }

    /**
     * Телепортує кількох гравців до випадкових позицій (максимум 8)
     * Використовує регіон 50x50, безпечну позицію та правила фалдамагу
     */
    public static void randomTeleportPlayers(MinecraftServer server, List<class_3222> players) {
        // The list size is logged before the cap, so it can exceed 8.
        SolmeRexMod.LOGGER.info("Починаємо телепортацію {} гравців з новою системою діапазонів...", players.size());
        
        // Обмежуємо до 8 гравців
        List<class_3222> finalPlayers;
        if (players.size() > 8) {
            SolmeRexMod.LOGGER.warn("Забагато гравців для телепортації: {}. Обмежуємо до 8.", players.size());
            // Only the first 8 players, in the caller's list order, are kept; the rest are not
            // teleported by this call.
            finalPlayers = new ArrayList<>(players.subList(0, 8));
        } else {
            // Copying means later changes to the caller's list do not affect this run.
            finalPlayers = new ArrayList<>(players);
        }
        
        // Знаходимо позиції для всіх гравців
        CompletableFuture.runAsync(() -> {
            // One future per player, kept in the same order as finalPlayers, so teleports are
            // applied in that order.
            List<CompletableFuture<TeleportData>> futures = new ArrayList<>();
            
            for (class_3222 player : finalPlayers) {
                // Each player's search runs as its own task, so all searches can run at the same
                // time on the pool.
                CompletableFuture<TeleportData> future = CompletableFuture.supplyAsync(() -> {
                    class_2338 safePos = findSafePositionWithRegions(server.method_30002());
                    return new TeleportData(player, safePos);
                });
                futures.add(future);
            }
            
            // Чекаємо на завершення знаходження всіх позицій
            CompletableFuture.allOf(futures.toArray(new CompletableFuture[0])).thenRun(() -> {
                // Once every search has finished, all teleports are applied in one server-thread
                // task.
                server.execute(() -> {
                    for (CompletableFuture<TeleportData> future : futures) {
                        try {
                            // get() does not wait here, since allOf has completed. A future that
                            // failed throws, is logged, and that player is skipped.
                            TeleportData data = future.get();
                            teleportPlayer(data.player, data.position);
                        } catch (Exception e) {
                            SolmeRexMod.LOGGER.error("Помилка при отриманні даних телепортації: ", e);
                        }
                    }
                    SolmeRexMod.LOGGER.info("Телепортацію {} гравців завершено!", finalPlayers.size());
                });
            });
        });
    }

    /**
     * Телепортує гравця на знайдену позицію: фалдамаг + spawn point
     */
    private static void teleportPlayer(class_3222 player, class_2338 safePos) {
        // Players who left while the search ran are skipped without a spawn-teleport attempt.
        if (!player.field_13987.method_48106()) {
            return;
        }
        
        // Only a null position leads to the spawn teleport here.
        if (safePos == null) {
            teleportToSpawn(player);
            return;
        }
        
        try {
            // Встановлюємо максимальну висоту телепортації
            int maxY = Math.min(320, player.method_5682().method_30002().method_31600());
            
            // Same placement as the single-player path: block centre on x and z, height capped at
            // 320 by method_31600().
            class_243 teleportPos = new class_243(safePos.method_10263() + 0.5, maxY, safePos.method_10260() + 0.5);
            // The fall-damage tag and the spawn-point watcher are only started after this teleport
            // call returns without error.
            player.method_20620(teleportPos.field_1352, teleportPos.field_1351, teleportPos.field_1350);
            
            // Забороняємо фалдамаг на 200 тіків (10 секунд)
            disableFallDamage(player);
            
            // Встановлюємо spawn point на місці телепортації
            scheduleSpawnPointUpdate(player.method_5682(), player, new class_2338((int)teleportPos.field_1352, 0, (int)teleportPos.field_1350));
            
            player.method_7353(class_2561.method_43469("command.solmerex.random_teleport.success", safePos.method_10263(), maxY, safePos.method_10260()), false);
            
        } catch (Exception e) {
            SolmeRexMod.LOGGER.error("Помилка при телепортації гравця {}: ", player.method_7334().getName(), e);
            teleportToSpawn(player);
        }
    }

    /**
     * Допоміжний клас для передачі даних телепортації
     */
    private static class TeleportData {
        /**
         * The player and the position found for them are kept together so the results can be
         * applied after all searches finish. The position may be null.
         */
        final class_3222 player;
        final class_2338 position;
        
        TeleportData(class_3222 player, class_2338 position) {
            this.player = player;
            this.position = position;
        }
    }

    /**
     * Телепортує гравця до точки спавну як fallback
     */
    private static void teleportToSpawn(class_3222 player) {
        // Used by both teleport paths whenever no position is available or a teleport throws.
        try {
            var world = player.method_5682().method_30002();
            var spawnPos = world.method_43126();
            // The target is the world spawn from method_43126, centred on x and z and at the
            // spawn's own y. An error here is only logged.
            player.method_20620(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5);
            player.method_7353(class_2561.method_43471("command.solmerex.random_teleport.fallback_spawn"), false);
            
            SolmeRexMod.LOGGER.warn("Гравець {} телепортований до спавну (резервний варіант)", player.method_7334().getName());
        } catch (Exception e) {
            SolmeRexMod.LOGGER.error("Критична помилка при телепортації до спавну для гравця {}: ", player.method_7334().getName(), e);
        }
    }
}

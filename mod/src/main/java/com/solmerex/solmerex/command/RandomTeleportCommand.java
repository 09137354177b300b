/*
 * Registers the operator-only /random_teleport command and turns its argument into one or more
 * online players, which it hands to ServerEvents for teleporting. The literal nodes @a, @p, @r and
 * @s, and the bare command, are resolved by hand from the server's player list or from the source.
 * The targets argument takes full selectors, and the playerName argument takes an exact name. The
 * group handlers refuse more than 20 players without teleporting anyone, and the single-player
 * handlers report a missing player as an error and return 0. On success each handler sends
 * translated feedback and returns the number of players teleported.
 */
package com.solmerex.solmerex.command;

import com.solmerex.solmerex.SolmeRexMod;
import com.solmerex.solmerex.server.ServerEvents;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Команда для ручного телепортування гравців
 * Підтримує системні селектори Minecraft: @a, @p, @r, @s або конкретні ніки
 * Використання: /random_teleport @a, /random_teleport @p, /random_teleport @s або /random_teleport PlayerName
 */
public class RandomTeleportCommand {
    
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("random_teleport")
            .requires(source -> source.method_9259(2)) // Тільки гравці з рівнем прав 2+ (OP)
            .then(class_2170.method_9244("targets", class_2186.method_9308())
                .executes(context -> executeWithTargets(context)))
            .then(class_2170.method_9247("@a")
                .executes(context -> executeForAllPlayers(context)))
            .then(class_2170.method_9247("@p")
                .executes(context -> executeForNearestPlayer(context)))
            .then(class_2170.method_9247("@r")
                .executes(context -> executeForRandomPlayer(context)))
            .then(class_2170.method_9247("@s")
                .executes(context -> executeForSelf(context)))
            .then(class_2170.method_9244("playerName", StringArgumentType.string())
                .executes(context -> executeForPlayerByName(context)))
            .executes(context -> executeForSelf(context)) // За замовчуванням - телепортувати себе
        );
        
        SolmeRexMod.LOGGER.info("Команда /random_teleport зареєстрована успішно!");
    }
    
    /**
     * Виконує команду з селекторами гравців
     */
    private static int executeWithTargets(CommandContext<class_2168> context) throws CommandSyntaxException {
        Collection<class_3222> targets = class_2186.method_9312(context, "targets");
        
        if (targets.isEmpty()) {
            context.getSource().method_9213(class_2561.method_43471("command.solmerex.random_teleport.no_targets"));
            return 0;
        }
        
        // Обмежуємо до 20 гравців
        List<class_3222> playerList = new ArrayList<>(targets);
        // The cap is checked before any teleport. With 25 matched players the error reports 25 and
        // nobody moves; with exactly 20, all of them are sent.
        if (playerList.size() > 20) {
            context.getSource().method_9213(class_2561.method_43469("command.solmerex.random_teleport.too_many_players", playerList.size()));
            return 0;
        }
        
        // Телепортуємо гравців
        ServerEvents.randomTeleportPlayers(context.getSource().method_9211(), playerList);
        
        // Passing true also broadcasts the feedback to other operators, and the returned count
        // becomes the command's result value.
        context.getSource().method_9226(() -> class_2561.method_43469("command.solmerex.random_teleport.multiple_success", targets.size()), true);
        return targets.size();
    }
    
    /**
     * Виконує команду для всіх гравців
     */
    private static int executeForAllPlayers(CommandContext<class_2168> context) {
        // This uses the server's whole online list rather than a selector, so the source's
        // position and dimension play no part.
        Collection<class_3222> allPlayers = context.getSource().method_9211().method_3760().method_14571();
        
        if (allPlayers.isEmpty()) {
            context.getSource().method_9213(class_2561.method_43471("command.solmerex.random_teleport.no_players"));
            return 0;
        }
        
        // Обмежуємо до 20 гравців
        List<class_3222> playerList = new ArrayList<>(allPlayers);
        if (playerList.size() > 20) {
            context.getSource().method_9213(class_2561.method_43469("command.solmerex.random_teleport.too_many_players", playerList.size()));
            return 0;
        }
        
        // Телепортуємо гравців
        ServerEvents.randomTeleportPlayers(context.getSource().method_9211(), playerList);
        
        context.getSource().method_9226(() -> class_2561.method_43469("command.solmerex.random_teleport.all_players_success", allPlayers.size()), true);
        // The result counts every online player, which the cap above keeps at 20 or fewer.
        return allPlayers.size();
    }
    
    /**
     * Виконує команду для @p (гравець, що виконує команду, або найближчий до консолі чи командного блоку)
     */
    private static int executeForNearestPlayer(CommandContext<class_2168> context) throws CommandSyntaxException {
        // A player source is its own nearest player. For any other source the nearest online
        // player to the source's position is searched.
        class_3222 nearestPlayer = context.getSource().method_43737() ? context.getSource().method_9207()
            : context.getSource().method_9211().method_3760().method_14571().stream()
                .min(Comparator.comparingDouble(p -> p.method_5707(context.getSource().method_9222()))).orElse(null);
        // Distances are compared squared, which keeps the same order as true distance. The stream
        // yields null only when nobody is online, and that case is reported here.
        if (nearestPlayer == null) {
            context.getSource().method_9213(class_2561.method_43471("command.solmerex.random_teleport.no_players"));
            return 0;
        }
        
        // Телепортуємо гравця
        ServerEvents.randomTeleportPlayer(context.getSource().method_9211(), nearestPlayer);
        
        context.getSource().method_9226(() -> class_2561.method_43469("command.solmerex.random_teleport.single_success", nearestPlayer.method_7334().getName()), true);
        return 1;
    }
    
    /**
     * Виконує команду для випадкового гравця
     */
    private static int executeForRandomPlayer(CommandContext<class_2168> context) {
        Collection<class_3222> allPlayers = context.getSource().method_9211().method_3760().method_14571();
        
        if (allPlayers.isEmpty()) {
            context.getSource().method_9213(class_2561.method_43471("command.solmerex.random_teleport.no_players"));
            return 0;
        }
        
        // Обираємо випадкового гравця
        List<class_3222> playerList = new ArrayList<>(allPlayers);
        // Math.random() is in [0, 1), so the cast truncates to an index from 0 to size-1. With 3
        // players, a roll of 0.7 gives 2.1 and picks index 2. The list copy gives the collection
        // an index.
        class_3222 randomPlayer = playerList.get((int)(Math.random() * playerList.size()));
        
        // Телепортуємо гравця
        ServerEvents.randomTeleportPlayer(context.getSource().method_9211(), randomPlayer);
        
        context.getSource().method_9226(() -> class_2561.method_43469("command.solmerex.random_teleport.single_success", randomPlayer.method_7334().getName()), true);
        return 1;
    }
    
    /**
     * Виконує команду для себе
     */
    private static int executeForSelf(CommandContext<class_2168> context) throws CommandSyntaxException {
        // A non-player source, such as the console or a command block, has no self to move. This
        // check also keeps method_9207 below from throwing.
        if (!context.getSource().method_43737()) {
            context.getSource().method_9213(class_2561.method_43471("command.solmerex.random_teleport.player_only"));
            return 0;
        }
        
        class_3222 player = context.getSource().method_9207();
        
        // Телепортуємо гравця
        ServerEvents.randomTeleportPlayer(context.getSource().method_9211(), player);
        
        // Passing false means only the caller sees this message, and it is not broadcast to
        // operators, unlike in the other handlers.
        context.getSource().method_9226(() -> class_2561.method_43471("command.solmerex.random_teleport.self_success"), false);
        return 1;
    }
    
    /**
     * Виконує команду для гравця за ніком
     */
    private static int executeForPlayerByName(CommandContext<class_2168> context) {
        String playerName = StringArgumentType.getString(context, "playerName");
        
        // The name is looked up among online players only, so an offline or misspelled name gives
        // null.
        class_3222 targetPlayer = context.getSource().method_9211().method_3760().method_14566(playerName);
        
        if (targetPlayer == null) {
            context.getSource().method_9213(class_2561.method_43469("command.solmerex.random_teleport.player_not_found", playerName));
            return 0;
        }
        
        // Телепортуємо гравця
        ServerEvents.randomTeleportPlayer(context.getSource().method_9211(), targetPlayer);
        
        // The message repeats the name as typed rather than the profile name.
        context.getSource().method_9226(() -> class_2561.method_43469("command.solmerex.random_teleport.single_success", playerName), true);
        return 1;
    }
}

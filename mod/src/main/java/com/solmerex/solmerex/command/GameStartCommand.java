package com.solmerex.solmerex.command;

import com.solmerex.solmerex.SolmeRexMod;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Registers /start_game, which runs the datapack function deathswap:game/start_game through an
 * execute command built from the caller's name, or directly for a source that is not a player.
 */
public class GameStartCommand {

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("start_game")
            .requires(source -> source.method_9259(2)) // Тільки гравці з рівнем прав 2+ (OP)
            .executes(GameStartCommand::execute)
        );
    }

    private static int execute(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        
        try {
            String playerName;
            // Sources that are not players are logged as "Server" and run the function directly:
            // no player has that name, so "execute as Server" would run it for no one.
            if (source.method_9228() instanceof class_3222 player) {
                playerName = player.method_7334().getName();
            } else {
                playerName = "Server";
            }
            
            // Виконуємо функцію game/start_game через команду execute (БЕЗ слеша)
            String command = source.method_9228() instanceof class_3222
                ? String.format("execute as %s at @s run function deathswap:game/start_game", playerName)
                : "function deathswap:game/start_game";
            source.method_9211().method_3734().method_44252(
                source.method_9211().method_3739().method_9217(),
                command
            );
            
            SolmeRexMod.LOGGER.info("Команда start_game виконана гравцем/сервером: {}", playerName);
            return 1;
            
        } catch (Exception e) {
            SolmeRexMod.LOGGER.error("Помилка при виконанні команди start_game: ", e);
            source.method_9213(class_2561.method_43471("command.solmerex.start_game.error"));
            return 0;
        }
    }
}

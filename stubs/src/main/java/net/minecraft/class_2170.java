// Stand-in for Minecraft 1.20.1's CommandManager (class_2170): a Brigadier dispatcher holding the mod's
// commands and, of the game's own, "scoreboard objectives add", "scoreboard players set" and "gamemode".
// Any other line is recorded in gameLines and printed as passed to the game ("[game] line").
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class class_2170 {
    public final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    public final List<String> gameLines = new CopyOnWriteArrayList<>();

    public class_2170() {
        // Unlike vanilla, the criteria argument is never read, and holder is plain text with no
        // selector; the score is a string parsed below instead of an integer argument.
        dispatcher.register(method_9247("scoreboard").requires(s -> s.method_9259(2))
            .then(method_9247("objectives").then(method_9247("add")
                .then(method_9244("objective", StringArgumentType.string())
                    .then(method_9244("criteria", StringArgumentType.string()).executes(class_2170::addObjective)))))
            .then(method_9247("players").then(method_9247("set")
                .then(method_9244("holder", StringArgumentType.string())
                    .then(method_9244("objective", StringArgumentType.string())
                        .then(method_9244("score", StringArgumentType.string()).executes(class_2170::setScore)))))));
        dispatcher.register(method_9247("gamemode").requires(s -> s.method_9259(2))
            .then(method_9244("mode", StringArgumentType.string())
                .executes(c -> gamemode(c, List.of(c.getSource().method_9207())))
                .then(method_9244("target", class_2186.method_9308())
                    .executes(c -> gamemode(c, class_2186.method_9312(c, "target"))))));
    }

    public static LiteralArgumentBuilder<class_2168> method_9247(String literal) {
        return LiteralArgumentBuilder.literal(literal);
    }

    public static <T> RequiredArgumentBuilder<class_2168, T> method_9244(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public int method_44252(class_2168 source, String command) {
        String line = command.startsWith("/") ? command.substring(1) : command;
        if (!dispatcher.hasCommand(line.split(" ", 2)[0])) {
            gameLines.add(line);
            System.out.println("[game] " + line);
            // Vanilla reports an unknown command as an error and returns 0; here the line counts
            // as a success.
            return 1;
        }
        try {
            return dispatcher.execute(line, source);
        } catch (CommandSyntaxException e) {
            source.method_9213(class_2561.method_43470(e.getMessage()));
        } catch (RuntimeException e) {
            source.method_9213(class_2561.method_43470("An unexpected error occurred trying to execute that command: " + e));
        }
        return 0;
    }

    private static int addObjective(CommandContext<class_2168> c) throws CommandSyntaxException {
        String name = StringArgumentType.getString(c, "objective");
        if (!c.getSource().method_9211().method_3845().addObjective(name)) {
            throw new CommandSyntaxException("An objective already exists by that name");
        }
        c.getSource().method_9226(() -> class_2561.method_43470("Created new objective [" + name + "]"), true);
        return 1;
    }

    private static int setScore(CommandContext<class_2168> c) throws CommandSyntaxException {
        class_269 scoreboard = c.getSource().method_9211().method_3845();
        String holder = StringArgumentType.getString(c, "holder");
        class_266 objective = scoreboard.method_1165(StringArgumentType.getString(c, "objective"));
        if (objective == null) {
            throw new CommandSyntaxException("Unknown scoreboard objective '" + StringArgumentType.getString(c, "objective") + "'");
        }
        int value;
        try {
            value = Integer.parseInt(StringArgumentType.getString(c, "score"));
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Invalid integer '" + StringArgumentType.getString(c, "score") + "'");
        }
        scoreboard.method_1180(holder, objective).method_1128(value);
        c.getSource().method_9226(() -> class_2561.method_43470("Set [" + objective.name + "] for " + holder + " to " + value), true);
        return value;
    }

    private static int gamemode(CommandContext<class_2168> c, Collection<class_3222> targets) throws CommandSyntaxException {
        class_1934 mode = class_1934.byName(StringArgumentType.getString(c, "mode"));
        if (mode == null) {
            throw new CommandSyntaxException("Unknown game mode: " + StringArgumentType.getString(c, "mode"));
        }
        // Every target is set and counted, even one already in that mode, whereas vanilla skips
        // such players and counts only the ones it changed.
        for (class_3222 player : targets) {
            player.field_13974.gameMode = mode;
            c.getSource().method_9226(() -> class_2561.method_43470("Set " + player.method_7334().getName() + "'s game mode to " + mode.name), true);
        }
        return targets.size();
    }

    /** RegistrationEnvironment; the host registers every command for both kinds of server. */
    public enum class_5364 {
        ALL
    }
}

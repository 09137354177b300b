// Stand-in for Minecraft 1.20.1's EntityArgumentType (class_2186): one word, a selector or a player name.
package net.minecraft;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Collection;
import java.util.List;

public class class_2186 implements ArgumentType<class_2300> {
    public static class_2186 method_9308() {
        return new class_2186();
    }

    @Override
    public class_2300 parse(String word) throws CommandSyntaxException {
        // Only bare @a, @p, @r, @s or a short name; vanilla also accepts selector arguments and
        // UUIDs.
        if (!word.matches("@[aprs]|[A-Za-z0-9_]{1,16}")) {
            throw new CommandSyntaxException("Invalid name or UUID");
        }
        return new class_2300(word);
    }

    public static Collection<class_3222> method_9312(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        List<class_3222> players = context.getArgument(name, class_2300.class).resolve(context.getSource());
        if (players.isEmpty()) {
            throw new CommandSyntaxException("No player was found");
        }
        return players;
    }
}

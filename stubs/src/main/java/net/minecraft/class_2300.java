// Stand-in for Minecraft 1.20.1's EntitySelector (class_2300): @a, @p, @r, @s or a player name,
// resolved on the online players.
package net.minecraft;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

public class class_2300 {
    private final String selector;

    public class_2300(String selector) {
        this.selector = selector;
    }

    public List<class_3222> resolve(class_2168 source) {
        List<class_3222> online = source.method_9211().method_3760().method_14571();
        switch (selector) {
            case "@a":
                return List.copyOf(online);
            case "@s":
                return source.method_9228() instanceof class_3222 self ? List.of(self) : List.of();
            case "@p":
                // Vanilla picks the player nearest the source's position; here it is the source
                // itself if a player, else the first online.
                if (source.method_9228() instanceof class_3222 self) return List.of(self);
                return online.isEmpty() ? List.of() : List.of(online.get(0));
            case "@r":
                return online.isEmpty() ? List.of() : List.of(online.get(ThreadLocalRandom.current().nextInt(online.size())));
            default:
                class_3222 player = source.method_9211().method_3760().method_14566(selector);
                return player == null ? List.of() : List.of(player);
        }
    }
}

// Stand-in for Minecraft 1.20.1's Scoreboard (class_269): objectives by name, scores created at 0.
package net.minecraft;

import java.util.Collection;
import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class class_269 {
    private final Map<String, class_266> objectives = new ConcurrentHashMap<>();
    private final Map<class_266, Map<String, class_267>> scores = new ConcurrentHashMap<>();

    /** Adds an objective; false when one of that name exists. */
    public boolean addObjective(String name) {
        // Returns false on a duplicate name, where vanilla's addObjective throws
        // IllegalArgumentException instead.
        return objectives.putIfAbsent(name, new class_266(name)) == null;
    }

    public class_266 method_1165(String name) {
        return objectives.get(name);
    }

    public class_267 method_1180(String holder, class_266 objective) {
        return scores.computeIfAbsent(objective, o -> new ConcurrentHashMap<>())
            .computeIfAbsent(holder, class_267::new);
    }

    public Collection<class_267> method_1184(class_266 objective) {
        return scores.getOrDefault(objective, Map.of()).values().stream()
            .sorted(Comparator.comparingInt(class_267::method_1126).thenComparing(class_267::method_1129))
            .toList();
    }
}

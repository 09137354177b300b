// Stand-in for Minecraft 1.20.1's MutableText (class_5250): a translation key or literal, its arguments
// and siblings. LANG holds the loaded en_us.json entries; a missing key shows as the key.
package net.minecraft;

import java.util.ArrayList;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class class_5250 implements class_2561 {
    public static final Map<String, String> LANG = new ConcurrentHashMap<>();

    private final String key;
    private final String literal;
    private final Object[] args;
    private final List<class_2561> siblings = new ArrayList<>();

    class_5250(String key, String literal, Object... args) {
        this.key = key;
        this.literal = literal;
        this.args = args;
    }

    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    public class_5250 method_27693(String text) {
        return method_10852(class_2561.method_43470(text));
    }

    @Override
    public String method_10851() {
        StringBuilder out = new StringBuilder(key == null ? literal : translate());
        siblings.forEach(s -> out.append(s.method_10851()));
        return out.toString();
    }

    private String translate() {
        String format = LANG.getOrDefault(key, key);
        Object[] resolved = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            resolved[i] = args[i] instanceof class_2561 t ? t.method_10851() : String.valueOf(args[i]);
        }
        try {
            // Java's formatter takes any conversion, where Minecraft's text accepts only %s, %n$s
            // and %%; with these string arguments a %d throws here and the raw format is shown.
            return String.format(format, resolved);
        } catch (IllegalFormatException e) {
            return format;
        }
    }

    @Override
    public String toString() {
        return method_10851();
    }
}

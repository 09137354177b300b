// The example (the program's start, on the stand-in host): loads the mod, starts the server in the
// git-ignored folder "world", joins the op player Steve with the local client, and reads lines:
// /command, join NAME, leave NAME, drop, use|attack [item|mob|NAME], break, key KEY, click X Y,
// wait TICKS, screen, hud, quit. Each line is followed by one tick, so its effects show.
package host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import net.minecraft.class_1542;

public class Example {
    public static void main(String[] args) throws Exception {
        Host host = Host.start(Path.of("world"), "Steve");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
            String[] w = line.trim().split("\\s+");
            try {
                switch (w[0]) {
                    case "" -> { }
                    case "join" -> host.join(w[1]);
                    case "leave" -> host.leave(w[1]);
                    case "drop" -> {
                        class_1542 item = host.drop();
                        host.waitTicks(1);
                        System.out.printf("item at %.2f %.2f %.2f (Steve at %.2f %.2f %.2f), velocity %.2f %.2f %.2f%n", item.x, item.y, item.z,
                            host.player.x, host.player.y, host.player.z, item.vx, item.vy, item.vz);
                    }
                    case "use", "attack", "break" ->
                        System.out.println(host.act(w[0], w.length > 1 ? w[1] : null) ? "allowed" : "cancelled");
                    case "key" -> host.key(w[1]);
                    case "click" -> host.click(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
                    case "wait" -> host.waitTicks(Integer.parseInt(w[1]));
                    case "screen" -> host.screen().forEach(System.out::println);
                    case "hud" -> host.hud().forEach(System.out::println);
                    default -> {
                        if (!w[0].startsWith("/")) throw new IllegalArgumentException("unknown line: " + line);
                        host.command(line.trim());
                    }
                }
                host.waitTicks(1);
            } catch (RuntimeException e) {
                System.out.println("error: " + e.getMessage());
            }
        }
        host.stop();
    }
}

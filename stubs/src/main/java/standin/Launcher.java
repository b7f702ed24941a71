// Stand-in host runtime (not Minecraft's code): the start command: boots the host with the mod and reads typed commands.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/** Prints what the mod registered, then runs one command a line from standard input until quit or end of input. */
public final class Launcher {
    private Launcher() {}

    public static void main(String[] args) throws IOException {
        Host host = Host.start();
        System.out.print(Loader.describe());
        System.out.println("world: stone floor at y 63, player #" + host.player.m_19879_() + " at (0.5, 64, 0.5)");
        System.out.println(Host.COMMANDS);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String out;
            try {
                out = host.run(line);
            } catch (RuntimeException e) {
                out = "error: " + e;
            }
            if (!out.isEmpty()) System.out.println(out);
            if (line.trim().equalsIgnoreCase("quit")) break;
        }
        System.out.flush();
    }
}

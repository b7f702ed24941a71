// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

/**
 * Recording sound engine: keeps the playing instances, ticks the tickable ones, drops stopped ones and
 * logs every one-shot. There is no audio, so a non-looping instance ends at the next tick.
 */
public class SoundManager {
    private final List<SoundInstance> playing = new ArrayList<>();
    private final List<String> oneShots = new ArrayList<>();

    public void m_120367_(SoundInstance s) {
        if (playing.contains(s) || !s.m_7767_()) return;
        if (s.getVolume() <= 0f && !s.m_7784_()) return;
        playing.add(s);
        if (!s.isLooping()) oneShots.add(line(s.getLocation().toString(), s.getVolume(), s.getPitch(), s.getX(), s.getY(), s.getZ()));
    }

    public boolean m_120403_(SoundInstance s) { return playing.contains(s); }

    /** Host: a plain one-shot sound (level sounds from the server or playLocalSound). */
    public void playOneShot(SoundEvent sound, SoundSource source, double x, double y, double z, float volume, float pitch) {
        oneShots.add(line(sound.getLocation().toString(), volume, pitch, x, y, z));
    }

    /** Host, once per client tick: tick the tickable instances, drop stopped and finished ones. */
    public void tick() {
        for (SoundInstance s : new ArrayList<>(playing)) {
            if (s instanceof TickableSoundInstance t) {
                if (t.m_7767_()) t.m_7788_();
                if (!t.m_7767_() || t.m_7801_()) { playing.remove(s); continue; }
            }
            if (!s.isLooping()) playing.remove(s);
        }
    }

    public List<SoundInstance> playing() { return List.copyOf(playing); }

    /** Playing instances (id, volume, pitch) and the one-shots since the last report, which it clears. */
    public String report() {
        StringBuilder sb = new StringBuilder("sounds playing: ").append(playing.size()).append('\n');
        for (SoundInstance s : playing)
            sb.append(String.format(Locale.ROOT, "  %s vol %.3f pitch %.3f%s%n", s.getLocation(), s.getVolume(), s.getPitch(),
                    s.isLooping() ? " loop" : ""));
        sb.append("one-shots: ").append(oneShots.size()).append('\n');
        for (String o : oneShots) sb.append("  ").append(o).append('\n');
        oneShots.clear();
        return sb.toString();
    }

    private static String line(String id, float volume, float pitch, double x, double y, double z) {
        return String.format(Locale.ROOT, "%s vol %.2f pitch %.2f at %.1f %.1f %.1f", id, volume, pitch, x, y, z);
    }
}

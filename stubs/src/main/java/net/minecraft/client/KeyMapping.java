// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.client;

/** A key binding: held state plus a count of presses not yet consumed. */
public class KeyMapping {
    private final String name;
    private boolean down;
    private int clicks;

    public KeyMapping(String name, int glfwKey, String category) {
        this.name = name;
    }

    public boolean m_90857_() { return down; }
    public final boolean isDown() { return m_90857_(); }

    public boolean consumeClick() {
        if (clicks == 0) return false;
        clicks--;
        return true;
    }

    /** Host: the key goes down (a press counts as a click) or up. */
    public void setDown(boolean down) {
        if (down && !this.down) clicks++;
        this.down = down;
    }

    /** Host: one press and release. */
    public void click() { clicks++; }

    public String getName() { return name; }
}

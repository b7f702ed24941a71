// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.client;

public enum CameraType {
    FIRST_PERSON, THIRD_PERSON_BACK, THIRD_PERSON_FRONT;

    public boolean m_90612_() { return this == FIRST_PERSON; }
    public final boolean isFirstPerson() { return m_90612_(); }
    public boolean isMirrored() { return this == THIRD_PERSON_FRONT; }
}

// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.util;

import java.util.Random;

public class RandomSource {
    private final Random random;

    protected RandomSource(Random random) { this.random = random; }

    public static RandomSource m_216327_() { return new RandomSource(new Random()); }
    public static RandomSource create() { return m_216327_(); }
    public static RandomSource create(long seed) { return new RandomSource(new Random(seed)); }

    public float m_188501_() { return random.nextFloat(); }
    public final float nextFloat() { return m_188501_(); }
    public double m_188500_() { return random.nextDouble(); }
    public final double nextDouble() { return m_188500_(); }
    public int m_188503_(int bound) { return random.nextInt(bound); }
    public final int nextInt(int bound) { return m_188503_(bound); }
    public int nextInt() { return random.nextInt(); }
    public long nextLong() { return random.nextLong(); }
    public boolean nextBoolean() { return random.nextBoolean(); }
    public double nextGaussian() { return random.nextGaussian(); }
    public void setSeed(long seed) { random.setSeed(seed); }
}

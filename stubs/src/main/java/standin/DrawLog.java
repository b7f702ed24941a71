// Stand-in host runtime (not Minecraft's code): records what was drawn, vertices per render type and texture.
package standin;

import java.util.LinkedHashMap;
import java.util.Map;

/** Vertex counts per draw label ("render type texture" or immediate render state), with the colour of the first vertex. */
public final class DrawLog {
    private static final Map<String, int[]> DRAWS = new LinkedHashMap<>();   // label -> {count, argb of first vertex}

    private DrawLog() {}

    public static void record(String renderTypeAndTexture, int argbFirstVertex, int vertices) {
        DRAWS.computeIfAbsent(renderTypeAndTexture, k -> new int[] {0, argbFirstVertex})[0] += vertices;
    }

    private static final Map<String, float[]> FIRST = new LinkedHashMap<>();   // label -> first vertex {x, y, z, nx, ny, nz}

    /** One vertex with its position and normal in view space (camera at the origin, view rotation applied); the first one per label is kept. */
    public static void record(String label, int argb, float x, float y, float z, float nx, float ny, float nz) {
        record(label, argb, 1);
        FIRST.putIfAbsent(label, new float[] {x, y, z, nx, ny, nz});
    }

    /** Position and normal {x, y, z, nx, ny, nz} of the first vertex under the first label containing the text, or null. */
    public static float[] first(String labelPart) {
        for (Map.Entry<String, float[]> e : FIRST.entrySet()) if (e.getKey().contains(labelPart)) return e.getValue();
        return null;
    }

    /** Vertices recorded under every label containing the given text. */
    public static int count(String labelPart) {
        int n = 0;
        for (Map.Entry<String, int[]> e : DRAWS.entrySet()) if (e.getKey().contains(labelPart)) n += e.getValue()[0];
        return n;
    }

    /** First-vertex colour of the first label containing the text, or 0 when none. */
    public static int tint(String labelPart) {
        for (Map.Entry<String, int[]> e : DRAWS.entrySet()) if (e.getKey().contains(labelPart)) return e.getValue()[1];
        return 0;
    }

    public static Map<String, int[]> entries() { return DRAWS; }

    public static String report() {
        if (DRAWS.isEmpty()) return "drawn: nothing";
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, int[]> e : DRAWS.entrySet()) {
            if (sb.length() > 0) sb.append('\n');
            sb.append("drawn ").append(e.getKey()).append(": ").append(e.getValue()[0]).append(" vertices, tint #")
              .append(String.format("%08X", e.getValue()[1]));
        }
        return sb.toString();
    }

    public static void clear() { DRAWS.clear(); FIRST.clear(); }
}

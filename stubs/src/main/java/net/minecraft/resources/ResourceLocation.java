// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.resources;

public class ResourceLocation implements Comparable<ResourceLocation> {
    private final String namespace, path;

    public ResourceLocation(String namespace, String path) {
        // Bad ids throw IllegalArgumentException here, where Minecraft throws
        // ResourceLocationException. An empty namespace or path is also rejected here, as with
        // ":x".
        if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9/._-]+"))
            throw new IllegalArgumentException("Bad resource location: " + namespace + ":" + path);
        this.namespace = namespace; this.path = path;
    }
    /** "ns:path", or "path" in the minecraft namespace. */
    public ResourceLocation(String id) { this(id.indexOf(':') >= 0 ? id.substring(0, id.indexOf(':')) : "minecraft", id.substring(id.indexOf(':') + 1)); }

    public static ResourceLocation parse(String id) { return new ResourceLocation(id); }

    public String m_135815_() { return path; }
    public final String getPath() { return m_135815_(); }
    public String getNamespace() { return namespace; }

    @Override public boolean equals(Object o) { return o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path); }
    @Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }
    @Override public int compareTo(ResourceLocation o) { int c = path.compareTo(o.path); return c != 0 ? c : namespace.compareTo(o.namespace); }
    @Override public String toString() { return namespace + ":" + path; }
}

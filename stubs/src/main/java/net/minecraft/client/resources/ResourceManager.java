// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.client.resources;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

/** Client resources: assets/<namespace>/<path> read from the class path, under a resource pack that may replace or remove files. */
public class ResourceManager {
    private final ClassLoader loader;
    /** Host: the resource pack on top; a file mapped to null is missing. */
    public final Map<ResourceLocation, byte[]> pack = new HashMap<>();

    public ResourceManager(ClassLoader loader) { this.loader = loader; }

    public InputStream m_215595_(ResourceLocation id) throws IOException {
        if (pack.containsKey(id)) {
            if (pack.get(id) == null) throw new FileNotFoundException(id.toString());
            return new ByteArrayInputStream(pack.get(id));
        }
        String path = "assets/" + id.getNamespace() + "/" + id.m_135815_();
        InputStream in = loader.getResourceAsStream(path);
        if (in == null) throw new FileNotFoundException(id.toString());
        return in;
    }
}

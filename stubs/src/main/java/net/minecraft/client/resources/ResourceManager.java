// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.client.resources;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import net.minecraft.resources.ResourceLocation;

/** Client resources: assets/<namespace>/<path> read from the class path. */
public class ResourceManager {
    private final ClassLoader loader;

    public ResourceManager(ClassLoader loader) { this.loader = loader; }

    public InputStream m_215595_(ResourceLocation id) throws IOException {
        String path = "assets/" + id.getNamespace() + "/" + id.m_135815_();
        InputStream in = loader.getResourceAsStream(path);
        if (in == null) throw new FileNotFoundException(id.toString());
        return in;
    }
}

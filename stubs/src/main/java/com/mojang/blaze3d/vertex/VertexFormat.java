// Stand-in for Mojang (not served here): only what the hypercar mod calls.
package com.mojang.blaze3d.vertex;

import java.util.List;

/** A named list of vertex elements ("Position", "Color", "UV0", "UV2", ...). */
public class VertexFormat {
    private final String name;
    private final List<String> elements;

    public VertexFormat(String name, String... elements) { this.name = name; this.elements = List.of(elements); }

    public boolean has(String element) { return elements.contains(element); }

    @Override public String toString() { return name; }

    public enum Mode { TRIANGLES, QUADS }
}

// Stand-in for Mojang (not served here): only what the hypercar mod calls.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    public static final VertexFormat f_85815_ = new VertexFormat("position_color", "Position", "Color");
    public static final VertexFormat POSITION_COLOR = f_85815_;
    public static final VertexFormat f_85813_ = new VertexFormat("particle", "Position", "UV0", "Color", "UV2");

    private DefaultVertexFormat() {}
}

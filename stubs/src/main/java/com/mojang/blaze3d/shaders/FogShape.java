// Stand-in for Mojang (not served here): only what the hypercar mod calls.
package com.mojang.blaze3d.shaders;

public enum FogShape { SPHERE, CYLINDER }

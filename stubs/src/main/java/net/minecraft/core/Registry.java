// Stand-in for Minecraft's Registry: only the type, so a registry's key names what it holds.
package net.minecraft.core;

public interface Registry<T> {}

// Stand-in for Minecraft's Relative: teleport values taken as relative; the mod passes none.
package net.minecraft.world.entity;

public enum Relative {}

/*
 * Position and view angles for a teleport, held by FurnaceMatch.
 */
package com.solbeno.client.locate;

public record TeleportTarget(double x, double y, double z, float yaw, float pitch) {}

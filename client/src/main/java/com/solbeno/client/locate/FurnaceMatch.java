/*
 * A furnace position, its squared distance and an optional teleport target.
 */
package com.solbeno.client.locate;

import net.minecraft.core.BlockPos;

import org.jetbrains.annotations.Nullable;

public record FurnaceMatch(BlockPos pos, double distanceSq, @Nullable TeleportTarget teleport) {}

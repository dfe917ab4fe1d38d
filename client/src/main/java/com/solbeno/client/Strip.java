package com.solbeno.client;

/**
 * A face-space rectangle on the furnace front, from (x0, y0) to (x1, y1) in blocks.
 */
public record Strip(float x0, float y0, float x1, float y1) {}

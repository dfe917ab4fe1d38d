/*
 * Gives vertical search offsets nearest first and yaw and pitch angles toward a point.
 */
package com.solbeno.client.locate;

public final class SafeSpot {

	private SafeSpot() {}

	// Vertical offsets ordered nearest first: 0, -1, 1, -2, 2, ...
	public static int[] ySearchOrder(int radius) {
		// One slot for 0 plus a pair per step, so radius 2 gives length 5.
		int[] order = new int[radius * 2 + 1];
		order[0] = 0;
		int i = 1;
		for (int d = 1; d <= radius; d++) {
			order[i++] = -d;
			order[i++] = d;
		}
		return order;
	}

	public static float yawToFace(double dx, double dz) {
		// Subtracting 90 makes dx=0, dz=1 give yaw 0.
		return (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
	}

	public static float pitchToFace(double dy, double horizontal) {
		// Negated, so a target above gives negative pitch.
		return (float) -Math.toDegrees(Math.atan2(dy, horizontal));
	}
}

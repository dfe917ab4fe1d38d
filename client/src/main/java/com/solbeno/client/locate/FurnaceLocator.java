/*
 * Converts slot names to furnace slot indices and returns the nearest furnace matches, sorted by
 * ascending squared distance and cut to a limit.
 */
package com.solbeno.client.locate;

import java.util.Comparator;
import java.util.List;

public final class FurnaceLocator {

	public static final int SLOT_INPUT = 0;
	public static final int SLOT_FUEL = 1;
	public static final int SLOT_RESULT = 2;
	public static final int LIMIT_ALL = Integer.MAX_VALUE;

	private FurnaceLocator() {}

	public static int slotIndex(String slot) {
		return switch (slot) {
			case "item" -> SLOT_INPUT;
			case "fuel" -> SLOT_FUEL;
			case "output" -> SLOT_RESULT;
			default -> throw new IllegalArgumentException("Unknown slot: " + slot);
		};
	}

	public static List<FurnaceMatch> topMatches(List<FurnaceMatch> matches, int limit) {
		// A limit below 1 returns an empty list without sorting.
		if (limit < 1) return List.of();
		List<FurnaceMatch> sorted = matches.stream()
			.sorted(Comparator.comparingDouble(FurnaceMatch::distanceSq))
			.toList();
		// LIMIT_ALL, or any limit at least the list size, returns the whole sorted list.
		if (limit >= sorted.size()) return sorted;
		return List.copyOf(sorted.subList(0, limit));
	}
}

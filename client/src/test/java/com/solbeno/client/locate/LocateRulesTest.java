/*
 * Checks three rules of the locate code: ordering and cutting matches, naming slots, and choosing
 * and aiming teleport spots.
 */
package com.solbeno.client.locate;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

class LocateRulesTest {
    private static FurnaceMatch at(double distanceSq) {
        // Only the squared distance differs between these matches, so it alone decides their
        // order.
        return new FurnaceMatch(new BlockPos(0, 64, 0), distanceSq, null);
    }

    @Test
    void topMatchesSortsNearestFirstAndCutsToTheLimit() {
        List<FurnaceMatch> found = List.of(at(9), at(1), at(4));
        // A limit of 0 gives an empty list, and a limit above the count gives every match.
        assertEquals(List.of(), FurnaceLocator.topMatches(found, 0));
        assertEquals(List.of(found.get(1), found.get(2)), FurnaceLocator.topMatches(found, 2));
        assertEquals(List.of(found.get(1), found.get(2), found.get(0)), FurnaceLocator.topMatches(found, 5));
    }

    @Test
    void anUnknownSlotNameThrows() {
        assertThrows(IllegalArgumentException.class, () -> FurnaceLocator.slotIndex("input"));
    }

    @Test
    void spotsAreSearchedNearestInHeightFirstAndFaceTheirFurnace() {
        // For a radius of 3 the offsets step away from the furnace's height, lower before higher.
        assertArrayEquals(new int[] {0, -1, 1, -2, 2, -3, 3}, SafeSpot.ySearchOrder(3));
        // west of its furnace, the furnace lies east: yaw -90
        assertEquals(-90f, SafeSpot.yawToFace(1, 0));
    }
}

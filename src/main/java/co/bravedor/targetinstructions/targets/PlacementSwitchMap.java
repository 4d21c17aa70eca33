package co.bravedor.targetinstructions.targets;

/**
 * Placements other than ABOVE and BELOW keep the array default 0, which matches no case.
 */
public final class PlacementSwitchMap {
    // Maps each placement to the case number used by switch statements over it.
    public static final int[] PLACEMENT_CASES = new int[Target.Placement.values().length];

    static {
        PLACEMENT_CASES[Target.Placement.ABOVE.ordinal()] = 1;
        PLACEMENT_CASES[Target.Placement.BELOW.ordinal()] = 2;
    }
}

/*
 * Lookup tables that turn an enum constant's ordinal into a case number, one array per switch
 * site. Each array is sized to its enum's constant count and filled once during class
 * initialization; ordinals that are never assigned read as 0.
 */
package unnamed;

import com.qtalk.recyclerviewfastscroller.RecyclerViewFastScroller;

public final class FastScrollerSwitchMappings {
    /**
     * Created in its field initializer, which runs before the static block because it comes first
     * in source order; the other tables are assigned inside the block.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[RecyclerViewFastScroller.c.values().length];
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;
    public static final int[] $EnumSwitchMapping$3;
    public static final int[] $EnumSwitchMapping$4;
    public static final int[] $EnumSwitchMapping$5;
    public static final int[] $EnumSwitchMapping$6;
    public static final int[] $EnumSwitchMapping$7;
    public static final int[] $EnumSwitchMapping$8;
    public static final int[] $EnumSwitchMapping$9;
    public static final int[] $EnumSwitchMapping$10;
    public static final int[] $EnumSwitchMapping$11;

    static {
        // Only table 0 has the reversed order, with ordinal 1 giving 1 and ordinal 0 giving 2;
        // every other table maps 0 to 1 and 1 to 2.
        $EnumSwitchMapping$0[1] = 1;
        $EnumSwitchMapping$0[0] = 2;
        // Each table writes indices 0 and 1, so the enum must have at least two constants or class
        // initialization fails with ArrayIndexOutOfBoundsException.
        $EnumSwitchMapping$1 = new int[RecyclerViewFastScroller.c.values().length];
        $EnumSwitchMapping$1[0] = 1;
        $EnumSwitchMapping$1[1] = 2;
        $EnumSwitchMapping$2 = new int[RecyclerViewFastScroller.c.values().length];
        $EnumSwitchMapping$2[0] = 1;
        $EnumSwitchMapping$2[1] = 2;
        $EnumSwitchMapping$3 = new int[RecyclerViewFastScroller.c.values().length];
        $EnumSwitchMapping$3[0] = 1;
        $EnumSwitchMapping$3[1] = 2;
        $EnumSwitchMapping$4 = new int[RecyclerViewFastScroller.c.values().length];
        $EnumSwitchMapping$4[0] = 1;
        $EnumSwitchMapping$4[1] = 2;
        $EnumSwitchMapping$5 = new int[RecyclerViewFastScroller.c.values().length];
        $EnumSwitchMapping$5[0] = 1;
        $EnumSwitchMapping$5[1] = 2;
        $EnumSwitchMapping$6 = new int[RecyclerViewFastScroller.c.values().length];
        $EnumSwitchMapping$6[0] = 1;
        $EnumSwitchMapping$6[1] = 2;
        // Table 7 is the only one keyed by SwitchConstants instead of the scroller enum, so its
        // length comes from that enum.
        $EnumSwitchMapping$7 = new int[SwitchConstants.values().length];
        $EnumSwitchMapping$7[0] = 1;
        $EnumSwitchMapping$7[1] = 2;
        $EnumSwitchMapping$8 = new int[RecyclerViewFastScroller.c.values().length];
        $EnumSwitchMapping$8[0] = 1;
        $EnumSwitchMapping$8[1] = 2;
        $EnumSwitchMapping$9 = new int[RecyclerViewFastScroller.c.values().length];
        $EnumSwitchMapping$9[0] = 1;
        $EnumSwitchMapping$9[1] = 2;
        $EnumSwitchMapping$10 = new int[RecyclerViewFastScroller.c.values().length];
        $EnumSwitchMapping$10[0] = 1;
        $EnumSwitchMapping$10[1] = 2;
        $EnumSwitchMapping$11 = new int[RecyclerViewFastScroller.c.values().length];
        $EnumSwitchMapping$11[0] = 1;
        $EnumSwitchMapping$11[1] = 2;
    }
}

/*
 * Holds int arrays of attribute resource IDs, one per styleable group, in the shape Android
 * resource tooling gives R classes. A view passes one array to obtainStyledAttributes and then
 * reads the returned TypedArray by position in that array. Every array here is in ascending
 * numeric order. An ID may recur across groups: 2130903840 and 2130903843 both appear in
 * ButtonBarLayout, Chip, DesignTheme, ForegroundLinearLayout and TabLayout.
 */
package com.google.android.material;

public final class R$styleable
{
    /**
     * Positions are the lookup keys: index 7 of this eight-entry array holds 2130903889, so a
     * TypedArray built from it answers for that ID at index 7, and inserting or reordering entries
     * shifts every later index.
     */
    public static final int BottomNavigationItemView[] =
    {
    16842964, 16843919, 16844096, 2130903372, 2130903394, 2130903611, 2130903612, 2130903889
    };
    public static final int BottomSheetBehavior_Layout[] =
    {
    2130903609, 2130903610
    };
    public static final int ButtonBarLayout[] =
    {
    16843840, 2130903125, 2130903136, 2130903137, 2130903138, 2130903139, 2130903140, 2130903142, 
    2130903143, 2130903144, 2130903460, 2130903840, 2130903843
    };
    /**
     * Forty-two entries in six rows; the last two, 2130903965 and 2130903969, sit at indices 40
     * and 41, and any code reading this group by fixed index relies on that layout.
     */
    public static final int Chip[] =
    {
    16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130903189, 
    2130903190, 2130903193, 2130903194, 2130903196, 2130903197, 2130903198, 2130903200, 2130903201, 
    2130903202, 2130903203, 2130903204, 2130903205, 2130903206, 2130903211, 2130903212, 2130903213, 
    2130903215, 2130903225, 2130903226, 2130903227, 2130903228, 2130903229, 2130903230, 2130903231, 
    2130903383, 2130903472, 2130903485, 2130903489, 2130903803, 2130903840, 2130903843, 2130903850, 
    2130903965, 2130903969
    };
    public static final int ChipGroup[] =
    {
    2130903188, 2130903207, 2130903208, 2130903209, 2130903838, 2130903856, 2130903857
    };
    public static final int CollapsingToolbarLayout[] =
    {
    2130903221, 2130903224
    };
    public static final int CollapsingToolbarLayout_LayoutParams[] =
    {
    2130903222, 2130903675, 2130903839
    };
    public static final int ConstraintLayout_Layout[] =
    {
    2130903134, 2130903135
    };
    /**
     * A single-entry array repeating index 0 of ConstraintLayout_Layout, so index 0 refers to the
     * same ID in both groups.
     */
    public static final int ConstraintLayout_ReactiveGuide[] =
    {
    2130903134
    };
    public static final int ConstraintSet[] =
    {
    2130903530, 2130903615
    };
    public static final int CoordinatorLayout[] =
    {
    16843017, 16843264, 2130903457
    };
    public static final int CoordinatorLayout_LayoutParams[] =
    {
    16843296
    };
    public static final int DesignTheme[] =
    {
    16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130903125, 2130903126, 
    2130903306, 2130903372, 2130903484, 2130903486, 2130903487, 2130903488, 2130903490, 2130903491, 
    2130903803, 2130903840, 2130903843, 2130903891, 2130903892
    };
    public static final int DesignTheme_BottomSheetStyle[] =
    {
    2130903187, 2130903838, 2130903857
    };
    public static final int FloatingActionButton[] =
    {
    16843277, 2130903332, 2130903333, 2130903334, 2130903335, 2130903721, 2130903790, 2130904055, 
    2130904056, 2130904057
    };
    public static final int FloatingActionButton_Behavior_Layout[] =
    {
    16843191, 16843192, 16843193, 16843194, 2130903514, 2130903523, 2130903524, 2130903531, 
    2130903532, 2130903536
    };
    /**
     * FontFamily and FontFamilyFont have identical contents but are separate array objects, so
     * writing into one leaves the other unchanged.
     */
    public static final int FontFamily[] =
    {
    2130903175, 2130904031
    };
    public static final int FontFamilyFont[] =
    {
    2130903175, 2130904031
    };
    public static final int ForegroundLinearLayout[] =
    {
    2130903840, 2130903843
    };
    /**
     * Layout and LinearLayoutCompat share the IDs at indices 1 and 2 and differ only at index 0.
     */
    public static final int Layout[] =
    {
    16843958, 16844159, 2130903614
    };
    public static final int LinearLayoutCompat[] =
    {
    16842804, 16844159, 2130903614
    };
    public static final int LinearLayoutCompat_Layout[] =
    {
    2130903716
    };
    public static final int NavigationView[] =
    {
    2130903675
    };
    public static final int Snackbar[] =
    {
    2130903141
    };
    public static final int SnackbarLayout[] =
    {
    2130903301, 2130903302, 2130903303, 2130903304, 2130903305, 2130903307, 2130903308, 2130903309, 
    2130903310, 2130903311
    };
    public static final int SnackbarLayout_Behavior[] =
    {
    16843039, 2130903075, 2130903093, 2130903122, 2130903125, 2130903126, 2130903372, 2130903681
    };
    public static final int Spinner[] =
    {
    16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 
    16843107, 16843108, 16843692, 16844165, 2130903446, 2130903455, 2130903940, 2130903968
    };
    public static final int SwitchCompat[] =
    {
    2130903966
    };
    /**
     * The largest group here, with 63 entries, so valid indices run from 0 to 62, where 2130903901
     * sits.
     */
    public static final int TabLayout[] =
    {
    16842766, 16842906, 16843088, 2130903151, 2130903152, 2130903153, 2130903154, 2130903155, 
    2130903156, 2130903157, 2130903158, 2130903159, 2130903160, 2130903161, 2130903312, 2130903313, 
    2130903314, 2130903315, 2130903316, 2130903317, 2130903375, 2130903376, 2130903377, 2130903378, 
    2130903379, 2130903380, 2130903385, 2130903386, 2130903387, 2130903388, 2130903389, 2130903390, 
    2130903391, 2130903395, 2130903467, 2130903468, 2130903469, 2130903470, 2130903476, 2130903477, 
    2130903478, 2130903479, 2130903745, 2130903746, 2130903747, 2130903748, 2130903749, 2130903761, 
    2130903762, 2130903763, 2130903774, 2130903775, 2130903776, 2130903840, 2130903843, 2130903877, 
    2130903878, 2130903879, 2130903880, 2130903881, 2130903899, 2130903900, 2130903901
    };
    /**
     * Index 0 holds 16842804, the same ID that opens both Chip and LinearLayoutCompat.
     */
    public static final int TextAppearance[] =
    {
    16842804, 2130903381, 2130903382
    };
}

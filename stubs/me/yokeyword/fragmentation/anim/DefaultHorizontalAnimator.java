// Stand-in for Fragmentation (me.yokeyword.fragmentation.anim), not served by any registry: horizontal animator
// (no animation is played by the stand-in).
package me.yokeyword.fragmentation.anim;

public class DefaultHorizontalAnimator extends FragmentAnimator {
}

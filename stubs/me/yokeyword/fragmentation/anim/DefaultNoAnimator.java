// Stand-in for Fragmentation (me.yokeyword.fragmentation.anim), not served by any registry: the no-animation animator.
package me.yokeyword.fragmentation.anim;

public class DefaultNoAnimator extends FragmentAnimator {
}

// Stand-in for Fragmentation (me.yokeyword.fragmentation.anim), not served by any registry: the animator type
// fragments return from onCreateFragmentAnimator(); the stand-in plays no animations.
package me.yokeyword.fragmentation.anim;

public class FragmentAnimator {
}

/* Stand-in for the Fragmentation library's transition set (not served): callers only pass it on. */
package me.yokeyword.fragmentation.anim;

public class FragmentAnimator {
}

// Stand-in for the Fragmentation library (me.yokeyword, not served); not the vendor's code.
package me.yokeyword.fragmentation.anim;

/** 水平方向的转场（替身不播放动画）。 */
public class DefaultHorizontalAnimator extends FragmentAnimator {
}

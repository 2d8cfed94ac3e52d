// Stand-in for the Fragmentation library (me.yokeyword, not served); not the vendor's code.
package me.yokeyword.fragmentation.anim;

/** Fragment 转场动画的描述；替身不播放动画，所以没有内容。 */
public class FragmentAnimator {
}

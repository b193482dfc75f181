package com.appfoundry.previewer.custom

import android.animation.Animator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import com.codelesslabs.fitness.R

// A row of dots, one per slider page; the dot of the selected page is drawn opaque.
class DotIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    var viewPager: ViewPager2? = null
    var dotCount: Int = 0
    var dotColor: Int = Color.BLACK
    var lastPosition: Int = -1
    var selectedBackground: Int = R.drawable.indicator_dot
    var unselectedBackground: Int = R.drawable.indicator_dot
    var selectedAnimator: Animator? = null
    var unselectedAnimator: Animator? = null
    var dotWidth: Int = (8 * resources.displayMetrics.density).toInt()
    var dotHeight: Int = dotWidth
    var dotMargin: Int = dotWidth / 2

    val pageChangeCallback: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            if (dotCount <= 0) return
            val selected = position % dotCount
            for (i in 0 until childCount) {
                val dot = getChildAt(i)
                dot.setBackgroundResource(if (i == selected) selectedBackground else unselectedBackground)
                dot.background?.mutate()?.setTint(dotColor)
                dot.alpha = if (i == selected) 1f else 0.35f
            }
        }
    }
}

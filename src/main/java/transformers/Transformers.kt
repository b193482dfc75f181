package transformers

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs
import kotlin.math.max

// The slider's page animations; position is the page's offset from the centre page (-1..1 on screen).

class CrossfadeTransformer : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        page.translationX = -position * page.width
        page.alpha = max(0f, 1f - abs(position))
    }
}

class CubeTransformer : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        page.pivotX = if (position < 0f) page.width.toFloat() else 0f
        page.pivotY = page.height / 2f
        page.rotationY = 90f * position
    }
}

class HorizontalTransformer : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        page.translationX = 0f
        page.alpha = if (abs(position) < 1f) 1f else 0f
    }
}

// Depth: the leaving page fades and shrinks behind the incoming one.
class PagerTransformer : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        if (position <= 0f || position >= 1f) {
            page.alpha = 1f
            page.translationX = 0f
            page.scaleX = 1f
            page.scaleY = 1f
        } else {
            page.alpha = 1f - position
            page.translationX = -page.width * position
            val scale = 0.75f + 0.25f * (1f - position)
            page.scaleX = scale
            page.scaleY = scale
        }
    }
}

class ParallaxTransformer : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        page.translationX = -position * page.width / 2f
    }
}

class RotateTransformer : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        page.pivotX = page.width / 2f
        page.pivotY = page.height.toFloat()
        page.rotation = 15f * position
    }
}

class ZoomTransformer : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        val scale = max(0.85f, 1f - abs(position))
        page.scaleX = scale
        page.scaleY = scale
        page.alpha = max(0.5f, 1f - abs(position) / 2f)
    }
}

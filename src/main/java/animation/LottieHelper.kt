package animation

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.appfoundry.previewer.model.Component

object LottieHelper {
    // Plays the component's animation forward (looping when its params say so) and marks it played.
    @JvmStatic
    fun playAnimation(view: LottieAnimationView, component: Component) {
        view.repeatCount = if (component.params?.loop == true) LottieDrawable.INFINITE else 0
        view.speed = 1f
        view.playAnimation()
        component.isPlayed = true
    }
}

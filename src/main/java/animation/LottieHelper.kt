package animation

import com.airbnb.lottie.LottieAnimationView
import com.appfoundry.previewer.model.Component

object LottieHelper {
    // Plays the component's animation forward and marks it played.
    @JvmStatic
    fun playAnimation(view: LottieAnimationView, component: Component) {
        view.speed = 1f
        view.playAnimation()
        component.isPlayed = true
    }
}

/*
 * Parses containers from loose JSON, lays them out with ContainerRenderer.layoutContainer in
 * frames added to a live BravoActivity, and checks the resulting views, sizes, states and shared
 * tables. Each test starts from a new activity and a fresh jsonApp. That app holds page dest, six
 * styles and one svg asset that containers refer to by styleRef and assetRef. The root container,
 * component groups and audio targets are also emptied. render inflates an optional layout into the
 * frame before layout, because the slider, carousel and tabs containers use views from it. It then
 * idles the main looper so posted work settles. Touches are sent as raw MotionEvents, so the
 * renderer's own listeners decide state changes.
 */
package app.previewer.render

import adapters.SliderAdapter
import android.graphics.drawable.ColorDrawable
import android.graphics.Bitmap
import android.os.Looper
import android.view.*
import android.webkit.WebView
import android.widget.*
import androidx.recyclerview.widget.*
import androidx.viewpager2.widget.ViewPager2
import app.preview.ComponentUtils
import com.airbnb.lottie.LottieAnimationView
import com.appfoundry.previewer.BravoApp
import com.appfoundry.previewer.activities.BravoActivity
import com.appfoundry.previewer.custom.DotIndicator
import com.appfoundry.previewer.model.*
import com.codelesslabs.fitness.R
import data.ConfigJsonParser
import fragments.TabControlsFragment
import lookup.Resolver
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import pages.PageRepository
import state.ComponentGroups
import testing.AppDriver.find
import views.BorderView
import java.io.ByteArrayOutputStream
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ContainerRendererTest {
    lateinit var activity: BravoActivity
    /**
     * Spliced into stateful sets: normal shows the text off, active shows on and carries the value
     * x.
     */
    val states = "states:{normal:{type:'component:text',text:'off'},active:{value:'x',type:'component:text',text:'on'}}"

    @Before fun start() {
        activity = Robolectric.buildActivity(BravoActivity::class.java).setup().get()
        // Percent sizes resolve against Robolectric's default 320 by 470 screen or the parent
        // container, while px values pass through unchanged.
        BravoApp.jsonApp = ConfigJsonParser.shared.parse("""{app:{data:{pages:[{id:dest}]}},content:{styles:[
            {id:cs,dimensions:{width:'50%'},heightPercent:50,margin:{left:'10%',top:'4px'}},
            {id:ts,dimensions:{width:'50%',height:'20px',left:'10px',top:'5%'}},
            {id:bs,border:{width:2,color:'#f00'},rotation:5},{id:ks,dimensions:{width:'40%'}},{id:cb,backgroundColor:'#0f0'},
            {id:wide,dimensions:{width:'80%'}}],assets:[{id:a1,url:'http://h/s.svg'}]}}""", JsonApp::class.java)
        // Cleared because these are shared between tests: groups from statefulSets and targets
        // from audioInput would otherwise stay.
        PageRepository.rootContainer = null
        ComponentGroups.members.clear()
        BravoApp.audioTargets.clear()
    }

    // A new frame that fills the activity's content view.
    fun newFrame(): FrameLayout {
        val frame = FrameLayout(activity)
        // -1 is MATCH_PARENT for both width and height.
        activity.findViewById<ViewGroup>(android.R.id.content)!!.addView(frame, -1, -1)
        return frame
    }

    // Renders a container (of JSON) into a new frame of the activity, inflating layout first.
    fun render(json: String, layout: Int = 0): Pair<Container, FrameLayout> {
        val frame = newFrame()
        val container = ConfigJsonParser.shared.parse(json, Container::class.java)!!
        // 0 means no layout. The slider, carousel and tabs tests pass theirs so the pager,
        // recycler and tab frames exist before layout.
        if (layout != 0) {
            activity.layoutInflater.inflate(layout, frame)
        }
        ContainerRenderer.layoutContainer(container, activity, activity, "p", frame)
        idle()
        return container to frame
    }

    fun idle() = repeat(3) { shadowOf(Looper.getMainLooper()).idle() }
    fun Container.component(id: String) = components!!.first { it.id == id }
    /**
     * Width, height, left and top margin, in that order.
     */
    fun sizeAndMargins(view: View) = (view.layoutParams as ViewGroup.MarginLayoutParams).run { listOf(width, height, leftMargin, topMargin) }
    /**
     * Visibility of the normal view, then of the active view.
     */
    fun shown(component: Component) = listOf(component.states!!.normal!!.view!!.visibility, component.states!!.active!!.view!!.visibility)
    /**
     * A single event at (1,1) with time 0. A tap is a DOWN followed by an UP.
     */
    fun touch(component: Component, action: Int) = component.view!!.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1f, 1f, 0))

    // Sizes, margins against the screen, a bordered image, svg to web view, "ignore:android".
    @Test fun plainContainer() {
        val (container, frame) = render("""{id:c1,styleRef:cs,components:[{id:t,type:'component:text',text:'Hi',styleRef:ts},
            {id:b,type:'component:localImage',styleRef:bs},{id:s,type:'component:svg',styleRef:bs,assetRef:a1},
            {id:i,type:'component:text',text:'No',tags:['ignore:android']},{id:v,type:'component:svg',assetRef:a1}]}""")
        // 160 is 50% of the 320 screen width, and 235 is heightPercent 50 of its 470 height.
        assertEquals(listOf(160, 235), listOf(container.width, container.height))
        // The frame stays match-parent; the left margin 32 is 10% of 320 and the top margin is
        // 4px.
        assertEquals(listOf(-1, -1, 32, 4), sizeAndMargins(frame))
        // Five components give five children: i is skipped for its ignore:android tag, and the
        // bordered b adds a BorderView ahead of its ImageView.
        assertEquals(5, frame.childCount)
        assertEquals("Hi", (frame.getChildAt(0) as TextView).text.toString())
        // Against the container: width 80 is 50% of 160 and top 11 is 5% of 235, 11.75 cut down.
        // Height 20 and left 10 are px.
        assertEquals(listOf(80, 20, 10, 11), sizeAndMargins(frame.getChildAt(0)))
        // The rotation 5 from bs ends up on the BorderView.
        assertEquals(5f, (frame.getChildAt(1) as BorderView).rotation)
        assertSame(container.component("b").view, frame.getChildAt(2) as ImageView)
        // A styled svg is retyped to svg-web-view and loads the asset url. Unstyled v also ends up
        // in a WebView.
        assertEquals("component:svg-web-view", container.component("s").type)
        assertEquals("http://h/s.svg", shadowOf(frame.getChildAt(3) as WebView).lastLoadedUrl)
        assertNull(container.component("i").view)
        assertEquals("http://h/s.svg", shadowOf(frame.getChildAt(4) as WebView).lastLoadedUrl)
    }

    // Initial state, a value match, and a group that keeps one member active on touch.
    @Test fun statefulSets() {
        val (container, _) = render("""{id:c2,components:[{id:s1,type:'component:stateful-set',initialState:'active',$states},
            {id:s2,type:'component:stateful-set',value:'x',destination:dest,$states},{id:s3,type:'component:stateful-set',initialState:'pressed',$states},
            {id:g1,type:'component:stateful-set',value:'y',params:{group:'g'},$states},
            {id:g2,type:'component:stateful-set',initialState:'active',params:{group:'g'},$states}]}""")
        // s1 and g2 start active by initialState. s2 is active because its value x matches the
        // active state's value. The unknown state pressed and g1's unmatched value y leave
        // default.
        assertEquals(listOf("active", "active", "default", "default", "active"), container.components!!.map { it.state })
        assertEquals(listOf(View.INVISIBLE, View.VISIBLE), shown(container.component("s1")))
        // In default, only the normal view is visible.
        assertEquals(listOf(View.VISIBLE, View.INVISIBLE), shown(container.component("s3")))
        // Grouped sets are kept under their group name in rendering order.
        assertEquals(listOf("g1", "g2"), ComponentGroups.members["g"]!!.map { it.component.id })
        // Tapping g1 makes it active and returns g2 to default, so only one member of g is active.
        touch(container.component("g1"), MotionEvent.ACTION_DOWN)
        touch(container.component("g1"), MotionEvent.ACTION_UP)
        assertEquals(listOf("active", "default"), listOf(container.component("g1").state, container.component("g2").state))
        assertEquals(listOf(View.INVISIBLE, View.VISIBLE), shown(container.component("g1")))
        // A touch on a set with a destination switches it, then opens that page.
        touch(container.component("s2"), MotionEvent.ACTION_DOWN)
        touch(container.component("s2"), MotionEvent.ACTION_UP)
        // s2 started active, so the tap takes it back to default before the page opens.
        assertEquals("default", container.component("s2").state)
        idle()
        assertEquals("dest", activity.page?.id)
    }

    // Each child of an audio input is rendered; its play child becomes one playback target, kept on re-render.
    @Test fun audioInput() {
        val json = """{id:c3,components:[{id:au,type:'component:input-audio',children:[
            {id:pl,type:'component:text',text:'Play',tags:['action:playRecordedFile']},{id:rc,type:'component:text',text:'Rec'}]}]}"""
        val (container, frame) = render(json)
        val play = container.component("au").children!![0]
        assertTrue(find(frame, "Play") != null && find(frame, "Rec") != null)
        val targets = BravoApp.audioTargets["au"]!!
        // The play child becomes the target: its own id, plus the action named in its action: tag.
        assertEquals(listOf("pl", "playRecordedFile"), listOf(targets[0].id, targets[0].playActionId))
        assertSame(play.view, targets[0].view)
        // Rendering the same JSON again adds no second target. The existing target now holds the
        // new play view.
        val (rerendered, _) = render(json)
        assertEquals(1, targets.size)
        assertSame(rerendered.component("au").children!![0].view, targets[0].view)
    }

    // Pages through SliderAdapter (looping), the transformer, and dots that follow the page.
    @Test fun slider() {
        val pages = (1..3).joinToString(",") { "{id:p$it,components:[{type:'component:text',text:'Page$it'}]}" }
        val json = "{id:sl,type:'container:slider',params:{animation:'rotate',loop:true,indicatorColor:'#00f'},children:[$pages]}"
        val (_, frame) = render(json, R.layout.container_slider)
        val pager = frame.findViewById<ViewPager2>(R.id.container_viewpager)!!
        assertTrue(pager.adapter is SliderAdapter)
        // Looping reports Int.MAX_VALUE items instead of 3.
        assertEquals(Int.MAX_VALUE, pager.adapter!!.itemCount)
        val page = find(pager, "Page1")!!.parent as View
        // The rotate animation has put the page's pivotY on its bottom edge.
        assertTrue(page.height > 0 && page.pivotY == page.height.toFloat())
        val dots = frame.findViewById<DotIndicator>(R.id.container_viewpager_dotindicator)!!
        assertEquals(View.VISIBLE, dots.visibility)
        // The dot of the current page has alpha 1, the others .35.
        assertEquals(listOf(1f, .35f, .35f), (0..2).map { dots.getChildAt(it).alpha })
        // Item 4 maps to page 4 mod 3 = 1, so the second dot lights up and Page2 is shown.
        pager.setCurrentItem(4, false)
        idle()
        assertEquals(listOf(.35f, 1f, .35f), (0..2).map { dots.getChildAt(it).alpha })
        assertNotNull(find(pager, "Page2"))
    }

    // A horizontal slider becomes a horizontal carousel of its children at their own widths.
    @Test fun carousel() {
        val json = """{id:ca,type:'container:slider',styleRef:cb,params:{animation:'horizontal'},children:[
            {id:k1,styleRef:ks,components:[{type:'component:text',text:'K1'}]},{id:k2,styleRef:ks,components:[{type:'component:text',text:'K2'}]}]}"""
        val (container, frame) = render(json, R.layout.container_carousel)
        val recycler = frame.findViewById<RecyclerView>(R.id.container_carousel)!!
        assertEquals(RecyclerView.HORIZONTAL, (recycler.layoutManager as LinearLayoutManager).orientation)
        assertEquals(2, recycler.adapter!!.itemCount)
        // Every child container is marked as being in the carousel.
        assertTrue(container.children!!.all { it.inCarousel == true })
        // 128 is ks's 40% of the 320 screen width.
        assertEquals(128, recycler.getChildAt(0).layoutParams.width)
        assertNotNull(find(recycler, "K2"))
        // cb's #0f0 background becomes the opaque ARGB colour 0xff00ff00.
        assertEquals(0xff00ff00.toInt(), (recycler.background as ColorDrawable).color)
    }

    // The tab bar fragment shows the titles and an icon that arrives after it is built; a tap makes that tab the active component.
    @Test fun tabs() {
        val server = MockWebServer()
        // A 4 by 4 bitmap compressed to PNG serves as the tab icon.
        val bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        val bytes = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes)
        val png = Buffer().write(bytes.toByteArray())
        // A 500 ms headers delay makes the icon arrive after the tab bar has been built.
        server.enqueue(MockResponse().setBody(png).setHeadersDelay(500, TimeUnit.MILLISECONDS))
        val icon = server.url("/tab.png").toString()
        val json = """{id:tb,type:'container:tabs',children:[{id:tc,type:'container:tabs-controls',components:[
            {id:t1,title:'TabA',type:'component:stateful-set',initialState:'active',$states},{id:t2,title:'TabB',icon:'$icon',type:'component:stateful-set',$states}]}]}"""
        val (container, frame) = render(json, R.layout.container_tabs)
        val controls = container.children!![0]
        // The tabs container adds exactly one fragment, tied to the controls container tc.
        val fragment = activity.supportFragmentManager.fragments.single() as TabControlsFragment
        assertEquals("tc", fragment.controlsContainerId)
        // The fragment's view sits in the second child of the inflated tabs layout.
        assertSame(fragment.view!!.parent, (frame.getChildAt(0) as ViewGroup).getChildAt(1))
        // t1 starts active, so its on view shows in the controls frame.
        assertNotNull(find(frame.findViewById<View>(R.id.frame_tabs_controls), "on"))
        find(fragment.view!!, "TabB")!!.performClick()
        assertEquals(listOf("default", "active"), controls.components!!.map { it.state })
        // Index 1 of compoundDrawables is the top drawable, empty until the icon has loaded.
        assertNull(find(fragment.view!!, "TabB")!!.compoundDrawables[1])
        // The icon is served half a second late: wait up to 5 s for it to be loaded.
        for (attempt in 0 until 100) {
            // Sleeps 50 ms per pass until Resolver.icons holds the icon. The test goes on after
            // 100 passes even if it never came.
            if (Resolver.icons[icon] == null) {
                Thread.sleep(50)
            }
        }
        // Lets the UI apply the loaded icon.
        idle()
        assertNotNull(find(fragment.view!!, "TabB")!!.compoundDrawables[1])
        server.shutdown()
    }

    // An autoplaying slider and carousel move on by one after their interval.
    @Test fun autoplay() {
        val pages = (1..3).joinToString(",") { "{id:p$it,styleRef:wide,components:[{type:'component:text',text:'Page$it'}]}" }
        val sliderJson = "{id:sa,type:'container:slider',params:{autoplay:true,interval:3},children:[$pages]}"
        val carouselJson = "{id:ka,type:'container:slider',params:{animation:'horizontal',autoplay:true,interval:3},children:[$pages]}"
        val (_, slider) = render(sliderJson, R.layout.container_slider)
        val (_, carousel) = render(carouselJson, R.layout.container_carousel)
        val pager = slider.findViewById<ViewPager2>(R.id.container_viewpager)!!
        val recycler = carousel.findViewById<RecyclerView>(R.id.container_carousel)!!
        // 2.9 s is short of the 3 s interval, so neither the pager nor the carousel has moved.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900))
        assertEquals(listOf(0, 0), listOf(pager.currentItem, recycler.computeHorizontalScrollOffset()))
        // At 3.9 s both have moved on once: the pager to item 1, and the carousel to a positive
        // scroll offset.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(1, pager.currentItem)
        assertTrue(recycler.computeHorizontalScrollOffset() > 0)
    }

    // hideComponentsExcept and reverseAnimationFor act on the current root container.
    @Test fun componentUtils() {
        val (container, _) = render("""{id:c4,components:[{id:l1,type:'component:lottie',pageId:pa},{id:l2,type:'component:lottie',pageId:pb},
            {id:s1,type:'component:stateful-set',pageId:pc,$states},{id:s2,type:'component:stateful-set',initialState:'active',$states}]}""")
        // With no root container yet, nothing changes and s2 stays active.
        ComponentUtils.hideComponentsExcept(null)
        assertEquals("active", container.component("s2").state)
        PageRepository.rootContainer = container
        container.component("l1").isPlayed = true
        // After this call, l1, which had played, is unplayed with speed -1, while l2, whose pageId
        // is pb, is marked played.
        ComponentUtils.reverseAnimationFor("pb")
        assertEquals(listOf(false, true), listOf(container.component("l1").isPlayed, container.component("l2").isPlayed))
        assertEquals(-1f, (container.component("l1").view as LottieAnimationView).speed)
        // For pc, s1, whose pageId is pc, turns active and s2 falls back to default.
        ComponentUtils.reverseAnimationFor("pc")
        assertEquals(listOf("active", "default"), listOf(container.component("s1").state, container.component("s2").state))
        assertEquals(listOf(View.INVISIBLE, View.VISIBLE), shown(container.component("s1")))
        // Now that a root is set, hideComponentsExcept(null) returns s1 to default.
        ComponentUtils.hideComponentsExcept(null)
        assertEquals("default", container.component("s1").state)
    }
}

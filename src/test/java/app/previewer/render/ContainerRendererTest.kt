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
    lateinit var a: BravoActivity
    val st = "states:{normal:{type:'component:text',text:'off'},active:{value:'x',type:'component:text',text:'on'}}"

    @Before fun start() {
        a = Robolectric.buildActivity(BravoActivity::class.java).setup().get()
        BravoApp.jsonApp = ConfigJsonParser.shared.parse("""{app:{data:{pages:[{id:dest}]}},content:{styles:[
            {id:cs,dimensions:{width:'50%'},heightPercent:50,margin:{left:'10%',top:'4px'}},
            {id:ts,dimensions:{width:'50%',height:'20px',left:'10px',top:'5%'}},
            {id:bs,border:{width:2,color:'#f00'},rotation:5},{id:ks,dimensions:{width:'40%'}},{id:cb,backgroundColor:'#0f0'},
            {id:wide,dimensions:{width:'80%'}}],assets:[{id:a1,url:'http://h/s.svg'}]}}""", JsonApp::class.java)
        PageRepository.rootContainer = null
        ComponentGroups.members.clear()
        BravoApp.audioTargets.clear()
    }

    // Renders a container (of JSON) into a new frame of the activity, inflating layout first.
    fun r(j: String, l: Int = 0, f: FrameLayout = FrameLayout(a).also { a.findViewById<ViewGroup>(android.R.id.content)!!.addView(it, -1, -1) }): Pair<Container, FrameLayout> {
        val c = ConfigJsonParser.shared.parse(j, Container::class.java)!!
        if (l != 0) a.layoutInflater.inflate(l, f)
        ContainerRenderer.layoutContainer(c, a, a, "p", f)
        idle()
        return c to f
    }

    fun idle() = repeat(3) { shadowOf(Looper.getMainLooper()).idle() }
    fun Container.k(id: String) = components!!.first { it.id == id }
    fun lp(v: View) = (v.layoutParams as ViewGroup.MarginLayoutParams).run { listOf(width, height, leftMargin, topMargin) }
    fun shown(c: Component) = listOf(c.states!!.normal!!.view!!.visibility, c.states!!.active!!.view!!.visibility)
    fun touch(c: Component, action: Int) = c.view!!.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1f, 1f, 0))

    // Sizes, margins against the screen, a bordered image, svg to web view, "ignore:android".
    @Test fun plainContainer() {
        val (c, f) = r("""{id:c1,styleRef:cs,components:[{id:t,type:'component:text',text:'Hi',styleRef:ts},
            {id:b,type:'component:localImage',styleRef:bs},{id:s,type:'component:svg',styleRef:bs,assetRef:a1},
            {id:i,type:'component:text',text:'No',tags:['ignore:android']},{id:v,type:'component:svg',assetRef:a1}]}""")
        assertEquals(listOf(160, 235), listOf(c.width, c.height))
        assertEquals(listOf(-1, -1, 32, 4), lp(f))
        assertEquals(5, f.childCount)
        assertEquals("Hi", (f.getChildAt(0) as TextView).text.toString())
        assertEquals(listOf(80, 20, 10, 11), lp(f.getChildAt(0)))
        assertEquals(5f, (f.getChildAt(1) as BorderView).rotation)
        assertSame(c.k("b").view, f.getChildAt(2) as ImageView)
        assertEquals("component:svg-web-view", c.k("s").type)
        assertEquals("http://h/s.svg", shadowOf(f.getChildAt(3) as WebView).lastLoadedUrl)
        assertNull(c.k("i").view)
        assertEquals("http://h/s.svg", shadowOf(f.getChildAt(4) as WebView).lastLoadedUrl)
    }

    // Initial state, a value match, and a group that keeps one member active on touch.
    @Test fun statefulSets() {
        val (c, _) = r("""{id:c2,components:[{id:s1,type:'component:stateful-set',initialState:'active',$st},
            {id:s2,type:'component:stateful-set',value:'x',destination:dest,$st},{id:s3,type:'component:stateful-set',initialState:'pressed',$st},
            {id:g1,type:'component:stateful-set',value:'y',params:{group:'g'},$st},
            {id:g2,type:'component:stateful-set',initialState:'active',params:{group:'g'},$st}]}""")
        assertEquals(listOf("active", "active", "default", "default", "active"), c.components!!.map { it.state })
        assertEquals(listOf(View.INVISIBLE, View.VISIBLE), shown(c.k("s1")))
        assertEquals(listOf(View.VISIBLE, View.INVISIBLE), shown(c.k("s3")))
        assertEquals(listOf("g1", "g2"), ComponentGroups.members["g"]!!.map { it.component.id })
        touch(c.k("g1"), MotionEvent.ACTION_DOWN)
        touch(c.k("g1"), MotionEvent.ACTION_UP)
        assertEquals(listOf("active", "default"), listOf(c.k("g1").state, c.k("g2").state))
        assertEquals(listOf(View.INVISIBLE, View.VISIBLE), shown(c.k("g1")))
        // A touch on a set with a destination switches it, then opens that page.
        touch(c.k("s2"), MotionEvent.ACTION_DOWN)
        touch(c.k("s2"), MotionEvent.ACTION_UP)
        assertEquals("default", c.k("s2").state)
        idle()
        assertEquals("dest", a.page?.id)
    }

    // Each child of an audio input is rendered; its play child becomes one playback target, kept on re-render.
    @Test fun audioInput() {
        val j = """{id:c3,components:[{id:au,type:'component:input-audio',children:[
            {id:pl,type:'component:text',text:'Play',tags:['action:playRecordedFile']},{id:rc,type:'component:text',text:'Rec'}]}]}"""
        val (c, f) = r(j)
        val pl = c.k("au").children!![0]
        assertTrue(find(f, "Play") != null && find(f, "Rec") != null)
        val t = BravoApp.audioTargets["au"]!!
        assertEquals(listOf("pl", "playRecordedFile"), listOf(t[0].id, t[0].playActionId))
        assertSame(pl.view, t[0].view)
        val (c2, _) = r(j)
        assertEquals(1, t.size)
        assertSame(c2.k("au").children!![0].view, t[0].view)
    }

    // Pages through SliderAdapter (looping), the transformer, and dots that follow the page.
    @Test fun slider() {
        val p = (1..3).joinToString(",") { "{id:p$it,components:[{type:'component:text',text:'Page$it'}]}" }
        val (_, f) = r("{id:sl,type:'container:slider',params:{animation:'rotate',loop:true,indicatorColor:'#00f'},children:[$p]}", R.layout.container_slider)
        val vp = f.findViewById<ViewPager2>(R.id.container_viewpager)!!
        assertTrue(vp.adapter is SliderAdapter)
        assertEquals(Int.MAX_VALUE, vp.adapter!!.itemCount)
        val page = find(vp, "Page1")!!.parent as View
        assertTrue(page.height > 0 && page.pivotY == page.height.toFloat())
        val d = f.findViewById<DotIndicator>(R.id.container_viewpager_dotindicator)!!
        assertEquals(View.VISIBLE, d.visibility)
        assertEquals(listOf(1f, .35f, .35f), (0..2).map { d.getChildAt(it).alpha })
        vp.setCurrentItem(4, false)
        idle()
        assertEquals(listOf(.35f, 1f, .35f), (0..2).map { d.getChildAt(it).alpha })
        assertNotNull(find(vp, "Page2"))
    }

    // A horizontal slider becomes a horizontal carousel of its children at their own widths.
    @Test fun carousel() {
        val (c, f) = r("""{id:ca,type:'container:slider',styleRef:cb,params:{animation:'horizontal'},children:[
            {id:k1,styleRef:ks,components:[{type:'component:text',text:'K1'}]},{id:k2,styleRef:ks,components:[{type:'component:text',text:'K2'}]}]}""",
            R.layout.container_carousel)
        val rv = f.findViewById<RecyclerView>(R.id.container_carousel)!!
        assertEquals(RecyclerView.HORIZONTAL, (rv.layoutManager as LinearLayoutManager).orientation)
        assertEquals(2, rv.adapter!!.itemCount)
        assertTrue(c.children!!.all { it.inCarousel == true })
        assertEquals(128, rv.getChildAt(0).layoutParams.width)
        assertNotNull(find(rv, "K2"))
        assertEquals(0xff00ff00.toInt(), (rv.background as ColorDrawable).color)
    }

    // The tab bar fragment shows the titles and an icon that arrives after it is built; a tap makes that tab the active component.
    @Test fun tabs() {
        val server = MockWebServer()
        val png = Buffer().write(ByteArrayOutputStream().also { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray())
        server.enqueue(MockResponse().setBody(png).setHeadersDelay(500, TimeUnit.MILLISECONDS))
        val icon = server.url("/tab.png").toString()
        val (c, f) = r("""{id:tb,type:'container:tabs',children:[{id:tc,type:'container:tabs-controls',components:[
            {id:t1,title:'TabA',type:'component:stateful-set',initialState:'active',$st},{id:t2,title:'TabB',icon:'$icon',type:'component:stateful-set',$st}]}]}""",
            R.layout.container_tabs)
        val tc = c.children!![0]
        val tf = a.supportFragmentManager.fragments.single() as TabControlsFragment
        assertEquals("tc", tf.controlsContainerId)
        assertSame(tf.view!!.parent, (f.getChildAt(0) as ViewGroup).getChildAt(1))
        assertNotNull(find(f.findViewById<View>(R.id.frame_tabs_controls), "on"))
        find(tf.view!!, "TabB")!!.performClick()
        assertEquals(listOf("default", "active"), tc.components!!.map { it.state })
        assertNull(find(tf.view!!, "TabB")!!.compoundDrawables[1])
        for (i in 0 until 100) if (Resolver.icons[icon] == null) Thread.sleep(50)
        idle()
        assertNotNull(find(tf.view!!, "TabB")!!.compoundDrawables[1])
        server.shutdown()
    }

    // An autoplaying slider and carousel move on by one after their interval.
    @Test fun autoplay() {
        val p = (1..3).joinToString(",") { "{id:p$it,styleRef:wide,components:[{type:'component:text',text:'Page$it'}]}" }
        val (_, slider) = r("{id:sa,type:'container:slider',params:{autoplay:true,interval:3},children:[$p]}", R.layout.container_slider)
        val (_, carousel) = r("{id:ka,type:'container:slider',params:{animation:'horizontal',autoplay:true,interval:3},children:[$p]}", R.layout.container_carousel)
        val vp = slider.findViewById<ViewPager2>(R.id.container_viewpager)!!
        val rv = carousel.findViewById<RecyclerView>(R.id.container_carousel)!!
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900))
        assertEquals(listOf(0, 0), listOf(vp.currentItem, rv.computeHorizontalScrollOffset()))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(1, vp.currentItem)
        assertTrue(rv.computeHorizontalScrollOffset() > 0)
    }

    // hideComponentsExcept and reverseAnimationFor act on the current root container.
    @Test fun componentUtils() {
        val (c, _) = r("""{id:c4,components:[{id:l1,type:'component:lottie',pageId:pa},{id:l2,type:'component:lottie',pageId:pb},
            {id:s1,type:'component:stateful-set',pageId:pc,$st},{id:s2,type:'component:stateful-set',initialState:'active',$st}]}""")
        ComponentUtils.hideComponentsExcept(null)
        assertEquals("active", c.k("s2").state)
        PageRepository.rootContainer = c
        c.k("l1").isPlayed = true
        ComponentUtils.reverseAnimationFor("pb")
        assertEquals(listOf(false, true), listOf(c.k("l1").isPlayed, c.k("l2").isPlayed))
        assertEquals(-1f, (c.k("l1").view as LottieAnimationView).speed)
        ComponentUtils.reverseAnimationFor("pc")
        assertEquals(listOf("active", "default"), listOf(c.k("s1").state, c.k("s2").state))
        assertEquals(listOf(View.INVISIBLE, View.VISIBLE), shown(c.k("s1")))
        ComponentUtils.hideComponentsExcept(null)
        assertEquals("default", c.k("s1").state)
    }
}

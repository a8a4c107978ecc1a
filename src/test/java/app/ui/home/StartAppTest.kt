/*
 * Starts MainActivity against the stub server and switches from Home to Line, then User, then back
 * to Home. After each of the first three views it prints the visible view tree and saves a PNG of
 * the window. print walks the tree through dump and draws the decor view into a bitmap, at the
 * fixed 360x640dp size the config sets and with native graphics so drawing produces real pixels.
 */
package app.ui.home

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.selectline.SelectLineFragment
import app.settings.menu.SettingsMenuFragment
import com.norroro.mystery.unlock.R
import com.norroro.mystery.unlock.pages.main.MainActivity
import com.valtavo.logic.core.application.LetsBaseApplication
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testutil.TestApi
import org.junit.After

/** Starts the app as a user would, switches the three tabs and prints what the screen shows. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class StartAppTest {
    /** A fresh EventBus for the next test (see TestApi.resetBus). */
    @After
    fun freshBus() = TestApi.resetBus()


    @Test
    fun startsOnHomeAndSwitchesTabs() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        TestApi.idleUntil { LetsBaseApplication.INSTANCE.isInitSuccess() }
        assertTrue(LetsBaseApplication.INSTANCE.isInitSuccess())
        // single() also asserts that the activity holds exactly one fragment, the tabs host.
        val tabs = activity.supportFragmentManager.fragments.single() as MainTabsFragment
        assertTrue(tabs.findHomeFragment()!!.isResumed)
        print("Home", activity)

        activity.findViewById<View>(R.id.btn_tab_line).performClick()
        TestApi.idleUntil { false }
        assertTrue(tabs.childFragmentManager.fragments.last() is SelectLineFragment)
        assertTrue(activity.findViewById<View>(R.id.btn_tab_line).isSelected)
        print("Line", activity)

        activity.findViewById<View>(R.id.btn_tab_user).performClick()
        TestApi.idleUntil { false }
        assertTrue(tabs.childFragmentManager.fragments.last() is SettingsMenuFragment)
        print("User", activity)

        activity.findViewById<View>(R.id.btn_tab_home).performClick()
        TestApi.idleUntil { false }
        // Back on Home, the child manager holds only the home fragment, so the other tabs were
        // removed, not just hidden.
        assertEquals(listOf(tabs.findHomeFragment()), tabs.childFragmentManager.fragments)
    }

    private fun print(tab: String, activity: MainActivity) {
        val root = activity.window.decorView
        println("== $tab tab ==")
        dump(root, "")
        // coerceAtLeast(1) because createBitmap rejects a zero width or height, which a root that
        // was never laid out would give.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Written relative to the working directory, e.g. target/screen-line.png; PNG is lossless,
        // so the quality of 100 is ignored.
        File("target/screen-${tab.lowercase()}.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun dump(view: View, indent: String) {
        // A view that is invisible or gone is skipped together with all its children.
        if (view.visibility != View.VISIBLE) return
        val text = (view as? TextView)?.text?.let { " \"$it\"" } ?: ""
        // id > 0 leaves out views without an id, whose id is View.NO_ID, -1.
        val id = if (view.id > 0) " #" + view.resources.getResourceEntryName(view.id) else ""
        // Views with neither text nor id are not printed, but their children still are, two spaces
        // deeper per level.
        if (text.isNotEmpty() || id.isNotEmpty()) println("$indent${view.javaClass.simpleName}$id$text")
        // the tab on top covers the ones below it in the fragment container
        val first = if (view.id == R.id.layout_tab_fragment_container) (view as ViewGroup).childCount - 1 else 0
        if (view is ViewGroup) for (i in first until view.childCount) dump(view.getChildAt(i), "$indent  ")
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            TestApi.start()
        }
    }
}

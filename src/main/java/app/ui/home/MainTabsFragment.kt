/*
 * Hosts three tabs in one child container. Home is placed with replace under the tag TAG_HOME, and
 * Line and User are added over it as back-stack entries. So popping the top entry always returns
 * to the Home fragment beneath. _currentTab drives the selected state of the three buttons through
 * updateTabSelection, which runs after each change. New intents and refresh requests are passed to
 * the Home fragment found by tag, and are dropped when it is absent.
 */
package app.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.view.binding.TabThumbBinding
import app.selectline.SelectLineFragment
import app.settings.menu.SettingsMenuFragment
import com.norroro.mystery.unlock.R
import core.ui.base.BaseFragment

class MainTabsFragment : BaseFragment() {
    enum class Tab {
        Home, Line, User
    }

    private var _currentTab = Tab.Home

    private lateinit var binding: TabThumbBinding

    override fun getContentView(): View? = binding.rootHtml

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = TabThumbBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        showHomeTab()
        binding.btnTabHome.setOnClickListener(::onHomeTabClick)
        binding.btnTabLine.setOnClickListener(::onLineTabClick)
        binding.btnTabUser.setOnClickListener(::onUserTabClick)
    }

    /**
     * Returns null when no fragment has the tag or it is not a HomeFragment.
     */
    fun findHomeFragment(): HomeFragment? =
        childFragmentManager.findFragmentByTag("TAG_HOME") as? HomeFragment

    fun refreshHomeTab() {
        val homeFragment = findHomeFragment() ?: return
        homeFragment.startProxyManager()
    }

    override fun onNewIntent(intent: Intent?) {
        val homeFragment = findHomeFragment() ?: return
        homeFragment.dispatchIntent(intent)
    }

    fun showHomeTab() {
        _currentTab = Tab.Home
        updateTabSelection()
        childFragmentManager.beginTransaction().run {
            replace(R.id.layout_tab_fragment_container, HomeFragment(), "TAG_HOME")
            commit()
        }
    }

    fun selectTab(tab: Tab) {
        val previousTab = _currentTab
        // Tapping the tab that is already current does nothing.
        if (previousTab == tab) return
        _currentTab = tab
        updateTabSelection()
        // Example: going from Line to Home pops the Line entry and adds nothing, uncovering Home.
        if (_currentTab == Tab.Home) {
            childFragmentManager.popBackStack()
            return
        }
        // Leaving another non-home tab: drop its fragment before adding the new one
        if (previousTab != Tab.Home) {
            childFragmentManager.popBackStack()
        }
        // Any tab reaching here that is not Line is User, so it gets the settings menu.
        val targetFragment = if (_currentTab == Tab.Line) SelectLineFragment() else SettingsMenuFragment()
        childFragmentManager.beginTransaction().run {
            addToBackStack(null)
            add(R.id.layout_tab_fragment_container, targetFragment)
            // commitAllowingStateLoss lets this run after state is saved, at the cost of the
            // transaction being lost on restore.
            commitAllowingStateLoss()
        }
    }

    fun updateTabSelection() {
        binding.btnTabHome.isSelected = _currentTab == Tab.Home
        binding.btnTabLine.isSelected = _currentTab == Tab.Line
        binding.btnTabUser.isSelected = _currentTab == Tab.User
    }

    private fun onHomeTabClick(view: View) {
        selectTab(Tab.Home)
    }

    private fun onLineTabClick(view: View) {
        selectTab(Tab.Line)
    }

    private fun onUserTabClick(view: View) {
        selectTab(Tab.User)
    }
}

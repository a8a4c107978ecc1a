/*
 * Hosts MainTabsFragment under a fixed tag. onNewIntent stores the new intent and passes it down
 * through every fragment, and an accepted VPN permission prompt is handed to the tabs through
 * refreshHomeTab.
 */
package com.norroro.mystery.unlock.pages.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import app.ui.home.MainTabsFragment
import com.norroro.mystery.unlock.R
import com.valtavo.logic.core.pages.base.BaseSwipeBackActivity
import core.ui.base.BaseFragment

/**
 * The launcher: shows MainTabsFragment and hands new intents and the VPN permission answer on.
 */
class MainActivity : BaseSwipeBackActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // After recreation the fragment manager restores the tabs itself, so they are only added
        // on a fresh start.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.main_container, MainTabsFragment(), TAG_TABS)
                .commit()
        }
    }

    private fun tabs(): MainTabsFragment? =
        supportFragmentManager.findFragmentByTag(TAG_TABS) as? MainTabsFragment

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls see the new intent instead of the launch one.
        setIntent(intent)
        deliver(supportFragmentManager, intent)
    }

    /** Every fragment of the tree gets the intent: the tabs pass it to Home, the Line tab reads its links. */
    private fun deliver(manager: FragmentManager, intent: Intent) {
        // Recurses into each child manager, so nested fragments at any depth get the intent.
        manager.fragments.forEach {
            (it as? BaseFragment)?.onNewIntent(intent)
            deliver(it.childFragmentManager, intent)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an accepted prompt goes on; a refused prompt leaves the VPN as it was.
        if (requestCode == REQUEST_VPN_PERMISSION && resultCode == Activity.RESULT_OK) {
            tabs()?.refreshHomeTab()
        }
    }

    companion object {
        /**
         * The request code HomeFragment passes to startActivityForResult, so both sides must keep
         * the same value.
         */
        const val REQUEST_VPN_PERMISSION = 1001
        private const val TAG_TABS = "TAG_TABS"
    }
}

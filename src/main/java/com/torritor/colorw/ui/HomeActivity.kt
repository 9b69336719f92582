/*
 * Shows a toolbar above a tabbed pager with a solid-colour page and a gradient page, plus a menu
 * of palette, feedback, rating and sharing actions. onCreate builds the fragments list first. Both
 * the pager adapter and the reselect listener index into that list, so its order sets the tab
 * order and which page scrolls. onOptionsItemSelected sends menu taps to the private helpers, each
 * of which builds and starts an intent.
 */
package com.torritor.colorw.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.ViewOutlineProvider
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.torritor.colorw.R
import com.torritor.colorw.util.ShareHelper
import kotlinx.android.synthetic.main.activity_home.*

class HomeActivity : AppCompatActivity() {

  // Serves pages straight from the given list, so position i shows tabs[i].fragment with
  // tabs[i].tag as its title.
  class FragmentAdapter(fm: FragmentManager, private val tabs: List<FragmentTab>)
    : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment = tabs[position].fragment

    override fun getCount(): Int = tabs.size

    override fun getPageTitle(position: Int): CharSequence {
      return tabs[position].tag
    }
  }

  // Pairs a page fragment with the title shown on its tab.
  inner class FragmentTab(val fragment: Fragment, val tag: String)

  // ACTION_SENDTO with a bare mailto: URI offers only mail apps. The subject is the app name
  // followed directly by the feedback string.
  private fun sendFeedbackEmail() {
    val emailIntent = Intent(Intent.ACTION_SENDTO)
    emailIntent.data = Uri.parse("mailto:")
    emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(R.string.developer_email)))
    emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + getString(R.string.feedback))
    startActivity(Intent.createChooser(emailIntent, getString(R.string.send_email)))
  }

  private fun rateApp() {
    val goToMarket = Intent(Intent.ACTION_VIEW).apply {
      data = Uri.parse("market://details?id=" + packageName)
    }
    // With no app to handle market: URIs, startActivity would throw, so the tap is ignored
    // instead.
    if (goToMarket.resolveActivity(packageManager) != null) {
      startActivity(goToMarket)
    }
  }

  private fun shareApp() {
    val intent = Intent()
    intent.action = Intent.ACTION_SEND
    intent.type = "text/plain"
    intent.putExtra(Intent.EXTRA_TEXT, ShareHelper.getShareText(this))
    startActivity(intent)
  }

  // Assigned in onCreate before the tab listener can read it; reading it earlier throws.
  lateinit var fragments: List<FragmentTab>

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_home)
    toolbar.outlineProvider = ViewOutlineProvider.BACKGROUND
    setSupportActionBar(toolbar)

    fragments = listOf(
            // After a rotation the pager shows the fragments restored by the manager, so the
            // tabs hold those.
            FragmentTab(supportFragmentManager.fragments.filterIsInstance<SolidColorFragment>().firstOrNull()
                    ?: SolidColorFragment(), getString(R.string.solid)),
            FragmentTab(supportFragmentManager.fragments.filterIsInstance<GradientFragment>().firstOrNull()
                    ?: GradientFragment(), getString(R.string.gradient))
    )

    viewPager.adapter = HomeActivity.FragmentAdapter(supportFragmentManager, fragments)

    // Creates one tab per adapter page, each titled by getPageTitle.
    tabLayout.setupWithViewPager(viewPager)

    tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
      // Tapping the current tab again scrolls its page back to the top
      override fun onTabReselected(tab: TabLayout.Tab) {
        // Every fragment in fragments must implement ScrollToTop, or this cast throws. The
        // bounds check skips tabs beyond the list.
        if (tab.position < fragments.size) {
          (fragments[tab.position].fragment as ScrollToTop).scrollToTop()
        }
      }

      // Only reselection needs handling here, because the pager link above already switches pages.
      override fun onTabSelected(tab: TabLayout.Tab) = Unit

      override fun onTabUnselected(tab: TabLayout.Tab) = Unit
    })
  }

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    menuInflater.inflate(R.menu.menu_home, menu)
    return true
  }

  // A null item falls to else and is passed to the superclass. Each handled id returns true to
  // consume the tap.
  override fun onOptionsItemSelected(item: MenuItem?): Boolean =
          when (item?.itemId) {
            R.id.palette -> {
              startActivity(Intent(this, PaletteActivity::class.java))
              true
            }
            R.id.feedback -> {
              sendFeedbackEmail()
              true
            }
            R.id.rate -> {
              rateApp()
              true
            }
            R.id.share_app -> {
              shareApp()
              true
            }
            else -> super.onOptionsItemSelected(item)
          }
}

/*
 * Builds the main screen: a ViewPager of five or six fragment pages with a matching row of custom
 * bottom tabs. The page count and order come from two sources: a JSON config cached in shared
 * preferences (key appcamp_home) and the SDK's home sort value. When the activity is recreated,
 * fragments the FragmentManager already holds are put back into their slots before any missing
 * ones are created. switchTab reports an analytics event, moves the tab highlight through
 * updateDropTabs and changes the page. fragmentList, dropTabs and the adapter share one order, so
 * an index means the same page in all three.
 */
package com.dorvivia.app.appcamp.activity

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.ui.FlagObserver
import app.ui.MainEventObserver
import app.ui.TabClickListener
import com.callevex.play.sdk.PlaySDk
import com.callevex.play.sdk.sdkview.IWallFragment
import com.dorvivia.app.appcamp.App
import com.dorvivia.app.appcamp.AppEvents
import com.dorvivia.app.appcamp.DropTabVew
import com.dorvivia.app.appcamp.MainAdapter
import com.dorvivia.app.appcamp.MainTabShadowLineView
import com.dorvivia.app.appcamp.MainViewModel
import com.dorvivia.app.appcamp.UpdateDialog
import com.dorvivia.app.appcamp.R
import com.dorvivia.app.appcamp.fragment.BaseFragment
import com.dorvivia.app.appcamp.fragment.BlankFragment
import com.dorvivia.app.appcamp.fragment.BlankFragment2
import com.dorvivia.app.appcamp.fragment.BlankFragment4
import com.dorvivia.app.appcamp.fragment.BlankFragment5
import com.dorvivia.app.appcamp.fragment.BlankFragment6
import org.json.JSONObject

class MainActivity : AppCompatActivity() {
    private var viewPager:         ViewPager?           = null
    private var viewModel:         MainViewModel?       = null
    /**
     * Holds the page array the pager shows; switchTab and onActivityResult look pages up in it by
     * index or by type.
     */
    @JvmField var adapter:         MainAdapter?         = null
    @JvmField var updateDialog:    UpdateDialog?        = null
    /**
     * Bound to R.id.tab; updateDropTabs points it at whichever tab is raised.
     */
    @JvmField var tabShadowLineView: MainTabShadowLineView? = null
    /**
     * True when the cached config has a nonzero appcamp_home; then the home page and its tab are
     * dropped, giving five pages instead of six. Stays false if the config is missing, empty or
     * unparsable.
     */
    private var useHomeLayout =                   false
    /**
     * Bottom tabs in page order, so dropTabs[i] belongs to page i; its length equals pageCount.
     */
    private var dropTabs: Array<DropTabVew?>? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        Log.d("12345", "MainActivity-onCreate: savedInstanceState=:$savedInstanceState")

        // Only on recreation, logs the class of each fragment the manager restored; any exception
        // here is printed and ignored.
        if(savedInstanceState!==null){
            try{
                supportFragmentManager?.fragments?.forEach {
                    Log.d("12345", "MainActivity-onCreate: supportFragmentManager:${it?.javaClass?.canonicalName}")
                }
            }catch (e: Exception){
                e.printStackTrace()
            }
        }

        viewModel    = ViewModelProvider(this@MainActivity).get(MainViewModel::class.java)
        viewPager    = findViewById(R.id.vp)

        tabShadowLineView = findViewById(R.id.tab)

        // Reads the cached JSON config through the SDK's context; an empty string or a parse error
        // yields null, which leaves useHomeLayout false.
        val jsonConfig = try {
            val sharedPreferences = PlaySDk.getInstance().loadContext().getSharedPreferences("com.dorvivia.app.appcamp_spFileCache", Context.MODE_PRIVATE)
            val jsonConfigString = sharedPreferences.getString("jsonConfig_key", "")
            if(!TextUtils.isEmpty(jsonConfigString)) JSONObject(jsonConfigString) else null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        jsonConfig?.let {
            // Any nonzero int counts as on, e.g. appcamp_home=2 gives true; a missing key reads as
            // 0.
            useHomeLayout = 0 != it.optInt("appcamp_home", 0)
        }

        val pageCount = if(useHomeLayout) {5}else{6}

        // In the five-page layout this decides whether the wall page comes first (1) or second
        // (any other value); the same value drives the restore, creation and tab-styling steps
        // below, so all three must agree.
        val homeSort = PlaySDk.getInstance().loadHomeSort()

        viewPager?.apply {
            // Slots are filled by index, and slot order must match the tab order set up further
            // down.
            val fragmentList = arrayOfNulls<Fragment>(pageCount)
            //恢复获取已存在的fragment
            if(savedInstanceState!==null) {
                // Matches restored fragments by type, so the pager shows the instances the manager
                // already recreated rather than new ones.
                supportFragmentManager.fragments.forEach {
                    if(!useHomeLayout){
                        if(it is BlankFragment){
                            fragmentList[0] = it
                        }
                        if(it is BlankFragment2){
                            fragmentList[1] = it
                        }
                        if(it is IWallFragment){
                            fragmentList[2] = it
                        }
                        if(it is BlankFragment4){
                            fragmentList[3] = it
                        }
                        if(it is BlankFragment5){
                            fragmentList[4] = it
                        }
                        if(it is BlankFragment6){
                            fragmentList[5] = it
                        }

                    }else{
                        // This must match the wall ordering at the later homeSort check, or a
                        // restored fragment lands in the wrong slot.
                        if(1==homeSort){
                            if(it is IWallFragment){
                                fragmentList[0] = it
                            }

                            if(it is BlankFragment2){
                                fragmentList[1] = it
                            }

                        }else {
                            if(it is BlankFragment2){
                                fragmentList[0] = it
                            }

                            if(it is IWallFragment){
                                fragmentList[1] = it
                            }
                        }

                        if(it is BlankFragment4){
                            fragmentList[2] = it
                        }
                        if(it is BlankFragment5){
                            fragmentList[3] = it
                        }
                        if(it is BlankFragment6){
                            fragmentList[4] = it
                        }
                    }


                }
            }

            // Creates only the slots the restore step left null; e.g. if only BlankFragment2 was
            // restored, index 1 keeps it and the other five pages are built fresh.
            if(!useHomeLayout){
                if(fragmentList[0]==null) {
                    fragmentList[0] = BlankFragment()
                }

                if(fragmentList[1]==null) {
                    fragmentList[1] = BlankFragment2()
                }

                if(fragmentList[2]==null) {
                    // The wall page comes from the SDK, built with App.instance as its context.
                    fragmentList[2] = PlaySDk.getInstance().loadWallView(App.instance)
                }

                if(fragmentList[3] == null){
                    fragmentList[3] = BlankFragment4()
                }

                if(fragmentList[4] == null){
                    fragmentList[4] = BlankFragment5()
                }

                if(fragmentList[5] == null){
                    fragmentList[5] = BlankFragment6()
                }
            }else{
                // homeSort 1 puts the wall at index 0 and BlankFragment2 at 1; any other value
                // swaps them.
                if(1==homeSort){
                    if(fragmentList[0]==null) {
                        fragmentList[0] = PlaySDk.getInstance().loadWallView(App.instance)
                    }

                    if(fragmentList[1] == null){
                        fragmentList[1] = BlankFragment2()
                    }
                }else {
                    if(fragmentList[0] == null){
                        fragmentList[0] = BlankFragment2()
                    }

                    if(fragmentList[1]==null) {
                        fragmentList[1] = PlaySDk.getInstance().loadWallView(App.instance)
                    }
                }

                if(fragmentList[2] == null){
                    fragmentList[2] = BlankFragment4()
                }

                if(fragmentList[3] == null){
                    fragmentList[3] = BlankFragment5()
                }

                if(fragmentList[4] == null){
                    fragmentList[4] = BlankFragment6()
                }
            }

            // The activity's adapter field and the pager's adapter property share one name, so the
            // qualified this@MainActivity picks the field and the next line assigns the pager's.
            this@MainActivity.adapter   = MainAdapter(fragmentList,supportFragmentManager)
            this.adapter = this@MainActivity.adapter
            // A limit of pageCount covers every other page from any position, so all pages stay
            // retained off screen.
            this.offscreenPageLimit = pageCount
        }


        // The home tab view is shown only in the six-page layout; dropTabs then lists views in the
        // same order as fragmentList.
        if(!useHomeLayout){
            findViewById<View>(R.id.app_main_drop_home)?.visibility = View.VISIBLE
            dropTabs    = arrayOf(
                findViewById(R.id.app_main_drop_home),
                findViewById(R.id.app_main_drop_offer),
                findViewById(R.id.app_main_drop_wall),
                findViewById(R.id.app_main_drop_sign),
                findViewById(R.id.app_main_drop_shop),
                findViewById(R.id.app_main_drop_mine))

        }else{
            findViewById<View>(R.id.app_main_drop_home)?.visibility = View.GONE
            dropTabs    = arrayOf(
                findViewById(R.id.app_main_drop_offer),
                findViewById(R.id.app_main_drop_wall),
                findViewById(R.id.app_main_drop_sign),
                findViewById(R.id.app_main_drop_shop),
                findViewById(R.id.app_main_drop_mine))
        }

        // Each tab gets a normal bitmap, a checked bitmap and a label; index i here styles the tab
        // for page i.
        if(!useHomeLayout){
            dropTabs?.get(0)?.setBitmap(BitmapFactory.decodeResource(resources,R.mipmap.app_home_icon))
            dropTabs?.get(0)?.setBitmapChecked(BitmapFactory.decodeResource(resources,R.mipmap.app_home_icon_checked))
            dropTabs?.get(0)?.setBottomMsg(getString(R.string.cp_offer))
            dropTabs?.get(1)?.setBitmap(BitmapFactory.decodeResource(resources,R.mipmap.app_offer_icon_false))
            dropTabs?.get(1)?.setBitmapChecked(BitmapFactory.decodeResource(resources,R.mipmap.app_offer_icon_true))
            dropTabs?.get(1)?.setBottomMsg(getString(R.string.cp_home))
            dropTabs?.get(2)?.setBitmap(BitmapFactory.decodeResource(resources,R.mipmap.app_more_icon))
            dropTabs?.get(2)?.setBitmapChecked(BitmapFactory.decodeResource(resources,R.mipmap.app_more_icon_checked))
            dropTabs?.get(2)?.setBottomMsg(getString(R.string.cp_more))
            dropTabs?.get(3)?.setBitmap(BitmapFactory.decodeResource(resources,R.mipmap.app_sign_icon_false))
            dropTabs?.get(3)?.setBitmapChecked(BitmapFactory.decodeResource(resources,R.mipmap.app_sign_icon_true))
            dropTabs?.get(3)?.setBottomMsg(getString(R.string.cp_sign))
            dropTabs?.get(4)?.setBitmap(BitmapFactory.decodeResource(resources,R.mipmap.app_shop_icon))
            dropTabs?.get(4)?.setBitmapChecked(BitmapFactory.decodeResource(resources,R.mipmap.app_shop_icon_checked))
            dropTabs?.get(4)?.setBottomMsg(getString(R.string.cp_cash))
            dropTabs?.get(5)?.setBitmap(BitmapFactory.decodeResource(resources,R.mipmap.app_mine_icon))
            dropTabs?.get(5)?.setBitmapChecked(BitmapFactory.decodeResource(resources,R.mipmap.app_mine_icon_checked))
            dropTabs?.get(5)?.setBottomMsg(getString(R.string.cp_mine))
        }else {
            // Follows the homeSort order of the wall and BlankFragment2 pages, so tab 0 carries
            // the wall's icon when the wall is page 0.
            if(1==homeSort) {
                dropTabs?.get(0)?.setBitmap(BitmapFactory.decodeResource(resources,R.mipmap.app_more_icon))
                dropTabs?.get(0)?.setBitmapChecked(BitmapFactory.decodeResource(resources,R.mipmap.app_more_icon_checked))
                dropTabs?.get(0)?.setBottomMsg(getString(R.string.cp_more))
                dropTabs?.get(1)?.setBitmap(BitmapFactory.decodeResource(resources,R.mipmap.app_offer_icon_false))
                dropTabs?.get(1)?.setBitmapChecked(BitmapFactory.decodeResource(resources,R.mipmap.app_offer_icon_true))
                dropTabs?.get(1)?.setBottomMsg(getString(R.string.cp_offer))
            }else {
                dropTabs?.get(0)?.setBitmap(BitmapFactory.decodeResource(resources,R.mipmap.app_offer_icon_false))
                dropTabs?.get(0)?.setBitmapChecked(BitmapFactory.decodeResource(resources,R.mipmap.app_offer_icon_true))
                dropTabs?.get(0)?.setBottomMsg(getString(R.string.cp_offer))
                dropTabs?.get(1)?.setBitmap(BitmapFactory.decodeResource(resources,R.mipmap.app_more_icon))
                dropTabs?.get(1)?.setBitmapChecked(BitmapFactory.decodeResource(resources,R.mipmap.app_more_icon_checked))
                dropTabs?.get(1)?.setBottomMsg(getString(R.string.cp_more))
            }
            dropTabs?.get(2)?.setBitmap(BitmapFactory.decodeResource(resources,R.mipmap.app_sign_icon_false))
            dropTabs?.get(2)?.setBitmapChecked(BitmapFactory.decodeResource(resources,R.mipmap.app_sign_icon_true))
            dropTabs?.get(2)?.setBottomMsg(getString(R.string.cp_sign))
            dropTabs?.get(3)?.setBitmap(BitmapFactory.decodeResource(resources,R.mipmap.app_shop_icon))
            dropTabs?.get(3)?.setBitmapChecked(BitmapFactory.decodeResource(resources,R.mipmap.app_shop_icon_checked))
            dropTabs?.get(3)?.setBottomMsg(getString(R.string.cp_cash))
            dropTabs?.get(4)?.setBitmap(BitmapFactory.decodeResource(resources,R.mipmap.app_mine_icon))
            dropTabs?.get(4)?.setBitmapChecked(BitmapFactory.decodeResource(resources,R.mipmap.app_mine_icon_checked))
            dropTabs?.get(4)?.setBottomMsg(getString(R.string.cp_mine))
        }

        //init layout

        dropTabs?.map { dropTabView -> dropTabView?.post { dropTabView.createDefault() } }

        // Runs 200 ms later on the pager's handler, not inside onCreate: the first page opens and
        // its tab is raised.
        viewPager?.postDelayed({ viewPager?.currentItem = homeIndex; updateDropTabs(homeIndex, null) },200)

        //上报打开app:首页
        AppEvents.reportEvent("af_show_main")
        // Opening the main screen also reports to the service; the version event that follows
        // names the version with its dots replaced by underscores.
        AppEvents.reportServiceEvent()
        //上报版本
        AppEvents.reportEvent("af_version_" + "2.4.2".replace(".", "_"))

        // The observer is bound to this activity's lifecycle, so it stops receiving values once
        // the activity is destroyed.
        viewModel?.liveData?.observe(this,FlagObserver(0))

        //init clicks
        dropTabs?.forEachIndexed { index, dropTabView -> dropTabView?.setOnClickListener(TabClickListener(this,index)) }
        // Only the first tab takes a long click, whichever page it maps to in the current layout.
        dropTabs?.get(0)?.setOnLongClickListener(MainLongClickListener(this))

        // Both app-wide LiveData streams feed a MainEventObserver, built with 0 for appStateLive
        // and 1 for appEventLive.
        App.appStateLive.observe(this,MainEventObserver(this,0))
        App.appEventLive.observe(this,MainEventObserver(this,1))

    }

    /**
     * Moves to page index. Indices past the last page are ignored; e.g. with 5 pages index 5
     * returns at once, and with no adapter the limit becomes -1, so every index is ignored.
     * Re-selecting the current page does not scroll but calls startSdkView on it if it is a
     * BaseFragment. Otherwise it reports the tab event, updates the tabs and scrolls with
     * animation.
     */
    fun switchTab(index: Int) {
        if (index > (adapter?.fragments?.size ?: 0) - 1) {
            return
        }
        // Requires the pager to be bound; the force unwrap throws otherwise.
        val lastPos = viewPager?.currentItem!!
        if (lastPos == index) {
            val fragment = adapter?.fragments?.get(index)
            if (fragment is BaseFragment) {
                fragment.startSdkView()
            }
            return
        }
        // The event name goes by the page at that index. The BlankFragment4 page reports no event.
        when (adapter?.fragments?.get(index)) {
            is BlankFragment -> {
                //上报点击tab：首页
                AppEvents.reportEvent("af_click_home_tab")
            }
            is BlankFragment2 -> {
                //上报点击tab：报价
                AppEvents.reportEvent("af_click_offer_tab")
            }
            is IWallFragment -> {
                //上报点击tab：任务墙
                AppEvents.reportEvent("af_click_wall_tab")
            }
            is BlankFragment5 -> {
                //上报点击tab：商城
                AppEvents.reportEvent("af_click_shop_tab")
            }
            is BlankFragment6 -> {
                //上报点击tab：我的
                AppEvents.reportEvent("af_click_mine_tab")

            }

        }
        // Tabs are updated before the scroll starts; passing lastPos lets the old tab be reset.
        updateDropTabs(index, lastPos)
        viewPager?.setCurrentItem(index,true)
    }

    /**
     * Raises the tab at currentIndex and points the shadow line at it, then resets the tab at
     * preIndex. A null for either skips that half, as the startup call does with its null
     * preIndex. Both are tab positions, so they must lie within dropTabs.
     */
    fun updateDropTabs(currentIndex: Int?, preIndex: Int?) {

        currentIndex?.let {
            dropTabs?.get(it)?.startMoveUp()        //set current state
            tabShadowLineView?.setIndex(dropTabs?.get(it)) //set current shadow
        }

        preIndex?.let { dropTabs?.get(it)?.reset() }
    }
    /**
     * Passes each result to the first IWallFragment in the adapter, if there is one; no other page
     * receives results here, and an exception thrown by the wall fragment is printed and
     * swallowed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.d("12345", "onActivityResult-0: $requestCode,$resultCode,${data?.data}")
        super.onActivityResult(requestCode, resultCode, data)
        Log.d("12345", "onActivityResult-1: $requestCode,$resultCode,${data?.data}")
        try {
            adapter?.fragments?.firstOrNull { next -> next is IWallFragment }?.apply {
                (this as IWallFragment).onFragmentResult(requestCode, resultCode, data)
                Log.d("12345", "onActivityResult: $requestCode,$resultCode,${data?.data}")

                return
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * After the default back handling, App.exitApp is also called.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        App.exitApp()
    }

    /**
     * Calls the SDK's openOksMet each time the activity resumes, not only on first start.
     */
    override fun onResume() {
        super.onResume()
        PlaySDk.getInstance().openOksMet()
    }
    companion object {
        /**
         * Page and tab index opened at startup; 0 is whatever page the current layout puts first,
         * the wall or BlankFragment2 in the five-page layout.
         */
        const val homeIndex = 0
    }
}

/*
 * Shows a bottom sheet that lists playback sources for a video and lets the user switch from the
 * current one. The list is built in initView when the popup attaches to a window. initView sizes
 * the sheet from the screen height and navigation-bar state, copies list into a private backing
 * list, and scrolls to position. Tapping a different row marks it selected, passes its index to
 * onSendListener, and closes the sheet. notifyDatasetChange lets the caller move the selection
 * from outside. On destroy, the videoId entry is removed from the "cache" MMKV store, and
 * dismissal is forwarded to onDismissListener.
 */
package com.privetia.app.ui.player

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.provider.Settings
import android.view.View
import android.view.WindowInsets
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jsj.library.util.LogUtil
import com.luck.picture.lib.utils.DensityUtil
import com.lxj.xpopup.core.BottomPopupView
import com.privetia.app.R
import com.privetia.app.adapter.PlayResourceListMatchAdapter
import com.privetia.app.model.PlayResourceListBean
import com.tencent.mmkv.MMKV

open class ResourceListPop(
    context: Context,
    var videoId:String,
    var list:List<PlayResourceListBean>,
    var position:Int,
    var pointType: Int = 2,
    val isVertical: Boolean = false,
    var onSendListener:(Int)->Unit,
    var onDismissListener:()->Unit,

) : BottomPopupView(context) {
    override fun getImplLayoutId(): Int { return R.layout.dialog_play_resource_list }

    private fun initView(){
        findViewById<LinearLayout>(R.id.ll_root).apply {
            if(isNavigationBarVisible(context) && !isButtonNavigationEnabled(context)){
                this.layoutParams.apply {
                    // The sheet height is the screen height minus 213dp, with the status bar
                    // height added back when a navigation bar is showing but button navigation is
                    // not detected. For example, a 2400px screen at density 3 gives about 2400 −
                    // 639 = 1761px, plus the status bar in that case.
                    height=DensityUtil.getScreenHeight(context) - DensityUtil.dip2px(context,213f)+ DensityUtil.getStatusBarHeight()
                }
            }else{
                this.layoutParams.apply {
                    height=DensityUtil.getScreenHeight(context) - DensityUtil.dip2px(context,213f)
                }
            }

            this.setBackgroundColor(Color.parseColor(if(isVertical) "#CC161619" else "#161619" ))
        }

        findViewById<View>(R.id.img_info_close).setOnClickListener {
            this.dismiss()
        }
        LogUtil.d("resourcePos => $position")

        // initView runs on every attach, so the backing list is cleared before refilling to avoid
        // duplicate rows. A new adapter is also created each time.
        adapterItems.clear()
        adapterItems.addAll(list)
        adapter = PlayResourceListMatchAdapter(adapterItems, position,pointType)
        adapter!!.setOnItemClickListener { adapter, view, position ->
            if(this.position == position) return@setOnItemClickListener
            this.adapter?.setSelect(position)
            adapter.notifyDataSetChanged()
            this.adapter?.let { this.onSendListener.invoke(it.select) }

            this.dismiss()
        }

        //初始化布局
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            this.layoutManager = LinearLayoutManager(this.context)
            this.adapter = this@ResourceListPop.adapter
            this.scrollToPosition(this@ResourceListPop.position)
            this.itemAnimator!!.changeDuration = 0
        }
    }

    private var adapter:PlayResourceListMatchAdapter?=null
    private val adapterItems = mutableListOf<PlayResourceListBean>()

    /**
     * 判断是否使用按键导航
     */
    fun isButtonNavigationEnabled(context: Context): Boolean {
        var result = false
        try {
            val mode = Settings.Secure.getInt(
                context.getContentResolver(),
                "navigation_mode"
            );
            // Returns true only when the setting reads 0, and returns false when the setting does
            // not exist.
            result = mode == 0;
        } catch (e: Settings.SettingNotFoundException) {
        }
        return result;
    }

    /**
     * 判断当前页面导航条是否显示
     * @return false 不显示 true 显示
     * **/
    fun isNavigationBarVisible(context: Context): Boolean {
        // A context that is not an Activity has no window to inspect, so the method reports the
        // bar as hidden.
        val activity: Activity = context as? Activity ?: return false
        var show = false
        val currentSdk = Build.VERSION.SDK_INT
        val decorView = activity.window.decorView
        if (currentSdk >= Build.VERSION_CODES.R) {
            val windowInsets = decorView.rootWindowInsets
            // Insets are null while the view is detached, which leaves the result false.
            if (windowInsets != null) {
                show = windowInsets.isVisible(WindowInsets.Type.navigationBars())
            }
        } else {
            val options = decorView.systemUiVisibility
            //false表示显示。true表示隐藏
            show = options and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION == 0
        }
        return show
    }

    /**
     * 刷新UI，
     */
    @SuppressLint("NotifyDataSetChanged")
    fun notifyDatasetChange(pos:Int){
        LogUtil.d("NotifyDataSetChanged2",pos.toString())
        // Storing the position keeps it for initView if this runs before attach, when adapter is
        // still null and only the field changes.
        this.position =pos
        this.adapter?.select = position
        adapter?.notifyDataSetChanged()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        MMKV.mmkvWithID("cache").remove(this.videoId)
    }


    override fun onDismiss() {
        super.onDismiss()
        onDismissListener.invoke()
    }
}

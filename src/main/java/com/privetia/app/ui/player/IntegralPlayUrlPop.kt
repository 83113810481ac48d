/*
 * Shows a centered popup that tells the user how many points unlocking this movie episode takes,
 * and offers actions based on whether they have enough. When bean.points_needed is above zero, the
 * buttons lead to earning points or to the help page. Otherwise the main button spends the points
 * through postCall. isDownload switches between two layouts: the help row alone, or the help text
 * and arrow plus the auto-unlock toggle. The toggle reports every change through autoCall, and
 * changeResCall hands control back to the caller to pick another source.
 */
package com.privetia.app.ui.player

import android.content.Context
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.jsj.library.util.MMKVUtil
import com.lxj.xpopup.core.CenterPopupView
import com.privetia.app.App
import com.privetia.app.R
import com.privetia.app.model.MovieUnlockRequiredBean
import com.privetia.app.router.Router
import com.privetia.app.ui.integralgoods.IntegralTaskActivity
import com.privetia.app.utils.config.HELP_URL

/**
 * 请使用  IntegralPlayUrlDialog
 */
@Deprecated("使用IntegralPlayUrlDialog")
class IntegralPlayUrlPop(
    context: Context,
    var movieId:String,
    var movieName:String,
    var episodeName:String,
    var bean:MovieUnlockRequiredBean,
    var postCall:()->Unit,
    var autoCall:(Boolean)->Unit,
    var changeResCall:()->Unit,
    var isDownload:Boolean =false
) : CenterPopupView(context) { override fun getImplLayoutId(): Int =R.layout.dialog_integral_playurl
    override fun onCreate() {
        super.onCreate()
        val titleName = "${movieName} ${episodeName}"
        // Builds the title as HTML with the name and episode on one line, then a second line. That
        // line is prefixed with the shortage text only when points_needed > 0, and shows
        // points_required in the highlight color. For example, with points_needed 0 and
        // points_required 20, the second line is just the "need 20 points" part.
        findViewById<TextView>(R.id.tv_video_title)!!.text = Html.fromHtml("$titleName <br>${if(bean.points_needed>0) "积分不足，" else ""}需要<font color=\"#FF6A33\"> ${bean.points_required} </font>积分", Html.FROM_HTML_MODE_COMPACT)

        findViewById<View>(R.id.tv_change_res)!!.setOnClickListener {
            changeResCall.invoke()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_post_integral)!!.apply {
            this.text =if(bean.points_needed>0) "获取积分" else "使用积分"
            this.setOnClickListener {
                // A positive points_needed means the user cannot pay, so the button opens the task
                // screen instead and the popup stays open.
                if (bean.points_needed>0) {
                    IntegralTaskActivity.start(context)
                } else {
                    // Sets auto-unlock to true only when App.isInitUnlockKey reports false for
                    // this movieId, so an existing setting is left unchanged.
                    if(!App.isInitUnlockKey(movieId)){
                        App.saveAutoUnlock(movieId, true)
                    }
                    postCall.invoke()
                    dismiss()
                }
            }
        }

        findViewById<TextView>(R.id.tv_integral)!!.text ="当前积分："+ bean.current_points

        // This row is visible only in download mode, and tv_help and iv_help_right are visible
        // only outside it, so exactly one help entry shows.
        findViewById<View>(R.id.ll_help).apply {
            this.setOnClickListener {
                IntegralTaskActivity.start(this.context)
            }
            this.isVisible = isDownload
        }

        findViewById<TextView>(R.id.tv_help).apply {
            this.text = if (bean.points_needed>0) "帮助中心" else "获取积分"
            this.setOnClickListener {
                if (bean.points_needed>0) {
                    Router.openIntegralGoodsWeb(this.context, "帮助中心", HELP_URL, true, isDownload = true)
                    MMKVUtil.isLogin()
                } else {
                    IntegralTaskActivity.start(this.context)
                }
            }
            this.isVisible = !isDownload
        }
        findViewById<View>(R.id.iv_help_right).apply {
            this.setOnClickListener {
                // Same branching as tv_help, so tapping the arrow behaves like tapping the text.
                if (bean.points_needed>0) {
                    Router.openIntegralGoodsWeb(this.context, "帮助中心", HELP_URL, true, isDownload = true)
                } else {
                    IntegralTaskActivity.start(this.context)
                }
            }
            this.isVisible = !isDownload
        }


        val iv = findViewById<ImageView>(R.id.iv_select)
        // The tag records the toggle state, with 1 meaning on. It starts on, and each tap flips
        // it, swaps the icon and passes the new state to autoCall, so the first tap sends false.
        iv!!.tag =1
        iv.setOnClickListener {
            if (it.tag==1) {
                iv.setImageResource(R.drawable.ic_delete_normal)
                iv.tag = 0
                autoCall.invoke(false)
            } else {
                iv.setImageResource(R.drawable.icon_play_res_selected)
                iv.tag = 1
                autoCall.invoke(true)
            }
        }
        iv.isVisible = !isDownload

        findViewById<View>(R.id.tv_auto_tips).isVisible = !isDownload
    }


}

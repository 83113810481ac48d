/*
 * Shows a list of DomainBean rows, each with a name, a latency figure, a status icon and a mark on
 * the selected row, and checks each row in the background. Binding a row whose status is LOADING
 * and whose url is non-empty sends an HTTP request through client. A 200 response is followed by
 * one timed ping of the url's host, while any other code or an I/O error goes to failedResult.
 * Both outcomes post to the row's view and write latency and status back into the DomainBean
 * before redrawing, so a later rebind shows the stored result.
 */
package com.privetia.app.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.privetia.app.R
import com.privetia.app.model.Check
import com.privetia.app.model.DomainBean
import com.privetia.app.utils.MultiDnsOverHttpsWithCache
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * position is the index of the selected row; onClick receives the row's position and its item, and
 * a new selection comes back through refreshAdapter.
 */
class RouterAdapter(
    mData: MutableList<DomainBean>,
    private var position: Int,
    val onClick: (position: Int, item: DomainBean) -> Unit
) : BaseQuickAdapter<DomainBean, BaseViewHolder>(R.layout.router_switch_item, mData) {
    /**
     * Binds one row from the state stored in item: LOADING shows only the spinner, and any other
     * status shows the stored latency, in green with the good icon for SUCCESS or in red with the
     * poor icon otherwise. Status leaves LOADING only inside the posted callbacks, so each bind of
     * a row that is still LOADING enqueues another check.
     */
    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: DomainBean) {
        val router = holder.getView<RelativeLayout>(R.id.router)
        val routerPin = holder.getView<TextView>(R.id.routerPin)
        val routerStatus = holder.getView<ImageView>(R.id.routerStatus)
        val routerSelectImg = holder.getView<ImageView>(R.id.routerSelectImg)
        val routerLoading = holder.getView<ProgressBar>(R.id.loading)
        val routerCustomName = holder.getView<TextView>(R.id.routerCustomName)

        if (item.urlName != null) {
            holder.setText(R.id.routerName, item.urlName)
            routerCustomName.visibility = View.VISIBLE
        } else {
            routerCustomName.visibility = View.GONE
        }
        when (item.status) {
            Check.LOADING -> {
                routerLoading.visibility = View.VISIBLE
                routerPin.visibility = View.GONE
                routerStatus.visibility = View.GONE
                routerSelectImg.visibility = View.GONE
            }

            else -> {
                routerLoading.visibility = View.GONE
                routerPin.visibility = View.VISIBLE
                routerStatus.visibility = View.VISIBLE
                routerSelectImg.visibility = View.VISIBLE
                when (item.status) {
                    Check.SUCCESS -> {
                        routerStatus.setImageResource(R.drawable.good_pin)
                        routerPin.setTextColor(context.resources.getColor(R.color.color_00BF6F))
                    }

                    else -> {
                        routerStatus.setImageResource(R.drawable.poor_pin)
                        routerPin.setTextColor(context.resources.getColor(R.color.red))
                    }
                }

            }
        }
        // Runs after the status block, so it overrides the selection icon made visible there; only
        // the row at the selected index keeps it.
        if (position == holder.layoutPosition) {
            routerSelectImg.visibility = View.VISIBLE
        } else {
            routerSelectImg.visibility = View.GONE
        }
        routerPin.text = "${item.latency} ms"
        // The position is read at click time rather than bind time, so it stays correct after rows
        // shift.
        router.setOnClickListener {
            onClick(holder.layoutPosition, item)
        }
        // The request is built only when it is sent: when the url is non-empty and
        // the row is still LOADING.
        val request: Request by lazy { Request.Builder()
            .url(item.url)
            .build() }
        if (item.url.isNotEmpty() && item.status == Check.LOADING) {
            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    failedResult(holder, item, routerLoading, routerPin, routerStatus)
                }

                // Runs on an OkHttp worker thread, so the blocking ping below does not hold up the
                // UI thread.
                override fun onResponse(call: Call, response: Response) {
                    // The body is never read; closing it hands the connection back to the pool.
                    response.close()
                    if (response.code == 200) {
                        // Time one ping run on a millisecond counter that wraps every 100000 ms
                        val counterPeriod = 100000L
                        val startTime = System.currentTimeMillis() % counterPeriod

                        // Blocks until the single ping process exits; its exit code is not
                        // checked, and only the elapsed time is used.
                        Runtime.getRuntime().exec(arrayOf("/system/bin/ping", "-c", "1", call.request().url.host)).waitFor()

                        val stopTime = System.currentTimeMillis() % counterPeriod
                        // Handles one wrap of the counter: start 99950 and stop 30 give 100000 -
                        // 99950 + 30 = 80 ms, while start 1200 and stop 1450 give 250 ms.
                        val execTime = if (stopTime <= startTime) {
                            counterPeriod - startTime + stopTime
                        } else {
                            stopTime - startTime
                        }
                        // Views must be touched on the main thread. The holder may be rebound to
                        // another item by then; its views are then left to that item.
                        holder.itemView.post {
                            // The item is updated before the identity check, so the result is kept
                            // even when the holder now shows another item or has no position.
                            item.latency = execTime
                            item.status = Check.SUCCESS
                            if (getItemOrNull(holder.layoutPosition) !== item) return@post
                            routerLoading.visibility = View.GONE
                            routerPin.visibility = View.VISIBLE
                            routerStatus.visibility = View.VISIBLE
                            routerPin.text = "${execTime} ms"
                            // 1 to 80 ms shows the good icon in green and 81 to 200 ms the
                            // unstable icon in orange; anything else, such as 250 or 0, shows the
                            // poor icon in red.
                            when (execTime) {
                                in 1..80 -> {
                                    routerStatus.setImageResource(R.drawable.good_pin)
                                    routerPin.setTextColor(context.resources.getColor(R.color.color_00BF6F))
                                }

                                in 81..200 -> {
                                    routerStatus.setImageResource(R.drawable.unstable_pin)
                                    routerPin.setTextColor(context.resources.getColor(R.color.orange))
                                }

                                else -> {
                                    /** gt:200 **/
                                    routerStatus.setImageResource(R.drawable.poor_pin)
                                    routerPin.setTextColor(context.resources.getColor(R.color.red))
                                }
                            }
                        }
                    } else {
                        failedResult(holder, item, routerLoading, routerPin, routerStatus)
                    }
                }
            })
        }
    }

    /**
     * Has no custom Dns, so its own lookups use OkHttp's system resolver; it serves only as the
     * transport for the resolver of client.
     */
    private val bootstrapClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .writeTimeout(10, TimeUnit.SECONDS)
        .build()
    /**
     * Sends every row check; its host lookups go through MultiDnsOverHttpsWithCache, which is
     * handed bootstrapClient.
     */
    private val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .writeTimeout(15, TimeUnit.SECONDS)
        .dns(MultiDnsOverHttpsWithCache(bootstrapClient))
        .build()

    /**
     * Shared failure path for I/O errors and non-200 responses; it records latency 999 with status
     * FAIL. Since 999 is above 200, the else branch is taken and the row shows the poor icon in
     * red.
     */
    private fun failedResult(
        holder: BaseViewHolder,
        item: DomainBean,
        routerLoading: ProgressBar,
        routerPin: TextView,
        routerStatus: ImageView
    ) {
        val execTime = 999L
        holder.itemView.post {
            item.latency = execTime
            item.status = Check.FAIL
            if (getItemOrNull(holder.layoutPosition) !== item) return@post
            routerLoading.visibility = View.GONE
            routerPin.visibility = View.VISIBLE
            routerStatus.visibility = View.VISIBLE
            routerPin.text = "${execTime} ms"
            when (execTime) {
                in 1..80 -> {
                    routerStatus.setImageResource(R.drawable.good_pin)
                    routerPin.setTextColor(context.resources.getColor(R.color.color_00BF6F))
                }

                in 81..200 -> {
                    routerStatus.setImageResource(R.drawable.unstable_pin)
                    routerPin.setTextColor(context.resources.getColor(R.color.orange))
                }

                else -> {
                    /** gt:200 **/
                    routerStatus.setImageResource(R.drawable.poor_pin)
                    routerPin.setTextColor(context.resources.getColor(R.color.red))
                }
            }
        }
    }

    /**
     * notifyDataSetChanged rebinds every row, which moves the mark and also re-sends the check for
     * any row still LOADING.
     */
    fun refreshAdapter(position: Int) {
        this.position = position
        notifyDataSetChanged()
    }
}

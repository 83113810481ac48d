/*
 * Shows the daily tasks in a vertical list. The adapter starts empty. The screen observes
 * UserViewModel's task data and only then asks for the tasks. Each list that arrives replaces
 * every row.
 */
package com.privetia.app.ui.integralgoods

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.privetia.app.R
import com.privetia.app.model.DailyTaskBean
import com.privetia.app.viewmodel.UserViewModel

/**
 * The points task screen: lists the daily tasks UserViewModel delivers.
 */
class IntegralTaskActivity : FragmentActivity() {

    companion object {
        /**
         * A context that is not an Activity, such as the application, needs FLAG_ACTIVITY_NEW_TASK
         * to start the screen.
         */
        fun start(context: Context) {
            val intent = Intent(context, IntegralTaskActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Each row shows only the task's title.
     */
    private val taskAdapter = object : BaseQuickAdapter<DailyTaskBean, BaseViewHolder>(R.layout.item_daily_task) {
        override fun convert(holder: BaseViewHolder, item: DailyTaskBean) {
            holder.setText(R.id.tv_task_title, item.title)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_integral_task)

        findViewById<RecyclerView>(R.id.rv_tasks).apply {
            layoutManager = LinearLayoutManager(this@IntegralTaskActivity)
            adapter = taskAdapter
        }

        // ViewModelProvider returns the same UserViewModel after a configuration change, such as a
        // rotation.
        val userViewModel = ViewModelProvider(this).get(UserViewModel::class.java)
        userViewModel.dailyTaskData.observe(this) {
            // setList replaces every row with the delivered list.
            taskAdapter.setList(it)
        }
        // This runs on every onCreate, so a rotation requests the tasks again.
        userViewModel.requestUserDailyTasks()
    }
}

/*
 * Lists the API's notifications with pull-to-refresh and marks a tapped unread one as read. load
 * replaces items with the server's list, and read remembers the ids marked during this visit so
 * their rows stay read without a reload. markRead calls the API, stores the id, pushes the
 * returned count to the badge job and redraws that row. All calls share one CompositeDisposable,
 * which is cleared in onDestroy so that no callback touches the views after the activity ends.
 */
package com.norroro.mystery.unlock.pages.notify

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.view.binding.NotifyAdapterItemBinding
import app.view.binding.NotifyThumbBinding
import com.norroro.mystery.unlock.R
import com.valtavo.logic.core.api.ApiClient
import com.valtavo.logic.core.api.model.ApiAnswers
import com.valtavo.logic.core.pages.base.BaseSwipeBackActivity
import com.valtavo.logic.core.utils.LogUtil
import core.present.PresentManager
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * The API's notifications; a tap marks one read, which lowers the User tab's badge.
 */
class NotifyActivity : BaseSwipeBackActivity() {

    private lateinit var binding: NotifyThumbBinding
    private val items = ArrayList<ApiAnswers.Notification>()
    /**
     * Ids marked read during this visit; the server's own flag is item.read.
     */
    private val read = HashSet<Long>()
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = NotifyThumbBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)
        binding.notifyPageToolbar.setTitle(R.string.notify_title)
        binding.notifyPageToolbar.setNavigationOnClickListener { finish() }
        binding.recyclerviewNotify.layoutManager = LinearLayoutManager(this)
        binding.recyclerviewNotify.adapter = Adapter()
        binding.refreshNotifyList.setOnRefreshListener { load() }
        load()
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    private fun load() {
        disposables.add(ApiClient.getInstance().api().notifications()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnTerminate { binding.refreshNotifyList.isRefreshing = false }
            .subscribe({ show(it.list) }, { LogUtil.logger.info("notifications failed", it) }))
    }

    private fun show(list: List<ApiAnswers.Notification>) {
        // The whole list is replaced, which is why notifyDataSetChanged is used.
        items.clear()
        items.addAll(list)
        binding.recyclerviewNotify.adapter?.notifyDataSetChanged()
        // An empty list shows the no-data view in place of the list.
        binding.linearNoData.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        binding.recyclerviewNotify.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * An item counts as read if the server says so or it was marked during this visit.
     */
    private fun isRead(item: ApiAnswers.Notification) = item.read || item.id in read

    private fun markRead(position: Int) {
        val item = items[position]
        // An item that is already read sends no request, so a second tap does nothing.
        if (isRead(item)) return
        disposables.add(ApiClient.getInstance().api().markRead(item.id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                read.add(item.id)
                // The count in the response becomes the new badge value.
                PresentManager.get().badgeJob().update(it.count)
                // Only this row is redrawn, which hides its unread dot.
                binding.recyclerviewNotify.adapter?.notifyItemChanged(position)
            }, { LogUtil.logger.info("mark read failed", it) }))
    }

    private inner class Holder(val item: NotifyAdapterItemBinding) : RecyclerView.ViewHolder(item.root)

    private inner class Adapter : RecyclerView.Adapter<Holder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(NotifyAdapterItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = items[position]
            val types = resources.getStringArray(R.array.notify_types)
            // The type index is clamped: with three strings, type 7 shows the last one and a
            // negative type shows the first.
            holder.item.tvNotifyType.text = types[item.type.coerceIn(0, types.size - 1)]
            holder.item.tvNotifyContent.text = item.content
            holder.item.imgIsRead.visibility = if (isRead(item)) View.GONE else View.VISIBLE
            // The position is read at click time rather than bind time, so it stays correct after
            // the list changes.
            holder.item.root.setOnClickListener { markRead(holder.bindingAdapterPosition) }
        }
    }
}

/*
 * Builds the settings menu screen: it shows the user's ID, a notification badge count, a
 * log-upload row that reflects the current log level, and an optional customer-support row.
 * onCreateView inflates the binding, and initView then wires the click listeners, loads user info
 * and the badge, and registers for EventBus events. Every request goes through a PresentManager
 * job, and its subscription is handed to disposables(). The logLevel field is written by
 * showLogLevel and read when the upload dialog builds its title, so the dialog mirrors the last
 * level that was shown.
 */
package app.settings.menu

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import app.view.binding.SettingsThumbBinding
import com.google.common.base.Strings
import com.norroro.mystery.unlock.R
import com.norroro.mystery.unlock.pages.notify.NotifyActivity
import core.model.UserInfo
import com.valtavo.logic.core.config.AppConfig
import com.valtavo.logic.core.event.BusEvent
import com.valtavo.logic.core.event.EventType
import com.valtavo.logic.core.utils.ConfigUtil
import com.valtavo.logic.core.utils.LogUtil
import core.present.PresentManager
import core.present.job.Badge
import core.present.job.UploadLog
import core.present.job.UserUpdate
import core.present.log.LogManager
import core.ui.base.BaseFragment
import core.ui.base.ErrorRetry
import core.ui.base.RxUtils
import core.util.DisplayUtils
import core.util.RateAppHelper
import core.util.SupportLauncher
import io.reactivex.rxjava3.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 菜单栏中的 Fragment
 */
class SettingsMenuFragment() : BaseFragment(), View.OnClickListener {
    /**
     * Assigned in onCreateView, so getContentView and every view update below must run after
     * inflation.
     */
    private lateinit var binding: SettingsThumbBinding

    /**
     * Is "debug" or "trace" only while showLogLevel last matched one of them, and null otherwise;
     * showUploadDialog appends it to the dialog title.
     */
    private var logLevel: String? = null

    override fun getContentView(): View = binding.rootHtml

    // 请求用户信息
    private fun fetchUserInfo(force: Boolean) {
        // Calls handleInfoResult on success and onInfoError on failure; the force flag is passed
        // straight into the request.
        RxUtils.addTo(
            PresentManager.get()
                .userInfoJob()
                .load(UserUpdate.Request(force))
                .subscribe({ handleInfoResult(it) }, { onInfoError(it) }),
            disposables()
        )
    }

    /**
     * An empty or null level skips showLogLevel entirely, so LogManager is not touched and the log
     * row keeps its previous label.
     */
    private fun handleInfoResult(result: UserUpdate.Result) {
        showMenuId(result.user)
        val logLevel = result.logLevel
        if (logLevel != null) {
            if (!Strings.isNullOrEmpty(logLevel)) {
                showLogLevel(logLevel)
            }
        }
    }

    private fun onInfoError(error: Throwable) {
        // Passes false with no retry, unlike upload failures, which pass true and offer a retry.
        showError(error, false)
    }

    // 请求Badge数量
    private fun fetchBadgeCount(force: Boolean) {
        // Failures are swallowed, so the badge keeps whatever it last showed.
        RxUtils.addTo(
            PresentManager.get()
                .badgeJob()
                .load(Badge.Request(force))
                .subscribe({ onBadgeCountLoaded(it) }, { ignoreError(it) }),
            disposables()
        )
    }

    private fun onBadgeCountLoaded(result: Badge.Result) {
        showBadge(result.count)
    }

    private fun ignoreError(error: Throwable) {
        // ignore
    }

    // 通过HTTP上传日志
    private fun uploadLog() {
        // The doOn hooks hide the progress overlay on both success and error before the subscriber
        // callbacks run, so the overlay is gone before the toast or error UI appears.
        RxUtils.addTo(
            PresentManager.get()
                .uploadJob()
                .execute(UploadLog.Request())
                .doOnSubscribe { showProgress(it) }
                .doOnSuccess { hideProgress(it) }
                .doOnError { hideProgressOnError(it) }
                .subscribe({ onUploadSuccess(it) }, { onUploadError(it) }),
            disposables()
        )
    }

    private fun showProgress(disposable: Disposable) {
        binding.flShowProgress.visibility = View.VISIBLE
    }

    private fun hideProgress(result: UploadLog.Result) {
        binding.flShowProgress.visibility = View.GONE
    }

    private fun hideProgressOnError(error: Throwable) {
        binding.flShowProgress.visibility = View.GONE
    }

    private fun onUploadSuccess(result: UploadLog.Result) {
        showToast(requireContext().resources.getString(R.string.toast_log_success))
        // 上传成功后显示Notice
        val notice = result.notice
        // The notice is shown only when the result carries one.
        if (notice != null) {
            showNotice(notice)
        }

        // 上传成功后根据log等级决定显示内容
        val logLevel = result.logLevel
        // Unlike handleInfoResult, an empty string is passed through here; it falls into the else
        // branch of showLogLevel and resets the label and logLevel.
        if (logLevel != null) {
            showLogLevel(logLevel)
        }
    }

    private fun onUploadError(error: Throwable) {
        showError(error, true, resources.getString(R.string.toast_net_error), object : ErrorRetry {
            // Retrying calls uploadLog again, which starts a fresh request and shows the progress
            // overlay again.
            override fun retry() {
                uploadLog()
            }
        })
    }

    private fun openCustomerService() {
        val context = requireContext()
        SupportLauncher.openSupport(context, true)
    }

    private fun showBadge(count: Int?) {
        // A null, zero or negative count hides the badge; for example, 3 shows "3".
        if (count != null && count > 0) {
            binding.tvNotifySize.visibility = View.VISIBLE
            binding.tvNotifySize.text = count.toString()
        } else {
            binding.tvNotifySize.visibility = View.GONE
        }
    }

    private fun showMenuId(user: UserInfo) {
        // The menu_id resource acts as a format string, and gid fills its placeholder.
        binding.userGid.text =
            String.format(requireContext().resources.getString(R.string.menu_id), user.gid)
    }

    private fun showLogLevel(level: String) {
        // LogManager receives any level string, even ones not matched below.
        LogManager
            .get()
            .setLogLevel(level)

        val content: String
        val color: Int

        // Matching is exact and case-sensitive. For example, "trace" gives the menu_log text plus
        // " [Trace]" in trace_log colour, while "info" or "Debug" clears logLevel and shows plain
        // menu_log in white.
        when (level) {
            "debug" -> {
                logLevel = level
                content = "${requireContext().getString(R.string.menu_log)} [Debug]"
                color = ContextCompat.getColor(requireContext(), R.color.common_white)
            }
            "trace" -> {
                logLevel = level
                content = "${requireContext().getString(R.string.menu_log)} [Trace]"
                color = ContextCompat.getColor(requireContext(), R.color.trace_log)
            }
            else -> {
                logLevel = null
                content = requireContext().getString(R.string.menu_log)
                color = ContextCompat.getColor(requireContext(), R.color.common_white)
            }
        }

        binding.tvUpLog.apply {
            text = content
            setTextColor(color)
        }
    }

    // 确认上传日志
    private fun showUploadDialog() {
        // When isDialogAllowed() returns false, no dialog is created or tracked.
        if (!isDialogAllowed()) {
            return
        }

        val builder = AlertDialog.Builder(requireContext())
        // The dialog is not cancelable, so only its two buttons close it. With logLevel "debug"
        // the title becomes the dialog_title_log text followed by "[debug]", in lower case.
        builder
            .setCancelable(false)
            .setTitle(
                requireContext().resources.getString(R.string.dialog_title_log) + (if (logLevel == null) {
                    ""
                } else {
                    "[$logLevel]"
                })
            )
            .setMessage(requireContext().resources.getString(R.string.dialog_desc_log))
            .setPositiveButton(requireContext().resources.getString(R.string.dialog_btn_log)) { dialog, which -> onUploadConfirmed(dialog, which) }
            .setNegativeButton(requireContext().resources.getString(R.string.dialog_btn_close)) { dialog, which -> dismissDialog(dialog, which)}

        val dialog = builder.create()
        // The dialog is handed to trackDialog before show().
        trackDialog(dialog)
        dialog.show()
        // Runs after show(), on the dialog that is already displayed.
        ConfigUtil.adjustDialog(requireContext(), dialog)
    }

    private fun dismissDialog(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }

    // 确认上传日志
    private fun onUploadConfirmed(dialog: DialogInterface?, which: Int) {
        // Dismisses the dialog first, so the upload's progress overlay is not hidden behind it.
        dialog?.dismiss()
        uploadLog()
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        val activity = requireActivity()
        DisplayUtils.setupWindow(activity)
        binding.rateApp.setOnClickListener(this)
        binding.linearNotification.setOnClickListener(this)
        binding.customerOnline.setOnClickListener(this)
        // The same AppConfig check is repeated in onMessageEvent when support availability
        // changes.
        binding.customerOnline.visibility = if (AppConfig.getInstance().isIntercomEnabled()) View.VISIBLE else View.GONE
        binding.uploadLog.setOnClickListener(this)
        binding.clickCopyGid.setOnClickListener(this)

        // 阻止事件向下传递
        binding.root.setOnClickListener { ignoreClick(it)  }

        // User info may come unforced, while the first badge load is forced; onStart later
        // requests the badge again without forcing.
        fetchUserInfo(false)
        fetchBadgeCount(true)

        // register EventBus
        EventBus.getDefault().register(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.click_copy_gid -> {
                val cm = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Copies the gid as plain text under the label "Copy ID" and confirms in tvCopyOk
                // rather than with a toast.
                cm.setPrimaryClip(ClipData.newPlainText("Copy ID", currentUser().gid.toString()))
                binding.tvCopyOk.text = requireContext().getText(R.string.toast_menu_id)
            }
            R.id.rate_app -> RateAppHelper.rateApp(requireContext())
            R.id.linear_notification -> {
                val context = requireContext()
                val intent = Intent(context, NotifyActivity::class.java)
                // The activity is started only if it resolves; any exception from startActivity is
                // logged rather than thrown.
                if (intent.resolveActivity(context.packageManager) != null) {
                    try {
                        context.startActivity(intent)
                    } catch (e: Exception) {
                        LogUtil.logger.info("startActivity Unexpected Exception caught: $e")
                    }
                }
            }
            R.id.customer_online -> openCustomerService()
            R.id.upload_log -> showUploadDialog()
        }
    }

    private fun ignoreClick(view: View) {
        // ignore
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SettingsThumbBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Refreshes the badge each time the fragment starts, without forcing.
        fetchBadgeCount(false)
    }

    override fun onDestroyView() {
        // Unregistering here stops onMessageEvent from reaching a binding whose view has been
        // destroyed.
        super.onDestroyView()
        // unregister EventBus
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BusEvent) {
        // Only the support-changed event is handled, and ThreadMode.MAIN lets the visibility
        // change run on the UI thread.
        if (event.type == EventType.ON_APP_INTERCOM_SUPPORT_CHANGED) {
            binding.customerOnline.visibility = if (AppConfig.getInstance().isIntercomEnabled()) View.VISIBLE else View.GONE
        }
    }

}

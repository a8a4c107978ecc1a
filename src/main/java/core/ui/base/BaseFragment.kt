/*
 * Ties a fragment's cleanup to its view: onViewCreated hands over to initView, and onDestroyView
 * ends every subscription in the shared composite and dismisses the tracked dialogs. Errors and
 * notices reach the user through handleError and showNotice, which check isDialogAllowed before
 * building a dialog and register each one with trackDialog; toasts go through showMessage.
 */
package core.ui.base

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.norroro.mystery.unlock.R
import com.valtavo.logic.core.pages.base.BaseSwipeBackActivity
import com.valtavo.logic.core.utils.LogUtil
import core.model.UserInfo
import core.present.PresentManager
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * Base of the app's fragments: [initView] runs once the view exists; subscriptions added to
 * [disposables] and dialogs passed to [trackDialog] end with the view.
 */
abstract class BaseFragment : Fragment() {

    /**
     * Cleared, not disposed, in onDestroyView, so the same composite takes new subscriptions when
     * the view is created again.
     */
    private val disposables = CompositeDisposable()
    /**
     * Dialogs this fragment showed; emptied together with the view.
     */
    private val dialogs = ArrayList<Dialog>()

    open fun initView(view: View, savedInstanceState: Bundle?) {}

    /** The view messages are shown over. */
    open fun getContentView(): View? = view

    open fun onNewIntent(intent: Intent?) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super, once the view exists, so initView can look up its children.
        initView(view, savedInstanceState)
    }

    override fun onDestroyView() {
        // Done before super, while the view still exists, so no subscription delivers into a view
        // being torn down.
        disposables.clear()
        // Only dialogs still showing need dismissing; the clear below then drops every entry,
        // shown or not.
        dialogs.filter { it.isShowing }.forEach { it.dismiss() }
        dialogs.clear()
        super.onDestroyView()
    }

    fun disposables(): CompositeDisposable = disposables

    fun currentUser(): UserInfo = PresentManager.get().currentUser()

    /** Dialogs only while the fragment is attached to an activity that can show them. */
    fun isDialogAllowed(): Boolean {
        // No activity, not added, or a finishing activity rules dialogs out.
        val activity = activity ?: return false
        if (!isAdded || activity.isFinishing) return false
        // A BaseSwipeBackActivity decides through canShowDialog; any other activity allows
        // dialogs.
        return (activity as? BaseSwipeBackActivity)?.canShowDialog() ?: true
    }

    fun trackDialog(dialog: Dialog) {
        dialogs.add(dialog)
    }

    /**
     * Logs the error and shows [message] (or the error's own) in a dialog; with [retryable] and a
     * [retry], its Retry button calls it.
     */
    fun handleError(error: Throwable, retryable: Boolean, message: String?, retry: ErrorRetry?) {
        LogUtil.logger.info("${javaClass.simpleName} error", error)
        // The error is logged before this check, so it is recorded even when no dialog may appear.
        if (!isDialogAllowed()) return
        // The text falls back from message to the error's own message to its class name, e.g.
        // "IOException" for an error with neither.
        val builder = AlertDialog.Builder(requireContext())
            .setMessage(message ?: error.message ?: error.javaClass.simpleName)
            .setNegativeButton(R.string.dialog_btn_close) { dialog, _ -> dialog.dismiss() }
        // The Retry button needs both the flag and a callback; otherwise only Close is offered.
        if (retryable && retry != null) {
            builder.setPositiveButton(R.string.dialog_btn_retry) { dialog, _ ->
                dialog.dismiss()
                retry.retry()
            }
        }
        val dialog = builder.create()
        // Tracked before showing, so onDestroyView dismisses it if the view goes first.
        trackDialog(dialog)
        dialog.show()
    }

    fun showError(error: Throwable, retryable: Boolean, message: String? = null, retry: ErrorRetry? = null) =
        handleError(error, retryable, message, retry)

    /** A toast; [important] messages also go to the log. */
    fun showMessage(message: String, duration: Int, important: Boolean) {
        if (important) LogUtil.logger.info("message: $message")
        // A detached fragment shows no toast, though an important message was already logged.
        val context = context ?: return
        // Above 2000 gives LENGTH_LONG; 2000 or less, as showToast passes, gives LENGTH_SHORT.
        Toast.makeText(context, message, if (duration > 2000) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
    }

    fun showToast(message: String) = showMessage(message, 2000, false)

    fun showNotice(notice: String) {
        // Dropped silently when dialogs are not allowed, unlike an error, which is still logged.
        if (!isDialogAllowed()) return
        val dialog = AlertDialog.Builder(requireContext())
            .setMessage(notice)
            .setPositiveButton(R.string.dialog_btn_ok) { d, _ -> d.dismiss() }
            .create()
        trackDialog(dialog)
        dialog.show()
    }
}

/*
 * Hosts the line selection screen: it fetches node and line data, fills a NodeListAdapter that
 * shares this fragment's lines list, and keeps the selected-line and network-mode labels in step
 * with SelectLineStore. Row taps come back through onSelected, which refuses changes while the VPN
 * is connecting or stopping, then updates the adapter and stores the line. Pull to refresh forces
 * a reload, and the mode label opens NetworkModeDialog, whose answer toggles auto-select.
 * Deep-link query parameters on the launching intent are acted on once and then cleared.
 */
package app.selectline

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.view.binding.SelectLineThumbBinding
import com.norroro.mystery.unlock.R
import com.valtavo.logic.core.application.LetsBaseApplication
import com.valtavo.logic.core.event.BusEvent
import com.valtavo.logic.core.event.EventType
import com.valtavo.logic.core.exception.BaseException
import com.valtavo.logic.core.pages.base.BaseSwipeBackActivity
import com.valtavo.logic.core.proxy.VPNStatus
import core.country.CountryInfo
import core.data.NodeRepository
import core.data.Schedulers
import core.data.SelectLineStore
import core.data.request.LinesRequest
import core.data.request.NodeQuery
import core.model.LineList
import core.ui.base.BaseFragment
import core.ui.base.ErrorRetry
import core.ui.base.RxUtils
import core.util.DisplayUtils
import core.util.ExternalLinks
import core.util.UrlOpener
import java.util.ArrayList
import org.greenrobot.eventbus.EventBus
import vpnbase.proxy.control.VpnManager

/**
 * Select line page
 */
class SelectLineFragment : BaseFragment(), NodeListAdapter.NodeSelectListener,
    SwipeRefreshLayout.OnRefreshListener {
    private lateinit var _fragmentSelectLineBinding: SelectLineThumbBinding
    private lateinit var mAdapter: NodeListAdapter
    /**
     * This list is passed by reference to the adapter, so applyLines must change this same list
     * rather than replace it, or the adapter will not see new data.
     */
    private val lines: MutableList<String> = ArrayList()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _fragmentSelectLineBinding = SelectLineThumbBinding.inflate(inflater, container, false)
        return _fragmentSelectLineBinding.root
    }

    override fun getContentView(): View {
        return _fragmentSelectLineBinding.selectLineRootHtml
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        DisplayUtils.setupWindow(requireActivity())

        // Adapter list
        mAdapter = NodeListAdapter(requireContext(), lines)
        mAdapter.setNodeSelectListener(this)
        val list: RecyclerView = _fragmentSelectLineBinding.selectLineRv
        list.setHasFixedSize(true)
        list.setItemAnimator(DefaultItemAnimator())
        list.setLayoutManager(LinearLayoutManager(requireContext()))
        list.setAdapter(mAdapter)

        // Refreshing
        _fragmentSelectLineBinding.selectLineRefresh.setOnRefreshListener(this)

        // Network Mode
        _fragmentSelectLineBinding.tvNetworkMode.setOnClickListener {
            showModeDialog()
        }

        // Consume clicks on the root view
        _fragmentSelectLineBinding.root.setOnClickListener { }

        updateSelectedLabel()
        // The mode label shows smart when auto-select is off and global when it is on.
        updateModeLabel(!SelectLineStore.instance().isAutoSelect())

        // Handle intent
        handleIntent(requireActivity().intent)

        // The first load is not forced, shows no refresh spinner, and is subscribed on
        // Schedulers.scheduler().
        loadLines(true, false, false)
    }

    private fun handleIntent(intent: Intent?) {
        if (intent != null) {
            val uri = intent.data
            // Everything below runs only for intents that carry data; the data is cleared at the
            // end, so a later call with the same intent object does nothing.
            if (uri != null) {
                val jump = uri.getQueryParameter("jump")
                // The upgrade flag requires the hosting activity to be a BaseSwipeBackActivity,
                // since any other host fails the cast.
                if (uri.getBooleanQueryParameter("upgrade", false)) {
                    (requireActivity() as BaseSwipeBackActivity).openUpgrade()
                }
                if (uri.getBooleanQueryParameter("open", false)) {
                    ExternalLinks.openLink(requireContext())
                }
                // open url
                if (!TextUtils.isEmpty(jump)) {
                    if (jump != null) {
                        // Only jump values starting with http in any case, which includes https,
                        // are opened; any other value is dropped.
                        if (jump.startsWith("http", ignoreCase = true)) {
                            UrlOpener.open(requireContext(), Uri.parse(jump))
                        }
                    }
                }
                // handled, clear the URI
                intent.data = null
            }
        }
    }

    /**
     * Load lines
     *
     * @param isFirst    is first time run
     * @param showRefreshing whether to show the refresh indicator
     * @param force     force reload
     */
    private fun loadLines(isFirst: Boolean, showRefreshing: Boolean, force: Boolean) {
        // Load lines
        var observable = NodeRepository.instance().nodeQuery().execute(
            NodeQuery.Params(force)
        ).flatMap {
            // The lines request starts only after the node query emits, and both get the same
            // force flag; an error in the node query skips the lines request.
            NodeRepository.instance().linesRequest().execute(
                LinesRequest.Params(force)
            )
        }

        // Only the first load is moved to Schedulers.scheduler(); refresh loads subscribe on
        // whatever thread calls loadLines.
        if (isFirst) {
            observable = observable.subscribeOn(Schedulers.scheduler())
        }
        val disposable = observable
            .doOnSubscribe {
                if (showRefreshing) {
                    _fragmentSelectLineBinding.selectLineRefresh.isRefreshing = true
                }
            }
            .doOnTerminate {
                // The spinner is touched only when this load turned it on, and the isRefreshing
                // check makes a second reset do nothing.
                if (showRefreshing) {
                    // Set refresh false again
                    if (_fragmentSelectLineBinding.selectLineRefresh.isRefreshing) {
                        _fragmentSelectLineBinding.selectLineRefresh.isRefreshing = false
                    }
                }
            }.doOnError {
                if (showRefreshing) {
                    // Set refresh false again
                    if (_fragmentSelectLineBinding.selectLineRefresh.isRefreshing) {
                        _fragmentSelectLineBinding.selectLineRefresh.isRefreshing = false
                    }
                }
            }.subscribe(
                { result: LinesRequest.Result ->
                    // update status
                    applyLines(result.lineList())
                    // Config may be absent; then the gid and rid in the application stay as they
                    // are.
                    val config = result.lineList().config()
                    if (config != null) {
                        applyConfig(config)
                    }
                },
                { error: Throwable ->
                    // update failed
                    if (error is BaseException) {
                        // A BaseException with code 304 ends the load silently: no error handling,
                        // no retry, and the current list stays shown.
                        if (error.code == 304) {
                            return@subscribe
                        }
                    }
                    handleError(error, true, null, object : ErrorRetry {
                        override fun retry() {
                            // Retry repeats the call with the same three flags.
                            loadLines(isFirst, showRefreshing, force)
                        }
                    })
                }
            )
        // The subscription is added to the fragment's disposables so it is released with them.
        RxUtils.addTo(disposable, disposables())
    }

    /*
    * Apply the LineList data to list page view
    * */
    private fun applyLines(
        lines: LineList
    ) {
        // Clear then addAll keeps the list object shared with the adapter; notifyDataSetChanged is
        // needed because the adapter is not told which rows changed.
        this.lines.clear()
        this.lines.addAll(lines.lines())
        // refresh current status
        mAdapter.notifyDataSetChanged()
        updateSelectedLabel()
    }

    /**
     * Stores the answer's gid and rid in the application; a change is posted so the app syncs the
     * identity.
     */
    private fun applyConfig(config: LineList.Config) {
        val app = LetsBaseApplication.INSTANCE
        // Nothing is written or posted when both values already match; if only rid differs, both
        // are rewritten and one event is posted.
        if (app.gidValue == config.gid && app.ridValue == config.rid) return
        app.gidValue = config.gid
        app.ridValue = config.rid
        EventBus.getDefault().post(BusEvent(EventType.ON_ACCOUNT_GID_RID_CHANGED))
    }

    private fun updateModeLabel(smartMode: Boolean) {
        _fragmentSelectLineBinding.tvNetworkMode.text = if (smartMode) {
            getString(R.string.loc_opt_smart)
        } else {
            getString(R.string.loc_opt_global)
        }
    }

    private fun updateSelectedLabel() {
        val selectLine = SelectLineStore.instance().selectedLine()
        // A selected line of "00" gets the same automatic label as the adapter's first row.
        val selectedCountryName = if ("00" == selectLine) {
            getString(R.string.main_node_auto_offline)
        } else {
            CountryInfo.countryName(requireContext(), selectLine)
        }
        _fragmentSelectLineBinding.tvSelectedCountry.text = String.format(
            getString(R.string.current_selected),
            selectedCountryName
        )
    }

    /**
     * The store changes only when the dialog choice differs from the current state. The dialog
     * starts with global equal to auto-select and passes checked as !global. With auto-select on,
     * keeping global gives checked false and returns early. Choosing smart gives checked true,
     * which passes both guards, turns auto-select off and shows the smart label.
     */
    private fun setAutoSelect(checked: Boolean) {
        if (checked && !SelectLineStore.instance().isAutoSelect()) {
            return
        }
        if (!checked && SelectLineStore.instance().isAutoSelect()) {
            return
        }
        if (!SelectLineStore.instance().isAutoSelect()) {
            SelectLineStore.instance().setAutoSelect(true, true)
            updateModeLabel(false)
        } else {
            SelectLineStore.instance().setAutoSelect(false, true)
            updateModeLabel(true)
        }
    }

    private fun showModeDialog() {
        NetworkModeDialog(requireContext(),
            object : NetworkModeDialog.NetworkModeChangedListener {
                override fun onChanged(globalMode: Boolean) {
                    setAutoSelect(!globalMode)
                }
            }).show()
    }

    // Lines select event - start
    override fun onSelected(line: String, position: Int, checked: Boolean) {
        // Selection is refused while the connection is connecting or stopping; the message is
        // shown and neither the adapter nor the store changes.
        if (VpnManager.instance().connectionState()
                .status() == VPNStatus.CONNECTING || VpnManager.instance().connectionState()
                .status() == VPNStatus.STOPPING
        ) {
            showMessage(resources.getString(R.string.dialog_desc_conflict), 3000, true)
            return
        }
        // update lines selected
        mAdapter.updateSelection(position, checked)
        // Save lines selected
        SelectLineStore.instance()
            .saveSelectedLine(line, true)
        // refresh current label
        updateSelectedLabel()
    }
    // Lines select event - End

    // Refresh listener
    override fun onRefresh() {
        // Pull to refresh runs a forced reload with the spinner shown.
        loadLines(false, true, true)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Intents delivered to an existing host get the same deep-link handling as the launch
        // intent.
        handleIntent(intent)
    }
}

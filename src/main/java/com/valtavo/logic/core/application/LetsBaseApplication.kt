/*
 * Boots each app process in turn. onCreate opens the shared multi-process MMKV store "lets", which
 * is encrypted when CryptStore holds a key. It then sorts the process into main, push or other,
 * and subscribes to waitingAppInit. That observable runs execInit once on an io thread and gives
 * the outcome to every subscriber that is waiting. execInit migrates old data, starts AppsFlyer,
 * Firebase and the startup tasks, then calls initSdks; in the main process initSdks registers this
 * object on the EventBus and starts push, config, ads and Intercom. Lifecycle callbacks,
 * registered only in the main process, keep the started-activity count, the foreground flag and
 * the resumed activity that onMessageEvent uses as a dialog host.
 */
package com.valtavo.logic.core.application

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.multidex.MultiDex
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.GsonBuilder
import com.tencent.mmkv.MMKV
import com.valtavo.logic.core.R
import com.valtavo.logic.core.ads.AdConfig
import com.valtavo.logic.core.ads.AdvertisingIdClient
import com.valtavo.logic.core.api.ApiClient
import com.valtavo.logic.core.api.data.push.PushHolder
import com.valtavo.logic.core.api.data.storage.migration.DataMigrator
import com.valtavo.logic.core.api.model.ApiInfo
import com.valtavo.logic.core.api.request.Subscriptions
import com.valtavo.logic.core.config.AppConfig
import com.valtavo.logic.core.crypto.CryptStore
import com.valtavo.logic.core.event.ActivityEvent
import com.valtavo.logic.core.event.BusEvent
import com.valtavo.logic.core.event.EventType
import com.valtavo.logic.core.pages.base.BaseSwipeBackActivity
import com.valtavo.logic.core.service.ServiceHub
import com.valtavo.logic.core.tracking.EventUploader
import com.valtavo.logic.core.tracking.Props
import com.valtavo.logic.core.tracking.TrackingHelper
import com.valtavo.logic.core.utils.ConfigUtil
import com.valtavo.logic.core.utils.DeviceInfo
import com.valtavo.logic.core.utils.FileLog
import com.valtavo.logic.core.utils.LogUtil
import com.valtavo.logic.core.utils.ProcessUtil
import com.valtavo.logic.core.utils.RSAUtils
import com.valtavo.logic.core.utils.SdkInit
import com.valtavo.logic.core.utils.Session
import com.valtavo.logic.core.utils.startup.StartupTasks
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.UserAttributes
import io.intercom.android.sdk.identity.Registration
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.TimeoutException
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Base application: opens the shared MMKV store, detects the current process and
 * initialises the SDKs. Subscribe to [waitingAppInit] to run code after initialisation.
 */
abstract class LetsBaseApplication : Application() {

    /**
     * Bound to the main looper; only initSdks uses it, to post the delayed pushcore callback.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * True when this process matches "<package>:pushcore"; execInit then skips all Firebase and
     * identity setup.
     */
    private var isPushProcess = false

    /**
     * Set once in onCreate and read-only outside; it gates migration, AppsFlyer, the lifecycle
     * callbacks, initPlatform and the main branch of initSdks.
     */
    var isMainProcess = false
        private set

    /**
     * Null means "not read yet": the first get loads key "gid" from MK and caches it, so later
     * reads skip MMKV. Reading before onCreate assigns MK throws, because MK is lateinit.
     */
    private var gid: Long? = null
    /**
     * Writes go through to MK and the cache together; assigning the value already held skips the
     * disk write.
     */
    var gidValue: Long = 0
        get() {
            if (gid == null) {
                gid = MK.decodeLong("gid", 0L)
                field = gid ?: 0L
            }
            return field
        }
        set(value) {
            if (field == value) return
            MK.encode("gid", value)
            field = value
            gid = value
        }

    /**
     * Same lazy load-once cache as gid, backed by MK key "rid".
     */
    private var rid: Long? = null
    var ridValue: Long = 0
        get() {
            if (rid == null) {
                rid = MK.decodeLong("rid", 0L)
                field = rid ?: 0L
            }
            return field
        }
        set(value) {
            if (field == value) return
            MK.encode("rid", value)
            field = value
            rid = value
        }

    /**
     * Counts started minus stopped activities. Example: A starts (1), B starts (2), A stops (1), B
     * stops (0); only that last stop marks the app as background.
     */
    var activityCount: Int = 0

    private var isInitSuccess = false
    private var isInitializing = false
    /**
     * Emitters whose subscribers are waiting for execInit to finish. Every access is guarded by
     * synchronized on this list, and it is cleared once the answers have gone out.
     */
    private val mInitEmitterList = Collections.synchronizedList(ArrayList<ObservableEmitter<Boolean>>())

    /**
     * The last resumed activity, cleared when no activity is started. It is held strongly here;
     * getActivityRef only wraps it.
     */
    private var currentActivity: Activity? = null

    companion object {

        /**
         * Assigned in attachBaseContext and again in onCreate; any companion accessor used before
         * that throws.
         */
        lateinit var INSTANCE: LetsBaseApplication
        /**
         * Assigned in onCreate once the encryption key is known; reading it earlier, for example
         * through gidValue, throws.
         */
        lateinit var MK: MMKV

        /**
         * Shared by the whole process; initSdks reads it in the pushcore branch.
         */
        var isForeground: Boolean = true

        /**
         * app and currentApp return the same instance; prefs and store below both return MK.
         */
        fun app(): LetsBaseApplication = INSTANCE

        fun currentApp(): LetsBaseApplication = INSTANCE

        fun getAppContext(): Context = INSTANCE.applicationContext

        fun prefs(): MMKV = MK

        fun store(): MMKV = MK
    }

    /**
     * Registered only in the main process, so the counts and currentActivity stay at their
     * defaults elsewhere.
     */
    private val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            logActivityCreated(activity = activity)
        }

        override fun onActivityResumed(activity: Activity) {
            // This activity becomes the dialog host used by onMessageEvent for
            // ON_API_MONITOR_INFO_RESULT_NULL.
            currentActivity = activity
        }

        override fun onActivityStarted(activity: Activity) {
            // Counting start/stop rather than resume/pause keeps the count above zero during a
            // switch, because the next activity starts before the previous one stops.
            activityCount += 1
            isForeground = true
            LogUtil.logger.info("LetsApplication onActivityStarted isForeground: $isForeground")
        }

        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {
            activityCount -= 1
            // Reaching zero is the only place the app switches to background; ActivityEvent is
            // then posted to the bus.
            if (activityCount <= 0) {
                isForeground = false
                currentActivity = null
                LogUtil.logger.info("LetsApplication onActivityStopped isForeground: $isForeground")

                EventBus.getDefault().post(ActivityEvent())
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {
        }
    }

    /**
     * Runs [execInit] once; waiting subscribers receive true when it finished, false if it threw.
     */
    fun waitingAppInit(): Observable<Boolean> {
        // Each subscription calls runAppInit on an io thread, and results arrive on the main
        // thread; onCreate's own subscriber moves them back to io.
        return Observable
                .create<Boolean> { emitter -> runAppInit(emitter) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    private fun runAppInit(emitter: ObservableEmitter<Boolean>) {
        // The checks and the queueing hold the list's lock, as the answers below do, so no caller
        // runs execInit a second time or is queued after the answers went out.
        synchronized(mInitEmitterList) {
            // Once init has finished, a new subscriber gets its answer at once without waiting in
            // the list.
            if (isInitSuccess) {
                emitter.onNext(true)
                return
            }
            // Queued before the isInitializing check, so the subscriber that starts execInit is
            // answered by the same loop as the later waiters.
            mInitEmitterList.add(emitter)
            // Another subscriber is already running execInit; this one only waits in the list for
            // that run's answer.
            if (isInitializing) return
            isInitializing = true
        }

        try {
            // Runs outside the lock, so more callers can queue while it works; any exception
            // thrown inside it goes to the catch below.
            execInit()

            synchronized(mInitEmitterList) {
                isInitSuccess = true
                // Every waiting emitter gets true followed by completion, and the list is emptied
                // so the emitters are not kept.
                mInitEmitterList.forEach { pending ->
                    pending.onNext(true)
                    pending.onComplete()
                }
                mInitEmitterList.clear()
            }
        } catch (ex: Exception) {
            // A failure reaches waiters as false rather than onError, so error handlers such as
            // logInitError never see exceptions from execInit.
            synchronized(mInitEmitterList) {
                isInitSuccess = true
                mInitEmitterList.forEach { pending ->
                    pending.onNext(false)
                    pending.onComplete()
                }
                mInitEmitterList.clear()
            }
        }
    }

    /**
     * Pushes the stored GID and RID to the trackers on a background thread.
     */
    fun fetchIdentityAsync() {
        // Fire-and-forget: both handlers are empty, so the single true and any error are
        // discarded.
        Observable.create<Boolean> { emitter -> syncIdentity(emitter) }
                .subscribeOn(Schedulers.io())
                .subscribe({ }, { })
    }

    private fun syncIdentity(emitter: ObservableEmitter<Boolean>) {
        // 0 means no account ID is stored; nothing is pushed then, but true is still emitted.
        if (gidValue != 0L) {
            Session.fetchMainFcmToken()
            // The ID is sent as decimal text, e.g. gid 12345 becomes "12345"; Intercom
            // registration uses the same form.
            FirebaseCrashlytics.getInstance().setUserId(gidValue.toString())
            ServiceHub.getInstance().setIds(gidValue.toString(),
                    ridValue.toString())
        }
        emitter.onNext(true)
    }

    /**
     * Called for each activity created in the main process; the body is empty.
     */
    fun logActivityCreated(activity: Activity) {
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // MultiDex must be installed here, before any class from a secondary dex file is loaded.
        MultiDex.install(this)

        // Set before SdkInit.init so the companion accessors already work inside it, ahead of
        // onCreate.
        INSTANCE = this
        SdkInit.init()
        // The previous handler is kept so every exception not filtered below still reaches it; if
        // it is null, the exception is dropped.
        val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()

        Thread.setDefaultUncaughtExceptionHandler { t, e ->
            // swallow finalizer watchdog timeouts and security exceptions
            if ((t.name == "FinalizerWatchdogDaemon" && e is TimeoutException) ||
                    e is SecurityException) {
                return@setDefaultUncaughtExceptionHandler
            }
            defaultHandler?.uncaughtException(t, e)
        }
    }

    /**
     * Called in the main process after the init observable has been subscribed.
     */
    abstract fun initPlatform()

    /**
     * Runs once, on the io thread of whichever subscriber reached runAppInit first. The steps run
     * in order, and a throw in any of them skips all later steps.
     */
    fun execInit() {
        if (isMainProcess) {
            // Runs only while this MK flag is false; the flag is not set anywhere in this method.
            if (!MK.decodeBool("APP_DATA_HAS_MOVED_TO_MMKV", false)) {
                DataMigrator.migrateToMmkv()
                DataMigrator.getInstance().clearOldData()
            }
        }

        if (isMainProcess) {
            // ConversionListener sets this flag when conversion data arrives, so until then
            // AppsFlyer starts on every main-process launch.
            if (!MK.decodeBool("IS_HAS_UPLOAD_INSTALL_REFERRER_DATA",
                            false)) {
                val appsFlyerConversionListener = ConversionListener()
                val appsFlyerLib = AppsFlyerLib.getInstance()
                // With this set, AppsFlyer waits for a customer user ID before it reports the
                // launch.
                appsFlyerLib.waitForCustomerUserId(true)
                appsFlyerLib.init(getString(R.string.appsflyer_develop_key),
                        appsFlyerConversionListener, this)
                appsFlyerLib.start(this)
            }
        }

        // Firebase is set up in every process except the push one.
        if (!isPushProcess) {
            FirebaseApp.initializeApp(this)

            // The installation ID is requested asynchronously, and its result is only logged.
            FirebaseInstallations.getInstance().getId().addOnCompleteListener { result -> logInAppMessagingResult(result) }
            fetchIdentityAsync()
            TrackingHelper.setUserProperty("User_Source", "free")
        }

        LogUtil.logger.init()
        StartupTasks.run()

        // Runs after logging and the startup tasks, on the same background thread.
        initSdks()

        // From API 28, WebView cannot share one data directory between processes. Each non-main
        // process therefore gets its own suffix, while the main process keeps the default
        // directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (packageName != Application.getProcessName()) {
                val processName = ProcessUtil.getProcessName()
                if (processName != null) {
                    WebView.setDataDirectorySuffix(processName)
                }
            }
        }
    }

    /**
     * The language stored in AppConfig is applied to the incoming configuration before super
     * dispatches it.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        ConfigUtil.updateConfig(newConfig, AppConfig.getInstance().getLanguage())
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate() {
        super.onCreate()

        INSTANCE = this
        // Must come before any mmkvWithID call below.
        MMKV.initialize(this)

        // Both flags must be set before the store is opened (only the main process re-keys it) and
        // before waitingAppInit below, since execInit and initSdks branch on them.
        isPushProcess = ProcessUtil.isMatchProcess(Process.myPid(), "$packageName:pushcore")
        isMainProcess = ProcessUtil.isMatchProcess(Process.myPid(), packageName)

        // With a stored key the store opens encrypted; without one it opens plain, and the main
        // process then re-keys it with a new random key. The !! throws if MMKV returns null.
        val cryptKey: String? = CryptStore.get(this, "MKCryptKey", null)
        if (cryptKey == null) {
            MK = MMKV.mmkvWithID("lets", MMKV.MULTI_PROCESS_MODE)!!
            if (isMainProcess) {
                MK.reKey(RSAUtils.getRandomCryptKey())
            }
        } else {
            MK = MMKV.mmkvWithID("lets", MMKV.MULTI_PROCESS_MODE, cryptKey)!!
        }

        ConfigUtil.applyLanguage(this, AppConfig.getInstance().getLanguage())

        // Sets RxJava's global error handler: errors with no subscriber to receive them are
        // printed instead of going to the uncaught-exception handler.
        RxJavaPlugins.setErrorHandler { onRxError(it) }

        FileLog.log("LetsApplication",
                "LetsApplication processInfo: mIsJPUSHProcess = $isPushProcess; mIsMainProcess = $isMainProcess")

        if (isMainProcess) {
            registerActivityLifecycleCallbacks(lifecycleCallbacks)
        }

        // Started in every process; the outcome is only logged.
        this.waitingAppInit()
                .observeOn(Schedulers.io())
                .subscribe({ logInitSuccess(it) }
                ) { logInitError(it) }

        // waitingAppInit runs on an io thread, so initPlatform may run while execInit is still
        // working and cannot assume initialization is done.
        if (isMainProcess) {
            initPlatform()
        }
    }

    /**
     * Both AppConfig checks must pass; the subscription is then fetched so its expiry can be sent
     * as a user attribute.
     */
    fun registerIntercom() {
        if (!AppConfig.getInstance().isIntercomEnabled() || !AppConfig.getInstance().isUserCountryValid()) {
            return
        }
        // The response is handled on an io thread; a throw inside registerIntercomUser is passed
        // by RxJava to logIntercomError.
        ApiClient.getInstance().getSubscriptionService()
                .getSubscriptions(Subscriptions.Request(false))
                .observeOn(Schedulers.io())
                .subscribe({ registerIntercomUser(it) }
                ) { logIntercomError(it) }
    }

    private fun registerIntercomUser(response: Subscriptions.Response) {
        val builder = UserAttributes.Builder()
        builder.withCustomAttribute("OS", "Android")
        builder.withCustomAttribute("Brand", DeviceInfo.getBrand())
        builder.withCustomAttribute("Client Version",
                packageManager.getPackageInfo(packageName, 0).versionName)
        builder.withCustomAttribute("Country", DeviceInfo.getCountry())
        builder.withCustomAttribute("Language",
                DeviceInfo.getLocale().language + "-" + DeviceInfo.getLocale().country)
        builder.withCustomAttribute("Expire AT", response.data.expireAt)
        builder.withCustomAttribute("Package Name", "free")
        val attributes = builder.build()
        // The Intercom user ID is the decimal gid, the same value given to Crashlytics.
        val registration = Registration.create().withUserId(gidValue.toString())
                .withUserAttributes(attributes)
        Intercom.client().registerIdentifiedUser(registration)
    }

    private fun logIntercomError(e: Throwable) {
        LogUtil.logger.info("intercom registerID e: ${e.message}")
    }

    private fun logInitSuccess(b: Boolean?) {
        LogUtil.logger.info("waitingAppInit success: $b")
    }

    private fun logInitError(error: Throwable) {
        LogUtil.logger.info("waitingAppInit onError: ${error.message}")
    }

    /**
     * Installed as the RxJava error handler in onCreate; it only prints the stack trace.
     */
    fun onRxError(error: Throwable) {
        error.printStackTrace()
    }

    /**
     * Delegates to the ApiInfo the subclass returns from getConfig.
     */
    fun getApiKey(): String {
        return getConfig().getApiKey()
    }

    abstract fun getConfig(): ApiInfo

    fun isInitSuccess(): Boolean {
        return isInitSuccess
    }

    /**
     * The push registration: sends the FCM token to the API.
     */
    fun fcmRepository(): Observable<Boolean> = PushHolder.getInstance().init()

    /**
     * Starts the third-party SDKs in the main process.
     */
    fun initSdks() {
        if (isMainProcess) {
            LogUtil.logger.info("appPid: ${Process.myPid()};Uid:${Process.myUid()}")
            // EventBus throws if this object is already registered, so this branch must not run
            // twice in one process; runAppInit ensures execInit runs once.
            EventBus.getDefault().register(this)

            if (AppConfig.getInstance().isIntercomEnabled() && AppConfig.getInstance().isUserCountryValid()) {
                Intercom.initialize(this, getString(R.string.intercom_api_key), getString(R.string.intercom_app_id))
            }
            try {
                LogUtil.logger.info(
                        "Current VersionName " + this.packageManager.getPackageInfo(packageName,
                                0).versionName)
            } catch (e: PackageManager.NameNotFoundException) {
                LogUtil.logger.info("Unexpected Exception caught: $e")
            }
            // The result and any error are ignored.
            AppConfig.getInstance().load().subscribe({ }
            ) { }

            // The same push registration that fcmRepository returns; its outcome is only logged.
            PushHolder.getInstance().init().subscribe({ logApiAgentSuccess(it) }
            ) { logApiAgentError(it) }

            // The token is requested only when the config enables FCM; on success it is stored in
            // MK as "userFcmToken".
            if (INSTANCE.getConfig().isFcmEnabled()) {
                FirebaseMessaging.getInstance().token
                        .addOnCompleteListener { onFcmTokenResult(it) }
            }

            AdConfig.getInstance().preload()

            AdConfig.getInstance().initMobileAds().subscribe({ }
            ) { }

            val adMobMessage = "ADMob application id: " + getConfig().getAdMobAppId()
            LogUtil.logger.info(adMobMessage)
            FileLog.log("xxxxxxxxxxx", adMobMessage)

            // On success the ad ID becomes the tracker property "ADID".
            AdvertisingIdClient.getGoogleAdIdAsync()
                    .subscribe({ onAdIdSuccess(it) },
                            { onAdIdError(it) }
                    )

            ServiceHub.getInstance()
                    .onAppStart()
        } else {
            // Only a process whose name contains "pushcore" schedules the call, and only while
            // isForeground is false, after a 2000 ms delay on the main looper.
            val processName = ProcessUtil.getProcessName()
            if (processName != null && processName.contains("pushcore")) {
                if (isForeground) {
                    return
                }
                mainHandler.postDelayed({ onPostDelayed() }, 2000L)
            }
        }
    }

    /**
     * task.result is read only after isSuccessful, because Task.getResult throws for a failed
     * task.
     */
    fun logInAppMessagingResult(task: Task<String>) {
        if (task.isSuccessful) {
            "Success Starting InAppMessaging runtime with Installation ID: ${task.result}".let {
                LogUtil.logger.info(it)
                FileLog.log("LetsBaseApplication", it)
            }
        } else {
            LogUtil.logger.info("Failed to Starting InAppMessaging runtime with Installation ID", task.exception)
            FileLog.logError("LetsBaseApplication", "Failed to Starting InAppMessaging runtime with Installation ID", task.exception)
        }
    }

    private fun onFcmTokenResult(task: Task<String>) {
        if (task.isSuccessful) {
            MK.encode("userFcmToken", task.result)
            val message = "Success Starting FirebaseMessaging runtime with token: ${task.result}"
            LogUtil.logger.info(message)
            FileLog.log("LetsBaseApplication", message)
        } else {
            LogUtil.logger.info("Failed Starting FirebaseMessaging runtime with token", task.exception)
            FileLog.logError("LetsBaseApplication", "Failed Starting FirebaseMessaging runtime with token", task.exception)
        }
    }

    private fun onAdIdSuccess(id: String?) {
        LogUtil.logger.info("AdvertisingIdClient.getGoogleAdIdAsync Success id = $id")
        FileLog.log("xxxxxxxxxxx", "xxxxxxx DLetsAds AdvertisingIdClient.getGoogleAdIdAsync Success id = $id")
        // A null ID is logged but never set as a property.
        if (id != null) {
            TrackingHelper.setUserProperty("ADID", id)
        }
    }

    private fun onAdIdError(e: Throwable) {
        LogUtil.logger.info("DLetsAds AdvertisingIdClient.getGoogleAdIdAsync Error", e)
    }

    fun logApiAgentSuccess(b: Boolean?) {
        LogUtil.logger.info("apiAgent init success")
    }

    fun logApiAgentError(error: Throwable) {
        LogUtil.logger.info("apiAgent init error: $error")
    }

    /**
     * MAIN mode delivers the event on the main thread whatever thread posted it, which the dialog
     * below needs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(busEvent: BusEvent) {
        when (busEvent.type) {
            // New account IDs are pushed to the trackers again and Intercom is registered again.
            EventType.ON_ACCOUNT_GID_RID_CHANGED -> {
                fetchIdentityAsync()
                registerIntercom()
            }
            EventType.ON_APP_USER_COUNTRY_CHANGED -> {
                registerIntercom()
            }
            EventType.ON_API_MONITOR_INFO_RESULT_NULL -> {
                if (INSTANCE.getConfig().isApiMonitorEnabled()) {
                    // currentActivity is null when no activity is started, so no dialog is shown
                    // then.
                    val activity = getActivityRef().get()
                    // Only a BaseSwipeBackActivity can host the dialog, and only when its
                    // canShowDialog allows it.
                    if (activity == null || activity !is BaseSwipeBackActivity) {
                        return
                    }
                    activity.let {
                        if (it is BaseSwipeBackActivity) {
                            if (it.canShowDialog()) {
                                val builder = AlertDialog.Builder(it, R.style.DialogStyle)
                                // The dialog cannot be cancelled; its only button does nothing but
                                // dismiss it.
                                builder.setCancelable(false)
                                builder.setTitle("Api Monitor Info Result Is Null")
                                builder.setMessage("Api Monitor Info Result Is Null, Upload Log Now: " +
                                        busEvent.message)
                                builder.setPositiveButton("Upload Log") { dialog, _ -> dialog?.dismiss() }
                                val dialog = builder.create()
                                dialog.show()
                                ConfigUtil.adjustDialog(it, dialog)
                            }
                        }
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * A new WeakReference around currentActivity on each call; it is null when no activity is
     * started.
     */
    fun getActivityRef(): WeakReference<Activity> {
        return WeakReference(currentActivity)
    }

    private fun onPostDelayed() {
    }

    /**
     * Stores the AppsFlyer conversion data once and reports non-organic first launches as campaign details.
     */
    class ConversionListener : AppsFlyerConversionListener {

        /**
         * A value of an unexpected type makes the casts below throw ClassCastException; the catch
         * at the end logs it and the rest is skipped.
         */
        override fun onConversionDataSuccess(map: MutableMap<String, Any>?) {
            try {
                val gsonBuilder = GsonBuilder()
                gsonBuilder.serializeNulls()
                val message = "AppsFlyer onConversionDataSuccess: ${gsonBuilder.create().toJson(map)}"
                FileLog.log("LetsBaseApplication", message)
                LogUtil.logger.info(message)
                if (map != null) {
                    // A missing "is_first_launch" counts as false, which blocks the upload below.
                    val isFirstLaunch = if (map.containsKey("is_first_launch")) {
                        map.getValue("is_first_launch") as Boolean
                    } else {
                        false
                    }
                    // Set for any non-null map, before the key checks, so the next main-process
                    // launch no longer starts AppsFlyer.
                    LetsBaseApplication.MK.encode("IS_HAS_UPLOAD_INSTALL_REFERRER_DATA", true)
                    // All three keys must be present, though their values may still be null.
                    if (map.containsKey("media_source") && map.containsKey("af_status") && map.containsKey("campaign")) {
                        val mediaSource = map.getValue("media_source") as String?
                        val afStatus = map.getValue("af_status") as String?
                        val campaign = map.getValue("campaign") as String?
                        val dataMessage = "AppsFlyer onConversionDataSuccess data: mediaSource=$mediaSource afStatus=$afStatus" +
                                " isFirstLaunch=$isFirstLaunch campaign=$campaign"
                        FileLog.log("LetsBaseApplication", dataMessage)
                        LogUtil.logger.info(dataMessage)
                        // The comparisons ignore case and are null-safe. For example, af_status
                        // "NON-ORGANIC" with media_source "googleadwords_int" is skipped. A
                        // non-organic first launch with media_source null is uploaded with a null
                        // source.
                        if (afStatus.equals("Non-organic", true) && !mediaSource.equals("google", true)
                                && !mediaSource.equals("googleadwords_int", true) && isFirstLaunch) {
                            FileLog.log("LetsBaseApplication", "AppsFlyer onConversionDataSuccess and Upload to firebase")
                            LogUtil.logger.info("AppsFlyer onConversionDataSuccess and Upload to firebase")
                            val props = Props()
                            props.put("source", mediaSource)
                            props.put("medium", "cpc")
                            props.put("campaign", campaign)
                            // The two flags are combined with a bitwise or, so the event goes to
                            // both AppsFlyer and Firebase.
                            EventUploader.upload(props, EventUploader.APPSFLYER or EventUploader.FIREBASE, "campaign_details")
                        }
                    }
                }
            } catch (e: Exception) {
                FileLog.logError("LetsBaseApplication", "AppsFlyer onConversionDataSuccess Unexpected Exception caught", e)
                LogUtil.logger.info("AppsFlyer onConversionDataSuccess Unexpected Exception caught", e)
            }
        }

        /**
         * The other callbacks do nothing; after a conversion failure the flag stays unset, so
         * AppsFlyer starts again on the next launch.
         */
        override fun onAppOpenAttribution(map: MutableMap<String, String>?) {}

        override fun onAttributionFailure(error: String?) {}

        override fun onConversionDataFail(error: String?) {}
    }
}

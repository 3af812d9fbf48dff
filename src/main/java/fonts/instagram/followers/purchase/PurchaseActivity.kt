/*
 * Runs the paid-upgrade screen: it fetches product lists, shows a horizontally auto-scrolling
 * strip of premium features and a selectable product list, and reacts to purchase outcomes with
 * analytics events and dialogs. The presenter's coroutine drives the fetch, and the results come
 * back through the PurchaseView callbacks. onCreate shows a loading dialog that each callback
 * (showItems, showMessage, showLoading, setRefreshing, showError) dismisses first. The animator,
 * the adapters and the cached error dialogs are shared across these callbacks and are released in
 * onDestroy.
 */
package fonts.instagram.followers.purchase

import android.animation.ValueAnimator
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.stats.StatsBridge
import app.billing.BillingErrorCode
import app.gift.dialog.BuyDialog
import app.gift.dialog.LoadingDialog
import purchase.AutoScrollListener
import purchase.ExpirationCheckJob
import purchase.ProductInfoPresenter
import purchase.PurchaseScrollListener
import purchase.PurchaseTouchListener
import purchase.ScrollToCenterTask
import app.purchase.ui.PremiumInfoAdapter
import app.purchase.ui.PurchaseAdapter
import app.product.info.ProductInfo
import app.purchase.products.ProductListsFetcher
import app.purchase.view.PurchaseView
import app.stats.StoreUtils
import com.syretor.android.framework.message.SyretorMessageManager
import com.syretor.android.framework.uix.activity.SyretorVBMVPAppCompatActivity
import fonts.instagram.follower.R
import fonts.instagram.followers.databinding.ActivityPurchaseBinding
import fonts.instagram.followers.purchase.presenter.PurchasePresenter
import kotlinx.coroutines.launch
import app.log.DbLogger2
import unnamed.PurchaseClickListener
import java.util.Locale

/**
 * Binding and presenter types come from the base activity, which exposes them as mViewContainer
 * and presenter.
 */
class PurchaseActivity : SyretorVBMVPAppCompatActivity<ActivityPurchaseBinding, PurchasePresenter>(),
    PurchaseView {

    /**
     * Created and shown at the end of onCreate, so any callback arriving before that would hit an
     * uninitialized lateinit.
     */
    lateinit var loadingDialog: LoadingDialog
    @JvmField
    var hasPendingPurchase = false
    @JvmField
    var pendingRequestCode = 0
    @JvmField
    var lastPurchaseTime = 0L
    /**
     * Holds the "addLockDialog" intent extra, or -1 when it is absent; showMessage maps values 0
     * to 5 to separate success events.
     */
    private var addLockDialogType = -1
    /**
     * Built lazily and kept, so repeated failures reuse one dialog instead of stacking new ones.
     */
    private var submitErrorDialog: BuyDialog? = null
    private var paymentErrorDialog: BuyDialog? = null
    var lastClickTime = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StoreUtils.setTransparentStatusBar(this)
        // The product fetch runs in the presenter's coroutine scope, so onCreate continues to set
        // up views without waiting for it.
        presenter.launch {
            ProductListsFetcher(presenter).getProductLists()
        }
        mViewContainer.imPurchaseClose.setOnClickListener(PurchaseClickListener(DEFAULT_STATE, this))
        premiumInfoAdapter = PremiumInfoAdapter(this)
        mViewContainer.rvPremiumInfo.apply {
            setHasFixedSize(true)
            // The manager is built as vertical and then switched, so the feature strip scrolls
            // horizontally.
            val layoutManager = LinearLayoutManager(this@PurchaseActivity, LinearLayoutManager.VERTICAL, false)
            layoutManager.orientation = RecyclerView.HORIZONTAL
            setLayoutManager(layoutManager)
            adapter = premiumInfoAdapter
            addOnScrollListener(PurchaseScrollListener(this@PurchaseActivity))
            setOnTouchListener(PurchaseTouchListener(this@PurchaseActivity))
            // Posted so the centering runs after the RecyclerView has been laid out.
            post(ScrollToCenterTask(layoutManager, this))
        }
        // The step sign passed to AutoScrollListener: -1 under a right-to-left locale, so the
        // strip advances in the reading direction, otherwise 1.
        val layoutDirection = if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            -1
        } else {
            1
        }
        // Animates 0 to 105 over 1000 ms and repeats forever, so the listener gets a tick on every
        // frame to nudge the strip; it only starts in showItems, once products exist.
        progressAnimator.addUpdateListener(
            AutoScrollListener(
                this,
                mViewContainer.rvPremiumInfo,
                layoutDirection
            )
        )
        progressAnimator.repeatCount = ValueAnimator.INFINITE
        progressAnimator.duration = 1000L
        purchaseAdapter = PurchaseAdapter(this)
        mViewContainer.rvPurchaseList.apply {
            adapter = purchaseAdapter
        }
        // Product taps in the list go through ProductInfoPresenter, which receives this activity.
        purchaseAdapter.listener = ProductInfoPresenter(this)
        // Fills the menu_subscribe placeholder with the vip string rendered bold and colored
        // through inline HTML.
        mViewContainer.tvPurchaseTitle.text = Html.fromHtml(
            getString(
                R.string.menu_subscribe, String.format(
                    "<b><font color='#FFE472'>%s</font></b>",
                    getString(R.string.vip)
                )
            )
        )
        mViewContainer.btSubscribe.setOnClickListener(PurchaseClickListener(1, this))
            //使用Dialog弹出Loading进度
        loadingDialog = LoadingDialog(this)
        loadingDialog.show()
        // Read after the views are set up; -1 means the screen was not opened from a lock dialog,
        // and no source-specific success event is sent.
        addLockDialogType = intent.getIntExtra("addLockDialog", -1)
            StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("purchase_page_show")
    }

    /**
     * Called on a successful order; it broadcasts a user-status update, logs events and shows a
     * dialog whose OK button closes the screen.
     */
    override fun showMessage(orderType: Int, sku: String) {
        SyretorMessageManager.sendAction("com.syretor.android.message.event.ACTION_UPDATE_USER_STATUS")
        loadingDialog.dismiss()
        // Values outside 0 to 5, including the default -1, log no source event.
        when (addLockDialogType) {
            0 -> {
                StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("font_lock_sub_click_succ")
            }

            1 -> {
                    StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("emoji_lock_sub_click_succ")
            }

            2 -> {
                StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("decoration_lock_sub_click_succ")
            }

            3 -> {
                StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("right_vip_purchase_succ")
            }

            4 -> {
                StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("sidebar_vip_purchase_succ")
            }

            5 -> {
                StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("renew_popup_click_succ")
            }
        }
        val selectedProduct = purchaseAdapter.getSelectedProduct()
        // itemId 1 wins over itemType, so it logs "purchase_lifetime_succ"; otherwise itemType 1,
        // 2 or 4 logs week, month or year. Any other type, or no selected product, logs nothing
        // here.
        if (selectedProduct?.product?.itemId == 1) {
            StatsBridge.StatsBridgeDefaults.IMPL.setSessionId(
                String.format(
                    "purchase_%s_succ",
                    "lifetime"
                )
            )
        } else {
            selectedProduct?.product?.itemType?.let {
                when (it) {
                    1 -> {
                        StatsBridge.StatsBridgeDefaults.IMPL.setSessionId(
                            String.format(
                                "purchase_%s_succ",
                                "week"
                            )
                        )
                    }

                    2 -> {
                        StatsBridge.StatsBridgeDefaults.IMPL.setSessionId(
                            String.format(
                                "purchase_%s_succ",
                                "month"
                            )
                        )
                    }

                    4 -> {
                        StatsBridge.StatsBridgeDefaults.IMPL.setSessionId(
                            String.format(
                                "purchase_%s_succ",
                                "year"
                            )
                        )
                    }
                }
            }
        }
        // Order types 1 and 3 show identical dialogs, and 2 shows a congratulation title and text;
        // any other value shows no dialog and leaves the screen open.
        when (orderType) {
            1 -> {
                BuyDialog(this).apply {
                    closeVisible = false
                    setTitleText(R.string.app_name)
                    setImageResId(R.mipmap.win_taskfailed_ok_icon)
                    setContentText(R.string.has_subscribed)
                    setCancelAction(R.string.ok) {
                        this@PurchaseActivity.finish()
                        it.dismiss()
                    }
                    show()
                }
            }

            2 -> {
                BuyDialog(this).apply {
                    closeVisible = false
                    setTitleText(R.string.congrats)
                    setImageResId(R.mipmap.win_taskfailed_ok_icon)
                    setContentText(R.string.has_subscribed1)
                    setCancelAction(R.string.ok) {
                        this@PurchaseActivity.finish()
                        it.dismiss()
                    }
                    show()
                }
            }

            3 -> {
                BuyDialog(this).apply {
                    closeVisible = false
                    setTitleText(R.string.app_name)
                    setImageResId(R.mipmap.win_taskfailed_ok_icon)
                    setContentText(R.string.has_subscribed)
                    setCancelAction(R.string.ok) {
                        this@PurchaseActivity.finish()
                        it.dismiss()
                    }
                    show()
                }
            }
        }
    }

    /**
     * Logs the failure events and offers a retry that shows the loading dialog again and runs
     * ExpirationCheckJob in a coroutine.
     */
    override fun showLoading() {
        loadingDialog.dismiss()
            StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("purchase_failed_payment_wrong")
            StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("purchase_submit_failed")
        if (null == submitErrorDialog) {
            val buyDialog = BuyDialog(this)
            buyDialog.apply {
                closeVisible = true
                setTitleText(R.string.failed)
                setContentText(R.string.service_error)
                setCancelAction(R.string.retry) {
                    loadingDialog.show()
                    launch {
                        ExpirationCheckJob(this@PurchaseActivity).run()
                    }
                    it.dismiss()
                }
            }
            submitErrorDialog = buyDialog
        }
        // The takeIf guard skips show() when the cached dialog is already on screen, so repeated
        // failures do not reopen it.
        submitErrorDialog?.takeIf { it.isShowing.not() }?.show()
    }

    lateinit var purchaseAdapter: PurchaseAdapter

    /**
     * Reached once the product list arrives; it sets the default selection, refills the adapter
     * and starts auto-scrolling.
     */
    override fun showItems(list: MutableList<ProductInfo>) {
        // Only shows the label here; it is not hidden when the default product has no trial
        list.find { it.product.sortOrder == 1 }?.let {
            if (it.product.itemId == 1) {
                mViewContainer.tvThreeDayFree.visibility = View.VISIBLE
                mViewContainer.tvThreeDayFree.text = getString(R.string.lifetime_cancel_anytime)
            } else if (it.product.rank != 0) {
                mViewContainer.tvThreeDayFree.visibility = View.VISIBLE
                mViewContainer.tvThreeDayFree.text =
                    getString(R.string.free_cancel_anytime, it.product.rank.toString())
            }
        }
        // Reset before the rebuild: if no product has sortOrder 1, the selection stays
        // NO_POSITION.
        purchaseAdapter.selectedPosition = RecyclerView.NO_POSITION
        purchaseAdapter.items.clear()
        // Example: sortOrder values [3, 1, 2] give selectedPosition 1, with only index 1 flagged.
        // If several items match, each is flagged and the index of the last one is kept.
        val mutableList = list.mapIndexed { index, purchaseItem ->
            if (purchaseItem.product.sortOrder == 1) {
                purchaseAdapter.selectedPosition = index
                PurchaseAdapter.ProductItem(purchaseItem, true)
            } else {
                PurchaseAdapter.ProductItem(purchaseItem, false)
            }
        }
        purchaseAdapter.items.addAll(mutableList)
        // The whole list was replaced, so it does a full refresh rather than per-item
        // notifications.
        purchaseAdapter.notifyDataSetChanged()

        // Starts the auto-scroll only now, so the strip does not move while the loading dialog is
        // still up.
        progressAnimator.start()
        loadingDialog.dismiss()
    }

    /**
     * Whatever isAvailable is, it logs the flag, records the failure events and shows a dialog
     * whose only action closes it.
     */
    override fun setRefreshing(isAvailable: Boolean) {
        DbLogger2.logger.error("onGooglePlayInit===isAvailable==$isAvailable")
        loadingDialog.dismiss()
        StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("purchase_failed_google_wrong")
        StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("purchase_failed")
        BuyDialog(this).apply {
            closeVisible = true
            setTitleText(R.string.failed)
            setContentText(R.string.no_google_play)
            setCancelAction(R.string.ok) {
                it.dismiss()
            }
            show()
        }
    }

    /**
     * Only PURCHASE_ERROR and NET_ERROR show a dialog; every other error type just dismisses the
     * loading dialog.
     */
    override fun showError(errorType: BillingErrorCode, errorCode: Int, message: String) {
        DbLogger2.logger.error("onPurchaseError===errorType==$errorType++errorCode====$errorCode++message====$message")
        loadingDialog.dismiss()
        when (errorType) {
            BillingErrorCode.PURCHASE_ERROR -> {
                    StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("purchase_failed_payment_wrong")
                    StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("purchase_failed")
                // The payment-failure dialog is cached like submitErrorDialog, while the network
                // dialog below is built fresh on each call.
                if (paymentErrorDialog == null) {
                    val buyDialog = BuyDialog(this)
                    buyDialog.apply {
                        closeVisible = true
                        setTitleText(R.string.failed)
                        setContentText(R.string.payment_failed)
                        setCancelAction(R.string.ok) {
                            it.dismiss()
                        }
                    }
                    paymentErrorDialog = buyDialog
                }
                paymentErrorDialog?.takeIf {
                    it.isShowing.not()
                }?.show()
            }

            BillingErrorCode.NET_ERROR -> {
                    StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("purchase_failed_net")
                    StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("purchase_failed")
                BuyDialog(this).apply {
                    closeVisible = true
                    setTitleText(R.string.failed)
                    setContentText(R.string.network_failure)
                    // Retry restarts the purchase of the currently selected product. With no
                    // selection the lambda does nothing, and the dialog stays open.
                    setCancelAction(R.string.retry) { dialog ->
                        purchaseAdapter.getSelectedProduct()?.let {
                            loadingDialog.show()
                            presenter.startPurchase(false, this@PurchaseActivity, it.product)
                            dialog.dismiss()
                        }
                    }
                    show()
                }
            }

            else -> {}
        }
    }

    /**
     * super is not called; leaving goes through ExitHandler.
     */
    override fun onBackPressed() {
        // The close event is logged after ExitHandler has handled the exit.
        ExitHandler.handleExit(this)
        StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("purchase_page_close")
    }

    /**
     * Dismisses every dialog this screen may hold, then stops the endless animator and drops its
     * listeners, so AutoScrollListener no longer receives ticks for a destroyed screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        submitErrorDialog?.dismiss()
        paymentErrorDialog?.dismiss()
        loadingDialog.dismiss()
        progressAnimator.cancel()
        progressAnimator.removeAllUpdateListeners()
    }

    companion object {
        /**
         * Passed to the close button's PurchaseClickListener; the subscribe button gets 1.
         */
        private const val DEFAULT_STATE = 0

        /**
         * Updates the trial label for a chosen product. Example: a product with rank 3 shows
         * free_cancel_anytime filled with "3", and rank 0 with an itemId other than 1 hides the
         * label.
         */
        fun updateFreeTrialLabel(target: PurchaseActivity, product: ProductInfo) {
            product.product.let {
                if (it.itemId == 1) {
                    target.mViewContainer.tvThreeDayFree.visibility = View.VISIBLE
                    target.mViewContainer.tvThreeDayFree.text =
                        target.getString(R.string.lifetime_cancel_anytime)
                } else {
                    if (it.rank != 0) {
                        target.mViewContainer.tvThreeDayFree.visibility = View.VISIBLE
                        target.mViewContainer.tvThreeDayFree.text =
                            target.getString(R.string.free_cancel_anytime, it.rank.toString())
                    } else {
                        // Unlike showItems, this path hides the label, so switching from a trial
                        // product to one without a trial clears the old text.
                        target.mViewContainer.tvThreeDayFree.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Assigned in onCreate before the RecyclerView receives it.
     */
    private lateinit var premiumInfoAdapter: PremiumInfoAdapter

    /**
     * Created at construction, before onCreate, which only adds its listener, sets the repeat
     * count and duration, and leaves start to showItems.
     */
    private val progressAnimator = ValueAnimator.ofInt(0, 105)
}

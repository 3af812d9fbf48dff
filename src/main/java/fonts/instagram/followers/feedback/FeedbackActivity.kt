/*
 * Runs a feedback form in which the user picks a question type from a spinner, enters an email
 * address and a message, attaches up to three pictures and accepts a privacy notice before
 * sending. Each input change goes through updateSendButton, which enables Send only when every
 * field is filled. A Send click then checks the network, the email format and the message length,
 * shows a loading dialog and submits on the IO dispatcher. setLoading receives the result,
 * clearing the form and closing on success or showing an error dialog. The picture list lives in
 * ThumbnailAdapter and is read by picture loading, submission, save and restore.
 */
package fonts.instagram.followers.feedback

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syretor.android.framework.SyretorApplication
import com.syretor.android.framework.uix.activity.SyretorVBMVPAppCompatActivity
import app.stats.StoreUtils
import app.config2.MainConfig
import app.gift.dialog.BuyDialog
import app.gift.dialog.LoadingDialog
import app.gift.dialog.TipsDialog
import app.about.DismissDialogAction
import app.billing.ui.LoadingStateListener
import app.billing.ui.loadFeedbackPicture
import app.billing.ui.submitFeedbackAction
import app.log.DbLogger2
import fonts.instagram.follower.R
import fonts.instagram.followers.databinding.ActivityFeedbackBinding
import fonts.instagram.followers.databinding.FbThumbnailItemLayoutBinding
import java.util.Locale
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.FeedbackImageClickListener

class FeedbackActivity : SyretorVBMVPAppCompatActivity<ActivityFeedbackBinding, FeedbackPresenter>(),
    LoadingStateListener {

    /**
     * Holds the binding for one grid cell, so onBindViewHolder can reach the image, the close
     * button and the add/remove labels.
     */
    class ThumbnailViewHolder(val viewContainer: FbThumbnailItemLayoutBinding) :
        RecyclerView.ViewHolder(viewContainer.root)

    /**
     * An inner class, so picture callbacks can reach the activity through the activity property
     * and change the thumbnails list. That list is also cleared in setLoading and rewritten in
     * onRestoreInstanceState.
     */
    inner class ThumbnailAdapter(context: Context) : RecyclerView.Adapter<ThumbnailViewHolder>() {
        private val mInflater = LayoutInflater.from(context)
        val activity: FeedbackActivity get() = this@FeedbackActivity
        val thumbnails = mutableListOf<ThumbnailView>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbnailViewHolder {
            val binding = FbThumbnailItemLayoutBinding.inflate(mInflater, parent, false)
            return ThumbnailViewHolder(binding)
        }

        /**
         * A position past the end of thumbnails is the trailing "add picture" cell. It shows the
         * add icon, hides the close button and swaps the add/remove labels. Both cell kinds get a
         * kind-1 listener on the image; only filled cells get a kind-0 listener on the close
         * button.
         */
        override fun onBindViewHolder(holder: ThumbnailViewHolder, position: Int) {
            val item = if (position < thumbnails.size) thumbnails[position] else null
            if (item == null) {
                holder.viewContainer.thumbnail.setImageResource(R.drawable.ic_btn_addpic_normal)
                holder.viewContainer.thumbnailClose.visibility = View.INVISIBLE
                holder.viewContainer.root.findViewById<View>(R.id.tv_add_picture)!!.visibility = View.VISIBLE
                holder.viewContainer.root.findViewById<View>(R.id.tv_remove_picture)!!.visibility = View.GONE
            } else {
                holder.viewContainer.thumbnail.setImageBitmap(item.bitmap)
                holder.viewContainer.thumbnailClose.visibility = View.VISIBLE
                holder.viewContainer.root.findViewById<View>(R.id.tv_add_picture)!!.visibility = View.GONE
                holder.viewContainer.root.findViewById<View>(R.id.tv_remove_picture)!!.visibility = View.VISIBLE
                holder.viewContainer.thumbnailClose.setOnClickListener(FeedbackImageClickListener(0, position, this))
            }
            holder.viewContainer.thumbnail.setOnClickListener(FeedbackImageClickListener(1, position, this))
        }

        /**
         * Shows one extra "add" cell after the pictures, capped at three cells. With 0 pictures
         * there is 1 cell, with 2 pictures there are 3 cells, and with 3 pictures there are 3
         * cells and no add cell, so at most three pictures can be attached.
         */
        override fun getItemCount(): Int = Math.min(thumbnails.size + 1, 3)
    }

    /**
     * Shown by SendClickListener while a submission runs, and dismissed in setLoading and on the
     * early exits of onActivityResult.
     */
    var loadingDialog: LoadingDialog? = null

    lateinit var mThumbnailAdapter: ThumbnailAdapter
    lateinit var mTypeAdapter: QuestionTypeAdapter

    /**
     * Result callback from LoadingStateListener. On success the form is reset and the activity
     * finishes. Selecting the last type entry puts the spinner back on its hint, which by itself
     * keeps Send disabled. On failure an error dialog is shown and the input is kept so the user
     * can retry.
     */
    override fun setLoading(success: Boolean) {
        DbLogger2.info("FeedbackActivity====success===$success")
        loadingDialog?.dismiss()
        if (success) {
            mTypeAdapter.spinner.setSelection(mTypeAdapter.types.size - 1, true)
            mViewContainer.email.apply {
                setText("")
                clearFocus()
            }
            mViewContainer.content.apply {
                setText("")
                clearFocus()
            }
            mThumbnailAdapter.thumbnails.clear()
            mThumbnailAdapter.notifyDataSetChanged()
            mViewContainer.send.isEnabled = false
            Toast.makeText(this, R.string.feedback_submit_success_tip, Toast.LENGTH_SHORT).show()
            finish()
        } else {
            BuyDialog(this).apply {
                setTitleText(R.string.error)
                setContentText(R.string.no_send_feedback)
                setCancelAction(R.string.ok) { it.dismiss() }
                show()
            }
        }

    }

    /**
     * Hides the soft keyboard only if the input method is active and a focused view still has a
     * window token. Otherwise it does nothing.
     */
    private fun hideKeyboard() {
        (getSystemService(InputMethodManager::class.java))?.apply {
            if (isActive) {
                this@FeedbackActivity.currentFocus?.windowToken?.let {
                    hideSoftInputFromWindow(it, InputMethodManager.HIDE_NOT_ALWAYS)
                }
            }
        }
    }

    /**
     * The loading dialog is dismissed when nothing will be loaded: a negative index, no returned
     * URI or a URI without a path. A picture whose path matches one already attached is refused
     * with a toast. Otherwise decoding runs off the main thread with the slot index.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Picture requests start at 500; the offset is the thumbnail index
        val index = requestCode - 500
        val uri = data?.data
        val path = uri?.path
        if (index < 0 || uri == null || path == null) {
            loadingDialog?.dismiss()
        } else {
            if (mThumbnailAdapter.thumbnails.any { it.uri.path == uri.path }) {
                loadingDialog?.dismiss()
                Toast.makeText(this, R.string.feedback_picture_repeat_select_tip, Toast.LENGTH_SHORT).show()
            } else {
                launch(Dispatchers.IO) { loadFeedbackPicture(uri, index) }
            }
        }
    }

    /**
     * Wires every input to updateSendButton and starts with Send disabled. The spinner starts on
     * its last entry, the hint, so the user must choose a real type.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StoreUtils.setTransparentStatusBar(this)

        mViewContainer.imContactUsBack.setOnClickListener(SendClickListener(1, this))
        val types = resources.getStringArray(R.array.feedback_question_types)
        mTypeAdapter = QuestionTypeAdapter(mViewContainer.questionType, this, types)
        mViewContainer.questionType.adapter = mTypeAdapter
        mViewContainer.questionType.setSelection(types.size - 1, false)
        mViewContainer.questionType.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // Position 0 also opens a rating dialog. Its cancel button sets the
            // "on_click_praise_dialog" flag and opens a store page. Without a store app it uses
            // the web store; otherwise it tries the store app, then a browser intent with
            // FLAG_ACTIVITY_NEW_TASK. Each failure is only printed.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                updateSendButton()
                if (mTypeAdapter.getSelectedPosition() == 0) {
                    val dialog = TipsDialog(this@FeedbackActivity)
                    dialog.contextText = getString(R.string.praise_context)
                    dialog.imageResId = R.mipmap.icon_star_rating
                    dialog.confirmVisible = false
                    dialog.titleVisible = false
                    dialog.cancelListener = {
                        MainConfig.getInstance().putBoolean("on_click_praise_dialog", true)
                        if (!StoreUtils.isMarketAvailable) {
                            StoreUtils.openWebStore(this@FeedbackActivity, packageName)
                            it.dismiss()
                        } else {
                            try {
                                StoreUtils.openAppInStore(this@FeedbackActivity)
                            } catch (e : Exception) {
                                e.printStackTrace()
                                val intent = Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=$packageName")
                                )
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                try {
                                    startActivity(intent)
                                } catch (e2: Exception) {
                                    e2.printStackTrace()
                                }
                            }
                            it.dismiss()
                        }
                    }
                    dialog.cancelText = dialog.context.getString(R.string.rate_now)
                    dialog.show()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                updateSendButton()
            }
        }
        // Touching the spinner hides the keyboard and clears focus from both text fields.
        // Returning false lets the spinner still handle the touch and open.
        mViewContainer.questionType.setOnTouchListener { _, _ ->
            hideKeyboard()
            mViewContainer.email.clearFocus()
            mViewContainer.content.clearFocus()
            false
        }
        mViewContainer.email.setText(intent.getStringExtra("email") ?: "")
        mViewContainer.email.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                updateSendButton()
            }
        })
        // Limits the message to 500 characters while typing. SendClickListener separately requires
        // at least 50 trimmed characters.
        mViewContainer.content.filters = arrayOf(InputFilter.LengthFilter(500))
        mViewContainer.content.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                updateSendButton()
            }
        })
        mViewContainer.thumbnailList.layoutManager = GridLayoutManager(this, 3)
        mThumbnailAdapter = ThumbnailAdapter(this)
        mViewContainer.thumbnailList.adapter = mThumbnailAdapter
        // The clickable span covers only the policy text after the prefix. For example, a
        // 20-character prefix and a 14-character policy give a span from 20 to 34.
        // LinkMovementMethod makes the span respond to taps, and the transparent highlight stops
        // the tapped text from being shaded.
        val prefix = getString(R.string.feedback_privacy) + " "
        val text = HtmlCompat.fromHtml(getString(R.string.privacy_policy), HtmlCompat.FROM_HTML_MODE_LEGACY)
        mViewContainer.privacyText.apply {
            movementMethod = LinkMovementMethod.getInstance()
            setText(SpannableString(prefix + text).apply {
                setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        startActivity(Intent(Intent.ACTION_VIEW, "https://www.feedback-site.example/privacy".toUri()))
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.apply {
                            color = ContextCompat.getColor(this@FeedbackActivity, R.color.color_767676)
                            isUnderlineText = true
                        }
                    }
                }, prefix.length, prefix.length + text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            })
            setHighlightColor(Color.TRANSPARENT)
        }
        mViewContainer.privacySelector.setOnCheckedChangeListener { _, _ ->
            updateSendButton()
        }
        mViewContainer.send.isEnabled = false
        mViewContainer.send.setOnClickListener(SendClickListener(0, this))
    }

    override fun onPause() {
        super.onPause()
        hideKeyboard()
    }

    /**
     * Send is enabled only when the hint is not selected, the email and message are non-blank
     * after trimming, and the privacy box is checked. Format and length are not checked here; that
     * happens on click.
     */
    private fun updateSendButton() {
        if (mViewContainer.questionType.selectedItemPosition == mTypeAdapter.types.size - 1) {
            mViewContainer.send.isEnabled = false
            return
        }
        if (mViewContainer.email.text.toString().trim().isEmpty()) {
            mViewContainer.send.isEnabled = false
            return
        }
        if (mViewContainer.content.text.toString().trim().isEmpty()) {
            mViewContainer.send.isEnabled = false
            return
        }
        DbLogger2.info("lailll")
        mViewContainer.send.isEnabled = mViewContainer.privacySelector.isChecked
    }

    /**
     * The hint index equals mTypeAdapter.count, one past the listed entries. In that case the
     * selection is applied on the next global layout instead of at once. The thumbnails are
     * rebuilt from up to three "uri_i"/"bitmap_i" pairs, and slots without a URI are skipped.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        val questionType = savedInstanceState.getInt("questionType")
        if (questionType == mTypeAdapter.count) {
            mViewContainer.questionType.let {
                it.viewTreeObserver.addOnGlobalLayoutListener(
                    SelectSpinnerOnLayoutListener(
                        it,
                        this,
                        questionType
                    )
                )
            }
        } else {
            mViewContainer.questionType.setSelection(questionType, false)
        }
        mViewContainer.email.setText(savedInstanceState.getString("email"))
        mViewContainer.content.setText(savedInstanceState.getString("content"))
        mThumbnailAdapter.thumbnails.apply {
            clear()
            for (i in 0..2) {
                val uri = savedInstanceState.getParcelable<Uri>("uri_$i")
                if (uri != null) {
                    val bitmap = savedInstanceState.getParcelable<Bitmap>("bitmap_$i")!!
                    add(ThumbnailView(uri, bitmap))
                }
            }
        }
        mThumbnailAdapter.notifyDataSetChanged()
        mViewContainer.privacySelector.isChecked = savedInstanceState.getBoolean("privacySelector")
        super.onRestoreInstanceState(savedInstanceState)
    }

    /**
     * Stores each attached picture under its index, matching the keys and the 0..2 range that
     * onRestoreInstanceState reads.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("questionType", mViewContainer.questionType.selectedItemPosition)
        outState.putString("email", mViewContainer.email.text.toString())
        outState.putString("content", mViewContainer.content.text.toString())
        mThumbnailAdapter.thumbnails.forEachIndexed { index, item ->
            outState.putParcelable("uri_$index", item.uri)
            outState.putParcelable("bitmap_$index", item.bitmap)
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * Pairs the picked URI with its decoded bitmap. The URI path is the key for duplicate checks
     * in onActivityResult.
     */
    data class ThumbnailView(
        var uri: Uri,
        var bitmap: Bitmap?
    )

    /**
     * Empty before/after callbacks, so the watchers in onCreate only implement onTextChanged.
     */
    abstract class SimpleTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun afterTextChanged(s: Editable) {}
    }

    /**
     * The last element of types is a hint. It can be shown as the closed spinner's value but is
     * not counted by getCount.
     */
    class QuestionTypeAdapter(
        val spinner: AppCompatSpinner,
        context: Context,
        val types: Array<String>
    ) : ArrayAdapter<String>(context, R.layout.feedback_question_type_item, types) {
        init {
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        }

        fun getSelectedPosition() = spinner.selectedItemPosition

        // The last entry is only a hint and is never listed in the drop-down
        override fun getCount(): Int = types.size - 1

        /**
         * Marks the current choice in the drop-down with the dark colour. Other rows get the grey
         * colour and no background, and every row is set to 14 sp.
         */
        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = super.getDropDownView(position, convertView, parent)
            (view as? TextView)?.apply {
                if (position == spinner.selectedItemPosition) {
                    setTextColor(ContextCompat.getColor(context, R.color.color_222222))
                } else {
                    setTextColor(ContextCompat.getColor(context, R.color.color_9F9F9F))
                    background = null
                }
                textSize = 14f
            }
            return view
        }

        /**
         * The closed spinner shows the hint in grey and real types in dark text. In right-to-left
         * locales the old right padding moves to the left side and the right padding becomes zero.
         * Otherwise the left padding is zeroed and the right padding is kept. Top padding is zero
         * in both cases.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = super.getView(position, convertView, parent)
            (view as? TextView)?.apply {
                if (position == types.size - 1) {
                    setTextColor(ContextCompat.getColor(context, R.color.color_9F9F9F))
                } else {
                    setTextColor(ContextCompat.getColor(context, R.color.color_222222))
                }
            }
            if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL)
                view.setPadding(view.paddingRight, 0, 0, view.paddingBottom)
            else
                view.setPadding(0, 0, view.paddingRight, view.paddingBottom)
            return view
        }
    }

    /**
     * kind 0 is the Send button and kind 1 the back arrow. owner must be a FeedbackActivity for
     * both.
     */
    class SendClickListener(private val kind: Int, private val owner: Any) : View.OnClickListener {
        override fun onClick(v: View) {
            when (kind) {
                0 -> {
                    val activity = owner as FeedbackActivity
                    val context = SyretorApplication.appContext()

                    // Counts as online when there is an active network that reports capabilities.
                    // Without one, an error dialog is shown and nothing is sent.
                    val connectivityManager = context.getSystemService(ConnectivityManager::class.java)
                    var result = false
                    if (connectivityManager != null) {
                        val network = connectivityManager.activeNetwork
                        if (network != null) {
                            val capabilities = connectivityManager.getNetworkCapabilities(network)
                            if (capabilities != null) {
                                result = true
                            }
                        }
                    }
                    if (!result) {
                        val dialog = BuyDialog(activity)
                        dialog.setTitleText(R.string.error)
                        dialog.setContentText(R.string.feedback_no_network_tips)
                        dialog.setCancelAction(R.string.ok, DismissDialogAction)
                        dialog.show()
                        return
                    }
                    // Selected question type -> feedback type code
                    val type: Int
                    // Positions 0 to 3 map to codes 32 to 35. Any other position, including the
                    // hint, maps to 36.
                    when (activity.mTypeAdapter.getSelectedPosition()) {
                        0 -> type = 32
                        1 -> type = 33
                        2 -> type = 34
                        3 -> type = 35
                        else -> type = 36
                    }
                    val email = activity.mViewContainer.email.text.toString().trim()
                    val content = activity.mViewContainer.content.text.toString().trim()
                    // Validation order: email format first, then message length. Each failure
                    // shows its own toast and stops without opening the loading dialog.
                    if (!activity.emailPattern.matcher(email).matches()) {
                        Toast.makeText(activity, R.string.feedback_email_format_error_tip, Toast.LENGTH_SHORT).show()
                        return
                    }
                    if (content.length < 50) {
                        Toast.makeText(activity, R.string.feedback_message_length_tip, Toast.LENGTH_SHORT).show()
                        return
                    }
                    // Any earlier loading dialog is dismissed before a new one is stored, so only
                    // the latest is tracked for setLoading to dismiss.
                    activity.loadingDialog?.dismiss()
                    activity.loadingDialog = LoadingDialog(activity).apply {
                        show()
                    }
                    activity.launch(Dispatchers.IO) { activity.submitFeedbackAction(type, email, content) }
                }
                1 -> {
                    val activity = owner as FeedbackActivity
                    activity.onBackPressedDispatcher.onBackPressed()
                }
                else -> throw NullPointerException()
            }
        }
    }

    val emailPattern: Pattern = Pattern.compile("^([a-zA-Z0-9_\\-.+]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(]?)$")

    /**
     * Sets the spinner position once, after the next layout pass.
     */
    private class SelectSpinnerOnLayoutListener(
        private val view: View, private val activity: FeedbackActivity, private val position: Int
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        override fun onGlobalLayout() {
            // The listener removes itself first, so later layout passes do not reset the user's
            // selection.
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            activity.mViewContainer.questionType.setSelection(position, false)
        }
    }
}

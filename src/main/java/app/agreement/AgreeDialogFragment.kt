/*
 * Shows a centered, untitled dialog that presents agreement and privacy text with two tappable
 * links and reports consent through an AgreeListener. The host creates it with newInstance,
 * registers a listener with setAgreeListener and shows it. onCreate stores the activity and style,
 * onStart sizes the window, and onViewCreated fills the text and wires both buttons. Refusing only
 * shows a toast and leaves the dialog open; agreeing dismisses it and then calls onAgree.
 */
package app.agreement

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.luck.picture.lib.tools.ToastManage
import net.quamebex.androidscfz.R as AppR
import net.quamebex.scsypublic.R

class AgreeDialogFragment : DialogFragment() {

    /**
     * Stored in onCreate and used as the toast context when the user refuses.
     */
    private lateinit var mActivity:FragmentActivity

    /**
     * setAgreeListener must be called before the agree button is tapped, because the click handler
     * reads this field without a check.
     */
    private lateinit var mAgreeListener: AgreeListener

    interface AgreeListener {
        fun onAgree()
    }

    companion object {
        fun newInstance(): AgreeDialogFragment {
            return AgreeDialogFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivity = getActivity()!!
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.UpdateAppDialog)
    }

    override fun onStart() {
        super.onStart()
        // Taps outside the dialog do not dismiss it.
        dialog?.setCanceledOnTouchOutside(false)
        dialog!!.window!!.run {
            this.setGravity(Gravity.CENTER)
            val lp: WindowManager.LayoutParams = this.attributes
            // The width is 80% of the screen width in pixels, so a 1080 px screen gives 864.
            lp.width = (this@AgreeDialogFragment.context!!.resources.displayMetrics.widthPixels * 0.80f).toInt()
            this.attributes = lp
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_agree, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupText()
    }

    fun setupText() {
        val spannableStringBuilder = SpannableStringBuilder()
            .append("亲爱的用户，欢迎使用掌上服务！\n")
            .append("我们非常重视您的个人信息和隐私保护，并采取了有效的必要措施对您的信息进行了保护。")
            .append("为了更好地保障您的个人权益，在您使用掌上服务App前，请务必审慎阅读《用户协议》及《隐私政策》内的所有条款。")
            .append("尤其是：我们对您的个人信息的收集、保存、使用，对外提供保护等规则条款，以及您的用户权利等。")
            .append("您点击“同意”的行为即表示您已阅读完毕并同意以上协议和政策的全部内容。")
        // Character ranges of 《用户协议》 and 《隐私政策》 in the text above
        spannableStringBuilder.setSpan(
            URLSpan("https://portal.example/mobile/agreement/userAgreement.html"), 90, 96,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Both ranges are fixed character indices into the built string, so any edit to the
        // appended text means recomputing both pairs.
        spannableStringBuilder.setSpan(
            URLSpan("https://portal.example/mobile/agreement/privacyClause.html"), 97, 103,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Without LinkMovementMethod the URLSpans would be drawn but would not respond to taps.
        this.requireView().findViewById<TextView>(AppR.id.tvMsg).movementMethod = LinkMovementMethod.getInstance()
        this.requireView().findViewById<TextView>(AppR.id.tvMsg).text = spannableStringBuilder

        this.requireView().findViewById<TextView>(AppR.id.tvRefuse).setOnClickListener(object: View.OnClickListener{
            override fun onClick(it: View) {
                ToastManage.s(mActivity, "您需要同意掌上服务APP《用户协议》和《隐私政策》才能继续使用我们的服务")
            }

        })
        this.requireView().findViewById<TextView>(AppR.id.tvAgree).setOnClickListener(object: View.OnClickListener{
            override fun onClick(it: View) {
                dismiss()
                mAgreeListener.onAgree()
            }

        })
    }

    fun setAgreeListener(listener: AgreeListener) {
        this.mAgreeListener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

// Stand-in for the sign-in service, which is not rebuilt here: a plain dialog at the bottom of the
// screen whose login button, with an account typed, records that account as the signed-in user.
package com.privetia.app.ui.newlogin

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.jsj.library.util.MMKVUtil
import com.jsj.library.util.showToast
import com.privetia.app.R

/**
 * Callers configure it inside `apply { }` and call `show(fragmentManager, tag)` there. It is not a
 * Fragment itself so that `fragmentManager` in that block stays the caller's own manager (inside a
 * Fragment it would be the Fragment's, still null before it is added); show() adds the
 * DialogFragment [Sheet].
 */
class LoginSignupBottomSheetFragment private constructor(private val from: String) {

    /**
     * Handed to the Sheet at show time; a later setOnDismissListener does not reach a sheet
     * already shown.
     */
    private var onDismissListener: (() -> Unit)? = null

    companion object {
        private const val KEY_FROM = "from"

        /**
         * from is handed to the Sheet as its "from" argument.
         */
        fun newLoginSignupBottomSheetFragment(from: String): LoginSignupBottomSheetFragment {
            return LoginSignupBottomSheetFragment(from)
        }
    }

    fun setOnDismissListener(listener: () -> Unit) {
        onDismissListener = listener
    }

    /**
     * Each call makes a new Sheet; from goes in arguments, so it survives recreation of the sheet.
     */
    fun show(fragmentManager: FragmentManager, tag: String?) {
        val sheet = Sheet()
        sheet.arguments = Bundle().apply { putString(KEY_FROM, from) }
        sheet.onDismissListener = onDismissListener
        sheet.show(fragmentManager, tag)
    }

    /**
     * Stays a public class with a no-argument constructor so the system can recreate it.
     */
    class Sheet : DialogFragment() {

        var onDismissListener: (() -> Unit)? = null

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            return inflater.inflate(R.layout.fragment_login_signup, container, false)
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            val etAccount = view.findViewById<EditText>(R.id.et_account)
            view.findViewById<Button>(R.id.btn_login).setOnClickListener {
                // Surrounding spaces are dropped; a blank entry keeps the sheet open.
                val account = etAccount.text.toString().trim()
                if (account.isEmpty()) {
                    showToast("请输入账号")
                    return@setOnClickListener
                }
                // Signing in is recorded where MMKVUtil.isLogin() and userId read it.
                MMKVUtil.userId = account
                // dismiss leads to onDismiss, which runs the caller's listener.
                dismiss()
            }
        }

        override fun onStart() {
            super.onStart()
            // Shown as a sheet along the bottom edge of the screen.
            dialog?.window?.apply {
                setGravity(Gravity.BOTTOM)
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }

        /**
         * Runs on every dismissal: after login, on back press or on an outside tap.
         */
        override fun onDismiss(dialog: DialogInterface) {
            super.onDismiss(dialog)
            onDismissListener?.invoke()
        }
    }
}

/*
 * Builds and shows settings dialogs for preference items: a plain confirm dialog, a dialog for a
 * single Wi-Fi name or password, and a combined name-and-password dialog. Each builder inflates
 * its layout, fills the views from the preference, shows the dialog and then makes its window
 * background transparent. Cancel only dismisses the dialog. Confirm first runs the dialog's
 * checks, stores any value on the preference, dismisses the dialog and then calls notifyChange, so
 * listeners see the value already written. Shared private helpers do the alphanumeric check,
 * update the length counter and enable the confirm button.
 */
package com.telrovik.dv.apt

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.telrovik.dv.R
import com.telrovik.dvCS.dvcsPre.PrWiFiNSet
import com.telrovik.dvCS.dvcsPre.PrWiFiNameSetHJH
import com.telrovik.dvCS.dvcsPre.InputPreference
import com.telrovik.dvCS.dvcsPre.bsPrefcksn

/**
 * The anchors and the + quantifier mean at least one character is required and every character
 * must be an ASCII letter or digit. An empty string, "my_wifi" or "café" all return false.
 */
private fun isWifiNameAlphaNumeric(name: String): Boolean {
    return name.matches(Regex("^[A-Za-z0-9]+$"))
}

/**
 * Shows a confirm dialog whose message is the preference summary. Confirm stores nothing and only
 * dismisses the dialog and then notifies the preference.
 */
fun isPrRstasjDia(context: Context, bsPrefcksn: bsPrefcksn) {
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_sett_action_rest_format_sd, null)
    val viewActionConfirm = view.findViewById<TextView>(R.id.viewActionConfirm)
    val viewActionCancel = view.findViewById<TextView>(R.id.viewActionCancel)
    val viewDialogMsg = view.findViewById<TextView>(R.id.viewDialogMsg)
    viewDialogMsg.text = bsPrefcksn.summary
    val build = AlertDialog.Builder(context, R.style.CustomDialogTheme).setView(view)
    // show() builds and displays the dialog in one call, and the window exists only after this.
    // That is why the transparent background is set afterwards, so that only the inflated layout's
    // own background is visible.
    val show = build.show()
    val colorDrawable = ColorDrawable(context.applicationContext.resources.getColor(android.R.color.transparent))
    val window = show.window
    if (window != null) {
        window.setBackgroundDrawable(colorDrawable)
    }
    viewActionConfirm.setOnClickListener {
        show.dismiss()
        bsPrefcksn.notifyChange()
    }
    viewActionCancel.setOnClickListener {
        show.dismiss()
    }
}

fun PrWiFipwdSetUtil(context: Context, bsPrefcksn: bsPrefcksn) {
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_sett_wifi, null)
    val viewActionConfirm = view.findViewById<TextView>(R.id.viewActionConfirm)
    val viewActionCancel = view.findViewById<TextView>(R.id.viewActionCancel)
    val viewTitle = view.findViewById<TextView>(R.id.viewTitle)
    val viewNameInput = view.findViewById<EditText>(R.id.viewName)
    val viewPswInput = view.findViewById<EditText>(R.id.viewPsw)
    val viewNameNum = view.findViewById<TextView>(R.id.viewNameNum)
    val viewPswNum = view.findViewById<TextView>(R.id.viewPswNum)
    // One layout serves both the name and the password case, and this flag decides which input
    // stays visible.
    val isWifiName = bsPrefcksn is PrWiFiNameSetHJH
    // editText is the visible input and textView2 is its counter; editText2 and textView belong to
    // the other field and are hidden below. In the name case, the name input and the name counter
    // stay visible.
    val editText = if (isWifiName) viewNameInput else viewPswInput
    val editText2 = if (isWifiName) viewPswInput else viewNameInput
    val textView = if (isWifiName) viewPswNum else viewNameNum
    val textView2 = if (isWifiName) viewNameNum else viewPswNum
    // Accepted lengths are 1 to 22 for a name and 8 to 22 for a password. A 7-character password
    // such as "abc1234" is rejected with the password rule message.
    val minLen = if (isWifiName) 1 else 8
    val maxLen = 22
    viewTitle.text = bsPrefcksn.title
    editText2.visibility = View.GONE
    textView.visibility = View.GONE
    editText.setText(bsPrefcksn.summary)
    editText.hint = if (isWifiName) context.resources.getString(R.string.tx_wifi_name) else context.resources.getString(R.string.tx_wifi_password)
    // This filter stops typing at 22 characters, so the counter can reach "22/22" but not go past
    // it.
    editText.filters = arrayOf<android.text.InputFilter>(android.text.InputFilter.LengthFilter(maxLen))
    textView2.text = "${editText.text.toString().length}/$maxLen"

    val inputPref = bsPrefcksn as? InputPreference
    if (inputPref != null) {
            // A maxLength of -1 keeps the 22-character filter. Any other value replaces the whole
            // filter array, so the earlier cap no longer applies.
            if (inputPref.maxLength != -1) {
                editText.filters = arrayOf<android.text.InputFilter>(android.text.InputFilter.LengthFilter(inputPref.maxLength))
            }
        if (inputPref.digits.length > 0) {
            // Accepts only the characters in the preference's digits string, and reports
            // TYPE_TEXT_VARIATION_PASSWORD as the input type.
            editText.keyListener = object : android.text.method.DigitsKeyListener() {
                override fun getInputType(): Int {
                    return android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD
                }
                override fun getAcceptedChars(): CharArray {
                    return inputPref.digits.toCharArray()
                }
            }
        }
    }

    val build = AlertDialog.Builder(context, R.style.CustomDialogTheme).setView(view)
    val show = build.show()
    val colorDrawable = ColorDrawable(context.applicationContext.resources.getColor(android.R.color.transparent))
    val window = show.window
    if (window != null) {
        window.setBackgroundDrawable(colorDrawable)
    }

    // Runs after every edit so that the counter and the enabled state of the confirm button follow
    // the text.
    editText.addTextChangedListener(object : android.text.TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: android.text.Editable?) {
            updateConfirmState(editText, textView2, maxLen, viewActionConfirm)
        }
    })
    // Called once by hand so the counter and the button match the prefilled summary before the
    // user edits anything.
    updateConfirmState(editText, textView2, maxLen, viewActionConfirm)
    // The checks run in a fixed order: empty input, then the alphanumeric rule (names only), then
    // the length range. The first failure shows its toast and leaves the dialog open.
    viewActionConfirm.setOnClickListener {
        val value = editText.text.toString()
        val len = value.length
        if (len == 0) {
            Toast.makeText(context, R.string.hasjdvbayhjdbjha, Toast.LENGTH_SHORT).show()
            return@setOnClickListener
        }

        // Checked before the length, so "a_b" reports the alphanumeric rule and not the length
        // rule.
        if (isWifiName && !isWifiNameAlphaNumeric(value)) {
            Toast.makeText(context, R.string.tx_wifi_name_alnum_rule, Toast.LENGTH_SHORT).show()
            return@setOnClickListener
        }
        if (len < minLen || len > maxLen) {
            val ruleRes = if (isWifiName) R.string.tx_wifi_name_rule else R.string.tx_wifi_password_rule
            Toast.makeText(context, ruleRes, Toast.LENGTH_SHORT).show()
            return@setOnClickListener
        }

        // Only a InputPreference stores the value. Other preferences just close and notify.
        val singlePref = bsPrefcksn as? InputPreference
        if (singlePref != null) {
            singlePref.value = value
        }
        // Dismissing before notifyChange means a listener never sees this dialog still on screen.
        show.dismiss()
        bsPrefcksn.notifyChange()
    }
    viewActionCancel.setOnClickListener {
        show.dismiss()
    }
}

/**
 * Writes "current/max", for example "5/22", and enables confirm only when the text is not empty.
 * The maxLen passed in is always 22 here.
 */
private fun updateConfirmState(input: EditText, current: TextView, maxLen: Int, confirm: TextView) {
    val currentLen = input.text.toString().length
    current.text = "$currentLen/$maxLen"
    confirm.isEnabled = currentLen > 0
}
/**
 * Edits a name and a password together, and the preference must be a PrWiFiNSet; any other type
 * makes the cast below throw ClassCastException. Both fields stay visible, and either one may be
 * left empty.
 */
fun PrWiFiNSetUtil(context: Context, bsPrefcksn: bsPrefcksn) {

    val view = LayoutInflater.from(context).inflate(R.layout.dialog_sett_wifi, null)
    val viewActionConfirm = view.findViewById<TextView>(R.id.viewActionConfirm)
    val viewActionCancel = view.findViewById<TextView>(R.id.viewActionCancel)
    val viewTitle = view.findViewById<TextView>(R.id.viewTitle)
    val viewNameInput = view.findViewById<EditText>(R.id.viewName)
    val viewPswInput = view.findViewById<EditText>(R.id.viewPsw)
    val viewNameNum = view.findViewById<TextView>(R.id.viewNameNum)
    val viewPswNum = view.findViewById<TextView>(R.id.viewPswNum)

    val wifiPref = bsPrefcksn as PrWiFiNSet
    viewTitle.text = wifiPref.title
    // -1 means no length cap for the name. The same convention applies to the password at the next
    // check.
    if (wifiPref.maxNameLength != -1) {
        viewNameInput.filters = arrayOf<android.text.InputFilter>(android.text.InputFilter.LengthFilter(wifiPref.maxNameLength))
    }
    // The same digits string limits both fields, so a name and a password share one set of
    // accepted characters.
    if (wifiPref.digits.length > 0) {
        viewNameInput.keyListener = object : android.text.method.DigitsKeyListener() {
            override fun getInputType(): Int {
                return android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
            override fun getAcceptedChars(): CharArray {
                return wifiPref.digits.toCharArray()
            }
        }
    }
    viewNameInput.setText(wifiPref.nameValue)
    viewNameInput.hint = context.resources.getString(R.string.tx_wifi_name)

    if (wifiPref.maxPasswordLength != -1) {
        viewPswInput.filters = arrayOf<android.text.InputFilter>(android.text.InputFilter.LengthFilter(wifiPref.maxPasswordLength))
    }
    if (wifiPref.digits.length > 0) {
        viewPswInput.keyListener = object : android.text.method.DigitsKeyListener() {
            override fun getInputType(): Int {
                return android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
            override fun getAcceptedChars(): CharArray {
                return wifiPref.digits.toCharArray()
            }
        }
    }
    viewPswInput.setText(wifiPref.passwordValue)
    viewPswInput.hint = context.resources.getString(R.string.tx_wifi_password)

    viewNameNum.text = "${viewNameInput.text.toString().length}/${wifiPref.maxNameLength}"
    viewPswNum.text = "${viewPswInput.text.toString().length}/${wifiPref.maxPasswordLength}"

    val build = AlertDialog.Builder(context, R.style.CustomDialogTheme).setView(view)
    val show = build.show()
    val colorDrawable = ColorDrawable(context.applicationContext.resources.getColor(android.R.color.transparent))
    val window = show.window
    if (window != null) {
        window.setBackgroundDrawable(colorDrawable)
    }

    // Both watchers refresh only their own counter, but each recomputes confirm from both fields.
    // As a result, emptying one field keeps confirm enabled while the other still has text.
    viewNameInput.addTextChangedListener(object : android.text.TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: android.text.Editable?) {
            viewNameNum.text = "${viewNameInput.text.toString().length}/${wifiPref.maxNameLength}"
            viewActionConfirm.isEnabled = hasInput(viewNameInput, viewPswInput)
        }
    })
    viewPswInput.addTextChangedListener(object : android.text.TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: android.text.Editable?) {
            viewPswNum.text = "${viewPswInput.text.toString().length}/${wifiPref.maxPasswordLength}"
            viewActionConfirm.isEnabled = hasInput(viewNameInput, viewPswInput)
        }
    })
    // Sets the starting state from the prefilled values, because the watchers only fire on later
    // edits.
    viewActionConfirm.isEnabled = hasInput(viewNameInput, viewPswInput)
    viewActionConfirm.setOnClickListener {
        // Both values are checked as typed and written to wifiPref only once every check passes.
        if (!hasInput(viewNameInput, viewPswInput)) {
            Toast.makeText(context, R.string.hasjdvbayhjdbjha, Toast.LENGTH_SHORT).show()
            return@setOnClickListener
        }
        val nameValue = viewNameInput.text.toString()
        val nameLen = nameValue.length
        // Every rule on a field applies only when that field is not empty. With minPasswordLength
        // 8, an empty name and the password "12345678" pass every check.
        if (nameLen > 0 && !isWifiNameAlphaNumeric(nameValue)) {
            Toast.makeText(context, R.string.tx_wifi_name_alnum_rule, Toast.LENGTH_SHORT).show()
            return@setOnClickListener
        }

        // With maxNameLength -1, only the minimum is enforced. With a maximum of 10 and a minimum
        // of 2, "abcdefghijk" (11 characters) fails.
        if (nameLen > 0 && ((wifiPref.maxNameLength != -1 && nameLen > wifiPref.maxNameLength) || wifiPref.minNameLength > nameLen)) {
        Toast.makeText(context, R.string.tx_wifi_name_rule, Toast.LENGTH_SHORT).show()
        return@setOnClickListener
    }
    val passwordValue = viewPswInput.text.toString()
    val passwordLen = passwordValue.length
    if (passwordLen > 0 && ((wifiPref.maxPasswordLength != -1 && passwordLen > wifiPref.maxPasswordLength) || wifiPref.minPasswordLength > passwordLen)) {
        Toast.makeText(context, R.string.tx_wifi_password_rule, Toast.LENGTH_SHORT).show()
        return@setOnClickListener
    }
    // Repeats the emptiness and length rules as a single final check before anything is stored.
    if (!isInputValid(viewNameInput, viewPswInput, wifiPref)) {
        Toast.makeText(context, R.string.hasjdvbayhjdbjha, Toast.LENGTH_SHORT).show()
        return@setOnClickListener
    }
    // An empty field is stored as an empty string and overwrites the previous value.
    wifiPref.nameValue = nameValue
    wifiPref.passwordValue = passwordValue
    show.dismiss()
        bsPrefcksn.notifyChange()
}

viewActionCancel.setOnClickListener {
    show.dismiss()
}
}
// Empty fields count as valid, but at least one of the two must be filled in.
private fun isInputValid(viewNameInput: EditText, viewPswInput: EditText, wifi: PrWiFiNSet): Boolean {
    // Each field counts as valid when it is empty, or when its length is at least the minimum and
    // at most the maximum (-1 means no maximum). For example, the name "abc" with minNameLength 4
    // makes nameValid false.
    val nameValid = if (viewNameInput.text.toString().length != 0) ((wifi.maxNameLength == -1 || viewNameInput.text.toString().length <= wifi.maxNameLength) && wifi.minNameLength <= viewNameInput.text.toString().length) else true
    val pswValid = if (viewPswInput.text.toString().length != 0) ((wifi.maxPasswordLength == -1 || viewPswInput.text.toString().length <= wifi.maxPasswordLength) && wifi.minPasswordLength <= viewPswInput.text.toString().length) else true
    val validDigits = nameValid && pswValid
    return validDigits && !(viewNameInput.text.toString().length <= 0 && viewPswInput.text.toString().length <= 0)
}
/**
 * Used both for the enabled state of confirm and for the first check on confirm.
 */
private fun hasInput(viewNameInput: EditText, viewPswInput: EditText): Boolean {
    return viewNameInput.text.toString().length > 0 || viewPswInput.text.toString().length > 0
}

/**
 * Shows a dialog with the preference's title and summary. Confirm stores nothing and only
 * dismisses the dialog and then notifies the preference.
 */
fun iselseUtil(context: Context, bsPrefcksn: bsPrefcksn) {
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_sett_action, null)
    val viewActionConfirm = view.findViewById<TextView>(R.id.viewActionConfirm)
    val viewActionCancel = view.findViewById<TextView>(R.id.viewActionCancel)
    val viewDialogTitle = view.findViewById<TextView>(R.id.viewDialogTitle)
    val viewDialogMsg = view.findViewById<TextView>(R.id.viewDialogMsg)
    viewDialogTitle.text = bsPrefcksn.title
    viewDialogMsg.text = bsPrefcksn.summary

    val build = AlertDialog.Builder(context, R.style.CustomDialogTheme).setView(view)
    val show = build.show()
    val colorDrawable = ColorDrawable(context.applicationContext.resources.getColor(android.R.color.transparent))
    val window = show.window
    if (window != null) {
        window.setBackgroundDrawable(colorDrawable)
    }

    viewActionConfirm.setOnClickListener {
            show.dismiss()
            bsPrefcksn.notifyChange()
    }
    viewActionCancel.setOnClickListener {
        show.dismiss()
    }

}

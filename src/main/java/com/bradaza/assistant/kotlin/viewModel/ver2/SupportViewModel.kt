/*
 * Backs a support request form: each form field is a LiveData that the screen fills, and send
 * checks the required fields, then mails a report of the entries plus device and app details.
 * Validation runs first and flags a missing or invalid field through its error LiveData. A network
 * check follows, and then setContent builds the two text blocks, which must exist before the
 * background send reads them. The outcome comes back as one-shot Event values carrying a string
 * resource id, with isLoading set for the duration of the send.
 */
package com.bradaza.assistant.kotlin.viewModel.ver2

import android.app.Application
import android.content.Context
import android.os.Build
import android.util.Patterns
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.Graph
import com.bradaza.assistant.kotlin.function.netWorkActive
import com.bradaza.assistant.kotlin.utils.Event
import com.bradaza.assistant.kotlin.utils.MailSender
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SupportViewModel(application: Application) : AndroidViewModel(application) {
    var name = MutableLiveData<String>()
    var company = MutableLiveData<String>()
    var email = MutableLiveData<String>()
    var phone = MutableLiveData<String>()
    var distributor = MutableLiveData<String>()
    var model = MutableLiveData<String>()
    var version = MutableLiveData<String>()
    var description = MutableLiveData<String>()
    var country = MutableLiveData<String>()
    var productType = MutableLiveData<String>()
    var productNo = MutableLiveData<String>()
    /**
     * Set to true when the mail job starts and reset to false by both the success and the failure
     * path.
     */
    var isLoading = MutableLiveData(false)
    /**
     * Event wrappers carry string resource ids; registerFail is used both for the missing network
     * case and for a send exception.
     */
    var registerSuccess = MutableLiveData<Event<Int>>()
    var registerFail = MutableLiveData<Event<Int>>()
    var acceptPrivacy = MutableLiveData(false)

    /**
     * The validators only ever set these flags to true; apart from acceptPrivacyError, which
     * changeAcceptState clears, nothing here resets them to false.
     */
    var nameError = MutableLiveData(false)
    var emailError = MutableLiveData(false)
    var countryError = MutableLiveData(false)
    var productNoError = MutableLiveData(false)
    var distributorError = MutableLiveData(false)
    var acceptPrivacyError = MutableLiveData(false)

    /**
     * Both are filled by setContent; because they are lateinit, reading either before send has
     * called setContent throws.
     */
    lateinit var mailContent: String
    lateinit var deviceContent: String

    /**
     * Flips the privacy flag, and when it goes from false to true the privacy error is cleared; if
     * the value were null, nothing changes.
     */
    fun changeAcceptState() {
        acceptPrivacy.value?.let {
            acceptPrivacy.value = !it
            if (!it) {
                acceptPrivacyError.value = false
            }
        }
    }

    private fun setContent(context: Context) {
        // Unset fields are not filtered out: a null LiveData value prints as the text null, for
        // example "Phone: null".
        val nameInfo = "Name: ${name.value} \n"
        val companyInfo = "Company: ${company.value} \n"
        val emailInfo = "Email: ${email.value} \n"
        val phoneInfo = "Phone: ${phone.value} \n"
        val countryInfo = "Country: ${country.value} \n"
        val distributorInfo = "Distributor: ${distributor.value} \n"
        val productNoInfo = "Product No: ${productNo.value} \n"
        val productTypeInfo = "Product type: ${productType.value} \n"
        val modelInfo = "Model: ${model.value} \n"
        val versionInfo = "Version: ${version.value} \n"
        val descriptionInfo = "${description.value} \n\n\n"
        mailContent = nameInfo +
                companyInfo +
                emailInfo +
                phoneInfo +
                countryInfo +
                distributorInfo +
                productNoInfo +
                productTypeInfo +
                modelInfo +
                versionInfo +
                descriptionInfo
        val board = "Board: ${Build.BOARD} \n"
        val bootloader = "Bootloader: ${Build.BOOTLOADER} \n"
        val device = "Device: ${Build.PRODUCT} \n"
        val display = "Display: ${Build.DISPLAY} \n"
        val host = "Host: ${Build.HOST} \n"
        val hardware = "Hardware: ${Build.HARDWARE} \n"
        val id = "ID: ${Build.ID} \n"
        val model = "Model : ${Build.MODEL} \n"
        val osVersion = "Version: ${Build.VERSION.RELEASE} \n"
        val api = "API : ${Build.VERSION.SDK_INT} \n"
        val resolution =
            "Resolution: ${context.resources.displayMetrics.widthPixels}x${context.resources.displayMetrics.heightPixels} \n"
        val density = "Density: ${context.resources.displayMetrics.density} \n"
        val dpi = "DPI:${context.resources.displayMetrics.densityDpi} \n"
        // If the package lookup fails, this line stays without a version or a trailing newline,
        // and the report is still built.
        var appVersion = "Assistant Version: "
        try {
            val packageInfo = context.packageManager?.getPackageInfo(context.packageName, 0)
            appVersion = "Assistant Version: ${packageInfo!!.versionName} \n"
        } catch (e: Exception) {
            e.printStackTrace()
        }
        deviceContent = resolution +
                density +
                dpi +
                osVersion +
                api +
                board +
                bootloader +
                device +
                display +
                host +
                hardware +
                id +
                model +
                appVersion
    }

    /**
     * Always returns null, and the result is delivered only through the LiveData events. Order
     * matters: validation, then the network check, then isLoading and the content, then the IO
     * job.
     */
    fun send(context: Context): Unit? {
        if (!validateAll()) return null
        if (!netWorkActive(context)) {
            registerFail.value = Event(R.string.nullNetWork)
            return null
        }
        isLoading.value = true
        setContent(context)

        viewModelScope.launch(Dispatchers.IO) {
            val sender = MailSender()
            try {
                sender.sendMail(
                    "Northwind Technical Support Request",
                    mailContent + deviceContent,
                    Graph.isDev()
                )
                // A LiveData value must be set on the main thread, so each result is posted from a
                // new main-thread coroutine.
                viewModelScope.launch(Dispatchers.Main) {
                    registerSuccess.value = Event(R.string.success)
                    isLoading.value = false
                }
            } catch (e: Exception) {
                e.printStackTrace()
                viewModelScope.launch(Dispatchers.Main) {
                    isLoading.value = false
                    registerFail.value = Event(R.string.fail)
                }
            }
        }
        return null
    }

    private fun validateAll(): Boolean {
        // The && chain stops at the first failing check, so each call raises only one field's
        // error flag; with an empty name and a bad email, only nameError becomes true.
        return validateName() && validateEmail() && validateCountry() && validateDistributor() && validateSerialNo()
                && validateCheckBox()
    }

    private fun validateDistributor(): Boolean {
        return if (!distributor.value.isNullOrEmpty()) {
            true
        } else {
            distributorError.value = true
            false
        }
    }

    private fun validateCheckBox(): Boolean {
        return if (acceptPrivacy.value == true) {
            true
        } else {
            acceptPrivacyError.value = true
            false
        }
    }

    private fun validateSerialNo(): Boolean {
        return if (!productNo.value.isNullOrEmpty()) {
            true
        } else {
            productNoError.value = true
            false
        }
    }

    private fun validateCountry(): Boolean {
        return if (!country.value.isNullOrEmpty()) {
            true
        } else {
            countryError.value = true
            false
        }
    }

    private fun validateEmail(): Boolean {
        return if (!email.value.isNullOrEmpty()) {
            // Non-empty text that does not match the platform email pattern, such as "abc@", is
            // flagged as well.
            if (Patterns.EMAIL_ADDRESS.matcher(email.value!!).matches()) {
                true
            } else {
                emailError.value = true
                false
            }
        } else {
            emailError.value = true
            false
        }
    }

    private fun validateName(): Boolean = if (!name.value.isNullOrEmpty()) {
        true
    } else {
        nameError.value = true
        false
    }
}

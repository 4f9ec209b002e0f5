/*
 * Backs a technical-support request form: the view binds its inputs to the LiveData fields, and
 * send checks them, builds a plain-text mail body and mails it off the main thread. In send the
 * steps run in a fixed order: validation sets the error flag of the first missing field, then the
 * network is checked, then setContent fills mailContent and deviceContent, and only then is the
 * mail sent. The result comes back through isLoading and a one-shot Event carrying a string
 * resource id.
 */
package com.bradaza.assistant.kotlin.viewModel

import com.bradaza.assistant.kotlin.utils.Event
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
import com.bradaza.assistant.kotlin.utils.MailSender
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SupportViewModel(application: Application) : AndroidViewModel(application) {

    var name: MutableLiveData<String>
    var company: MutableLiveData<String>
    var email: MutableLiveData<String>
    var phone: MutableLiveData<String>
    var distributor: MutableLiveData<String>

    var model: MutableLiveData<String>
    var version: MutableLiveData<String>
    var description: MutableLiveData<String>
    var country: MutableLiveData<String>
    var productType: MutableLiveData<String>
    var productNo: MutableLiveData<String>

    /**
     * Set true by send just before the mail coroutine starts, and reset to false on the main
     * thread whether the mail succeeds or fails.
     */
    var isLoading: MutableLiveData<Boolean?> = MutableLiveData(false)

    /**
     * Each event carries a string resource id: success here, and either nullNetWork or fail in
     * registerFail.
     */
    var registerSuccess: MutableLiveData<Event<Int?>> = MutableLiveData()
    var registerFail: MutableLiveData<Event<Int?>> = MutableLiveData()

    /**
     * Starts false, so changeAcceptState always has a non-null value to flip unless a caller sets
     * null.
     */
    var acceptPrivacy: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * The validators only ever set these flags to true; within this class only acceptPrivacyError
     * is cleared, by changeAcceptState.
     */
    var nameError: MutableLiveData<Boolean> = MutableLiveData(false)
    var emailError: MutableLiveData<Boolean> = MutableLiveData(false)
    var countryError: MutableLiveData<Boolean> = MutableLiveData(false)
    var productNoError: MutableLiveData<Boolean> = MutableLiveData(false)
    var distributorError: MutableLiveData<Boolean> = MutableLiveData(false)
    var acceptPrivacyError: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * 用來傳送至server的content
     */
    lateinit var mailContent: String
    /**
     * Assigned only in setContent, so reading either lateinit before the first send that passes
     * validation and the network check throws UninitializedPropertyAccessException.
     */
    lateinit var deviceContent: String

    init {
        name = MutableLiveData()
        company = MutableLiveData()
        email = MutableLiveData()
        phone = MutableLiveData()
        distributor = MutableLiveData()
        model = MutableLiveData()
        version = MutableLiveData()
        description = MutableLiveData()
        country = MutableLiveData()
        productType = MutableLiveData()
        productNo = MutableLiveData()
    }

    /**
     * 切換勾選狀態
     */
    fun changeAcceptState() {
        // A null value skips the whole block, so the box is neither toggled nor cleared.
        acceptPrivacy.value?.let {
            acceptPrivacy.value = !it
            // Here it is the old value, so false means the box has just become checked and its
            // error can be cleared.
            if (!it) {
                // 將checkbox error status 取消
                acceptPrivacyError.value = false
            }
        }
    }

    /**
     * 提交申請時取得content的資料。
     */
    private fun setContent(context: Context) {
        var content = ""
        // Unfilled optional fields are concatenated as their null value, giving lines such as
        // "Phone: null".
        content += "Name: " + name.value + " \n"
        content += "Company: " + company.value + " \n"
        content += "Email: " + email.value + " \n"
        content += "Phone: " + phone.value + " \n"
        content += "Country: " + country.value + " \n"
        content += "Distributor: " + distributor.value + " \n"
        content += "Product No: " + productNo.value + " \n"
        content += "Product type: " + productType.value + " \n"
        content += "Model: " + model.value + " \n"
        content += "Version: " + version.value + " \n"
        // The free-text description is appended without a label and is followed by blank lines
        // that separate it from the device block.
        content += "${description.value} \n\n\n"
        this.mailContent = content

        var deviceContent = ""
        val displayMetrics = context.resources.displayMetrics
        deviceContent += "Resolution: " + displayMetrics.widthPixels + "x" + displayMetrics.heightPixels + " \n"
        deviceContent += "Density: " + context.resources.displayMetrics.density + " \n"
        deviceContent += "DPI:" + context.resources.displayMetrics.densityDpi + " \n"
        deviceContent += "Version: " + Build.VERSION.RELEASE + " \n"
        deviceContent += "API : " + Build.VERSION.SDK_INT + " \n"
        deviceContent += "Board: " + Build.BOARD + " \n"
        deviceContent += "Bootloader: " + Build.BOOTLOADER + " \n"
        deviceContent += "Device: " + Build.PRODUCT + " \n"
        deviceContent += "Display: " + Build.DISPLAY + " \n"
        deviceContent += "Host: " + Build.HOST + " \n"
        deviceContent += "Hardware: " + Build.HARDWARE + " \n"
        deviceContent += "ID: " + Build.ID + " \n"
        deviceContent += "Model : " + Build.MODEL + " \n"
        // If reading the package info throws, this label stays in the text with no value and no
        // trailing newline.
        deviceContent += "Assistant Version: "

        // 加入版本號
        try {
            deviceContent += context.packageManager.getPackageInfo(
                context.packageName,
                0
            ).versionName + " \n"
        } catch (e: Exception) {
            e.printStackTrace()
        }

        this.deviceContent = deviceContent
    }

    /**
     * 提交申請
     */
    fun send(context: Context): Unit? {
        // Every path returns null; callers learn the outcome only through the LiveData fields.
        if (!validateAll()) {
            return null
        }

        // Checked before isLoading is set, so an offline attempt never shows the loading state.
        if (!netWorkActive(context)) {
            registerFail.value = Event(R.string.nullNetWork)
            return null
        }

        isLoading.value = true
        setContent(context)
        // The mail is sent on the IO dispatcher. Each result is posted through a separate Main
        // launch, because LiveData.setValue must run on the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            val mailSender = MailSender()
            try {
                // The subject is fixed and the body is the form text followed by the device text,
                // so setContent must have run just before this.
                mailSender.sendMail(
                    "CAYIN Technical Support Request",
                    mailContent + deviceContent,
                    Graph.isDev()
                )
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
        // Returns as soon as the coroutine is launched, before the mail has been sent.
        return null
    }

    /**
     * 驗證名稱、email、國籍、經銷商、serial no、隱私權，是否皆有填寫
     */
    private fun validateAll(): Boolean {
        // The && chain stops at the first failure. For example, with an empty name and a malformed
        // email only nameError becomes true, and the email is not checked until the name passes.
        return validateName() &&
                validateEmail() &&
                validateCountry() &&
                validateDistributor() &&
                validateSerialNo() &&
                validateCheckBox()
    }

    /**
     * 驗證經銷商是否有選擇
     */
    private fun validateDistributor(): Boolean {

        return if (distributor.value.isNullOrEmpty()) {
            distributorError.value = true
            false
        } else
            true
    }

    /**
     * 驗證checkbox是否有勾選
     */
    private fun validateCheckBox(): Boolean {
        return if (acceptPrivacy.value != true) {
            acceptPrivacyError.value = true
            false
        } else
            true
    }

    /**
     * 驗證產品序號是否有填寫
     */
    private fun validateSerialNo(): Boolean {
        return if (productNo.value.isNullOrEmpty()) {
            productNoError.value = true
            false
        } else
            true
    }

    /**
     * 驗證國家是否有選擇
     */
    private fun validateCountry(): Boolean {
        return if (country.value.isNullOrEmpty()) {
            countryError.value = true
            false
        } else
            true
    }

    /**
     * 驗證email格式是否正確
     */
    private fun validateEmail(): Boolean {
        // This empty check runs first so that the !! below cannot meet a null value.
        if (email.value.isNullOrEmpty()) {
            emailError.value = true
            return false
        }
        // matches() requires the whole string to fit the platform email pattern, so surrounding
        // spaces make it invalid.
        val isValidEmail: Boolean = Patterns.EMAIL_ADDRESS.matcher(email.value!!).matches()
        if (!isValidEmail) {
            emailError.value = true
            return false
        }
        return true
    }

    /**
     * 驗證姓名是否填寫
     */
    private fun validateName(): Boolean {
        return if (name.value.isNullOrEmpty()) {
            nameError.value = true
            false
        } else
            true
    }
}

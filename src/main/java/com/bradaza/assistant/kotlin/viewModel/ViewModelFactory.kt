/*
 * Lets a caller supply a ready ViewModel through a lambda; when it returns null, the requested
 * class is created through its no-argument constructor.
 */
package com.bradaza.assistant.kotlin.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory<T1 : ViewModel>(
    private val listener: () -> T1? = { null }
) :
    ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        var model: ViewModel? = listener.invoke()
        if (model == null) {
            model = modelClass.newInstance()
        }
        return model as T
    }
}

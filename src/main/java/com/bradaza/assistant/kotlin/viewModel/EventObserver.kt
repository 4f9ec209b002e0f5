package com.bradaza.assistant.kotlin.viewModel

import com.bradaza.assistant.kotlin.utils.Event
import androidx.lifecycle.Observer

class EventObserver<T>(
    private val onEventUnhandledContent: (T)->Unit
):Observer<Event<T>>{

    /**
     * Calls the callback only for an event not yet handled, so a replayed event on
     * re-observe is ignored.
     */
    override fun onChanged(value: Event<T>) {
        value.getContentIfNotHandled()?.let {
            onEventUnhandledContent(it)
        }
    }

}

package com.bradaza.assistant.kotlin.viewModel

import androidx.lifecycle.Observer

class EventObserver<T>(
    private val onEventUnhandledContent: (T)->Unit
):Observer<Event<T>>{

    /**
     * Calls the callback only for a non-null event not yet handled, so a replayed event on
     * re-observe is ignored.
     */
    override fun onChanged(event: Event<T>?) {
        event?.getContentIfNotHandled()?.let {
            onEventUnhandledContent(it)
        }
    }

}

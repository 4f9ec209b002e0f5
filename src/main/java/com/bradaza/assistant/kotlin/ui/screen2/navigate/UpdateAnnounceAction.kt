/*
 * Zero-argument callback that calls updateAnnounceAsync on the AnnouncementViewModel it was built
 * with.
 */
package com.bradaza.assistant.kotlin.ui.screen2.navigate

import com.bradaza.assistant.kotlin.viewModel.ver2.AnnouncementViewModel

internal class UpdateAnnounceAction(
    val announcementVM: AnnouncementViewModel,
) : Function0<Unit> {
    override fun invoke() {
        announcementVM.updateAnnounceAsync()
    }
}

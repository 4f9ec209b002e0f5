/*
 * Four possible licence states, declared as None, Trail, Valid, Expired.
 */
package com.bradaza.assistant.kotlin.viewModel.ver2

enum class CmsLicence{
    None,
    Trail,
    Valid,
    Expired
}

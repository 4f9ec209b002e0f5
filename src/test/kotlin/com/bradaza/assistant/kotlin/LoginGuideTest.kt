/*
 * Checks two stored preferences under Robolectric: the saved account id reads back until logout
 * clears it, and the guide flag starts unread and stays read once set. Both tests begin by
 * asserting the empty state, so they rely on Robolectric giving each test a fresh application.
 */
package com.bradaza.assistant.kotlin

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginGuideTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun loginKeepsTheChosenAccountUntilLogout() {
        assertNull(Login.getAccountId(app))
        Login.saveAccountId(app, 3)
        assertEquals(3, Login.getAccountId(app))
        Login.logout(app)
        assertNull(Login.getAccountId(app))
    }

    @Test
    fun guideIsUnreadUntilSetRead() {
        assertFalse(Guide.getReadGuide(app))
        Guide.setReadGuide(app)
        assertTrue(Guide.getReadGuide(app))
    }
}

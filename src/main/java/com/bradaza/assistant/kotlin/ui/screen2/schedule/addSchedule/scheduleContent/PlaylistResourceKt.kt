package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent

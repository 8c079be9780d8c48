package com.vivo.walkietalkie.biz_chat.viewmodel

import androidx.lifecycle.ViewModel

/** The test-model screen's view model; the screen holds no state yet. */
class TestModelViewModel : ViewModel()

package com.vivo.walkietalkie.biz_find.viewmodel

/** One row of the help-message list. */
typealias MessageItem = model.HelpMessageEntry

package com.vivo.libuicore.debug

import androidx.appcompat.widget.AppCompatTextView

// 构造时没有可用的 Context
class InitViewTextView protected constructor() : AppCompatTextView(null!!, null) {
}

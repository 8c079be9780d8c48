/*
 * A Gson TypeToken subclass that captures List<SwitchStatus>, so the generic element type is still
 * known at runtime.
 */
package com.vivo.walkietalkie.biz_common.system

import com.google.gson.reflect.TypeToken
import com.vivo.walkietalkie.biz_common.notification.SwitchStatus

class SwitchStatusListType : TypeToken<List<SwitchStatus>>()

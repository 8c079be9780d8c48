package providerbinder

import android.os.Binder
import com.vivo.intentionkit.skill.AbsSkillProviderService

/**
 * The binder a skill provider service hands to the intent engine that binds it; it carries the
 * service whose registered skills the engine calls.
 */
class SkillProviderBinder(@JvmField val service: AbsSkillProviderService) : Binder()

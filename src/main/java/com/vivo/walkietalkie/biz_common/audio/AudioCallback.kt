package com.vivo.walkietalkie.biz_common.audio

/**
 * The listener slot IntercomAudioManager keeps for the screen that follows its recording and
 * playback.
 */
interface AudioCallback

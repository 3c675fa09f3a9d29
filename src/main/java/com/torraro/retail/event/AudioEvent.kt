/*
 * Carries an audio recording command, with optional question, file and mode details.
 */
package com.torraro.retail.event

class AudioEvent @JvmOverloads constructor(
    var state: AudioEventState,
    var questionId: String? = null,
    var filename: String? = null,
    var isSingleMode: Boolean? = false,
    var isBackground: Boolean? = false
) {
    enum class AudioEventState {
        START_RECORD,
        STOP_RECORD,
        PAUSE_RECORD,
        RESUME_RECORD,
        RESET_RECORD,
        UPDATE_UI_WHEN_STOP_RECORD
    }
}

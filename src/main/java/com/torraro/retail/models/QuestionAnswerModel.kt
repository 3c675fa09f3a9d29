package com.torraro.retail.models

/**
 * An answer entry of a posted question; the audio question posts a list of these (empty, as it
 * has no answer options). It is the posted answer model under this name.
 */
typealias QuestionAnswerModel = PostAnswerAnswerModel

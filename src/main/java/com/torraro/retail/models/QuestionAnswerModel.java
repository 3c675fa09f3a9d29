package com.torraro.retail.models;

/**
 * An answer entry of a posted question; the audio question posts a list of these (empty, as it
 * has no answer options).
 */
public class QuestionAnswerModel extends PostAnswerAnswerModel {
}

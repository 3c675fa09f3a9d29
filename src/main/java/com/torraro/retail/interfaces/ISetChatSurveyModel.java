/*
 * Setter interface through which an implementer receives a ChatSurveyModel.
 */
package com.torraro.retail.interfaces;

import com.torraro.retail.models.ChatSurveyModel;

public interface ISetChatSurveyModel {
    void setChatSurveyModel(ChatSurveyModel chatSurveyModel);
}

/*
 * Gson type token that keeps the List<ExpertForumMessage> element type despite generic type
 * erasure.
 */
package com.mirenor.android.ui.home.expert_forum

import com.google.gson.reflect.TypeToken
import com.mirenor.android.models.ExpertForumMessage

class ExpertForumMessageListToken :
    TypeToken<List<ExpertForumMessage>>()

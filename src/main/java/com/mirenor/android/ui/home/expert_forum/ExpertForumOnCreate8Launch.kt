/*
 * Starts the given intent for a result and sends that result to ExpertForumOnCreate8Result, bound
 * to the same activity.
 */
package com.mirenor.android.ui.home.expert_forum

import android.content.Intent
import com.github.florent37.inlineactivityresult.kotlin.startForResult

class ExpertForumOnCreate8Launch(private val activity: ExpertForumActivity) : (Intent) -> Unit {
  override fun invoke(intent: Intent) {

    activity.startForResult(intent, ExpertForumOnCreate8Result(activity))

  }
}

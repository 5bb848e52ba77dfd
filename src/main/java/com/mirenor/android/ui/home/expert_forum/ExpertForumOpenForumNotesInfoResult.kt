/*
 * Singleton result callback whose empty invoke discards any result that arrives.
 */
package com.mirenor.android.ui.home.expert_forum

import com.github.florent37.inlineactivityresult.Result

object ExpertForumOpenForumNotesInfoResult : (Result) -> Unit {
  override fun invoke(it: Result) {

  }
}

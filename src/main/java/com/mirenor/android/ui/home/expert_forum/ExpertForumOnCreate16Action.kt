/*
 * Singleton no-argument action whose invoke body is empty, so calling it does nothing.
 */
package com.mirenor.android.ui.home.expert_forum

object ExpertForumOnCreate16Action : () -> Unit {
  override fun invoke() {

  }
}

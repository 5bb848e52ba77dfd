/*
 * Singleton string callback with an empty invoke, so calling it does nothing.
 */
package com.mirenor.android.ui.home.expert_forum

object ExpertForumAdapterAdministrators2 : (String) -> Unit {
  override fun invoke(it: String) {

  }
}

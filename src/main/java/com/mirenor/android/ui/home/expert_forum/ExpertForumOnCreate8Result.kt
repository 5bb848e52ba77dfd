/*
 * Requires the result to carry a data Uri, or the !! throws. It sets a file built from that Uri's
 * path as the Image attachment, then clicks the sheet header.
 */
package com.mirenor.android.ui.home.expert_forum

import com.github.florent37.inlineactivityresult.Result
import java.io.File

class ExpertForumOnCreate8Result(private val activity: ExpertForumActivity) : (Result) -> Unit {
  override fun invoke(result: Result) {


    val uri = result.data?.data!!
    activity.attachmentSet("Image", File(uri.path))

    activity.binding
      .selectAttachmentLayout
      .sheetHeader.callOnClick()

  }
}

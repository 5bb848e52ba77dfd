/*
 * Reads an image path from the "path" extra of an activity result and sets that file as the
 * activity's Image attachment. It then clicks the attachment sheet header.
 */
package com.mirenor.android.ui.home.expert_forum

import com.github.florent37.inlineactivityresult.Result
import java.io.File

class ExpertForumOnCreate10Result(private val activity: ExpertForumActivity) : (Result) -> Unit {
  override fun invoke(it: Result) {

    val imagePath: String? =
        it.data?.getStringExtra("path")

    activity.attachmentSet("Image" , File(imagePath))


    activity.binding
      .selectAttachmentLayout
      .sheetHeader.callOnClick()

  }
}

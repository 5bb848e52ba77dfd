/*
 * Pairs a list of topics with a subject division that may be null.
 */
package unnamed

import com.mirenor.android.models.SubjectDivision
import com.mirenor.android.models.Topic

data class TopicDeepLinkResponse(
    val topics : List<Topic>,
    val subject_division: SubjectDivision?
)

/*
 * Holds one wallet record, where balance and pin may be null and timestamps are plain strings.
 */
package unnamed

data class Wallet(
    val balance: Int?,
    val created_at: String,
    val id: Int,
    val person_id: String,
    val pin: Int?,
    val updated_at: String
)

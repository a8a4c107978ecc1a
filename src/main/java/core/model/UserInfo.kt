/*
 * An account's gid and user id.
 */
package core.model

class UserInfo(val gid: Long, val id: Long)

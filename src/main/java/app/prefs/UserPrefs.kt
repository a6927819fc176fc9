/*
 * Keeps the signed-in user's data in the store named user, including a session id per zone kept
 * under KEY_4 as a string map. The zone is fetched from LocationPreferences on each access, so
 * sessionId, hasSessionId and currentClient follow whichever zone is current. The user and client
 * objects are cached in fields and filled from stored JSON on first read. clear wipes the store
 * but writes the session map back.
 */
package app.prefs

import com.norneno.data.dto.Client
import com.norneno.data.dto.User

object UserPrefs : AppPreferences() {
    val instance get() = this


    private var cachedUser: User? = null
    private var cachedClient: Client? = null

    private var cachedSessionIds = mutableMapOf<String, String?>()

    /**
     * The map is read before super.clear so that every zone's session id can be written back after
     * the wipe.
     */
    override fun clear() {
        // session ids per zone survive a reset
        val sessionIds = getStringMap("KEY_4")
        super.clear()
        putStringMap("KEY_4", sessionIds)
        currentUser.clear()
        cachedClient = null
    }

    override val prefName: String
        get() = "user"

    val currentUser: User
        get() {
            if (cachedUser == null) {
                cachedUser = getObject("KEY_1", User::class.java) ?: User()
            }
            return cachedUser!!
        }

    fun setCurrentUser(user: User?) {
        cachedUser = user
        putString("KEY_1", toJson(user))
    }

    val currentClient: Client?
        get() {
            // Example: a session saved while the zone was "a" yields a client; after switching to
            // zone "b" with no saved id this returns null, though the stored client remains.
            if (!hasSessionId()) {
                // no client while the current zone has no session id
                return null
            }
            if (cachedClient == null) {
                cachedClient = getObject("KEY_5", Client::class.java)
            }
            return cachedClient
        }

    fun setCurrentClient(client: Client?) {
        cachedClient = client
        putString("KEY_5", toJson(client))
    }

    val key3Value: Long
        get() = getLong("KEY_3", 0)

    fun setKey3Value(value: Long) {
        putValue("KEY_3", value)
    }

    /**
     * Loaded from KEY_4 only while the cached map is empty, so an empty stored map is read again
     * on each access.
     */
    private val sessionIds: MutableMap<String, String?>
        get() {
            if (cachedSessionIds.isEmpty()) {
                cachedSessionIds = getStringMap("KEY_4").toMutableMap()
            }
            return cachedSessionIds
        }

    /**
     * Nothing is saved when there is no current zone; a null sessionId is stored as that zone's
     * value rather than removing the entry.
     */
    fun saveSessionId(sessionId: String?) {
        val key = LocationPreferences.instance.getZone()
        if (key.isNullOrEmpty()) return
        sessionIds[key] = sessionId
        putStringMap("KEY_4", sessionIds)
    }

    val sessionId: String?
        get() = sessionIds[LocationPreferences.instance.getZone()]

    fun hasSessionId() = !sessionId.isNullOrEmpty()

    val balance: Double
        get() = currentClient?.balance ?: 0.0

    fun clearPhone() {
        currentUser.phone = null
        setCurrentUser(currentUser)
    }
}

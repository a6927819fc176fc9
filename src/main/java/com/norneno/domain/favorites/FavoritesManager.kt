/*
 * Keeps the user's favorite food ids as two lists: serverIds, the last copy the server confirmed,
 * and localIds, the working copy that addFavorite and removeFavorite edit. Each edit posts at most
 * one delayed sync. When it runs, the sync diffs the two lists into add and delete sets and sends
 * them as a patch; on success serverIds is set to localIds. reload fetches the full list and
 * overwrites both copies, then notifies the change listener. The flags busy, loading and scheduled
 * control this flow: edits are refused while a request is in flight, and a sync that fires during
 * a load is dropped.
 */
package com.norneno.domain.favorites

import android.content.Context
import android.os.Handler
import app.network.response.EmptyResponse
import app.network.response.IntegerListResponse
import app.prefs.LocationPreferences
import com.norneno.domain.request.callback.Request
import com.norneno.domain.request.DataLoader
import com.norneno.domain.request2.FavoriteItemsCommand
import com.norneno.domain.request2.PatchOrderCommand
import com.google.gson.JsonArray
import com.google.gson.JsonObject

class FavoritesManager(
    private val context: Context,
    private val requestDispatcher: DataLoader,
    private val favoriteItemsCommand: FavoriteItemsCommand
) : FavoritesStore {

    /**
     * Created on first use, so it binds to the Looper of the thread that first schedules a sync,
     * and the delayed sync runs on that thread.
     */
    private val handler: Handler by lazy {
        Handler()
    }

    private val syncRunnable: Runnable by lazy {
        Runnable { syncChanges() }
    }

    /**
     * True from the moment a sync is posted until it finishes or is dropped, so repeated edits
     * never post more than one pending sync.
     */
    private var scheduled = false

    /**
     * True while a load or a sync request is in flight; addFavorite and removeFavorite refuse
     * edits then, so localIds cannot change through them under a running request.
     */
    private var busy = false
    /**
     * True only during a full load; a sync that fires then is dropped instead of sending a diff
     * against a list that is about to be replaced.
     */
    private var loading = false
    private var onChangeListener: (() -> Unit)? = null

    /**
     * Список id, актуальный на сервере.
     */
    private val serverIds: MutableList<Int> = mutableListOf()

    /**
     * Локальный список ID для работы с ним.
     */
    private val localIds: MutableList<Int> = mutableListOf()

    /**
     * Exposes the live local list, not a copy, so callers also see edits that are not yet synced.
     */
    override val favoriteIds: List<Int> get() = localIds

    private fun loadFavorites() {
        busy = true
        loading = true
        // Pending requests on the shared dispatcher are cancelled first, and a successful load
        // overwrites both lists, which discards any local edits not yet synced.
        requestDispatcher.cancelRequests()
        val request = Request<IntegerListResponse>()
        request.setShowProgress(true)
        // On failure both lists stay unchanged and the listener is not called.
        request.onError {
            busy = false
            loading = false
        }
        request.onSuccess { response ->
            busy = false
            loading = false
            // A response without data clears the flags but leaves both lists and the listener
            // untouched.
            response.data?.let {
                serverIds.clear()
                serverIds.addAll(it)
                localIds.clear()
                localIds.addAll(it)
                onChangeListener?.invoke()
            }
        }
        requestDispatcher.fetch(favoriteItemsCommand, request)
    }

    private fun scheduleSync() {
        if (scheduled) {
            return
        }
        scheduled = true

        // Fires 15 seconds after the first edit; later edits in that window go into the same
        // patch, because the diff is built when the runnable runs, not when it is posted.
        handler.postDelayed(syncRunnable, 15 * 1000L)
    }

    private fun syncChanges() {
        // Clearing scheduled on each early exit lets the next edit post a fresh sync.
        if (loading) {
            scheduled = false
            return
        }
        val patch = buildSyncRequest()
        if (patch == null) {
            scheduled = false
            return
        }
        busy = true

        requestDispatcher.cancelRequests()

        val request = Request<EmptyResponse>()
        // Edits are refused while busy, so localIds still holds what the patch was built from, and
        // copying it marks exactly those changes as confirmed.
        request.onSuccess {
            serverIds.clear()
            serverIds.addAll(localIds)
            busy = false
            scheduled = false
        }
        // serverIds keeps its old state, so the same differences are sent again when a later edit
        // schedules a sync.
        request.onError {
            busy = false
            scheduled = false
        }
        val command = PatchOrderCommand(context, patch)
        requestDispatcher.fetch(command, request)
    }

    override fun clear() {
        // Removing the pending runnable stops it from sending a diff of the emptied lists.
        handler.removeCallbacks(syncRunnable)
        scheduled = false
        busy = false
        loading = false
        serverIds.clear()
        localIds.clear()
    }

    override fun reload() {
        loadFavorites()
    }

    override fun setChangeListener(listener: (() -> Unit)?) {
        onChangeListener = listener
        // A listener set after a non-empty load is called at once, so it sees data that is already
        // there; with an empty server list it waits for the next load.
        if (serverIds.isNotEmpty()) {
            listener?.invoke()
        }
    }

    override fun addFavorite(foodId: Int): Boolean {
        // Returns false only when the edit is refused during a request; adding an id that is
        // already present returns true and schedules no sync.
        if (busy) {
            // Идёт запрос к серверу.
            return false
        }
        if (!localIds.contains(foodId)) {
            localIds.add(foodId)
            scheduleSync()
        }
        return true
    }

    override fun isFavorite(foodId: Int): Boolean {
        return localIds.contains(foodId)
    }

    /**
     * Diffs the lists in both directions: server [1, 2] and local [2, 3] give add [3] and delete
     * [1], sent as items {add: [3], delete: [1]} with action update and the chain id read at build
     * time. A side with no ids is left out, and null means there is nothing to send.
     */
    private fun buildSyncRequest(): JsonObject? {
        val toAdd: MutableList<Int> = ArrayList()
        if (localIds.isNotEmpty()) {
            for (id in localIds) {
                if (!serverIds.contains(id)) {
                    toAdd.add(id)
                }
            }
        }
        val toDelete: MutableList<Int> = ArrayList()
        if (serverIds.isNotEmpty()) {
            for (id in serverIds) {
                if (!localIds.contains(id)) {
                    toDelete.add(id)
                }
            }
        }

        if (toAdd.isEmpty() && toDelete.isEmpty()) {
            return null
        }

        val payload = JsonObject()
        payload.addProperty("action", "update")
        payload.addProperty("chain_id", LocationPreferences.getChainId())

        val items = JsonObject()
        if (toAdd.isNotEmpty()) {
            val jsonIds = JsonArray()
            for (id in toAdd) {
                jsonIds.add(id)
            }
            items.add("add", jsonIds)
        }
        if (toDelete.isNotEmpty()) {
            val jsonIds = JsonArray()
            for (id in toDelete) {
                jsonIds.add(id)
            }
            items.add("delete", jsonIds)
        }
        payload.add("items", items)

        return payload
    }

    /**
     * Mirrors addFavorite: returns false only while busy, and returns true without scheduling a
     * sync when the id is absent.
     */
    override fun removeFavorite(foodId: Int): Boolean {
        if (busy) {
            // Идёт запрос к серверу.
            return false
        }
        if (localIds.contains(foodId)) {
            localIds.remove(foodId)
            scheduleSync()
        }
        return true
    }
}

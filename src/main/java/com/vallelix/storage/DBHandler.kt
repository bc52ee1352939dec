/*
 * Stores journeys in SQLite as one row each, keyed by eid, with network and status kept as columns
 * for filtering and the whole model kept as Gson JSON. Reads filter on those columns and rebuild
 * models from the JSON; every write, deletes included, fires the journeys update trigger.
 */
package com.vallelix.storage

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.google.gson.Gson
import com.vallelix.module.data.model.domain.JourneyStatus
import com.vallelix.module.data.model.domain.JourneysModel
import com.vallelix.storage.repository.DBUpdateTrigger
import com.vallelix.storage.repository.DBUpdateTriggerIndex

class DBHandler(
    context: Context,
    private val gson: Gson,
    private val dbUpdateTrigger: DBUpdateTrigger
) : SQLiteOpenHelper(context, "vallelix.db", null, 1), IDBHandler {

    override fun onCreate(db: SQLiteDatabase) =
        db.execSQL("CREATE TABLE journeys (eid TEXT PRIMARY KEY, network_eid TEXT NOT NULL, status TEXT NOT NULL, json TEXT NOT NULL)")

    /**
     * Version changes leave the existing tables and rows as they are.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    override fun getJourneys(networkEid: String, status: JourneyStatus?): List<JourneysModel> {
        val selection = if (status == null) "network_eid = ?" else "network_eid = ? AND status = ?"
        // Builds one argument per placeholder: ("n1") without a status, ("n1", "IN_PROGRESS") with
        // one.
        val args = listOfNotNull(networkEid, status?.name).toTypedArray()
        // Rows come back in rowid order; a replaced journey gets a fresh rowid and so sorts after
        // the earlier rows.
        return readableDatabase.query("journeys", arrayOf("json"), selection, args, null, null, "rowid").use { cursor ->
            generateSequence { if (cursor.moveToNext()) gson.fromJson(cursor.getString(0), JourneysModel::class.java) else null }.toList()
        }
    }

    override fun saveJourneys(networkEid: String, journeys: List<JourneysModel>) {
        journeys.forEach {
            val values = ContentValues().apply {
                put("eid", it.eid)
                put("network_eid", networkEid)
                put("status", it.status.name)
                put("json", gson.toJson(it))
            }
            // CONFLICT_REPLACE overwrites any journey already stored under the same eid, even one
            // from another network.
            writableDatabase.insertWithOnConflict("journeys", null, values, SQLiteDatabase.CONFLICT_REPLACE)
        }
        // Fires once per call, after all rows are written, even for an empty list.
        dbUpdateTrigger.trigger(DBUpdateTriggerIndex.Journeys)
    }

    override fun deleteJourneys() {
        // Removes the journeys of every network, not just the current one.
        writableDatabase.delete("journeys", null, null)
        dbUpdateTrigger.trigger(DBUpdateTriggerIndex.Journeys)
    }

    override fun clearNetworkData() = deleteJourneys()
}

/*
 * Reads the data an older install left behind and returns it as lists of string-keyed maps: login
 * details, reading history and downloaded-resource lists from preferences, bookmarks, highlights
 * and notes from a SQLite cache database, plans from a second database, and downloaded media files
 * on disk. Every reader finds its source again on each call through findLegacyDataDir or
 * getLegacyPrefs, opens databases read-only, and closes them before returning. The same class also
 * turns content URIs into local file paths, downscales and recompresses images, stores
 * image-picker results in preferences, starts a background load task, and picks a codec adapter
 * factory. Nearly all of these read the nullable context field, most of them with !!, so it has to
 * be set before they are called.
 */
package app.bridge

import P0.i_2

import R.e_2

import android.content.ContentUris
import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.text.TextUtils
import android.util.Log

import f1.x_2

import i1.u_2

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import v1.h_2

/**
 * The single context field is shared by every method; the no-argument constructor leaves it null,
 * so only the two-argument constructor or a later assignment makes the context-dependent methods
 * usable.
 */
class LegacyDataMigrator() : i_2, h_2 {
    var context: Context? = null

    /**
     * The flag argument is not read; this constructor only stores the context.
     */
    constructor(context: Context?, flag: Boolean) : this() {
        this.context = context
    }

    // 在单线程后台执行器中执行加载任务
    override fun a(callback: e_2) {
        val threadFactory = P0.a_2("EmojiCompatInitializer", 0)
        // Core size 0, maximum 1 and an unbounded deque give at most one worker thread, with
        // further submissions waiting in the queue in order; an idle worker ends after 15 seconds.
        val executor = ThreadPoolExecutor(
            0, 1, 15L, TimeUnit.SECONDS, LinkedBlockingDeque<Runnable>(), threadFactory
        )
        // With this setting no thread is kept alive between jobs, so the pool needs no explicit
        // shutdown once its one task finishes.
        executor.allowCoreThreadTimeOut(true)
        // The executor is not stored in a field; the task built here receives this object, the
        // constant 2, the callback and the executor itself.
        executor.execute(O.a_2(this, 2, callback, executor))
    }

    // 按系统版本选择异步或默认的 MediaCodec 适配器
    @Throws(IOException::class)
    override fun o(configuration: D.a_2): v1.i_2 {
        val sdkInt = u_2.a
        // Trace: an SDK value of 31 takes the first branch; 28 takes it only when a context is set
        // and the device reports the feature string; 26 or a null context falls through to the
        // final return.
        if (sdkInt >= Build.VERSION_CODES.M) {
            val context = context
            if (sdkInt >= Build.VERSION_CODES.S || (context != null && sdkInt >= Build.VERSION_CODES.P &&
                        context.packageManager.hasSystemFeature("com.amazon.hardware.tv_screen"))
            ) {
                // The track type computed here feeds both the log text and the factory that builds
                // the adapter below.
                val trackType = x_2.h((configuration.d as androidx.media3.common.b_2).n)
                i1.j.r(
                    "DMCodecAdapterFactory",
                    "Creating an asynchronous MediaCodec adapter for track type " + u_2.C(trackType)
                )
                return io.flutter.plugin.editing.h_2(trackType).o(configuration)
            }
        }
        // Reached for any SDK value below M, or when neither the S check nor the P-plus-feature
        // check passes.
        return q3.b_2().o(configuration)
    }

    // 获取旧版数据所在目录（.bibleAlone 或 .bibleVip）
    // 优先返回含 cache/cache_save.db 的目录，否则返回第一个找到的目录
    fun findLegacyDataDir(): File? {
        // Candidates are checked in this order: the primary external files dir, every external
        // files dir (which can repeat the primary one), and finally the internal files dir.
        val context = context!!
        val dirsToCheck = mutableListOf<File?>()
        dirsToCheck.add(context.getExternalFilesDir(null))
        // If getExternalFilesDirs throws, the error is logged and the internal files dir is still
        // checked.
        try {
            for (d in context.getExternalFilesDirs(null)) {
                dirsToCheck.add(d)
            }
        } catch (e: Exception) {
            Log.e("LegacyMigration", "getExternalFilesDirs error", e)
        }
        dirsToCheck.add(context.filesDir)

        // filterNotNull drops volumes that returned null, and the seen set keeps only the first
        // occurrence of each absolute path while preserving the order above.
        val seen = HashSet<String>()
        val uniqueDirs = dirsToCheck.filterNotNull()
            .filter { seen.add(it.absolutePath) }

        var firstMatch: File? = null
        for (dir in uniqueDirs) {
            var bibleDir: File? = null
            // Within one base directory .bibleAlone takes precedence; .bibleVip is only looked at
            // when .bibleAlone is absent.
            val aloneDir = File(dir, ".bibleAlone")
            if (aloneDir.exists()) {
                bibleDir = aloneDir
            } else {
                val vipDir = File(dir, ".bibleVip")
                if (vipDir.exists()) bibleDir = vipDir
            }
            if (bibleDir != null) {
                Log.e("Migration", "查找旧版目录dir=: ${bibleDir.path}")
                // The first directory found is kept as a fallback in case no candidate holds the
                // cache database.
                if (firstMatch == null) {
                    firstMatch = bibleDir
                }
                val cacheDb = File(bibleDir, "cache/cache_save.db")
                // Example: external has .bibleVip with no database and internal has .bibleAlone
                // with cache/cache_save.db; the loop records the external one as firstMatch but
                // returns the internal one here.
                if (cacheDb.exists()) {
                    return bibleDir
                }
            }
        }
        // Null only when no candidate held either directory name.
        return firstMatch
    }

    // 获取旧版 SharedPreferences（依次尝试 bible_vip_zhu_nei → wei_du_save_data）
    fun getLegacyPrefs(): SharedPreferences? {
        val context = context!!
        val names = listOf("bible_vip_zhu_nei", "wei_du_save_data")
        for (name in names) {
            val sp = context.getSharedPreferences(name, Context.MODE_PRIVATE)
            // Only a non-empty file is returned, so the second name is consulted only when the
            // first holds no keys, and null means both are empty.
            if (sp.all.isNotEmpty()) return sp
        }
        return null
    }

    // 打开 cache_save.db
    fun openLegacyDatabase(): SQLiteDatabase? {
        // The directory search runs again on every call, so each reader sees the current file
        // system.
        val dataDir = findLegacyDataDir() ?: return null
        val dbFile = File(dataDir, "cache/cache_save.db")
        // findLegacyDataDir can fall back to a directory with no database, so existence is checked
        // again before opening.
        if (!dbFile.exists()) return null
        return try {
            // Opened read-only so reading cannot change the legacy file; every caller closes the
            // handle itself.
            SQLiteDatabase.openDatabase(dbFile.absolutePath, null, SQLiteDatabase.OPEN_READONLY)
        } catch (e: Exception) {
            Log.e("LegacyMigration", "Failed to open cache db", e)
            return null
        }
    }

    // 获取登录信息
    @Throws(JSONException::class)
    fun getLegacyUserInfo(): Map<String, Any?>? {
        // Returns null when there are no legacy prefs, no account key, or an empty account value.
        val sp = getLegacyPrefs() ?: return null
        val userId = sp.getString("user_account_key", null) ?: return null
        if (userId.isEmpty()) return null
        val token = sp.getString("user_token_key", "")
        val userInfoStr = sp.getString("user_info", "")
        val phone = sp.getString("pre_phone", "")
        var nickname = ""
        var icon = ""
        if (!userInfoStr.isNullOrEmpty()) {
            // A malformed user_info string makes JSONObject throw JSONException, which is not
            // caught here and reaches the caller as declared.
            val json = JSONObject(userInfoStr)
            nickname = json.optString("nickName", "")
            icon = json.optString("icon", "")
        }
        // nickname and icon stay "" when user_info is absent, while "userInfo" keeps the raw
        // string unchanged.
        return mapOf(
            "userId" to userId,
            "token" to token,
            "userInfo" to userInfoStr,
            "nickname" to nickname,
            "icon" to icon,
            "phone" to phone
        )
    }

    // 获取标记
    fun getLegacyBookmarks(): ArrayList<Map<String, Any?>> {
        val results = ArrayList<Map<String, Any?>>()
        // A missing database gives an empty list, not null.
        val db = openLegacyDatabase() ?: return results
        try {
            // Columns are read by name through the cursor helpers below, so a missing column
            // becomes "", 0 or 0L instead of failing.
            val cursor = db.rawQuery("SELECT * FROM label_save", null)
            // use closes the cursor when the loop ends or throws, before the finally block closes
            // the database.
            cursor.use {
                while (it.moveToNext()) {
                    // A failure while reading one row is logged and that row is skipped, so the
                    // rest are still returned.
                    try {
                        results.add(
                            mapOf(
                                "id" to cursor.getColumnString("id"),
                                "bibleId" to cursor.getColumnString("bibleId"),
                                "bibleName" to cursor.getColumnString("bibleName"),
                                "bookId" to cursor.getColumnInt("bookId"),
                                "bookName" to cursor.getColumnString("bookName"),
                                "chapterId" to cursor.getColumnInt("chapterId"),
                                "verseId" to cursor.getColumnInt("verseId"),
                                "createTime" to cursor.getColumnLong("createTime"),
                                "userId" to cursor.getColumnLong("userId")
                            )
                        )
                    } catch (e: Exception) {
                        Log.e("LegacyMigration", "Parse bookmark row error", e)
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("LegacyMigration", "getLegacyBookmarks error", e)
        } finally {
            // The database is closed even if the query itself throws, for example when the table
            // does not exist.
            db.close()
        }
        return results
    }

    // 获取标注
    fun getLegacyHighlights(): ArrayList<Map<String, Any?>> {
        val results = ArrayList<Map<String, Any?>>()
        val db = openLegacyDatabase() ?: return results
        try {
            // The highlight rows are read into exactly the same keys as bookmarks; only the table
            // name differs.
            val cursor = db.rawQuery("SELECT * FROM high_light", null)
            cursor.use {
                while (it.moveToNext()) {
                    try {
                        results.add(
                            mapOf(
                                "id" to cursor.getColumnString("id"),
                                "bibleId" to cursor.getColumnString("bibleId"),
                                "bibleName" to cursor.getColumnString("bibleName"),
                                "bookId" to cursor.getColumnInt("bookId"),
                                "bookName" to cursor.getColumnString("bookName"),
                                "chapterId" to cursor.getColumnInt("chapterId"),
                                "verseId" to cursor.getColumnInt("verseId"),
                                "createTime" to cursor.getColumnLong("createTime"),
                                "userId" to cursor.getColumnLong("userId")
                            )
                        )
                    } catch (e: Exception) {
                        Log.e("LegacyMigration", "Parse highlight row error", e)
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("LegacyMigration", "getLegacyHighlights error", e)
        } finally {
            db.close()
        }
        return results
    }

    // 获取笔记
    fun getLegacyNotes(): ArrayList<Map<String, Any?>> {
        val results = ArrayList<Map<String, Any?>>()
        val db = openLegacyDatabase() ?: return results
        try {
            // Unlike bookmarks, notes carry verses, title, content and lastTime, and the "bibles"
            // key is filled from the column named "bible".
            val cursor = db.rawQuery("SELECT * FROM note_save", null)
            cursor.use {
                while (it.moveToNext()) {
                    try {
                        results.add(
                            mapOf(
                                "id" to cursor.getColumnString("id"),
                                "bibleId" to cursor.getColumnString("bibleId"),
                                "bibleName" to cursor.getColumnString("bibleName"),
                                "bookId" to cursor.getColumnInt("bookId"),
                                "bookName" to cursor.getColumnString("bookName"),
                                "chapterId" to cursor.getColumnInt("chapterId"),
                                "verses" to cursor.getColumnString("verses"),
                                "title" to cursor.getColumnString("title"),
                                "content" to cursor.getColumnString("content"),
                                "bibles" to cursor.getColumnString("bible"),
                                "lastTime" to cursor.getColumnLong("lastTime"),
                                "userId" to cursor.getColumnLong("userId")
                            )
                        )
                    } catch (e: Exception) {
                        Log.e("LegacyMigration", "Parse note row error", e)
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("LegacyMigration", "getLegacyNotes error", e)
        } finally {
            db.close()
        }
        return results
    }

    // 获取阅读历史
    fun getLegacyReadHistory(): ArrayList<Map<String, Any?>> {
        val results = ArrayList<Map<String, Any?>>()
        val sp = getLegacyPrefs() ?: return results
        try {
            val jsonStr = sp.getString("read_record_list", null) ?: return results
            val recordMap = JSONObject(jsonStr)
            // The stored value is a JSON object. Each key is a date string whose value is an array
            // of "#"-separated strings. Keys that toLongOrNull rejects are skipped. A value that is not
            // an array makes getJSONArray throw into the outer catch, which ends the loop and
            // keeps only the records collected so far.
            for (dateKey in recordMap.keys()) {
                // Example: a key of "19000" becomes epochDays 19000, which is also stored as
                // createTime.
                val epochDays = dateKey.toLongOrNull() ?: continue
                val array = recordMap.getJSONArray(dateKey)
                for (i in 0 until array.length()) {
                    try {
                        val recordStr = array.getString(i)
                        // Each raw record string is written to the log before it is parsed.
                        Log.e("LegacyMigration", "Parse read history record ==$recordStr")
                        val parts = recordStr.split("#")
                        // Records with fewer than three parts are dropped without a log entry, and
                        // any parts after the third are ignored.
                        if (parts.size >= 3) {
                            // Example: record "ABC#1#3" under key "19000" gives id
                            // "ABC_1_3_19000", bibleId "ABC", bookId 1 and chapterId 3; "ABC#x#3"
                            // gives bookId 0, because a non-numeric part falls back to 0.
                            val id = "${parts[0]}_${parts[1]}_${parts[2]}_${dateKey}"
                            val bibleId = parts[0]
                            val bookId = parts[1].toIntOrNull() ?: 0
                            val chapterId = parts[2].toIntOrNull() ?: 0

                            results.add(
                                mapOf(
                                    "id" to id,
                                    "bibleId" to bibleId,
                                    "bibleName" to "",
                                    "bookId" to bookId,
                                    "bookName" to "",
                                    "chapterId" to chapterId,
                                    "vids" to "",
                                    "epochDays" to epochDays,
                                    "createTime" to epochDays
                                )
                            )
                        }
                    } catch (e: Exception) {
                        Log.e("LegacyMigration", "Parse read history record error", e)
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("LegacyMigration", "getLegacyReadHistory error", e)
        }
        return results
    }

    // 获取计划
    fun getLegacyPlans(): ArrayList<Map<String, Any?>> {
        val results = ArrayList<Map<String, Any?>>()
        val dataDir = findLegacyDataDir() ?: return results
        // Plans live in a separate database file next to the cache database and are opened on
        // their own here.
        val dbFile = File(dataDir, "cache/plan_save_local_data")
        if (!dbFile.exists()) return results
        try {
            // If opening fails, the outer catch logs the error and an empty list is returned.
            val db = SQLiteDatabase.openDatabase(
                dbFile.absolutePath, null,
                SQLiteDatabase.OPEN_READONLY
            )
            try {
                val cursor = db.rawQuery("SELECT * FROM MyPlanDto", null)
                cursor.use {
                    val cols = cursor.columnNames
                    // Maps each lower-cased column name to its real name; if two columns differ
                    // only in case, associateBy keeps the later one.
                    val colLower: Map<String, String> =
                        cols.associateBy { it.lowercase() }
                    while (it.moveToNext()) {
                        try {
                            // Column renames: planid becomes id, name becomes title and intro
                            // becomes summary.
                            val map = mutableMapOf<String, Any?>(
                                "id" to cursor.getColumnString("planid"),
                                "iso" to cursor.getColumnString("iso"),
                                "title" to cursor.getColumnString("name"),
                                "cover" to cursor.getColumnString("cover"),
                                "summary" to cursor.getColumnString("intro"),
                                "days" to cursor.getColumnInt("days"),
                                "createTime" to cursor.getColumnLong("createTime")
                            )
                            val joinCands = listOf(
                                "jointime", "joinTime", "join_time",
                                "startTime", "starttime", "start_time", "joinedAt"
                            )
                            // Candidates are tried in order and the first present column with a
                            // positive value wins; if none qualifies, the map gets no jointime key
                            // at all.
                            for (name in joinCands) {
                                // Example: with a column "JoinTime" holding 0 and "start_time"
                                // holding 1600, both "jointime" and "joinTime" resolve to
                                // "JoinTime" and are skipped, "join_time" and "startTime" are
                                // absent, and "start_time" sets jointime to 1600.
                                val actual = colLower[name.lowercase()] ?: continue
                                val v = cursor.getColumnLong(actual)
                                if (v > 0) {
                                    map["jointime"] = v
                                    break
                                }
                            }
                            // The body and record texts are passed through as raw strings with no
                            // parsing.
                            map["body"] = cursor.getColumnString("bodyText")
                            map["records"] = cursor.getColumnString("recordTexts")
                            results.add(map)
                        } catch (e: Exception) {
                            Log.e("LegacyMigration", "Parse plan row error", e)
                        }
                    }
                }
            } finally {
                db.close()
            }
        } catch (e: Exception) {
            Log.e("LegacyMigration", "getLegacyPlans error", e)
        }
        return results
    }

    // 获取离线资源列表
    fun getLegacyDownloadedResources(): Map<String, List<Map<String, Any?>>> {
        val bibles = mutableListOf<Map<String, Any?>>()
        val annotations = mutableListOf<Map<String, Any?>>()
        val dictionaries = mutableListOf<Map<String, Any?>>()
        // Without legacy prefs the same three keys come back, each holding an empty list.
        val sp = getLegacyPrefs() ?: return mapOf(
            "bibles" to bibles,
            "annotations" to annotations,
            "dictionaries" to dictionaries
        )
        // One try covers all three keys, so malformed JSON for one key ends parsing there: lists
        // already filled are kept and later ones stay empty.
        try {
            val bibleJson = sp.getString("already_down_list", null)
            if (bibleJson != null) {
                val arr = JSONArray(bibleJson)
                for (i in 0 until arr.length()) {
                    try {
                        // getJSONObject throws for elements that are not objects; the inner catch
                        // skips just that element.
                        val obj = arr.getJSONObject(i)
                        bibles.add(
                            mapOf(
                                "id" to (obj.optString("id", "")),
                                "title" to (obj.optString("title", "")),
                                "iso" to (obj.optString("iso", ""))
                            )
                        )
                    } catch (e: Exception) {
                        Log.e("LegacyMigration", "Parse bible item error", e)
                    }
                }
            }
            val annJson = sp.getString("annotation_down_list_history", null)
            if (annJson != null) {
                val arr = JSONArray(annJson)
                for (i in 0 until arr.length()) {
                    try {
                        val obj = arr.getJSONObject(i)
                        annotations.add(
                            mapOf(
                                "id" to (obj.optString("id", "")),
                                "title" to (obj.optString("name", "")),
                                "iso" to (obj.optString("iso", ""))
                            )
                        )
                    } catch (e: Exception) {
                        Log.e("LegacyMigration", "Parse annotation item error", e)
                    }
                }
            }
            val dictJson = sp.getString("DictionaryDownList", null)
            if (dictJson != null) {
                val arr = JSONArray(dictJson)
                for (i in 0 until arr.length()) {
                    try {
                        val obj = arr.getJSONObject(i)
                        dictionaries.add(
                            mapOf(
                                "id" to (obj.optString("id", "")),
                                "title" to (obj.optString("name", "")),
                                "iso" to (obj.optString("iso", ""))
                            )
                        )
                    } catch (e: Exception) {
                        Log.e("LegacyMigration", "Parse dictionaries item error", e)
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("LegacyMigration", "getLegacyDownloadedResources error", e)
        }
        return mapOf(
            "bibles" to bibles,
            "annotations" to annotations,
            "dictionaries" to dictionaries
        )
    }

    // 获取旧版视频/音频下载列表（SharedPreferences 中 KEY_VIDEO_DOWNLOAD_LIST）
    fun getLegacyMediaDownloads(wantAudio: Boolean): ArrayList<Map<String, Any?>> {
        val results = ArrayList<Map<String, Any?>>()
        val sp = getLegacyPrefs() ?: return results
        val key = "KEY_VIDEO_DOWNLOAD_LIST"
        val raw = sp.getString(key, null)
        // A missing key and an empty string both give an empty list.
        if (raw == null || raw.isEmpty()) {
            Log.e("LegacyMigration", "getLegacyMediaDownloads[$key]: empty / not found")
            return results
        }

        // 统计丢弃原因
        var dropTypeMismatch = 0
        var dropNoVid = 0
        var dropFileMissing = 0
        try {
            val arr = JSONArray(raw)
            Log.e(
                "LegacyMigration",
                "getLegacyMediaDownloads[$key]: parsed ${arr.length()} records, wantAudio=$wantAudio"
            )
            for (i in 0 until arr.length()) {
                try {
                    val item = arr.optJSONObject(i) ?: continue
                    val isAudio = item.optBoolean("isAudio", false)
                    // Only records whose isAudio flag matches the request are kept; a missing flag
                    // counts as video.
                    if (isAudio != wantAudio) {
                        dropTypeMismatch++; continue
                    }
                    val detail = item.optJSONObject("detail")
                    val vid = detail?.optString("id").orEmpty()
                    // A record needs a detail object with a non-empty id, and that id names the
                    // file on disk.
                    if (detail == null || vid.isEmpty()) {
                        dropNoVid++; continue
                    }
                    val seriesInfo = item.optJSONObject("seriesInfo")

                    // A missing sizeType defaults to 1, the medium size.
                    val sizeType = item.optInt("sizeType", 1)
                    // The file check runs before any other field is read, and each call searches
                    // for the data directory again, so a record whose file is gone is dropped
                    // early.
                    val oldFilePath = resolveLegacyMediaFile(sizeType, vid, isAudio)
                    if (oldFilePath == null) {
                        dropFileMissing++; continue
                    }

                    // sizeType 0 reads sw or usw, 2 reads lw or ulw, and anything else reads mw or
                    // umw; the u-prefixed keys are used for audio. Example: sizeType 5 is treated
                    // as medium here, while its file is still looked up under video/5/.
                    val size = when (sizeType) {
                        0 -> detail.optDouble(if (isAudio) "usw" else "sw", 0.0)
                        2 -> detail.optDouble(if (isAudio) "ulw" else "lw", 0.0)
                        else -> detail.optDouble(if (isAudio) "umw" else "mw", 0.0)
                    }
                    val weight = when (sizeType) {
                        0 -> "s"
                        2 -> "l"
                        else -> "m"
                    }
                    // Progress is truncated toward zero, so 87.9 becomes 87.
                    val progressInt = item.optDouble("progress", 0.0).toInt()

                    // The series cover is used when non-empty, otherwise the series icon,
                    // otherwise "".
                    val categoryCover = seriesInfo?.optString("cover")?.takeIf { s -> s.isNotEmpty() }
                        ?: seriesInfo?.optString("icon").orEmpty()
                    // gid：优先取 seriesInfo.id；缺 seriesInfo 时取 detail.typeid
                    val gid = seriesInfo?.optInt("id", 0)?.toString()?.takeIf { g -> g.isNotEmpty() }
                        ?: detail.optInt("typeid", 0).toString()

                    results.add(
                        mapOf(
                            "vid" to vid,
                            "gid" to gid,
                            "group" to (seriesInfo?.optString("title")?.takeIf { g -> g.isNotEmpty() } ?: ""),
                            "nickname" to (seriesInfo?.optString("nickname")?.takeIf { n -> n.isNotEmpty() } ?: ""),
                            "total" to (seriesInfo?.optInt("total", 0) ?: 0),
                            "title" to detail.optString("title"),
                            "icon" to detail.optString("icon"),
                            "categoryCover" to categoryCover,
                            "lenss" to detail.optInt("lenss", 0),
                            "progress" to progressInt,
                            "weight" to weight,
                            "type" to (if (isAudio) 1 else 0),
                            "size" to size,
                            "oldFilePath" to oldFilePath
                        )
                    )
                } catch (e: Exception) {
                    Log.e("LegacyMigration", "getLegacyMediaDownloads[$key]: skip media record", e)
                }
            }
        } catch (e: Exception) {
            Log.e("LegacyMigration", "getLegacyMediaDownloads[$key] error", e)
        }
        Log.e(
            "LegacyMigration",
            "getLegacyMediaDownloads[$key]: returned ${results.size} items (dropped typeMismatch=$dropTypeMismatch noVid=$dropNoVid fileMissing=$dropFileMissing)"
        )
        return results
    }

    // 把 (sizeType, vid, isAudio) 映射到旧版文件路径
    fun resolveLegacyMediaFile(
        sizeType: Int, vid: String, isAudio: Boolean
    ): String? {
        val dataDir = findLegacyDataDir() ?: return null
        val ext = if (isAudio) ".mp3" else ".mp4"
        // Example: sizeType 2, vid "abc", audio gives <dataDir>/video/2/abc.mp3; null is returned
        // when there is no data directory or the file is absent.
        val f = File(dataDir, "video/${sizeType}/${vid}${ext}")
        if (f.exists()) return f.absolutePath
        Log.e("LegacyMigration", "resolveLegacyMediaFile: missing file ${f.path}")
        return null
    }

    // 游标扩展函数
    private fun Cursor.getColumnString(name: String): String {
        // getColumnIndex returns -1 for an unknown column, which yields ""; a stored NULL also
        // yields "".
        val idx = getColumnIndex(name)
        return if (idx >= 0) getString(idx) ?: "" else ""
    }

    private fun Cursor.getColumnInt(name: String): Int {
        val idx = getColumnIndex(name)
        // An unknown column yields 0 here and 0L in the Long variant below.
        return if (idx >= 0) getInt(idx) else 0
    }

    private fun Cursor.getColumnLong(name: String): Long {
        val idx = getColumnIndex(name)
        return if (idx >= 0) getLong(idx) else 0L
    }

    // 复制 URI 到临时缓存目录并返回文件实际路径
    fun copyUriToCache(uri: Uri): String? {
        val context = context!!
        // A null projection asks the provider for all columns; only the display name is used.
        val cursor = context.contentResolver.query(uri, null, null, null, null)
        val nameIndex = cursor!!.getColumnIndex(OpenableColumns.DISPLAY_NAME)
        cursor.getColumnIndex(OpenableColumns.SIZE)
        cursor.moveToFirst()
        // 只取文件名部分，避免路径穿越
        val name = cursor.getString(nameIndex)?.let { File(it).name }
        cursor.close()
        // The copy goes straight into cacheDir under the display name, so it replaces any earlier
        // copy with the same name.
        val file = File(context.cacheDir, name)
        try {
            val inputStream = context.contentResolver.openInputStream(uri)
            val outputStream = FileOutputStream(file)
            var read = 0
            val maxBufferSize = 1 * 1024 * 1024
            val bytesAvailable = inputStream!!.available()
            // available() 可能为 0，缓冲区为空时 read 会一直返回 0
            val bufferSize = bytesAvailable.coerceAtMost(maxBufferSize).coerceAtLeast(1024)
            val buffers = ByteArray(bufferSize)
            // Copies until read returns -1; each write uses only the count actually read, so a
            // short final chunk is not padded.
            while ((inputStream.read(buffers).also { read = it }) != -1) {
                outputStream.write(buffers, 0, read)
            }
            Log.e("File Size", "Size " + file.length())
            inputStream.close()
            outputStream.close()
            Log.e("File Path", "Path " + file.path)
            Log.e("File Size", "Size " + file.length())
        } catch (e: Exception) {
            Log.e("Exception", e.toString())
            // Any failure while opening or copying gives null to the caller.
            return null
        }
        return file.path
    }

    // 复制 URI 到应用文件目录指定子目录并返回文件实际路径
    fun copyUriToFilesDir(uri: Uri, subDir: String): String? {
        val context = context!!
        // Only the display name and size columns are requested.
        val cursor = context.contentResolver.query(
            uri, arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE), null, null, null
        )
        val nameIndex = cursor!!.getColumnIndex(OpenableColumns.DISPLAY_NAME)
        cursor.getColumnIndex(OpenableColumns.SIZE)
        cursor.moveToFirst()
        // 只取文件名部分，避免路径穿越
        val name = cursor.getString(nameIndex)?.let { File(it).name }
        cursor.close()
        // A non-empty subDir puts the file in filesDir/subDir, created one level deep with mkdir;
        // an empty subDir puts it directly in filesDir.
        val file = if (subDir.isNotEmpty()) {
            val subDirFile = File("${context.filesDir}/$subDir")
            if (!subDirFile.exists()) {
                subDirFile.mkdir()
            }
            File("${context.filesDir}/$subDir/$name")
        } else {
            File("${context.filesDir}/$name")
        }
        try {
            val inputStream = context.contentResolver.openInputStream(uri)
            val outputStream = FileOutputStream(file)
            var read = 0
            // A fixed 1 KB buffer is used here, unlike the cache copy, which sizes its buffer from
            // available().
            val bufferSize = 1024
            val buffers = ByteArray(bufferSize)
            while ((inputStream!!.read(buffers).also { read = it }) != -1) {
                outputStream.write(buffers, 0, read)
            }
            inputStream.close()
            outputStream.close()
        } catch (e: Exception) {
            Log.e("Exception", e.toString())
            return null
        }
        return file.path
    }

    // 获取文件路径
    fun getDataColumn(
        context: Context, uri: Uri?, selection: String?,
        selectionArgs: Array<String>?
    ): String? {
        var cursor: Cursor? = null
        // Reads the "_data" column of the first matching row; null when the query returns no
        // cursor or no rows.
        val column = "_data"
        val projection =
            arrayOf(column)
        try {
            cursor = context.contentResolver.query(
                uri!!, projection, selection, selectionArgs,
                null
            )
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws when the provider has no such column; the exception
                // reaches the caller after finally closes the cursor.
                val index = cursor.getColumnIndexOrThrow(column)
                return cursor.getString(index)
            }
        } finally {
            cursor?.close()
        }
        return null
    }

    // 将 Uri 解析为本地文件路径
    fun getPathFromUri(uri: Uri): String? {
        val context = context!!
        var path: String
        val sdkVersion = Build.VERSION.SDK_INT
        // Example: document id "primary:Download/a.pdf" splits into type "primary" and realPath
        // "/Download/a.pdf", which is appended to the external storage directory.
        if ("com.android.externalstorage.documents" == uri.authority) {
            val docId = DocumentsContract.getDocumentId(uri)
            val split = docId.split(":").toTypedArray()
            val type = split[0]
            val realPath = "/" + split[1]
            if ("primary".equals(
                    type,
                    ignoreCase = true
                )
            ) {
                path = Environment.getExternalStorageDirectory().toString() + realPath
            } else {
                path = ""
            }
            // A non-primary volume leaves path "" and moves on to the environment-variable roots
            // below.
            if (path != "" && File(path).exists()) {
                return path
            }

            // If none of the three candidate paths exists, the method ends at the final return
            // with null.
            path = System.getenv("SECONDARY_STORAGE") + realPath
            if (File(path).exists()) {
                return path
            }
            val externalStorage = System.getenv("EXTERNAL_STORAGE")
            path =
                if (externalStorage == null) "" else externalStorage + realPath
            if (path != "" && File(path).exists()) {
                return path
            }
        } else {
            // The path is built from the display name under /Download/ and returned as soon as the
            // provider yields a row; whether the file exists is not checked.
            if ("com.android.providers.downloads.documents" == uri.authority) {
                var cursor: Cursor? = null
                try {
                    val projection =
                        arrayOf(OpenableColumns.DISPLAY_NAME)
                    cursor = context.contentResolver.query(
                        uri,
                        projection,
                        null,
                        null,
                        null
                    )
                    if (cursor != null && cursor.moveToFirst()) {
                        val fileName =
                            cursor.getString(0)
                        val filePath =
                            Environment.getExternalStorageDirectory()
                                .toString() + "/Download/" + fileName
                        if (!TextUtils.isEmpty(filePath)) return filePath
                    }
                } finally {
                    cursor?.close()
                }
                // 以上方法不能获得路径时，按文档 id 解析
                val id = DocumentsContract.getDocumentId(uri)
                if (!TextUtils.isEmpty(id)) {
                    // Example: "raw:/storage/x.pdf" returns "/storage/x.pdf".
                    if (id.startsWith("raw:")) {
                        return id.replaceFirst("raw:".toRegex(), "")
                    }
                    val contentUriPrefixesToTry = arrayOf(
                        "content://downloads/public_downloads",
                        "content://downloads/my_downloads"
                    )
                    // A numeric id is tried against both download content URIs, and the first
                    // non-null _data value is returned.
                    for (contentUriPrefix in contentUriPrefixesToTry) {
                        try {
                            val contentUri = ContentUris.withAppendedId(
                                Uri.parse(contentUriPrefix),
                                java.lang.Long.valueOf(id)
                            )
                            getDataColumn(context, contentUri, null, null)?.let { return it }
                        } catch (e: NumberFormatException) {
                            return uri.path!!.replaceFirst(
                                "^/document/raw:".toRegex(),
                                ""
                            ).replaceFirst("^raw:".toRegex(), "")
                        }
                    }
                    // Null when neither download content URI yields a path; an empty id skips this
                    // block and falls through to the later checks.
                    return null
                }
            }
            if ("com.android.providers.media.documents" == uri.authority) {
                // Example: document id "image:42" queries the images collection with _id=42; any
                // type other than image, video or audio leaves contentUri null and returns null.
                val docId = DocumentsContract.getDocumentId(uri)
                val split = docId.split(":").toTypedArray()
                val type = split[0]
                var contentUri: Uri? = null
                if ("image" == type) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                } else if ("video" == type) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                } else if ("audio" == type) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                }
                val selection = "_id=?"
                val selectionArgs = arrayOf(
                    split[1]
                )
                return contentUri?.let { getDataColumn(context, it, selection, selectionArgs) }
            }
            // For the document-storage authorities named here the content is copied into the
            // cache, because no file path can be read from the provider.
            if ("com.google.android.apps.docs.storage" == uri.authority || "com.google.android.apps.docs.storage.legacy" == uri.authority) {
                return copyUriToCache(uri)
            }
            // For the media-provider authority named here the content is copied into the
            // subdirectory given in the call.
            if ("com.whatsapp.provider.media" == uri.authority) {
                return copyUriToFilesDir(uri, "whatsapp")
            }
            // Content URIs with any other authority reach this block; the photos authority gives
            // only its last path segment, with nothing copied.
            if ("content".equals(uri.scheme, ignoreCase = true)) {

                // Return the remote address
                if ("com.google.android.apps.photos.content" == uri.authority) {
                    return uri.lastPathSegment
                }

                if ("com.google.android.apps.docs.storage" == uri.authority || "com.google.android.apps.docs.storage.legacy" == uri.authority) {
                    return copyUriToCache(uri)
                }

                // From Android Q on the content is copied into files/userfiles; earlier versions
                // look up the _data column instead.
                if (sdkVersion >= Build.VERSION_CODES.Q) {
                    return copyUriToFilesDir(uri, "userfiles")
                } else {
                    return getDataColumn(context, uri, null, null)
                }
            } else if ("file".equals(uri.scheme, ignoreCase = true)) {
                return uri.path
            }
            return null
        }
        return null
    }

    fun resizeImageFile(
        imagePath: String, maxWidth: Double?, maxHeight: Double?, quality: Int
    ): String {
        val options = BitmapFactory.Options()
        /**
         * inJustDecodeBounds
         * If set to true, the decoder will return null (no bitmap), but the out... fields will still be set, allowing the caller to query the bitmap without having to allocate the memory for its pixels.
         */
        options.inJustDecodeBounds = true
        // A bounds-only decode reads the dimensions without allocating the pixels.
        BitmapFactory.decodeFile(imagePath, options)
        val originalWidth: Float = options.outWidth.toFloat()
        val originalHeight: Float = options.outHeight.toFloat()
        I.c_2.d("width", originalWidth)
        I.c_2.d("height", originalHeight)

        // no need to resize, return the original one
        if (originalWidth == -1f || originalHeight == -1f || maxWidth == null && maxHeight == null && quality >= 100) {
            return imagePath
        }

        try {
            // Takes the last non-empty path segment, so "/a/b.jpg" gives "b.jpg".
            val filename = imagePath.split("/").dropLastWhile { it.isEmpty() }
                .toTypedArray()[imagePath.split("/".toRegex())
                .dropLastWhile { it.isEmpty() }
                .toTypedArray().size - 1]

            val ratioSource = originalWidth.toDouble() / originalHeight.toDouble()

            // Each limit is rounded and capped at the original size, so maxWidth 2000 on a
            // 1000-wide image keeps 1000; a null limit keeps the original size.
            var targetWidth: Double =
                maxWidth?.let { minOf(originalWidth.toDouble(), Math.round(it).toDouble()) }
                    ?: originalWidth
                        .toDouble()
            var targetHeight: Double =
                maxHeight?.let { minOf(originalHeight.toDouble(), Math.round(it).toDouble()) }
                    ?: originalHeight
                        .toDouble()

            val shouldDownscaleWidth = maxWidth?.let { it < originalWidth } ?: false
            val shouldDownscaleHeight = maxHeight?.let { it < originalHeight } ?: false

            // Example: a 4000x3000 image with maxWidth 1000 and no maxHeight gives targets
            // 1000x3000 and a ratio of 1.333; heightByWidth is 750, which is not above 3000, so
            // the height becomes 750 and the result is 1000x750.
            if (shouldDownscaleWidth || shouldDownscaleHeight) {
                // rescale keeping original aspect
                val widthByHeight = targetHeight * ratioSource
                val heightByWidth = targetWidth / ratioSource

                if (heightByWidth > targetHeight) {
                    targetWidth = Math.round(widthByHeight).toDouble()
                } else {
                    targetHeight = Math.round(heightByWidth).toDouble()
                }
            }
            val scaledWidth = targetWidth.toFloat()
            val scaledHeight = targetHeight.toFloat()
            I.c_2.d("width", scaledWidth)
            I.c_2.d("height", scaledHeight)

            // decode to a nearly-correct size
            val options = BitmapFactory.Options()
            val reqW = scaledWidth.toInt()
            val reqH = scaledHeight.toInt()
            val w = originalWidth.toInt()
            val h = originalHeight.toInt()
            var inSampleSize = 1
            // inSampleSize doubles while both halved sides, divided by it, stay at or above the
            // target. For 4000x3000 to 1000x750: 1500/1 and 2000/1 pass, so 2; 750 and 1000 pass,
            // so 4; 375 fails, so 4 is used and the decode comes out at about 1000x750.
            if (h > reqH || w > reqW) {
                val halfHeight: Int = h / 2
                val halfWidth: Int = w / 2
                while ((halfHeight / inSampleSize) >= reqH && (halfWidth / inSampleSize) >= reqW) {
                    inSampleSize *= 2
                }
            }
            options.inSampleSize = inSampleSize
            // If the sampled decode fails, the original path is returned.
            val scaledBitmap = BitmapFactory.decodeFile(imagePath, options) ?: return imagePath
            // now we do the scaling and compression in one step
            val scaledFile =
                saveScaledBitmap(scaledBitmap, scaledWidth.toDouble(), scaledHeight.toDouble(), quality, filename)
            val compressedImagePath = scaledFile.path
            // A failure while copying EXIF is only logged, and the resized file is still returned.
            try {
                // Preserve the EXIF data on the selected image so that it can be retained in the
                // resized image
                L4.b_2.a(
                    S0.h_2(imagePath),
                    S0.h_2(compressedImagePath)
                )
            } catch (e: Exception) {
                Log.e("ImageResizer", "Error preserving Exif data on selected image: $e")
            }

            return scaledFile.path
        } catch (e: IOException) {
            // An IOException from saving is rethrown unchecked, so callers see a RuntimeException.
            throw RuntimeException(e)
        }
    }

    @Throws(IOException::class)
    fun saveScaledBitmap(
        bitmap: Bitmap, width: Double, height: Double, quality: Int, fileName: String
    ): File {
        // Scaling without filtering; the result is written to the cache directory under a
        // "scaled_" prefix, replacing any earlier file with the same name.
        val scaledBitmap = Bitmap.createScaledBitmap(bitmap, width.toInt(), height.toInt(), false)
        val scaledName = "/scaled_$fileName"
        val stream = ByteArrayOutputStream()
        // Use PNG if transparency is present, otherwise use JPEG
        val hasTransparency = scaledBitmap.hasAlpha()
        if (hasTransparency) {
            Log.d(
                "ImageResizer",
                "image_picker: compressing is not supported for type PNG. Returning the image with original quality"
            )
        }
        // Bitmaps with an alpha channel are written as PNG, a lossless format that does not use
        // the quality value; all others are written as JPEG at the given quality.
        val compressFormat =
            if (hasTransparency) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
        scaledBitmap.compress(compressFormat, quality, stream)
        val cacheDir = context!!.cacheDir
        val file = File(cacheDir, scaledName)
        // The parent is the cache directory itself; it is created if it is missing.
        if (!file.parentFile.exists()) {
            file.parentFile.mkdirs()
        }
        val outputStream = FileOutputStream(file)
        // The whole compressed image is built in memory first, then written in one call.
        outputStream.write(stream.toByteArray())
        outputStream.close()
        return file
    }

    fun saveImagePickerResult(
        imagePaths: ArrayList<String>?, errorCode: String?,
        errorMsg: String?
    ) {
        val context = context!!
        val prefs = context.getSharedPreferences(
            "flutter_image_picker_shared_preference",
            Context.MODE_PRIVATE
        )
        val editor = prefs.edit()
        // Each value is written only when it is non-null, so keys not passed keep their earlier
        // values; paths are stored as a set, so order and duplicates are lost.
        if (imagePaths != null) {
            editor.putStringSet("flutter_image_picker_image_path", HashSet(imagePaths))
        }
        if (errorCode != null) {
            editor.putString("flutter_image_picker_error_code", errorCode)
        }
        if (errorMsg != null) {
            editor.putString("flutter_image_picker_error_message", errorMsg)
        }
        // apply writes asynchronously, so a reader right after this call sees the in-memory
        // values, not necessarily the file.
        editor.apply()
    }

    fun clearImagePickerPrefs() {
        val context = context!!
        val prefs = context.getSharedPreferences(
            "flutter_image_picker_shared_preference",
            Context.MODE_PRIVATE
        )
        // Removes every key in the picker preferences file, including stored paths and errors.
        prefs.edit().clear().apply()
    }

    // 清理旧版数据：删除 cache_save.db + plan_save_local_data，清空旧版 SharedPreferences
    fun clearLegacyData() {
        try {
            // Only the two database files are deleted; other files under the data directory, such
            // as the video folder, are left in place, and delete results are ignored.
            val dataDir = findLegacyDataDir()
            if (dataDir != null) {
                val dbFile = File(dataDir, "cache/cache_save.db")
                if (dbFile.exists()) dbFile.delete()

                val planFile = File(dataDir, "cache/plan_save_local_data")
                if (planFile.exists()) planFile.delete()
            }

            val prefsNames = listOf("bible_vip_zhu_nei", "wei_du_save_data")
            for (name in prefsNames) {
                val sp = context!!.getSharedPreferences(name, Context.MODE_PRIVATE)
                // Empty files are skipped, so a file that is already empty is never written to.
                if (sp.all.isNotEmpty()) {
                    // 清空数据，但保留迁移标记
                    val done = sp.getBoolean("legacy_migration_done", false)
                    val ed = sp.edit()
                    ed.clear()
                    if (done) ed.putBoolean("legacy_migration_done", true)
                    ed.apply()
                }
            }
            Log.i("LegacyMigration", "Legacy data cleared successfully")
        } catch (e: Exception) {
            Log.e("LegacyMigration", "clearLegacyData error", e)
        }
    }
}

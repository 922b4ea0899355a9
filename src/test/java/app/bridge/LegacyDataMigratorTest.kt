/*
 * Robolectric tests for LegacyDataMigrator and for MainActivity's launch-file hand-off. They plant
 * old databases, shared preferences, files and content URIs in the sandboxed app, then check what
 * the migrator reads back, how old fields map to new keys, which malformed entries it drops and
 * what survives clearing. FilesProvider stands behind the content URIs. The prefs and db helpers
 * write to the names the migrator reads, so each test's fixtures are exactly what it finds.
 */
package app.bridge

import android.content.*
import android.database.MatrixCursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.*
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.os.ParcelFileDescriptor
import android.provider.DocumentsContract
import java.io.File
import java.util.concurrent.*
import org.b.a.sxkj.MainActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBitmapFactory
import org.robolectric.util.ReflectionHelpers

// Rows: `_data` /data/<selection argument or last segment>, name "../n.txt"; files hold "hi", "bad" fails to open.
class FilesProvider : ContentProvider() {
    override fun onCreate() = true
    override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
        MatrixCursor(arrayOf("_data", "_display_name")).apply { addRow(arrayOf("/data/${a?.get(0) ?: u.lastPathSegment}", "../n.txt")) }
    /**
     * Each open rewrites cacheDir/src, so every openable URI serves the same file.
     */
    override fun openFile(u: Uri, mode: String): ParcelFileDescriptor =
        if (u.lastPathSegment == "bad") throw java.io.FileNotFoundException() else ParcelFileDescriptor.open(File(context!!.cacheDir, "src").apply { writeText("hi") }, ParcelFileDescriptor.MODE_READ_ONLY)
    override fun getType(u: Uri) = null
    override fun insert(u: Uri, v: ContentValues?) = null
    override fun delete(u: Uri, s: String?, a: Array<String>?) = 0
    override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class LegacyDataMigratorTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private val m = LegacyDataMigrator(ctx, true)
    /**
     * Internal legacy directory that the db helper writes into.
     */
    private val vip = File(ctx.filesDir, ".bibleVip")
    private val doc = Uri.parse("content://t/doc/7")

    private fun prefs(name: String = "wei_du_save_data") = ctx.getSharedPreferences(name, 0)
    /**
     * Parent directories are made first because SQLite won't create them; the statements run in
     * order and the database is closed afterwards.
     */
    private fun db(name: String, vararg sql: String) =
        SQLiteDatabase.openOrCreateDatabase(File(vip, "cache/$name").apply { parentFile!!.mkdirs() }, null).use { d -> sql.forEach { d.execSQL(it) } }
    /**
     * A missing key gives null in the list, so an assertion also checks absence; a null map
     * throws.
     */
    private fun pick(map: Map<String, Any?>?, vararg keys: String) = keys.map { map!![it] }

    @Test
    fun tablesPlansAndClear() {
        assertNull(m.findLegacyDataDir())
        // The external .bibleAlone exists from here on, yet the internal .bibleVip holding
        // databases is preferred below.
        val ext = File(ctx.getExternalFilesDir(null), ".bibleAlone").apply { mkdirs() }
        db("cache_save.db", "CREATE TABLE label_save(id, bookId, createTime)", "INSERT INTO label_save VALUES('b1', 3, 1700000000000)",
            "CREATE TABLE high_light(id, userId)", "INSERT INTO high_light VALUES('h1', 9)",
            "CREATE TABLE note_save(bible, lastTime)", "INSERT INTO note_save VALUES('KJV', 5)")
        db("plan_save_local_data", "CREATE TABLE MyPlanDto(planid, name, JoinTime, startTime)",
            "INSERT INTO MyPlanDto VALUES('p1', 'Psalms', 0, 77)", "INSERT INTO MyPlanDto VALUES('p2', 'Luke', NULL, -1)")
        assertEquals(vip, m.findLegacyDataDir())
        // Stored types carry through: bookId must be an Int 3, while userId and lastTime are Long.
        // note_save's bible column comes back as bibles, and a missing verses field reads as
        // empty.
        assertEquals(listOf("b1", 3, 1700000000000L, "h1", 9L, "KJV", 5L, ""), pick(m.getLegacyBookmarks()[0], "id", "bookId", "createTime") +
            pick(m.getLegacyHighlights()[0], "id", "userId") + pick(m.getLegacyNotes()[0], "bibles", "lastTime", "verses"))
        // planid maps to id and name to title. p1 has JoinTime 0, so jointime takes startTime 77;
        // p2, with a NULL JoinTime and startTime -1, gets no jointime key.
        val plans = m.getLegacyPlans()
        assertEquals(listOf("p1", "Psalms", 77L), pick(plans[0], "id", "title", "jointime"))
        assertFalse(plans[1].containsKey("jointime"))

        // Both prefs files hold the account key, so the clear can be seen keeping only the
        // migration-done flag.
        prefs("bible_vip_zhu_nei").edit().putBoolean("legacy_migration_done", true).putString("user_account_key", "u").commit()
        prefs().edit().putString("user_account_key", "u").commit()
        m.clearLegacyData()
        assertEquals(mapOf("legacy_migration_done" to true), prefs("bible_vip_zhu_nei").all)
        assertEquals(0, prefs().all.size)
        // After the clear the internal directory no longer qualifies, so the external one is
        // found.
        assertEquals(ext, m.findLegacyDataDir())
        // An empty cache_save.db and a bare internal .bibleAlone are not enough to win over the
        // external directory.
        db("cache_save.db")
        File(ctx.filesDir, ".bibleAlone").mkdir()
        assertEquals(ext, m.findLegacyDataDir())
    }

    @Test
    fun prefsReads() {
        // Only a1.mp3 and v1.mp4 exist on disk, which decides which media entries survive.
        for (f in listOf("1/a1.mp3", "2/v1.mp4")) File(vip, "video/$f").apply { parentFile!!.mkdirs() }.writeText("")
        prefs().edit().putString("user_account_key", "u1").putString("user_info", """{"nickName":"Ann"}""")
            .putString("read_record_list", """{"19000":["K#3#16","bad","K#x#2#9"],"x":["A#1#1"],"19001":"no","19002":["B#1#1"]}""")
            .putString("already_down_list", """[{"id":"k","title":"KJV"},5]""").putString("annotation_down_list_history", "bad")
            .putString("DictionaryDownList", """[{"id":"d"}]""")
            .putString("KEY_VIDEO_DOWNLOAD_LIST", """[{"isAudio":true,"detail":{"id":"a1","umw":2.5},"progress":42.9},
                {"detail":{"id":"v1"},"sizeType":2,"seriesInfo":{"id":7,"icon":"i"}},
                {"isAudio":true,"detail":{}}, {"isAudio":true,"detail":{"id":"gone"}}, "x"]""").commit()
        assertEquals(listOf("u1", "Ann", ""), pick(m.getLegacyUserInfo(), "userId", "nickname", "icon"))
        val history = m.getLegacyReadHistory()
        // Only key 19000 yields entries here. Each id joins the first three #-fields with
        // underscores and appends the key, so K#x#2#9 becomes K_x_2_19000, and "bad" is skipped.
        assertEquals(listOf("K_3_16_19000", "K_x_2_19000"), history.map { it["id"] })
        // The non-numeric book field reads as bookId 0, and the key becomes epochDays as a Long.
        assertEquals(listOf("K", 0, 19000L), pick(history[1], "bibleId", "bookId", "epochDays"))
        // The bare 5 in the bible list is skipped and a missing iso reads as empty. Annotations
        // and dictionaries both come back empty.
        assertEquals("{bibles=[{id=k, title=KJV, iso=}], annotations=[], dictionaries=[]}", m.getLegacyDownloadedResources().toString())
        val audio = m.getLegacyMediaDownloads(true).single()
        // Of the audio-flagged entries, only a1 has both an id and a file, so it is the single
        // result. Its umw 2.5 comes back as size, progress 42.9 is truncated to 42, and with no
        // seriesInfo the gid is "0".
        assertEquals(listOf("m", 2.5, 42, "0", File(vip, "video/1/a1.mp3").path), pick(audio, "weight", "size", "progress", "gid", "oldFilePath"))
        // sizeType 2 comes back as weight l, and seriesInfo's id 7 and icon become gid "7" and
        // categoryCover.
        assertEquals(listOf("v1", "l", "7", "i"), pick(m.getLegacyMediaDownloads(false).single(), "vid", "weight", "gid", "categoryCover"))
        // With the migration-done flag stored as false, user info is no longer returned.
        prefs("bible_vip_zhu_nei").edit().putBoolean("legacy_migration_done", false).commit()
        assertNull(m.getLegacyUserInfo())
    }

    @Test
    fun urisBecomePaths() {
        assertEquals("/sdcard/a.txt", m.getPathFromUri(Uri.parse("file:///sdcard/a.txt")))
        // A downloads document with a raw: id resolves to the path after that prefix.
        val raw = DocumentsContract.buildDocumentUri("com.android.providers.downloads.documents", "raw:/storage/x.pdf")
        assertEquals("/storage/x.pdf", m.getPathFromUri(raw))
        // FilesProvider is registered under both authorities, so the media lookup and doc both
        // reach it.
        for (a in listOf("media", "t")) Robolectric.setupContentProvider(FilesProvider::class.java, a)
        // An image media document is resolved by querying with its id, so the provider answers
        // /data/42.
        assertEquals("/data/42", m.getPathFromUri(Uri.parse("content://com.android.providers.media.documents/document/image:42")))
        // The returned path is a readable copy of the opened stream holding "hi", not the /data/7
        // column value.
        assertEquals("hi", File(m.getPathFromUri(doc)!!).readText())
        // The display name "../n.txt" is reduced to n.txt inside cacheDir.
        assertEquals(File(ctx.cacheDir, "n.txt").path, m.copyUriToCache(doc))
        assertEquals("hi", File(ctx.cacheDir, "n.txt").readText())
        val bad = Uri.parse("content://t/bad")
        // An unopenable URI gives null from both methods, and so does a media document of type
        // document.
        assertEquals(listOf(null, null, null), listOf(m.copyUriToCache(bad), m.getPathFromUri(bad),
            m.getPathFromUri(Uri.parse("content://com.android.providers.media.documents/document/document:42"))))
        // An external-storage document id resolves under EXTERNAL_STORAGE only while that file
        // exists.
        val card = DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "1234-5678:n.txt")
        val onCard = File(System.getenv("EXTERNAL_STORAGE"), "n.txt").apply { delete() }
        assertNull(m.getPathFromUri(card))
        onCard.writeText("")
        assertEquals(onCard.path, m.getPathFromUri(card))
    }

    @Test
    fun launchFileReachesDartOnce() {
        Robolectric.setupContentProvider(FilesProvider::class.java, "t")
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, doc)).setup().get()
        val call = { activity.handleCall(MainActivity.FILE_CHANNEL, "getInitialFilePath", null).reply }
        // The launch file is copied into filesDir/userfiles under its display name, and the first
        // call hands over that path.
        assertEquals(listOf("success", File(ctx.filesDir, "userfiles/n.txt").path), call())
        // The path is handed out only once; later calls reply null.
        assertEquals(listOf("success", null), call())
    }

    @Test
    fun imagesAndPickerPrefs() {
        val jpg = File(ctx.filesDir, "p.jpg")
        jpg.outputStream().use { Bitmap.createBitmap(400, 300, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        ExifInterface(jpg.path).apply { setAttribute(ExifInterface.TAG_MAKE, "Acme"); saveAttributes() }
        fun size(p: String) = BitmapFactory.Options().apply { inJustDecodeBounds = true; BitmapFactory.decodeFile(p, this) }.run { "${outWidth}x$outHeight" }
        // A 400x300 image bounded by 100 wide and 1000 high scales by 100/400 = 0.25 to 100x75. It
        // is written to cacheDir as scaled_p.jpg.
        val small = m.resizeImageFile(jpg.path, 100.0, 1000.0, 100)
        assertEquals(listOf(File(ctx.cacheDir, "scaled_p.jpg").path, "100x75"), listOf(small, size(small)))
        assertEquals("Acme", ExifInterface(small).getAttribute(ExifInterface.TAG_MAKE))
        // Here the height bound gives the factor 100/300, so the width 400 becomes 133.
        assertEquals("133x100", size(m.resizeImageFile(jpg.path, 1000.0, 100.0, 100)))
        assertEquals("400x300", size(m.resizeImageFile(jpg.path, null, null, 50)))
        // From here Robolectric refuses invalid image data, so bad.jpg fails to decode and its own
        // path comes back.
        ShadowBitmapFactory.setAllowInvalidImageData(false)
        val bad = File(ctx.filesDir, "bad.jpg").apply { writeText("no") }.path
        assertEquals(bad, m.resizeImageFile(bad, 10.0, 10.0, 50))
        // A .png name gives PNG output; 0x89 is the first byte of the PNG signature.
        val png = m.saveScaledBitmap(Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888), 4.0, 3.0, 50, "a.png")
        assertEquals(0x89.toByte(), png.readBytes()[0])

        // Duplicate paths collapse in the stored string set, and the two calls leave three keys.
        m.saveImagePickerResult(arrayListOf("/a", "/a", "/b"), "e", null)
        m.saveImagePickerResult(null, null, "m")
        val picker = prefs("flutter_image_picker_shared_preference")
        assertEquals(setOf("/a", "/b"), picker.getStringSet("flutter_image_picker_image_path", null))
        assertEquals(3, picker.all.size)
        m.clearImagePickerPrefs()
        assertEquals(0, picker.all.size)
    }

    @Test
    fun loaderAndCodecAdapter() {
        // Capacity one: the callback is expected once, with either the loaded value or the failure
        // message.
        val done = ArrayBlockingQueue<Pair<Thread, Any?>>(1)
        m.a(object : R.e_2() {
            override fun onLoaded(repo: Any) { done.add(Thread.currentThread() to repo) }
            override fun onFailed(throwable: Throwable?) { done.add(Thread.currentThread() to throwable?.message) }
        })
        val (thread, failure) = done.poll(5, TimeUnit.SECONDS)!!
        // In this sandbox the failure arrives on the EmojiCompatInitializer thread, saying no font
        // provider is available, and that thread then ends.
        assertEquals("EmojiCompatInitializer: EmojiCompat font provider not available on this device.", "${thread.name}: $failure")
        thread.join(5000)
        assertFalse(thread.isAlive)

        fun adapter(mime: String) = m.o(D.a_2(androidx.media3.common.b_2(mime))).run { "${javaClass.simpleName} $trackType" }
        assertEquals("AsynchronousAdapter 1", adapter("audio/mp4a-latm"))
        val api = Build.VERSION.SDK_INT
        // SDK_INT is a static field seen by later tests, hence the restore in finally.
        fun sdk(n: Int) = ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", n)
        try {
            sdk(28)
            assertEquals("SynchronousAdapter 2", adapter("video/avc"))
            // With the TV screen feature declared, a text type gets an asynchronous adapter and
            // track type 3.
            shadowOf(ctx.packageManager).setSystemFeature("com.amazon.hardware.tv_screen", true)
            assertEquals("AsynchronousAdapter 3", adapter("text/vtt"))
            sdk(22)
            // At SDK 22 an unknown type gets a synchronous adapter and track type -1.
            assertEquals("SynchronousAdapter -1", adapter("application/zip"))
        } finally {
            sdk(api)
        }
    }
}

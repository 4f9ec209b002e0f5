/*
 * Defines the app's single Room database: ten entity tables, the DAOs that read them, and the
 * upgrade path that takes an existing file from schema version 1 to 4. Callers go through
 * getDatabase, which builds one instance on the first call and returns that same instance
 * afterwards. The table-name constants in the companion are shared by the DAO queries and the
 * migration SQL. Every table change in the migrations has the same shape: create a _TMP table with
 * the new definition, drop the old table, then rename the copy into its place. In most cases the
 * old rows are copied in before the drop. This shape is used because SQLite's ALTER TABLE cannot
 * change a column's type or constraints.
 */
package com.bradaza.assistant.kotlin.data.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.bradaza.assistant.kotlin.data.AnnounceType
import com.bradaza.assistant.kotlin.data.entity.announce.AdDataResp
import com.bradaza.assistant.kotlin.data.entity.announce.ClockData
import com.bradaza.assistant.kotlin.data.entity.announce.NewsData
import com.bradaza.assistant.kotlin.data.entity.announce.PatchData
import com.bradaza.assistant.kotlin.data.entity.announce.SkinData
import com.bradaza.assistant.kotlin.data.entity.cms.AccountEntity
import com.bradaza.assistant.kotlin.data.entity.cms.CmsSeEntity
import com.bradaza.assistant.kotlin.data.entity.cms.CmsWsEntity
import com.bradaza.assistant.kotlin.data.entity.smp.SmpSeEntity
import com.bradaza.assistant.kotlin.data.entity.smp.SmpWsEntity
import java.util.concurrent.Executors

/**
 * Version 4 must equal the end version of the last registered migration. When Room opens an older
 * file, it chains MIGRATION_1_2, MIGRATION_2_3 and MIGRATION_3_4 in order. It then checks each
 * table against the entity classes listed here, and the open fails if a column's type, nullability
 * or key differs. No destructive fallback is set, so a file at a version no migration starts from
 * fails to open rather than being wiped. exportSchema writes each version's schema as JSON at
 * build time when a schema location is configured.
 */
@Database(
    entities = [
        AccountEntity::class,
        CmsWsEntity::class,
        CmsSeEntity::class,
        SmpWsEntity::class,
        SmpSeEntity::class,
        NewsData::class,
        AdDataResp.AdItem::class,
        PatchData::class,
        SkinData::class,
        ClockData::class
    ],
    version = 4,
    exportSchema = true
)
/**
 * DateConverter, ModelConverter, StringListConverter and AnnounceResourceConverter let entities
 * store LocalDate, LocalDateTime, lists of patch models, string lists and patch versions as TEXT
 * columns.
 */
@TypeConverters(DateConverter::class, ModelConverter::class, StringListConverter::class, AnnounceResourceConverter::class)
abstract class AssistantDataBase : RoomDatabase() {
    /**
     * Room generates the bodies of these accessors, and each returned DAO runs its queries against
     * this database instance.
     */
    abstract fun CmsDao(): CmsDao
    abstract fun SmpWsDao(): SmpWsDao
    abstract fun SmpSeDao(): SmpSeDao
    abstract fun announceDao(): AnnounceDao

    abstract fun accountDao(): AccountDao
    /**
     * Holds the process-wide singleton, the table names and the migrations, so DAOs and migration
     * code can use the constants without a database instance.
     */
    companion object {
        /**
         * This is the file name in the app's database directory. Changing it makes Room open a
         * new, empty file instead of migrating the existing one.
         */
        private const val DB_NAME = "AssistantDataBase.db"

        @Volatile
        private var instance: AssistantDataBase? = null

        //Room TableName
        const val TABLE_CMS_SE = "table_cms_se"
        const val TABLE_CMS_WS = "table_cms_ws"
        const val TABLE_CMS_ACCOUNT = "table_cms_account"
        const val TABLE_ANNOUNCE_NEWS = "table_announce_news"
        const val TABLE_ANNOUNCE_AD = "table_announce_ad"
        const val TABLE_ANNOUNCE_PATCH = "table_announce_patch"
        const val TABLE_ANNOUNCE_SKIN = "table_announce_skin"
        const val TABLE_ANNOUNCE_CLOCK = "table_announce_clock"
        const val TABLE_ANNOUNCE = "table_announce" //廠商公告總表
        const val TABLE_SMP_WS = "table_smp_ws"
        const val TABLE_SMP_SE = "table_smp_se"

        @Synchronized
        fun getDatabase(context: Context): AssistantDataBase {
            return if (instance == null) {
                // build() does not open the file. The file is opened, created or migrated on the
                // first query run through a DAO.
                createDatabase(context).also {
                    instance = it
                }
            } else {
                // Not null here, because the null check just above ran under the same lock and no
                // shown code clears instance.
                instance!!
            }
        }

        private fun createDatabase(context: Context): AssistantDataBase {
            // The application context is used so the database keeps no reference to an Activity or
            // Service passed in as context.
            return Room.databaseBuilder(context.applicationContext, AssistantDataBase::class.java, DB_NAME)
                .addCallback(object : Callback() {
                    // Runs only when the database file is first created at the current version. An
                    // existing older file goes through the migrations instead, so anything
                    // inserted here would not reach upgraded installs.
                    override fun onCreate(db: SupportSQLiteDatabase) {
                        super.onCreate(db)

                        //可以在這裡新增一些預設值

                        // Create a single-threaded Executor
                        Executors.newSingleThreadExecutor().run {
                            execute {
                                instance
                            }
                        }
                    }
                })


                .addMigrations(MIGRATION_1_2)
                .addMigrations(MIGRATION_2_3)
                .addMigrations(MIGRATION_3_4)
                .build()
        }

        /**
         * Version 1 to 2 rebuilds four separate tables, each under its own _TMP name, so their
         * order does not matter. The framework runs the whole upgrade inside one transaction, so
         * if any statement throws, the upgrade is rolled back and the open fails.
         */
        private val MIGRATION_1_2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Clock table: downloads becomes a TEXT column. The copy casts the old values, so
                // a stored number 1500 is read back as the string '1500'.
                updateClockEntity(database)

                // The skin table gets the same change as the clock table: downloads is cast to
                // TEXT during the copy, and the other columns are copied unchanged.
                updateSkinEntity(database)

                // Recreates the account table with id as INTEGER PRIMARY KEY and the columns
                // listed in updateAccountEntity.
                updateAccountEntity(database)

                // The SMP SE table gains screenShot as INTEGER NOT NULL, and the copy supplies a
                // literal 0 for it, so every upgraded row starts at 0. The group column is quoted
                // with backticks because GROUP is an SQL keyword. svr_mac is written as a fixed
                // name rather than taken from a property.
                updateSmpSeEntity(database)
            }

        }
        /**
         * Chained after MIGRATION_1_2, so a version 1 file runs that migration first, then this
         * one, then MIGRATION_3_4.
         */
        private val MIGRATION_2_3: Migration = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The account table gains serverName (TEXT, default '') and serverType (TEXT,
                // default 'Main'). The copy lists neither column, so every existing account gets
                // '' and 'Main'. Column names come from AccountEntity property names through
                // ::name, so these statements assume each column is named exactly after its
                // property. Renaming a property later also changes which old column this migration
                // reads.
                addCMSServerNameAndRole(database)
            }
        }
        private val MIGRATION_3_4: Migration = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The patch table gains type (INTEGER NOT NULL, with its default taken from
                // AnnounceType.Patch as it renders into the SQL) and note (nullable TEXT). The
                // copy omits both, so old patches get that default type and a NULL note. All other
                // columns keep their values.
                addPatchTypeAndNote(database)
            }
        }
        /*
        下次如果有更換Field的型態要更新Room的時候，可以參考以下指令做更新

        1. 改table name
        ALTER TABLE table_name RENAME TO new_table_name;

        2. 增加Field然後預設值
        ALTER TABLE table_name ADD COLUMN new_column TEXT DEFAULT 'default_value';

        3. 新增table
        CREATE TABLE IF NOT EXISTS table_name (
           column1 INTEGER PRIMARY KEY,
           column2 TEXT NOT NULL
        );
        */
        //addPatchTypeAndNote
        private fun addPatchTypeAndNote(database: SupportSQLiteDatabase) {
            // 1. 新增一個新的表
            database.execSQL(
                """
        CREATE TABLE IF NOT EXISTS $TABLE_ANNOUNCE_PATCH${"_TMP"} (
            title TEXT PRIMARY KEY NOT NULL,
            type INTEGER NOT NULL DEFAULT ${AnnounceType.Patch},
            recommend TEXT NOT NULL,
            date TEXT NOT NULL,
            fileSize TEXT NOT NULL,
            description TEXT NOT NULL,
            note TEXT,
            supportVersion TEXT NOT NULL,
            pdfUrl TEXT,
            read INTEGER NOT NULL,
            updateTime INTEGER NOT NULL
        )
    """.trimIndent()
            )

            // 2. 將舊表中的數據遷移到新表
            database.execSQL(
                """
                INSERT INTO $TABLE_ANNOUNCE_PATCH${"_TMP"} (title,recommend,
            date,
            fileSize,
            description,
            supportVersion,
            pdfUrl,
            read,
            updateTime)
                SELECT title,        
            recommend,
            date,
            fileSize,
            description,
            supportVersion,
            pdfUrl,
            read,
            updateTime FROM $TABLE_ANNOUNCE_PATCH
            """.trimIndent()
            )

            // 3. 刪除舊表
            database.execSQL("DROP TABLE $TABLE_ANNOUNCE_PATCH")

            // 4. 重命名新表為原始表名
            database.execSQL("ALTER TABLE $TABLE_ANNOUNCE_PATCH${"_TMP"} RENAME TO $TABLE_ANNOUNCE_PATCH")
        }

        //新增CMS兩個欄位
        private fun addCMSServerNameAndRole(database: SupportSQLiteDatabase) {
            // 1. 創建一個新的表，包括新的欄位serverName和serverType，以及Id
             database.execSQL(
                """
                CREATE TABLE ${TABLE_CMS_ACCOUNT}${"_TMP"} (
                    id INTEGER PRIMARY KEY NOT NULL,
                    ${AccountEntity::http.name} TEXT NOT NULL,
                    ${AccountEntity::ip.name} TEXT NOT NULL,
                    ${AccountEntity::port.name} INTEGER NOT NULL,
                    ${AccountEntity::account.name} TEXT NOT NULL,
                    ${AccountEntity::token.name} TEXT NOT NULL,
                    ${AccountEntity::connected.name} INTEGER NOT NULL,
                    ${AccountEntity::access.name} TEXT NOT NULL,
                    ${AccountEntity::type.name} TEXT,
                    ${AccountEntity::serverName.name} TEXT NOT NULL DEFAULT '',
                    ${AccountEntity::serverType.name} TEXT NOT NULL DEFAULT 'Main'
                )
            """
            )

            // 2. 將舊表中的數據遷移到新表
            database.execSQL(
                """
                INSERT INTO ${TABLE_CMS_ACCOUNT}${"_TMP"} (
                    id, 
                    ${AccountEntity::http.name},
                    ${AccountEntity::ip.name},
                    ${AccountEntity::port.name},
                    ${AccountEntity::account.name},
                    ${AccountEntity::token.name},
                    ${AccountEntity::connected.name},
                    ${AccountEntity::access.name},
                    ${AccountEntity::type.name}
                    
                )
                SELECT 
                    id, 
                    ${AccountEntity::http.name},
                    ${AccountEntity::ip.name},
                    ${AccountEntity::port.name},
                    ${AccountEntity::account.name},
                    ${AccountEntity::token.name},
                    ${AccountEntity::connected.name},
                    ${AccountEntity::access.name},
                    ${AccountEntity::type.name}
                FROM $TABLE_CMS_ACCOUNT
            """
            )

            // 3. 刪除舊表
             database.execSQL("DROP TABLE $TABLE_CMS_ACCOUNT")

            // 4. 重命名新表為原始表名
             database.execSQL("ALTER TABLE ${TABLE_CMS_ACCOUNT}${"_TMP"} RENAME TO $TABLE_CMS_ACCOUNT")
        }
        //更新Skin
        private fun updateSkinEntity(database: SupportSQLiteDatabase) {
            // 1. 創建一個新的Table
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS ${TABLE_ANNOUNCE_SKIN}${"_TMP"}(" +
                        "${SkinData::title.name} TEXT PRIMARY KEY NOT NULL,"+
                        "${SkinData::imageUrl.name} TEXT NOT NULL,"+
                        "${SkinData::date.name} TEXT NOT NULL,"+
                        "${SkinData::downloads.name} TEXT NOT NULL,"+
                        "${SkinData::resolution.name} TEXT NOT NULL,"+
                        "${SkinData::read.name} INTEGER NOT NULL,"+
                        "${SkinData::updateTime.name} INTEGER NOT NULL"+
                        ")"
            )
            // 2. 遷移數據
            database.execSQL(
                "INSERT INTO ${TABLE_ANNOUNCE_SKIN}${"_TMP"} (" +
                        "${SkinData::title.name}, " +
                        "${SkinData::imageUrl.name}, " +
                        "${SkinData::date.name}, " +
                        "${SkinData::downloads.name}, " +
                        "${SkinData::resolution.name}, " +
                        "${SkinData::read.name}, " +
                        "${SkinData::updateTime.name}" +
                        ") " +
                        "SELECT " +
                        "${SkinData::title.name}, " +
                        "${SkinData::imageUrl.name}, " +
                        "${SkinData::date.name}, " +
                        "CAST(${SkinData::downloads.name} AS TEXT), " +
                        "${SkinData::resolution.name}, " +
                        "${SkinData::read.name}, " +
                        "${SkinData::updateTime.name} " +
                        "FROM $TABLE_ANNOUNCE_SKIN"
            )
            // 3. 刪除舊表
            database.execSQL("DROP TABLE $TABLE_ANNOUNCE_SKIN")

            // 4. 重命名新表為原始表名
            database.execSQL("ALTER TABLE ${TABLE_ANNOUNCE_SKIN}${"_TMP"} RENAME TO $TABLE_ANNOUNCE_SKIN")

        }
        //更新Clock
        private fun updateClockEntity(database: SupportSQLiteDatabase) {
            // The CREATE and INSERT name every column after a ClockData property. This SQL
            // therefore follows any later rename of those properties, even though it always runs
            // against a version 1 table.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS ${TABLE_ANNOUNCE_CLOCK}${"_TMP"}(" +
                        "${ClockData::title.name} TEXT PRIMARY KEY NOT NULL," +
                        "${ClockData::imageUrl.name} TEXT NOT NULL," +
                        "${ClockData::date.name} TEXT NOT NULL," +
                        "${ClockData::downloads.name} TEXT NOT NULL," +
                        "${ClockData::resolution.name} TEXT NOT NULL," +
                        "${ClockData::read.name} INTEGER NOT NULL," +
                        "${ClockData::updateTime.name} INTEGER NOT NULL" +
                        ")"
            )

            // 2. 遷移數據
            database.execSQL(
                "INSERT INTO ${TABLE_ANNOUNCE_CLOCK}${"_TMP"} (" +
                        "${ClockData::title.name}, " +
                        "${ClockData::imageUrl.name}, " +
                        "${ClockData::date.name}, " +
                        "${ClockData::downloads.name}, " +
                        "${ClockData::resolution.name}, " +
                        "${ClockData::read.name}, " +
                        "${ClockData::updateTime.name}" +
                        ") " +
                        "SELECT " +
                        "${ClockData::title.name}, " +
                        "${ClockData::imageUrl.name}, " +
                        "${ClockData::date.name}, " +
                        "CAST(${ClockData::downloads.name} AS TEXT), " +
                        "${ClockData::resolution.name}, " +
                        "${ClockData::read.name}, " +
                        "${ClockData::updateTime.name} " +
                        "FROM $TABLE_ANNOUNCE_CLOCK"
            )
            // 3. 刪除舊表
            database.execSQL("DROP TABLE $TABLE_ANNOUNCE_CLOCK")

            // 4. 重命名新表為原始表名
            database.execSQL("ALTER TABLE ${TABLE_ANNOUNCE_CLOCK}${"_TMP"} RENAME TO $TABLE_ANNOUNCE_CLOCK")

        }
        //更新帳號
        private fun updateAccountEntity(database: SupportSQLiteDatabase) {

            // 1. 創建一個新的Table
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS ${TABLE_CMS_ACCOUNT}${"_TMP"}(" +
                        "${AccountEntity::id.name} INTEGER PRIMARY KEY NOT NULL,"+
                        "${AccountEntity::http.name} TEXT NOT NULL,"+
                        "${AccountEntity::ip.name} TEXT NOT NULL,"+
                        "${AccountEntity::port.name} INTEGER NOT NULL,"+
                        "${AccountEntity::account.name} TEXT NOT NULL,"+
                        "${AccountEntity::token.name} TEXT NOT NULL,"+
                        "${AccountEntity::connected.name} INTEGER NOT NULL,"+
                        "${AccountEntity::access.name} TEXT NOT NULL,"+
                        "${AccountEntity::type.name} TEXT"+
                        ")"
            )


            // 2. 刪除舊表
            database.execSQL("DROP TABLE $TABLE_CMS_ACCOUNT")

            // 3. 重命名新表為原始表名
            database.execSQL("ALTER TABLE ${TABLE_CMS_ACCOUNT}${"_TMP"} RENAME TO $TABLE_CMS_ACCOUNT")

        }
        //更新SMP SE
        private fun updateSmpSeEntity(database: SupportSQLiteDatabase) {
            //更新SmpSE,新增一個欄位Screenshot
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS ${TABLE_SMP_SE}${"_TMP"}(" +
                        "${SmpSeEntity::mac.name} TEXT PRIMARY KEY NOT NULL,"+
                        "svr_mac TEXT NOT NULL,"+
                        "${SmpSeEntity::hostName.name} TEXT NOT NULL,"+
                        "${SmpSeEntity::connected.name} INTEGER NOT NULL,"+
                        "${SmpSeEntity::model.name} TEXT NOT NULL,"+
                        "`${SmpSeEntity::group.name}` TEXT NOT NULL,"+
                        "${SmpSeEntity::version.name} TEXT NOT NULL,"+
                        "${SmpSeEntity::licence.name} TEXT NOT NULL,"+
                        "${SmpSeEntity::contentSync.name} TEXT NOT NULL,"+
                        "${SmpSeEntity::gps.name} TEXT NOT NULL,"+
                        "${SmpSeEntity::descriptionTitle1.name} TEXT NOT NULL,"+
                        "${SmpSeEntity::descriptionTitle2.name} TEXT NOT NULL,"+
                        "${SmpSeEntity::descriptionTitle3.name} TEXT NOT NULL,"+
                        "${SmpSeEntity::description1.name} TEXT NOT NULL,"+
                        "${SmpSeEntity::description2.name} TEXT NOT NULL,"+
                        "${SmpSeEntity::description3.name} TEXT NOT NULL,"+
                        "${SmpSeEntity::updateTime.name} INTEGER NOT NULL,"+
                        "${SmpSeEntity::screenShot.name} INTEGER NOT NULL"+
                        ")"
            )

            // 2. 遷移數據
            database.execSQL(
                "INSERT INTO ${TABLE_SMP_SE}${"_TMP"} (" +
                        "${SmpSeEntity::mac.name}, " +
                        "svr_mac, " +
                        "${SmpSeEntity::hostName.name}, " +
                        "${SmpSeEntity::connected.name}, " +
                        "${SmpSeEntity::model.name}, " +
                        "`${SmpSeEntity::group.name}`, " +
                        "${SmpSeEntity::version.name}, " +
                        "${SmpSeEntity::licence.name}, " +
                        "${SmpSeEntity::contentSync.name}, " +
                        "${SmpSeEntity::gps.name}, " +
                        "${SmpSeEntity::descriptionTitle1.name}, " +
                        "${SmpSeEntity::descriptionTitle2.name}, " +
                        "${SmpSeEntity::descriptionTitle3.name}, " +
                        "${SmpSeEntity::description1.name}, " +
                        "${SmpSeEntity::description2.name}, " +
                        "${SmpSeEntity::description3.name}, " +
                        "${SmpSeEntity::updateTime.name}, " +
                        "${SmpSeEntity::screenShot.name} " +
                        ") " +
                        "SELECT " +
                        "${SmpSeEntity::mac.name}, " +
                        "svr_mac, " +
                        "${SmpSeEntity::hostName.name}, " +
                        "${SmpSeEntity::connected.name}, " +
                        "${SmpSeEntity::model.name}, " +
                        "`${SmpSeEntity::group.name}`, " +
                        "${SmpSeEntity::version.name}, " +
                        "${SmpSeEntity::licence.name}, " +
                        "${SmpSeEntity::contentSync.name}, " +
                        "${SmpSeEntity::gps.name}, " +
                        "${SmpSeEntity::descriptionTitle1.name}, " +
                        "${SmpSeEntity::descriptionTitle2.name}, " +
                        "${SmpSeEntity::descriptionTitle3.name}, " +
                        "${SmpSeEntity::description1.name}, " +
                        "${SmpSeEntity::description2.name}, " +
                        "${SmpSeEntity::description3.name}, " +
                        "${SmpSeEntity::updateTime.name}, " +
                        "0 " +
                        "FROM $TABLE_SMP_SE"
            )
            // 3. 刪除舊表
            database.execSQL("DROP TABLE $TABLE_SMP_SE")

            // 4. 重命名新表為原始表名
            database.execSQL("ALTER TABLE ${TABLE_SMP_SE}${"_TMP"} RENAME TO $TABLE_SMP_SE")

        }
    }
}

/*
 * Holds the names and DDL for the assignment database's cache tables: Columns gives each table's
 * column names, and Tables gives each table's name, CREATE_SQL, DROP_SQL and a COLUMNS list built
 * from those names. Table managers in this package implement these interfaces to use the constants
 * unqualified. BookSelCacheManager's upgrade intersects COLUMNS with an existing table's columns,
 * so each COLUMNS list has to name exactly the columns in its CREATE_SQL. Every field in these
 * interfaces is implicitly public static final, and the string fields are compile-time constants.
 */
package com.iflytek.elpmobile.assignment.db;

public class TableSchemas {

    /**
     * Protected nested types are visible within this package, which covers the managers that
     * implement them.
     */
    protected static class Columns {

        /**
         * 题缓存表字段
         */
        protected static interface TopicCacheColumns {

            String ID = "id"; // 主键

            String TOPIC_ID = "topicId";

            String DATA = "data";
        }

        /**
         * 缓存用于存放我自主选择的教材类别字段
         */
        protected static interface BookSelColumns {

            String ID = "id"; // 主键

            String STUD_ID = "studId";

            String SUBJECT_ID = "subjectId";

            String BOOK_CODE = "bookCode";

            /**
             * Created as a TEXT column and listed in COLUMNS, but the save path sets only studId,
             * subjectId and bookCode.
             */
            String DATA = "data";
        }

        /**
         * 表格表字段
         */
        protected interface ReportBtnColumns {
            String ID = "id"; // 主键

            String UID = "uid";

            String TOPIC_SET_ID = "topicsetid";
        }
        /**
         * 创建数据表字段
         */
        protected static interface SubjectColumns {
            String USER = "user";

            String SUBJECT = "subject";
        }

        protected interface VideoDownloadColumns{
            String NAME = "name";
            String VIDEO_ID = "videoid";
            String THUMBNAIL_URL = "thumbnailurl";
            String PLAY_COUNT = "playcount";
            String LENGTH = "length";
            String TITLE = "title";
            /**
             * SQLite compares column names case-insensitively, so this capitalised name matches
             * the column however a query spells it.
             */
            String VIDEO_URL = "Videourl";
            String STATE = "state";
            String PERCENT = "percent";
            String SUBJECT_NAME = "subjectname";
            String SUBJECT_CODE = "subjectcode";
            String GRADE_NAME = "gradename";
            String GRADE_CODE = "gradecode";
        }
    }

    protected static class Tables {

        /**
         * 题缓存表
         */
        protected static interface TopicCacheTable {
            String TABLE_NAME = "topicCacheTable";

            /**
             * Expands to CREATE TABLE topicCacheTable ( id INTEGER PRIMARY KEY autoincrement,
             * topicId VARCHAR(200), data BLOB); here data is a BLOB, unlike the TEXT data column
             * of bookSelCacheTable.
             */
            String CREATE_SQL = "CREATE TABLE "
                    + TABLE_NAME + " ( "
                    + Columns.TopicCacheColumns.ID + " INTEGER PRIMARY KEY autoincrement, "
                    + Columns.TopicCacheColumns.TOPIC_ID + " VARCHAR(200), "
                    + Columns.TopicCacheColumns.DATA + " BLOB);";

            String DROP_SQL = "DROP TABLE " + TABLE_NAME + ";";

            String[] COLUMNS = {
                    Columns.TopicCacheColumns.ID,
                    Columns.TopicCacheColumns.TOPIC_ID,
                    Columns.TopicCacheColumns.DATA
            };
        }

        /**
         * 缓存用于存放我自主选择的教材类别表
         */
        protected static interface BookSelCacheTable {
            String TABLE_NAME = "bookSelCacheTable";

            /**
             * Expands to CREATE TABLE bookSelCacheTable ( id INTEGER PRIMARY KEY autoincrement,
             * studId VARCHAR(200), subjectId VARCHAR(200), bookCode VARCHAR(200), data TEXT);
             * SQLite does not enforce the VARCHAR lengths.
             */
            String CREATE_SQL = "CREATE TABLE "
                    + TABLE_NAME + " ( "
                    + Columns.BookSelColumns.ID + " INTEGER PRIMARY KEY autoincrement, "
                    + Columns.BookSelColumns.STUD_ID + " VARCHAR(200), "
                    + Columns.BookSelColumns.SUBJECT_ID + " VARCHAR(200), "
                    + Columns.BookSelColumns.BOOK_CODE + " VARCHAR(200), "
                    + Columns.BookSelColumns.DATA + " TEXT);";

            /**
             * Fails if the table is absent, which is why onDrop checks that the table exists
             * before running it.
             */
            String DROP_SQL = "DROP TABLE " + TABLE_NAME + ";";

            /**
             * Must list every column in CREATE_SQL; a column missing from this list would be
             * dropped from the rows carried over during an upgrade.
             */
            String[] COLUMNS = {
                    Columns.BookSelColumns.ID,
                    Columns.BookSelColumns.STUD_ID,
                    Columns.BookSelColumns.SUBJECT_ID,
                    Columns.BookSelColumns.BOOK_CODE,
                    Columns.BookSelColumns.DATA
            };
        }

        /**
         * 表格表
         */
        protected static interface ReportBtnTable {
            String TABLE_NAME = "reportBtnCache";

            String CREATE_SQL = "CREATE TABLE "
                    + TABLE_NAME + " ( "
                    + Columns.ReportBtnColumns.ID + " INTEGER PRIMARY KEY autoincrement, "
                    + Columns.ReportBtnColumns.UID + " VARCHAR(50), "
                    + Columns.ReportBtnColumns.TOPIC_SET_ID + " VARCHAR(200));";

            String DROP_SQL = "DROP TABLE " + TABLE_NAME + ";";

            String[] COLUMNS = {
                    Columns.ReportBtnColumns.ID,
                    Columns.ReportBtnColumns.UID,
                    Columns.ReportBtnColumns.TOPIC_SET_ID
            };
        }

        /**
         * 创建的数据表
         */
        protected static interface SubjectTable {
            /**
             * Although it is declared before TABLE_NAME, this still reads "DROP TABLE subject;",
             * because TABLE_NAME is a compile-time constant that is inlined here.
             */
            String DROP_SQL = "DROP TABLE " + SubjectTable.TABLE_NAME + ";";
            String TABLE_NAME = "subject";

            /**
             * This table has no id column; each row is just a pair of user and subject text
             * values.
             */
            String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " ("
                    + Columns.SubjectColumns.USER + " TEXT,"
                    + Columns.SubjectColumns.SUBJECT + " TEXT"
                    + ");";
            String[] COLUMNS = {
                    Columns.SubjectColumns.USER,
                    Columns.SubjectColumns.SUBJECT
            };
        }

        protected interface VideoDownloadTable{
            String TABLE_NAME = "VideoDownloadCacheTable";

            /**
             * Unlike the other cache tables, this one has no primary key column. Its thirteen
             * columns appear in COLUMNS in the same order, and playcount and percent are declared
             * VARCHAR(50), so their values get text affinity.
             */
            String CREATE_SQL = "CREATE TABLE "
                    + TABLE_NAME + " ( "
                    + Columns.VideoDownloadColumns.SUBJECT_NAME + " VARCHAR(50),"
                    + Columns.VideoDownloadColumns.SUBJECT_CODE + " VARCHAR(50), "
                    + Columns.VideoDownloadColumns.GRADE_NAME+ " VARCHAR(50), "
                    + Columns.VideoDownloadColumns.GRADE_CODE + " VARCHAR(50),"

                    + Columns.VideoDownloadColumns.TITLE + " VARCHAR(50), "
                    + Columns.VideoDownloadColumns.NAME + " VARCHAR(50), "
                    + Columns.VideoDownloadColumns.VIDEO_ID+ " VARCHAR(50),"
                    + Columns.VideoDownloadColumns.THUMBNAIL_URL+ " TEXT, "
                    + Columns.VideoDownloadColumns.PLAY_COUNT + " VARCHAR(50), "
                    + Columns.VideoDownloadColumns.LENGTH + " VARCHAR(50),"
                    + Columns.VideoDownloadColumns.VIDEO_URL + " TEXT, "
                    + Columns.VideoDownloadColumns.STATE+ " VARCHAR(50),"
                    + Columns.VideoDownloadColumns.PERCENT + " VARCHAR(50)); ";

            String DROP_SQL = "DROP TABLE " + TABLE_NAME + ";";

            String[] COLUMNS = {
                    Columns.VideoDownloadColumns.SUBJECT_NAME,
                    Columns.VideoDownloadColumns.SUBJECT_CODE,
                    Columns.VideoDownloadColumns.GRADE_NAME,
                    Columns.VideoDownloadColumns.GRADE_CODE,
                    Columns.VideoDownloadColumns.TITLE,
                    Columns.VideoDownloadColumns.NAME,
                    Columns.VideoDownloadColumns.VIDEO_ID,
                    Columns.VideoDownloadColumns.THUMBNAIL_URL,
                    Columns.VideoDownloadColumns.PLAY_COUNT,
                    Columns.VideoDownloadColumns.LENGTH,
                    Columns.VideoDownloadColumns.VIDEO_URL,
                    Columns.VideoDownloadColumns.STATE,
                    Columns.VideoDownloadColumns.PERCENT
            };
        }
    }
}

/*
 * Holds the SQL schema for the study module's local tables as constants, with no runtime logic.
 * Tables gives each table's name, CREATE and DROP statements and a COLUMNS array. Columns gives
 * the column names those statements are built from. Table managers implement these interfaces to
 * inherit the constants, and upgrade code such as ReportBtnCacheManager.onUpgrade reads a COLUMNS
 * array to decide which columns of an old table to copy. Both holders are protected static nested
 * types, reachable from this package and from subclasses.
 */
package com.iflytek.elpmobile.study.db;

/**
 * 数据库属性
 */
public class StudyDbSchema {
    // tables
    protected static class Tables {

        /**
         * 下载视频表
         */
        protected interface VideoTable {
            /**
             * Name of the downloaded-video cache table.
             */
            String TABLE_NAME = "VideoDownloadCacheTable";//表名

            /**
             * Every column is text-typed, so values such as play count, length, state and percent
             * are stored as VARCHAR(50) strings. There is no primary key, so the schema does not
             * prevent duplicate video ids.
             */
            String CREATE_SQL = "CREATE TABLE " + TABLE_NAME
                    + " ( " + Columns.VideoColumns.SUBJECT_NAME + " VARCHAR(50),"
                    + Columns.VideoColumns.SUBJECT_CODE + " VARCHAR(50), "
                    + Columns.VideoColumns.GRADE_NAME + " VARCHAR(50), "
                    + Columns.VideoColumns.GRADE_CODE + " VARCHAR(50),"
                    + Columns.VideoColumns.VIDEO_TITLE + " VARCHAR(50), "
                    + Columns.VideoColumns.VIDEO_NAME + " VARCHAR(50), "
                    + Columns.VideoColumns.VIDEO_ID + " VARCHAR(50),"
                    + Columns.VideoColumns.VIDEO_THUMBNAIL_URL + " TEXT, "
                    + Columns.VideoColumns.VIDEO_PLAY_COUNT + " VARCHAR(50), "
                    + Columns.VideoColumns.VIDEO_LENGTH + " VARCHAR(50),"
                    + Columns.VideoColumns.VIDEO_URL + " TEXT, "
                    + Columns.VideoColumns.VIDEO_STATE + " VARCHAR(50),"
                    + Columns.VideoColumns.VIDEO_PERCENT + " VARCHAR(50)); ";

            /**
             * Without IF EXISTS this statement fails on a missing table;
             * ReportBtnCacheManager.onDrop checks that its table exists before running its own
             * DROP_SQL.
             */
            String DROP_SQL = "DROP TABLE " + TABLE_NAME + ";";

            /**
             * Lists the same thirteen names, in the same order, as CREATE_SQL.
             */
            String[] COLUMNS = new String[]{Columns.VideoColumns.SUBJECT_NAME, Columns.VideoColumns.SUBJECT_CODE, Columns.VideoColumns
                    .GRADE_NAME, Columns.VideoColumns
                    .GRADE_CODE, Columns.VideoColumns.VIDEO_TITLE, Columns.VideoColumns.VIDEO_NAME, Columns.VideoColumns.VIDEO_ID,
                    Columns.VideoColumns.VIDEO_THUMBNAIL_URL, Columns.VideoColumns.VIDEO_PLAY_COUNT, Columns.VideoColumns.VIDEO_LENGTH,
                    Columns.VideoColumns.VIDEO_URL, Columns.VideoColumns.VIDEO_STATE, Columns.VideoColumns.VIDEO_PERCENT};
        }

        /**
         * 报告按钮缓存表
         */
        protected interface ReportTable {
            String TABLE_NAME = "reportBtnCache";
            /**
             * id is an autoincrement primary key, but uid and topicsetid have no uniqueness
             * constraint; ReportBtnCacheManager.saveReport keeps one row per pair by checking
             * before it inserts.
             */
            String CREATE_SQL = "CREATE TABLE " + TABLE_NAME
                    + " ( id INTEGER PRIMARY KEY autoincrement, "
                    + Columns.ReportColumns.UID + " VARCHAR(50), "
                    + Columns.ReportColumns.TOPICSET_ID + " VARCHAR(200));";

            String DROP_SQL = "DROP TABLE " + TABLE_NAME + ";";
            String[] COLUMNS = new String[]{"", Columns.ReportColumns.UID, Columns.ReportColumns.TOPICSET_ID};
        }

        /**
         * PK缓存表
         */

        protected interface PkTable {
            String TABLE_NAME = "PKCacheTable";//表名
            /**
             * Two text columns with no key. PkCacheManager reads them by position, pkid at 0 and
             * date at 1, so this order has to stay.
             */
            String CREATE_SQL = "CREATE TABLE " + TABLE_NAME
                    + " ( " + Columns.PkColumns.PKID + " VARCHAR(50),"
                    + Columns.PkColumns.DATE + " VARCHAR(50)); ";//时间
            String DROP_SQL = "DROP TABLE " + TABLE_NAME + ";";
            String[] COLUMNS = new String[]{Columns.PkColumns.PKID, Columns.PkColumns.DATE};
        }

        /**
         * 题目缓存表
         */
        protected interface TopicTable {
            String TABLE_NAME = "topicCacheTable";
            /**
             * data is a BLOB stored against a topicId that is not declared unique.
             */
            String CREATE_SQL = "CREATE TABLE " + TABLE_NAME
                    + " ( id INTEGER PRIMARY KEY autoincrement, "
                    + Columns.TopicColumns.TOPICID + " VARCHAR(200), "
                    + Columns.TopicColumns.DATA + " BLOB);";

            String DROP_SQL = "DROP TABLE " + TABLE_NAME + ";";
            String[] COLUMNS = new String[]{"", Columns.TopicColumns.TOPICID, Columns.TopicColumns.DATA};
        }

        /**
         * 错题本缓存表
         */
        protected interface ErrorNoteTable {
            String TABLE_NAME = "errorNoteCacheTable";
            /**
             * errorType defaults to 0 when an insert leaves it out.
             */
            String CREATE_SQL = "CREATE TABLE " + TABLE_NAME
                    + " ( id INTEGER PRIMARY KEY autoincrement, "
                    + Columns.ErrorNoteColumns.STUDENTID + " VARCHAR(200), "
                    + Columns.ErrorNoteColumns.SUBJECTID + " VARCHAR(200), "
                    + Columns.ErrorNoteColumns.ERRORTYPE + " INTEGER DEFAULT 0);";

            String DROP_SQL = "DROP TABLE " + TABLE_NAME + ";";
            String[] COLUMNS = new String[]{"", Columns.ErrorNoteColumns.STUDENTID, Columns.ErrorNoteColumns.SUBJECTID, Columns.ErrorNoteColumns.ERRORTYPE};
        }

        /**
         * 错题本导出缓存表
         */
        protected interface ExportTable {
            String TABLE_NAME = "ErrorTopicExportCacheTable";
            /**
             * The primary key here is named _id, unlike the id used by the report, topic and
             * error-note tables.
             */
            String CREATE_SQL = "CREATE TABLE " + TABLE_NAME
                    + " ( _id INTEGER PRIMARY KEY autoincrement, "
                    + Columns.ExportColumns.USERID + " VARCHAR(50),"
                    + Columns.ExportColumns.TITLE + " VARCHAR(50),"
                    + Columns.ExportColumns.TIME + " VARCHAR(50), "
                    + Columns.ExportColumns.PATH + " VARCHAR(100));";
            String DROP_SQL = "DROP TABLE " + TABLE_NAME + ";";

            String[] COLUMNS = new String[]{"", Columns.ExportColumns.USERID,
                    Columns.ExportColumns.TITLE, Columns.ExportColumns.TIME, Columns.ExportColumns.PATH};
        }
    }

    // columns
    protected static class Columns {
        /**
         * These names reach the table managers through interface inheritance;
         * ReportBtnCacheManager uses UID and TOPICSET_ID in its queries and inserts.
         */
        protected interface ReportColumns {
            String blank = "";
            String UID = "uid";
            String TOPICSET_ID = "topicsetid";
        }

        protected interface ErrorNoteColumns {
            String blank = "";
            String STUDENTID = "studId";
            String SUBJECTID = "subjectId";
            String ERRORTYPE = "errorType";
        }


        protected interface ExportColumns {
            String blank = "";
            String USERID = "_userid";
            String TITLE = "title";
            String TIME = "time";
            String PATH = "path";
        }

        protected interface TopicColumns {
            String TOPICID = "topicId";
            String DATA = "data";
            String blank = "";
        }

        /**
         * PkCacheManager builds all of its queries from these two names.
         */
        protected interface PkColumns {
            String PKID = "pkid";
            String DATE = "date";
        }

        protected interface VideoColumns {
            String SUBJECT_NAME = "subjectname";
            String SUBJECT_CODE = "subjectcode";
            String GRADE_NAME = "gradename";
            String GRADE_CODE = "gradecode";
            /**
             * The names title and name also appear in other tables' columns, which is harmless
             * because each table is separate.
             */
            String VIDEO_TITLE = "title";
            String VIDEO_NAME = "name";
            String VIDEO_ID = "videoid";
            String VIDEO_THUMBNAIL_URL = "thumbnailurl";
            String VIDEO_PLAY_COUNT = "playcount";
            String VIDEO_LENGTH = "length";
            /**
             * SQLite column names are case-insensitive, so Videourl also matches videourl in
             * queries.
             */
            String VIDEO_URL = "Videourl";
            String VIDEO_STATE = "state";
            String VIDEO_PERCENT = "percent";
        }
    }
}

/*
 * Central schema strings for four SQLite tables. For each table, a Tables interface holds its
 * name, CREATE and DROP statements and a COLUMNS list, and a Columns interface holds its column
 * names. A table manager implements both interfaces of a pair so it can use these constants
 * unqualified, as BookSelCacheManager and ExamInfoManager do. During upgrade only names listed in
 * COLUMNS are copied from the old table. A new column must therefore go into the CREATE statement,
 * the column interface and COLUMNS together to survive an upgrade.
 */
package com.iflytek.elpmobile.paper.db;

import com.iflytek.elpmobile.paper.db.DBString.Columns.BookSelColumns;
import com.iflytek.elpmobile.paper.db.DBString.Columns.ExamInfo;
import com.iflytek.elpmobile.paper.db.DBString.Columns.PaperDownloadColumns;
import com.iflytek.elpmobile.paper.db.DBString.Columns.VideoDownloadColumns;

public class DBString {

    /**
     * The nested types are protected, so they are reachable from this package and from subclasses
     * of DBString.
     */
    protected static class Tables {

        protected interface VideoDownloadTable {
            String TABLE_NAME = "VideoDownloadCacheTable";

            /**
             * The video table has no id or primary key, and play count, length, state and percent
             * are all declared VARCHAR, so readers get them back as text.
             */
            String SQL_CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " ( "
                    + VideoDownloadColumns.SUBJECT_NAME + " VARCHAR(50),"
                    + VideoDownloadColumns.SUBJECT_CODE + " VARCHAR(50), "
                    + VideoDownloadColumns.GRADE_NAME + " VARCHAR(50), "
                    + VideoDownloadColumns.GRADE_CODE + " VARCHAR(50),"
                    + VideoDownloadColumns.TITLE + " VARCHAR(50), "
                    + VideoDownloadColumns.NAME + " VARCHAR(50), "
                    + VideoDownloadColumns.VIDEO_ID + " VARCHAR(50),"
                    + VideoDownloadColumns.THUMBNAIL_URL + " TEXT, "
                    + VideoDownloadColumns.PLAY_COUNT + " VARCHAR(50), "
                    + VideoDownloadColumns.LENGTH + " VARCHAR(50),"
                    + VideoDownloadColumns.VIDEO_URL + " TEXT, "
                    + VideoDownloadColumns.STATE + " VARCHAR(50),"
                    + VideoDownloadColumns.PERCENT + " VARCHAR(50), "
                    + VideoDownloadColumns.USER_ID + " VARCHAR(50)"
                    + ");";

            String SQL_DROP_TABLE = "DROP TABLE " + TABLE_NAME + ";";

            /**
             * Lists the same fourteen columns as the CREATE statement, so an upgrade can copy
             * every column.
             */
            String[] COLUMNS = new String[]{VideoDownloadColumns.SUBJECT_NAME, VideoDownloadColumns.SUBJECT_CODE, VideoDownloadColumns.GRADE_NAME,
                    VideoDownloadColumns.GRADE_CODE, VideoDownloadColumns.TITLE, VideoDownloadColumns.NAME, VideoDownloadColumns.VIDEO_ID, VideoDownloadColumns.THUMBNAIL_URL,
                    VideoDownloadColumns.PLAY_COUNT, VideoDownloadColumns.LENGTH, VideoDownloadColumns.VIDEO_URL, VideoDownloadColumns.STATE, VideoDownloadColumns.PERCENT,
                    VideoDownloadColumns.USER_ID};
        }

        protected interface PaperDownloadTable {
            String TABLE_NAME = "PaperDownloadCacheTable";

            /**
             * id here is a plain VARCHAR, not a key, so the schema does not stop two rows from
             * sharing an id.
             */
            String SQL_CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " ( "
                    + PaperDownloadColumns.ID + " VARCHAR(50), "
                    + PaperDownloadColumns.NAME + " VARCHAR(50), "
                    + PaperDownloadColumns.URL + " TEXT, "
                    + PaperDownloadColumns.TYPE + " VARCHAR(50), "
                    + PaperDownloadColumns.PERCENT + " VARCHAR(50),"
                    + PaperDownloadColumns.STATE + " VARCHAR(50),"
                    + PaperDownloadColumns.SUBJECT_CODE + " VARCHAR(50),"
                    + PaperDownloadColumns.SUBJECT_NAME + " VARCHAR(50),"
                    + PaperDownloadColumns.GRADE_CODE + " VARCHAR(50),"
                    + PaperDownloadColumns.GRADE_NAME + " VARCHAR(50),"
                    + PaperDownloadColumns.USER_ID + " VARCHAR(50)"
                    + ");";

            String SQL_DROP_TABLE = "DROP TABLE " + TABLE_NAME + ";";

            /**
             * Matches the eleven columns of the CREATE statement.
             */
            String[] COLUMNS = new String[]{PaperDownloadColumns.ID, PaperDownloadColumns.NAME, PaperDownloadColumns.URL,
                    PaperDownloadColumns.TYPE, PaperDownloadColumns.PERCENT, PaperDownloadColumns.STATE, PaperDownloadColumns.SUBJECT_CODE, PaperDownloadColumns.SUBJECT_NAME,
                    PaperDownloadColumns.GRADE_CODE, PaperDownloadColumns.GRADE_NAME, PaperDownloadColumns.USER_ID};
        }

        protected interface ExamInfoTable {
            String TABLE_NAME = "examInfoTable";

            /**
             * id is an autoincrement integer key. topicIndex defaults to 0, so a row inserted
             * without it reads back index 0.
             */
            String SQL_CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " ( "
                    + ExamInfo.E_ID + " INTEGER PRIMARY KEY autoincrement, "
                    + ExamInfo.E_STUDID + " VARCHAR(200), "
                    + ExamInfo.E_EXAMID + " VARCHAR(200), "
                    + ExamInfo.E_TOPIC_INDEX + " INTEGER DEFAULT 0, "
                    + ExamInfo.E_EXAMJSON + " TEXT"
                    + ");";
            String SQL_DROP_TABLE = "DROP TABLE " + TABLE_NAME + ";";
            /**
             * The order differs from the CREATE statement; this is harmless because the migration
             * uses one list on both sides of INSERT ... SELECT.
             */
            String[] COLUMNS = new String[] {
                    ExamInfo.E_ID,
                    ExamInfo.E_STUDID,
                    ExamInfo.E_EXAMID,
                    ExamInfo.E_EXAMJSON,
                    ExamInfo.E_TOPIC_INDEX
            };

        }

        protected interface BookSelTable {
            String TABLE_NAME = "bookSelCacheTable";

            /**
             * A data column is declared, but the shown writers set only studId, subjectId and
             * bookCode.
             */
            String SQL_CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " ( "
                    + BookSelColumns.ID + " INTEGER PRIMARY KEY autoincrement, "
                    + BookSelColumns.STUD_ID + " VARCHAR(200), "
                    + BookSelColumns.SUBJECT_ID + " VARCHAR(200), "
                    + BookSelColumns.BOOK_CODE + " VARCHAR(200), "
                    + BookSelColumns.DATA + " TEXT"
                    + ");";
            String SQL_DROP_TABLE = "DROP TABLE " + TABLE_NAME + ";";
            /**
             * id is included, so an upgrade keeps old row ids and the autoincrement continues from
             * them.
             */
            String[] COLUMNS = new String[]{BookSelColumns.ID, BookSelColumns.STUD_ID, BookSelColumns.SUBJECT_ID, BookSelColumns.BOOK_CODE, BookSelColumns.DATA};
        }
    }
        
    protected static class Columns {
        protected interface VideoDownloadColumns {
            String SUBJECT_CODE = "subjectcode";
            String GRADE_NAME = "gradename";
            String USER_ID = "userId";
            String GRADE_CODE = "gradecode";
            String TITLE = "title";
            String NAME = "name";
            String VIDEO_ID = "videoid";
            String THUMBNAIL_URL = "thumbnailurl";
            String PLAY_COUNT = "playcount";
            String LENGTH = "length";
            String VIDEO_URL = "Videourl";
            String STATE = "state";
            String PERCENT = "percent";
            String SUBJECT_NAME = "subjectname";
        }

        protected interface PaperDownloadColumns {
            /**
             * These names use underscores while the video table runs words together, so subject
             * code is "subject_code" here but "subjectcode" there; check which table a query
             * targets.
             */
            String ID = "id";
            String NAME = "name";
            String URL = "url";
            String TYPE = "type";
            String PERCENT = "percent";
            String STATE = "state";

            String SUBJECT_CODE = "subject_code";
            String SUBJECT_NAME = "subject_name";
            String GRADE_CODE = "grade_code";
            String GRADE_NAME = "grade_name";
            String USER_ID = "user_id";
        }

        protected interface ExamInfo {
            /**
             * The same "id" column name as BookSelColumns.ID, but each belongs to its own table.
             */
            String E_ID = "id";
            String E_STUDID = "studId";
            String E_EXAMID = "examId";
            String E_TOPIC_INDEX = "topicIndex";
            String E_EXAMJSON = "examJson";
        }

        protected interface BookSelColumns {
            String ID = "id";
            String STUD_ID = "studId";
            String SUBJECT_ID = "subjectId";
            String BOOK_CODE = "bookCode";
            String DATA = "data";
        }
    }
}

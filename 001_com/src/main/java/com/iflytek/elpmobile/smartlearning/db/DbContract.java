/*
 * Defines the SQLite schema for the app's cache tables as constants. Tables holds one interface
 * per table with its name, its column list and its DROP and CREATE statements, and Columns holds
 * the matching column-name constants. Table managers implement one interface from each group to
 * use these names unqualified. Their upgrade code walks COLUMNS to decide which columns of an old
 * table are copied into the new one. Nothing here runs SQL, so a statement only takes effect when
 * a manager executes it.
 */
package com.iflytek.elpmobile.smartlearning.db;

import com.iflytek.elpmobile.smartlearning.db.DbContract.Columns.*;

/**
 * Interface fields are implicitly public, static and final, so every constant here is a
 * compile-time String, including those declared only static final.
 */
public class DbContract {
    /**
     * Every table interface reuses the names TABLE_NAME, COLUMNS, DROP_TABLE and CREATE_TABLE, so
     * a class implementing two of them can no longer refer to those names unqualified.
     */
    static protected class Tables{

        //话题阅读状态缓存表
        protected interface PostListTable{
            /**
             * The table has no primary key or unique constraint, so the same user and post can
             * appear in several rows.
             */
            public static final String TABLE_NAME = "postList";
            //用户ID,论坛ID,已读状态，读取时间
            public static final String[] COLUMNS = new String[]{
                    PostReadColumns.USER_ID,
                    PostReadColumns.POST_ID,
                    PostReadColumns.READ_STATUS,
                    PostReadColumns.READ_TIME};

            /**
             * The DROP_TABLE statements here lack IF EXISTS and throw on a missing table, which is
             * why the managers check isTableExist before running them.
             */
            static final String DROP_TABLE = "DROP TABLE "
                    + TABLE_NAME + ";";

            /**
             * SQLite maps declared types to affinities and does not enforce VARCHAR lengths, so
             * VARCHAR(50) holds text of any length and TINYINT holds integers.
             */
            static final String CREATE_TABLE = "CREATE TABLE "
                    + TABLE_NAME + " ("
                    + PostReadColumns.USER_ID + " VARCHAR(50),"
                    + PostReadColumns.POST_ID + " VARCHAR(50),"
                    + PostReadColumns.READ_STATUS + " TINYINT,"
                    + PostReadColumns.READ_TIME + " VARCHAR(50)"
                    + ");";
        }

        protected interface ComMessageCacheTable{
            /**
             * COLUMNS also lists tid, data1 and data2, so an upgrade copying by this list keeps
             * row keys and both spare columns. Its order differs from CREATE_TABLE, which does not
             * matter when the copy names its columns.
             */
            public static final String TABLE_NAME = "ComMessageCacheTable";
            //comMessage消息的字段信息
            public static final String[] COLUMNS = new String[]{
                    ComMessageColumns.NAME,
                    ComMessageColumns.MESSAGE_ID,
                    ComMessageColumns.USER_ID,
                    ComMessageColumns.TID,
                    ComMessageColumns.TYPE,
                    ComMessageColumns.COMMENT_EXTRA,
                    ComMessageColumns.PUBLIC_TIME,
                    ComMessageColumns.DYNAMIC_DESC,
                    ComMessageColumns.ICON_URL,
                    ComMessageColumns.COMMENT_DESC,
                    ComMessageColumns.COMMENT_TITLE,
                    ComMessageColumns.NOTIFY_ID,
                    ComMessageColumns.ROLE_TYPE,
                    ComMessageColumns.DATA1,
                    ComMessageColumns.DATA2,
            };

            static final String DROP_TABLE = "DROP TABLE "
                    + TABLE_NAME + ";";

            /**
             * tid is INTEGER PRIMARY KEY AUTOINCREMENT, so an insert that leaves it out receives a
             * new key that is never reused. public_time is declared TEXT.
             */
            static final String CREATE_TABLE = "CREATE TABLE "
                    + TABLE_NAME +" ( "
                    + ComMessageColumns.TID + " INTEGER PRIMARY KEY autoincrement, "
                    + ComMessageColumns.NAME + " TEXT,"
                    + ComMessageColumns.USER_ID + " TEXT,"
                    + ComMessageColumns.MESSAGE_ID + " VARCHAR(50),"
                    + ComMessageColumns.PUBLIC_TIME + " TEXT,"
                    + ComMessageColumns.TYPE + " INTEGER, "
                    + ComMessageColumns.COMMENT_EXTRA + " TEXT, "
                    + ComMessageColumns.COMMENT_DESC + " TEXT, "
                    + ComMessageColumns.COMMENT_TITLE + " TEXT, "
                    + ComMessageColumns.DYNAMIC_DESC + " TEXT, "
                    + ComMessageColumns.ICON_URL + " TEXT, "
                    + ComMessageColumns.NOTIFY_ID + " TEXT, "
                    + ComMessageColumns.ROLE_TYPE + " TEXT, "
                    + ComMessageColumns.DATA1 + " TEXT, "
                    + ComMessageColumns.DATA2 + " VARCHAR(100)"
                    + ");";
        }

        //学科书籍选择缓存表
        protected interface BookSelCacheTable{

            /**
             * Stores a text data value per student, subject and book code.
             */
            public static final String TABLE_NAME = "bookSelCacheTable";

            public static final String[] COLUMNS = new String[]{
                    BookSelColumns.ID,
                    BookSelColumns.STUD_ID,
                    BookSelColumns.SUBJECT_ID,
                    BookSelColumns.BOOK_CODE,
                    BookSelColumns.DATA,
            };

            static final String DROP_TABLE = "DROP TABLE "
                    + TABLE_NAME + ";";

            /**
             * Only id is unique, so several rows may share the same student, subject and book
             * code.
             */
            static final String CREATE_TABLE = "CREATE TABLE "
                    + TABLE_NAME + " ( "
                    + BookSelColumns.ID + " INTEGER PRIMARY KEY autoincrement, "
                    + BookSelColumns.STUD_ID + " VARCHAR(200), "
                    + BookSelColumns.SUBJECT_ID + " VARCHAR(200), "
                    + BookSelColumns.BOOK_CODE + " VARCHAR(200), "
                    + BookSelColumns.DATA + " TEXT"
                    + ");";
        }

        //错题缓存表
        protected interface ErrorNoteCacheTable{

            /**
             * Stores one subject ID per student and error type.
             */
            public static final String TABLE_NAME = "errorNoteCacheTable";

            public static final String[] COLUMNS = new String[]{
                    ErrorNoteColumns.ID,
                    ErrorNoteColumns.STUD_ID,
                    ErrorNoteColumns.SUBJECT_ID,
                    ErrorNoteColumns.ERROR_TYPE,
            };

            static final String DROP_TABLE = "DROP TABLE "
                    + TABLE_NAME + ";";

            /**
             * errorType falls back to 0 when an insert omits it. ErrorNoteCacheManager always
             * supplies it and looks rows up by studId and errorType.
             */
            static final String CREATE_TABLE = "CREATE TABLE "
                    + TABLE_NAME + " ( "
                    + ErrorNoteColumns.ID + " INTEGER PRIMARY KEY autoincrement, "
                    + ErrorNoteColumns.STUD_ID + " VARCHAR(200), "
                    + ErrorNoteColumns.SUBJECT_ID + " VARCHAR(200), "
                    + ErrorNoteColumns.ERROR_TYPE + " INTEGER DEFAULT 0"
                    + ");";
        }

        //话题回复列表缓存表
        protected interface ReplyCacheTable{

            /**
             * Caches one reply text per reply ID.
             */
            public static final String TABLE_NAME = "replyCache";

            public static final String[] COLUMNS = new String[]{
                    ReplyColumns.RID,
                    ReplyColumns.REPLYS_DESC,
            };

            static final String DROP_TABLE = "DROP TABLE "
                    + TABLE_NAME + ";";

            /**
             * rid is the primary key, so a plain INSERT of an existing rid fails with a constraint
             * error, and replacing a cached entry needs an update or a replacing insert.
             */
            static final String CREATE_TABLE = "CREATE TABLE "
                    + TABLE_NAME + " (" + ReplyColumns.RID + " VARCHAR(50) PRIMARY KEY, "
                    + ReplyColumns.REPLYS_DESC + " TEXT);";
        }

        //通知列表缓存表
        protected interface NoticeCacheTable{

            /**
             * Caches one thread text per notice ID together with its modification time.
             */
            public static final String TABLE_NAME = "noticeCache";

            public static final String[] COLUMNS = new String[]{
                    NoticeColumns.TID,
                    NoticeColumns.MODIFY_TIME,
                    NoticeColumns.THREAD_DESC,
            };

            static final String DROP_TABLE = "DROP TABLE "
                    + TABLE_NAME + ";";

            /**
             * modifyTime is BIGINT here, with integer affinity, while TalkbarThreadsTable declares
             * it VARCHAR(50). Otherwise the two tables share column names and keys.
             */
            static final String CREATE_TABLE = "CREATE TABLE "
                    + TABLE_NAME + " (" + NoticeColumns.TID + " VARCHAR(50) PRIMARY KEY, "
                    + NoticeColumns.MODIFY_TIME + " BIGINT,"
                    + NoticeColumns.THREAD_DESC + " TEXT);";
        }

        //话题列表缓存表
        protected interface TalkbarThreadsTable{

            /**
             * Same shape as NoticeCacheTable: one row per thread ID, with the time and the thread
             * text.
             */
            public static final String TABLE_NAME = "talkbarThreadsCache";

            public static final String[] COLUMNS = new String[]{
                    TalkbarThreadColumns.TID,
                    TalkbarThreadColumns.MODIFY_TIME,
                    TalkbarThreadColumns.THREAD_DESC,
            };

            static final String DROP_TABLE = "DROP TABLE "
                    + TABLE_NAME + ";";

            /**
             * tid is the primary key, so inserting an existing tid conflicts. modifyTime has text
             * affinity here, so times compare as strings.
             */
            static final String CREATE_TABLE = "CREATE TABLE "
                    + TABLE_NAME + " (" + TalkbarThreadColumns.TID + " VARCHAR(50) PRIMARY KEY, "
                    + TalkbarThreadColumns.MODIFY_TIME + " VARCHAR(50), "
                    + TalkbarThreadColumns.THREAD_DESC + " TEXT);";
        }
        //新闻列表缓存表
        protected interface NewsListTable{
            /**
             * Keeps read status and content per user, news type and news ID.
             */
            public static final String TABLE_NAME = "newsList";
            //用户ID,新闻类型,新闻ID,已读状态，新闻内容
            public static final String[] COLUMNS = new String[]{
                    NewsColumns.USER_ID,
                    NewsColumns.NEWS_TYPE,
                    NewsColumns.NEWS_ID,
                    NewsColumns.READ_STATUS,
                    NewsColumns.NEWS_CONTENT};

            static final String DROP_TABLE = "DROP TABLE "
                    + TABLE_NAME + ";";

            /**
             * The table has no key, so nothing prevents duplicate user and news rows.
             */
            static final String CREATE_TABLE = "CREATE TABLE "
                    + TABLE_NAME + " ("
                    + NewsColumns.USER_ID + " VARCHAR(50),"
                    + NewsColumns.NEWS_TYPE + " VARCHAR(50),"
                    + NewsColumns.NEWS_ID + " VARCHAR(50),"
                    + NewsColumns.READ_STATUS + " TINYINT,"
                    + NewsColumns.NEWS_CONTENT + " TEXT"
                    + ");";
        }
        //星座缓存表
        protected interface ConstellationTable {
            /**
             * Three text columns with no key, and COLUMNS lists them in a different order than
             * CREATE_TABLE.
             */
            public static final String TABLE_NAME = "ConstellationCacheTable";
            public static final String[] COLUMNS = new String[] {
                    ConstellationColumns.IMGRES, ConstellationColumns.TITLE,
                    ConstellationColumns.CONTENT };

            static final String DROP_TABLE = "DROP TABLE "
                    + TABLE_NAME + ";";

            /**
             * VARCHAR(50) is not enforced by SQLite, so longer content still fits.
             */
            static final String CREATE_TABLE = "CREATE TABLE "
                    + TABLE_NAME + " ( "
                    + ConstellationColumns.IMGRES + " VARCHAR(50),"
                    + ConstellationColumns.TITLE + " VARCHAR(50), "
                    + ConstellationColumns.CONTENT + " VARCHAR(50)"
                    + "); ";

        }
        //荣誉时间缓存表
        protected interface HonorTimeTable{
            /**
             * Stores per user and honor type the time the honor was last visited, keyed by an
             * autoincrement id.
             */
            public static final String TABLE_NAME = "honorTime";

            //ID,用户ID,修改时间,荣誉类型
            public static final String[] COLUMNS = new String[]{
                    HonorColumns.ID,
                    HonorColumns.UID,
                    HonorColumns.MODIFY_TIME,
                    HonorColumns.TYPE};

            static final String DROP_TABLE = "DROP TABLE "
                    + TABLE_NAME + ";";

            /**
             * COLUMNS lists id, uid, modifyTime, type, while the table declares type before
             * modifyTime. A copy that names its columns is unaffected by this.
             */
            static final String CREATE_TABLE = "CREATE TABLE "
                    + TABLE_NAME + " ("
                    + HonorColumns.ID + " INTEGER PRIMARY KEY autoincrement, "
                    + HonorColumns.UID + " VARCHAR(50), "
                    + HonorColumns.TYPE + " VARCGAR(50), "
                    + HonorColumns.MODIFY_TIME + " VARCHAR(50)"
                    + "); ";
        }
        //错题本导出记录表
        protected interface ErrorTopicExportTable{
            /**
             * Records exported files per user with a title, time and path.
             */
            public static final String TABLE_NAME = "ErrorTopicExportCacheTable";
            public static final String[] COLUMNS = new String[] {
                    ErrorTopicExportColumns.ID, ErrorTopicExportColumns.USER_ID,
                    ErrorTopicExportColumns.TITLE, ErrorTopicExportColumns.TIME,
                    ErrorTopicExportColumns.PATH
            };

            static final String DROP_TABLE = "DROP TABLE "
                    + TABLE_NAME + ";";

            /**
             * _id is autoincrement, and ErrorTopicExportCacheManager sorts on it descending to
             * list the latest export first.
             */
            static final String CREATE_TABLE = "CREATE TABLE "
                    + TABLE_NAME + " ( "
                    + ErrorTopicExportColumns.ID + " INTEGER PRIMARY KEY autoincrement, "
                    + ErrorTopicExportColumns.USER_ID + " VARCHAR(50),"
                    + ErrorTopicExportColumns.TITLE + " VARCHAR(50),"
                    + ErrorTopicExportColumns.TIME + " VARCHAR(50), "
                    + ErrorTopicExportColumns.PATH + " VARCHAR(100)"
                    + ");";

        }
        //用户表
        protected interface UserPwdTable{
            /**
             * Stores user, pwd, type and encry values as rows with no key.
             */
            public static final String TABLE_NAME = "userpwd";
            public static final String[] COLUMNS = new String[] {
                    UserPwdColumns.USER,	UserPwdColumns.PWD,
                    UserPwdColumns.TYPE,
                    UserPwdColumns.ENCRY
            };
            /** The same columns, in the order the upgrade copies them. */
            public static final String[] COLUMNS_IN_ORDER = COLUMNS;

            static final String DROP_TABLE = "DROP TABLE "
                    + TABLE_NAME + ";";

            /**
             * type comes before pwd here while COLUMNS lists pwd first. That matters only to code
             * that relies on positional order instead of naming columns.
             */
            static final String CREATE_TABLE = "CREATE TABLE "
                    + TABLE_NAME + " (" + UserPwdColumns.USER + " TEXT,"
                    + UserPwdColumns.TYPE + " TEXT,"
                    + UserPwdColumns.PWD + " TEXT,"
                    + UserPwdColumns.ENCRY + " TINYINT);";
        }



    }

    /**
     * Each string here is an actual SQL column name, so changing one changes the schema. An old
     * table keeps the old name, and the upgrade's getColumnIndex check then skips that column's
     * data.
     */
    protected static class Columns{

        protected interface PostColumns{

            public static final String TID = "tid";

            public static final String MODIFY_TIME = "modifyTime";

            public static final String POST_DESC = "postDesc";
        }

        /**
         * Column names for PostListTable, matching the table's CREATE order.
         */
        protected interface PostReadColumns{

            public static final String USER_ID = "userId";    //用户ID

            public static final String POST_ID = "postId";    //话题ID

            public static final String READ_STATUS = "readStatus";//阅读状态

            public static final String READ_TIME = "readTime"; //阅读时间

            /** Every column, in the order the table upgrade copies them. */
            public static final String[] columns = {USER_ID, POST_ID, READ_STATUS, READ_TIME};

        }

        /**
         * Column names for ComMessageCacheTable. TID shares its field name with other column
         * interfaces, so a class implementing two of them must qualify it.
         */
        protected interface ComMessageColumns {

            public static final String TID = "tid";

            public static final String USER_ID = "userId";    //用户ID

            public static final String MESSAGE_ID = "messageId";    //消息ID

            public static final String ICON_URL = "iconUrl";    //头像url

            public static final String NAME = "name";    //名称

            public static final String COMMENT_TITLE = "comment_title";
            public static final String COMMENT_DESC = "comment_desc";

            /**
             * 加分信息
             */
            public static final String COMMENT_EXTRA = "comment_extra";

            public static final String DYNAMIC_DESC = "dynamic_desc";    //动态

            public static final String PUBLIC_TIME = "public_time";    //时间

            public static final String NOTIFY_ID = "notifyId";
            public static final String ROLE_TYPE = "role_type";
            public static final String TYPE = "type";

            public static final String DATA1 = "data1";
            public static final String DATA2 = "data2";
        }

        /**
         * Column names for NewsListTable. userId and readStatus repeat PostReadColumns' strings
         * but belong to a different table.
         */
        protected interface NewsColumns{
            public static final String USER_ID = "userId";    //用户ID

            public static final String NEWS_TYPE = "newsType";  //新闻类型

            public static final String NEWS_ID = "newsId";    //新闻ID

            public static final String READ_STATUS = "readStatus";//阅读状态

            public static final String NEWS_CONTENT = "newsContent";//新闻内容

            /** Every column, in the order the table upgrade copies them. */
            public static final String[] columns = {USER_ID, NEWS_TYPE, NEWS_ID, READ_STATUS, NEWS_CONTENT};

        }
        /**
         * Column names for ConstellationTable, all declared VARCHAR(50).
         */
        protected interface ConstellationColumns {
            /** 星座表标题 */
            public static final String TITLE = "title";

            /** 星座图片 */
            public static final String IMGRES = "imgres";

            /** 星座详细描述 */
            public static final String CONTENT = "content";
        }
        /**
         * Column names for HonorTimeTable. TYPE is "type", the same string used by
         * ComMessageColumns and UserPwdColumns.
         */
        protected interface HonorColumns {
            /** 时间表Id */
            public static final String ID = "id";

            /** 荣誉人ID */
            public static final String UID = "uid";

            /** 最新访问荣誉时间 */
            public static final String MODIFY_TIME = "modifyTime";

            /** 荣誉类型*/
            public static final String TYPE = "type";

            /** Every column, in the order the table upgrade copies them. */
            public static final String[] columns = {ID, UID, MODIFY_TIME, TYPE};
        }
        /**
         * ID and USER_ID carry a leading underscore, unlike the other tables' id and user columns.
         */
        protected interface ErrorTopicExportColumns {
            public static final String ID = "_id";

            /** 用户ID */
            public static final String USER_ID = "_userid";

            /** 导出文件标题 */
            public static final String TITLE = "title";

            /** 导出时间 */
            public static final String TIME = "time";

            /** 导出位置 */
            public static final String PATH = "path";
        }
        /**
         * Column names for UserPwdTable.
         */
        protected interface UserPwdColumns{
            public static final String USER = "user";
            public static final String PWD = "pwd";
            public static final String TYPE = "type";
            public static final String ENCRY = "encry";
        }

        /**
         * TalkbarThreadColumns and NoticeColumns hold identical strings, so their two tables have
         * the same column names.
         */
        protected interface TalkbarThreadColumns{
            public static final String TID = "tid";

            public static final String MODIFY_TIME = "modifyTime";

            public static final String THREAD_DESC = "threadDesc";
        }

        protected interface NoticeColumns{
            public static final String TID = "tid";

            public static final String MODIFY_TIME = "modifyTime";

            public static final String THREAD_DESC = "threadDesc";
        }

        /**
         * Column names used by ReplyCacheTable, which builds its table from RID and REPLYS_DESC.
         */
        protected interface ReplyColumns{
            public static final String RID = "rid";

            public static final String REPLY_TIME = "replyTime";

            public static final String REPLYS_DESC = "replysDesc";
        }

        /**
         * Column names for BookSelCacheTable. ID is "id", the same as ErrorNoteColumns and
         * HonorColumns.
         */
        protected interface BookSelColumns{
            public static final String ID = "id";

            public static final String STUD_ID = "studId";

            public static final String SUBJECT_ID = "subjectId";

            public static final String BOOK_CODE = "bookCode";

            public static final String DATA = "data";
        }

        /**
         * ErrorNoteCacheManager's insert spells out studId, subjectId and errorType literally, so
         * renaming these values also requires changing that SQL.
         */
        protected interface ErrorNoteColumns{
            public static final String ID = "id";

            public static final String STUD_ID = "studId";

            public static final String SUBJECT_ID = "subjectId";

            public static final String ERROR_TYPE = "errorType";
        }

    }
}

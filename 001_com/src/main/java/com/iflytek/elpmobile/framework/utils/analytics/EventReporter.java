/*
 * Sends analytics events to the MobclickAgent library through one package-private funnel,
 * sendEvent, which picks the plain or the attribute-carrying overload depending on whether the
 * parameter map is null. Events are grouped into static nested classes by screen or feature. Most
 * methods build a fresh HashMap on each call, or pass null. They fill the map from their
 * arguments, and some also read live user state from UserConfig, UserManager, PrefsStore or
 * DateTimeUtils before handing it to sendEvent. Lookups through UserConfig and UserManager are
 * wrapped in try/catch, so a failed lookup drops only that attribute and the event is still sent.
 * No class keeps fields, so the methods can be called in any order and each call stands alone.
 */
package com.iflytek.elpmobile.framework.utils.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static nested groups and two static helpers. There are no instance members or fields,
 * so nothing is cached between calls and every report is built from scratch.
 */
public class EventReporter {

    /******** inner common sendEvent method */
    static void sendEvent(Context context, String eventId, Map<String, String> params) {
        // Only null selects the two-argument onEvent, which records the id with no attributes. Any
        // non-null map, even an empty one, goes to the three-argument overload. For example,
        // reportPageOpen passes an empty map and reportPageEmpty passes null, so changing one form
        // into the other changes which overload is hit.
        if (params == null) {
            MobclickAgent.onEvent(context, eventId);
        } else {
            MobclickAgent.onEvent(context, eventId, params);
        }
    }

    /**
     * Always calls onEventValue with the map and the integer exactly as given. It has none of the
     * null branching that sendEvent does, so the caller decides what params holds.
     */
    static void sendEventValue(Context context, String eventId, Map<String, String> params, int value) {
        MobclickAgent.onEventValue(context, eventId, params, value);
    }

    /**
     * Page lifecycle and navigation events. Most methods send a fresh empty map and so reach the
     * attribute overload. Only reportPageEmpty, reportPageEmptyState and reportPageFailState pass
     * null and reach the plain overload.
     */
    public static final class PageEvents {

        public static void reportPageOpen(Context context) {
            sendEvent(context, "", new HashMap<String, String>());
        }

        public static void reportPageClose(Context context) {
            sendEvent(context, "", new HashMap<String, String>());
        }

        /**
         * The page name is stored as given with no emptiness check. A null page is put into the
         * map as is, because HashMap accepts null values.
         */
        public static void reportPageName(Context context, String page) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("", page);
            sendEvent(context, "", params);
        }

        public static void reportPageBack(Context context) {
            sendEvent(context, "", new HashMap<String, String>());
        }

        public static void reportPageRefresh(Context context) {
            sendEvent(context, "", new HashMap<String, String>());
        }

        public static void reportPageShow(Context context)
        {
            sendEvent(context, "", new HashMap<String, String>());
        }

        public static void reportPageHide(Context context) {
            sendEvent(context, "", new HashMap<String, String>());
        }

        public static void reportPageLoad(Context context) {
            sendEvent(context, "", new HashMap<String, String>());
        }

        public static void reportPageError(Context context) {
            sendEvent(context, "", new HashMap<String, String>());
        }

        public static void reportPageRetry(Context context) {
            sendEvent(context, "", new HashMap<String, String>());
        }

        public static void reportPageScroll(Context context) {
            sendEvent(context, "", new HashMap<String, String>());
        }

        public static void reportPageSwipe(Context context) {
            sendEvent(context, "", new HashMap<String, String>());
        }

        public static void reportPageTap(Context context) {
            sendEvent(context, "", new HashMap<String, String>());
        }

        public static void reportPageLongPress(Context context) {
            sendEvent(context, "", new HashMap<String, String>());
        }

        /**
         * Only a title with text is added, since TextUtils.isEmpty is true for both null and the
         * empty string. For a missing title the event still goes out, carrying an empty map rather
         * than null.
         */
        public static void reportPageTitle(Context context, String title)
        {
            Map<String, String> params = new HashMap<String, String>();
            if (!TextUtils.isEmpty(title)) {
                params.put("", title);
			}
			sendEvent(context, "", params);
		}

        public static void reportPageExit(Context context) {
            sendEvent(context, "", new HashMap<String, String>());
        }

        /**
         * fromPage is always put, even when it is null or empty. toPage is added only when it has
         * text, so the event can carry just the origin.
         */
        public static void reportPageTransition(Context context, String fromPage, String toPage) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("", fromPage);
            if (!TextUtils.isEmpty(toPage)) {
                params.put("", toPage);
            }
            sendEvent(context, "", params);
        }

        /**
         * Puts the caller's level first, then the level read from UserConfig at call time, turned
         * into a decimal string; for example, 2 becomes "2".
         */
        public static void reportPageVipLevel(Context context, String vipLevel) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("", vipLevel);
            // The caller's value is already in the map before this lookup runs. If any link of the
            // UserConfig chain throws, the catch swallows it and the event is sent with just that
            // value.
            try {
                int level = UserConfig.getInstance().getVipInfo().getVipLevel();
                params.put("", String.valueOf(level));
            } catch (Exception e) {
            }
            sendEvent(context, "", params);
        }

        public static void reportPageSource(Context context, String source) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("", source);
            sendEvent(context, "", params);
        }

		public static void reportPageEmpty(Context context) {
			sendEvent(context, "", null);
		}
		
		public static void reportPageTarget(Context context, String target) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("", target);
			sendEvent(context, "", params);
		}
		
		/**
		 * The five enter-from methods differ only in the event id they send. Each passes an empty
		 * map, not null, so all of them use the attribute overload with no attributes inside.
		 */
		public static void reportPageEnterFromHome(Context context) {
			sendEvent(context, "", new HashMap<String, String>());
		}
		
		public static void reportPageEnterFromPush(Context context) {
			sendEvent(context, "", new HashMap<String, String>());
		}
		
		public static void reportPageEnterFromLink(Context context) {
			sendEvent(context, "", new HashMap<String, String>());
		}
		
		public static void reportPageEnterFromSearch(Context context) {
			sendEvent(context, "", new HashMap<String, String>());
		}
		
		public static void reportPageEnterFromMenu(Context context) {
			sendEvent(context, "", new HashMap<String, String>());
		}
		
		public static void reportPageEmptyState(Context context) {
			sendEvent(context, "", null);
		}
		
		public static void reportPageFailState(Context context) {
			sendEvent(context, "", null);
		}
		
		public static void reportPageLoadMore(Context context) {
			sendEvent(context, "", new HashMap<String, String>());
		}
		
		public static void reportPageRefreshAll(Context context) {
			sendEvent(context, "", new HashMap<String, String>());
		}
		
		// Extracts the event id and its key/value parameters from the encoded string and reports them
		public static void reportPageParamEvent(Context context, String params) {
			// Finds the leading marker. The parse works on indexes from here on, and after the
			// marker the code skips the marker's length plus one more character.
			int pos = params.indexOf("");
			// Stops without sending when the marker is absent, or when nothing would remain after
			// skipping it and one more character. With the marker at index 3 and 4 characters
			// long, a string of length 8 stops here (8 <= 3 + 4 + 1), while length 9 goes on with
			// one character left.
			if (pos == -1 || params.length() <= pos + "".length() + 1) {
				return;
			}
			
			// From here on, params holds only the text after the marker and the skipped character.
			// Every later index is relative to this shortened string, not to the caller's original
			// one.
			params = params.substring(pos + "".length() + 1);
			// The next separator ends the event id. Without one, the whole string is dropped and
			// nothing is reported.
			pos = params.indexOf("");
			if (pos == -1) {
				return;
			}
			
			// The characters before that separator form the event id. With the separator at index
			// 5, the id is the first 5 characters of the shortened string.
			String eventId = params.substring(0, pos);
			Map<String, String> map = new HashMap<String, String>();
			// The user's VIP tier is looked up and added only for one particular event id, and
			// this happens before the caller's pairs are parsed.
			if (eventId.equals("")) {
				// This default label stays when the lookup throws or when the level falls outside
				// 0 to 3.
				String vipLevel = "";
				try {
					int ret = UserConfig.getInstance().getVipInfo().getVipLevel();
					// Levels 0, 1, 2 and 3 each pick a fixed label. Any other level falls to the
					// default branch and keeps the initial value, as does a throw from the
					// UserConfig chain.
					switch (ret) {
					case 0:
						vipLevel = "";
						break;
					case 1:
						vipLevel = "";
						break;
					case 2:
						vipLevel = "";
						break;
					case 3:
						vipLevel = "";
						break;
					default:
						break;
					}
				} catch (Exception e) {
				}
				
				// Put even when the lookup failed, so this special event always carries the tier
				// attribute, with the default label in that case.
				map.put("", vipLevel);
			}
			
			// Pairs are parsed only if something follows the id separator. With the separator at
			// index 5, a string of length 6 carries no pairs, and the event is sent with just the
			// id (plus the tier entry for the special id).
			if (params.length() > pos + 1) {
				params = params.substring(pos + 1);
				// Splits the rest into pair entries, and the loop then splits each entry into key
				// and value. String.split treats its argument as a regular expression, so a
				// separator made of characters with regex meaning would need escaping.
				String [] kvs = params.split("");
				for (String kv : kvs) {
					String [] p = kv.split("");
					// An entry that does not split into exactly two parts is skipped, and the
					// other pairs are still sent. This covers an entry with no value (split drops
					// the trailing empty part, leaving one element) and an entry with an extra
					// key/value separator (three or more parts).
					if (p.length != 2) {
						continue;
					}
					// In the HashMap, a later pair whose key matches an earlier one replaces it,
					// and this includes the tier entry put above.
					map.put(p[0], p[1]);
				}
			}
			
			// Always sends a non-null map, even when no pairs survived, so the attribute overload
			// of sendEvent is used.
			sendEvent(context, eventId, map);
		}
	}

    /**
     * Every method here passes null, so each event goes to the plain onEvent overload with no
     * attributes.
     */
    public static final class SimpleEvents {
        public static void reportSimpleA(Context context)
        {
            sendEvent(context, "", null);
        }

        public static void reportSimpleB(Context context)
        {
            sendEvent(context, "", null);
        }

        public static void reportSimpleC(Context context)
        {
            sendEvent(context, "", null);
        }


        public static void reportSimpleD(Context context)
        {
            sendEvent(context, "", null);
        }

        public static void reportSimpleE(Context context)
        {
            sendEvent(context, "", null);
        }


        public static void reportSimpleF(Context context)
        {
            sendEvent(context, "", null);
        }

        public static void reportSimpleG(Context context)
        {
            sendEvent(context, "", null);
        }

        public static void reportSimpleH(Context context)
        {
            sendEvent(context, "", null);
        }
    }

    /**
     * Most methods here pass null. reportVipH, reportVipI and reportVipJ send empty maps instead,
     * and reportVipStatus reads the user's VIP flag.
     */
    public static final class VipEvents {
        public static void reportVipA(Context context)
        {
            sendEvent(context, "", null);
        }

        /**
         * The flag is read from UserConfig at call time. A VIP user gets the "vip" value and
         * anyone else gets the other value. If the lookup throws, the map stays empty and the
         * event still goes out with it, not with null.
         */
        public static void reportVipStatus(Context context) {
            Map<String, String> params = new HashMap<String, String>();
            try {
                if (UserConfig.getInstance().getVipInfo().isVIP()) {
                    params.put("", "vip");
                } else {
                    params.put("", "");
                }
            } catch (Exception e) {

            }

            sendEvent(context, "", params);
        }

        public static void reportVipC(Context context)
        {
            sendEvent(context, "", null);
        }

        public static void reportVipD(Context context)
        {
            sendEvent(context, "", null);
        }

        public static void reportVipE(Context context)
        {
            sendEvent(context, "", null);
        }

        public static void reportVipF(Context context)
        {
            sendEvent(context, "", null);
        }

        public static void reportVipG(Context context)
        {
            sendEvent(context, "", null);
        }

        public static void reportVipH(Context context) {
            sendEvent(context, "", new HashMap<String, String>());
        }

        public static void reportVipI(Context context) {
            sendEvent(context, "", new HashMap<String, String>());
        }

        public static void reportVipJ(Context context) {
            sendEvent(context, "", new HashMap<String, String>());
        }
    }

    /**
     * Three events with null parameters, plus aliases below that forward to them one to one, so an
     * alias and its target report the same id.
     */
    public static final class GroupEvents {
        public static void reportGroupA(Context context) {
            sendEvent(context, "", null);
        }

        public static void reportGroupB(Context context) {
            sendEvent(context, "", null);
        }

        public static void reportGroupC(Context context) {
            sendEvent(context, "", null);
        }

        // The names the friend pages call (add friends opened, class chosen, friend requests opened).
        public static void onOpenAddFriends(Context context) {
            reportGroupA(context);
        }

        public static void onSelectClass(Context context) {
            reportGroupB(context);
        }

        public static void onOpenApplyFriends(Context context) {
            reportGroupC(context);
        }
    }

    /**
     * Two events with null parameters, plus reportStudentWithId, which carries identity and date
     * attributes.
     */
    public static final class StudentEvents {
        public static void reportStudentA(Context context)
        {
            sendEvent(context, "", null);
        }

        /**
         * Reads the student id from UserManager inside a try, so a failed lookup leaves that
         * attribute out. The caller's userId and the value of DateTimeUtils.todayDate() are put
         * afterwards, outside the try, so the event always carries both.
         */
        public static void reportStudentWithId(Context context, String userId) {
            Map<String, String> params = new HashMap<String, String>();
            try {
                String _id = UserManager.getInstance().getStudentUserId();
                params.put("", _id);
            } catch (Exception e) {

            }
            params.put("", userId);
            params.put("", DateTimeUtils.todayDate());

            sendEvent(context, "", params);
        }

        public static void reportStudentB(Context context)
        {
            sendEvent(context, "", null);
        }
    }

    /**
     * The methods that take a value put that argument unchanged, including null, into a fresh map.
     * reportCommonS sends an empty map with no argument, and the rest send null.
     */
    public static final class CommonEvents {
        // The names the pay and practice pages call; sent like the events above.
        public static void reportPayHelpOpened(Context context) {
            sendEvent(context, "", null);
        }

        /**
         * The caller's value becomes the only attribute, with no check for null or empty.
         */
        public static void reportPayFailedOpened(Context context, String value) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("", value);
            sendEvent(context, "", params);
        }

        public static void reportPayHelpDialClicked(Context context) {
            sendEvent(context, "", null);
        }

        public static void reportPayFailedDialClicked(Context context) {
            sendEvent(context, "", null);
        }

        public static void reportPayHelpSubmitClicked(Context context) {
            sendEvent(context, "", null);
        }

        public static void reportPayFailedSubmitClicked(Context context) {
            sendEvent(context, "", null);
        }

        /**
         * Unlike LessonEvents.reportRepayClicked, this one takes a value and carries it as the
         * only attribute, so callers pick the class by whether they have a value.
         */
        public static void reportRepayClicked(Context context, String value) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("", value);
            sendEvent(context, "", params);
        }

        public static void reportPayStepLogged(Context context) {
            sendEvent(context, "", null);
        }

        /**
         * reportCommonA, reportCommonH and reportCommonL each carry one caller string, unchecked,
         * as their single attribute.
         */
        public static void reportCommonA(Context context, String pageName)
        {
            Map<String, String> params = new HashMap<String, String>();
            params.put("", pageName);
            sendEvent(context, "", params);
        }

        public static void reportCommonB(Context context)
        {
            sendEvent(context, "", null);
        }

        public static void reportCommonC(Context context)
        {
            sendEvent(context, "", null);
        }

        /**
         * Both arguments go unchanged into one map, so the event carries two attributes.
         */
        public static void reportCommonPair(Context context, String pageName, String tag) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("", pageName);
            params.put("", tag);
            sendEvent(context, "", params);
        }

        public static void reportCommonD(Context context)
        {
            sendEvent(context, "", null);
        }

        public static void reportCommonE(Context context)
        {
            sendEvent(context, "", null);
        }

        public static void reportCommonF(Context context)
        {
            sendEvent(context, "", null);
        }

        public static void reportCommonG(Context context)
        {
            sendEvent(context, "", null);
        }

        public static void reportCommonH(Context context, String pageName)
        {
            Map<String, String> params = new HashMap<String, String>();
            params.put("", pageName);
            sendEvent(context, "", params);
        }

        public static void reportCommonI(Context context)
        {
            sendEvent(context, "", null);
        }

        public static void reportCommonJ(Context context)
        {
            sendEvent(context, "", null);
        }

        public static void reportCommonK(Context context)
        {
            sendEvent(context, "", null);
        }

        public static void reportCommonL(Context context, String fileName)
        {
            Map<String, String> params = new HashMap<String, String>();
            params.put("", fileName);
            sendEvent(context, "", params);
        }

        public static void reportCommonM(Context context)
        {
            sendEvent(context, "", null);
        }

        public static void reportCommonN(Context context)
        {
            sendEvent(context, "", null);
        }

        public static void reportCommonO(Context context)
        {
            sendEvent(context, "", null);
        }

        public static void reportCommonP(Context context)
        {
            sendEvent(context, "", null);
        }

        public static void reportCommonQ(Context context)
        {
            sendEvent(context, "", null);
        }

        public static void reportCommonR(Context context)
        {
            sendEvent(context, "", null);
        }

        /**
         * The only no-argument method in this class that passes an empty map instead of null.
         */
        public static void reportCommonS(Context context)
        {
            sendEvent(context, "", new HashMap<String, String>());
        }
    }

    /**
     * Five events without attributes, and three that carry the caller's string as their single
     * attribute.
     */
    public static final class StringEvents {
		public static void reportStringA(Context context) {
			sendEvent(context, "", null);
		}
		
		public static void reportStringB(Context context) {
			sendEvent(context, "", null);
		}
		
		public static void reportStringC(Context context) {
			sendEvent(context, "", null);
		}
		
		public static void reportStringD(Context context) {
			sendEvent(context, "", null);
		}
		
		public static void reportStringE(Context context) {
			sendEvent(context, "", null);
		}
		
		/**
		 * reportStringWithA, reportStringWithB and reportStringWithC share this shape and differ
		 * only in the ids and key they use.
		 */
		public static void reportStringWithA(Context context, String strings) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("", strings);
			sendEvent(context, "", params);
		}

        public static void reportStringWithB(Context context, String strings) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("", strings);
            sendEvent(context, "", params);
        }

        public static void reportStringWithC(Context context, String strings) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("", strings);
            sendEvent(context, "", params);
        }
	}
    
    /**
     * All five methods pass null, so none of these events carries attributes.
     */
    public static final class ButtonEvents {
    	public static void reportButtonA(Context context)
    	{
    		sendEvent(context, "", null);
    	}
    	
    	public static void reportButtonB(Context context)
    	{
    		sendEvent(context, "", null);
    	}

    	public static void reportButtonC(Context context)
    	{
    		sendEvent(context, "", null);
    	}
    	
    	public static void reportButtonD(Context context)
    	{
    		sendEvent(context, "", null);
    	}
    	
    	public static void reportButtonE(Context context)
    	{
    		sendEvent(context, "", null);
    	}
    	
    }
    
    /**
     * Both methods carry the search word as given, with no emptiness check, so an empty or null
     * word is still reported.
     */
    public static final class SearchEvents {
    	public static void reportSearchA(Context context, String word)
    	{
    		Map<String, String> params = new HashMap<String, String>();
    		params.put("", word);
    		sendEvent(context, "", params);
    	}
    	
    	public static void reportSearchB(Context context, String word)
    	{
    		Map<String, String> params = new HashMap<String, String>();
    		params.put("", word);
    		sendEvent(context, "", params);
    	}
    }
    
    /**
     * reportClickA carries the caller's position, and the other two send no attributes.
     */
    public static final class ClickEvents {
    	public static void reportClickA(Context context, String position)
    	{
    		Map<String, String> params = new HashMap<String, String>();
    		params.put("", position);
    		sendEvent(context, "", params);
    	}
    	
    	public static void reportClickB(Context context)
    	{
    		sendEvent(context, "", null);
    	}
    	
    	public static void reportClickC(Context context)
    	{
    		sendEvent(context, "", null);
    	}
    }
    
    public static final class ExerciseEvents {
    	/**
    	 * Two of the three attributes are read through PrefsStore.getString3 on every call rather
    	 * than passed in, so the event reflects what that store returns at that moment. Only res
    	 * comes from the caller.
    	 */
    	public static void reportExercise(Context context, String res)
    	{
    		Map<String, String> params = new HashMap<String, String>();
    		String subId = PrefsStore.getString3("", "");
    		params.put("", subId);
    		params.put("", PrefsStore.getString3("", ""));
    		params.put("", res);
    		sendEvent(context, "", params);
    	}
    }
    
    /**
     * reportReadA to reportReadD each carry one identifier from the caller, and reportReadE to
     * reportReadH send null parameters.
     */
    public static final class ReadEvents {
    	public static void reportReadA(Context context, String subjectId)
    	{
    		Map<String, String> params = new HashMap<String, String>();
    		params.put("", subjectId);
    		sendEvent(context, "", params);
    	}
    	
    	public static void reportReadB(Context context, String bookId)
    	{
    		Map<String, String> params = new HashMap<String, String>();
    		params.put("", bookId);
    		sendEvent(context, "", params);
    	}
    	
    	public static void reportReadC(Context context, String taskId)
    	{
    		Map<String, String> params = new HashMap<String, String>();
    		params.put("", taskId);
    		sendEvent(context, "", params);
    	}
    	
    	public static void reportReadD(Context context, String taskId)
    	{
    		Map<String, String> params = new HashMap<String, String>();
    		params.put("", taskId);
    		sendEvent(context, "", params);
    	}
    	
    	public static void reportReadE(Context context)
    	{
    		sendEvent(context, "", null);
    	}
    	
    	public static void reportReadF(Context context)
    	{
    		sendEvent(context, "", null);
    	}
    	
    	public static void reportReadG(Context context)
    	{
    		sendEvent(context, "", null);
    	}
    	
    	public static void reportReadH(Context context)
    	{
    		sendEvent(context, "", null);
    	}
    }
    
    /**
     * Most methods carry the caller's id as their only attribute. The methods with no id parameter
     * send null, and two methods add the user's gold VIP flag from UserConfig.
     */
    public static final class VideoEvents {
        public static void reportVideoA(Context context, String audioId)
        {
            Map<String, String> params = new HashMap<String, String>();
            params.put("", audioId);
            sendEvent(context, "", params);
        }

        public static void reportVideoB(Context context, String videoId) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("", videoId);
            sendEvent(context, "", params);
        }

        public static void reportVideoC(Context context, String videoId) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("", videoId);
            sendEvent(context, "", params);
        }

        /**
         * The video id and the point id go unchanged into one map, so the event carries both
         * attributes.
         */
        public static void reportVideoPair(Context context, String videoId, String pointId) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("", videoId);
            params.put("", pointId);
            sendEvent(context, "", params);
        }

        public static void reportVideoD(Context context, String videoId) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("", videoId);
            sendEvent(context, "", params);
        }

        public static void reportVideoE(Context context, String videoId) {
            sendEvent(context, "", null);
        }

        public static void reportVideoF(Context context, String videoId) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("", videoId);
            sendEvent(context, "", params);
        }

        public static void reportVideoG(Context context, String videoId) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("", videoId);
            sendEvent(context, "", params);
        }

        public static void reportVideoH(Context context) {
            sendEvent(context, "", null);
        }

        public static void reportVideoI(Context context, String videoId) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("", videoId);
            sendEvent(context, "", params);
        }

        public static void reportVideoJ(Context context, String videoId) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("", videoId);
            sendEvent(context, "", params);
        }

        public static void reportVideoK(Context context)
        {
            sendEvent(context, "", null);
        }

        public static void reportVideoL(Context context)
        {
            sendEvent(context, "", null);
        }

        public static void reportVideoM(Context context)
        {
            sendEvent(context, "", null);
        }

        public static void reportVideoN(Context context, String videoId)
        {
            Map<String, String> params = new HashMap<String, String>();
            params.put("", videoId);
            sendEvent(context, "", params);
        }

        public static void reportVideoO(Context context)
        {
            sendEvent(context, "", null);
        }

        public static void reportVideoP(Context context, String videoId) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("", videoId);
            sendEvent(context, "", params);
        }

        /**
         * Puts the caller's type first, then a gold VIP marker read from UserConfig: "yes" for
         * gold members and the other value otherwise. When the lookup throws, only the type
         * attribute is sent.
         */
        public static void reportVideoVipState(Context context, String type) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("", type);
            try {
                if (UserConfig.getInstance().getVipInfo().isGoldVip()) {
                    params.put("", "yes");
                } else {
                    params.put("", "");
                }
            } catch (Exception e) {

            }
            sendEvent(context, "", params);
        }

        /**
         * Runs the same gold VIP check as reportVideoVipState but without a type. A failed lookup
         * sends an empty map, which still goes to the attribute overload.
         */
        public static void reportVideoGoldState(Context context) {
            Map<String, String> params = new HashMap<String, String>();
            try {
                if (UserConfig.getInstance().getVipInfo().isGoldVip()) {
                    params.put("", "yes");
                } else {
                    params.put("", "");
                }
            } catch (Exception e) {

            }
            sendEvent(context, "", params);
        }
    }
    
    /**
     * reportPaySucceeded and reportLessonWithId each carry one caller value, and every other
     * method here sends null parameters.
     */
    public static final class LessonEvents {
        // The names the pay and practice pages call; sent like the events above.
        public static void reportTrialClick(Context context) {
            sendEvent(context, "", null);
        }

        public static void reportPayHistoryOpened(Context context) {
            sendEvent(context, "", null);
        }

        /**
         * Has the same name as CommonEvents.reportRepayClicked, but takes no value and sends no
         * attributes.
         */
        public static void reportRepayClicked(Context context) {
            sendEvent(context, "", null);
        }

        public static void reportPaySucceeded(Context context, String value) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("", value);
            sendEvent(context, "", params);
        }

    	public static void reportLessonA(Context context)
    	{
    		sendEvent(context, "", null);
    	}
    	
    	/**
    	 * The lesson id becomes the only attribute, passed through without checks.
    	 */
    	public static void reportLessonWithId(Context context, String lessonId) {
    		Map<String, String> params = new HashMap<String, String>();
    		params.put("", lessonId);
    		sendEvent(context, "", params);
    	}
    	
    	public static void reportLessonB(Context context)
    	{
    		sendEvent(context, "", null);
    	}
    	
    	public static void reportLessonC(Context context)
    	{
    		sendEvent(context, "", null);
    	}
    	
    	public static void reportLessonD(Context context)
    	{
    		sendEvent(context, "", null);
    	}
    	
    	public static void reportLessonE(Context context)
    	{
    		sendEvent(context, "", null);
    	}
    	
    	public static void reportLessonF(Context context)
    	{
    		sendEvent(context, "", null);
    	}
    	
    	public static void reportLessonG(Context context)
    	{
    		sendEvent(context, "", null);
    	}
    	
    	public static void reportLessonH(Context context)
    	{
    		sendEvent(context, "", null);
    	}
    	
    	public static void reportLessonI(Context context)
    	{
    		sendEvent(context, "", null);
    	}
    	
    	public static void reportLessonJ(Context context)
    	{
    		sendEvent(context, "", null);
    	}
    	
    	public static void reportLessonK(Context context)
    	{
    		sendEvent(context, "", null);
    	}
    	
    	public static void reportLessonL(Context context)
    	{
    		sendEvent(context, "", null);
    	}
    	
    	public static void reportLessonM(Context context)
    	{
    		sendEvent(context, "", null);
    	}
    	
    	public static void reportLessonN(Context context)
    	{
    		sendEvent(context, "", null);
    	}
    	
    	public static void reportLessonO(Context context)
    	{
    		sendEvent(context, "", null);
    	}
    }
    
    /**
     * All three methods send null parameters, so none of these events carries attributes.
     */
    public static final class CameraEvents {
    	public static void takePhoto(Context context)
    	{
    		sendEvent(context, "", null);
    	}
    	
    	public static void reportCameraA(Context context)
    	{
    		sendEvent(context, "", null);
    	}
    	
    	public static void reportCameraB(Context context)
    	{
    		sendEvent(context, "", null);
    	}
    }
    
    /**
     * All three methods send null parameters.
     */
    public static final class ShareEvents {
    	public static void reportShareA(Context context)
    	{
    		sendEvent(context, "", null);
    	}
    	
    	public static void reportShareB(Context context)
    	{
    		sendEvent(context, "", null);
    	}
    	
    	public static void reportShareC(Context context)
    	{
    		sendEvent(context, "", null);
    	}
    }
    
    public static final class SwitchEvents {
    	public static void reportSwitchA(Context context)
    	{
    		sendEvent(context, "", null);
    	}
    	
    	/**
    	 * The boolean picks one of two fixed labels for the single attribute, where BoolEvents
    	 * sends the "true" or "false" text instead.
    	 */
    	public static void reportSwitchState(Context context, boolean isOpen)
    	{
    		Map<String, String> params = new HashMap<String, String>();
    		params.put("", isOpen ? "" : "");
    		sendEvent(context, "", params);
    	}
    	
    	public static void reportSwitchB(Context context)
    	{
    		sendEvent(context, "", null);
    	}
    	
    	public static void reportSwitchC(Context context)
    	{
    		sendEvent(context, "", null);
    	}
    }
    
    /**
     * reportListItem carries the caller's item id, and reportListAction sends no attributes.
     */
    public static final class ListEvents {
    	public static void reportListItem(Context context, String itemId)
    	{
    		Map<String, String> params = new HashMap<String, String>();
    		params.put("", itemId);
    		sendEvent(context, "", params);
    	}
    	
    	public static void reportListAction(Context context)
    	{
    		sendEvent(context, "", null);
    	}
    }
    
    public static final class ExitEvents {
    	/**
    	 * A single event sent with no attributes through the plain overload.
    	 */
    	public static void reportExit(Context context)
    	{
    		sendEvent(context, "", null);
    	}
    }
    
    /**
     * All five methods send null parameters.
     */
    public static final class LoginEvents {
    	public static void reportLoginA(Context context)
    	{
    		sendEvent(context, "", null);
    	}
    	
    	public static void reportLoginB(Context context)
    	{
    		sendEvent(context, "", null);
    	}
    	
    	public static void reportLoginC(Context context)
    	{
    		sendEvent(context, "", null);
    	}
    	
    	public static void reportLoginD(Context context)
    	{
    		sendEvent(context, "", null);
    	}
    	
    	public static void reportLoginE(Context context)
    	{
    		sendEvent(context, "", null);
    	}
    }

    public static final class DownloadEvents {
        public static void reportDownloadA(Context context) {
            sendEvent(context, "", new HashMap<String, String>());
        }

        public static void reportDownloadB(Context context) {
            sendEvent(context, "", new HashMap<String, String>());
        }

        public static void reportDownloadWithA(Context context, String path) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("", path);
            sendEvent(context, "", params);
        }

        public static void reportDownloadWithB(Context context, String path) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("", path);
            sendEvent(context, "", params);
        }

        public static void reportDownloadWithC(Context context, String path) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("", path);
            sendEvent(context, "", params);
        }

        public static void reportDownloadWithD(Context context, String path) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("", path);
            sendEvent(context, "", params);
        }

        public static void reportDownloadWithE(Context context, String path) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("", path);
            sendEvent(context, "", params);
        }

        public static void reportDownloadC(Context context) {
            sendEvent(context, "", null);
        }

        public static void reportDownloadD(Context context) {
            sendEvent(context, "", null);
        }


        public static void reportDownloadWithF(Context context, String path) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("", path);
            sendEvent(context, "", params);
        }

        public static void reportDownloadWithG(Context context, String path) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("", path);
            sendEvent(context, "", params);
        }

        public static void reportDownloadE(Context context) {
            sendEvent(context, "", new HashMap<String, String>());
        }

        public static void reportDownloadF(Context context) {
            sendEvent(context, "", new HashMap<String, String>());
        }

        public static void reportDownloadG(Context context) {
            sendEvent(context, "", new HashMap<String, String>());
        }

        public static void reportDownloadH(Context context) {
            sendEvent(context, "", new HashMap<String, String>());
        }

        public static void reportDownloadI(Context context) {
            sendEvent(context, "", new HashMap<String, String>());
        }
    }

    public static final class SettingEvents {
        /**
         * reportSettingA and reportSettingB carry the caller's action string as their only
         * attribute.
         */
        public static void reportSettingA(Context context, String action) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("", action);
            sendEvent(context, "", params);
        }

        public static void reportSettingB(Context context, String action) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("", action);
            sendEvent(context, "", params);
        }

        /**
         * Puts the setting key and one of two fixed labels chosen by checked, so the key tells
         * settings apart within a single event.
         */
        public static void reportSettingState(Context context, String key, boolean checked) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("", key);
            params.put("", checked ? "" : "");
            sendEvent(context, "", params);
        }
    }

    /**
     * Methods that take a value put it unchanged as the only attribute, and the others send null.
     */
    public static final class TaskEvents {
        // The names the pay and practice pages call; sent like the events above.
        public static void reportCategoryStudy(Context context, String value) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("", value);
            sendEvent(context, "", params);
        }

        public static void reportTaskA(Context context, String taskId) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("", taskId);
            sendEvent(context, "", params);
        }

        public static void reportTaskB(Context context, String taskId) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("", taskId);
            sendEvent(context, "", params);
        }

        public static void reportTaskC(Context context) {
            sendEvent(context, "", null);
        }

        public static void reportTaskD(Context context) {
            sendEvent(context, "", null);
        }

        public static void reportTaskE(Context context) {
            sendEvent(context, "", null);
        }

        public static void reportTaskF(Context context) {
            sendEvent(context, "", null);
        }

        public static void reportTaskG(Context context) {
            sendEvent(context, "", null);
        }

        public static void reportTaskJ(Context context, String taskId) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("", taskId);
            sendEvent(context, "", params);
        }

        public static void reportTaskK(Context context, String taskId) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("", taskId);
            sendEvent(context, "", params);
        }

        public static void reportTaskL(Context context, String taskId) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("", taskId);
            sendEvent(context, "", params);
        }

        public static void reportTaskH(Context context) {
            sendEvent(context, "", null);
        }

        public static void reportTaskI(Context context) {
            sendEvent(context, "", null);
        }
    }

    /**
     * Each method turns the boolean into "true" or "false" with String.valueOf and sends it as the
     * single attribute, so this class never sends a null map.
     */
    public static final class BoolEvents {
        public static void reportSwitchOn(Context context, boolean bool) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("", String.valueOf(bool));
            sendEvent(context, "", params);
        }

        public static void reportSwitchOff(Context context, boolean bool) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("", String.valueOf(bool));
            sendEvent(context, "", params);
        }

        public static void reportToggleChanged(Context context, boolean bool) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("", String.valueOf(bool));
            sendEvent(context, "", params);
        }

        public static void reportStateChanged(Context context, boolean bool) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("", String.valueOf(bool));
            sendEvent(context, "", params);
        }
    }
}

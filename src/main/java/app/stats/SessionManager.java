/*
 * Keeps a static list of version records and derives a user type from the best one. That type is
 * written to UserConfig as "user_type". When the type counts as paying, the state of every font,
 * emoji and deco item is reset to 0. updateSessions must assign sessionList first, because
 * getBestSession, getSessionType and isPaying all read that static field rather than taking the
 * list as an argument.
 */
package app.stats;

import app.config.model.CommonRecommend;
import app.config.model.VersionRecord;
import app.keyboard.model.DecoGroupItem;
import app.keyboard.model.DecoItem;
import app.keyboard.model.DecoListManager;
import app.keyboard.model.EmojiGroupItem;
import app.keyboard.model.EmojiItem;
import app.keyboard.model.EmojiListManager;
import app.keyboard.model.FontGroupItem;
import app.keyboard.model.FontItem;
import app.keyboard.model.FontListManager;
import app.config2.UserConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SessionManager {

    /**
     * The type written here is computed from the records just stored. An empty list stores type 1,
     * because getBestSession then returns null.
     */
    public static void updateSessions(List<VersionRecord> records) {
        sessionList = records;

        ((UserConfig) UserConfig.lazyInstance.getValue()).putInt("user_type", getSessionType(getBestSession()));

        if (isPaying()) {
            synchronized (FontListManager.INSTANCE) {
                // Re-checked under the FontListManager lock, since sessionList is a static field
                // that another call can replace between the two checks.
                if (isPaying()) {
                    // Clear the per-item state of every keyboard item once the user counts as paying
                    for (FontGroupItem group : FontListManager.INSTANCE.getGroups()) {
                        for (FontItem item : group.getList()) {
                            item.getFont().setState(0);
                        }
                    }
                    for (FontItem item : FontListManager.INSTANCE.getFonts()) {
                        item.getFont().setState(0);
                    }
                    for (EmojiGroupItem group : EmojiListManager.INSTANCE.getGroups()) {
                        for (EmojiItem item : group.getList()) {
                            item.getEmoji().setState(0);
                        }
                    }
                    for (DecoGroupItem group : DecoListManager.INSTANCE.getDecoGroups()) {
                        for (DecoItem item : group.getList()) {
                            item.getDeco().setState(0);
                        }
                    }
                }
            }
        }
    }

    /**
     * The first record of type 1 in list order wins. Otherwise the record with the largest start
     * time is returned, and on a tie the earlier one in the list is kept. A null or empty list
     * gives null.
     */
    public static VersionRecord getBestSession() {
        VersionRecord current = null;
        List<VersionRecord> sessions = sessionList;
        if (sessions != null) {
            for (VersionRecord record : sessions) {
                if (record.getType() == 1) {
                    current = record;
                    break;
                }
            }
        }
        if (current != null) {
            return current;
        }

        // No record of type 1: fall back to the one with the latest start time
        VersionRecord session = null;
        List<VersionRecord> items = sessionList;
        if (items != null) {
            Iterator<VersionRecord> iterator = items.iterator();
            if (iterator.hasNext()) {
                session = iterator.next();
                long bestStart = session.getStartTime();
                while (iterator.hasNext()) {
                    VersionRecord next = iterator.next();
                    if (bestStart < next.getStartTime()) {
                        session = next;
                        bestStart = next.getStartTime();
                    }
                }
            }
        }
        return session;
    }

    /**
     * Maps a record to a user type: null gives 1, type 1 gives 4, otherwise start time after end
     * time gives 2 and anything else gives 3. For example, start 200 and end 100 gives 2, while
     * start 100 and end 200 gives 3.
     */
    public static int getSessionType(VersionRecord version) {
        return version != null ? version.getType() == 1 ? 4 : version.getStartTime() > version.getEndTime() ? 2 : 3 : 1;
    }

    public static boolean isPaying() {
        int type = getSessionType(getBestSession());
        // Only types 2 and 4 count as paying.
        return type == 2 || type == 4;
    }

    public static CommonRecommend currentSession;
    public static CommonRecommend lastSession;
    public static final SessionManager INSTANCE = null;
    public static List<CommonRecommend> completedSessions = new ArrayList<>();
    public static List<CommonRecommend> pendingSessions = new ArrayList<>();
    /**
     * Stays null until updateSessions is first called.
     */
    public static List<VersionRecord> sessionList;
}

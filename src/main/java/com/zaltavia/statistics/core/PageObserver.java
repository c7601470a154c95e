/*
 * Tracks the page on screen and stores its start and time-on-page in the event store. onNewPage
 * opens a page record tied to the current session and activity. onPageLeave updates that record
 * only when the leaving event matches the open page by name, session and activity; otherwise it
 * forgets the page. Separately, setPageName and sendPageEvent hold a page name and send a
 * PageEvent for it through AppInfo. Recording and closing both need AppInfo to report a session.
 */
package com.zaltavia.statistics.core;

import android.content.Context;

import com.zaltavia.statistics.core.event.PageEvent;
import com.zaltavia.statistics.core.event.PageStartEvent;
import com.zaltavia.statistics.core.record.PageRecord;
import com.zaltavia.statistics.store.EventStore;
import com.zaltavia.statistics.util.Logger;

import java.util.concurrent.TimeUnit;

public class PageObserver {
    
    /**
     * The open page; null before the first onNewPage and after a leave that did not match.
     */
    private CurrentPage currentPage;
    private Context context;
    /**
     * Independent of currentPage; set by callers and read by sendPageEvent and getPageName.
     */
    private String pageName;
    
    public PageObserver(Context context) {
        this.context = context;
    }
    
    private boolean isSamePage(PageEvent pageEvent) {
        boolean isSame = false;
        if (currentPage == null) {
            Logger.debug("PageObserver", "isSamePage  "
                    + (currentPage == null));
            return isSame;
        }
        String currentPageName = currentPage.getPageName();
        String startActivityName = currentPage.getActivityName();
        String sessionId = currentPage.getSessionId();
        
        // A single-pass loop, so each failed check can break out with isSame false.
        do {
            if (!pageEvent.getName().equals(currentPageName)) {
                isSame = false;
                break;
            }
            
            if (!AppInfo.getInstance(this.context).getSessionId()
                    .equals(sessionId)) {
                Logger.info("PageObserver", "not in same session");
                isSame = false;
                break;
            }
            // A page opened without an activity name matches any activity.
            if (startActivityName == null) {
                isSame = true;
                break;
            }
            String currentActivityName = pageEvent.getActivityName();
            // Only two known, different names reject the match; a null activity on the leaving
            // event is accepted.
            if (startActivityName != null && currentActivityName != null
                    && !startActivityName.equals(currentActivityName)) {
                isSame = false;
                Logger.info("PageObserver", "not in same activity"
                        + ", start activity name is " + startActivityName
                        + " , current activity name is " + currentActivityName);
                break;
            }
            
            isSame = true;
        } while (false);
        
        return isSame;
    }
    
    public String getPageName() {
        return pageName;
    }
    
    public void onNewPage(PageStartEvent startEvent) {
        String sessionId = AppInfo.getInstance(this.context)
                .getSessionId();
        // Without a session, the page is not recorded and currentPage keeps its previous value.
        if (sessionId == null) {
            Logger.debug("PageObserver", "onNewPage there is no session");
            return;
        }
        String pageName = startEvent.getName();
        long currentNanoTime = startEvent.getNanoTime();
        currentPage = new CurrentPage(pageName, startEvent.getTimeMillis(),
                currentNanoTime);
        currentPage.setActivityName(startEvent.getActivityName());
        currentPage.setSessionId(sessionId);
        EventStore.getInstance(this.context).insertPage(currentPage.toRecord());
    }
    
    public void onPageLeave(PageEvent pageEvent) {
        String sessionId = AppInfo
                .getInstance(this.context).getSessionId();
        if (sessionId == null) {
            return;
        }
        Long currentNanoTime = pageEvent.getNanoTime();
        if (isSamePage(pageEvent)) {
            // currentPage is not cleared after a match, so a later leave of the same page in the
            // same session updates the record again with the longer time. For example, a start at
            // 1.0e9 ns and a leave at 8.5e9 ns stores 7 seconds.
            long timeSpent = currentNanoTime - currentPage.getStartNanoTime();
            PageRecord pageRecord = currentPage.toRecord();
            int timeInSecond = (int) TimeUnit.NANOSECONDS.toSeconds(timeSpent);
            pageRecord.setDuration(timeInSecond);
            EventStore.getInstance(this.context).updatePage(pageRecord);
        } else {
            // not the same page, discard current page
            currentPage = null;
        }
    }
    
    public void setPageName(String pageName) {
        this.pageName = pageName;
    }
    
    public void sendPageEvent(String activityName) {
        if (pageName != null) {
            PageEvent pageEvent = new PageEvent(pageName);
            pageEvent.setActivityName(activityName);
            AppInfo.getInstance(this.context).dispatchPageEvent(pageEvent);
        }
    }
    
}

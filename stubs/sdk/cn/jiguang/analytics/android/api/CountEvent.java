// Stand-in for JAnalytics' CountEvent (cn.jiguang.analytics.android.api): a counting event with an id.
package cn.jiguang.analytics.android.api;

public class CountEvent {
    private String eventId;

    public CountEvent() {
    }

    public CountEvent(String eventId) {
        this.eventId = eventId;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }
}

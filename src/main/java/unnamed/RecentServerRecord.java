/*
 * Serializable holder for the most recently working TCP and HTTP server profiles and the time they
 * were saved. MultiServerManager loads one record per network key from RecentServerStore, updates
 * both profiles and the timestamp, and stores it back.
 */
package unnamed;

import java.io.Serializable;

public class RecentServerRecord
        implements Serializable
{
    private ServerProfile recentlyTcpServerProfile;
    private ServerProfile recentlyHttpServerProfile;
    /**
     * Milliseconds from System.currentTimeMillis at the last save; 0 until set.
     */
    private long timeStamp;

    public RecentServerRecord()
    {
        recentlyTcpServerProfile = null;
        recentlyHttpServerProfile = null;
        timeStamp = 0L;
    }

    public ServerProfile getRecentTcpProfile()
    {
        return recentlyTcpServerProfile;
    }

    public void setTimeStamp(long time)
    {
        timeStamp = time;
    }

    public void setRecentTcpProfile(ServerProfile profile)
    {
        recentlyTcpServerProfile = profile;
    }

    public ServerProfile getRecentHttpProfile()
    {
        return recentlyHttpServerProfile;
    }

    public void setRecentHttpProfile(ServerProfile profile)
    {
        recentlyHttpServerProfile = profile;
    }

    public long getTimeStamp()
    {
        return timeStamp;
    }

    /**
     * Builds one bracketed, comma-separated line of all three fields for logging. A null profile
     * prints as null.
     */
    @Override
    public String toString()
    {
        StringBuffer buffer = new StringBuffer("[");
        buffer.append((new StringBuilder("recentlyTcpServerProfile = ")).append(recentlyTcpServerProfile).append(",").toString());
        buffer.append((new StringBuilder("recentlyHttpServerProfile = ")).append(recentlyHttpServerProfile).append(",").toString());
        buffer.append((new StringBuilder("timeStamp = ")).append(timeStamp).append("]").toString());
        return buffer.toString();
    }
}

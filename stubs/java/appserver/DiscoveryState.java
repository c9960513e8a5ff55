// Part of the server replacement for the app's own API server (see AppServer): what the main screen's
// discovery commands keep (DiscoveryCommands): the banners the operators put up, the places users
// reported, and the rules of the list lock and the profile photos. Follows live in LiveState, likes,
// visits and promotions in ChatState, photos in MeCommands.MeState, videos in CallState.
package appserver;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DiscoveryState {

    /** Banner types as BannerClickHandler reads them: 1 a page inside the app, 2 the outside browser. */
    public static final int BANNER_IN_APP = 1;
    public static final int BANNER_BROWSER = 2;

    /** The banners shown above the live list, in order (keys as entity.BannerItem reads them). */
    public final List<JSONObject> banners = new CopyOnWriteArrayList<>();
    /** userId → {latitude, longitude} from the last location report (2011). */
    public final Map<Integer, double[]> locations = new ConcurrentHashMap<>();
    /** userId → seconds of the user's last request to these commands (what "last login" filters on). */
    public final Map<Integer, Long> lastSeen = new ConcurrentHashMap<>();

    /**
     * The list lock for users without VIP: after every lookNum users the list waits lockTime seconds
     * (3005/10003 "limit"); the chosen cards (3006) ask for VIP every chosenLookNum swipes. VIP users
     * get no limit.
     */
    public volatile int lookNum = 10;
    public volatile int lockTime = 30;
    public volatile int chosenLookNum = 5;
    public volatile int chosenLockTime = 60;
    /** Profile photos a user without VIP sees unblurred (2001 lookPhotoLimit). */
    public volatile int freePhotos = 2;

    /** Puts up a banner. */
    public JSONObject addBanner(int type, String title, String imgUrl, String url) {
        JSONObject banner = new JSONObject(true);
        banner.put("type", type);
        banner.put("title", title);
        banner.put("imgUrl", imgUrl);
        banner.put("url", url);
        banners.add(banner);
        return banner;
    }

    /** Distance in metres between two {lat, lon} places (haversine). */
    static long distance(double[] a, double[] b) {
        double r = 6371000;
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLon = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return Math.round(2 * r * Math.asin(Math.min(1, Math.sqrt(h))));
    }
}

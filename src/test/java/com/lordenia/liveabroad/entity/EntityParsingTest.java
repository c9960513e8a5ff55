/*
 * Builds data classes straight from JSON replies and checks field mapping, nested objects, lists
 * and defaults for missing keys. Userinfo reads its extra parts only for TYPE_HOME. For TYPE_CARD
 * it leaves the lists empty and the photo limit at 0 even when the reply has those keys.
 * LiveRoomInfo leaves absent nested objects null but absent lists empty, so its lists can be
 * looped over directly while its objects need a null check.
 */
package com.lordenia.liveabroad.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lordenia.liveabroad.common.view.GiftView.GiftTitleBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/** Parsing of server replies into the data classes: nested beans, lists and defaults. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EntityParsingTest {

    @Test
    public void userinfo_homeReplyReadsListsPricesAndLimit() throws Exception {
        JSONObject reply = new JSONObject("{\"userId\":7,\"nick\":\"Ann\",\"age\":25,\"birth\":631152000,"
                + "\"height\":\"170cm\",\"isVip\":1,\"distance\":2500,\"lookPhotoLimit\":2,"
                + "\"userSet\":{\"videoPrice\":30,\"voicePrice\":10},"
                + "\"photoList\":[{\"photoId\":3,\"url\":\"http://p/1.jpg\",\"status\":1}],"
                + "\"videoList\":[{\"videoId\":4,\"url\":\"http://v/1.mp4\",\"coverUrl\":\"http://v/1.jpg\"}]}");
        // TYPE_HOME makes the constructor also read the userSet prices, the photo and video lists,
        // and lookPhotoLimit.
        Userinfo user = new Userinfo(reply, Userinfo.TYPE_HOME);

        assertEquals(7, user.getUserId());
        assertEquals("Ann", user.getNick());
        assertEquals(631152000L, user.getBirth());
        assertEquals("170cm", user.getHeight());
        assertEquals(2500L, user.getDistance());
        assertEquals(2, user.getLookPhotoLimit());
        // The prices come from the nested userSet object, not from the top level.
        assertEquals(30, user.getVideoPrice());
        assertEquals(10, user.getVoicePrice());
        assertEquals(1, user.getPhotoList().size());
        Userinfo.PhotoBean photo = user.getPhotoList().get(0);
        assertEquals(3, photo.getPhotoId());
        // The photo's url key is returned by getImgPath.
        assertEquals("http://p/1.jpg", photo.getImgPath());
        assertEquals("http://v/1.jpg", user.getVideoList().get(0).getCoverUrl());
        assertEquals("http://v/1.mp4", user.getVideoList().get(0).getUrl());
    }

    @Test
    public void userinfo_cardWithoutOptionalFieldsKeepsDefaults() throws Exception {
        // A card never reads the home reply's parts, even when they are there.
        Userinfo card = new Userinfo(new JSONObject("{\"userId\":9,\"lookPhotoLimit\":5,"
                + "\"photoList\":[{\"url\":\"x\"}]}"), Userinfo.TYPE_CARD);
        assertEquals(9, card.getUserId());
        // Missing keys give fixed defaults: an empty nick, and a set birth value that is not 0.
        assertEquals("", card.getNick());
        assertEquals(-1641024000L, card.getBirth());
        // lookPhotoLimit is 5 in the JSON but is not read for a card, so it stays 0.
        assertEquals(0, card.getLookPhotoLimit());
        assertTrue(card.getPhotoList().isEmpty());
        assertTrue(card.getVideoList().isEmpty());

        // A null reply is accepted and gives the defaults: userId 0 and an empty city.
        Userinfo absent = new Userinfo(null, Userinfo.TYPE_CARD);
        assertEquals(0, absent.getUserId());
        assertEquals("", absent.getCity());

        // An empty home reply still gives a price of 0 and an empty photo list, so a missing
        // userSet or photoList is tolerated.
        Userinfo home = new Userinfo(new JSONObject("{}"), Userinfo.TYPE_HOME);
        assertEquals(0, home.getVideoPrice());
        assertTrue(home.getPhotoList().isEmpty());
    }

    @Test
    public void liveRoomInfo_readsNestedObjectsAndLists() throws Exception {
        JSONObject reply = new JSONObject("{\"recordId\":11,\"groupId\":\"g1\",\"version\":2,"
                + "\"notice_en\":\"hi\",\"hasOtherAnchor\":1,"
                + "\"dayTopUser\":{\"userId\":5,\"headImg\":\"h5\",\"goldLevel\":3},"
                + "\"linkAnchor\":{\"userIdTo\":6,\"nickTo\":\"Bob\",\"type\":2},"
                + "\"adList\":[{\"location\":2,\"icon\":\"i\",\"type\":1,\"url\":\"u\",\"title\":\"t\"}],"
                + "\"userList\":[{\"userId\":21,\"userIcon\":\"a21\"}],"
                + "\"hostInfo\":{\"userId\":1,\"nick\":\"Host\",\"fansNum\":8,\"diamondSum\":90},"
                + "\"virtualUserList\":[{\"userId\":31,\"nick\":\"V\",\"headImg\":\"v31\"}]}");
        LiveRoomInfo room = new LiveRoomInfo(reply);

        assertEquals(11, room.getRecordId());
        assertEquals("g1", room.getGroupId());
        assertEquals(5, room.getDayTopUser().getUserId());
        assertEquals(3, room.getDayTopUser().getGoldLevel());
        // weekTopUser is absent from the reply and stays null, unlike the lists, which are empty
        // when absent.
        assertNull(room.getWeekTopUser());
        assertEquals(6, room.getLinkAnchor().getUserIdTo());
        assertEquals("Bob", room.getLinkAnchor().getNickTo());
        assertEquals(2, room.adList.get(0).getLocation());
        assertEquals("u", room.adList.get(0).getUrl());
        assertEquals(21, room.userList.get(0).getUserId());
        assertEquals("a21", room.userList.get(0).getUserIcon());
        assertEquals("Host", room.mHostInfo.getNick());
        assertEquals(90, room.mHostInfo.getDiamondSum());
        // The hostInfo key fills mHostInfo, and virtualUserList fills mVirtualUserLists.
        assertEquals("v31", room.mVirtualUserLists.get(0).getHeadImg());
    }

    @Test
    public void liveRoomInfo_minimalReplyLeavesEmptyListsAndNoHost() throws Exception {
        LiveRoomInfo room = new LiveRoomInfo(new JSONObject("{\"recordId\":12}"));
        // A missing string defaults to empty, not null.
        assertEquals("", room.getNotice_cn());
        assertNull(room.getDayTopUser());
        assertNull(room.getLinkAnchor());
        assertNull(room.mHostInfo);
        assertTrue(room.adList.isEmpty());
        assertTrue(room.userList.isEmpty());
        assertTrue(room.mVirtualUserLists.isEmpty());
    }

    @Test
    public void listItems_readTheirHostAndTabsAndDefaults() throws Exception {
        ChatListItem live = new ChatListItem(new JSONObject("{\"userId\":3,\"nick\":\"Cat\","
                + "\"imgUrl\":\"c\",\"type\":1,\"peopleNum\":40}"));
        assertEquals(3, live.getUserId());
        assertEquals(40, live.getPeopleNum());
        // The nick goes into the nested mUserInfo, while the id and people count are read onto the
        // item itself.
        assertEquals("Cat", live.mUserInfo.getNick());
        // An item built from values instead of JSON has no nested user info.
        assertNull(new ChatListItem(3, "c").mUserInfo);

        GiftTitleBean tabs = new GiftTitleBean(new JSONObject("{\"titleList\":[{\"type\":2,"
                + "\"title\":\"Hot\",\"desc\":\"d\"}]}"));
        assertEquals(1, tabs.mTitleList.size());
        assertEquals(2, tabs.mTitleList.get(0).getType());
        assertEquals("Hot", tabs.mTitleList.get(0).getTitle());
        // A reply without titleList gives an empty tab list.
        assertTrue(new GiftTitleBean(new JSONObject()).mTitleList.isEmpty());

        // A reply without a state must not read as "under review" (0).
        assertEquals(-1, new AuthBean(new JSONObject("{}")).getStatus());
        // The headImg key is returned by getHeadImage.
        assertEquals("h", new SimpleInfoBean(new JSONObject("{\"headImg\":\"h\"}")).getHeadImage());
    }

    @Test
    public void aliPayResult_readsTheStatusOfAlipaysMap() {
        Map<String, String> map = new HashMap<>();
        map.put("resultStatus", "6001");
        // The status is read from the map's resultStatus key and kept as text; a map without that
        // key gives null.
        assertEquals("6001", new AliPayResult(map).getResultStatus());
        assertNull(new AliPayResult(new HashMap<>()).getResultStatus());
    }
}
